package filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.NameBinding;

/**
 * Name-binding annotation for compression of content.
 *
 */
@NameBinding
@Retention(RetentionPolicy.RUNTIME)
public @interface Compress { }
