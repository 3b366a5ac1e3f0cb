/*
 * Draws candlestick or OHLC-bar data for a combined chart, colouring flat candles by comparing
 * close with the entry's QuoteData preClose, and adds crosshair labels, high/low value text and
 * optional marker shapes. drawData is the entry point for each frame: it reads the Dk and Kp flags
 * from the chart's CandleChartAdapter, calls drawDataSet for every visible set, and in Dk mode
 * then calls collectBsRegions. drawDataSet fills the shared scratch arrays candleCoords and
 * bodyCoords with the current entry's pixel positions and also saves them in QuoteData.xochl.
 * drawBsMarker, drawBsTriangle and drawKpArrow read those arrays for that same entry, and
 * drawBsRegion reads xochl afterwards, so candles must be drawn before markers and regions.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义KlineCandleStickRenderer绘制正负股
 */
public class KlineCandleStickRenderer extends com.github.mikephil.charting.renderer.CandleStickRenderer {

    /**
     * Refreshed from the adapter in each drawData call when the chart is a KlineChartView; when
     * true, drawDataSet recomputes each entry's bsType and draws triangles, and drawData adds
     * filled regions after all candles.
     */
    private boolean isDkType;
    private Paint regionPaint = new Paint();
    private Paint bsTrianglePaint = new Paint();

    /**
     * Paint for drawKpArrow; its colour is set on every call, so nothing else needs to configure
     * it.
     */
    private Paint kpArrowPaint = new Paint();

    /**
     * Entry handled just before the current one in drawBsMarker; reset to null at the start of
     * every drawData so the first entry of a frame is compared with nothing.
     */
    private QuoteData previousBsData = null; // used for drawing triangle

    /**
     * Finished regions of consecutive entries, split where an entry carries a buy/sell marker;
     * both lists are recreated in each Dk drawData call before collectBsRegions fills them.
     */
    private ArrayList<ArrayList<CandleEntry>> bsRegions;
    private ArrayList<CandleEntry> currentRegion;

    /**
     * Refreshed from the adapter in each drawData call; when true each candle gets a drawKpArrow
     * call.
     */
    private boolean isKpType;
    /**
     * Scratch arrays reused for every entry: they hold value coordinates until pointValuesToPixel
     * converts them in place, after which they are pixel positions that the marker methods read
     * for the same entry.
     */
    private float[] candleCoords = new float[8];
    private float[] bodyCoords = new float[4];
    private float[] wickCoords = new float[4];
    private float[] openTickCoords = new float[4];
    private float[] closeTickCoords = new float[4];

    /**
     * Both are captured at the start of drawDataSet and stay valid for the rest of that data set's
     * pass.
     */
    private com.github.mikephil.charting.utils.Transformer transformer;
    private float phase;


