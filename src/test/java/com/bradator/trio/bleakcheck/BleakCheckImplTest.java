/*
 * Shows that each conversion rewrites the default filter, while a copy saved earlier keeps
 * answering for the list it came from.
 */
package com.bradator.trio.bleakcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BleakCheckImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void namedFileServesOnlyItsOwnCall() throws Exception {
		BleakConverter converter = new BleakConverterImpl();
		File a = folder.newFile("a.txt");
		Files.write(a.toPath(), "only-in-a\nshared\n".getBytes());
		converter.convert(a, 453365958);
		File aFilter = new File(folder.getRoot(), "a.bin");
		// The copy is taken before the second conversion, which writes over the default filter.
		Files.copy(BleakConstants.DEFAULT_FILE.toPath(), aFilter.toPath());
		File b = folder.newFile("b.txt");
		Files.write(b.toPath(), "only-in-b\nshared\n".getBytes());
		converter.convert(b, 453365958);

		BleakCheck check = new BleakCheckImpl();
		assertTrue(check.checkPassword("only-in-a", aFilter));
		// The default filter now holds only b's list, so a word found only in a is absent.
		assertFalse(check.checkPassword("only-in-a"));
		assertTrue(check.checkPassword("only-in-b"));
	}
}
