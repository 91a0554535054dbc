/*
 * Reads an image resource's size without decoding its pixels, and sets an ImageView's height so an
 * image keeps its aspect ratio at the view's width. The first setImageViewRatio overload passes a
 * Bitmap's width and height to the second, which picks a width and derives the height from it.
 */
package com.torvevo.hainan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtils {

	/**
	 * @param context
	 * @param id 图片资源ID，不大于0时不读取
	 * @param widthAndHeight
	 */
	public static void getImageWidthHeightFromRes(Context context, int id, final int[] widthAndHeight){
		// When id is 0 or less, the array is left as the caller filled it. The array needs at
		// least two slots. With inJustDecodeBounds, BitmapFactory returns no bitmap but sets
		// outWidth and outHeight, and a failed decode sets them to -1.
		if(id > 0){
			BitmapFactory.Options opts =new BitmapFactory.Options(); 
			opts.inJustDecodeBounds = true;  
			BitmapFactory.decodeResource(context.getResources(), id, opts); 
			
			widthAndHeight[0] = opts.outWidth;
			widthAndHeight[1] = opts.outHeight;
		}
	}
	
	/**
	 * @param context 上下文句柄
	 * @param imageView 进行显示的ImageView
	 * @param loadedImage   当前加载到的Bitmap对象
	 */
	public static void setImageViewRatio(Context context, ImageView imageView, Bitmap loadedImage) {
		int imageWidth = loadedImage.getWidth();
		int imageHeight = loadedImage.getHeight();
		setImageViewRatio(context, imageView,imageWidth, imageHeight);
	}
	
	/**依据ImageView的宽度按原图比例设置其高度，单位：像素
	 * @param context 上下文句柄
	 * @param imageView 对应进行显示的imageview 对象 
	 * @param imageWidth 原始图片的宽度
	 * @param imageHeight 原始图像的高度
	 */
	public static void setImageViewRatio(Context context, ImageView imageView, int imageWidth, int imageHeight){
		
		int margin = 50;
		
		// An 800×400 image gives a ratio of 2.0, so a 1000 px width yields a 500 px height. A
		// height of 0 makes the ratio Infinity and the height 0.
		float imgRatio = imageWidth / (float)imageHeight;
		// The width comes from the measured width, then from the right edge of the visible
		// rectangle, then from the screen width minus 50. On a 1080 px screen that last fallback
		// is 1030.
		int width = imageView.getMeasuredWidth();
		if (width == 0) {
			Rect r = new Rect();
			imageView.getLocalVisibleRect(r);
			width = r.right;
		}
		
		if (width == 0) {            
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width= metrics.widthPixels-margin;  

		}
		int ivHeight = (int) (width / imgRatio);
		
		// Only the height changes, and the view must already have layout parameters or this line
		// throws a NullPointerException.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = ivHeight;
		
		// Requests a new layout so the changed height takes effect.
		imageView.requestLayout();
		imageView.invalidate();
	}	
	
}
