/*
 * Sends both pay and charge through one order flow. Each marks `PayInfo` as a charge or not, keeps
 * it in `payInfo`, and asks the base `Charger` to create an order with this object as the
 * `DoAfter`. On success it registers a pay-result listener and starts the library payment in fen;
 * on failure it forwards the reason to the `PayInfo` callback.
 */
package com.belsanex.cn.ganga.qishi.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.sydera.sdk.VqsManager;

import java.math.BigDecimal;

public final class VqsCharger extends Charger implements DoAfter {

	/**
	 * Set by `pay` and `charge` before `createOrder`; later calls replace it, and `afterFailed`
	 * and `startVqsPay` read whichever is current.
	 */
	PayInfo payInfo;
	@Override
	public void pay(Context activity, PayInfo payInfo) {
		payInfo.isCharge=false;
		this.payInfo=payInfo;
		createOrder(activity, payInfo, this, null);
	}

	@Override
	public void charge(Context activity, PayInfo payInfo) {
		payInfo.isCharge=true;
		this.payInfo=payInfo;
		createOrder(activity, payInfo, this, null);
	}

	@Override
	public void afterFailed(final String reason, Exception e) {
		
		if(payInfo.payCallback!=null){
			payInfo.payCallback.onFailed(reason);
		}
	}

	@Override
	public void afterSuccess(SFOrder order) {
		
		
		startVqsPay(order);
		
	}
	
	/**
	 * The listener is registered before `Pay`, so the result reaches a `VqsPayCallback` bound to
	 * this charger.
	 */
	private void startVqsPay(final SFOrder order){
		//监听支付结果
		VqsManager.getInstance().setPayListener(new VqsPayCallback(this));
		
		// 发起支付，金额单位是分
		String orderId=order.orderId;
		
		BigDecimal unitPrice=new BigDecimal(payInfo.unitPrice);
		// The unit price is treated as fen and multiplied by `defaultCount`, e.g. unit price 600
		// and count 2 give 1200, sent as "1200".
		long quantity = SFMoney.createFromRMBFen(unitPrice).multiply(new BigDecimal(payInfo.defaultCount)).valueOfRMBFen().longValue();
		VqsManager.getInstance().Pay(String.valueOf(quantity),orderId );
	       
	}

}
