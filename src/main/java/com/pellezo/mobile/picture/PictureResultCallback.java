package com.pellezo.mobile.picture;

/**
 * 接收拍摄&相册获取的照片
 * @see com.pellezo.mobile.picture.PictureFragment
 * @see com.pellezo.mobile.picture.PictureActivity
 */
public interface PictureResultCallback {

	/**
	 * <p>Activity 需要继承{@link com.pellezo.mobile.picture.PictureActivity PictureActivity} , <br>
	 * Fragment 需要继承{@link com.pellezo.mobile.picture.PictureFragment PictureFragment};</p>
	 *
	 * @param requestCode 用户设定的请求码, 即请求时的options[0];
	 * @param data 返回数据, 可能为null;
	 */
	void onPictureResult(int requestCode, Object data);

}
