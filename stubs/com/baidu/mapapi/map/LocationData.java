// Stand-in for the Baidu SDK: only named as a field type by the app.
package com.baidu.mapapi.map;

public class LocationData {
}
