/*
 * Handles a buy click on a row whose tag is a ServiceItem. If the item's level is above the
 * activity's current grade, it either prompts a recharge for the shortfall or requests the
 * upgrade. Otherwise it requests an unsubscribe.
 */
package com.pellezo.mobile.payment;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.model.response.ServiceItem;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

class CommodityBuyClickListener
implements View.OnClickListener
{
  final CommodityAdapter adapter;

  CommodityBuyClickListener(CommodityAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    CommodityDetailActivity activity = adapter.activity;
    ServiceItem item = (ServiceItem)view.getTag();
    String level = item.getLevel();
    String money = item.getMoney();
    String name = item.getName();
    try
    {
      // A non-numeric level or money value throws NumberFormatException, and the empty catch below
      // absorbs it, so the click then does nothing.
      if (Integer.parseInt(level) > activity.currentGrade)
      {
        // The shortfall is price minus balance. For money "300" and balance 120.5 it is 179.5,
        // which replaces "100" in the message and is passed to ChargeLaunchListener.
        float f = Integer.parseInt(money) - activity.balance;
        if (f > 0.0F)
        {
          float jwdou = Integer.parseInt(money) - activity.balance;
          new AlertDialogBuilder(activity).setMessage(activity.getString(R.string.insufficient_vip).replace("100", StringUtil.formatNumber(Float.valueOf(f)))).setPositiveButton(R.string.rechargenow, new ChargeLaunchListener(activity, jwdou)).setNegativeButton(R.string.btn_cancel, null).create().show();
        }
        else
        {
          UserApi.upgradeLevel(activity.loginUserId, level, new PurchaseCallback(activity, activity, false, name));
        }
      }
      else
      {
        UserApi.unsubscribe(activity.loginUserId, new CommodityRefreshCallback(activity, activity, false));
      }
    }
    catch (Exception e)
    {
    }
  }
}
