/*
 * Builds the colour and size sets that the stock charts and the widgets around them draw with, one
 * set per ThemeMode, and publishes the active set. ThemeBuilder first builds CommonStyle for the
 * mode and passes it to the factories that copy its base colours. It then runs the factories that
 * depend on the mode alone, and buildAreas derives the widget area objects and the extra fields
 * from the finished styles. setCurrent replaces the static current theme, and ThemeHolder.apply
 * then copies or re-points its own static fields, so widgets that read either place see the new
 * mode. Every style is a plain holder of mutable public ints and floats, and a value copied from
 * another field is not linked back to its source.
 */
package com.nortevio.stock.chart.theme;

import android.graphics.Color;
import android.graphics.Paint;

import com.nortevio.stock.chart.R;

/**
 * One instance holds one complete theme, and only ThemeBuilder.build fills it. A ChartTheme made
 * with the implicit public no-argument constructor has every reference field null, including
 * theme.
 */
public class ChartTheme {

    /**
     * Built from CommonStyle, then extended by buildAreas with the axis, grid-dash,
     * highlight-label and info colours. ThemeHolder.apply makes ThemeHolder.chartColors point at
     * this same object.
     */
    public ChartColors chartColors;
    public CommonStyle commonStyle;
    public TrendStyle trendStyle;
    public CandleStyle candleStyle;   // k线图样式
    /**
     * Holds two groups of fields. The factory sets the colour and width group, and only buildAreas
     * sets the tab-bar group from background to indicatorHeight.
     */
    public BarStyle barStyle;
    /**
     * ThemeHolder.apply exposes this object as ThemeHolder.avgMarker, so edits made through either
     * reference are seen by both.
     */
    public IndicatorStyle indicatorStyle;
    public TextStyle textStyle;       // 文本字样式
    public PanelStyle panelStyle;     // 面板样式panel
    public TooltipStyle tooltipStyle; // Tooltip
    public MarkerStyle markerStyle;   // 标记点
    public LabelStyle labelStyle;
    /**
     * Its up, down and flat colours come from CommonStyle's borderColor, lineColor and fillColor
     * rather than from literals.
     */
    public PriceLineStyle lineStyle;

    /**
     * The mode this theme was built with. buildAreas compares it with DARK, so any other value
     * gets the light variants.
     */
    public ThemeMode theme;

    // The areas the chart widgets colour themselves from, derived from the styles above.
    public PopupTheme popupTheme;
    /**
     * These stay null until buildAreas runs. ThemeHolder.apply dereferences popupTheme, tabColors,
     * containerTheme, tab and quoteColors, so apply only works on a theme that went through
     * ThemeBuilder.build.
     */
    public TabColors tabColors;
    public ContainerTheme containerTheme;
    public DetailPanel detailPanel;
    public TabStyle tab;
    public AxisStyle axis;
    public QuoteStyle quote;
    public QuoteColors quoteColors;
    public Palette colorPalette;

    /**
     * Starts in WHITE mode. The field is not final, and setCurrent swaps in a whole new
     * ChartTheme. Code that kept a reference to the old current theme, or to one of its style objects,
     * keeps using the old colours until it reads current again.
     */
    public static ChartTheme current = new ThemeBuilder(ThemeMode.WHITE).build();

    /**
     * Builds a fresh theme on every call, even when the mode equals the current one. A null mode
     * throws NullPointerException from the first switch in CommonStyleFactory.build before
     * current is reassigned, so the previous theme stays in place.
     */
    public static void setCurrent(ThemeMode mode) {
        // The new theme is assigned before apply runs, so apply and anything it starts already see
        // the new current.
        current = new ThemeBuilder(mode).build();
        // On the first call this also initialises ThemeHolder. Its static block applies current,
        // which is already the new theme, before this explicit call applies it again; apply only
        // assigns fields, so the repeat changes nothing.
        ThemeHolder.apply(current);
    }

    /**
     * Holds only the mode. Each build call returns a new ChartTheme that shares no style objects
     * with earlier ones.
     */
    static class ThemeBuilder {
        private ThemeMode theme;

        public ThemeBuilder(ThemeMode mode) {
            theme = mode;
        }

        public ChartTheme build() {
            ChartTheme chartTheme = new ChartTheme();
            chartTheme.theme = theme;
            // CommonStyle must be built first. The trend, candle, bar, indicator, chart-colour and
            // price-line factories dereference it inside their build methods, so with the field
            // still null they would throw NullPointerException.
            chartTheme.commonStyle = new CommonStyle.CommonStyleFactory(theme).build();

            chartTheme.trendStyle = new TrendStyle.TrendStyleFactory(theme, chartTheme.commonStyle).build();
            chartTheme.candleStyle = new CandleStyle.CandleStyleFactory(theme, chartTheme.commonStyle).build();
            chartTheme.barStyle = new BarStyle.BarStyleFactory(theme, chartTheme.commonStyle).build();
            chartTheme.indicatorStyle = new IndicatorStyle.IndicatorStyleFactory(theme, chartTheme.commonStyle).build();
            chartTheme.chartColors = new ChartColors.ChartColorsFactory(theme, chartTheme.commonStyle).build();
            // Text, label, panel, tooltip and marker styles depend on the mode alone, so their
            // order among themselves does not matter.
            chartTheme.textStyle = new TextStyle.TextStyleFactory(theme).build();
            chartTheme.labelStyle = new LabelStyle.LabelStyleFactory(theme).build();
            chartTheme.panelStyle = new PanelStyle.PanelStyleFactory(theme).build();
            chartTheme.tooltipStyle = new TooltipStyle.TooltipStyleFactory(theme).build();
            chartTheme.markerStyle = new MarkerStyle.MarkerStyleFactory(theme).build();
            chartTheme.lineStyle = new PriceLineStyle.PriceLineStyleFactory(theme, chartTheme.commonStyle).build();
            // buildAreas has to come last. It writes into barStyle, indicatorStyle and chartColors
            // and copies values such as indicatorStyle.textColor that their factories set; run
            // earlier, it would hit null styles or copy zeros.
            buildAreas(chartTheme);
            return chartTheme;
        }
    }

