/*
 * WebView client for PaymentServerActivity. Its page start and page finish hooks only call the
 * default behaviour. On a load error it shows the activity's errortip view.
 */
package com.pellezo.mobile.payment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.mobile.R;

final class PaymentServerWebViewClient extends WebViewClient{

	final PaymentServerActivity activity;
	
	PaymentServerWebViewClient(final PaymentServerActivity activity){
		this.activity = activity;
	}
	
	@Override  
    public final void onPageFinished(WebView view, String url) {        
        super.onPageFinished(view, url);
    }  
  
    @Override  
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {   
        super.onPageStarted(view, url, favicon);  
    }
  
    @Override  
    public final void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {   
        // This overload receives an integer error code and the failing URL. The tip stays visible
        // because nothing here hides it again.
        super.onReceivedError(view, errorCode, description, failingUrl);   
        activity.findViewById(R.id.errortip).setVisibility(View.VISIBLE);   
    }  
  
}
