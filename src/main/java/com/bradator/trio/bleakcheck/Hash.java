package com.bradator.trio.bleakcheck;

/**
 * Defines a hash function to be used to generate a hash for a key.
 */
public interface Hash {

	/**
	 * Hashes the key and returns it in the form of an array of longs.
	 *
	 * @param keyInBytes the byte array of the key
	 * @return hashBuffer containing the hash values
	 */
	 long[] hashValue(byte[] keyInBytes);
}
