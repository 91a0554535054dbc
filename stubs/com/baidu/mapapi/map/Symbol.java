// Stand-in for the Baidu SDK: the fill and outline of a Geometry.
package com.baidu.mapapi.map;

public class Symbol {

	Color surface;
	int status, lineWidth;
	Stroke stroke;

	public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
		this.surface = color;
		this.status = status;
		this.lineWidth = lineWidth;
		this.stroke = stroke;
	}

	public class Color {

		public int alpha;
		final int rgb;

		public Color(int argb) {
			alpha = argb >>> 24;
			rgb = argb & 0xffffff;
		}
	}

	public static class Stroke {

		final int width;
		final Color color;

		public Stroke(int width, Color color) {
			this.width = width;
			this.color = color;
		}
	}
}
