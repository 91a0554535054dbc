// Stand-in for the Baidu SDK: what a MapView's overlay list holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
