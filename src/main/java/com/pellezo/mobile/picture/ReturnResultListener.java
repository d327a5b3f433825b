/*
 * Dialog button that keeps the image the preview already holds: it returns preview.FILE_PATH under
 * the extra filepath with result code 1105, then finishes the preview.
 */
package com.pellezo.mobile.picture;

import android.content.DialogInterface;
import android.content.Intent;

final class ReturnResultListener implements DialogInterface.OnClickListener {

  final ImagePreview preview;

  ReturnResultListener(final ImagePreview preview) {
    this.preview = preview;
  }

@Override
public final void onClick(DialogInterface dialog, int i) {
          Intent intent = new Intent();
          intent.putExtra("filepath", preview.FILE_PATH);
          preview.setResult(1105,intent);
          preview.finish();
}

}
