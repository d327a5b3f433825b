package com.pellezo.mobile;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.DateScheme;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.client.HttpClient;

/**
 * DATE URIs are drawn as a 200x200 calendar icon and video content URIs become thumbnails; all
 * other URIs go to super.getStream.
 */
public final class CalendarImageDownloader extends HttpClientImageDownloader {

	public static final int backgroundColor = Color.parseColor("#b54342");
	private Paint paint;
	private int topMargin = 20;// 上边框距顶部的距离
	private int bottomMargin = 20;// 下边框距底部的距离
	private int rightMargin = 20;// 右边框距右边的距离
	private int leftMargin = 20;// 左边框距左边的距离

	public CalendarImageDownloader(Context context,
			HttpClient httpClient) {
		super(context, httpClient);
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public final InputStream getStream(String imageUri, Object extra)
			throws IOException {
		InputStream stream = null;
		Scheme uriType = Scheme.ofUri(imageUri);
		if (DateScheme.belongsTo(imageUri)) {
			InputStream calendarIcon = null;

			String timeStamp = DateScheme.crop(imageUri);
			// An empty or non-numeric timestamp leaves the stream null.
			if (!TextUtils.isEmpty(timeStamp) && TextUtils.isDigitsOnly(timeStamp)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.parseLong(timeStamp));
				Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);

				// (200 - 20 - 20) / 7 * 2 ≈ 45.7; this is also the month/year text size.
				float width = (200 - leftMargin - rightMargin) / 7.0F * 2.0F;

				canvas.drawColor(backgroundColor);
				int month = calendar.get(Calendar.MONTH) + 1;
				// Calendar months are 0-based, hence the +1; a single digit is zero-padded, so 5
				// gives "05".
				String monthString = month > 9 ? String.valueOf(month) : "0"
						+ month;
				String year = calendar.get(Calendar.YEAR) + ".";
				String monthAndYear = year + monthString;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String dayString = "" + calendar.get(Calendar.DAY_OF_MONTH);
				if (day <= 9) {
					dayString = "0" + dayString;
				}
				// 30 * 45.7 / 14 ≈ 97.96 for the day size. Day baseline is 20 + 97 = 117, and
				// month baseline is 117 + 5 + 45 = 167.
				float dayFontSize = 30f * width / 14;
				float textPadding = 5f;
				paint.setColor(Color.WHITE);
				int dayY = topMargin + 0 + (int) dayFontSize;
				int monthYearY = dayY + (int)textPadding + (int) width;
				paint.setTextSize(dayFontSize);
				// x = 100 is the horizontal centre because the paint aligns text to CENTER.
				canvas.drawText(dayString, 100, dayY, paint);
				paint.setTextSize(width);
				canvas.drawText(monthAndYear, 100, monthYearY, paint);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 0 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
				calendarIcon = new ByteArrayInputStream(baos.toByteArray());
			}
			stream = calendarIcon;
		} else if (uriType == Scheme.CONTENT
				&& (String.valueOf(context
						.getContentResolver()
						.getType(Uri.parse(imageUri))).startsWith("video") || imageUri
						.contains("video"))) {
			Uri uri = Uri.parse(imageUri);
			Bitmap bitmap;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Only the _ID column is needed to look up the thumbnail.
            Cursor cursor = context.getContentResolver().query(uri, new String[] { 
                    MediaStore.Video.Media._ID }, null, null, null);
            // A missing row or a null id is reported as IOException.
            if (cursor == null || cursor.getCount() == 0) {
            	if (cursor != null) {
            		cursor.close();
            	}
            	throw new IOException("video id not existed!");
            }
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            cursor.close();
            if (id == null) {
            	throw new IOException("video id not existed!");
            }
            long videoId = Long.parseLong(id);
            // The MINI_KIND thumbnail is decoded as RGB_565 without dithering, then re-encoded as
            // JPEG at quality 100.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                    context.getContentResolver(), videoId,
                    MediaStore.Video.Thumbnails.MINI_KIND, options); 
            if (bitmap == null) {
            	throw new IOException("video thumbnail not available!");
            }
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			InputStream videoThumb = new ByteArrayInputStream(baos.toByteArray());
			stream = videoThumb;
		} else {
			stream = super.getStream(imageUri, extra);
		}
		return stream;
	}

}
