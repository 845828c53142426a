/*
 * Modifier node that measures, draws and describes content kept in a LayoutNodeState, sizing it
 * with a ContentScaler and placing it with an AlignmentStrategy. Measuring and every intrinsic
 * query first report their constraints to the optional observer, then narrow them with
 * measureConstraints, which starts from the content's own size and passes it through
 * scaleConstraints; intrinsics skip the narrowing when the content size is unknown. Drawing
 * computes the same scaled size for the draw area, aligns it, optionally clips, and hands it to
 * the state's drawInto before drawing the remaining content. Attach, detach and resetContent pass
 * the node's lifecycle and coroutine scope on to the state.
 */
package app.coroutine;

import async.Scope;
import collections.ItemHolder;
import app.media.ui.LazyFactory;
import app.compose.DispatchAction;
import app.compose.LayoutInfoProvider;
import compose.LayoutNodeState;
import compose.LayoutObserver;
import drawing.DrawContext;
import geometry.SizeUtils;
import graphics.ProfileState;
import layers.LayerHost;
import layout.ContentScaler;
import layout.Measurable;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;
import layout.ScaleUtils;
import math.Ranges;
import modifier.AlignmentStrategy;
import modifier.ModifierNode;
import node.DrawModifierNode;
import node.DrawScope;
import node.IntrinsicMeasureScope;
import node.LayoutModifierNode;
import node.SemanticsModifierNode;
import app.playback2.HashHelper;
import semantics.SemanticsUtils;
import semantics.WorkerEmitter;
import unit.ConstraintsFactory;
import unit.ConstraintsUtils;

public final class DelegatingLayoutNode extends ModifierNode implements LayoutModifierNode, DrawModifierNode, SemanticsModifierNode {
    /**
     * Set true by the constructor; while true, draw clips the host state's canvas to the size
     * unpacked from that state before drawing the content.
     */
    public boolean clipToBounds;
    public AlignmentStrategy alignment;
    public ContentScaler scaler;
    public float scale;
    /**
     * When non-null, applySemantics publishes it as the content label together with role value 5;
     * null adds no semantics at all.
     */
    public String contentLabel;
    public final LayoutNodeState nodeState;
    /**
     * Optional; each measure and intrinsic call hands it the constraints in play before any sizing
     * is worked out.
     */
    public LayoutObserver observer;

    public DelegatingLayoutNode(LayoutNodeState nodeState, AlignmentStrategy alignment, ContentScaler scaler, float f, String str, LayoutObserver layoutObserver) {
        this.alignment = alignment;
        this.scaler = scaler;
        this.scale = f;
        this.clipToBounds = true;
        this.contentLabel = str;
        this.observer = layoutObserver;
        this.nodeState = nodeState;
    }

    @Override
    public final void applySemantics(WorkerEmitter semanticsEmitter) {
        String str = this.contentLabel;
        if (str != null) {
            SemanticsUtils.setContentLabel(semanticsEmitter, str);
            SemanticsUtils.setRole(semanticsEmitter, 5);
        }
    }

    @Override
    public final boolean isScrollable() {
        return false;
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        long constraints = ConstraintsFactory.create(0, 0, 0, height, 7);
        LayoutObserver layoutObserver = this.observer;
        if (layoutObserver != null) {
            layoutObserver.observe(constraints);
        }
        // The NaN-pair sentinel means the content has no known size, so the child's intrinsic is
        // returned untouched; otherwise the answer is at least the min width that
        // measureConstraints derives from the content.
        if (this.nodeState.getSize() == 0x7FC000007FC00000L) {
            return measurable.minIntrinsicWidth(height);
        }
        long measureConstraints = measureConstraints(constraints);
        return Math.max(ConstraintsUtils.minWidth(measureConstraints), measurable.minIntrinsicWidth(height));
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        long constraints = ConstraintsFactory.create(0, 0, 0, height, 7);
        LayoutObserver layoutObserver = this.observer;
        if (layoutObserver != null) {
            layoutObserver.observe(constraints);
        }
        if (this.nodeState.getSize() == 0x7FC000007FC00000L) {
            return measurable.maxIntrinsicWidth(height);
        }
        long measureConstraints = measureConstraints(constraints);
        return Math.max(ConstraintsUtils.minWidth(measureConstraints), measurable.maxIntrinsicWidth(height));
    }

    @Override
    public final void resetContent() {
        Scope cs = getCoroutineScope();
        LayoutNodeState nodeState = this.nodeState;
        // The scope is stored on the state before start() runs, so start sees this node's scope
        // rather than whatever the field held before.
        nodeState.scope = cs;
        nodeState.start();
    }

