/*
 * Adapts the MurmurHash3 of commons-codec to the Hash interface.
 */
package com.bradator.trio.bleakcheck;

import org.apache.commons.codec.digest.MurmurHash3;

/**
 * <p>
 * {@link Hash} that hands on to the 128-bit MurmurHash3 (x64) of commons-codec.
 * </p>
 *
 */
public class Murmur3Hash implements Hash {

	/**
	 * Returns the two 64-bit halves of the 128-bit MurmurHash3 (x64) of the key.
	 *
	 * @param keyInBytes the byte array of the key
	 * @return the two halves of the hash
	 */
	@Override
	public long[] hashValue(byte[] keyInBytes) {
		// This overload uses a fixed seed, so one key always yields the same two longs in every
		// run.
		return MurmurHash3.hash128x64(keyInBytes);
	}
}
