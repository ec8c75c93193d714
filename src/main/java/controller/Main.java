/*
 * Builds a Jersey application from ServiceController and the GZIP writer interceptor and serves it
 * over Grizzly on localhost at the configured port. main then blocks for good, so the server
 * threads keep running.
 */
package controller;

import java.net.URI;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import database.Constants;
import filter.GZIPWriterInterceptor;

/**
 * Starts the service on http://localhost:port/, so endpoints answer at /alertCorr/...
 */
public class Main {
	public static HttpServer start(int port) {
		ResourceConfig config = new ResourceConfig(ServiceController.class, GZIPWriterInterceptor.class);
		return GrizzlyHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
	}

	public static void main(String[] args) throws Exception {
		start(Constants.port);
		System.out.println("alertCorr listening on http://localhost:" + Constants.port + "/alertCorr");
		// Joining the current thread waits forever, so main never returns and the process stays up
		// until it is killed.
		Thread.currentThread().join();
	}
}
