package com.lorneza.trade.d;

import java.text.DecimalFormat;
import java.text.ParseException;

import mobi.cangol.mobile.utils.TimeUtils;

public class NumberUtils {

	/**
	 * Uses the default-locale DecimalFormat with grouping, so in an English locale "1,234.5" gives
	 * 1234.5. Text that cannot be parsed gives 0.
	 */
	public static double parseNumber(String str) {
		double number = 0;
		DecimalFormat reverseNumberFormat = new DecimalFormat();
		reverseNumberFormat.setGroupingUsed(true);
		try {
			number = reverseNumberFormat.parse(str).doubleValue();
			return number;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 格式化行情价格，只有有效价值才返回，产品需求是根据数值大小返回不同有效位长度
	 * [0,100) - [0.00,100.00)
	 * [100,1000) - [100.0,1000.0)
	 * [1000,无穷大) - [1000,无穷大)
	 *
	 * @param price 需要进行格式化的数值
	 * @return 如果为无效数值，则返回"--"；否则返回&gt;100.0; &lt;100.0 || &lt;1000.0; &gt;=1000.0的有效字符串
	 */
	public static String formatPrice(double price) {
		if (isInvalidNumber(price)) {
			return "--";
		} else {
			//根据需求 [0,100)有效位2位
			//[100,1000)有效位1位
			//[1000,无穷大)有效位0位
			int decimals = price < 100 ? 2 : price >= 100 && price < 1000 ? 1 : 0;
			return String.format("%." + decimals + "f", price);
		}
	}

	/**
	 * 将 {@code value} 格式化数值型的字符串，保留小数 {@code decimal} 位,并且每3位分割
	 *
	 * @param value 数值型的字符串
	 * @return 格式化后的字符串
	 */
	public static String formatWithDecimals(double value, int decimal) {
		if (isInvalidNumber(value)) {
			return "--";
		}
		// The comma flag groups by thousands in the default locale. With decimal 2, 1234567.891
		// becomes "1,234,567.89".
		return String.format("%,." + decimal + "f", value);
	}


	/**
	 * 格式化股票成交量
	 *
	 * @param data 传入的值
	 * @return 已格式化的成交量
	 */
	public static String formatVolume(Object data) {
		double value = toDoubleSafe(data);
		if (isInvalidNumber(value)) {
			return "--";
		}
		// Above 999999999999 the value is divided by 1e12, above 99999999 by 1e8, and above 99999
		// by 1e4. So 123456 becomes "12.35" plus the 万 suffix.
		if (value > 999999999999d) {
			return formatPrice(value / 1000000000000d) + "万亿";
		}
		else if (value > 99999999.0) {
			return formatPrice(value / 100000000) + "亿";
		}
		else if (value > 99999d) {
			return formatPrice(value / 10000) + "万";
		}
		// Smaller values are cut to int, so 99999.9 becomes "99999".
		return String.valueOf((int) value);
	}


	/**
	 * 格式化股票成交时间
	 *
	 * @param format
	 * @param timeStamp
	 * @return
	 */
	public static String formatTime(String format, long timeStamp) {
		return TimeUtils.format(timeStamp, format);

	}


	/**
	 * 把任意类型转成string类型, toString结果为空返回空串
	 *
	 * @param data
	 * @return
	 */
	public static String toStringSafe(Object data) {
		return data == null ? "" : String.valueOf(data);
	}

	/**
	 * 数值不能为NaN或Infinite
	 *
	 * @param value 待判断的数值
	 * @return 如果是 {@link Double#NaN} 或 {@link Double#POSITIVE_INFINITY} 或 {@link Double#NEGATIVE_INFINITY} 则返回 true，否则为 false
	 */
	public static boolean isInvalidNumber(double value) {
		return Double.isNaN(value) || Double.isInfinite(value);
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @param str 待判断的字符串
	 * @return 如果是null或empty返回true, 否则返回false
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0 || "".equals(str);
	}

	/**
	 * 转为double, 错误情况返回NaN, 对象为空返回0
	 *
	 * @param data 待转换的数据对象
	 * @return double数值, 区分数值不存在（NaN）和数值是0的
	 */
	public static double toDoubleSafe(Object data) {
		// Null or empty gives 0, but text that does not parse gives NaN. formatVolume therefore
		// shows "0" for null and "--" for bad text.
		String value = toStringSafe(data);
		if (isEmptyString(value)) {
			return 0d;
		}
		else {
			double parsed = Double.NaN;
			try {
				parsed = Double.parseDouble(value);
			}
			catch (Exception e) {
			}
			finally {
				// The return in finally always yields parsed, which is still NaN when parsing
				// failed.
				return parsed;
			}
		}
	}

	/**
	 * 转为long, 错误情况返回0, 对象为空返回0
	 *
	 * @param data
	 * @return
	 */
	public static long toLongSafe(Object data) {
		String value = toStringSafe(data);
		if (isEmptyString(value)) {
			return 0;
		}
		else {
			long parsed = 0;
			try {
				// Text with a decimal point such as "12.5" fails parseLong and gives 0.
				parsed = Long.parseLong(value);
			}
			catch (Exception e) {
			}
			finally {
				return parsed;
			}
		}
	}

	/**
	 * 转为float, 错误情况返回0, 对象为空返回0
	 *
	 * @param data
	 * @return
	 */
	public static float toFloatSafe(Object data) {
		String value = toStringSafe(data);
		if (isEmptyString(value)) {
			return 0f;
		}
		else {
			float parsed = 0f;
			try {
				parsed = Float.parseFloat(value);
			}
			catch (Exception e) {
			}
			finally {
				return parsed;
			}
		}
	}
}
