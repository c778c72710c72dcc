package com.selrelia.android.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩工具类
 */
public class GZipCompress {

	/**
	 * 将数据压缩为 GZIP 格式（含 GZIP 头和尾）
	 * 
	 * @param data
	 *            需要压缩的数据
	 * @return 压缩后的数据
	 * @throws IOException
	 */
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		try {
			gzip.write(data);
		} finally {
			// close() writes the GZIP trailer, so the bytes are read only after it.
			gzip.close();
		}
		return bos.toByteArray();
	}
}
