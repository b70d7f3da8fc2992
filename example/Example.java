/*
 * Builds the default filter from the list in the first argument, then looks up every later
 * argument in it; checking must come second, since the one-argument check reads the filter this
 * run writes.
 */
import java.io.File;

import com.bradator.trio.bleakcheck.BleakCheck;
import com.bradator.trio.bleakcheck.BleakCheckImpl;
import com.bradator.trio.bleakcheck.BleakConverterImpl;

/**
 * Plays the caller: converts the password list named first into the default filter, then
 * tells for each further argument whether the filter finds it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		if (!new BleakConverterImpl().convert(new File(args[0]), 453365958)) {
			System.out.println("conversion failed");
			return;
		}
		BleakCheck check = new BleakCheckImpl();
		for (int i = 1; i < args.length; i++) {
			System.out.println(args[i] + ": " + (check.checkPassword(args[i]) ? "found" : "not found"));
		}
	}
}
