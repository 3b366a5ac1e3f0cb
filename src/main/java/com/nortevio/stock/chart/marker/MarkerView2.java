/*
 * Draws chart markers over an AvgChartView and turns released touches on them into listener calls.
 * Each draw clears the hit areas and finds the centre of the content area. For every adapter
 * marker it then converts the data position to pixels, paints a dot, a leader line and a text box,
 * and records a tap square and the box rectangle. onTouchEvent matches a touch to a marker by list
 * position, so it depends on the last draw having covered the same list in the same order.
 */
package com.nortevio.stock.chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerView2 {
    public static final float textSize = Utils.convertDpToPixel(10f);
    public static final float padding = Utils.convertDpToPixel(2.5f);
    public static final float maxWidth = Utils.convertDpToPixel(100f);

    private AvgChartView chartView;
    private Transformer leftAxis;
    private ViewPortHandler viewPortHandler;
    private Paint paint;

    private AvgChartAdapter adapter;
    private MarkerListener listener;
    /**
     * One entry per marker in list order, so index i in either list belongs to getItems().get(i).
     */
    private List<RectF> markerRects = new ArrayList<>();
    private List<RectF> infoRects = new ArrayList<>();
    private float[] viewCenter = new float[2];
    /**
     * Data-space positions per marker; MarkerItem defines no equals or hashCode, so lookups go by
     * object identity.
     */
    private Map<MarkerItem, Pair<Float, Float>> pointCache = new HashMap<>();

    public MarkerView2(AvgChartView chartView) {
        this.chartView = chartView;
        this.adapter = chartView.getAdapter();
        leftAxis = chartView.getTransformer(YAxis.AxisDependency.LEFT);
        viewPortHandler = chartView.getViewPortHandler();
    }

    /**
     * Returns the index of the first closing bracket when the label begins with an opening bracket
     * and contains a closing one, otherwise 0, meaning no title.
     */
    private int findTitleEnd(String label) {
        int start = label.indexOf("【");
        int end = label.indexOf("】");
        if (start == 0 && end > 0) {
            return end;
        } else {
            return 0;
        }
    }

    /**
     * Keeps at most one marker selected: any other selected item is cleared, then the tapped one
     * flips, so tapping a selected marker deselects it.
     */
    private void toggleSelection(int position) {
        MarkerItem i = getItems().get(position);
        MarkerItem selected = getSelectedItem();
        if (selected != null && selected != i) {
            selected.selected = false;
        }
        i.selected = !i.selected;
    }

    /**
     * Converts the position to pixels in place with the left-axis transformer, then draws a dot of
     * radius 8 px and the box, and records a 60 px tap square centred on the dot.
     */
    private void drawMarker(Canvas canvas, MarkerItem item) {
        float[] points = calcPixelPosition(item);

        leftAxis.pointValuesToPixel(points);

        // 小圆点
        paint.setColor(ChartTheme.current.chartColors.markerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(points[0], points[1], 8, paint);

        // 弹窗
        drawMarkerBox(canvas, points, item);

        // 标点触摸范围
        markerRects.add(new RectF(points[0] - 30, points[1] - 30, points[0] + 30, points[1] + 30));
    }

    private void drawMarkerBox(Canvas canvas, float[] point, MarkerItem item) {
        float lineMarginTop = 8f;
        float lineHeight = 22f;
        float y = point[1] - lineMarginTop - lineHeight;
        List<String> labels = wrapText(item.label);
        List<String> values = wrapText(item.value + item.suffix);
        int labelLen = labels.size();
        int valueLen = values.size();
        // Placement is relative to the content centre: a point left of it gets a box growing
        // rightward, and a point in the upper half gets a box below it.
        boolean isLeft = point[0] <= viewCenter[0];
        boolean isTop = point[1] <= viewCenter[1];
        float lineSizeHeight = Utils.calcTextHeight(paint, item.label);
        float lineSizeWidth = Utils.calcTextWidth(paint, labels.get(0));
        lineSizeWidth = Math.min(lineSizeWidth, maxWidth);
        float lineSpace = 4f;
        float circularSpace = 10f;

        // The label block is n line heights, 4 px between lines and three paddings; the value
        // block is the same per line plus a 10 px gap, or 0 with no value. Two label lines of
        // height h give 2h + 4 + 3 × padding.
        float labelTotalHeight = labelLen * lineSizeHeight + lineSpace * (labelLen - 1) + padding * 3;
        float valueTotalHeight = valueLen > 0 ? valueLen * lineSizeHeight + lineSpace * (valueLen - 1) + circularSpace : 0f;
        float rectWidth = lineSizeWidth + padding * 2;
        float rectHeight = labelTotalHeight + valueTotalHeight;
        RectF infoRect = new RectF(point[0] - padding, y - rectHeight, point[0] - padding + rectWidth, y);

        // Right of centre the box moves left by the text width, so it ends just past the point
        // instead of starting there.
        if (!isLeft) {
            infoRect.offset(-lineSizeWidth, 0);
        }

        paint.setColor(ChartTheme.current.chartColors.markerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        // The box bottom starts 30 px above the point (8 margin plus 22 line); in the upper half
        // it moves down by its height plus 60, so its top sits 30 px below the point, where the
        // leader line ends. A point at y 300 gives a bottom of 270 above, or a top of 330 below.
        if (isTop) {
            infoRect.offset(0, infoRect.height() + lineHeight * 2 + lineMarginTop * 2);
            canvas.drawLine(point[0], point[1] + lineMarginTop, point[0], point[1] + lineMarginTop + lineHeight, paint);
        } else {
            canvas.drawLine(point[0], point[1] - lineMarginTop, point[0], y, paint);
        }

        // 绘制边框背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartTheme.current.chartColors.infoFillColor);
        canvas.drawRect(infoRect, paint);

        // 绘制外边框
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ChartTheme.current.chartColors.infoStrokeColor);
        canvas.drawRect(infoRect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartTheme.current.chartColors.infoTextColor);
        paint.setTextSize(textSize);
        // 标题
        float yo = 0f;
        // Label baselines are the box top plus padding plus (i + 1) line heights plus 4 px per
        // earlier gap; after the loop yo is the last baseline plus 10 px, where the value lines
        // start.
        for (int i = 0; i < labelLen; i++) {
            yo = infoRect.top + padding + (i + 1) * lineSizeHeight + lineSpace * i;
            canvas.drawText(labels.get(i), infoRect.left + padding, yo, paint);
            yo = yo + circularSpace;
            if (i == 0) {
                // A bracketed title at the start of the label is drawn again, through its closing
                // bracket, on the first line's baseline.
                int length = findTitleEnd(item.label);
                if (length > 0) {
                    canvas.drawText(item.label.substring(0, ++length), infoRect.left + padding, infoRect.top + padding + (i + 1) * lineSizeHeight + lineSpace * i, paint);
                }
            }
        }

        if (valueLen > 0) {
            // 数值
            for (int i = 0; i < valueLen; i++) {
                float x0 = infoRect.left + padding;
                float y0 = yo + (i + 1) * lineSizeHeight + lineSpace * i;
                canvas.drawText(values.get(i), x0, y0, paint);
                // The first value line is drawn once more with the bare value, without the suffix,
                // at the same position.
                if (i == 0 && item.getValueLength() > 0) {
                    canvas.drawText(item.value, infoRect.left + padding, y0, paint);
                }
            }
        }

        // 弹窗触摸范围
        infoRects.add(infoRect);
    }

    /**
     * X comes from the adapter's locateIndex and y from the anchor; the result is cached per item,
     * and null is returned when the chart has no line data.
     */
    private float[] calcPixelPosition(MarkerItem item) {
        Pair<Float, Float> value = pointCache.get(item);
        if (value != null) {
            return new float[]{value.first, value.second};
        }
        int locate = adapter.locateIndex(item);
        if (chartView.getLineData() != null) {
            float[] points = new float[]{locate, item.anchor.y};
            pointCache.put(item, new Pair<>(points[0], points[1]));
            return points;
        }
        return null;
    }

    private MarkerItem getSelectedItem() {
        MarkerItem selected = null;
        if (getItems() == null || getItems().size() == 0) {
            return selected;
        }
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).selected) {
                return getItems().get(i);
            }
        }
        return selected;
    }

    /**
     * Greedy wrap: grows the line one character at a time and cuts once its width plus half the
     * text size exceeds maxWidth, keeping that character; the remainder forms the last line. Null
     * or empty text gives an empty list.
     */
    private List<String> wrapText(String label) {
        List<String> lines = new ArrayList<>();
        String line;
        if (label == null || label.length() == 0) {
            return lines;
        }
        int i, j;
        i = j = 0;
        float size;
        for (; i < label.length(); i++) {
            line = label.substring(j, i + 1);
            size = Utils.calcTextWidth(paint, line);
            size += (textSize / 2f);
            if (size > maxWidth) {
                lines.add(line);
                j = i + 1;
            }
        }

        if (j != label.length()) {
            lines.add(label.substring(j));
        }
        return lines;
    }

    public List<MarkerItem> getItems() {
        return adapter.getMarkers();
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public void draw(Canvas canvas) {
        if (getItems() == null) {
            return;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (markerRects != null) {
            markerRects.clear();
            infoRects.clear();
        }

        viewCenter[0] = viewPortHandler.contentLeft() / 2f + viewPortHandler.contentRight() / 2f;
        viewCenter[1] = viewPortHandler.contentTop() / 2f + viewPortHandler.contentBottom() / 2f;

        for (MarkerItem markerItem : getItems()) {
            drawMarker(canvas, markerItem);
        }
    }

    /**
     * Handles ACTION_UP only; tap squares are tested before boxes, so where they overlap the
     * marker is toggled and no info click is reported. Returns true when any rectangle was hit.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < markerRects.size(); i++) {
                RectF rect = markerRects.get(i);
                if (rect.contains(event.getX(), event.getY())) {
                    MarkerItem item = getItems().get(i);
                    toggleSelection(i);
                    if (listener != null) {
                        listener.onMarkerSelected(item);
                    }
                    return true;
                }
            }
            for (int i = 0; i < infoRects.size(); i++) {
                RectF rect = infoRects.get(i);
                if (rect.contains(event.getX(), event.getY())) {
                    MarkerItem item = getItems().get(i);
                    if (listener != null) {
                        listener.onMarkerInfoClicked(item);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public interface MarkerListener {
        void onMarkerSelected(MarkerItem item);

        void onMarkerInfoClicked(MarkerItem item);
    }
}