    public KlineCandleStickRenderer(com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Nothing to allocate: the coordinate arrays are fields created once and refilled for each
     * entry.
     */
    @Override
    public void initBuffers() {
    }

    /**
     * Draws each entry in the visible index range either as a candle (wick segments plus body) or
     * as an OHLC bar, and in candle mode also triggers markers and the high/low labels.
     */
    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        float shadowWidth;
        float barSpace;
        float xPos = 0.0f, open = 0.0f, close = 0.0f, high = 0.0f, low = 0.0f;
        float preClose = 0.0f;
        boolean hasDrawHigh = false, hasDrawLow = false;
        transformer = mChart.getTransformer(dataSet.getAxisDependency());
        phase = mAnimator.getPhaseY();
        barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        // Computes the visible index range for this set; the loop below treats min + range as an
        // inclusive upper bound, so min 10 with range 49 draws indices 10 to 59.
        mXBounds.set(mChart, dataSet);
        shadowWidth = dataSet.getShadowWidth();
        mRenderPaint.setStrokeWidth(shadowWidth);
        float highest = dataSet.getYMax();
        float lowest = dataSet.getYMin();
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                CandleEntry e = dataSet.getEntryForIndex(j);
                if (e == null)
                    continue;
                // The cast requires every entry's data to be a QuoteData; preClose is read from it
                // and xochl written to it.
                QuoteData quoteData = (QuoteData) e.getData();
                xPos = e.getX();
                open = e.getOpen();
                close = e.getClose();
                high = e.getHigh();
                low = e.getLow();
                preClose = quoteData.preClose;
                if (showCandleBar) {
                    // calculate the shadow
                    candleCoords[0] = xPos;
                    candleCoords[2] = xPos;
                    candleCoords[4] = xPos;
                    candleCoords[6] = xPos;
                    // The four points form two segments for drawLines: high to the top of the body
                    // and low to the bottom, so the wick never crosses the body. With open 12 and
                    // close 10 the segments are high to 12 and low to 10; with open equal to close
                    // both segments end at open.
                    if (open > close) {
                        candleCoords[1] = high * phase;
                        candleCoords[3] = open * phase;
                        candleCoords[5] = low * phase;
                        candleCoords[7] = close * phase;
                    } else if (open < close) {
                        candleCoords[1] = high * phase;
                        candleCoords[3] = close * phase;
                        candleCoords[5] = low * phase;
                        candleCoords[7] = open * phase;
                    } else {
                        candleCoords[1] = high * phase;
                        candleCoords[3] = open * phase;
                        candleCoords[5] = low * phase;
                        candleCoords[7] = candleCoords[3];
                    }
                    // Converts all four points to pixels in place; each price was first multiplied
                    // by the animation phase, so phase 0.5 halves every price before conversion.
                    transformer.pointValuesToPixel(candleCoords);
                    // draw the shadow
                    if (dataSet.getShadowColorSameAsCandle()) {
                        // Rising and falling candles take the increasing or decreasing colour; a
                        // flat candle is coloured by close against preClose and is neutral only
                        // when those are equal too. Any colour left as COLOR_NONE falls back to
                        // the set's colour for index j.
                        if (open > close)
                            mRenderPaint.setColor(dataSet.getDecreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                        else if (open < close)
                            mRenderPaint.setColor(dataSet.getIncreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                        else if (close > preClose)
                            mRenderPaint.setColor(dataSet.getIncreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                        else if (close < preClose)
                            mRenderPaint.setColor(dataSet.getDecreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                        else
                            mRenderPaint.setColor(dataSet.getNeutralColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getNeutralColor());
                    } else {
                        // With a separate shadow colour every wick gets the same colour, whatever
                        // the direction of the candle.
                        mRenderPaint.setColor(dataSet.getShadowColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getShadowColor());
                    }
                    // STROKE is set here because the body step of the previous entry may have left
                    // the paint in FILL.
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    c.drawLines(candleCoords, mRenderPaint);

                    // In x units the body spans one step minus barSpace on each side: xPos 5 with
                    // barSpace 0.1 gives 4.6 to 5.4. Y runs from close to open, so after
                    // conversion index 1 holds the close pixel and index 3 the open pixel.
                    bodyCoords[0] = xPos - 0.5f + barSpace;
                    bodyCoords[1] = close * phase;
                    bodyCoords[2] = xPos + 0.5f - barSpace;
                    bodyCoords[3] = open * phase;
                    transformer.pointValuesToPixel(bodyCoords);

                    // Saves this entry's pixel positions in the order x, open, close, high, low;
                    // drawBsRegion reads them after all candles are drawn, so they match this
                    // frame's zoom and scroll.
                    quoteData.xochl = new float[]{candleCoords[0], bodyCoords[3], bodyCoords[1], candleCoords[1], candleCoords[5]};
                    // draw body differently for increasing and decreasing entry
                    if (open > close) {
                        mRenderPaint.setColor(dataSet.getDecreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                        mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                        // A filled body uses the full width; any other style is inset by
                        // shadowWidth on each side. For a falling candle the open pixel is the top
                        // edge, the close pixel the bottom.
                        if (dataSet.getDecreasingPaintStyle() == Paint.Style.FILL) {
                            c.drawRect(bodyCoords[0], bodyCoords[3], bodyCoords[2], bodyCoords[1], mRenderPaint);
                        } else {
                            c.drawRect(bodyCoords[0]+shadowWidth, bodyCoords[3], bodyCoords[2]-shadowWidth, bodyCoords[1], mRenderPaint);
                        }
                    } else if (open < close) {
                        mRenderPaint.setColor(dataSet.getIncreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                        mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                        if (dataSet.getIncreasingPaintStyle() == Paint.Style.FILL) {
                            // For a rising candle the close pixel is the top edge and the open
                            // pixel the bottom.
                            c.drawRect(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], mRenderPaint);
                        } else {
                            c.drawRect(bodyCoords[0]+shadowWidth, bodyCoords[1], bodyCoords[2]-shadowWidth, bodyCoords[3], mRenderPaint);
                        }
                    } else {
                        // A flat candle's body is a horizontal line at the shared price, coloured
                        // by the same preClose rule as its wick.
                        if (close > preClose) {
                            mRenderPaint.setColor(dataSet.getIncreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                        }
                        else if (close < preClose) {
                            mRenderPaint.setColor(dataSet.getDecreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                        }
                        else {
                            mRenderPaint.setColor(dataSet.getNeutralColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                    ? dataSet.getColor(j) : dataSet.getNeutralColor());
                        }
                        c.drawLine(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], mRenderPaint);
                    }
                    // bsType is reset to Normal first so a marker from an earlier frame does not
                    // persist; drawBsMarker sets Buy or Sell again only where bs starts or
                    // changes.
                    if (isDkType) {
                        ((QuoteData) e.getData()).bsType = QuoteData.BsType.Normal;
                        drawBsMarker(e, j, dataSet, c);
                    }
                    // Must run here, while candleCoords and bodyCoords still hold this entry's
                    // pixels.
                    if (isKpType) {
                        drawKpArrow(c, (QuoteData) e.getData());
                    }
                    if (dataSet.isDrawHighAndLowValue()) {
                        // Only the first drawn entry whose high equals the set's Y max is
                        // labelled, guarded by hasDrawHigh; the low label follows the same rule
                        // with the Y min.
                        if (e.getHigh() == highest) {
                            if (hasDrawHigh == false) {
                                hasDrawHigh = true;
                                String value;
                                // With a non-negative decimal count the value is rounded half up,
                                // so 3.5 with 0 decimals shows 4; a negative count prints the raw
                                // float.
                                if (dataSet.getHighAndLowDecimal() >= 0) {
                                    BigDecimal bigDecimal = new BigDecimal(highest);
                                    bigDecimal = bigDecimal.setScale(dataSet.getHighAndLowDecimal(), BigDecimal.ROUND_HALF_UP);
                                    value = bigDecimal.toString();
                                } else {
                                    value = String.valueOf(highest);
                                }
                                mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                                if (dataSet.isDrawHighAndLowLine()) {
                                    // With a leader line the label is anchored at the body's
                                    // horizontal centre and the high pixel; without one, at the
                                    // body's left edge.
                                    mHighLowPainter.drawHighValueAndLine(c, value, (bodyCoords[0] + bodyCoords[2]) / 2f, candleCoords[1], isLeft(e));
                                } else {
                                    mHighLowPainter.drawHighValue(c, value, bodyCoords[0], candleCoords[1]);
                                }

                            }
                        }
                        if (e.getLow() == lowest) {
                            if (hasDrawLow == false) {
                                hasDrawLow = true;
                                String value;
                                if (dataSet.getHighAndLowDecimal() >= 0) {
                                    BigDecimal bigDecimal = new BigDecimal(lowest);
                                    bigDecimal = bigDecimal.setScale(dataSet.getHighAndLowDecimal(), BigDecimal.ROUND_HALF_UP);
                                    value = bigDecimal.toString();
                                } else {
                                    value = String.valueOf(lowest);
                                }
                                mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                                if (dataSet.isDrawHighAndLowLine()) {
                                    // Mirrors the high label, anchored at the low pixel instead.
                                    mHighLowPainter.drawLowValueAndLine(c, value, (bodyCoords[0] + bodyCoords[2]) / 2f, candleCoords[5], isLeft(e));
                                } else {
                                    mHighLowPainter.drawLowValue(c, value, bodyCoords[0], candleCoords[5]);
                                }

                            }
                        }
                    }
                } else {
                    // Bar mode: a vertical line from high to low, an open tick reaching left from
                    // the centre and a close tick reaching right, each ending barSpace short of
                    // the half step.
                    wickCoords[0] = xPos;
                    wickCoords[1] = high * phase;
                    wickCoords[2] = xPos;
                    wickCoords[3] = low * phase;
                    openTickCoords[0] = xPos - 0.5f + barSpace;
                    openTickCoords[1] = open * phase;
                    openTickCoords[2] = xPos;
                    openTickCoords[3] = open * phase;
                    closeTickCoords[0] = xPos + 0.5f - barSpace;
                    closeTickCoords[1] = close * phase;
                    closeTickCoords[2] = xPos;
                    closeTickCoords[3] = close * phase;
                    transformer.pointValuesToPixel(wickCoords);
                    transformer.pointValuesToPixel(openTickCoords);
                    transformer.pointValuesToPixel(closeTickCoords);
                    // draw the ticks
                    if (open > close)
                        mRenderPaint.setColor(dataSet.getDecreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                    else if (open < close)
                        mRenderPaint.setColor(dataSet.getIncreasingColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                    else
                        mRenderPaint.setColor(dataSet.getNeutralColor() == com.github.mikephil.charting.utils.ColorTemplate.COLOR_NONE
                                ? dataSet.getColor(j) : dataSet.getNeutralColor());
                    // Unlike candle mode, a flat bar here is always neutral; preClose is not
                    // consulted.
                    c.drawLine(wickCoords[0], wickCoords[1], wickCoords[2], wickCoords[3], mRenderPaint);
                    c.drawLine(openTickCoords[0], openTickCoords[1], openTickCoords[2], openTickCoords[3], mRenderPaint);
                    c.drawLine(closeTickCoords[0], closeTickCoords[1], closeTickCoords[2], closeTickCoords[3], mRenderPaint);
                }
            } //for
    }

    /**
     * For each highlight on an enabled set, draws crosshair lines through the entry's pixel
     * position, or through the touch point when the set follows the motion event, then a price
     * label at the line's height and a time label at the bottom of the content.
     */
    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        for (com.github.mikephil.charting.highlight.Highlight high : indices) {
            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            // Entries outside the visible x range get no crosshair.
            if (!isInBoundsX(e, set))
                continue;
            float lowValue = e.getLow() * mAnimator.getPhaseY();
            float highValue = e.getHigh() * mAnimator.getPhaseY();
            com.github.mikephil.charting.utils.MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            float xPos = (float) pix.x;
            if (set.isXHighlightFollowMotionEvent()) {
                // A touch outside the content rectangle gives NaN for this coordinate instead of
                // the entry's pixel.
                xPos = high.isTouchXInside(mChart.getContentRect()) ? (high.getTouchX() - high.getTouchOffsetX()) : Float.NaN;
            }
            float yPos = (float) pix.y;
            // setDraw records x, which may already follow the touch, but y before the line below
            // can replace it, so the stored y is always the entry's own pixel.
            high.setDraw(xPos, yPos);
            if (set.isYHighlightFollowMotionEvent()) {
                yPos = high.isTouchYInside(mChart.getContentRect()) ? (high.getTouchY() - high.getTouchOffsetY()) : Float.NaN;
            }
            drawHighlightLines(c, xPos, yPos, set);
            float[] points = new float[]{xPos, yPos};
            // The crosshair pixel is turned back into left-axis values so the label shows the
            // value at the line's height, which may be the touch point rather than the entry.
            mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(points);
            String yLabel = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getYLabel(points[1]);
            float xLabelSize = getHighlightYLabelWidth(yLabel);
            // The price label goes to the left edge when the highlight is in the right half of the
            // content and to the right edge otherwise: with content width 800 and highlight x 500
            // it starts at offsetLeft.
            float xStart = high.getXPx() > mViewPortHandler.contentWidth() / 2f ? mViewPortHandler.offsetLeft() : mViewPortHandler.contentRight() - xLabelSize;
            drawHighlightYLabel(c, yLabel, xStart, yPos - mHighlightLabelHeight / 2f, set);

            String xLabel = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getXLabel(e);
            if (!TextUtils.isEmpty(xLabel)) {
                float xLabelWidth = getHighlightXLabelWidth(xLabel);
                // Centres the time label on the line but keeps it inside the chart: width 60 at x
                // 20 starts at 0; at x 990 on a 1000-wide chart it starts at 940.
                xStart = Math.min(Math.max(xPos - xLabelWidth / 2, 0.0f), mViewPortHandler.getChartWidth() - xLabelWidth);
                drawHighlightXLabel(c, xLabel, xStart, mViewPortHandler.contentBottom(), set);
            }
        }
    }

    /**
     * Decides whether this entry carries a buy/sell marker: the first entry of the frame is marked
     * whenever its bs is non-null, a later one only when both it and the previous entry have bs
     * and the values differ. A bs of "1" gives Buy and any other non-null value Sell; the entry is
     * then remembered and passed to drawBsTriangle.
     */
    private void drawBsMarker(CandleEntry e, int idx, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set, Canvas c) {
        // check whether the data changes compared to previous
        QuoteData data = (QuoteData) e.getData();
        if (previousBsData == null) {
            if (data.bs != null) {
                data.bsType = !data.bs.equals("1") ? QuoteData.BsType.Sell : QuoteData.BsType.Buy;
            }
        } else if (previousBsData.bs != null && data.bs != null && !data.bs.equals(previousBsData.bs)) {
            data.bsType = !data.bs.equals("1") ? QuoteData.BsType.Sell : QuoteData.BsType.Buy;
        }
        // Stored even when bs is null, so an entry following one with null bs gets no marker,
        // whatever its own bs.
        previousBsData = data;
        drawBsTriangle(data, c, idx);
    }

    /**
     * Draws the marker triangle from the current candle's pixels, skipping index 0 and unmarked
     * entries. Buy sits below the candle with its tip just under the low; Sell sits above with its
     * tip just over the high. A 10 px body gives arrowHeight 12.5, which is the base width, and a
     * base about 6.9 px (5/9 of it) plus one dp of padding beyond the tip.
     */
    private void drawBsTriangle(QuoteData data, Canvas c, int idx) {
        if (idx != 0 && data.bsType != QuoteData.BsType.Normal) {
            Log.d("KlineCandleStickRender", "drawBstriangle");
            float tipPrice = 0f, yPos, xPos;
            float arrowHeight = 0.5f + (bodyCoords[2] - bodyCoords[0]) * 1.2f;
            float padding = Utils.convertDpToPixel(1);

            if (data.bsType == QuoteData.BsType.Buy) {
                tipPrice = candleCoords[5] + padding;
                yPos = 5f * arrowHeight / 9f + tipPrice + padding;
                bsTrianglePaint.setColor(Color.parseColor("#ff8080"));
            } else if (data.bsType == QuoteData.BsType.Sell) {
                tipPrice = candleCoords[1] - padding;
                yPos = tipPrice - 5f * arrowHeight / 9f - padding;
                bsTrianglePaint.setColor(Color.parseColor("#4c97ff"));
            } else {
                yPos = 0f;
            }
            // The triangle is centred on the body's midpoint, shifted by half a pixel.
            xPos = 0.5f + (bodyCoords[2] + bodyCoords[0]) / 2f;
            Path path = new Path();
            path.moveTo(xPos, tipPrice);
            path.lineTo(xPos - arrowHeight / 2, yPos);
            path.lineTo(xPos + arrowHeight / 2, yPos);
            path.close();
            c.drawPath(path, bsTrianglePaint);
        }
    }

    /**
     * There are two types of buy/sell regions:
     * - buy region: filled with red; 1st point: first close, 2nd point: highest high, 3rd: the latest close
     * - sell region: filled with blue; 1st point: first close, 2nd point: lowest low; 3rd: the latest close
     */
    private void drawBsRegion(ArrayList<CandleEntry> region, Canvas c) {
        // A region needs at least two entries to form a triangle; a null, empty or one-entry
        // region draws nothing.
        if (region == null || region.size() <= 1)
            return;
        QuoteData startData = (QuoteData) region.get(0).getData();
        QuoteData endData = (QuoteData) region.get(region.size() - 1).getData();
        // Points come from the xochl pixels saved during drawDataSet: start and end use the close,
        // the middle point the extreme high or low.
        float[] startPoint = {startData.xochl[0], startData.xochl[2]};
        float[] compPoint, endPoint = {endData.xochl[0], endData.xochl[2]};

        // Only a Buy start takes the highest-high branch; any other bsType, including Normal for a
        // region that begins at the first visible entry, takes the lowest low.
        if (startData.bsType == QuoteData.BsType.Buy) {
            CandleEntry highestEntry = highestEntry(region);
            QuoteData highestData = (QuoteData) highestEntry.getData();
            compPoint = new float[] {highestData.xochl[0], highestData.xochl[3]};
            regionPaint.setColor(Color.parseColor("#7fff8080"));
        } else {
            CandleEntry lowestEntry = lowestEntry(region);
            QuoteData lowestData = (QuoteData) lowestEntry.getData();
            compPoint = new float[] {lowestData.xochl[0], lowestData.xochl[4]};
            regionPaint.setColor(Color.parseColor("#7f4c97ff"));
        }
        Path path = new Path();
        path.moveTo(startPoint[0], startPoint[1]);
        path.lineTo(compPoint[0], compPoint[1]);
        path.lineTo(endPoint[0], endPoint[1]);
        path.close();
        c.drawPath(path, regionPaint);
    }

    /**
     * Splits the visible entries into regions at each marked entry and then draws them. A marked
     * entry closes the current region and also opens the next, so it is shared: with visible
     * indices 0 to 5 and a marker at 3 the regions are 0..3 and 3..5. The last visible index
     * always closes a region and is checked first, so a marker there opens no new one; index 0 is
     * never a boundary.
     */
    private void collectBsRegions(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set) {
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            mXBounds.set(mChart, set);
            CandleEntry e = set.getEntryForIndex(j);
            if (e == null)
                continue;
            QuoteData data = (QuoteData) e.getData();
            currentRegion.add(e);
            if (j == mXBounds.range + mXBounds.min) {
                bsRegions.add(currentRegion);
                currentRegion = new ArrayList<>();
            } else if (j != 0 && data.bsType != QuoteData.BsType.Normal) {
                bsRegions.add(currentRegion);
                currentRegion = new ArrayList<>();
                currentRegion.add(e);   // add new buy/sell location point cases
            }
        }
        // Draws every region in bsRegions, which within one drawData call also keeps the regions
        // of data sets handled earlier.
        regionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        regionPaint.setStrokeWidth(3.0f);
        for (int k = 0; k < bsRegions.size(); k++) {
            drawBsRegion(bsRegions.get(k), c);
        }
    }

    /**
     * Draws a triangle for this entry's kpBs: -1 draws nothing, 1 gives a triangle below the
     * candle with its tip on the low pixel, and any other value one above it with its tip on the
     * high pixel. length is 1.2 times the body width plus half a pixel and serves as both height
     * and base width, with no padding, unlike drawBsTriangle.
     */
    private void drawKpArrow(Canvas c, QuoteData quoteData) {
        int kpSig = quoteData.kpBs;
        if (kpSig == -1) {
            return;
        }
        boolean isTop = kpSig == 1;
        kpArrowPaint.setColor(Color.parseColor(isTop ? "#ff7733" : "#4c97ff"));
        float length = 1.2f * (bodyCoords[2] - bodyCoords[0]) + 0.5f;
        float start, end;
        if (isTop) {
            start = candleCoords[5];
            end = start + length;
        } else {
            start = candleCoords[1];
            end = start - length;
        }
        float mid = 0.5f + (bodyCoords[2] + bodyCoords[0]) / 2f;
        Path path = new Path();
        path.moveTo(mid, start);
        path.lineTo(mid - length / 2, end);
        path.lineTo(mid + length / 2, end);
        path.close();
        c.drawPath(path, kpArrowPaint);
    }

    /**
     * There are two cases for 动态大师:
     * 1. 不完整买卖点可能出现在数据开头, 直接忽略
     * 2. 动态大师在开头可能出现多个买卖点（同向）, 统一以最新的位置为准
     */
    @Override
    public void drawData(Canvas c) {
        // Per-frame entry point: flags first, then every visible set, then the Dk regions on top.
        CandleData candleData = mChart.getCandleData();
        // Cleared before the null check so marker detection in each frame starts with no previous
        // entry.
        previousBsData = null;
        if (candleData == null)
            return;
        // The flags change only when the chart is a KlineChartView with a CandleChartAdapter;
        // otherwise they keep their last values, false at first.
        if (mChart instanceof KlineChartView && ((KlineChartView) mChart).getAdapter() instanceof CandleChartAdapter) {
            isDkType = ((CandleChartAdapter) ((KlineChartView) mChart).getAdapter()).isDkType();
            isKpType = ((CandleChartAdapter) ((KlineChartView) mChart).getAdapter()).isKpType();
        }

        for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
            if (!set.isVisible())
                continue;
            drawDataSet(c, set);
        }

        // 动态大师
        if (isDkType) {
            // Regions are built only after all sets are drawn, because they read the xochl pixels
            // written by drawDataSet and are painted over the candles.
            bsRegions = new ArrayList<>();
            currentRegion = new ArrayList<>();
            for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
                collectBsRegions(c, set);
            }
        }
    }

    /**
     * Returns the first entry with the greatest high, so ties keep the earlier entry; needs a
     * non-empty region, which drawBsRegion ensures.
     */
    private CandleEntry highestEntry(ArrayList<CandleEntry> region) {
        CandleEntry highestEntry = region.get(0);
        for (CandleEntry e : region) {
            if (e.getHigh() > highestEntry.getHigh()) {
                highestEntry = e;
            }
        }
        return highestEntry;
    }

    /**
     * Returns the first entry with the smallest low, starting from index 0 and comparing the rest;
     * same non-empty requirement.
     */
    private CandleEntry lowestEntry(ArrayList<CandleEntry> region) {
        CandleEntry lowestEntry = region.get(0);
        for (int i = 1; i < region.size(); i++) {
            if (region.get(i).getLow() < lowestEntry.getLow()) {
                lowestEntry = region.get(i);
            }
        }
        return lowestEntry;
    }

    /**
     * Writes each visible entry's high as text 5 dp above its transformed point, and its icon when
     * icons are enabled.
     */
    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;

        List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {

            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet))
                continue;

            applyValueTextStyle(dataSet);

            com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            mXBounds.set(mChart, dataSet);

            // Holds x,y pixel pairs for the indices from min to max, so pair j/2 belongs to entry
            // min + j/2.
            float[] positions = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);

            float yOffset = Utils.convertDpToPixel(5f);

            com.github.mikephil.charting.utils.MPPointF iconsOffset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

            for (int j = 0; j < positions.length; j += 2) {

                float x = positions[j];
                float y = positions[j + 1];

                // Positions increase in x, so the first one past the right edge ends this set;
                // points left of the content or outside y bounds are only skipped.
                if (!mViewPortHandler.isInBoundsRight(x))
                    break;

                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                    continue;

                int idx = j / 2;
                CandleEntry entry = dataSet.getEntryForIndex(mXBounds.min + idx);

                if (dataSet.isDrawValuesEnabled()) {
                    drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x, y - yOffset, dataSet.getValueTextColor(idx));
                }

                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                    Drawable icon = entry.getIcon();

                    Utils.drawImage(c, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
            }

            // iconsOffset was taken from the MPPointF pool and goes back after each set.
            com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset);
        }
    }

    /**
     * Nothing extra is drawn for candles.
     */
    @Override
    public void drawExtras(Canvas c) {
    }
}
