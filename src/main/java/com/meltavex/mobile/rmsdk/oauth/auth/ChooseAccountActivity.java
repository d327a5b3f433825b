package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltavex.mobile.rmsdk.oauth.auth.internal.SSO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the single-sign-on accounts and a last entry for another account; the pick comes back as
 * ACTION_USE_SSO with the account name, or ACTION_USE_ANOTHER_ACCOUNT. Back cancels.
 */
public class ChooseAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> accounts = new ArrayList<String>(Arrays.asList(SSO.getAccounts(this)));
		List<String> rows = new ArrayList<String>(accounts);
		rows.add("Another account");
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				if (position < accounts.size()) {
					data.setAction(RenRenOAuth.ACTION_USE_SSO);
					data.putExtra(RenRenOAuth.INTENT_DATA_ACCOUNT_NAME, accounts.get(position));
				} else {
					data.setAction(RenRenOAuth.ACTION_USE_ANOTHER_ACCOUNT);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
	}
}
