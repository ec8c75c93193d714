/*
 * Holds a group name, its graph names, and an image width and height, in fields with no accessors.
 */
package schema;

import java.util.ArrayList;

/**
 * The image configuration of one group, as imageConf.json holds it: its graphs and the image size.
 */
public class RCAImageConfiguration {
	String groupName;
	ArrayList<String> graphNames;
	int width;
	int height;
}
