/*
 * Dialog showing a message with up to two buttons, all configured from the DialogParams held in
 * options. onCreate applies cancelability, the cancel and dismiss listeners, the message text and
 * the button labels; a click on either button calls the matching listener and then dismisses the
 * dialog.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;

public class ReadContactDialog extends Dialog implements View.OnClickListener {
	
	private DialogParams options;
    
	protected ReadContactDialog(Context context){
		super(context);
	} 
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_contact);
        // With no options the layout is shown as inflated and neither button gets a click handler.
        if(this.options != null){
        	this.setCancelable(this.options.cancelable);  
            this.setCanceledOnTouchOutside(this.options.cancelable);
            this.setOnCancelListener(this.options.cancelListener);
            this.setOnDismissListener(this.options.dismissListener);
            if(!TextUtils.isEmpty(this.options.title)){
            	TextView titleview = (TextView) this.findViewById(R.id.dialog_message);
            	titleview.setText(this.options.title);
            }
            Button okBtn = (Button) this.findViewById(R.id.btn_i_konw); 
            // A button with empty text is hidden, so the dialog can end up with two, one or no
            // buttons.
            if(!TextUtils.isEmpty(this.options.positiveText)){
            	okBtn.setText(this.options.positiveText); 
            	okBtn.setOnClickListener(this);
            }else{
            	okBtn.setVisibility(View.GONE);
            }
            Button cancelBtn = (Button) this.findViewById(R.id.btn_cancel);
            if(!TextUtils.isEmpty(this.options.negativeText)){
            	cancelBtn.setText(this.options.negativeText);
            	cancelBtn.setOnClickListener(this);
            }else{
            	cancelBtn.setVisibility(View.GONE);
            }
        }
    }  
	 
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_i_konw){
			if(this.options != null && this.options.positiveListener != null)
            this.options.positiveListener.onClick(this, 0);
			this.dismiss();
		}else if(view.getId() == R.id.btn_cancel){
			if(this.options != null && this.options.negativeListener != null)
            this.options.negativeListener.onClick(this, 1);
			this.dismiss();
		}
	}
}