    /**
     * Every factory switches on this value. A new constant would leave most colours at 0 (fully
     * transparent), because most factories have no case for it, so each switch would need a case.
     */
    public enum ThemeMode {
        DARK, // 夜间模式
        WHITE // 日间模式
    }

    /**
     * Base palette per mode. The derived factories copy its ints when they build, so a later
     * change to a CommonStyle field does not reach styles that were already built.
     */
    public static class CommonStyle {
        public int background;
        /**
         * remindIcon and landscapeIcon hold drawable resource ids, not colours; both modes use the
         * same two drawables.
         */
        public int remindIcon;
        public int landscapeIcon;

        /**
         * Equals background in both modes. The derived styles, buildAreas and ThemeHolder.apply
         * read backgroundAlt and never background, so this is the field that recolours chart
         * backgrounds.
         */
        public int backgroundAlt;
        public int borderColor;
        public int upColor;
        public int textColor;
        public int downColor;
        public int fillColor;
        public int lineColor;

        /**
         * Keeps the mode until build is called. Each build call returns a fresh CommonStyle.
         */
        static class CommonStyleFactory {
            private ThemeMode theme;

            public CommonStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            public CommonStyle build() {
                CommonStyle style = new CommonStyle();
                switch (theme) {
                    case WHITE:
                        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException otherwise. A malformed literal anywhere in
                        // these factories therefore fails the static initialisation of current.
                        style.background = Color.parseColor("#ffffff");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.landscapeIcon = R.drawable.quote_img_to_landscape;
                        style.backgroundAlt = Color.parseColor("#ffffff");
                        // PriceLineStyle.upColor takes this value in both modes, so in white mode
                        // that colour is #e6e6e6.
                        style.borderColor = Color.parseColor("#e6e6e6");
                        // In white mode this value also feeds TrendStyle.lineColor,
                        // ChartColors.upColor and IndicatorStyle.highlightColor, and in both modes
                        // it feeds buildAreas' indicatorStyle.upColor. Changing it recolours all
                        // of them.
                        style.upColor = Color.parseColor("#E63535");
                        // White mode copies this into TrendStyle.downColor and
                        // ChartColors.downColor, and dark mode copies it into
                        // IndicatorStyle.lineColorAlt.
                        style.textColor = Color.parseColor("#98A0B3");
                        // White mode copies this into TrendStyle.upColor and
                        // ChartColors.flatColor, and buildAreas copies it into
                        // indicatorStyle.downColor in both modes.
                        style.downColor = Color.parseColor("#12b33a");
                        // fillColor and lineColor feed CandleStyle's downStrokeColor and
                        // upStrokeColor and PriceLineStyle's flatColor and downColor in both
                        // modes.
                        style.fillColor = Color.parseColor("#fafafa");
                        style.lineColor = Color.parseColor("#e6e6e6");
                        break;
                    // Sets the same fields as the white case in a different order; only the colour
                    // values differ.
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.landscapeIcon = R.drawable.quote_img_to_landscape;
                        style.borderColor = Color.parseColor("#12141f");
                        style.backgroundAlt = Color.parseColor("#1a1e2e");
                        style.upColor = Color.parseColor("#ff8080");
                        style.textColor = Color.parseColor("#cccccc");
                        style.downColor = Color.parseColor("#59b370");
                        style.fillColor = Color.parseColor("#1a1e2e");
                        style.lineColor = Color.parseColor("#323a59");
                        break;
                    default:
                        style.background = Color.parseColor("#161616");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.landscapeIcon = R.drawable.quote_img_to_landscape_black;
                        style.backgroundAlt = Color.parseColor("#11151a");
                        style.upColor = Color.parseColor("#e02f30");
                        style.textColor = Color.WHITE;
                        style.downColor = Color.parseColor("#00af50");
                        break;
                }
                return style;
            }
        }
    }

    /**
     * Built from the mode plus CommonStyle. Some fields copy common colours and the rest are
     * literals chosen per mode.
     */
    public static class TrendStyle {

        public int background;
        public int axisColor;
        public int textColor;
        public int fillColor;
        public int strokeColor;
        public int strokeAltColor;
        public int lineColor;

        public int upColor;
        public int downColor;

        public int highlightColor;
        public int highlightAltColor;
        public int accentColor;
        public int fillAltColor;
        public int lineStrokeColor;

        /**
         * Set after the switch, so both modes share Paint.Style.FILL.
         */
        public Paint.Style paintStyle;

        static class TrendStyleFactory {
            private ThemeMode theme;
            private CommonStyle commonStyle;

