/*
 * Spinner adapter typed to CustemObject that hands its context and list of BankBean.DataEntity
 * items unchanged to AbstractSpinerNewAdapter.
 */
package com.telsatix.spiner.demo.widget;

import android.content.Context;

import com.jalrebex.yirongyi.bean.BankBean;

import java.util.List;

public class CustemSpinerNewAdapter extends AbstractSpinerNewAdapter<CustemObject> {

	public CustemSpinerNewAdapter(Context context,List<BankBean.DataEntity> data) {
		super(context,data);
	}
}
