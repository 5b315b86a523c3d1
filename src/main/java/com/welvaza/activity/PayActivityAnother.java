package com.welvaza.activity;

import com.welvaza.BlueApp;
import com.welvaza.entity.Cost;

/**
 * 行程结束后的支付页面 (MainActivity): the same payment, for the current trip's fare.
 */
public class PayActivityAnother extends PayActivity {

	@Override
	protected Cost getCost() {
		return BlueApp.cost;
	}
}
