package com.calvaria.mentalhealthclub.api;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The client that HttpHandler sends each request with.
 */
public class EHttpClient extends DefaultHttpClient {
}
