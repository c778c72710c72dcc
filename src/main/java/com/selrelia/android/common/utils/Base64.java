package com.selrelia.android.common.utils;

/**
 * Base64 编码工具类
 */
public class Base64 {

	/**
	 * 标准字母表、带 "=" 填充、不换行的 Base64 编码。Returns the ASCII bytes of the encoded text;
	 * android.util.Base64 is used since java.util.Base64 needs API 26.
	 * 
	 * @param binaryData
	 *            需要编码的数据
	 * @return 编码后的字节
	 */
	public static byte[] encodeBase64(byte[] binaryData) {
		return android.util.Base64.encode(binaryData, android.util.Base64.NO_WRAP);
	}
}
