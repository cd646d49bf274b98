/*
 * execute opens a connection to the stored URL, reads the whole body into memory, decodes it as
 * UTF-8 and keeps it. getResponse returns that body, or null before any successful execute.
 */
package com.zenratia.night.mode.exit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL's body; a failed request throws.
 */
public class RestClient {

	private final String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/** Method 0 is GET, the only one the callers use. */
	public void execute(int method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// HttpURLConnection throws an IOException here for error status codes, so the previous
			// response stays unchanged.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			response = body.toString("UTF-8");
		} finally {
			// The connection is released whether the read succeeds or throws.
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}
}