            public TrendStyleFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public TrendStyle build() {
                TrendStyle style = new TrendStyle();
                switch (theme) {
                    case WHITE:
                        style.background = commonStyle.backgroundAlt;
                        style.axisColor = Color.parseColor("#999999");
                        style.textColor = Color.parseColor("#8C9295");

                        // One local feeds strokeColor and strokeAltColor, so the two always match
                        // in white mode. The dark case does the same with fillColor, which makes
                        // fill, stroke and alternate stroke all #12141f.
                        int lineColor = Color.parseColor("#e6e6e6");
                        style.fillColor = Color.parseColor("#ffffff");
                        style.strokeColor = lineColor;
                        style.strokeAltColor = lineColor;
                        style.lineColor = commonStyle.upColor;

                        // White mode copies CommonStyle.downColor into upColor and
                        // CommonStyle.textColor into downColor, so editing either common colour
                        // changes these as well.
                        style.upColor = commonStyle.downColor;
                        style.downColor = commonStyle.textColor;

                        style.fillAltColor = Color.parseColor("#ffffff");
                        style.highlightColor = Color.parseColor("#007AFF");
                        style.accentColor = Color.parseColor("#ffffff");
                        // This literal is in #AARRGGBB form: the leading byte 8f (143 of 255) is
                        // alpha. The result is the blue of highlightColor drawn about 56% opaque.
                        style.highlightAltColor = Color.parseColor("#8f007AFF");
                        style.lineStrokeColor = Color.parseColor("#999999");
                        break;
                    case DARK:
                        style.background = commonStyle.backgroundAlt;
                        style.axisColor = Color.parseColor("#999999");
                        style.textColor = Color.parseColor("#666666");

                        int fillColor = Color.parseColor("#12141f");
                        style.fillColor = fillColor;
                        style.strokeColor = fillColor;
                        style.strokeAltColor = fillColor;
                        // This literal has the same value as dark CommonStyle.upColor but is not
                        // read from it, so changing one leaves the other as it is.
                        style.lineColor = Color.parseColor("#ff8080");

                        style.upColor = Color.parseColor("#59b370");
                        style.downColor = Color.parseColor("#999999");

                        style.fillAltColor = Color.parseColor("#161826");
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.accentColor = Color.parseColor("#f2f2f2");
                        style.highlightAltColor = Color.parseColor("#ff8080");
                        style.lineStrokeColor = Color.parseColor("#cccccc");
                        break;
                    default:
                        return style;
                }

                style.paintStyle = Paint.Style.FILL;
                return style;
            }
        }
    }

    /**
     * Built from the mode plus CommonStyle. The shared tail after the switch sets the stroke
     * colours and the fixed sizes.
     */
    public static class CandleStyle {

        public int background;
        public int fillColor;
        public int borderColor;
        public int textSize;

        public int upColor;
        public int downColor;
        public int lineColor;
        public int strokeWidth;
        public int barWidth;

        public int upStrokeColor;
        public int downStrokeColor;

        static class CandleStyleFactory {
            private ThemeMode theme;
            private CommonStyle commonStyle;

            public CandleStyleFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public CandleStyle build() {
                CandleStyle style = new CandleStyle();
                switch (theme) {
                    case WHITE:
                        style.background = commonStyle.backgroundAlt;
                        style.fillColor = commonStyle.backgroundAlt;
                        style.borderColor = Color.parseColor("#262D40");
                        style.upColor = Color.parseColor("#007AFF");
                        style.downColor = Color.parseColor("#007AFF");
                        // #ffdddddd is in #AARRGGBB form with alpha ff, so the colour is a fully
                        // opaque light grey.
                        style.lineColor = Color.parseColor("#ffdddddd");
                        break;
                    case DARK:
                        style.background = commonStyle.backgroundAlt;
                        style.fillColor = commonStyle.backgroundAlt;
                        style.borderColor = Color.parseColor("#999999");
                        style.upColor = Color.parseColor("#ff8080");
                        style.downColor = Color.parseColor("#ff8080");
                        style.lineColor = Color.parseColor("#12141f");
                        break;
                    default:
                        return style;
                }

                // The shared tail for both modes. The stroke colours come from CommonStyle's
                // lineColor and fillColor, and strokeWidth 1, barWidth 2 and textSize 13 are the
                // same in every mode.
                style.upStrokeColor = commonStyle.lineColor;
                style.downStrokeColor = commonStyle.fillColor;
                style.strokeWidth = 1;
                style.barWidth = 2;
                style.textSize = 13;
                return style;
            }
        }
    }

    public static class BarStyle {
        // the indicator tab bar
        public int background;
        public int dividerColor;
        public float dividerHeight;
        public int selectedTextColor;
        public int unselectedTextColor;
        public int selectedFillColor;
        public int indicatorColor;
        public float indicatorHeight;

        public int upColor;
        public int downColor;
        public int gridColor;
        public int lineColor;
        public int highlightColor;

        public int textColor;
        public int strokeWidth;
        public int barWidth;

        static class BarStyleFactory {
            private ThemeMode theme;
            private CommonStyle commonStyle;

