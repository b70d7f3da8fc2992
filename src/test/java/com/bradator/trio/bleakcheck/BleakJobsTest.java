/*
 * Converts one list into the default filter once, before any test, and shares that file and the
 * conversion result across the tests. The tests then check the written file's size and that the
 * default path still resolves when the classpath holds a space. They also check that lookups
 * against the default filter and a copy of it find every listed word, miss an unlisted one and
 * reject bad input.
 */
package com.bradator.trio.bleakcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three jobs, on one list converted into the default filter at 453365958 elements.
 */
public class BleakJobsTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	// The last four set bits next to the boundaries of the bit sets that hold the filter.
	private static final List<String> LISTED = Arrays.asList("letmein", "correct horse",
			"pw3416696", "pw3671233", "pw4812617", "pw178679634");

	/**
	 * Set once in convertList and asserted by convertWritesDefaultFilter.
	 */
	private static boolean converted;

	@BeforeClass
	public static void convertList() throws Exception {
		File list = folder.newFile("list.txt");
		// The leading newline puts an empty line first, so the conversion must get past a blank
		// entry.
		Files.write(list.toPath(), ("\n" + String.join("\n", LISTED) + "\n").getBytes());
		converted = new BleakConverterImpl().convert(list, 453365958);
	}

	@Test
	public void convertWritesDefaultFilter() {
		assertTrue(converted);
		assertEquals(543192398L, BleakConstants.DEFAULT_FILE.length());
	}

	@Test
	public void defaultFilterUnderPathWithSpace() throws Exception {
		File resources = folder.newFolder("with space", "resources");
		// An empty file will do, since only its existence as a file is asserted.
		Files.createFile(new File(resources, "bleakcheck.bin").toPath());
		URL classes = BleakConstants.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent this loader defines BleakConstants anew, so DEFAULT_FILE is worked
		// out again from a classpath whose first folder name holds a space.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {resources.getParentFile().toURI().toURL(), classes}, null)) {
			File defaultFile = (File) loader.loadClass(BleakConstants.class.getName()).getField("DEFAULT_FILE").get(null);
			assertTrue(defaultFile.getPath(), defaultFile.isFile());
		}
	}

	@Test
	public void checkDefaultFilter() throws Exception {
		BleakCheck check = new BleakCheckImpl();
		for (String password : LISTED) {
			assertTrue(password, check.checkPassword(password));
		}
		assertFalse(check.checkPassword("not in the list"));
		assertThrows(IllegalArgumentException.class, () -> check.checkPassword(""));
		assertThrows(IllegalArgumentException.class, () -> check.checkPassword(null));
	}

	@Test
	public void checkNamedFile() throws Exception {
		File copy = new File(folder.getRoot(), "copy.bin");
		Files.copy(BleakConstants.DEFAULT_FILE.toPath(), copy.toPath());
		BleakCheck check = new BleakCheckImpl();
		for (String password : LISTED) {
			assertTrue(password, check.checkPassword(password, copy));
		}
		assertFalse(check.checkPassword("not in the list", copy));
		// A missing file here and a directory below are both rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> check.checkPassword("letmein", new File(folder.getRoot(), "missing.bin")));
		assertThrows(IllegalArgumentException.class, () -> check.checkPassword("letmein", folder.getRoot()));
	}
}
