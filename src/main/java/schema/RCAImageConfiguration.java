package schema;

/**
 * The image configuration of one group, as imageConf.json holds it.
 */
public class RCAImageConfiguration {
}