            public BarStyleFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public BarStyle build() {
                BarStyle style = new BarStyle();
                switch (theme) {
                    case WHITE:
                        // Up and down both take backgroundAlt. In each mode they therefore equal
                        // each other and the chart background, for example #1a1e2e in dark mode.
                        style.upColor = commonStyle.backgroundAlt;
                        style.downColor = commonStyle.backgroundAlt;
                        style.gridColor = Color.parseColor("#262D40");
                        style.lineColor = Color.parseColor("#007AFF");

                        style.highlightColor = Color.parseColor("#007AFF");
                        style.textColor = Color.parseColor("#ffdddddd");
                        break;
                    case DARK:
                        style.upColor = commonStyle.backgroundAlt;
                        style.downColor = commonStyle.backgroundAlt;
                        style.gridColor = Color.parseColor("#999999");
                        style.lineColor = Color.parseColor("#ff8080");
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.textColor = Color.parseColor("#12141f");
                        break;
                    default:
                        return style;
                }
                // strokeWidth and barWidth are fixed for both modes. The tab-bar fields stay 0
                // here until buildAreas sets them.
                style.strokeWidth = 2;
                style.barWidth = 1;
                return style;
            }
        }
    }

    public static class IndicatorStyle {
        // the highlight marker of the minute chart
        public int timeColor;
        /**
         * timeColor through flatColor stay 0 after the factory. buildAreas fills them, partly by
         * copying textColor, titleColor, lineColor and background set below.
         */
        public int labelColor;
        public int strokeColor;
        public int solidColor;
        public int upColor;
        public int downColor;
        public int flatColor;

        public int background;
        public int lineColor;
        public int textColor;
        public int titleColor;
        public int highlightColor;
        public int lineColorAlt;

        public int strokeWidth;

        static class IndicatorStyleFactory {

            private ThemeMode theme;
            private CommonStyle commonStyle;

            public IndicatorStyleFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public IndicatorStyle build() {
                IndicatorStyle style = new IndicatorStyle();
                switch (theme) {
                    case WHITE:
                        style.background = Color.parseColor("#fafafa");
                        style.lineColor = Color.parseColor("#80b5ff");
                        style.textColor = Color.parseColor("#0A1428");
                        style.titleColor = Color.parseColor("#596E98");
                        // highlightColor follows CommonStyle.upColor in both modes: #E63535 in
                        // white and #ff8080 in dark.
                        style.highlightColor = commonStyle.upColor;
                        style.lineColorAlt = Color.parseColor("#0A1428");
                        break;
                    case DARK:
                        style.background = Color.parseColor("#323a59");
                        style.lineColor = Color.parseColor("#475280");
                        style.textColor = Color.parseColor("#999999");
                        style.titleColor = Color.parseColor("#999999");
                        style.highlightColor = commonStyle.upColor;
                        style.lineColorAlt = commonStyle.textColor;
                        break;
                    default:
                        return style;
                }
                style.strokeWidth = commonStyle.downColor;
                return style;
            }
        }
    }

    public static class ChartColors {
        // the minute and volume charts
        public int backgroundColor;
        public int axisLineColor;
        public int xAxisTextColor;
        public int yAxisTextColor;
        public int gridDashColor;
        public int secondaryLineColor;
        public int highlightLabelColor;
        public int highlightLabelBgColor;
        /**
         * A drawable resource id chosen per mode by buildAreas, not a colour.
         */
        public int priceFillDrawable;
        // the event markers of the minute chart
        public int markerColor;
        public int infoTextColor;
        public int infoStrokeColor;
        public int infoFillColor;

        public int background;

        public int upColor;
        public int downColor;
        public int flatColor;
        public int gridColor;
        public int lineColor;

        public int fillColor;
        public int axisColor;
        public int maskColor;
        public int priceLineColor;
        public int selectedColor;
        public int highlightColor;
        public int accentColor;
        /**
         * A drawable resource id, not a colour; each mode picks its own price-line background.
         */
        public int priceLineRes;
        public int markColor;
        public int textColor;
        public int fallColor;
        public int gridLineColor;
        public int crossColor;
        public int translucentColor;// 半透明颜色

        static class ChartColorsFactory {

            private ThemeMode theme;
            private CommonStyle commonStyle;

