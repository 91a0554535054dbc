// Stand-in for the Baidu SDK: only named as a MKSearchListener parameter type; no such search is made.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
