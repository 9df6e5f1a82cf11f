/*
 * Takes an order number passed to execute, checks it off the UI thread, and on success opens the
 * Baofoo SDK payment screen from the owning ChongzhiActivity, which gets the result back.
 * onPreExecute shows a progress dialog the user cannot cancel. doInBackground stores the number in
 * orderNo and reports whether it is usable. onPostExecute closes the dialog and then either starts
 * BaofooPayActivity or shows a failure dialog. The static md5 helper hex-encodes an MD5 digest,
 * and getRequestParams uses it to sign the request string it builds.
 */
package com.jalrebex.yirongyi.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.baofoo.sdk.BaofooPayActivity;
import com.jalrebex.yirongyi.ui.personal.ChongzhiActivity;

import java.security.MessageDigest;

/**
 * 宝付sdk 订单服务.在此处验证订单合法性.
 */
@SuppressLint("SimpleDateFormat")
public class OrderService extends AsyncTask<String, Void, Boolean>{
	
	
	//支付
    public final static int REQUEST_CODE_BAOFOO_SDK = 100;  // sdk请求标识
    
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task must be started through
	 * execute for both hooks to run in that order.
	 */
	private AlertDialog dialog;
	private ChongzhiActivity chongzhiActivity;
	/**
	 * Written on the worker thread, then read in onPostExecute as the pay token; AsyncTask runs
	 * onPostExecute after doInBackground returns.
	 */
	private String orderNo=null;//已经获得的订单号
	private String msg="";//用于在创建订单失败时记录原因
	
	  /**
     * 宝付网关地址
     */
    private static final String URL_BAOFOO_GATEWAY_TEST = "https://gw.baofoo.com/apipay/sdk";
    private static final String URL_OK = "CSD000";
    
    public OrderService(ChongzhiActivity chongzhiActivity) {
		this.chongzhiActivity = chongzhiActivity;
	}  
    
    @Override
    protected void onPreExecute() {
    	Log.i("orderService","onPreExecute");
    	dialog = new AlertDialog(chongzhiActivity) {};
    	dialog.setMessage("正在创建宝付支付订单");
    	dialog.setCancelable(false);
    	dialog.show();
    }
    
    //在子线程中执行.参数：订单号
    @Override
    protected Boolean doInBackground(String... params) {
    	Log.i("orderService","doInBackground");
		try{
			//接受订单并验证
			orderNo = params[0];
			// A null or empty token returns false. Calling execute with no arguments makes
			// params[0] throw, and the catch below also turns that into false.
			if(orderNo==null||orderNo.equals("")){
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
    }
    
    @Override
    protected void onPostExecute(Boolean isOk) { 
    	Log.i("orderService","onPostExecute");
    	dialog.dismiss();
    	
    	if (isOk) {
	        Intent payintent = new Intent(chongzhiActivity, BaofooPayActivity.class);
	        // The order number goes to the SDK as PAY_TOKEN, and the SDK's result arrives in
	        // chongzhiActivity.onActivityResult under request code 100.
	        payintent.putExtra("PAY_TOKEN", orderNo);
	        payintent.putExtra("PAY_BUSINESS", 3);
	        chongzhiActivity.startActivityForResult(payintent, REQUEST_CODE_BAOFOO_SDK);
    	} else {
    		AlertDialog msgdialog = new AlertDialog(chongzhiActivity) {};
    		msgdialog.setMessage("创建订单失败 " + msg);
    		msgdialog.show();
    	}
    }
    
    /**
     * 测试地址
     * 设置 requestParams,以及md5校验码参数
     */
    private static String getRequestParams(String userid,String money) {
        String params = "merchant_id=YOUR_MERCHANT_ID&terminal_id=YOUR_TERMINAL_ID";       //商户号、终端号
        String xml = "<?xml version='1.0' encoding='UTF-8'?><custody_req><user_id>"+userid+"</user_id><order_id>" + System.currentTimeMillis() + "</order_id><amount>" + money + "</amount><fee>0</fee><return_url>http://paytest.baofoo.com/p2p/secure/receivePayServiceN</return_url></custody_req>";
        // The signature is the MD5 of the XML body, the "~|~" separator and the key, and it is
        // appended together with that body to the merchant and terminal parameters.
        String sign = md5(xml + "~|~" + "YOUR_MD5_KEY");
        params += "&requestParams=" + xml + "&sign=" + sign;
        return params;
    }
    
    
    public static String md5(String values) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(values.getBytes("UTF-8"));
		}catch (Exception e) { 
            e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// A byte below 0x10 hex-encodes to a single digit, so a leading zero is added. For
			// example 0x0A becomes "0a", which keeps the 16 digest bytes at exactly 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}
}
