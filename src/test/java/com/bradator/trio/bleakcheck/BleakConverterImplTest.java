/*
 * Checks that the converter throws IllegalArgumentException for out-of-range numbers and
 * FileNotFoundException for a source that does not exist.
 */
package com.bradator.trio.bleakcheck;

import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BleakConverterImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertRejectsBadArgumentsAndMissingSource() throws Exception {
		BleakConverter converter = new BleakConverterImpl();
		File list = folder.newFile("list.txt");
		// The list exists, so these throws come from the numbers alone: 0 and 1 as the second
		// argument, 0 as the third.
		assertThrows(IllegalArgumentException.class, () -> converter.convert(list, 0, 10));
		assertThrows(IllegalArgumentException.class, () -> converter.convert(list, 1, 10));
		assertThrows(IllegalArgumentException.class, () -> converter.convert(list, 0.01, 0));
		assertThrows(FileNotFoundException.class, () -> converter.convert(new File(folder.getRoot(), "missing.txt"), 10));
	}
}
