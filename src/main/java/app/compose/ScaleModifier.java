/*
 * Painter that stretches a ScalableDrawable over the draw area. The intrinsic size reports the
 * drawable's own dimensions. onDraw scales the canvas by area size over intrinsic size, around the
 * origin, before drawing.
 */
package app.compose;

import support.HashHelper;

import draw.NodeDrawScope;

import drawing.DrawContext;

import canvas.CanvasDrawScope;

import common.DrawTransform;

import graphics.CanvasUtils;

import image.ScalableDrawable;

import painting.Painter;

public final class ScaleModifier extends Painter {

    public final ScalableDrawable scale;

    public ScaleModifier(ScalableDrawable scale) {
        this.scale = scale;
    }

    @Override
    public final long getIntrinsicSize() {
        ScalableDrawable scale = this.scale;
        int width = scale.getIntrinsicWidth();
        // A non-positive dimension becomes NaN in the packed size, so width 48 and height 0 give
        // (48f, NaN), with width in the upper 32 bits.
        float scaleX = width > 0 ? width : Float.NaN;
        int height = scale.getIntrinsicHeight();
        float scaleY = height > 0 ? height : Float.NaN;
        return (long) Float.floatToRawIntBits(scaleX) << 32
                | Float.floatToRawIntBits(scaleY) & 0xffffffffL;
    }

    @Override
    public final void onDraw(NodeDrawScope drawScope) {
        CanvasDrawScope layer = drawScope.canvasScope;
        ScalableDrawable scale = this.scale;
        int width = scale.getIntrinsicWidth();
        float scaleX = 1.0f;
        // An axis without a positive intrinsic size keeps factor 1; a 96-wide area over intrinsic
        // width 48 gives scaleX 2.
        if (width > 0) {
            scaleX = Float.intBitsToFloat((int) (layer.getSize() >> 32)) / width;
        }
        int height = scale.getIntrinsicHeight();
        float scaleY = 1.0f;
        if (height > 0) {
            scaleY = Float.intBitsToFloat((int) (layer.getSize() & 0xffffffffL)) / height;
        }
        DrawContext canvas = layer.drawContext;
        long saved = canvas.getSize();
        canvas.getCanvas().save();
        try {
            ((DrawTransform) canvas.transform).scale(scaleX, scaleY, 0L);
            scale.draw(CanvasUtils.toNativeCanvas(layer.drawContext.getCanvas()));
        } finally {
            HashHelper.restore(canvas, saved);
        }
    }
}
