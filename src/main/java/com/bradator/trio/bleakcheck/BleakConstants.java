package com.bradator.trio.bleakcheck;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;

public class BleakConstants {

	public static final Charset DEFAULT_CHARSET= Charset.defaultCharset();

	/**
	 * Resolved from the classpath when the class loads, so the resource must be present.
	 * The URL is turned back into a file path, so encoded characters such as spaces are decoded.
	 */
	public static final String DEFAULT_FILE_PATH = new File(URI.create(BleakConstants.class.getResource("/resources/bleakcheck.bin").toString())).getPath();

	public static final File DEFAULT_FILE = new File(DEFAULT_FILE_PATH);
}
