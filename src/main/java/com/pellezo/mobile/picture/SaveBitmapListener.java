package com.pellezo.mobile.picture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Dialog button that re-encodes preview.bitmap into a new timestamped JPEG and returns that file's
 * path.
 */
final class SaveBitmapListener implements DialogInterface.OnClickListener {

  final ImagePreview preview;

  SaveBitmapListener(final ImagePreview preview) {
    this.preview = preview;
  }

@Override
public final void onClick(DialogInterface dialog, int which) {
	try {
		// A timestamp name gives each save its own file.
		preview.fileName = DateFormatter.currentTimestamp() + ".jpg";
		preview.filePath = ImageFileUtil.getImageDir() + preview.fileName;
		// Deletes the previous file before filePath points to the new one.
		preview.imageFile.delete();
		preview.outputStream = new FileOutputStream(preview.filePath);
          preview.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, preview.outputStream);
          preview.imageFile = new File(preview.filePath);
          preview.inputStream = new FileInputStream(preview.imageFile);
		// The length is read as available() on a freshly opened stream.
		preview.fileLength = preview.inputStream.available();
		preview.fileSize=ImagePreview.formatSize(Long.valueOf(preview.fileLength));
		Logger.error("test", "file size=="+preview.fileSize);
          Intent intent = new Intent();
          intent.putExtra("filepath", preview.filePath);
          // 1105 is also used by ReturnResultListener. The caller reads "filepath".
          preview.setResult(1105,intent);
          preview.finish();
	} catch (Exception e) {
		// On any failure nothing is returned and the activity stays open.
		e.printStackTrace();
        }
}
}
