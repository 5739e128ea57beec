/*
 * Turns an int mode into device restrictions. It builds a list of packages barred from running and
 * a whitelist, then sends the screen-capture restriction, the whitelist and the barred list to the
 * enterprise managers, in that order.
 */
package com.JALBERO;

import com.miui.enterprise.sdk.ApplicationManager;
import com.miui.enterprise.sdk.RestrictionsManager;

import java.util.ArrayList;
import java.util.List;

public class AppRestrictionPolicy {
	/**
	 * 根据当前模式，设置相应的应用限制策略
	 */
	public static void applyModeRestrictions(int mode){
	    try {	
	        // 禁止运行的应用包名列表
	        List<String> disallowedList = new ArrayList<String>();
	        // 应用白名单列表
	        List<String> whiteList = new ArrayList<String>();
			// 是否禁止截屏，除模式 0 外均禁止
	    	boolean disScreenCapture = true;
	    	
	    	// 禁用相机、设置，并把加密应用加入白名单
	    	if (mode == 1) {
			    // Mode 1 bars both camera and settings and whitelists one package; every other
			    // mode passes an empty whitelist.
			    disallowedList.add("com.android.camera");
			    disallowedList.add("com.android.settings");
			    whiteList.add("com.ZENVONOR.encrypt");
			}
	    	// 禁用相机
	    	else if(mode == 2) {
	    		disallowedList.add("com.android.camera");
	    		
	    	}
	    	// 禁用设置
	    	else if(mode == 0) {
	    		// Mode 0 is the only mode that clears the screen-capture restriction. Any mode
	    		// other than 0, 1 or 2 adds no mode entries and keeps capture disabled.
	    		disallowedList.add("com.android.settings");
	    		// 恢复截屏
	    		disScreenCapture = false;
	    	}
	    	
		    /* 关闭或开启截屏功能
		     * 如果disScreenCapture为true，则关闭截屏，反之开启          */
		     RestrictionsManager.getInstance().setRestriction("disallow_screencapture", disScreenCapture);
		    /* 设置应用白名单 */
		    ApplicationManager.getInstance().setApplicationWhiteList(whiteList);
		    
		    /* 追加始终禁止运行的应用 */
		    disallowedList.add("com.android.browser");
		    // These entries are added after the mode branch, so every mode gets them. With the
		    // browser entry they make nine, giving 11 barred packages in mode 1, 10 in modes 0 and
		    // 2, and 9 in any other mode.
		    disallowedList.add("com.android.email");
		    disallowedList.add("com.xiaomi.scanner");
		    disallowedList.add("com.miui.screenrecorder");
		    disallowedList.add("com.miui.securitycenter");
		    disallowedList.add("com.miui.notes");
		    disallowedList.add("com.xiaomi.vipaccount");
		    disallowedList.add("com.UCMobile");
		    disallowedList.add("cn.wps.moffice_eng");
		    /* 将包名列表中的应用设为禁止运行 */
		    ApplicationManager.getInstance().setDisallowedRunningAppList(disallowedList);
	    } catch (Exception e) {
	    	
	    }
	}
}