            public ChartColorsFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public ChartColors build() {
                ChartColors chartColors = new ChartColors();
                switch (theme) {
                    case WHITE:
                        chartColors.background = commonStyle.backgroundAlt;
                        chartColors.upColor = commonStyle.upColor;
                        // White mode takes downColor from CommonStyle.textColor and flatColor from
                        // CommonStyle.downColor, so those common colours also drive these two
                        // fields.
                        chartColors.downColor = commonStyle.textColor;
                        chartColors.flatColor = commonStyle.downColor;
                        chartColors.gridColor = Color.parseColor("#8C9295");

                        chartColors.fillColor = Color.parseColor("#ffffff");
                        // One value feeds lineColor, axisColor and maskColor, so the three stay
                        // equal within a mode: #e5e5e5 in white and #12141f in dark.
                        int gridColor = Color.parseColor("#e5e5e5");
                        chartColors.lineColor = gridColor;
                        chartColors.axisColor = gridColor;
                        chartColors.maskColor = gridColor;
                        chartColors.priceLineColor = Color.parseColor("#007AFF");
                        chartColors.selectedColor = Color.parseColor("#ffffff");
                        chartColors.highlightColor = Color.parseColor("#8f007AFF");
                        chartColors.accentColor = Color.parseColor("#007AFF");
                        chartColors.priceLineRes = R.drawable.bg_white_price_line;
                        chartColors.markColor = Color.parseColor("#DCB501");
                        chartColors.textColor = Color.parseColor("#98A0B3");
                        break;
                    case DARK:
                        chartColors.background = commonStyle.backgroundAlt;
                        chartColors.upColor = Color.parseColor("#999999");
                        chartColors.downColor = Color.parseColor("#999999");
                        chartColors.flatColor = Color.parseColor("#999999");
                        chartColors.gridColor = Color.parseColor("#666666");

                        chartColors.fillColor = Color.parseColor("#161826");
                        // This reuses the gridColor local declared in the WHITE case. A switch
                        // body is one block, so the name is in scope here, and this assignment
                        // gives it a value before the DARK case reads it.
                        gridColor = Color.parseColor("#12141f");
                        chartColors.lineColor = gridColor;
                        chartColors.axisColor = gridColor;
                        chartColors.maskColor = gridColor;
                        chartColors.priceLineColor = Color.parseColor("#ff8080");
                        chartColors.selectedColor = Color.parseColor("#f2f2f2");
                        chartColors.highlightColor = Color.parseColor("#ff8080");
                        chartColors.accentColor = Color.parseColor("#8fa8cc");
                        chartColors.priceLineRes = R.drawable.bg_dark_price_line;
                        chartColors.markColor = Color.parseColor("#ff8080");
                        chartColors.textColor = Color.parseColor("#475280");
                        break;
                    default:
                        return chartColors;
                }
                // A mode-independent tail: gridLineColor, fallColor, crossColor and
                // translucentColor are the same in white and dark.
                chartColors.gridLineColor = Color.parseColor("#3B4152");
                chartColors.fallColor = Color.parseColor("#E63535");
                chartColors.crossColor = Color.parseColor("#007AFF");

                // #A0FFFFFF is white with alpha A0, which is 160 of 255 or about 63% opaque.
                chartColors.translucentColor = Color.parseColor("#A0FFFFFF");
                return chartColors;
            }


        }
    }

    public static class TextStyle {
        public int background;
        public int textColor;
        public int textSize;

        static class TextStyleFactory {
            private ThemeMode theme;

            public TextStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            public TextStyle build() {
                TextStyle style = new TextStyle();
                switch (theme) {
                    case WHITE:
                        style.background = Color.parseColor("#ffffff");
                        style.textColor = Color.parseColor("#0A1428");
                        break;
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.textColor = Color.parseColor("#999999");
                        break;
                    default:
                        return style;
                }
                // Set after the switch, so both modes get a textSize of 11.
                style.textSize = 11;
                return style;
            }
        }
    }

    public static class PanelStyle {
        public int background;
        public int titleColor;
        public int textColor;
        public int borderColor;
        public int lineColor;

        static class PanelStyleFactory {
            private ThemeMode theme;

            public PanelStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            public PanelStyle build() {
                PanelStyle style = new PanelStyle();
                // Covers both enum constants and falls out of the switch to return the filled
                // style.
                switch (theme) {
                    case WHITE:
                        style.background = Color.parseColor("#ffffff");
                        style.titleColor = Color.parseColor("#0A1428");
                        style.textColor = Color.parseColor("#61697E");
                        style.borderColor = Color.parseColor("#EDEFF3");
                        style.lineColor = Color.parseColor("#98A0B3");
                        break;
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.titleColor = Color.parseColor("#999999");
                        style.textColor = Color.parseColor("#999999");
                        style.borderColor = Color.parseColor("#12141f");
                        style.lineColor = Color.parseColor("#e6e6e6");
                        break;
                }
                return style;
            }
        }
    }

    public static class TooltipStyle {
        public int backgroundColor;
        public int borderColor;
        public int titleColor;
        public int textColor;

        static class TooltipStyleFactory {
            private ThemeMode theme;

            public TooltipStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            /**
             * Each build returns a new TooltipStyle whose four colours are set per mode.
             */
            public TooltipStyle build() {
                TooltipStyle style = new TooltipStyle();
                switch (theme) {
                    case WHITE:
                        style.backgroundColor = Color.parseColor("#ffffff");
                        style.borderColor = Color.parseColor("#F5F6FA");
                        style.textColor = Color.parseColor("#61697E");
                        style.titleColor = Color.parseColor("#0A1428");
                        break;
                    case DARK:
                        style.backgroundColor = Color.parseColor("#323a59");
                        style.borderColor = Color.parseColor("#344368");
                        style.textColor = Color.parseColor("#cccccc");
                        style.titleColor = Color.parseColor("#ff8080");
                        break;
                }
                return style;
            }
        }
    }

    public static class MarkerStyle {
        public int fillColor;
        public int strokeColor;

        static class MarkerStyleFactory {
            private ThemeMode theme;

            public MarkerStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            public MarkerStyle build() {
                MarkerStyle style = new MarkerStyle();
                switch (theme) {
                    // Both labels fall through to one body, so marker colours are identical in the
                    // two modes. Both literals carry alpha FF and are fully opaque.
                    case WHITE:
                    case DARK:
                        style.fillColor = Color.parseColor("#FFF44849");
                        style.strokeColor = Color.parseColor("#FF162641");
                        break;
                }
                return style;
            }
        }
    }

    public static class LabelStyle {
        public int background;
        public int textColor;
        public int borderColor;

        static class LabelStyleFactory {
            private ThemeMode theme;

            public LabelStyleFactory(ThemeMode theme) {
                this.theme = theme;
            }

