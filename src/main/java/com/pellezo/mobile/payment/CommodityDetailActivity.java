/*
 * Shows the user's grade, balance and a list of ServiceItem rows, and refetches the account data
 * from the server every time the activity starts. The row listeners in this package read balance,
 * currentGrade and loginUserId directly from here. Recharge opens PaymentActivity; buy opens
 * ConfirmOrderActivity with the balance and the price stored at the current grade's index.
 */
package com.pellezo.mobile.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.AccountInfo;
import com.pellezo.mobile.model.response.ServiceItem;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailActivity extends BaseActivity
{
  private Button rechargeButton;
  private Button buyButton;
  float balance;
  /**
   * Serves both as a grade and as an index into priceList. It is -2 until account data arrives and
   * then holds the parsed level.
   */
  int currentGrade;
  TextView balanceView;
  String loginUserId;
  AccountInfo serviceInfo;
  List<ServiceItem> priceList;
  CommodityAdapter adapter;
  private ListView commodityList;

  public CommodityDetailActivity()
  {
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.payment_commodity_detail);
    loginUserId = PreferenceUtil.getString("userID", "");
    // -2 marks that no grade has been loaded yet; showServiceInfo or updateAccountInfo later
    // replace it with the server level.
    currentGrade = -2;
    commodityList = ((ListView)findViewById(R.id.commoditylist));
    rechargeButton = ((Button)findViewById(R.id.btn_recharge));
    balanceView = ((TextView)findViewById(R.id.mybalance));
    buyButton = ((Button)findViewById(R.id.btn_buy));
    rechargeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(JwApplication.getInstance(), PaymentActivity.class);
        startActivity(intent);
      }
    });
    buyButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(CommodityDetailActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("mybalance", String.valueOf(balance));
        // Uses currentGrade as a list index, so this needs 0 <= currentGrade < priceList.size();
        // the initial -2 does not meet that.
        intent.putExtra("price", ((ServiceItem)priceList.get(currentGrade)).getPrice());
        startActivity(intent);
      }
    });
    findViewById(R.id.bnt_back).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        finish();
      }
    });
    priceList = new ArrayList();
    adapter = new CommodityAdapter(this, this);
    commodityList.setAdapter(adapter);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Runs on every start, not only on creation, so coming back from the recharge or order screens
    // fetches the balance and grade again.
    loadServiceInfo();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * The given message is appended to the vip_upsuccess text. setCancelable(false) means the back
   * key cannot close the dialog; only its button, handled by IgnoreClickListener, does.
   */
  void showUpgradeSuccess(String message)
  {
    new AlertDialogBuilder(this).setMessage(getString(R.string.vip_upsuccess) + message)
        .setPositiveButton(R.string.i_konw, new IgnoreClickListener(this)).setCancelable(false).show();
  }

  /**
   * Applies refreshed account data and ignores a null info. It takes the same steps as
   * showServiceInfo but leaves serviceInfo and the main layout alone.
   */
  void updateAccountInfo(AccountInfo info)
  {
    if (info != null)
    {
      currentGrade = Integer.parseInt(info.getLevel());
      if (currentGrade > 0)
      {
        // Grades above zero show the price line, taken from priceList at the grade index with
        // ".00" appended; for example, a price of "30" reads "30.00".
        findViewById(R.id.buymessage).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.msgprice)).setText(priceList.get(currentGrade).getPrice() + ".00");
      }
      else
      {
        findViewById(R.id.buymessage).setVisibility(View.GONE);
      }
      balance = Float.parseFloat(info.getMoney());
      balanceView.setText(StringUtil.formatNumber(Float.valueOf(balance)));
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Offers two choices, the email_yes and email_no strings, under the message;
   * ContactEmailListener handles the tapped item.
   */
  void showChoiceDialog(String message)
  {
    String[] choices = { getString(R.string.email_yes), getString(R.string.email_no) };
    new AlertDialogBuilder(this).setMessage(message).setItems(choices, new ContactEmailListener(this)).show();
  }

  /**
   * Needs serviceInfo to be set first. It reveals the main layout, copies grade and balance from
   * serviceInfo, then redraws the list so the rows reflect the new grade.
   */
  void showServiceInfo()
  {
    findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
    currentGrade = Integer.parseInt(serviceInfo.getLevel());
    balance = Float.parseFloat(serviceInfo.getMoney());
    balanceView.setText(StringUtil.formatNumber(Float.valueOf(balance)));
    adapter.notifyDataSetChanged();
    if (currentGrade > 0)
    {
      findViewById(R.id.buymessage).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.msgprice)).setText(priceList.get(currentGrade).getPrice() + ".00");
    }
    else
    {
      findViewById(R.id.buymessage).setVisibility(View.GONE);
    }
  }

  /**
   * Buys the grade of a row offered for upgrade: the row handler's buying branch (a recharge prompt
   * when the balance falls short).
   */
  void purchaseConfirm(ServiceItem item)
  {
    // The throwaway View only carries the item as its tag. If the item's level is not above
    // currentGrade, the listener calls unsubscribe instead of buying.
    View button = new View(this);
    button.setTag(item);
    new CommodityBuyClickListener(adapter).onClick(button);
  }

  /**
   * Non-cancellable vip_firsttuiding notice; its button is handled by CancelClickListener.
   */
  void showFirstUnsubscribeNotice()
  {
    new AlertDialogBuilder(this).setMessage(getString(R.string.vip_firsttuiding))
        .setPositiveButton(R.string.i_konw, new CancelClickListener(this)).setCancelable(false).show();
  }

  /**
   * Sends the request asynchronously and CommodityInfoCallback gets the result. The catch only
   * sees exceptions thrown while building or sending the request.
   */
  final void loadServiceInfo()
  {
    try
    {
      String userId = loginUserId;
      CommodityInfoCallback callback = new CommodityInfoCallback(this, this, false);
      RequestParams params = new RequestParams();
      params.put("userId", userId);
      ApiClient.getAsync("http://api.appserver.example/epay/getserviceinfo", params, callback);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
