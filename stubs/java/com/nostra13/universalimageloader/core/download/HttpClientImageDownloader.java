package com.nostra13.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

import com.a.a.a.AsyncHttpClient;

/**
 * Not in the served universal-image-loader: an image downloader that fetches network images through
 * a given HttpClient (the app's HTTP client, so the {@code api.server} setting applies);
 * the served BaseImageDownloader fetches over HttpURLConnection.
 */
public class HttpClientImageDownloader extends BaseImageDownloader {

	private final HttpClient httpClient;

	public HttpClientImageDownloader(Context context, HttpClient httpClient) {
		super(context);
		this.httpClient = httpClient;
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		HttpResponse response = httpClient.execute(new HttpGet(AsyncHttpClient.target(imageUri)));
		HttpEntity entity = response.getEntity();
		return new BufferedHttpEntity(entity).getContent();
	}
}
