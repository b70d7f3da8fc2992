package com.bradator.trio.bleakcheck;

/**
 * This interface declares method definitions for Bit storage, which is required by the filter.
 * @see {@link MemoryMappedBitStorage} for implementation.
 *
 */
interface BitStorage {

	 /**
	  * The index counts bits from the start of the storage; isBitSet reads bit index%8 of byte
	  * index/8.
	  */
	 boolean isBitSet(long index);

	 /**
	  * The result is OR-ed into the converter's add result, and a false stops a conversion.
	  */
	 boolean setBit(long index);

	/**
	 * <p>
	 * Returns the number of bits of space used by this bit array.<br>
	 * See {@link MemoryMappedBitStorage#bitSize()} for implementation details.
	 * </p>
	 * @return the number of available bits
	 */
	 long bitSize();

	/**
	 * <p>
	 * Writes the bits held in memory into the mapped file.<br>
	 * See {@link MemoryMappedBitStorage#setBitsInFile()} for implementation details.
	 * </p>
	 */
     void setBitsInFile();

}
