/*
 * Confirms an investment: it shows the product and amount passed in the intent, lets the user pick
 * a bonus from HongbaoActivity, and posts the order. init reads data and money before setData
 * renders them. onActivityResult stores the picked bonus id in selectId, and submit sends it as
 * cashId together with borrowId and investAmount. A response with errcode "0" opens
 * TouziResultActivity with result 1; any other errcode shows errmsg.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ProductDetailInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TouziQuerenActivity extends BaseActivity implements View.OnClickListener {

	private ProductDetailInfo.DataEntity data;
	private TextView name, nianhua, date, date_type, total, touzi_total, type;
	/**
	 * selectId stays "-1" when no bonus is picked, and submit sends it as cashId either way.
	 */
	private String money, selectId = "-1";
	/**
	 * Two decimal places with at least one integer digit: 3.5 prints as 3.50, and 0.125 gives 0.12
	 * under DecimalFormat's default HALF_EVEN rounding.
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	private TextView hongbao;
	private RelativeLayout tool_layout;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_touziqueren;
	}

	@Override
	protected void init() {
		MyApplication app = MyApplication.getApplication();
		app.addActivity(this);
		Intent intent = getIntent();
		// Serializable product from ProductDetailActivity; setData reads it with no null check.
		data = (ProductDetailInfo.DataEntity) intent.getSerializableExtra("data");
		money = intent.getStringExtra("money");
		setTitleText("投资确认");

		name = (TextView) findViewById(R.id.name);
		nianhua = (TextView) findViewById(R.id.nianhua);
		date = (TextView) findViewById(R.id.date);
		date_type = (TextView) findViewById(R.id.date_type);
		total = (TextView) findViewById(R.id.total);
		type = (TextView) findViewById(R.id.type);
		touzi_total = (TextView) findViewById(R.id.touzi_total);
		hongbao = (TextView) findViewById(R.id.hongbao);

		TextView submit = (TextView) findViewById(R.id.submit);
		tool_layout = (RelativeLayout) findViewById(R.id.toolLayout);

		hongbao.setOnClickListener(this);
		submit.setOnClickListener(this);

		setData();
	}

	private void setData() {
		// Names starting with 新手 get the fixed name, and toolLayout is made INVISIBLE, so it still
		// keeps its space in the layout.
		if (data.getBorrowTitle().substring(0, 2).equals("新手")) {
			name.setText("新手标");
			tool_layout.setVisibility(View.INVISIBLE);
		} else {
			name.setText(data.getBorrowTitle());
			tool_layout.setVisibility(View.VISIBLE);
		}
		nianhua.setText(data.getAnnualRate() + "%");
		if (data.getBorrowType().equals("4")) {
			date_type.setText("债券截止日");
			date.setText(data.getCreditTime());
		} else if (data.getIsDayThe().equals("1")) {
			date.setText(data.getDeadline() + "天");
		} else {
			date.setText(data.getDeadline() + "个月");
		}
		total.setText(data.getBorrowAmount());
		type.setText(getType(data.getPaymentMode()));
		// money is shown exactly as it was typed on the previous screen, after a yen/yuan sign.
		touzi_total.setText("\u00A5 " + money);
	}

	/**
	 * Same mapping as the detail screen: codes 5 and 6 share a label, unknown codes give an empty
	 * string, and non-numeric input throws NumberFormatException.
	 */
	private String getType(String s) {
		int num = Integer.parseInt(s);
		String type = "";
		switch (num) {
		case 1:
			type += "按月等额本息还款";
			break;
		case 2:
			type += "先息后本还款";
			break;
		case 3:
			type += "一次性还本息";
			break;
		case 4:
			type += "按月等额本金";
			break;
		case 5:
			type += "按月付息到期还本";
			break;
		case 6:
			type += "按月付息到期还本";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;

		case R.id.hongbao:
		    Intent intent = new Intent(context, HongbaoActivity.class);
		    intent.putExtra("money", money);
		    // The request code is 201, but onActivityResult branches only on the result code.
		    startActivityForResult(intent, 201);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the agreement page at Config.TOUZI_XIEYI in TurnUrlActivity.
	 */
	private void goxieyi() {
		Intent intent = new Intent(context, TurnUrlActivity.class);
		intent.putExtra("url", Config.TOUZI_XIEYI);
		intent.putExtra("title", "示例投资服务协议");
		context.startActivity(intent);
	}

	/**
	 * Result 201 carries a cash amount shown as a total, and 202 a rate boost shown as a
	 * percentage; both replace selectId with the returned cashId. For example, 202 with 1.5 shows
	 * 加息：1.50%, and any other result code leaves the selection as it was.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 201) {
			selectId = data.getStringExtra("cashId");
			double amount = data.getDoubleExtra("amount", 0);
			hongbao.setTextColor(Color.parseColor("#ff9c00"));
            hongbao.setText("总额:" + df.format(amount)+"元");
		}
		if(resultCode == 202){
			double amount = data.getDoubleExtra("raiseAmount", 0);
			hongbao.setTextColor(Color.parseColor("#ff9c00"));
			hongbao.setText("加息："+df.format(amount) + "%");
			selectId = data.getStringExtra("cashId");
		}
	}

	private void submit() {
		try {
			JSONObject object = new JSONObject();
			object.put("borrowId", data.getId());
			object.put("investAmount", money);
			object.put("cashId", selectId);
			// The stored token is appended to the endpoint path, and the user id is passed
			// separately.
			RequestUtils.clientPost(context, Config.TOUZI+(String)SharedPreferencesUtil.getData(context, "token", "token"), String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(
					context) {
				@Override
				public void onMySuccess(String result, Gson gson) {
					System.out.println("TouziQuerenActivity result = "+result);
					try {
						JSONObject json = new JSONObject(result);
						// errcode is read as a string and compared to "0".
						String errcode = json.getString("errcode");
						if(errcode.equals("0")){
							goResultActivity(1);
						}else{
							showNotice(json.getString("errmsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onMyStart() {
					// The loading dialog covers the whole request; onMyFinish dismisses it.
					loadingDialog.show();
				}

				@Override
				public void onMyFinish() {
					loadingDialog.dismiss();
				}

				@Override
				public void onMyFailure(Throwable e) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void goResultActivity(int i) {
		Intent intent = new Intent(context, TouziResultActivity.class);
		intent.putExtra("result", i);
		startActivity(intent);
	}
}
