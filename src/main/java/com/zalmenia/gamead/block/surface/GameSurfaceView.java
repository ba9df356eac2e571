/*
 * Double-buffered drawing surface for games: subclasses paint into an off-screen bitmap through
 * the protected canvas in onDraw, and draw copies that bitmap to the real surface. surfaceChanged
 * sizes the buffer, then calls onSizeChanged and draw; subclasses call draw again to refresh the
 * frame.
 */
package com.zalmenia.gamead.block.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    protected final String tag = getClass().getSimpleName();
    protected SurfaceHolder holder; // Surface 的支持
    protected Bitmap buffer; // 绘图缓存
    protected Canvas canvas; // 画布
    protected int width;
    protected int height;
    protected int minSide;
    protected Paint paint;
    private int bgColor = 0xffffffff; // 背景颜色

    public GameSurfaceView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
    }

    /** 设置背景颜色 */
    protected void setBgColor(int color) {
        this.bgColor = color;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A callback with the same size keeps the current buffer and frame.
        if (width == this.width && height == this.height)
            return;

        this.width = width; // 获取 surface 宽高
        this.height = height;
        // The shorter side, e.g. 1080 for a 1080 by 1920 surface.
        this.minSide = Math.min(this.width, this.height);
        // RGB_565 uses 16 bits per pixel and has no alpha, so the background fill fully covers the
        // previous frame.
        this.buffer = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
        this.canvas = new Canvas(this.buffer);
        onSizeChanged();
        draw();
    }

    /** 绘制 surface 画面 */
    public void draw() {
        Canvas canvas = null;
        try {
            if (holder == null || buffer == null || paint == null)
                return;

            // The local canvas belongs to the surface, and this.canvas belongs to the buffer.
            // lockCanvas returns null while the surface is unavailable; onDraw still updates the
            // buffer, but nothing is posted.
            canvas = holder.lockCanvas();

            this.canvas.drawColor(bgColor); // 填充背景颜色
            this.onDraw();

            if (canvas != null) {
                // Bitmap 转到 Canvas
                canvas.drawBitmap(buffer, 0, 0, paint);
            }

        } catch (Exception e) {
            Log.e(tag, "draw failed", e);
        } finally {
            // Only a canvas that was actually locked is unlocked and posted, even when onDraw
            // threw.
            if (holder != null && canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    protected abstract void onSizeChanged();

    /**
     * Takes no arguments and is separate from View.onDraw(Canvas); implementations draw on the
     * buffer's canvas field.
     */
    public abstract void onDraw();


}
