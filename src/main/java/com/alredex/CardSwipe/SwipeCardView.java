package com.alredex.CardSwipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of the adapter's item views, the front one on top. Dragging the front card past a
 * quarter of the view's width (or height) and letting go throws it out to that side; a tap on it
 * is an item click. Thrown cards leave the stack: the view moves on to the next item, unless the
 * fling listener has removed the item from the adapter itself.
 */
public class SwipeCardView extends FrameLayout {

    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        void onCardExitTop(Object dataObject);

        void onCardExitBottom(Object dataObject);

        /** Called after each throw while at most MIN_STACK cards are left, with how many are left. */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** Horizontal drag of the front card, from -1 (left) to 1 (right). */
        void onScroll(float progress);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    private static final int MAX_VISIBLE = 3;
    private static final int MIN_STACK = 6;
    private static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;

    private Adapter adapter;
    private int first;
    private View frontView;
    private OnCardFlingListener flingListener;
    private OnItemClickListener clickListener;
    private float downX, downY;
    private final int touchSlop;
    private final float dp;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeCardView(Context context) {
        this(context, null);
    }

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        first = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setFlingListener(OnCardFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Rebuilds the visible stack: up to MAX_VISIBLE cards from position first, the front one added last. */
    private void refresh() {
        removeAllViews();
        frontView = null;
        if (adapter == null) {
            return;
        }
        first = Math.min(first, adapter.getCount());
        int last = Math.min(adapter.getCount(), first + MAX_VISIBLE) - 1;
        for (int i = last; i >= first; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - first;
            card.setTranslationY(depth * 10 * dp);
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            addView(card);
            frontView = card;
        }
    }

    private float thresholdX() {
        return getWidth() > 0 ? getWidth() / 4f : 100 * dp;
    }

    private float thresholdY() {
        return getHeight() > 0 ? getHeight() / 4f : 100 * dp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return frontView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (frontView == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                frontView.setTranslationX(dx);
                frontView.setTranslationY(dy);
                frontView.setRotation(15f * dx / Math.max(1, getWidth()));
                if (flingListener != null) {
                    flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / thresholdX())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > thresholdX()) {
                    exit(dx > 0 ? RIGHT : LEFT, dx, dy);
                } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > thresholdY()) {
                    exit(dy > 0 ? BOTTOM : TOP, dx, dy);
                } else {
                    putBack();
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop && clickListener != null) {
                        clickListener.onItemClicked(first, adapter.getItem(first));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                putBack();
                return true;
        }
        return true;
    }

    private void putBack() {
        frontView.animate().translationX(0).translationY(0).rotation(0).setDuration(150);
        if (flingListener != null) {
            flingListener.onScroll(0f);
        }
    }

    private void exit(int side, float dx, float dy) {
        final View thrown = frontView;
        Object item = adapter.getItem(first);
        int countBefore = adapter.getCount();
        if (flingListener != null) {
            switch (side) {
                case LEFT:
                    flingListener.onCardExitLeft(item);
                    break;
                case RIGHT:
                    flingListener.onCardExitRight(item);
                    break;
                case TOP:
                    flingListener.onCardExitTop(item);
                    break;
                default:
                    flingListener.onCardExitBottom(item);
                    break;
            }
        }
        // A listener that removed the item itself has already moved the next one to position first.
        if (adapter.getCount() >= countBefore) {
            first++;
        }
        refresh();

        // The thrown card flies off over the new stack, then goes.
        addView(thrown);
        float far = 2f * Math.max(getWidth(), getHeight()) + 400 * dp;
        float len = Math.max(1f, (float) Math.hypot(dx, dy));
        thrown.animate().translationX(dx / len * far).translationY(dy / len * far).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(thrown);
                    }
                });

        int left = adapter.getCount() - first;
        if (flingListener != null && left <= MIN_STACK) {
            flingListener.onAdapterAboutToEmpty(left);
        }
    }
}
