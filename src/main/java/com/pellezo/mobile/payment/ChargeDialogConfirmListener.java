/*
 * Click listener that forwards the click to the ChargeDialog's confirmListener when one is set,
 * then dismisses the dialog in either case.
 */
package com.pellezo.mobile.payment;

import android.view.View;

class ChargeDialogConfirmListener implements View.OnClickListener
{
  final ChargeDialog dialog;

  ChargeDialogConfirmListener(ChargeDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (dialog.confirmListener != null)
      dialog.confirmListener.onClick(view);
    dialog.dismiss();
  }
}
