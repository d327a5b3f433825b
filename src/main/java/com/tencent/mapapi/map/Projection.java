package com.tencent.mapapi.map;

import android.graphics.Point;

/**
 * 坐标系转换接口
 */
public interface Projection {
	//把经纬度转换成像素点
	Point toPixels(GeoPoint point, Point out);
	//获取地图上的屏幕到坐标系转换尺度
	float toScreenScale(float value);
	//转换成GeoPoint
	GeoPoint fromPixels(int x, int y);
}
