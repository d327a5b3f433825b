/*
 * Mirrors WebView page-load progress, from 0 to 100, into PaymentServerActivity's progressBar, and
 * hides the bar once loading reaches 100.
 */
package com.pellezo.mobile.payment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PaymentServerChromeClient extends WebChromeClient{

	final PaymentServerActivity activity;
	
	PaymentServerChromeClient(final PaymentServerActivity activity) {
		this.activity = activity;
	}
	
	@Override  
    public final void onProgressChanged(WebView view, int newProgress) {  
        super.onProgressChanged(view, newProgress);  
        activity.progressBar.setProgress(newProgress);  
        if (newProgress == 100) {  
        	// GONE also frees the bar's layout space, and nothing in this class shows it again.
        	activity.progressBar.setVisibility(View.GONE);  
        }  
    }  
	
}
