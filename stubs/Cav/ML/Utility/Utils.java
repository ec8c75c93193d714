/* Stand-in for the RCA engine's utility library (Cav.ML.Utility), which cannot be had here. */
package Cav.ML.Utility;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Utils {
	/** The file's lines joined by the separator; an empty text when the file cannot be read. */
	public static String ReadFromfile(String path, String separator) {
		try {
			return String.join(separator, Files.readAllLines(Paths.get(path)));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
