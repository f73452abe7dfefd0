/*
 * Lays out two children and moves the second one vertically, with ViewDragHelper, between a
 * collapsed top and an expanded top. A touch starts a drag only when it lands on the drag view. On
 * release a target end is picked, and settleRunnable advances the animation each frame until the
 * helper goes idle. At that point settled sorts the pane's top into a SlideState and tells the
 * listener once per change. slideOffset is kept current while the pane moves, so layout can put
 * the pane back where it was. setDragView and setPanelSlideListener must be called before touches
 * or settling reach the panel.
 */
package com.milanix.video.vidzyGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds two children: the main content (first) and a pane (second) that slides up over it. Collapsed,
 * only the bottom COLLAPSED_HEIGHT_DP of the pane shows; expanded, the pane covers the whole panel.
 * The pane is moved by dragging or flinging its drag view.
 */
public class VerticalSlidingPanel extends ViewGroup {
    /**
     * Converted to pixels once in the constructor; at density 2.0 this is 280 px.
     */
    private static final int COLLAPSED_HEIGHT_DP = 140;

    public enum SlideState {
        EXPANDED,
        COLLAPSED,
        ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    private final ViewDragHelper dragHelper;
    private final int collapsedHeight;
    private View dragView;
    private boolean dragViewTouchEvents;
    private PanelSlideListener panelSlideListener;
    /**
     * Changed only by settled, so it reflects where the pane last came to rest, not where it is
     * mid-drag.
     */
    private SlideState slideState = SlideState.COLLAPSED;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset = 0f;

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the pane one step and returns true while more remains, so the
            // runnable reposts itself each animation frame. When it returns false the helper goes
            // idle and onViewDragStateChanged reports the new state.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(VerticalSlidingPanel.this, this);
            }
        }
    };

    public VerticalSlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.collapsedHeight = (int) (COLLAPSED_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        this.dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * With this off, a down on the drag view is claimed at once and its children never get it.
     * With it on, the down passes to the children, and the helper takes over only once it sees a
     * drag.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        this.dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public SlideState getSlideState() {
        return this.slideState;
    }

    /** Slides the pane to the given percent of its range: 0 collapses it, 100 expands it. */
    public void slideTo(int percent) {
        View pane = getChildAt(1);
        if (dragHelper.smoothSlideViewTo(pane, pane.getLeft(), topFor(percent / 100f))) {
            ViewCompat.postOnAnimation(this, settleRunnable);
        } else {
            settled(pane);
        }
    }

    private int collapsedTop() {
        // With a 1920 px panel, no padding and a 280 px strip, the collapsed top is 1640.
        return getHeight() - getPaddingBottom() - collapsedHeight;
    }

    private int topFor(float offset) {
        int expandedTop = getPaddingTop();
        // Interpolates linearly from the collapsed top at offset 0 to the top padding at offset 1.
        // With the numbers above, offset 0.5 gives 1640 - 1640 * 0.5 = 820.
        return (int) (collapsedTop() - (collapsedTop() - expandedTop) * offset);
    }

    private boolean isDragViewUnder(int x, int y) {
        int[] viewLocation = new int[2];
        int[] panelLocation = new int[2];
        dragView.getLocationOnScreen(viewLocation);
        getLocationOnScreen(panelLocation);
        // Event coordinates are relative to the panel. Adding the panel's screen position lets
        // them be compared with the drag view wherever it sits inside the pane.
        int screenX = panelLocation[0] + x;
        int screenY = panelLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + dragView.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + dragView.getHeight();
    }

    private void settled(View pane) {
        SlideState state;
        // Drags are clamped, so only a pane resting exactly at a limit counts as expanded or
        // collapsed; any top strictly between the limits is ANCHORED.
        if (pane.getTop() <= getPaddingTop()) {
            state = SlideState.EXPANDED;
        } else if (pane.getTop() >= collapsedTop()) {
            state = SlideState.COLLAPSED;
        } else {
            state = SlideState.ANCHORED;
        }
        // Returning early when nothing changed keeps the listener from hearing the same state
        // twice, for example after a drag that ends where it started.
        if (state == slideState) {
            return;
        }
        slideState = state;
        if (state == SlideState.EXPANDED) {
            panelSlideListener.onPanelExpanded(pane);
        } else if (state == SlideState.COLLAPSED) {
            panelSlideListener.onPanelCollapsed(pane);
        } else {
            panelSlideListener.onPanelAnchored(pane);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !isDragViewUnder((int) ev.getX(), (int) ev.getY())) {
            // A down outside the drag view cancels any drag in progress and leaves the whole
            // gesture to the children.
            dragHelper.cancel();
            return false;
        }
        // Without drag view touch events the drag view's children never see the touch.
        if (!dragViewTouchEvents && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !isDragViewUnder((int) ev.getX(), (int) ev.getY())) {
            // Declining the down here means the panel receives none of the rest of that gesture.
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int paneHeight = height - getPaddingTop() - getPaddingBottom();
        View content = getChildAt(0);
        // The content is shorter by the collapsed strip, so the pane's visible bottom never covers
        // it. With a 1920 px inner height the content gets 1640 and the pane 1920. Math.max
        // prevents a negative height when the panel is smaller than the strip.
        content.measure(childWidth, MeasureSpec.makeMeasureSpec(Math.max(0, paneHeight - collapsedHeight), MeasureSpec.EXACTLY));
        getChildAt(1).measure(childWidth, MeasureSpec.makeMeasureSpec(paneHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        View content = getChildAt(0);
        content.layout(left, getPaddingTop(), left + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        View pane = getChildAt(1);
        // Placing the pane from slideOffset keeps it where it was dragged or settled across
        // relayouts instead of snapping back.
        int top = topFor(slideOffset);
        pane.layout(left, top, left + pane.getMeasuredWidth(), top + pane.getMeasuredHeight());
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(1);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Holds the pane between the expanded top (the top padding) and the collapsed top,
            // whatever the finger does.
            return Math.max(getPaddingTop(), Math.min(top, collapsedTop()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left keeps the pane from moving sideways.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range is what lets the helper treat vertical motion as a drag of the pane.
            return collapsedTop() - getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = collapsedTop() - getPaddingTop();
            // With a range of 1640 and a top of 820 the offset is 0.5. A range of 0 or less gives
            // 0 instead of dividing by zero.
            slideOffset = range <= 0 ? 0f : (float) (collapsedTop() - top) / range;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling goes the way it was thrown; a slow release goes to the nearer end.
            float target;
            if (Math.abs(yvel) > dragHelper.getMinVelocity()) {
                // Screen y grows downward, so a negative velocity is an upward fling and expands
                // the pane.
                target = yvel < 0 ? 1f : 0f;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            // Returns false when the pane is already at the target, and then no frames are posted.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target))) {
                ViewCompat.postOnAnimation(VerticalSlidingPanel.this, settleRunnable);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Idle means the drag or settle has ended, so the pane's resting top decides the
                // new state.
                settled(getChildAt(1));
            }
        }
    }
}
