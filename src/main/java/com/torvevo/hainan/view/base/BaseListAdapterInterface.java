/*
 * Declares the two calls, clearList and resetSelected, that list adapters sharing this contract
 * provide.
 */
package com.torvevo.hainan.view.base;

public interface BaseListAdapterInterface {
	public void clearList();
	public void resetSelected();
	
}
