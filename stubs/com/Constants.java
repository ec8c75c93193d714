/* Stand-in for the log analyzer engine's settings (com), which cannot be had here. Its work comes with the log-analyzer issue. */
package com;

import java.io.File;

public class Constants {
	public Constants(File drainConstFile, File apiConstFile, File ndSplunkConstFile, String separator) {
	}
}
