/*
 * On the save button, writes the JPEG at quality 80 under a timestamp name in the image directory.
 * It then points preview.myCaptureFile at that file, records its size in preview.strSize and
 * finishes with result 1105 and the new filepath. Any exception leaves the preview open and shows
 * a toast.
 */
package com.pellezo.mobile.picture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dialog button that re-encodes preview.bmp into a new timestamped JPEG and returns that file's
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
		preview.FILE_NAME = DateFormatter.currentTimestamp() + ".jpg";
		preview.FILE_PATH = ImageFileUtil.getImageDirectory() + preview.FILE_NAME;
		preview.fun = new FileOutputStream(preview.FILE_PATH);
          // compress signals encoder failure by returning false rather than throwing. Turning that
          // into an exception jumps to the catch before the old capture file is deleted.
          if (!preview.bmp.compress(Bitmap.CompressFormat.JPEG, 80, preview.fun)) {
            throw new IOException("JPEG encoding failed");
          }
          preview.fun.close();
          // Deletes the previous file only after the new one has been written.
          preview.myCaptureFile.delete();
          preview.myCaptureFile = new File(preview.FILE_PATH);
          preview.fis = new FileInputStream(preview.myCaptureFile);
		// available() on the freshly opened stream is taken as the file length, then formatted for
		// the log.
		preview.fileLength = preview.fis.available();
		preview.fis.close();
		preview.strSize=ImagePreview.formatSize(Long.valueOf(preview.fileLength));
		Logger.error("test", "file size=="+preview.strSize);
          Intent intent = new Intent();
          intent.putExtra("filepath", preview.FILE_PATH);
          preview.setResult(1105,intent);
          preview.finish();
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(preview, "Failed to save image", Toast.LENGTH_SHORT).show();
        }
}
}
