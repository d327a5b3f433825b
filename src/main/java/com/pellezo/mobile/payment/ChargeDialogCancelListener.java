/*
 * Click listener that dismisses the ChargeDialog it was built with and does nothing else.
 */
package com.pellezo.mobile.payment;

import android.view.View;

class ChargeDialogCancelListener implements View.OnClickListener
{
  final ChargeDialog dialog;

  ChargeDialogCancelListener(ChargeDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
  }
}
