package com.bradator.trio.bleakcheck;

import java.io.File;
import java.io.IOException;

/**
 * Defines the method definitions to check if a password exists in the dataset.
 * The implementations of this interface will implement different ways to
 * find out if a password exists in the dataset.
 *
 */
public interface BleakCheck {

	/**
	 * Returns a boolean value which indicates if a password is compromised or not.
	 *
	 * @param password which we are checking for existence in the dataset.
	 * @return true if the password is found in the dataset, else false.
	 * @throws IOException
	 */
	boolean checkPassword(String password) throws IOException;

	/**
	 * Returns a boolean value that tells whether a password exists in the dataset or not.
	 *
	 * @param password that we need to check.
	 * @param filePath that we can provide to the filter.
	 * @return true if the password is found in the dataset, else false.
	 * @throws IOException
	 */
	boolean checkPassword(String password, File filePath) throws IOException;
}
