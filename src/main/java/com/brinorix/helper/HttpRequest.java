package com.brinorix.helper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	/**
	 * Posts the multipart form to url and returns the reply body; a failed connection throws.
	 */
	public static String post(String url, MultipartEntity multipart) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		post.setEntity(multipart);
		HttpResponse response = client.execute(post);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
