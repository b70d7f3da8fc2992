package com.bradator.trio.bleakcheck;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * This class is responsible for loading the bleakcheck dataset and providing methods
 * to check if a given password has been compromised or not. This is done for the
 * given file {@link com.bradator.trio.bleakcheck.BleakConstants#DEFAULT_FILE}
 * </p>
 *
 */
public class BleakCheckImpl implements BleakCheck{

	private Hash hash;
	private BitStorage bitStorage;

	public BleakCheckImpl() throws IOException{
		hash = new Murmur3Hash();
		bitStorage = new MemoryMappedBitStorage(BleakConstants.DEFAULT_FILE);
	}

	@Override
	public boolean checkPassword(String password) throws IOException {
		if(password == null || "".equals(password)) {
			throw new IllegalArgumentException("Password cannot be null or empty");
		}

		byte[] passwordInBytes = password.getBytes();

		return filterContains(passwordInBytes, bitStorage);
	}

	private boolean filterContains(byte[] element, BitStorage bitStorage) {
		long[] hashValues = hash.hashValue(element);
		long hash1 = hashValues[0];
		// The unsigned shift takes the upper 32 bits of the first hash value, so hash2 is never
		// negative.
		long hash2 = hashValues[0] >>> 32;
		// the filter file is built with 7 hashes over 4345539173 bits
		for (int index = 1; index <= 7; index++) {
			// The probe sequence hash1 + i*hash2 matches the converter's add, so lookups test the
			// bits it set.
			long combinedHash = hash1 + index * hash2;
			// Flip the bits if it's negative
			if (combinedHash < 0) {
				// The complement of a negative long is non-negative, for example ~(-5) = 4, so the
				// modulo below gives a valid bit index.
				combinedHash = ~combinedHash;
			}
			if (!bitStorage.isBitSet(combinedHash % 4345539173L)) {
				// One clear bit proves the password was never added; all seven set means it is
				// probably present.
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkPassword(String password, File filePath) throws IOException {
		// Each call maps the given file for that call only; the default storage stays.
		BitStorage fileStorage = new MemoryMappedBitStorage(filePath);
		if(password == null || "".equals(password)) {
			throw new IllegalArgumentException("Password cannot be null or empty");
		}
		byte[] passwordInBytes = password.getBytes(BleakConstants.DEFAULT_CHARSET);

		return filterContains(passwordInBytes, fileStorage);
	}
}
