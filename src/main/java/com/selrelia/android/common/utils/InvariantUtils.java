/*
 * Holds named integer constants whose names end in their own values, plus two string codes, with
 * no logic, so each name stands only for its literal.
 */
package com.selrelia.android.common.utils;

public class InvariantUtils {

	/**
	 * The values run without gaps from 35 down to 0; 53 is the only one above that range, and 36
	 * through 52 have no constant.
	 */
	public static final int WEATHER_NUMBER_INVARIANT_53 = 53;
	public static final int WEATHER_NUMBER_INVARIANT_35 = 35;
	public static final int WEATHER_NUMBER_INVARIANT_34 = 34;
	public static final int WEATHER_NUMBER_INVARIANT_33 = 33;
	public static final int WEATHER_NUMBER_INVARIANT_32 = 32;
	public static final int WEATHER_NUMBER_INVARIANT_31 = 31;
	public static final int WEATHER_NUMBER_INVARIANT_30 = 30;
	public static final int WEATHER_NUMBER_INVARIANT_29 = 29;
	public static final int WEATHER_NUMBER_INVARIANT_28 = 28;
	public static final int WEATHER_NUMBER_INVARIANT_27 = 27;
	public static final int WEATHER_NUMBER_INVARIANT_26 = 26;
	public static final int WEATHER_NUMBER_INVARIANT_25 = 25;
	public static final int WEATHER_NUMBER_INVARIANT_24 = 24;
	public static final int WEATHER_NUMBER_INVARIANT_23 = 23;
	public static final int WEATHER_NUMBER_INVARIANT_22 = 22;
	public static final int WEATHER_NUMBER_INVARIANT_21 = 21;
	public static final int WEATHER_NUMBER_INVARIANT_20 = 20;
	public static final int WEATHER_NUMBER_INVARIANT_19 = 19;
	public static final int WEATHER_NUMBER_INVARIANT_18 = 18;
	public static final int WEATHER_NUMBER_INVARIANT_17 = 17;
	public static final int WEATHER_NUMBER_INVARIANT_16 = 16;
	public static final int WEATHER_NUMBER_INVARIANT_15 = 15;
	public static final int WEATHER_NUMBER_INVARIANT_14 = 14;
	public static final int WEATHER_NUMBER_INVARIANT_13 = 13;
	public static final int WEATHER_NUMBER_INVARIANT_12 = 12;
	public static final int WEATHER_NUMBER_INVARIANT_11 = 11;
	public static final int WEATHER_NUMBER_INVARIANT_10 = 10;
	public static final int WEATHER_NUMBER_INVARIANT_9 = 9;
	public static final int WEATHER_NUMBER_INVARIANT_8 = 8;
	public static final int WEATHER_NUMBER_INVARIANT_7 = 7;
	public static final int WEATHER_NUMBER_INVARIANT_6 = 6;
	public static final int WEATHER_NUMBER_INVARIANT_5 = 5;
	public static final int WEATHER_NUMBER_INVARIANT_4 = 4;
	public static final int WEATHER_NUMBER_INVARIANT_3 = 3;
	public static final int WEATHER_NUMBER_INVARIANT_2 = 2;
	public static final int WEATHER_NUMBER_INVARIANT_1 = 1;
	public static final int WEATHER_NUMBER_INVARIANT_0 = 0;

	/**
	 * These codes are strings rather than ints, so compare them with equals; == between strings
	 * tests identity, not content.
	 */
	public static final String WEATHER_LIFE_CHINESE_CALENDAR = "1";

	/**
	 * Shares the string-code space with WEATHER_LIFE_CHINESE_CALENDAR, and the two values differ,
	 * so a single code matches at most one of them.
	 */
	public static final String WEATHER_LIFE_CAR_LIMIT = "9";
}
