/*
 * Order screen for buying a count of items at one unit price. Price and balance arrive as string
 * extras, and the minus and plus buttons step the count field. Confirm either offers a recharge
 * for the shortfall or posts the order with the user id and amount. OrderCallback and
 * AmountTextWatcher are both handed this activity.
 */
package com.pellezo.mobile.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.AccountInfo;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.loopj.android.http.RequestParams;

public class ConfirmOrderActivity extends BaseActivity
implements View.OnClickListener
{
  EditText countEdit;
  TextView totalAmountView;
  TextView balanceView;
  /**
   * Unit price parsed from the "price" extra; it stays 0 when the extra is missing or empty.
   */
  public double price;
  private TextView douNameView;
  private TextView douPriceView;
  private Button minusButton;
  private Button plusButton;
  private Button confirmButton;
  JwAlertDialog dialog;
  private String loginUserId;
  /**
   * Set once from the "mybalance" extra and used by the confirm check. updateBalance changes only
   * the label, not this value.
   */
  private double balance;
  /**
   * The last confirmed amount, used in the success message; it starts at 1.
   */
  int quantity = 1;

  void updateBalance(AccountInfo info)
  {
    float newBalance = Float.parseFloat(info.getMoney());
    balanceView.setText(StringUtil.formatNumber(Float.valueOf(newBalance)));
  }

  void showPurchaseSuccess()
  {
    // String.replace swaps every "1" in the buymsgsuceess text for the quantity; with quantity 4,
    // each "1" becomes "4".
    dialog = new AlertDialogBuilder(this)
        .setMessage(getString(R.string.buymsgsuceess).replace("1", String.valueOf(quantity)))
        .setPositiveButton(R.string.i_konw, new CloseClickListener(this)).create();
    dialog.show();
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.payment_order_detail);
    countEdit = ((EditText)findViewById(R.id.buy_count));
    minusButton = ((Button)findViewById(R.id.btn_minus));
    plusButton = ((Button)findViewById(R.id.btn_plus));
    confirmButton = ((Button)findViewById(R.id.btn_confirm_order));
    totalAmountView = ((TextView)findViewById(R.id.total_amount));
    douNameView = ((TextView)findViewById(R.id.jw_dou_name));
    douPriceView = ((TextView)findViewById(R.id.jwdou_price));
    balanceView = ((TextView)findViewById(R.id.balance));
    if (!TextUtils.isEmpty(getIntent().getStringExtra("price")))
    {
      // The count starts at 1, so the unit price is also the initial total shown.
      price = Double.parseDouble(getIntent().getStringExtra("price"));
      douPriceView.setText(StringUtil.formatNumber(Double.valueOf(price)));
      totalAmountView.setText(StringUtil.formatNumber(Double.valueOf(price)));
    }
    if (!TextUtils.isEmpty(getIntent().getStringExtra("mybalance")))
    {
      balance = Double.parseDouble(getIntent().getStringExtra("mybalance"));
      balanceView.setText(StringUtil.formatNumber(Double.valueOf(balance)));
    }
    ((TextView)findViewById(R.id.msgcount)).setText("1");
    // The field starts at "1", and setSelection(1) puts the cursor after that single character.
    countEdit.setText("1");
    countEdit.setSelection(1);
    loginUserId = PreferenceUtil.getString("userID", "");
    minusButton.setOnClickListener(this);
    plusButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    // Added after setText("1"), so that initial text never reaches the watcher.
    countEdit.addTextChangedListener(new AmountTextWatcher(this));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // A dialog still showing when the activity is destroyed would leak its window, so it is
    // dismissed and the reference cleared.
    if (dialog != null)
    {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onClick(View view)
  {
    // Stays 0 when the field is empty, so minus then does nothing and plus sets the field to 1.
    int count = 0;
    switch (view.getId())
    {
    case R.id.btn_back:
      finish();
      break;
    case R.id.btn_minus:
      if (!TextUtils.isEmpty(countEdit.getText().toString()))
        count = Integer.parseInt(countEdit.getText().toString());
      // The minus button never takes the count below 1; plus has no upper bound.
      if (count > 1)
      {
        count--;
        countEdit.setText(String.valueOf(count));
      }
      break;
    case R.id.btn_plus:
      if (!TextUtils.isEmpty(countEdit.getText().toString()))
        count = Integer.parseInt(countEdit.getText().toString());
      count++;
      countEdit.setText(String.valueOf(count));
      break;
    case R.id.btn_confirm_order:
    {
      int amount;
      // An empty field gives amount 0. An amount that is not above 0 skips both the recharge
      // prompt and the order request.
      if (TextUtils.isEmpty(countEdit.getText().toString()))
        amount = 0;
      else
        amount = Integer.parseInt(countEdit.getText().toString());
      if(amount > 0){
        // The total is price times amount. For example, price 12.5, amount 3 and balance 20 give
        // 37.5 > 20, so a recharge for the 17.5 difference is offered.
        if(price*amount > balance){
          double diff = price*amount - balance;
          dialog = new AlertDialogBuilder(this).setMessage(getString(R.string.insufficient).replace("100", StringUtil.formatNumber(Double.valueOf(diff)))).setPositiveButton(R.string.rechargenow, new ChargeRetryListener(this, diff)).setNegativeButton(R.string.btn_cancel, null).create();
          dialog.show();
        }
      else{
         try
         {
          String userId = loginUserId;
          OrderCallback orderCallback = new OrderCallback(this, this, false);
          RequestParams requestParams = new RequestParams();
          requestParams.put("userId", userId);
          requestParams.put("amount", String.valueOf(amount));
          ApiClient.postAsync("http://api.appserver.example/epay/custom", requestParams, orderCallback);
         }
         catch (Exception ex)
         {
          ex.printStackTrace();
         }
        }
        // Set in both branches, so quantity holds the last confirmed amount even when only the
        // recharge dialog was shown.
        quantity = amount;
      }
      break;
    }
    default:
      break;
    }
  }
}
