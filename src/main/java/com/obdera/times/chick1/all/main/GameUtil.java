/*
 * Mutable static scale factors plus a fixed 320 by 480 reference bitmap size.
 */
package com.obdera.times.chick1.all.main;

/**
 * GameUtil类存放游戏常用数据
 */
public class GameUtil {
	public static float bitmpScaleX=1;
	public static float bitmpScaleY=1;
	
	
	/**
     * 默认的比例值，可手动设置
     */	
    public static float scale_float = 0.8f;
    public static final float bitmapW = 320;
    public static final float bitmapH = 480; 
	
}
