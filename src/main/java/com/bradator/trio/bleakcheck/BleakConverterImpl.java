package com.bradator.trio.bleakcheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>
 * Default implementation of {@link com.bradator.trio.bleakcheck.BleakConverter}.
 * </p>
 *
 */
public class BleakConverterImpl implements BleakConverter {

	private static final Hash DEFAULT_HASHER = new Murmur3Hash();
	private static final double DEFAULT_FALSE_POSITIVE_RATE = 0.01;
	private int numberOfHashes;
	private BitStorage bitStorage;
	private Hash hash;
	long bitsNeeded;


	/**
	 * Loads the plain text password database file, converts it to a bloom filter
	 * and stores it in the default bleakcheck file.
	 *
	 * @param srcFile  name of source
	 * @param falsePositiveRate desired false positive rate, from the range 0.0 to 1.0
	 * @param numberOfElements number of passwords to store in filter
	 * @return a boolean value representing whether the conversion was a success or not
	 * @throws IOException
	 */
	@Override
	public boolean convert(File srcFile, double falsePositiveRate, long numberOfElements) throws IOException {

		// A rate of 0 makes ln(p) infinite, and a rate of 1 gives zero bits.
		if((falsePositiveRate == 0) || (falsePositiveRate ==1)){
			throw new IllegalArgumentException("False Positive Rate should be between 0 and 1");
		}

		// Zero elements would give zero bits and a division by zero when counting hashes.
		if(numberOfElements == 0){
			throw new IllegalArgumentException("Number of Elements to be inserted should be greater than 0");
		}

		bitsNeeded = calculateBitSize(numberOfElements, falsePositiveRate);
		numberOfHashes = calculateNumberOfHashes(numberOfElements,bitsNeeded);
		bitStorage = createFilter(bitsNeeded);
		hash = DEFAULT_HASHER;

		if(srcFile.exists()) {
			return readFromFileAndPersist(srcFile);
		}else{
			throw new FileNotFoundException("The source file "+srcFile.getAbsolutePath()+" does not exist");
		}

	}

	@Override
	public boolean convert(File srcFile, long numberOfElements) throws IOException {

		// Uses the default false positive rate of 0.01.
		bitsNeeded = calculateBitSize(numberOfElements, DEFAULT_FALSE_POSITIVE_RATE);
		numberOfHashes = calculateNumberOfHashes(numberOfElements,bitsNeeded);
		bitStorage = createFilter(bitsNeeded);
		hash = DEFAULT_HASHER;

		if(srcFile.exists()) {
			return readFromFileAndPersist(srcFile);
		}else{
			throw new FileNotFoundException("The source file "+srcFile.getAbsolutePath()+" does not exist");
		}

	}

	private boolean readFromFileAndPersist(File file) throws IOException {
		String password;
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
			while ((password = bufferedReader.readLine()) != null){
				if(!"".equals(password) && password != null){
					// If add returns false, conversion stops and returns before any bits reach the
					// file.
					if(!add(password.getBytes(BleakConstants.DEFAULT_CHARSET)))
						return false;
				}
			}
			// Bits live only in the in-memory sets until every line has been added.
			bitStorage.setBitsInFile();
		}

		return true;
	}

	/**
	 * This method initializes and returns an in-memory bit array {@link MemoryMappedBitStorage}
	 * which can be further used by the converter.
	 *
	 * @param bitsNeeded number of bits required in the buffer
	 * @return {@link MemoryMappedBitStorage} initialized
	 * @throws IOException
	 */
	private BitStorage createFilter(long bitsNeeded) throws IOException {
		return new MemoryMappedBitStorage(bitsNeeded);
	}

	/**
	 * This method does the bitwise hashing of the given key.
	 * It calculates the Hash1 and Hash2 values for the key and uses the combined hashed method
	 * to carry out multiple number of hashes, setting the resulting bits.
	 * Uses {@link Murmur3Hash} hash function to do the hashing.
	 *
	 * @param element that needs to be hashed.
	 * @return whether any bit was set for the key
	 */
	private boolean add(byte[] element) {

		long[] hashValues = hash.hashValue(element);
		long hash1 = hashValues[0];
		long hash2 = hashValues[0] >>> 32;

		boolean bitsChanged = false;
		for (int index = 1; index <= numberOfHashes; index++) {
			// This must stay the same as the sequence in BleakCheckImpl.filterContains, or lookups
			// test bits that were never set.
			long combinedHash = hash1 + (index * hash2);
			// Flip the bits if it's negative
			if (combinedHash < 0) {
				combinedHash = ~combinedHash;
			}
			// The modulo by the storage size keeps every index inside the allocated bits.
			bitsChanged |= bitStorage.setBit(combinedHash % bitStorage.bitSize());
		}
		return bitsChanged;
	}

	/**
	 * <p>
	 * This method calculates the number of bits required for the bit array.
	 * The formula that is used for the same is -n * ln(p) / (ln(2) * ln(2));
	 * where; n - number of elements that need to be inserted
	 * 		  p - probability of false positive
	 * </p>
	 * @param numberOfElements : number of elements that need to be inserted
	 * @param falsePositiveRate : probability of false positive
	 * @return the number of bits required
	 */
	long calculateBitSize(long numberOfElements, double falsePositiveRate){
		// For example, n = 1000 and p = 0.01 give 1000 * 4.605 / 0.4805 = 9585.06, truncated to
		// 9585 bits.
		return (long) (-numberOfElements * Math.log(falsePositiveRate) / (Math.log(2) * Math.log(2)));
	}

	/**
	 * <p>
	 * This method calculates the number of hash functions required for the bit array.
	 * The formula that is used for the same is max(1,m/n*ln(2)) ;
	 * where; m - number of bits in the bitArray
	 *	  	  n - number of elements that need to be inserted
	 * </p>
	 * @param numberOfElements : number of elements that need to be inserted
	 * @param bitsNeeded : number of bits in the bit Array
	 * @return the number of hash functions that must be executed for every element.
	 */
	int calculateNumberOfHashes(long numberOfElements, long bitsNeeded){
		// For example, 9585 bits over 1000 elements gives 9.585 * 0.6931 = 6.64, rounded to 7
		// hashes, which is the count BleakCheckImpl reads with.
		return Math.max((int) Math.round(( (double) bitsNeeded / numberOfElements) * Math.log(2)), 1);
	}
}
