/*
 * Detail screen for one membership level. It reads the ServiceItem, current grade and balance from
 * the launching intent, fills the price and quota labels, and sets up the upgrade button. Clicking
 * that button unsubscribes when the shown level equals the current grade. Otherwise it offers a
 * recharge for any shortfall or requests the upgrade through UserApi. MemberConfirmListener,
 * CancelMemberCallback and MemberDetailCallback are handed this activity.
 */
package com.pellezo.mobile.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.model.response.ServiceItem;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

public class MemberDetailActivity extends BaseActivity
	implements android.view.View.OnClickListener
{

	/**
	 * -1 until onCreate reads "current_grade"; -1 is also the default when that extra is absent.
	 */
	private int currentGrade;
	private float balance;
	private Button upgradeButton;
	ServiceItem member;

	public MemberDetailActivity()
	{
		currentGrade = -1;
	}

	/**
	 * Yes goes to MemberConfirmListener; no only closes the dialog.
	 */
	void showConfirmDialog(String message)
	{
		new AlertDialogBuilder(this).setMessage(message).setPositiveButton(R.string.email_yes, new MemberConfirmListener(this)).setNegativeButton(R.string.email_no, null).create().show();
	}

	/**
	 * With plainMessage true the message is shown as it is; with false it is prefixed by the
	 * vip_upsuccess text.
	 */
	void showUpgradeResult(String message, boolean plainMessage)
	{
		JwAlertDialog dialog = new AlertDialogBuilder(this).setMessage(!plainMessage ? getString(R.string.vip_upsuccess) + message : message)
				.setPositiveButton(R.string.i_konw, new OpenCommodityDetailListener(this)).create();
		// Outside taps do not close the dialog; its button runs OpenCommodityDetailListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	void showFirstUnsubscribeNotice()
	{
		new AlertDialogBuilder(this).setMessageResource(R.string.vip_firsttuiding).setPositiveButton(R.string.i_konw, new NoOpClickListener(this)).create().show();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.payment_member_detail);
		// These keys must match CommodityItemClickListener: "data_key" for the Serializable item,
		// "current_grade" as an int and "blance" as a float. A type mismatch yields the default
		// value.
		member = (ServiceItem)getIntent().getSerializableExtra("data_key");
		currentGrade = getIntent().getIntExtra("current_grade", -1);
		balance = getIntent().getFloatExtra("blance", 0.0F);
		upgradeButton = (Button)findViewById(R.id.btn_jike_pgrade);
		upgradeButton.setOnClickListener(this);
		findViewById(R.id.bnt_back).setOnClickListener(this);
		// With no item in the intent, the labels keep their layout text and the button stays as
		// laid out.
		if (member != null)
		{
			((TextView)findViewById(R.id.vip_name)).setText(member.getName());
			// A money value of zero or less shows the vip_free and vip_nolimit texts. Otherwise
			// the price reads as the rmbsign string, the value and ".00", so "50" ends in "50.00".
			// Only the first branch sets valid_count.
			if (Integer.parseInt(member.getMoney()) <= 0)
			{
				((TextView)findViewById(R.id.vip_price)).setText(getResources().getString(R.string.vip_free));
				((TextView)findViewById(R.id.valid_count)).setText(getResources().getString(R.string.vip_nolimit));
			} else
			{
				((TextView)findViewById(R.id.vip_price)).setText((new StringBuilder()).append(getResources().getString(R.string.rmbsign)).append(member.getMoney()).append(".00").toString());
			}
			// All four quota labels follow one rule: empty or "-1" shows "0" plus the unit, "0"
			// shows vip_nolimit, and any other value shows itself plus the unit. For example,
			// amount "20" gives "20" followed by vip_ci.
			if (TextUtils.isEmpty(member.getAmount()) || member.getAmount().equals("-1"))
				((TextView)findViewById(R.id.sixin_count)).setText((new StringBuilder()).append("0").append(getResources().getString(R.string.vip_ci)).toString());
			else
			if (member.getAmount().equals("0"))
			{
				((TextView)findViewById(R.id.sixin_count)).setText(getResources().getString(R.string.vip_nolimit));
			} else
			{
				((TextView)findViewById(R.id.sixin_count)).setText((new StringBuilder()).append(member.getAmount()).append(getResources().getString(R.string.vip_ci)).toString());
			}
			if (TextUtils.isEmpty(member.getSearch()) || member.getSearch().equals("-1"))
				((TextView)findViewById(R.id.search_count)).setText((new StringBuilder()).append("0").append(getResources().getString(R.string.vip_tiao)).toString());
			else
			if (member.getSearch().equals("0"))
			{
				((TextView)findViewById(R.id.search_count)).setText(getResources().getString(R.string.vip_nolimit));
			} else
			{
				((TextView)findViewById(R.id.search_count)).setText((new StringBuilder()).append(member.getSearch()).append(getResources().getString(R.string.vip_tiao)).toString());
			}
			if (TextUtils.isEmpty(member.getMaxCommentInDay()) || member.getMaxCommentInDay().equals("-1"))
				((TextView)findViewById(R.id.liuyanday_count)).setText((new StringBuilder()).append("0").append(getResources().getString(R.string.vip_tiao)).toString());
			else
			if (member.getMaxCommentInDay().equals("0"))
			{
				((TextView)findViewById(R.id.liuyanday_count)).setText(getResources().getString(R.string.vip_nolimit));
			} else
			{
				((TextView)findViewById(R.id.liuyanday_count)).setText((new StringBuilder()).append(member.getMaxCommentInDay()).append(getResources().getString(R.string.vip_tiao)).toString());
			}
			if (TextUtils.isEmpty(member.getMaxCommentInMonth()) || member.getMaxCommentInMonth().equals("-1"))
				((TextView)findViewById(R.id.liuyanmon_count)).setText((new StringBuilder()).append("0").append(getResources().getString(R.string.vip_tiao)).toString());
			else
			if (member.getMaxCommentInMonth().equals("0"))
			{
				((TextView)findViewById(R.id.liuyanmon_count)).setText(getResources().getString(R.string.vip_nolimit));
			} else
			{
				((TextView)findViewById(R.id.liuyanmon_count)).setText((new StringBuilder()).append(member.getMaxCommentInMonth()).append(getResources().getString(R.string.vip_tiao)).toString());
			}
			// For current grade 2: level 3 keeps its layout text, level 2 shows nowgrade, and
			// levels 1 and 0 hide the button. Level 0 is hidden whatever the grade.
			if (Integer.parseInt(member.getLevel()) != 0 && Integer.parseInt(member.getLevel()) >= currentGrade)
			{
				if (Integer.parseInt(member.getLevel()) == currentGrade)
					upgradeButton.setText(getResources().getString(R.string.nowgrade));
			} else
			{
				// 8 is View.GONE, so the hidden button also takes no space.
				upgradeButton.setVisibility(8);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;

		case R.id.bnt_back: 
			finish();
			break;

		case R.id.btn_jike_pgrade: 
			// An equal level means the shown plan is the current one, so the click unsubscribes.
			// Since lower levels hide the button, only higher levels reach the other branch.
			if (Integer.parseInt(member.getLevel()) == currentGrade)
				try
				{
					UserApi.unsubscribe(userId, new CancelMemberCallback(this, this, false));
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			else
				try
				{
                                        // The shortfall is price minus balance. Money "50" with
                                        // balance 20 gives 30, which replaces "100" in the message
                                        // and goes to MoneyPaymentClickListener. A shortfall of
                                        // zero or less goes straight to the upgrade.
                                        float f = Integer.parseInt(member.getMoney()) - balance;
                                        if(f > 0){
                                          float jwdou = Integer.parseInt(member.getMoney()) - balance;
                                          AlertDialogBuilder builder = new AlertDialogBuilder(this).setMessage(getString(R.string.insufficient_vip).replace("100", StringUtil.formatNumber(Float.valueOf(f))));
                                          builder.setPositiveButton(R.string.rechargenow, new MoneyPaymentClickListener(this, jwdou)).setNegativeButton(R.string.btn_cancel, null).create().show();
                                        }
                                        else{
                                          // The upgrade request carries the item's level;
                                          // MemberDetailCallback is given this activity.
                                          UserApi.upgradeLevel(userId, member.getLevel(), new MemberDetailCallback(this, this, false));
                                        }
				}
				catch (Exception exception1)
				{
					exception1.printStackTrace();
				}
			break;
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
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
