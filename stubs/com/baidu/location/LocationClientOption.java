// Stand-in for the Baidu SDK: what a LocationClient reports; the city only when an address is asked for.
package com.baidu.location;

public class LocationClientOption {

	boolean needAddress;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
