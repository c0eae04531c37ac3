/*
 * Draws its drawable clipped to a mask bitmap that subclasses supply through createMask. Each draw
 * renders the drawable into an offscreen layer the size of the view, then draws the mask over it
 * with DST_IN so only pixels under opaque mask areas remain, and then restores the layer onto the
 * canvas. The mask is created on the first draw and again only after it has been recycled; the
 * paint is built once.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskImageView extends ImageView {

    /**
     * DST_IN keeps the destination pixels, which here are the drawable, scaled by the source
     * alpha, which here is the mask; the mask's own colors are never shown.
     */
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    private Paint maskPaint;

    public MaskImageView(final Context context) {
        super(context);
    }

    public MaskImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onDraw(final Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                // The offscreen layer limits DST_IN to the drawable's pixels; without it, the mask
                // would also erase whatever was already drawn beneath the view.
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched to fill the whole view, while the mask is drawn at its
                // own size from the top-left corner.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(MASK_XFERMODE);
                }
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                canvas.restoreToCount(saveCount);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
