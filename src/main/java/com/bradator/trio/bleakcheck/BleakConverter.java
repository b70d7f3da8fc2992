package com.bradator.trio.bleakcheck;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Defines the methods used to build a bloom filter from a plain text password
 * database and store its bits into a file.
 * </p>
 */
public interface BleakConverter {

	/**
	 * Loads the plain text password database file, converts it to a bloom filter and stores
	 * it in the default bleakcheck file.
	 *
	 * @param srcFile  path of the plain text password database file
	 * @param falsePositiveRate desired false positive rate, in the range of 0.0 to 1.0
	 * @param expectedInsertions number of passwords in the database
	 * @return a boolean value representing whether the conversion was a success or not
	 * @throws IOException
	 */
	boolean convert(File srcFile, double falsePositiveRate, long expectedInsertions) throws IOException;

	/**
	 * Loads the plain text password database file, converts it to a bloom filter and stores
	 * it in the default bleakcheck file.
	 *
	 * @param srcFile name of source
	 * @param expectedInsertions number of passwords to store in filter
	 * @return a boolean value representing whether the conversion was a success or not
	 * @throws IOException
	 */
	boolean convert(File srcFile, long expectedInsertions) throws IOException;

}
