package schema;

import java.util.HashMap;

/**
 * This class holds rcaimage configurations in a map keyed by name.
 */
public class GroupWiseImageConf {
    /**
     * Holds one RCAImageConfiguration per key. Putting an existing key replaces its entry.
     */
    HashMap<String, RCAImageConfiguration> groupwiseImage;

    /**
     * Starts empty, not null.
     */
    public GroupWiseImageConf() {
        groupwiseImage = new HashMap<>();
    }

    public HashMap<String, RCAImageConfiguration> getGroupwiseImage() {
        return this.groupwiseImage;
    }

    public void setGroupwiseImage(HashMap<String, RCAImageConfiguration> groupwiseImage) {
        this.groupwiseImage = groupwiseImage;
    }

}
