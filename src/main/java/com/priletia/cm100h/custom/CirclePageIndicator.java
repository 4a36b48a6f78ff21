/*
 * Paints a row of circles, one per page of the attached ViewPager, evenly spaced and centred
 * horizontally, and repaints when the pager selects a new page. Attaching replaces the pager's own
 * page-change listener with this view, so any other listener must be set through
 * setOnPageChangeListener here, which gets every event forwarded. Nothing is drawn until a pager
 * with an adapter is attached.
 */
package com.priletia.cm100h.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle a page of a ViewPager, in a row, outlined with the stroke colour; the current
 * page's circle is filled with the fill colour. It follows the pager as it moves.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels: four density-independent pixels, for example 8 px at density 2.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        paintStroke.setStyle(Paint.Style.STROKE);
        paintFill.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 3;
        // Centres the row. With radius 8 (step 24), width 480 and 5 pages, left = (480 - 96) / 2 =
        // 192, and the centres fall at 192, 216, 240, 264 and 288.
        float left = (getWidth() - step * (count - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            // The fill goes first so that the outline is painted over its edge.
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, paintFill);
            }
            canvas.drawCircle(cx, cy, radius, paintStroke);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the diameter plus the stroke width, the vertical padding and one spare pixel,
        // for example 16 + 0 + 0 + 1 = 17 px with no stroke or padding. The width takes whatever
        // the parent offers.
        int height = (int) (radius * 2 + paintStroke.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces any listener already set on the pager.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Needs setViewPager first, since it moves the pager itself. The circle updates at once rather
     * than waiting for onPageSelected.
     */
    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
