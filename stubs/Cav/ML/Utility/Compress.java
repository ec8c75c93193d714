/* Stand-in for the RCA engine's cache codec (Cav.ML.Utility), which cannot be had here. */
package Cav.ML.Utility;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

public class Compress {
	/** Base64 text of a gzip of a Java-serialized object, back to the object. */
	public static Object deserializeObjectFromString(String text) throws Exception {
		byte[] bytes = Base64.getMimeDecoder().decode(text);
		try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)))) {
			return in.readObject();
		}
	}
}
