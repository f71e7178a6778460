package com.obdera.times.chick1.all.puzzle;

import android.graphics.Bitmap;

/**
 * One tile of the puzzle; when value equals oValue the tile is back in its original place.
 */
public class Picture {
    //圖片中某行某列的現在所在的位置值
    public int value;
    //最初的圖片的位置值
    public int oValue;            // 	value oValue 值相同 則是在原來的位置 不相同 則在不同的位置
    //圖片的起始位置x
    public int x;
    //圖片的起始位置y
    public int y;
    //圖片中某行某列的原來所在的位置值
    public int ox;
    //圖片中某行某列的原來所在的位置值
    public int oy;

    public Bitmap bitmap;
}
