/*
 * Runs a tile-swap picture puzzle on one Android view. setBitmap() goes through init(),
 * randomGenerated() and cutBitmap() to record the solved order, shuffle a permutation of piece
 * indices and slice the bitmap into row × col pieces. draw() paints each piece at its cell and,
 * during a drag, drawScene() paints the held piece under the finger. onTouchEvent() records the
 * pressed cell and marks moves. On release it restores the held cell and calls swap(), which
 * exchanges two cells, counts the step and checks isGameOver(). Display metrics, the vibrator and
 * the solved flags are shared through static fields of PuzzleActivity.
 */
package com.obdera.times.chick1.all.puzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.times.chick1.all.R;

import java.util.Vector;

/**
 * Board view for a sliding-swap puzzle. Pieces are addressed as pictureArray[xIndex][yIndex]: the
 * first index counts tiles across (0..row-1) and the second counts tiles down (0..col-1), so "row"
 * is the horizontal tile count here.
 */
public class PuzzleView extends View {

    Bitmap dstbmp;
    /**
     * 图片对象
     */
    private Bitmap mBitmap;
    /**
     * 画笔对象
     */
    private Paint mPaint;

    /**
     * Solved layout: oPictureArray[j][i].oValue is i * row + j, the index in oBitmap of the piece
     * cut from column j, line i of the source bitmap.
     */
    private Picture[][] oPictureArray = null;

    /**
     * Current layout, indexed the same way as oPictureArray. Each Picture's value is an index into
     * oBitmap, and its bitmap is oBitmap[value], except for the dragged cell, which holds a blank
     * bitmap while drawScene runs.
     */
    private Picture[][] pictureArray = null;

    /**
     * Defaults give a 2 × 2 board unless setRowCol() is called before setBitmap().
     */
    private int row = 2;

    private int col = 2;

    /**
     * Refreshed from PuzzleActivity.dm in draw() and cutBitmap(); used only to size the background
     * rectangle.
     */
    private int dmWidth = 0;

    private int dmHeight = 0;

    /**
     * Tile width in pixels, used both as the drawing step and as the divisor when hit-testing
     * touches. It stays 0 until cutBitmap(), which is why canTouchTag gates touch handling.
     */
    private int offsetW;

    private int offsetH;

    Vibrator vibrator;
    //图片切开后的宽和高
    private int cutBitmapWidth;

    private int cutBitmapHeight;

    /**
     * Pieces in solved order: index i * row + j is the piece from column j, line i of the source
     * bitmap.
     */
    private Bitmap[] oBitmap;

    private PointF downPoint = new PointF();

    private PointF currPoint = new PointF();

    /**
     * Set by ACTION_MOVE; ACTION_UP only calls swap() when it is true, so a tap without movement
     * never swaps.
     */
    private boolean isMoving = false;

    /**
     * 2 while a drag is in progress, which makes draw() call drawScene(); ACTION_UP sets it to 1
     * so the next frame shows the board only.
     */
    private int isMovingTo = 0;

    private int step = 0;

    /**
     * swap() changes nothing unless this is true; it is set through setGameing() and cleared when
     * the puzzle is solved.
     */
    private boolean isGameing = false;

    boolean isSuccess = false;

    /**
     * Kept for building the success dialog.
     */
    private Context mContext;

    /**
     * Right edge of the board in pixels (offsetW * row); touches beyond it or below maxRectH clear
     * the drag state.
     */
    private int maxRectW;

    private int maxRectH;

    /**
     * Stays false until cutBitmap() has built the pieces, so touches before setBitmap() are
     * ignored.
     */
    private boolean canTouchTag = false;
    /**
     * Tile index down, taken from y / offsetH, matching the second index of pictureArray.
     */
    int downCol;
    /**
     * Tile index across, taken from x / offsetW, matching the first index of pictureArray.
     */
    int downRow;

