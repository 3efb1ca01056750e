/*
 * Lays out two children, content on top and a full-height panel below it, and moves the panel
 * between collapsed and expanded as the user drags. All state is one fraction, mSlideOffset, from
 * which panelTop derives the panel's y, and layout, dragging and settling all go through it.
 * onInterceptTouchEvent records the down point, so onTouchEvent can continue a drag whose start it
 * never saw. On release the panel snaps to the nearer end and the listener is told.
 */
package com.spark.mp3music.Spark_player_Spark_slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds two children: the main content, and a panel at the bottom of which only the top strip
 * shows while collapsed. The user drags the panel up over the content and back down.
 */
public class Spark_player_Spark_SlidingPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    /**
     * At density 2 this gives a 128 px strip, which is how much of the panel shows while
     * collapsed.
     */
    private static final int PANEL_HEIGHT_DP = 64;

    private final int mPanelHeight;
    private final int mTouchSlop;
    private PanelSlideListener mPanelSlideListener;
    /** 0 collapsed, 1 expanded. */
    private float mSlideOffset;
    private float mDownY;
    private float mDownOffset;

    public Spark_player_Spark_SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = (int) (PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Content stops where the collapsed strip begins, while the panel gets the full height so
        // it covers everything when expanded. Exactly two children are assumed.
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - mPanelHeight), MeasureSpec.EXACTLY));
        getChildAt(1).measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, getSlideRange());
        int top = panelTop();
        // Placing the panel at panelTop here keeps a relayout from snapping a dragged panel back
        // to its resting place.
        getChildAt(1).layout(0, top, r - l, top + (b - t));
    }

    private int getSlideRange() {
        return Math.max(0, getHeight() - mPanelHeight);
    }

    private int panelTop() {
        // With height 1000 and a 128 px strip the range is 872: offset 0 puts the top at 872,
        // offset 1 at 0, and offset 0.5 at 436.
        return (int) (getSlideRange() * (1 - mSlideOffset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Recorded here because once a move is intercepted, onTouchEvent receives the
                // moves without ever seeing this down.
                mDownOffset = mSlideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a vertical drag that starts on the panel moves it; taps reach the children.
                return mDownY >= panelTop() && Math.abs(ev.getY() - mDownY) > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int range = getSlideRange();
        if (range == 0) {
            // A view no taller than the strip has nothing to slide, so its touches pass on.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownOffset = mSlideOffset;
                // Claims the gesture only when it starts on the panel, so the later moves come
                // here.
                return mDownY >= panelTop();
            case MotionEvent.ACTION_MOVE:
                // This is the upward drag distance over the range: down at 900 and now at 464,
                // from offset 0, gives 436 / 872 = 0.5.
                float offset = mDownOffset + (mDownY - ev.getY()) / range;
                setSlideOffset(Math.max(0f, Math.min(1f, offset)));
                if (mPanelSlideListener != null) {
                    mPanelSlideListener.onPanelSlide(getChildAt(1), mSlideOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The panel comes to rest at the nearer end.
                boolean expanded = mSlideOffset >= 0.5f;
                // A tie at exactly 0.5 expands.
                setSlideOffset(expanded ? 1f : 0f);
                if (mPanelSlideListener != null) {
                    if (expanded) {
                        mPanelSlideListener.onPanelExpanded(getChildAt(1));
                    } else {
                        mPanelSlideListener.onPanelCollapsed(getChildAt(1));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setSlideOffset(float offset) {
        mSlideOffset = offset;
        // Moves the panel by the difference without a layout pass; onLayout later places it at the
        // same top.
        getChildAt(1).offsetTopAndBottom(panelTop() - getChildAt(1).getTop());
    }
}
