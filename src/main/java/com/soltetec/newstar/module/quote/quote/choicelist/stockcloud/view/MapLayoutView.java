/*
 * Draws a treemap of stock cells and reports taps on them. The constructor takes the leaves of a
 * TreemapNode as cells and builds the paints. onSizeChanged hands the cells and the full view area
 * to a squarified layout. onDraw and handleTap then read each cell's rectangle through
 * StockCloudTreeItem, to which every cell is cast. A press is tracked across onTouchEvent calls in
 * downX, downY and pressed, so a click fires on release only if the finger stayed within 70 px of
 * where it went down.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.Rect2;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.SquarifiedLayout;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapItem;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapLayout;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapNode;

public class MapLayoutView extends View {
    private TreemapItem[] cells;
    /**
     * Any TreemapLayout can be used here; it is only invoked from onSizeChanged.
     */
    private TreemapLayout layout = new SquarifiedLayout();
    private double sourceWidth;
    private double sourceHeight;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint titlePaint;
    private Paint subtitlePaint;
    int downX = 0;
    int downY = 0;
    /**
     * Set again on each ACTION_DOWN and cleared by a large move; handleTap fires the listener only
     * while it is true.
     */
    boolean pressed = false;

    private OnItemClickListener listener;

    public interface OnItemClickListener<T> {
        void onClick(T item);
    }

    public MapLayoutView(Context context, TreemapNode item) {
        super(context);
        cells = item.getLeaves();
        sourceWidth = item.getSizes()[0];
        sourceHeight = item.getSizes()[1];
        fillPaint = new Paint();
        fillPaint.setColor(Color.CYAN);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(ViewUtils.sp(context.getResources(), 16));

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        subtitlePaint.setColor(Color.WHITE);
        subtitlePaint.setTextSize(ViewUtils.sp(context.getResources(), 12));
    }

    /**
     * Hit-tests the stored down point, not the release point, against every cell using strict
     * bounds, so a point exactly on a cell edge matches no cell. The listener gets the cell's
     * getItem value for each match.
     */
    private void handleTap(int x, int y) {
        if (cells == null || cells.length <= 0) {
            return;
        }
        for(int i = 0; i < cells.length; i ++) {
            StockCloudTreeItem item = (StockCloudTreeItem) cells[i];
            RectF rect = item.getRect();
            if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                if (listener != null && pressed) {
                    listener.onClick(item.getItem());
                }
            }
        }
    }

    private void drawCell(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, strokePaint);
    }

    private void drawLabel(Canvas canvas, String title, String sub, RectF rect) {
        // Sizes scale with cell width and are capped: a 240 px wide cell gets a 40 px title and a
        // 24 px subtitle, while a 600 px one gets 50 and 35. This overrides the sp sizes set in
        // the constructor.
        float maxTextSize = Math.min(rect.width() / 6, 50);
        titlePaint.setTextSize(maxTextSize);
        float baseTop = rect.top + rect.height() / 2;
        float width = titlePaint.measureText(title);
        canvas.drawText(title, rect.left + rect.width()/2 - width/2, baseTop, titlePaint);
        float subSize = Math.min(rect.width() / 10, 35);
        subtitlePaint.setTextSize(subSize);
        float subwidth = subtitlePaint.measureText(sub);
        // The subtitle baseline sits one subtitle height plus 3 dp below the title baseline, which
        // is the cell's vertical centre.
        canvas.drawText(sub, rect.left + rect.width()/2 - subwidth/2, baseTop + subSize +
                ViewUtils.dp(getResources(), 3), subtitlePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0; i < cells.length; i ++) {
            TreemapItem node = cells[i];
            StockCloudTreeItem item = (StockCloudTreeItem) node;
            // Color.parseColor throws IllegalArgumentException if getColor returns a string it
            // cannot parse. The fill is drawn before the 1 px white stroke, so the border stays
            // visible.
            fillPaint.setColor(Color.parseColor(item.getColor()));
            drawCell(canvas, item.getRect());
            drawLabel(canvas, item.getTitle(), item.getSubtitle(), item.getRect());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays the cells out over the whole view, from 0,0 to w,h, each time the size changes;
        // drawing and hit-testing both read positions through getRect.
        layout.layout(this.cells, new Rect2(0, 0, w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                handleTap(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过 70 像素视为滑动，不再触发点击
                float dx = Math.abs(event.getX());
                float dy = Math.abs(event.getY());
                // dx and dy hold absolute touch coordinates, so these differences are distances
                // from the down point.
                if (Math.abs(dx - downX) > 70f || Math.abs(dy - downY) > 70f) {
                    pressed = false;
                }
                break;
        }
        // Returning true on ACTION_DOWN is what makes Android deliver the later MOVE and UP events
        // of the gesture to this view.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
