/*
 * Requests payment sessions from a remote endpoint. `goToPay` checks connectivity, shows a
 * spinner, and picks one of two `post` overloads depending on whether custom data is present. Each
 * `post` encodes a JSON body with `Encrypt`, compresses it, sends the bytes and decodes the reply
 * back into JSON. An error reply is routed through `LoginError`; `pay_style` "2" shows the server
 * message, and any other reply hands its "data" string to `IpaynowPlugin`. `getDiscount`
 * separately stores a server discount in a static field.
 */
package com.sydera.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.sydera.sdk.http.HttpCallBackInterface;
import com.sydera.sdk.http.HttpManger;
import com.sydera.sdk.login.LoginError;
import com.sydera.sdk.utils.Encrypt;
import com.sydera.sdk.utils.JsonUtils;
import com.sydera.sdk.utils.OtherUtils;
import com.sydera.sdk.utils.ZipUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFunc {
	public static String USERNAME;
	public static String PROMOCODE;
	/**
	 * Process-wide static state; `DISCOUNT` stays 0 until `getDiscount` receives a parseable
	 * value.
	 */
	public static float DISCOUNT=0;
	
	/**
	 * Asynchronous; `DISCOUNT` changes only when the decoded reply has `error` "0" and a discount
	 * that parses as a float. Any other reply, a JSON error or a network failure leaves the
	 * previous value.
	 */
	public static void getDiscount(){
		
		//获取折扣情况
		HttpManger.getInstance().post("http://sdk-api.example/index.php/Home/Player/getdiscount",new HttpCallBackInterface() {
			
			@Override
			public void onSuccess(String response) {
					try {
						JSONObject json = new JSONObject(Encrypt.decode(response));
						String error =json.getString("error");
		            	if(error.equals("0")){
		            		
							
							String discount =json.getString("discount");
							try {
								// "0.8" becomes 0.8f; a non-numeric string is swallowed and the
								// old value is kept.
								DISCOUNT=Float.valueOf(discount);
							} catch (Exception e) {
							}
		            	}
					} catch (JSONException e) {
						
					}
				
			}
			
			@Override
			public void onFailure(String errorID) {
				
				
			}
		});
		

	}
	
	/**
	 * The dialog created here is handed to `post`, whose callbacks cancel or dismiss it on each
	 * outcome they handle.
	 */
	public static  void goToPay(Activity context, String mhtOrderName, String money, String flag,String consumerId, String consumerName,String paygameorder,String pay_style,String customparameter)  {
		
		
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        		NetworkInfo info = manager.getActiveNetworkInfo();
          // With no active or connected network, only a toast is shown: no dialog and no request.
          if (info == null || !info.isConnected()) {
              Toast.makeText(context, "请检查网络配置", Toast.LENGTH_LONG).show();

          } else {
        	  ProgressDialog progressDialog = new ProgressDialog(context);
              progressDialog.setTitle("进度提示");
              progressDialog.setMessage("支付安全环境扫描");
              // Not cancelable, so the user cannot close the spinner while the request is pending.
              progressDialog.setCancelable(false);
              progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              progressDialog.show();
              
              
              // The two overloads differ only by the `customparameter` key in the JSON body; an
              // empty value leaves that key out entirely.
              if(OtherUtils.isEmpty(customparameter)){
            	  post(context, progressDialog, mhtOrderName, money, flag, consumerId, consumerName, paygameorder, pay_style);
              }else{
            	  //带上自定义数据customparameter一并提交
                  post(context, progressDialog, mhtOrderName, money, flag, consumerId, consumerName, paygameorder, pay_style, customparameter);
              }
              
        }

      }

    /**
     * The body is built in a fixed order: JSON string, then `Encrypt.encode`, then the string's
     * bytes, then `ZipUtils.compress`. The reply is only passed through `Encrypt.decode`.
     */
    public static  void post(final Activity context, final ProgressDialog progressDialog, String mhtOrderName, String money, String flag, String consumerId, String consumerName,String paygameorder,String pay_style ) {

		byte[] commpress;

        String json_commen = JsonUtils.String2Json("mhtOrderName",
                mhtOrderName, "mhtOrderAmt", money, "payChannelType",
                flag, "consumerId", consumerId, "consumerName",
                consumerName,"paygameorder", paygameorder,"pay_style", pay_style).toString();
        commpress = ZipUtils.compress(Encrypt.encode(json_commen)
                .getBytes());
        HttpEntity params = new ByteArrayEntity(commpress);
        
        
        HttpManger.getInstance().post("http://sdk-api.example/index.php/Home/NowPay/Payinfo.html",new HttpCallBackInterface() {
			
			@Override
			public void onSuccess(String response) {
				try {
					  JSONObject json = new JSONObject(Encrypt.decode(response));
	                 
					  
	                   String error=json.getString("error");
	                  
	                   if(error.equals("1")){
	                	   // In the error case `msg` holds an integer code; a non-integer throws
	                	   // and lands in the catch below.
	                	   int code=json.getInt("msg");
	                	   LoginError.Error(context, code);
	                	   progressDialog.cancel();
	                   }else {
	                	   if(json.getString("pay_style").equals("2")){
	                		   String msg=json.getString("msg");
							   Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
							   // Only this exact message finishes the activity; any other message
							   // is just toasted.
							   if(msg.equals("支付成功")){
								   context.finish();
							   }
	                		   progressDialog.cancel();
						   }else{
							   String inputCharge =json.getString("data");
	                		   // The spinner is dismissed before the plugin takes over with the
	                		   // server's charge string.
	                		   progressDialog.dismiss();
	                		   //支付
	                		   IpaynowPlugin.getInstance().setCallResultActivity(context).pay(inputCharge);
						   }
	                   }
				} catch (Exception e) {
					 // Any exception, including a missing key or undecodable reply, ends here with
					 // a generic failure toast.
					 Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					progressDialog.cancel();
				}
               
				
			}
			

			@Override
			public void onFailure(String errorID) {
				progressDialog.cancel();
				Toast.makeText(context, "链接异常", Toast.LENGTH_SHORT).show();
			}
		},params);
    	
    	
    }

    /**
     * Identical response handling to the overload above, so a change to one must be mirrored in
     * the other.
     */
    public static  void post(final Activity context, final ProgressDialog progressDialog, String mhtOrderName, String money, String flag, String consumerId, String consumerName,String paygameorder,String pay_style,String customparameter ) {

		byte[] commpress;
        String json_commen = JsonUtils.String2Json("mhtOrderName",
                mhtOrderName, "mhtOrderAmt", money, "payChannelType",
                flag, "consumerId", consumerId, "consumerName",
                consumerName,"paygameorder", paygameorder,"pay_style", pay_style,"customparameter", customparameter).toString();
        commpress = ZipUtils.compress(Encrypt.encode(json_commen)
                .getBytes());
        HttpEntity params = new ByteArrayEntity(commpress);
        
        
        HttpManger.getInstance().post("http://sdk-api.example/index.php/Home/NowPay/Payinfo.html",new HttpCallBackInterface() {
			
			@Override
			public void onSuccess(String response) {
				try {
					  JSONObject json = new JSONObject(Encrypt.decode(response));
	                 
					  
	                   String error=json.getString("error");
	                  
	                   if(error.equals("1")){
	                	   int code=json.getInt("msg");
	                	   LoginError.Error(context, code);
	                	   progressDialog.cancel();
	                   }else {
	                	   if(json.getString("pay_style").equals("2")){
	                		   String msg=json.getString("msg");
							   Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
							   if(msg.equals("支付成功")){
								   context.finish();
							   }
	                		   progressDialog.cancel();
						   }else{
							   String inputCharge =json.getString("data");
	                		   progressDialog.dismiss();
	                		   //支付
	                		   IpaynowPlugin.getInstance().setCallResultActivity(context).pay(inputCharge);
						   }
	                   }
				} catch (Exception e) {
					 Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					progressDialog.cancel();
				}
               
				
			}
			

			@Override
			public void onFailure(String errorID) {
				progressDialog.cancel();
				Toast.makeText(context, "链接异常", Toast.LENGTH_SHORT).show();
			}
		},params);
    	
    	
    }
	

	

}
