/*
 * Opens MemberDetailActivity for a tapped row and passes the row's ServiceItem plus the parent
 * activity's balance and current grade as extras.
 */
package com.pellezo.mobile.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellezo.mobile.model.response.ServiceItem;

class CommodityItemClickListener
implements View.OnClickListener
{
  final CommodityAdapter adapter;

  CommodityItemClickListener(CommodityAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    int position = ((CommodityViewHolder)view.getTag()).position;
    ServiceItem item = (ServiceItem)adapter.getItem(position);
    Intent intent = new Intent(adapter.activity, MemberDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("data_key", item);
    // The key is spelled "blance" and the value is a float. MemberDetailActivity reads it with
    // getFloatExtra under the same key, so both sides must change together.
    intent.putExtra("blance", adapter.activity.balance);
    intent.putExtra("current_grade",adapter.activity.currentGrade);
    intent.putExtras(bundle);
    adapter.activity.startActivity(intent);
  }
}