            public LabelStyle build() {
                LabelStyle style = new LabelStyle();
                // Background, text and border colours are set per mode.
                switch (theme) {
                    case WHITE:
                        style.background = Color.parseColor("#ffffff");
                        style.textColor = Color.parseColor("#8C9295");
                        style.borderColor = Color.parseColor("#0A1428");
                        break;
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.textColor = Color.parseColor("#cccccc");
                        style.borderColor = Color.parseColor("#999999");
                        break;
                }
                return style;
            }
        }
    }

    public static class PriceLineStyle {
        public float width;
        public int lineColor;
        public int dotColor;
        public int gridColor;
        public int highlightColor;
        public int upColor;
        public int downColor;
        public int flatColor;

        static class PriceLineStyleFactory {
            private ThemeMode theme;
            private CommonStyle commonStyle;

            public PriceLineStyleFactory(ThemeMode theme, CommonStyle commonStyle) {
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public PriceLineStyle build() {
                PriceLineStyle style = new PriceLineStyle();
                switch (theme) {
                    case WHITE:
                        // width is set to 0.5f in each case, so both modes draw the same
                        // thickness.
                        style.width = 0.5f;
                        // In white mode the line takes backgroundAlt, so it has the same colour as
                        // the chart background, #ffffff.
                        style.lineColor = commonStyle.backgroundAlt;
                        style.dotColor = Color.parseColor("#f2f2f2");

                        int gridAndHighlightColor = Color.parseColor("#999999");
                        style.gridColor = gridAndHighlightColor;
                        style.highlightColor = gridAndHighlightColor;
                        break;
                    case DARK:
                        style.width = 0.5f;
                        style.lineColor = Color.parseColor("#323a59");
                        style.dotColor = Color.parseColor("#323a59");

                        style.gridColor = Color.parseColor("#999999");
                        style.highlightColor = Color.parseColor("#cccccc");
                        break;
                    default:
                        return style;
                }
                // The tail for both modes: up, down and flat take CommonStyle's borderColor,
                // lineColor and fillColor. In white mode that gives #e6e6e6, #e6e6e6 and #fafafa.
                style.upColor = commonStyle.borderColor;
                style.downColor = commonStyle.lineColor;
                style.flatColor = commonStyle.fillColor;
                return style;
            }
        }
    }

    /**
     * Fills the widget areas from the styles already built: white mode on light backgrounds,
     * dark mode on the dark ones.
     */
    static void buildAreas(ChartTheme t) {
        // Any mode other than DARK counts as light here.
        boolean dark = t.theme == ThemeMode.DARK;
        CommonStyle c = t.commonStyle;
        // text, textLight and divider are the per-mode base values reused below. For example,
        // divider is #12141f in dark mode and #e6e6e6 in white, and it feeds the bar, axis line,
        // info stroke, popup, tab, container and detail dividers.
        int text = dark ? Color.parseColor("#999999") : Color.parseColor("#333333");
        int textLight = dark ? Color.parseColor("#666666") : Color.parseColor("#8C9295");
        int divider = dark ? Color.parseColor("#12141f") : Color.parseColor("#e6e6e6");
        // accent is one red for both modes. It feeds the selected tab text, the tab indicators and
        // the chart marker colour.
        int accent = Color.parseColor("#F44849");

        // Fills the tab-bar group of BarStyle that its factory leaves at 0. The selected and
        // unselected colours are later read by ThemeHolder.IndexTabColors.
        t.barStyle.background = c.backgroundAlt;
        t.barStyle.dividerColor = divider;
        t.barStyle.dividerHeight = 1f;
        t.barStyle.selectedTextColor = accent;
        t.barStyle.unselectedTextColor = textLight;
        t.barStyle.selectedFillColor = c.backgroundAlt;
        t.barStyle.indicatorColor = accent;
        t.barStyle.indicatorHeight = 2f;

        // These four are copies of values the indicator factory set, not links. A later change to
        // textColor, titleColor, lineColor or background leaves them unchanged.
        t.indicatorStyle.timeColor = t.indicatorStyle.textColor;
        t.indicatorStyle.labelColor = t.indicatorStyle.titleColor;
        t.indicatorStyle.strokeColor = t.indicatorStyle.lineColor;
        t.indicatorStyle.solidColor = t.indicatorStyle.background;
        // Up and down follow CommonStyle, while flat uses the mode's text colour: #999999 in dark
        // mode and #333333 in white.
        t.indicatorStyle.upColor = c.upColor;
        t.indicatorStyle.downColor = c.downColor;
        t.indicatorStyle.flatColor = text;

        ChartColors cc = t.chartColors;
        cc.backgroundColor = c.backgroundAlt;
        cc.axisLineColor = divider;
        cc.xAxisTextColor = textLight;
        cc.yAxisTextColor = textLight;
        // Each ternary picks the dark value first and the light value second. secondaryLineColor
        // and highlightLabelColor do not depend on the mode.
        cc.gridDashColor = dark ? Color.parseColor("#475280") : Color.parseColor("#cccccc");
        cc.secondaryLineColor = Color.parseColor("#ff8080");
        cc.highlightLabelColor = Color.parseColor("#ffffff");
        cc.highlightLabelBgColor = dark ? Color.parseColor("#ff8080") : Color.parseColor("#8f007AFF");
        // Picks a drawable resource id by mode, the same way chartColors.priceLineRes is picked in
        // the factory.
        cc.priceFillDrawable = dark ? R.drawable.chart_price_fill_dark : R.drawable.chart_price_fill;
        cc.markerColor = accent;
        cc.infoTextColor = text;
        cc.infoStrokeColor = divider;
        cc.infoFillColor = c.backgroundAlt;

        // Each area object is created fresh per build, so two themes never share one.
        // ThemeHolder.apply reads popupTheme's textColor, borderColor and backgroundColor.
        t.popupTheme = new PopupTheme();
        t.popupTheme.background = c.backgroundAlt;
        t.popupTheme.backgroundColor = c.backgroundAlt;
        t.popupTheme.textColor = text;
        t.popupTheme.dividerColor = divider;
        t.popupTheme.borderColor = divider;
        t.popupTheme.borderWidth = 1f;

        // midColor takes the divider and bottomColor the accent. offsetDp 0 and lineHeight 2 are
        // the same in both modes.
        t.tabColors = new TabColors();
        t.tabColors.backgroundColor = c.backgroundAlt;
        t.tabColors.selectedTextColor = accent;
        t.tabColors.normalTextColor = textLight;
        t.tabColors.midColor = divider;
        t.tabColors.bottomColor = accent;
        t.tabColors.offsetDp = 0f;
        t.tabColors.lineHeight = 2f;

        // ThemeHolder.apply copies dividerColor into ColorPalette.dividerColor and
        // BigOrderColors.lineColor, and copies backgroundColor into TabColors.containerBackground.
        t.containerTheme = new ContainerTheme();
        t.containerTheme.backgroundColor = c.backgroundAlt;
        t.containerTheme.dividerColor = divider;
        t.containerTheme.dividerHeight = 1f;

        t.detailPanel = new DetailPanel();
        t.detailPanel.dividerColor = divider;

        t.tab = new TabStyle();
        t.tab.selectedTextColor = accent;
        t.tab.normalTextColor = textLight;
        t.tab.selectedBgColor = c.backgroundAlt;
        // normalBgColor is the only tab colour that gets its own per-mode literal; the other three
        // reuse accent, textLight and backgroundAlt.
        t.tab.normalBgColor = dark ? Color.parseColor("#161826") : Color.parseColor("#f5f5f5");

        t.axis = new AxisStyle();
        t.axis.labelBackgroundColor = c.backgroundAlt;

        t.quote = new QuoteStyle();
        t.quote.defaultTextColor = text;

        t.quoteColors = new QuoteColors();
        // Rise and fall are the same in both modes, and only flatColor follows the mode. In dark
        // mode flatColor is #999999, equal to Quote.colors.flatColor; in white mode it is #333333.
        t.quoteColors.riseColor = Color.parseColor("#F44849");
        t.quoteColors.fallColor = Color.parseColor("#1DB56C");
        t.quoteColors.flatColor = text;

        t.colorPalette = new Palette();
        t.colorPalette.text = text;
    }