    /**
     * Only this constructor creates mPaint; the XML constructors leave it null until setBitmap()
     * creates one.
     */
    public PuzzleView(Context context) {
        super(context);
        mContext = context;
        //实例化画笔
        mPaint = new Paint();
        // These metrics are only an initial value; draw() and cutBitmap() overwrite them from
        // PuzzleActivity.dm.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        dmWidth = dm.widthPixels;
        dmHeight = dm.heightPixels;
    }

    /**
     * Used when inflated from XML; mPaint and the display sizes stay unset until setBitmap() and
     * draw() fill them in.
     */
    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Stores the source image and rebuilds the whole board, reshuffling it via init(); step and
     * isGameing are left as they were.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (mPaint == null) {
            mPaint = new Paint();
        }
        init();
    }

    public void recycleBitmap() {
        // Recycles every piece still alive and nulls its slot, so a second call skips entries
        // already freed.
        if (oBitmap != null) {
            for (int i = 0; i < oBitmap.length; i++) {
                if (oBitmap[i] != null) {
                    if (!oBitmap[i].isRecycled()) {
                        //回收并且置为null
                        oBitmap[i].recycle();
                        oBitmap[i] = null;
                    }
                }
            }
        }

    }

    /**
     * Takes effect only on the next setBitmap(); existing grids keep their old size.
     */
    public void setRowCol(int row, int col) {
        this.row = row;
        this.col = col;
    }

    /**
     * 重写绘图方法
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // PuzzleActivity.dm must already be set before the first frame is drawn.
        DisplayMetrics dm = PuzzleActivity.dm;
        dmWidth = dm.widthPixels;
        dmHeight = dm.heightPixels;

        // Nothing is painted while mPaint is null, which covers the XML constructors before
        // setBitmap().
        if (mPaint != null) {
            // 消除锯齿
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(71, 76, 72));
            //绘制矩形
            canvas.drawRect(0, 0, dmWidth, dmHeight, mPaint);
            //绘制图片
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (pictureArray[i][j].bitmap != null) {
                        canvas.drawBitmap(pictureArray[i][j].bitmap, offsetW
                                * i, offsetH * j, mPaint);
                    }

                }
            }
            if (isMovingTo == 2) {
                drawScene(canvas);
            }
        }
    }

    private float x, y;

    /**
     * Draws the dragged piece under the finger, shifted up and left by a third of a tile so it is
     * not hidden by the finger. The cell it came from gets a blank ARGB_8888 bitmap of tile size
     * so it looks empty while dragging; ACTION_UP puts the real piece back from oBitmap. Only
     * cells with both indices from 0 to 3 are handled, so larger boards show no dragged piece.
     */
    private void drawScene(Canvas canvas) {
        if (downCol == 0 && downRow == 0 && (downCol < col) && (downRow < row)) {

            canvas.drawBitmap(oBitmap[pictureArray[0][0].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[0][0].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 0 && downRow == 1 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[1][0].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[1][0].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 0 && downRow == 2 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[2][0].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[2][0].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 1 && downRow == 0 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[0][1].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[0][1].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 1 && downRow == 1 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[1][1].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[1][1].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 1 && downRow == 2 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[2][1].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[2][1].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 2 && downRow == 0 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[0][2].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[0][2].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 2 && downRow == 1 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[1][2].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[1][2].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 2 && downRow == 2 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[2][2].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[2][2].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 3 && downRow == 0 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[0][3].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[0][3].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 3 && downRow == 1 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[1][3].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[1][3].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 3 && downRow == 2 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[2][3].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[2][3].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 0 && downRow == 3 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[3][0].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[3][0].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 1 && downRow == 3 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[3][1].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[3][1].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 2 && downRow == 3 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[3][2].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[3][2].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        } else if (downCol == 3 && downRow == 3 && (downCol < col) && (downRow < row)) {
            canvas.drawBitmap(oBitmap[pictureArray[3][3].value], x
                    - offsetW / 3, y - offsetH / 3, mPaint);
            pictureArray[3][3].bitmap = Bitmap.createBitmap(offsetW, offsetH,
                    Bitmap.Config.ARGB_8888);
        }
    }


    /**
     * Builds the solved reference and the shuffled layout for the current row and col, then slices
     * the bitmap through randomGenerated().
     */
    private void init() {

        oPictureArray = new Picture[row][col];
        pictureArray = new Picture[row][col];
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                Picture oPicture = new Picture();
                oPicture.oValue = i * row + j;
                oPictureArray[j][i] = oPicture;
            }
        }

        // 随机打碎拼图
        isMoving = false;
        // randomGenerated() ends by calling cutBitmap(), so init() leaves a board that is ready to
        // draw and touch.
        randomGenerated(row * col);

    }

    /**
     * 提供随机数
     */
    private void randomGenerated(int length) {
        // Rejection sampling: each draw is retried until it is not yet in v, so r ends up holding
        // each of 0..length-1 exactly once.
        Vector<Integer> v = new Vector<Integer>();
        int[] r = new int[length];
        for (int i = 0; i < length; i++) {
            // 防止取出的数字有重复的几率
            int value = (int) (Math.random() * length);
            while (v.contains(value)) {
                value = (int) (Math.random() * length);
            }
            v.add(value);
            r[i] = value;
        }
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                Picture picture = new Picture();

                // Example with row 2, col 2 and r = [2, 0, 3, 1]: pictureArray[0][0] gets 2,
                // [1][0] gets 0, [0][1] gets 3 and [1][1] gets 1. The shuffle may happen to
                // produce the solved order.
                picture.value = r[i * row + j];
                pictureArray[j][i] = picture;
                System.out.println(pictureArray[j][i].value);
            }
        }
        // Relies on mBitmap having been set by setBitmap().
        cutBitmap(mBitmap);
    }

    /**
     * 根据随机数分割Bitmap对象
     */
    private void cutBitmap(Bitmap bitmap) {
        DisplayMetrics dm = PuzzleActivity.dm;
        dmWidth = dm.widthPixels;
        dmHeight = dm.heightPixels;
        // Integer division drops leftover pixels: a 1000-pixel-wide image with row 3 gives
        // 333-pixel tiles and leaves the last pixel column unused.
        cutBitmapWidth = bitmap.getWidth() / row;
        cutBitmapHeight = bitmap.getHeight() / col;
        offsetW = cutBitmapWidth;
        offsetH = cutBitmapHeight;
        // Old pieces are released before the array is replaced, so rebuilding the board does not
        // keep the previous set alive.
        recycleBitmap();
        oBitmap = new Bitmap[row * col];
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                // Piece i * row + j is cropped from (j * width, i * height), matching the oValue
                // numbering built in init().
                oBitmap[i * row + j] = Bitmap.createBitmap(bitmap, j
                        * cutBitmapWidth, i * cutBitmapHeight, cutBitmapWidth,
                        cutBitmapHeight);
            }
        }
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                // Each cell shows the piece its shuffled value points at.
                pictureArray[j][i].bitmap = oBitmap[pictureArray[j][i].value];
            }
        }
        maxRectW = offsetW * row;
        maxRectH = offsetH * col;
        // From here on, touches are processed, since offsetW and offsetH are now non-zero.
        canTouchTag = true;
    }

    /**
     * 交换两张图片的位置
     */
    private void swapPicture(Picture image0, Picture image1) {
        // Value and bitmap are swapped together so each cell's bitmap keeps matching
        // oBitmap[value].
        int temp = image0.value;
        image0.value = image1.value;
        image1.value = temp;

        Bitmap tempImage = image0.bitmap;
        image0.bitmap = image1.bitmap;
        image1.bitmap = tempImage;
    }

    /**
     * Called from onTouchEvent() for every event, moves included, while canTouchTag is true.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 重写触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false before the board is built; returning false on ACTION_DOWN means Android
        // sends no further events for that gesture.
        boolean isTouch = false;
        if (canTouchTag) {
            performClick();
            x = event.getX();
            y = event.getY();
            //设置游戏区域
            if (!(x <= maxRectW && y <= maxRectH)) {
                // Runs before the switch, so releasing outside the board leaves isMoving false and
                // the drag ends without a swap.
                reset();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(x, y);
                    // The cast binds to the coordinate before the division: x = 250.7 with offsetW
                    // 100 gives 250 / 100 = 2.
                    downRow = (int) downPoint.x / offsetW;
                    downCol = (int) downPoint.y / offsetH;
                    isMoving = false;
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Puts the real piece back into the cell that drawScene() blanked, using the
                    // same index mapping.
                    if (downCol == 0 && downRow == 0 && (downCol < col) && (downRow < row)) {
                        pictureArray[0][0].bitmap = oBitmap[pictureArray[0][0].value];
                    } else if (downCol == 0 && downRow == 1 && (downCol < col) && (downRow < row)) {
                        pictureArray[1][0].bitmap = oBitmap[pictureArray[1][0].value];

                    } else if (downCol == 0 && downRow == 2 && (downCol < col) && (downRow < row)) {
                        pictureArray[2][0].bitmap = oBitmap[pictureArray[2][0].value];
                    } else if (downCol == 1 && downRow == 0 && (downCol < col) && (downRow < row)) {
                        pictureArray[0][1].bitmap = oBitmap[pictureArray[0][1].value];
                    } else if (downCol == 1 && downRow == 1 && (downCol < col) && (downRow < row)) {

                        pictureArray[1][1].bitmap = oBitmap[pictureArray[1][1].value];
                    } else if (downCol == 1 && downRow == 2 && (downCol < col) && (downRow < row)) {
                        pictureArray[2][1].bitmap = oBitmap[pictureArray[2][1].value];
                    } else if (downCol == 2 && downRow == 0 && (downCol < col) && (downRow < row)) {
                        pictureArray[0][2].bitmap = oBitmap[pictureArray[0][2].value];
                    } else if (downCol == 2 && downRow == 1 && (downCol < col) && (downRow < row)) {

                        pictureArray[1][2].bitmap = oBitmap[pictureArray[1][2].value];
                    } else if (downCol == 2 && downRow == 2 && (downCol < col) && (downRow < row)) {
                        pictureArray[2][2].bitmap = oBitmap[pictureArray[2][2].value];
                    } else if (downCol == 3 && downRow == 0 && (downCol < col) && (downRow < row)) {
                        pictureArray[0][3].bitmap = oBitmap[pictureArray[0][3].value];
                    } else if (downCol == 3 && downRow == 1 && (downCol < col) && (downRow < row)) {

                        pictureArray[1][3].bitmap = oBitmap[pictureArray[1][3].value];
                    } else if (downCol == 3 && downRow == 2 && (downCol < col) && (downRow < row)) {
                        pictureArray[2][3].bitmap = oBitmap[pictureArray[2][3].value];
                    } else if (downCol == 0 && downRow == 3 && (downCol < col) && (downRow < row)) {
                        pictureArray[3][0].bitmap = oBitmap[pictureArray[3][0].value];
                    } else if (downCol == 1 && downRow == 3 && (downCol < col) && (downRow < row)) {

                        pictureArray[3][1].bitmap = oBitmap[pictureArray[3][1].value];
                    } else if (downCol == 2 && downRow == 3 && (downCol < col) && (downRow < row)) {
                        pictureArray[3][2].bitmap = oBitmap[pictureArray[3][2].value];
                    } else if (downCol == 3 && downRow == 3 && (downCol < col) && (downRow < row)) {
                        pictureArray[3][3].bitmap = oBitmap[pictureArray[3][3].value];
                    }
                    // PuzzleActivity.vibrator must be set; each release vibrates for 40 ms whether
                    // or not a swap follows.
                    vibrator = PuzzleActivity.vibrator;
                    vibrator.vibrate(40);
                    if (isMoving) {
                        swap();
                    }
                    isTouch = true;
                    // Clears the drag state and stops drawScene() on the redraw that invalidate()
                    // requests.
                    reset();
                    isMovingTo = 1;
                    isMoving = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the latest move position is kept; swap() uses it as the drop cell.
                    currPoint.set(x, y);
                    isMoving = true;
                    isMovingTo = 2;
                    isTouch = true;
                    // Posts the redraw that shows the piece following the finger.
                    postInvalidate();
                    break;
                default:
                    isTouch = true;
                    break;
            }
        }
        return isTouch;
    }

    /**
     * 交换图片的位置
     */
    private void swap() {
        if (isGameing) {
            System.out.println("downCol=" + downCol + "downRow=" + downRow);
            //触屏范围 范围越界
            if (downRow < row && downCol < col) {
                Picture downImage = pictureArray[downRow][downCol];
                if (downImage.bitmap != null) {
                    // The drop cell comes from the last ACTION_MOVE point; a drop at (330, 90)
                    // with 100 × 80 tiles targets pictureArray[3][1].
                    int currRow = (int) currPoint.x / offsetW;
                    int currCol = (int) currPoint.y / offsetH;
                    System.out.println("currCol=" + currCol + "currRow=" + currRow);
                    //触屏范围 范围越界
                    if (currRow < row && currCol < col) {
                        if (currRow < pictureArray.length && currCol < pictureArray[currRow].length) {
                            Picture currImage = pictureArray[currRow][currCol];
                            if (currImage.bitmap != null) {
                                //每交换一次加1，所用最少步骤
                                if ((downRow != currRow) || (downCol != currCol))
                                    step++;
                                swapPicture(downImage, currImage);
                                // This local shadows the field of the same name; only
                                // PuzzleActivity.isSuccess is set here.
                                boolean isSuccess = isGameOver();
                                if (isSuccess) {
                                    PuzzleActivity.isSuccess = true;
                                    // In the solved layout this cell's value is (col - 1) * row +
                                    // row - 1 = row * col - 1, so the piece assigned is the one
                                    // that belongs there.
                                    pictureArray[row - 1][col - 1].bitmap = oBitmap[row * col - 1];
                                    isGameing = false;
                                    success();
                                    PuzzleActivity.mJigsawView.setVisibility(View.GONE);
                                    PuzzleActivity.m_IsPlay = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 重置数据
     */
    private void reset() {
        // downPoint and currPoint go back to the origin; downRow and downCol keep their last
        // values.
        isMoving = false;
        downPoint.set(0, 0);
        currPoint.set(0, 0);
    }

    /**
     * 判断游戏是否结束
     */
    private boolean isGameOver() {
        // Counts cells whose current value equals the solved oValue.
        int i = 0;
        for (int k = 0; k < col; k++) {
            for (int m = 0; m < row; m++) {
                if ((oPictureArray[m][k].oValue == pictureArray[m][k]
                        .value)) {
                    i++;
                }
            }
        }
        System.out.println("n=" + i);
        // Both the values and the oValues are permutations of 0..row*col-1, so row*col-1 matches
        // imply that the last cell matches too.
        if (i >= row * col - 1) {
            return true;
        } else {
            return false;
        }
    }

    private void success() {

        // The positive button has an empty handler; pressing it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.success);
        builder.setMessage(R.string.okDialog);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                });
        builder.create().show();
    }

    /**
     * Incremented only by swap(), for each drop onto a different cell; setStep() lets the caller
     * reset it.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isGameing() {
        return isGameing;
    }

    /**
     * Must be set to true before any drag can swap pieces; it is set back to false when the puzzle
     * is solved.
     */
    public void setGameing(boolean isGameing) {
        this.isGameing = isGameing;
    }

}