    @Override
    public final void draw(DrawScope drawScope) {
        DrawContext drawContext = drawScope.drawContext;
        long scaledSize = scaleConstraints(drawContext.size());
        // Alignment works on rounded integer sizes; its packed result is split into high and low
        // 32-bit ints that are passed to host.setSize.
        long align = this.alignment.align(CoroutineUtil.roundSize(scaledSize), CoroutineUtil.roundSize(drawContext.size()), drawScope.getLayoutDirection());
        int width = (int) (align >> 32);
        int height = (int) (align & 4294967295L);
        ProfileState profileState = drawContext.layer;
        // The mark is restored after a successful draw, or handed to HashHelper.prepareAndSeek
        // when drawing throws, before the exception is rethrown.
        long mark = profileState.saveState();
        profileState.canvas().save();
        try {
            LayerHost host = (LayerHost)profileState.layer;
            ProfileState state = (ProfileState) host.state;
            if (this.clipToBounds) {
                // Both clip dimensions come from one packed long: the high 32 bits hold the width
                // float, the low 32 bits the height.
                float w = Float.intBitsToFloat((int) (state.saveState() >> 32));
                float h = Float.intBitsToFloat((int) (state.saveState() & 4294967295L));
                state.canvas().clipRect(0.0f, 0.0f, w, h, 1);
            }
            host.setSize(width, height);
            this.nodeState.drawInto(drawScope, scaledSize, this.scale, null);
        } catch (Throwable th) {
            HashHelper.prepareAndSeek(profileState, mark);
            throw th;
        }
        profileState.canvas().restore();
        profileState.restoreState(mark);
        // Called after the canvas restore, so the remaining content is drawn outside the saved
        // section set up above.
        drawScope.drawContent();
    }

    @Override
    public final void onAttach() {
        this.nodeState.attach();
    }

    @Override
    public final void onDetach() {
        this.nodeState.detach(null);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        // The height intrinsics mirror the width ones: constraints are built from the given width,
        // and the result is the larger of the child's intrinsic and the derived min height.
        long constraints = ConstraintsFactory.create(0, width, 0, 0, 13);
        LayoutObserver layoutObserver = this.observer;
        if (layoutObserver != null) {
            layoutObserver.observe(constraints);
        }
        if (this.nodeState.getSize() == 0x7FC000007FC00000L) {
            return measurable.maxIntrinsicHeight(width);
        }
        long measureConstraints = measureConstraints(constraints);
        return Math.max(ConstraintsUtils.minHeight(measureConstraints), measurable.maxIntrinsicHeight(width));
    }

    /**
     * Fits the content size into size with the scaler. Empty size gives 0, and an unknown content
     * size returns size unchanged. Each non-finite content axis is replaced by the matching axis
     * of size, so content NaN x 50 with size 300x200 sends 300x50 to the scaler. If either scale
     * factor is non-finite, size is returned as is.
     */
    public final long scaleConstraints(long size) {
        if (SizeUtils.isEmpty(size)) {
            return 0L;
        }
        long contentSize = this.nodeState.getSize();
        // 0x7FC000007FC00000L is a packed pair of NaNs: the content has no known size
        if (contentSize != 0x7FC000007FC00000L) {
            float contentWidth = Float.intBitsToFloat((int) (contentSize >> 32));
            // Written as !(abs <= MAX) so that NaN, for which every comparison is false, takes the
            // fallback along with the infinities.
            if (!(Math.abs(contentWidth) <= Float.MAX_VALUE)) {
                contentWidth = Float.intBitsToFloat((int) (size >> 32));
            }
            float contentHeight = Float.intBitsToFloat((int) (contentSize & 4294967295L));
            if (!(Math.abs(contentHeight) <= Float.MAX_VALUE)) {
                contentHeight = Float.intBitsToFloat((int) (size & 4294967295L));
            }
            long packedContentSize = ((long) Float.floatToRawIntBits(contentWidth) << 32) | (Float.floatToRawIntBits(contentHeight) & 0xFFFFFFFFL);
            long contentScale = this.scaler.computeScale(packedContentSize, size);
            if (Math.abs(Float.intBitsToFloat((int) (contentScale >> 32))) <= Float.MAX_VALUE && Math.abs(Float.intBitsToFloat((int)(contentScale & 0xFFFFFFFFL))) <= Float.MAX_VALUE) {
                size = ScaleUtils.applyScale(packedContentSize, contentScale);
            }
        }
        return size;
    }

