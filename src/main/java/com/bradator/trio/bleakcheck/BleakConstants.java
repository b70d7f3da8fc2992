package com.bradator.trio.bleakcheck;

import java.io.File;
import java.nio.charset.Charset;

public class BleakConstants {

	public static final Charset DEFAULT_CHARSET= Charset.defaultCharset();

	/**
	 * Resolved from the classpath when the class loads, so the resource must be present.
	 */
	public static final String DEFAULT_FILE_PATH = BleakConstants.class.getResource("/resources/bleakcheck.bin").getFile();

	public static final File DEFAULT_FILE = new File(DEFAULT_FILE_PATH);
}
