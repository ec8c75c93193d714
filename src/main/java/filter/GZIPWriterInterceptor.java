/*
 * Gzips a response entity when the request's Accept-Encoding contains gzip in any letter case.
 * Otherwise it writes the entity unchanged.
 */
package filter;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/**
 * Gzips the entity of a @Compress endpoint when the request's Accept-Encoding names gzip.
 */
@Compress
public class GZIPWriterInterceptor implements WriterInterceptor {
	@Context
	private HttpHeaders headers;

	@Override
	public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException {
		String accept = headers.getHeaderString(HttpHeaders.ACCEPT_ENCODING);
		if (accept == null || !accept.toLowerCase().contains("gzip")) {
			context.proceed();
			return;
		}
		// Sets Content-Encoding before proceed writes the body, so the header goes out with the
		// compressed bytes.
		context.getHeaders().putSingle(HttpHeaders.CONTENT_ENCODING, "gzip");
		GZIPOutputStream gzip = new GZIPOutputStream(context.getOutputStream());
		context.setOutputStream(gzip);
		context.proceed();
		// finish writes the gzip trailer without closing the underlying stream, which stays with
		// the container.
		gzip.finish();
	}
}
