// Stand-in for the Baidu Map SDK (com.baidu.mapapi) Overlay: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

	int zIndex;
}
