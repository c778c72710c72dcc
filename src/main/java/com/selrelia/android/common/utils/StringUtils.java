/*
 * Null-tolerant string helpers: equality and containment checks that treat null as never matching,
 * emptiness tests, lenient parsing to int, long and float that falls back to 0 and logs the bad
 * input, digit extraction, full-width/half-width conversion through UTF-16 bytes, and URL and
 * phone-number checks. Most methods route emptiness through stringIsNull, and the digit extractors
 * hand their result to convertStringToInt or convertStringToFloat. No state is kept; the one field
 * is the log tag.
 */
package com.selrelia.android.common.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** 日志文件名 */
	private static final String LOG_FILE_NAME = "StringUtils";

	/**
	 * 返回UNICODE编码
	 * 
	 * @param strInput
	 * @return
	 */
	public static String convert(String strInput) {
		// Null or empty input gives "", not null.
		if (stringIsNull(strInput)) {
			return "";
		}

		StringBuffer output = new StringBuffer();

		for (int i = 0; i < strInput.length(); i++) {
			char mChar = strInput.charAt(i);
			if (mChar > 255) {
				output.append(String.format("\\u%04x", (int) mChar));
			} else {
				output.append(mChar);
			}
		}

		return output.toString();
	}

	/**
	 * Encodes the text to UTF-8 and decodes it with the same charset, so well-formed text comes
	 * back with the same characters; null or empty gives "", and output stays null only if the
	 * charset is rejected.
	 */
	public static String unConvert(String strInput) {
		if (stringIsNull(strInput)) {
			return "";
		}

		String output = null;

		try {
			byte[] b = strInput.getBytes("UTF-8");
			output = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * 比较两个字符串是否相同，判空
	 * 
	 * @param sourceString
	 * @param objString
	 * @return
	 */
	public static boolean stringIsEqual(String sourceString, String objString) {
		// Two nulls compare as not equal, so stringIsEqual(null, null) is false; callers testing a
		// key against a literal rely on a null key never matching.
		boolean returnValue = false;
		if (sourceString == null && objString != null) {
			returnValue = false;
		} else if (objString == null && sourceString != null) {
			returnValue = false;
		} else if (objString == null && sourceString == null) {
			returnValue = false;
		} else if (sourceString.equals(objString)) {
			returnValue = true;

		}
		return returnValue;
	}
	
	/**
	 * 查找字符串索引
	 * @param sourceString
	 * @param objString
	 * @return
	 */
	public static int indexOfString(String sourceString, String objString) {
		// Returns a 1-based position, or 0 when either side is null or there is no match:
		// ("weather", "the") finds index 3 and returns 4, and an empty objString returns 1.
		if(sourceString != null && objString != null){
			if(sourceString.contains(objString)){
				return sourceString.indexOf(objString)+1;
			}
		}
		return 0;
	}

	/**
	 * 比较两个字符串是否相同（忽略大小写），判空
	 * 
	 * @param sourceString
	 * @param objString
	 * @return
	 */
	public static boolean stringIsEqualInsensitive(String sourceString, String objString) {
		boolean returnValue = false;
		if (sourceString == null && objString != null) {
			returnValue = false;
		} else if (objString == null && sourceString != null) {
			returnValue = false;
		} else if (objString == null && sourceString == null) {
			returnValue = false;
		} else {
			// toLowerCase uses the default locale, so case folding of some letters can differ by
			// device language.
			String tmpStr1 = sourceString.toLowerCase();
			String tmpStr2 = objString.toLowerCase();

			if (tmpStr1.equals(tmpStr2)) {
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * 判断字符串是否包含子字符串（忽略大小写），判空
	 * 
	 * @param sourceString
	 * @param objString
	 * @return
	 */
	public static boolean stringIsContainsInsensitive(String sourceString, String objString) {
		boolean returnValue = false;
		if (sourceString == null && objString != null) {
			returnValue = false;
		} else if (objString == null && sourceString != null) {
			returnValue = false;
		} else if (objString == null && sourceString == null) {
			returnValue = false;
		} else {
			String tmpStr1 = sourceString.toLowerCase();
			String tmpStr2 = objString.toLowerCase();

			// An empty objString is contained in any non-null source, so the result is true.
			if (tmpStr1.contains(tmpStr2)) {
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param sourceString
	 * @return
	 */
	public static boolean stringIsNull(String sourceString) {
		if (sourceString == null || sourceString.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否为空(判断前自动去空格)
	 * 
	 * @param sourceString
	 * @return
	 */
	public static boolean stringTrimSpaceIsNull(String sourceString) {
		// trim strips characters up to U+0020 at both ends, so "  \t" counts as empty.
		if (sourceString == null || sourceString.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将字符串转化为整型，防止类型转化异常
	 * 
	 * @param str
	 */
	public static int convertStringToInt(String str) {
		int out = 0;
		try {
			// Empty input skips parsing and returns 0; text like "12a" or a value beyond the int
			// range, such as "2147483648", throws NumberFormatException, which is logged and also
			// gives 0.
			if (!stringIsNull(str)) {
				out = Integer.parseInt(str);
			}
		} catch (NumberFormatException e) {
			LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "NumberFormatException, str:" + str);
		}

		return out;
	}

	/**
	 * 将字符串转化为长整型，防止类型转化异常
	 * 
	 * @param str
	 */
	public static long convertStringToLong(String str) {
		long out = 0;
		try {
			if (!stringIsNull(str)) {
				out = Long.parseLong(str);
			}
		} catch (NumberFormatException e) {
			LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "NumberFormatException, str:" + str);
		}

		return out;
	}

	/**
	 * 将字符串转化为浮点型，防止类型转化异常
	 * 
	 * @param str
	 */
	public static float convertStringToFloat(String str) {
		// The empty check comes before the try; unparsable text is logged and 0 is returned.
		float out = 0;
		if (StringUtils.stringIsNull(str)) {
			return out;
		}
		try {
			out = Float.parseFloat(str);
		} catch (NumberFormatException e) {
			LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "convertStringToFloat NumberFormatException, str:" + str);
		}
		LogUtils.v(LOG_FILE_NAME, "convertStringToFloat out:" + out);
		return out;
	}

	/**
	 * 删除字符串中的换行，tab，回车等特殊字符
	 */
	public static String deleteSpecialChar(String str) {
		String out = str;
		if (!stringIsNull(out)) {
			// Each newline, tab and carriage return is removed wherever it appears; null and ""
			// come back unchanged.
			out = out.replace("\n", "");
			out = out.replace("\t", "");
			out = out.replace("\r", "");
			LogUtils.v(LOG_FILE_NAME, "deleteSpecialChar out:" + out);
		}
		return out;
	}
	
	/**
	 * 删除字符串中的空格
	 */
	public static String deleteSpaceChar(String str) {
		String out = str;
		if (!stringIsNull(out)) {
			out = out.replace(" ", "");
			LogUtils.v(LOG_FILE_NAME, "deleteSpecialChar out:" + out);
		}
		return out;
	}

	/**
	 * 去除字符串两边的空字符
	 * 
	 * @param str
	 * @return
	 */
	public static String trim(String str) {
		String out = str;
		if (!stringIsNull(out)) {
			out = out.trim();
			LogUtils.v(LOG_FILE_NAME, "trim out:" + out);
		}
		return out;
	}

	/**
	 * 从字符串中提取流量值并转化为整型
	 * 
	 * @param str
	 * @return
	 */
	public static int getKBValueFromString(String str) {
		int result = 0;
		if (stringIsNull(str)) {
			return result;
		} else {
			String numberString = "";
			for (int index = 0; index < str.length(); index++) {
				char c = str.charAt(index);
				// Digits and dots are kept and everything else dropped: "1.5 MB" gives "1.5",
				// parsed to 1.5 and cast to 1; "v1.2.3" gives "1.2.3", which fails to parse and
				// yields 0.
				if ((c >= '0' && c <= '9') || c == '.') {
					numberString += c;
				}
			}
			float fResult = convertStringToFloat(numberString);
			LogUtils.v(LOG_FILE_NAME, "getKBValueFromString result:" + fResult);
			result = (int) fResult;

			return result;
		}
	}

	/**
	 * 从字符串中截取数字并转化为整型
	 * 
	 * @param str
	 * @return
	 */
	public static int getNumberFromString(String str) {
		int result = 0;
		if (stringIsNull(str)) {
			return result;
		} else {
			String numberString = "";
			for (int index = 0; index < str.length(); index++) {
				char c = str.charAt(index);
				// Digits anywhere in the text are joined: "a1b2c3" gives 123; more digits than an
				// int holds make convertStringToInt return 0.
				if ((c >= '0' && c <= '9')) {
					numberString += c;
				}
			}
			result = convertStringToInt(numberString);
			LogUtils.v(LOG_FILE_NAME, "getNumberFromString result:" + result);
		}
		return result;
	}

	/**
	 * 判断一个字符串的字节数和长度相等，则为纯英文字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean stirngIsEnglish(String str) {
		if (stringIsNull(str)) {
			return false;
		} else {
			// With the default charset each non-ASCII char takes more than one byte, so the byte
			// count equals the length only for ASCII-only text.
			if (str.getBytes().length == str.length()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 全角转半角
	 * 
	 * @param SBCString
	 * @return
	 */
	public static String SBC2DBC(String SBCString) {
		if (SBCString == null) {
			return null;
		}

		StringBuffer DBCString = new StringBuffer("");
		try {
			for (int i = 0; i < SBCString.length(); i++) {
				String temp = SBCString.substring(i, i + 1);
				// ASCII letters and digits are copied unchanged; full-width letters do not match
				// the pattern and go through the byte conversion.
				boolean isContainLetters = Pattern.matches("[0-9a-zA-Z]", temp);
				if (!isContainLetters) {
					if (!temp.equals("\u3002")) {
						byte[] bytes = temp.getBytes("unicode");
						// "unicode" encodes big-endian after the byte order mark, so bytes[2] is the
						// high byte; only U+FF01 to U+FF5E have half-width forms.
						if (bytes[2] == -1 && bytes[3] > 0 && bytes[3] < 0x5F) {
							// For example full-width 'Ａ' (U+FF21) gives bytes FF 21, which become
							// 00 41, decoding to 'A'.
							bytes[3] += 0x20;
							bytes[2] = 0;
						}
						// Characters outside the full-width range keep their bytes and decode to
						// themselves.
						DBCString.append(new String(bytes, "unicode"));
					} else {
						// 中文句号替换为英文句号
						DBCString.append(".");
					}
				} else {
					DBCString.append(temp);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return DBCString.toString();
	}

	/**
	 * 半角转全角
	 * 
	 * @param DBCString
	 * @return
	 */
	public static String DBC2SBC(String DBCString) {
		if (DBCString == null) {
			return null;
		}
		
		StringBuffer SBCString = new StringBuffer("");
		try {
			for (int i = 0; i < DBCString.length(); i++) {
				String temp = DBCString.substring(i, i + 1);
				// ASCII letters and digits are never widened; only other printable ASCII, such as
				// punctuation, changes.
				boolean isContainLetters = Pattern.matches("[0-9a-zA-Z]", temp);
				if (!isContainLetters) {
					byte[] bytes = temp.getBytes("unicode");
					// Big-endian after the byte order mark: only '!' to '~' have full-width forms.
					if (bytes[2] == 0 && bytes[3] > 0x20 && bytes[3] < 0x7F) {
						// For example '!' (0x21) becomes low byte 0x01 with high byte FF, giving
						// U+FF01; the space (0x20) is excluded by the range check.
						bytes[3] -= 0x20;
						bytes[2] = -1;
					}
					SBCString.append(new String(bytes, "unicode"));

				} else {
					SBCString.append(temp);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return SBCString.toString();
	}

	/**
	 * 是否包含中文字符
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isChineseChar(String s) {
		if (stringIsNull(s)) {
			return false;
		}

		boolean result = false;

		try {
			// Matches any CJK unified ideograph from U+4E00 to U+9FA5; one such char anywhere is
			// enough.
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher m = p.matcher(s);
			if (m.find()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 将url中含中文的文件名部分进行utf-8编码
	 * 
	 * @param url
	 * @return 编码后的url
	 */
	public static String convertURLName2Utf8(String url) {
		
		if (stringIsNull(url)) {
			return "";
		}
		LogUtils.d(LOG_FILE_NAME, "convertURLName2Utf8 url:" + url);
		String result = url;

		try {
			int start = url.lastIndexOf("/");
			int end = url.lastIndexOf(".");
			if (start == -1 || end == -1 || start >= end) {
				return result;
			}
			String filename = url.substring(start + 1, end);
			// Only names containing an ideograph are encoded; an ASCII name containing spaces is
			// left as is.
			if(isChineseChar(filename)){
				String utf = URLEncoder.encode(filename, "UTF-8").replace("+", "%20");
				// replace() changes every occurrence of filename in the url, not only the last
				// segment. URLEncoder's "+" for a space becomes "%20", which a path reads as a space.
				result = result.replace(filename, utf);
			}
		} catch (Exception e) {

		}
		// Any exception during encoding leaves result equal to the original url.
		LogUtils.d(LOG_FILE_NAME, "convertURLName2Utf8 result:" + result);
		return result;
	}

	/**
	 * 判断是否全部是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		if (StringUtils.stringIsNull(str)) {
			return false;
		}
		int i = str.length();
		boolean ret = false;
		// Scans from the end and rejects any char outside 48 to 57 ('0' to '9'), so "-1", "1.0"
		// and full-width digits give false; the empty case was already rejected, so ret becomes
		// true on the first digit.
		while (--i >= 0) {
			int chr = str.charAt(i);
			if (chr < 48 || chr > 57) {
				return false;
			}
			ret = true;
		}
		return ret;
	}

	public static String convertUrlSpecialChar(String url) {
		if (StringUtils.stringIsNull(url)) {
			return "";
		}
		String temp = "";
		try {
			// replaceAll treats " " as a regex matching one space, so each space becomes %20 while
			// tabs and other whitespace are kept.
			temp = url.replaceAll(" ", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	public static boolean isNumber(String str) {
		boolean bPositiveNumber = false;
		boolean bNegativeNumber = false;
		try {
			if (StringUtils.stringIsNull(str)) {
				return false;
			}
			if (str.contains(" ")) {
				str = str.trim();
			}

			// The pattern allows an optional minus, digits, an optional dot and at most one digit
			// after it: "-2.5" and "7." match, "3.14" does not.
			bPositiveNumber = str.matches("^\\-?\\d+\\.?\\d?$");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bPositiveNumber || bNegativeNumber) {
			return true;
		} else {
			return false;
		}
	}
	
	public static int getDicimal(double dustValue){
		int value = 0;
		try {
			BigDecimal bigDecimal=new BigDecimal(Double.toString(dustValue));
			BigDecimal bigDecimal2=new BigDecimal("1");
		    
			// Dividing by 1 at scale 0 with ROUND_HALF_UP rounds half away from zero: 2.5 gives 3,
			// -2.5 gives -3, 2.49 gives 2; Double.toString keeps the decimal value as printed
			// rather than its binary expansion. NaN or infinity fails in the constructor and falls
			// back to the cast, which truncates.
			value = (int) (bigDecimal.divide(bigDecimal2,0,BigDecimal.ROUND_HALF_UP).doubleValue());
		} catch (Exception e) {
			 e.printStackTrace();
			 value = (int)dustValue;
		}
		return value;
	}
	
	public static boolean isMobileNO(String mobiles) {  
        boolean flag = false;  
        
        try {  
            // Accepts exactly 11 digits beginning 13, 15 or 18; null input throws inside the try
            // and returns false.
            Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");  
            Matcher m = p.matcher(mobiles);  
            flag = m.matches();  
        } catch (Exception e) {  
            flag = false;
        }  
        
        return flag;  
    }
	
}