    /**
     * Narrows incoming constraints toward the content's scaled size. Constraints fixed on both
     * axes are returned at once. With an unknown content size they are returned unchanged unless
     * both axes are bounded and the provider already has layout info, in which case they are
     * recombined from their max width and height.
     */
    public final long measureConstraints(long constraints) {
        boolean hasFixedWidth = ConstraintsUtils.hasFixedWidth(constraints);
        boolean hasFixedHeight = ConstraintsUtils.hasFixedHeight(constraints);
        if (hasFixedWidth && hasFixedHeight) {
            return constraints;
        }
        boolean boundedWidth = ConstraintsUtils.hasBoundedWidth(constraints);
        boolean boundedHeight = ConstraintsUtils.hasBoundedHeight(constraints);
        boolean useWrapContent = boundedWidth && boundedHeight;
        LayoutNodeState nodeState = this.nodeState;
        long contentSize = nodeState.getSize();
        if (contentSize == 0x7FC000007FC00000L) {
            if (!useWrapContent) {
                return constraints;
            }
            // Precondition: the content state's current value is a LayoutInfoProvider, otherwise
            // this cast throws.
            LayoutInfoProvider provider = (LayoutInfoProvider)nodeState.contentState.state.getValue();
            if (provider.getLayoutInfo() == null) {
                return constraints;
            }
            return ConstraintsUtils.combine(constraints, ConstraintsUtils.maxWidth(constraints), 0, ConstraintsUtils.maxHeight(constraints), 0, 10);
        }
        float minWidth, minHeight;
        // A bounded box with one axis fixed targets the max size; otherwise finite content axes
        // are clamped into their min..max range and non-finite ones fall back to the min. Example:
        // content 500x80 with width 0..300 and unbounded height gives 300x80 before scaling.
        if (useWrapContent && (hasFixedWidth || hasFixedHeight)) {
            minWidth = (float) ConstraintsUtils.maxWidth(constraints);
            minHeight = (float) ConstraintsUtils.maxHeight(constraints);
        } else {
            float contentWidth = Float.intBitsToFloat((int) (contentSize >> 32));
            float contentHeight = Float.intBitsToFloat((int) (contentSize & 0xFFFFFFFFL));
            if (Math.abs(contentWidth) <= Float.MAX_VALUE) {
                minWidth = Ranges.coerceIn(contentWidth, ConstraintsUtils.minWidth(constraints), ConstraintsUtils.maxWidth(constraints));
            } else {
                minWidth = (float) ConstraintsUtils.minWidth(constraints);
            }
            if (Math.abs(contentHeight) <= Float.MAX_VALUE) {
                minHeight = Ranges.coerceIn(contentHeight, ConstraintsUtils.minHeight(constraints), ConstraintsUtils.maxHeight(constraints));
            } else {
                minHeight = (float) ConstraintsUtils.minHeight(constraints);
            }
        }
        long qrational = ((long) Float.floatToRawIntBits(minWidth) << 32) | (Float.floatToRawIntBits(minHeight) & 0xFFFFFFFFL);
        qrational = this.scaleConstraints(qrational);
        minWidth = Float.intBitsToFloat((int) (qrational >> 32));
        minHeight = Float.intBitsToFloat((int) (qrational & 0xFFFFFFFFL));
        qrational = (long)LazyFactory.roundFloatChecked(minWidth);
        long value2 = (long)LazyFactory.roundFloatChecked(minHeight);
        // The scaled target is rounded to ints and turned into width and height via withWidth and
        // withHeight against the original constraints before being combined.
        return ConstraintsUtils.combine(constraints, ConstraintsFactory.withWidth((int)qrational, constraints), 0, ConstraintsFactory.withHeight((int)value2, constraints), 0, 10);
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        LayoutObserver layoutObserver = this.observer;
        if (layoutObserver != null) {
            layoutObserver.observe(constraints);
        }
        // The child is measured with the narrowed constraints and this node takes exactly the
        // child's measured size; DispatchAction carries the placeable into the placement step.
        long measuredConstraints = this.measureConstraints(constraints);
        Placeable placeable = measurable.measure(measuredConstraints);
        int width = placeable.width;
        int height = placeable.height;
        DispatchAction action = new DispatchAction(placeable, 2);
        return scope.layout(width, height, ItemHolder.item, action);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        long constraints = ConstraintsFactory.create(0, width, 0, 0, 13);
        LayoutObserver layoutObserver = this.observer;
        if (layoutObserver != null) {
            layoutObserver.observe(constraints);
        }
        if (this.nodeState.getSize() == 0x7FC000007FC00000L) {
            return measurable.minIntrinsicHeight(width);
        }
        long measureConstraints = measureConstraints(constraints);
        return Math.max(ConstraintsUtils.minHeight(measureConstraints), measurable.minIntrinsicHeight(width));
    }
}
