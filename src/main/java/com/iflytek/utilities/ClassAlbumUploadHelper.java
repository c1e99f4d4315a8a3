/*
 * Helper built from an album id, a description, a file list and a Listener that is later handed a
 * list of files; start hands off to the attachment preload step. It also holds a name, description
 * and URL record per picture. A parser turns an ampersand-separated string into a map with the
 * appKey, contextId, expires and token keys.
 */
package com.iflytek.utilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassAlbumUploadHelper {

	private class PicUrl {
		private String	name;
		private String	description;
		private String	url;


		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	public interface Listener {
		public void done(List<File> files);
	}

	public ClassAlbumUploadHelper(String albumId, String description, List<File> files, Listener listener){};

	public void start() {
		picAttachmentPreload();
	}

	private void picAttachmentPreload() {
	}

	private void postPreLoad(boolean isSuccess) {
	}

	private Map<String,Object> getRequestParmas(String params) {
		String appKey = "";
		String contextId = "";
		String expires = "";
		String token = "";
		try {
			// Each piece is matched with contains and its key text removed with replaceAll, so
			// piece order does not matter and a repeated key keeps the last value; e.g.
			// "appKey=a&token=b" gives appKey a, token b, and empty contextId and expires.
			String[] paraArray = params.split("&");

			for(String arr : paraArray){
				if(arr.contains("appKey=")) {
					appKey = arr.replaceAll("appKey=","");
				} else if(arr.contains("contextId=")) {
					contextId = arr.replaceAll("contextId=","");
				} else if(arr.contains("expires=")) {
					expires = arr.replaceAll("expires=","");
				} else if(arr.contains("token=")) {
					token = arr.replaceAll("token=","");
				}

			}
		}catch (Exception e){
		}
		// A null input throws in split and is swallowed, so all four keys are still returned, each
		// empty.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("appKey",appKey);
		paramMap.put("contextId",contextId);
		paramMap.put("expires",expires);
		paramMap.put("token",token);
		return paramMap;
	}

}
