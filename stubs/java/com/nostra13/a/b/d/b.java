package com.nostra13.a.b.d;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

import com.a.a.a.AsyncHttpClient;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Library adapter: universal-image-loader's image downloader that fetches network images through
 * a given HttpClient (the app's HTTP client, so the {@code api.server} setting applies);
 * {@code a(uri, extra)} is getStream and {@code b} the context.
 */
public class b extends BaseImageDownloader {

	protected final Context b;
	private final HttpClient httpClient;

	public b(Context context, HttpClient httpClient) {
		super(context);
		this.b = context;
		this.httpClient = httpClient;
	}

	public InputStream a(String imageUri, Object extra) throws IOException {
		return super.getStream(imageUri, extra);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		return a(imageUri, extra);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		HttpResponse response = httpClient.execute(new HttpGet(AsyncHttpClient.target(imageUri)));
		HttpEntity entity = response.getEntity();
		return new BufferedHttpEntity(entity).getContent();
	}
}
