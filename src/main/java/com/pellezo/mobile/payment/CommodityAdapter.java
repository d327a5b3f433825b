/*
 * Lists the membership grades held in the activity's priceList, one row per ServiceItem, and marks
 * each row against the activity's currentGrade. Rows reuse inflated views through a
 * CommodityViewHolder kept in the row's tag. Grades above the current one get an upgrade button
 * that calls purchaseConfirm. The current grade gets a marked button, and lower grades hide it. A
 * level "0" row is shown as free, and every row click goes to CommodityItemClickListener.
 */
package com.pellezo.mobile.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.response.ServiceItem;

public final class CommodityAdapter extends BaseAdapter{

	final CommodityDetailActivity activity;
    private LayoutInflater inflater;
    
    public CommodityAdapter(CommodityDetailActivity activity,Context context) {
    	this.activity = activity;
    	inflater = LayoutInflater.from(context);
	}
	
	public final  int getCount() {
		return activity.priceList.size();
	}

	public final  Object getItem(int position) {
		return activity.priceList.get(position);
	}

	public final  long getItemId(int position) {
		return position;
	}

	public final  View getView(int position, View convertView, ViewGroup parent) {
		final  ServiceItem serviceItem = (ServiceItem) getItem(position);
		  CommodityViewHolder commodityView = null;
		if(convertView==null)
		{
			commodityView = new CommodityViewHolder();
			convertView = inflater.inflate(R.layout.payment_commodity_item, null);
			commodityView.nameView = (TextView)convertView.findViewById(R.id.vip_name);
			commodityView.priceView = (TextView)convertView.findViewById(R.id.vip_price);
			commodityView.countView = (TextView)convertView.findViewById(R.id.message_count);
			commodityView.messageView = (TextView)convertView.findViewById(R.id.message_tip);
			// The layout's original tip text is stored in the tag once per inflated row, so a
			// reused row that last showed the free text can get it back below.
			commodityView.messageView.setTag(commodityView.messageView.getText());
			
			commodityView.upgradeButton = (Button)convertView.findViewById(R.id.btn_upgrade);
			commodityView.position = position;
			convertView.setTag(commodityView);
		}
		else
		{
			commodityView = (CommodityViewHolder)convertView.getTag();
		}
		commodityView.nameView.setText(serviceItem.getName());
		// The price is the rmbsign string, then the item's money with ".00" appended, then the
		// geyue string; a money of "30" shows the sign, then 30.00, then that suffix.
		commodityView.priceView.setText(activity.getResources().getText(R.string.rmbsign)+serviceItem.getMoney()+".00" + activity.getResources().getText(R.string.geyue));
		commodityView.countView.setText(serviceItem.getAmount());
		// The level is parsed as an int. With currentGrade 2, level 3 gets the upgrade button and
		// level 2 the current-grade button. Level 1 gets an INVISIBLE button that still keeps its
		// space.
		if (Integer.parseInt(serviceItem.getLevel()) <= activity.currentGrade)
		{
			if (Integer.parseInt(serviceItem.getLevel()) == activity.currentGrade)
			{
				commodityView.upgradeButton.setVisibility(View.VISIBLE);
				commodityView.upgradeButton.setBackgroundResource(R.drawable.button_vip_down);
				commodityView.upgradeButton.setText(activity.getResources().getString(R.string.nowgrade));
			}
			else
			{
				commodityView.upgradeButton.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			commodityView.upgradeButton.setVisibility(View.VISIBLE);
			commodityView.upgradeButton.setBackgroundResource(R.drawable.choose_button_bg);
			commodityView.upgradeButton.setText(activity.getResources().getString(R.string.upgrade));
		}
		
		commodityView.upgradeButton.setTag(serviceItem);
		commodityView.upgradeButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				// The level is checked again at click time, so only a grade above currentGrade at
				// that moment reaches purchaseConfirm.
				if (Integer.parseInt(serviceItem.getLevel()) > activity.currentGrade)
				{
					activity.purchaseConfirm((ServiceItem) view.getTag());
				}
			}
		});
		
		// This runs after the grade check, so a level "0" row always ends with its button
		// invisible, its count hidden and its price replaced by the free text.
		if(serviceItem.getLevel().equals("0"))
		{
			commodityView.upgradeButton.setVisibility(View.INVISIBLE);
			commodityView.countView.setVisibility(View.GONE);
			commodityView.messageView.setText(R.string.zero_message);
			commodityView.priceView.setText(R.string.vip_free);
		}
		else
		{
			commodityView.countView.setVisibility(View.VISIBLE);
			commodityView.messageView.setText((CharSequence) commodityView.messageView.getTag());
		}
		
		// A row click opens the grade's detail screen.
		convertView.setOnClickListener(new CommodityItemClickListener(this));
		return convertView;
	}

}
