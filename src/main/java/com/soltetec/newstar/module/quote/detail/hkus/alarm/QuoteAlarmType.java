package com.soltetec.newstar.module.quote.detail.hkus.alarm;

/**
 * The sub-types of a quote alarm (QuoteAlarm.RuleSubType) and the words shown after the
 * instrument's name, e.g. "半导体" + "快速拉升".
 */
public enum QuoteAlarmType {
    RAPID_RISE("1", "快速拉升"),
    RAPID_FALL("2", "快速下跌"),
    HIGH_OPEN("3", "大幅高开"),
    LOW_OPEN("4", "大幅低开"),
    LIMIT_UP("5", "封涨停板"),
    LIMIT_DOWN("6", "封跌停板"),
    OPEN_LIMIT_UP("7", "打开涨停"),
    OPEN_LIMIT_DOWN("8", "打开跌停");

    public final String code;
    public final String description;

    QuoteAlarmType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * An unknown or null code gives "".
     */
    public static String findDescription(String code) {
        for (QuoteAlarmType type : values()) {
            if (type.code.equals(code)) {
                return type.description;
            }
        }
        return "";
    }
}
