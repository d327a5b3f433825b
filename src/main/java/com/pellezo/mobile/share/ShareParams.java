package com.pellezo.mobile.share;

/**
 * What a WeChat share was about, kept by WXEntryActivity until WeChat answers: the feed or news
 * id, the platform (0 friend, 1 timeline) and the content type.
 */
public final class ShareParams {

	private String fileId;
	private int platform;
	private int shareType;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
}
