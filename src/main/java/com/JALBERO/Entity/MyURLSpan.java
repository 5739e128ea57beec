/*
 * Clickable text span that, when tapped, opens WebViewActivity with its URL under weburl and the
 * prod_url string as the page title.
 */
package com.JALBERO.Entity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.activity.WebViewActivity;

public class MyURLSpan extends ClickableSpan {
	private String mUrl;  
	private Context mContext;
	/**
	 * The context is kept so the click can build the intent, read the title string and start the
	 * activity.
	 */
	public MyURLSpan(String url,Context context) {  
	               
				mContext=context;
				mUrl = url;  
    }  
	@Override  
    public void onClick(View widget) {      
       
        Intent intent = new Intent(mContext, WebViewActivity.class);       
      
        intent.putExtra("weburl", mUrl);  
        intent.putExtra("webtitle", mContext.getResources().getString(R.string.prod_url));
      
        mContext.startActivity(intent);    
    }  

}