    /**
     * buildAreas sets both background and backgroundColor to backgroundAlt. ThemeHolder.apply
     * reads backgroundColor, borderColor and textColor.
     */
    public static class PopupTheme {
        public int background;
        public int backgroundColor;
        public int textColor;
        public int dividerColor;
        public int borderColor;
        public float borderWidth;
    }

    /**
     * ThemeHolder.apply copies bottomColor into both its TabColors.indicatorColor and
     * ContainerTheme.accentColor.
     */
    public static class TabColors {
        public int backgroundColor;
        public int selectedTextColor;
        public int normalTextColor;
        public int midColor;
        public int bottomColor;
        public float offsetDp;
        public float lineHeight;
    }

    public static class ContainerTheme {
        public int backgroundColor;
        public int dividerColor;
        public float dividerHeight;
    }

    /**
     * Holds only the divider colour, set by buildAreas.
     */
    public static class DetailPanel {
        public int dividerColor;
    }

    /**
     * ThemeHolder.apply reads only normalTextColor from here, and uses it as
     * BigOrderColors.hintColor.
     */
    public static class TabStyle {
        public int selectedTextColor;
        public int normalTextColor;
        public int selectedBgColor;
        public int normalBgColor;
    }

    /**
     * Set by buildAreas to backgroundAlt.
     */
    public static class AxisStyle {
        public int labelBackgroundColor;
    }

    public static class QuoteStyle {
        public int defaultTextColor;
    }

    /**
     * ThemeHolder.apply maps rise to ColorPalette.buyColor, fall to sellColor and flat to both
     * neutral colours.
     */
    public static class QuoteColors {
        public int riseColor;
        public int fallColor;
        public int flatColor;
    }

    /**
     * Holds the mode's text colour, #999999 dark or #333333 white.
     */
    public static class Palette {
        public int text;
    }

    /** Colours of rising, falling and unchanged prices, the same in every mode. */
    public static class Quote {
        /**
         * Created once, when Quote is first used, and never reassigned. setCurrent does not touch
         * it, but its int fields are not final, so other code can still change them.
         */
        public static final Colors colors = new Colors();

        public static class Colors {
            /**
             * upColor and downColor have the same values as QuoteColors' riseColor and fallColor,
             * but they are separate fields with no link between them.
             */
            public int upColor = Color.parseColor("#F44849");
            public int downColor = Color.parseColor("#1DB56C");
            public int flatColor = Color.parseColor("#999999");
        }
    }

