package com.bradator.trio.bleakcheck;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.BitSet;

/**
 * Bit storage backed by in-memory bit sets and a memory mapped file.
 */
public class MemoryMappedBitStorage implements BitStorage {

	private RandomAccessFile mMapFile;
	private MappedByteBuffer buffer;
	private long bytesRequired;
	private static final int MAX_INT_VALUE = Integer.MAX_VALUE;
	private BitSet[] bitSet;
	private int split;
	private int eachBitSetSize;
	private long size;

	/**
	 * Creates the in-memory bit sets for the given number of bits and
	 * recreates the default file sized to hold them.
	 * @param bits
	 * @throws IOException
	 */
	public MemoryMappedBitStorage(long bits) throws IOException {

		// BitSet is indexed by int, so bit counts above Integer.MAX_VALUE are spread over several
		// sets.
		split = splitBits(bits);
		bitSet = new BitSet[split];
		// With a single set, the whole bit count fits in an int and is that set's size.
		int setSize = (int) bits;
		if(split > 1) {
			// Full sets are trimmed to a multiple of 8 bits to fill whole bytes; the last set
			// takes the trimmed bits. For example, 4345539173 bits gives a portion of 1448513057,
			// two sets of 1448513056 bits and a last set requested at 1448513059 bits.
			int portion = (int) (bits/split);
			int modValue = portion % 8;
			setSize = portion - modValue;
			for(int i = 0; i < split-1; i++) {
				bitSet[i] = new BitSet(setSize);
			}
			bitSet[split-1] = new BitSet((split-1)*modValue + portion);

		}else{
			bitSet[0] = new BitSet((int) bits);
		}
		eachBitSetSize = setSize;
		size = bits;

		// The default file is deleted and recreated, so any filter previously stored there is
		// replaced.
		File convertedFile = createConvertedFile(BleakConstants.DEFAULT_FILE_PATH);
		// One byte per 8 bits plus one; for example, 4345539173 >> 3 = 543192396, giving 543192397
		// bytes.
		bytesRequired = ( bits  >> 3) + 1;
		intializeFile(convertedFile,bytesRequired);
	}

	public MemoryMappedBitStorage(File convertedFile) throws IOException {
		specifyFilePath(convertedFile);
	}

	/**
	 * Checks whether the bit at index position is set or not.
	 * @param index
	 * @return boolean
	 */
	@Override
	public boolean isBitSet(long index) {

		// The bit order matches BitSet.toByteArray: bit n sits in byte n/8 at bit n%8, low bit
		// first.
		int bytePos = (int) (index / 8);
		int bitPos = (int) (index % 8);

		byte[] singleByte = new byte[1];
		singleByte[0] = buffer.get(bytePos);

		BitSet byteBits = BitSet.valueOf(singleByte);
		return byteBits.get(bitPos);
	}

	@Override
	public boolean setBit(long index) {

		// Each full set holds eachBitSetSize bits; indices past the full sets go to the last set,
		// and later sets subtract eachBitSetSize bits for each earlier set.
		int position = (int) Math.min(index / eachBitSetSize, split - 1);
		if(position == 0) {
			bitSet[position].set((int) index);
		}else {
			bitSet[position].set((int) (index - (position*eachBitSetSize)));
		}
		return true;
	}

	@Override
	public long bitSize() {
		return this.size;
	}

	/**
	 * <p>
	 * Private method to split the bits into smaller chunks where each chunk is of size MAX_INT_VALUE.
	 * calculates the number of splits required and returns the number of splits
	 * When the bits are split if required, each new set of bits is stored in a new BitSet.
	 * Thus a new BitSet[] is created of size == Number of Splits
	 *
	 * Called from the Constructor only
	 * </p>
	 * @param bits
	 * @return split
	 */
	private int splitBits(long bits) {
		// For example, 4345539173 bits / Integer.MAX_VALUE = 2.02, which rounds up to 3 sets.
		if(bits > MAX_INT_VALUE) {
			return (int) Math.ceil((double)bits/MAX_INT_VALUE);
		}
		return 1;
	}

	/**
	 * <p>
	 * Method to set the file path of the file that needs
	 * to be mapped into memory. Also, checks for the existence of the file in the path.
	 *
	 * If the file provided by the user does not exist, it throws an illegalArgumentException.
	 * Else, maps the file into the memory with the required size for read and write functions.
	 * <p>
	 * @param convertedFile : returned from convert
	 * @throws IOException
	 */
	private void specifyFilePath(File convertedFile) throws IOException {

		if(convertedFile == null){
			throw new IllegalArgumentException("File cannot be empty/null");
		}
		if(!convertedFile.isFile()){
			throw new IllegalArgumentException("Not a valid file");
		}
		mMapFile = new RandomAccessFile(convertedFile, "rwd");
		// The whole file is mapped read-write, and isBitSet reads directly from this mapping.
		buffer = mMapFile.getChannel().map(FileChannel.MapMode.READ_WRITE,0, mMapFile.length());
		// The mapping stays valid once the file is closed.
		mMapFile.close();
	}

	@Override
	public void setBitsInFile(){
		int totalLength = 0;
		for(BitSet bits : bitSet){
			byte[] byteArray = bits.toByteArray();
			// toByteArray drops trailing zero bytes, so each full set is padded to eachBitSetSize/8
			// bytes to keep file offsets fixed; the last set is written in full.
			byte[] byteFilled = Arrays.copyOf(byteArray, bits == bitSet[split-1] ? byteArray.length : eachBitSetSize >> 3);
			byteArray = null;
			totalLength = totalLength + byteFilled.length;
			// Set k is written at bytes k*(eachBitSetSize/8) up to the running total.
			for(int i=totalLength - byteFilled.length, j=0; i<totalLength; i++,j++){
				this.buffer.put(i,byteFilled[j]);
			}
		}
	}

	/**
	 * Method to check for the existence of the file, if does not exist,
	 * creates a new file and then sets that file in the memory for further read and
	 * write operations.
	 * Initializes the file if it does not have the size required to store all the passwords from the dataset.
	 *
	 * @param convertedFile : file after conversion
	 * @param bytesRequired : number of bytes required by the bit array
	 * @throws IOException
	 */
	private void intializeFile(File convertedFile, long bytesRequired) throws IOException {
		mMapFile = new RandomAccessFile(convertedFile, "rwd");
		long current = mMapFile.length();
		// Writing this many zero bytes from the current end leaves the file bytesRequired + 1
		// bytes long.
		int difference = (int) (bytesRequired - current +1);
		if(difference > 0){
			mMapFile.setLength(bytesRequired);
			mMapFile.seek(current);
			byte[] bytes = new byte[difference];
			Arrays.fill(bytes, (byte)0);
			mMapFile.write(bytes);
		}
		// setBitsInFile writes through this mapping over the full file length.
		buffer = mMapFile.getChannel().map(FileChannel.MapMode.READ_WRITE,0, mMapFile.length());
		// The mapping stays valid once the file is closed.
		mMapFile.close();
	}

	/**
	 * <p>
	 * Private method that checkes whether the given destination file path exists or not.
	 * If it does, it deletes the file and create a new file with the same name and then returns the file<br>
	 * If it does not exist, it creates a new file and returns the same.
	 * </p>
	 * @param filePath
	 * @return convertedFile
	 * @throws IOException
	 */
	private File createConvertedFile(String filePath) throws IOException {
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
		file.createNewFile();
		return file;
	}
}
