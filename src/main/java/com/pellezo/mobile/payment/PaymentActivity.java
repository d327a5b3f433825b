/*
 * Recharge screen with four mutually exclusive amount choices: three fixed ones and a free-entry
 * field. An optional "money" extra preselects the choice. Confirming passes the chosen amount as
 * an int "ch_money" extra to PaymentServerActivity with request 1001. When that returns RESULT_OK,
 * a managed dialog asks whether the charge went through, and its positive button goes to
 * PaymentToCommodityDetailListener. selectOption keeps the check boxes, selectedOption and the
 * free-entry field consistent.
 */
package com.pellezo.mobile.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.AlertDialogBuilder;

public class PaymentActivity extends BaseActivity  implements View.OnClickListener{

	private CheckBox oneBox, fiveBox, tenBox, otherBox;
	/**
	 * Holds the view id of the checked box, not an index; onClick compares it against the box ids.
	 */
	private int selectedOption;
	EditText otherMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_pay_layout);
		
		oneBox = (CheckBox) findViewById(R.id.chb_one);
		fiveBox = (CheckBox) findViewById(R.id.chb_five);
		tenBox = (CheckBox) findViewById(R.id.chb_ten);
		otherBox = (CheckBox) findViewById(R.id.chb_other);
		otherMoney = (EditText) findViewById(R.id.other_money);
		otherMoney.addTextChangedListener(new MaxValueTextWatcher(this));
		String money = getIntent().getStringExtra("money");

		// A positive preset selects free entry first, which enables the field and keeps its text.
		// Every ".00" is then stripped, so "25.00" becomes "25" while "25.50" stays as is.
		if(!TextUtils.isEmpty(money) && Double.parseDouble(money) > 0){
			selectOption(R.id.chb_other);
			String nation = money.replace(".00", "");
			otherMoney.setText(nation);
			otherMoney.setSelection(nation.length());
		}else{
			// A missing, empty, zero or negative preset falls back to the first fixed amount,
			// which empties and disables the free-entry field.
			selectOption(R.id.chb_one);
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:{
			this.finish();
			break;
		}
		case R.id.chb_one:{
			selectOption(R.id.chb_one);	
			break;
		}
		case R.id.chb_five:{
			selectOption(R.id.chb_five);
			break;
		}
		case R.id.chb_ten:{
			selectOption(R.id.chb_ten);	
			break;
		}
		case R.id.chb_other:{
			selectOption(R.id.chb_other);	
			break;
		}
		case R.id.btn_confirm:{
			
			try{
				Intent intent = new Intent(PaymentActivity.this, PaymentServerActivity.class);
				// Free entry must parse as a positive int. "0" shows the amount error and empty
				// text shows the input prompt. Text like "12.5" throws NumberFormatException,
				// which is caught below as the amount error.
				if(selectedOption == R.id.chb_other){	
					if(!TextUtils.isEmpty(otherMoney.getText().toString()) && Integer.parseInt(otherMoney.getText().toString())>0){
						intent.putExtra("ch_money", Integer.parseInt(otherMoney.getText().toString()));	
						startActivityForResult(intent, 1001);
					}else if(!TextUtils.isEmpty(otherMoney.getText().toString()) && Integer.parseInt(otherMoney.getText().toString())<=0){
						ToastUtil.showMessage(JwApplication.getAppContext(), getResources().getString(R.string.jinge_error));
					}else{
						ToastUtil.showMessage(JwApplication.getAppContext(), getResources().getString(R.string.inputmoney));
					}
				}else if(selectedOption == R.id.chb_one){		
					// The fixed choices send 100, 500 and 1000 as ch_money.
					intent.putExtra("ch_money", 100);
					startActivityForResult(intent, 1001);		
				}else if(selectedOption == R.id.chb_five){
					intent.putExtra("ch_money", 500);
					startActivityForResult(intent, 1001);
				}else if(selectedOption == R.id.chb_ten){
					intent.putExtra("ch_money", 1000);
					startActivityForResult(intent, 1001);
				}
			}catch(NumberFormatException e){
				ToastUtil.showMessage(JwApplication.getAppContext(), getResources().getString(R.string.jinge_error));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		}
		}
	}
	
	
	/**
	 * Checks only the given box, unchecks the other three and records its id. For a fixed amount
	 * it also empties and disables the free-entry field. An unknown id changes nothing.
	 */
	private void selectOption(int clickedId){
		switch(clickedId){
		case R.id.chb_one:{
			oneBox.setChecked(true);
			fiveBox.setChecked(false);			
			tenBox.setChecked(false);
			otherBox.setChecked(false);
			selectedOption = R.id.chb_one;
			otherMoney.setText("");
			otherMoney.setEnabled(false);
			break;
		}
		case R.id.chb_five:{
			oneBox.setChecked(false);
			fiveBox.setChecked(true);			
			tenBox.setChecked(false);
			otherBox.setChecked(false);
			selectedOption = R.id.chb_five;
			otherMoney.setText("");
			otherMoney.setEnabled(false);
			break;
		}
		case R.id.chb_ten:{
			oneBox.setChecked(false);
			fiveBox.setChecked(false);			
			tenBox.setChecked(true);
			otherBox.setChecked(false);
			selectedOption = R.id.chb_ten;
			otherMoney.setText("");
			otherMoney.setEnabled(false);
			break;
		}
		case R.id.chb_other:{
			oneBox.setChecked(false);
			fiveBox.setChecked(false);			
			tenBox.setChecked(false);
			otherBox.setChecked(true);
			selectedOption = R.id.chb_other;
			// The free-entry text is left as it is, so a preset written in onCreate survives.
			otherMoney.setEnabled(true);
			break;
		}
		default:break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 1001:{
			// Only RESULT_OK opens the charge-check dialog; PaymentServerActivity sets it on both
			// its back button and the back key.
			if(resultCode == RESULT_OK){
				showManagedDialog(10023, null);
			}
			break;
		}
		default:break;
		}
	}
	
	@Override
	public final Dialog createDialog(int id, Bundle bundle) {
		JwAlertDialog dialog = null;
		switch (id) {
		case 10023: {			
			// Dialog 10023 can't be closed by touching outside it, and its negative button has no
			// listener of its own.
			dialog = new AlertDialogBuilder(this)
					.setMessage(getString(R.string.chargetip))
					.setPositiveButton(R.string.chargesucess, new PaymentToCommodityDetailListener(this))
					.setNegativeButton(R.string.chargefail, null).create();
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		default:
			break;
		}
		// Any other id returns null.
		return dialog;
	}

}
