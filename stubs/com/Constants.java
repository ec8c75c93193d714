/* Stand-in for the log analyzer engine's settings (com), which cannot be had here: it reads the three settings files it is given. */
package com;

import java.io.File;
import java.util.HashMap;

import Cav.ML.Utility.Utils;

public class Constants {
	public static final HashMap<String, String> settings = new HashMap<>();
	public static File drainConstFile;

	public Constants(File drainConstFile, File apiConstFile, File ndSplunkConstFile, String separator) {
		Constants.drainConstFile = drainConstFile;
		for (File f : new File[] { drainConstFile, apiConstFile, ndSplunkConstFile }) {
			for (String line : Utils.ReadFromfile(f.getPath(), "\n").split("\n")) {
				int i = line.indexOf(separator);
				if (i > 0 && !line.startsWith("#")) {
					settings.put(line.substring(0, i).trim(), line.substring(i + separator.length()).trim());
				}
			}
		}
	}
}