    /**
     * The colours of the widgets around the charts (tabs, popups, five orders, trade details,
     * large orders), set for the current mode by setCurrent. The app may then change the tab and
     * container colours.
     */
    public static class ThemeHolder {
        /**
         * chartColors, trendStyle and avgMarker are re-pointed at the new theme's objects on each
         * apply, so they share state with current. A caller that kept an old reference keeps the
         * old colours.
         */
        public static ChartColors chartColors;
        public static TrendStyle trendStyle;
        public static IndicatorStyle avgMarker;
        /**
         * fiveOrder, detail and bigOrder are created once, and apply only overwrites their fields.
         * A reference to one of them therefore stays up to date across mode changes.
         */
        public static PanelColors fiveOrder = new PanelColors();
        public static PanelColors detail = new PanelColors();
        public static PanelColors bigOrder = new PanelColors();
        public static ColorPalette colorPalette = new ColorPalette();

        public static class PanelColors {
            public int textColor;
            public int backgroundColor;
            /**
             * apply never sets textSize, so it stays 12 unless other code changes it.
             */
            public float textSize = 12f;
        }

        public static class IndicatorColors {
            public int bollColor;
        }

        /**
         * Its fields are static, so apply writes them through the class name and every reader sees
         * one shared set.
         */
        public static class ColorPalette {
            public static int buyColor;
            public static int sellColor;
            public static int neutralColor;
            public static int dividerColor;
            /**
             * Created once. apply writes the same bollColor constant on every call, whatever the
             * mode.
             */
            public static IndicatorColors indicator = new IndicatorColors();
        }

        public static class BigOrderColors {
            public static int textColor;
            public static int hintColor;
            public static int lineColor;
            public static int neutralColor;
        }

        /**
         * Inside ThemeHolder the simple names TabColors and ContainerTheme resolve to these nested
         * classes, which hide ChartTheme's classes of the same names. Code outside must qualify
         * them as ThemeHolder.TabColors or ThemeHolder.ContainerTheme.
         */
        public static class TabColors {
            public static int textSelected;
            public static int textNormal;
            public static int selectedColor;
            public static int normalColor;
            public static int indicatorColor;
            public static int popupStroke;
            public static int popupFill;
            public static int containerBackground;
        }

        public static class IndexTabColors {
            public static int textSelected;
            public static int textNormal;
        }

        public static class ContainerTheme {
            public static int selectedColor;
            public static int normalColor;
            public static int accentColor;
        }

        /**
         * Needs a theme that came from ThemeBuilder.build. It dereferences popupTheme,
         * commonStyle, quoteColors, containerTheme, tab, tabColors and barStyle, which a bare new
         * ChartTheme() leaves null.
         */
        static void apply(ChartTheme t) {
            chartColors = t.chartColors;
            trendStyle = t.trendStyle;
            avgMarker = t.indicatorStyle;
            // The three panels take text from popupTheme.textColor and background from
            // backgroundAlt; in dark mode all three get #999999 on #1a1e2e.
            int text = t.popupTheme.textColor;
            int background = t.commonStyle.backgroundAlt;
            fiveOrder.textColor = text;
            fiveOrder.backgroundColor = background;
            detail.textColor = text;
            detail.backgroundColor = background;
            bigOrder.textColor = text;
            bigOrder.backgroundColor = background;
            ColorPalette.buyColor = t.quoteColors.riseColor;
            ColorPalette.sellColor = t.quoteColors.fallColor;
            ColorPalette.neutralColor = t.quoteColors.flatColor;
            ColorPalette.dividerColor = t.containerTheme.dividerColor;
            ColorPalette.indicator.bollColor = Color.parseColor("#f5c749");
            BigOrderColors.textColor = text;
            BigOrderColors.hintColor = t.tab.normalTextColor;
            BigOrderColors.lineColor = t.containerTheme.dividerColor;
            BigOrderColors.neutralColor = t.quoteColors.flatColor;
            // From here on, TabColors and ContainerTheme on the left are ThemeHolder's static
            // holders, while t.tabColors and t.containerTheme on the right are the theme's
            // instances.
            TabColors.textSelected = t.tabColors.selectedTextColor;
            TabColors.textNormal = t.tabColors.normalTextColor;
            // selectedColor and normalColor repeat the two text colours, so after apply each of
            // these pairs holds the same value.
            TabColors.selectedColor = t.tabColors.selectedTextColor;
            TabColors.normalColor = t.tabColors.normalTextColor;
            TabColors.indicatorColor = t.tabColors.bottomColor;
            TabColors.popupStroke = t.popupTheme.borderColor;
            TabColors.popupFill = t.popupTheme.backgroundColor;
            TabColors.containerBackground = t.containerTheme.backgroundColor;
            // IndexTabColors reads barStyle rather than tabColors. buildAreas sets both to accent
            // and textLight, but they are separate fields, so they can differ after either one is
            // edited.
            IndexTabColors.textSelected = t.barStyle.selectedTextColor;
            IndexTabColors.textNormal = t.barStyle.unselectedTextColor;
            ContainerTheme.selectedColor = t.tabColors.selectedTextColor;
            ContainerTheme.normalColor = t.tabColors.normalTextColor;
            ContainerTheme.accentColor = t.tabColors.bottomColor;
        }

        static {
            // Runs the first time ThemeHolder is used and fills its fields from current at that
            // moment. Reads made before any setCurrent therefore see the theme current already
            // holds.
            apply(current);
        }
    }
}
