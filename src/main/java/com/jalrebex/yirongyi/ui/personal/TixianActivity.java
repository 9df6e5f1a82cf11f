/*
 * Withdrawal screen: shows the logged-in account's usable balance and takes an amount. On submit
 * the amount must be non-empty, pass Util.isDigitD and be greater than zero before it is posted.
 * The token travels twice, appended to the Config.TIXIAN URL and as access_token in the body. The
 * reply is read with a plain JSONObject: errcode "0" sends data.result to TixianWebViewActivity
 * under webHtml, and anything else shows errmsg. init also clears the application's
 * activityTempList before adding this activity to it.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.TixiankaInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.main.TixianWebViewActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity implements View.OnClickListener {

	private EditText money;
	private NormalImageLoader mImageLoader;
	private int selectIndex = 0;
	private List<TixiankaInfo.DataEntity> data;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_tixian;
	}

	@Override
	protected void init() {
		MyApplication app = MyApplication.getApplication();
		app.activityTempList.clear();
		app.addActivity(this);
		setTitleText("提现");
		mImageLoader = new NormalImageLoader(context);
		TextView use_money = (TextView) findViewById(R.id.use_money);
		money = (EditText) findViewById(R.id.money);
		// Setting the input type in code overrides whatever the layout declares for this field.
		money.setInputType(InputType.TYPE_CLASS_PHONE);
		View submit = findViewById(R.id.submit);
		// The balance shown comes from the cached login bean at the moment the screen is built.
		use_money.setText("可用余额 ¥"+loginUtils.getLoginBean().getUsableSum());
		submit.setOnClickListener(this);
	}

	private void setData(TixiankaInfo.DataEntity dataEntity) {
		dataEntity.getQuickStatus();
		dataEntity.getCardNo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String mprice = money.getText().toString();
		// Checks run in order and stop at the first failure: empty, then Util.isDigitD, then the
		// parsed value must exceed zero; an input of 0 that Util.isDigitD accepts is still refused
		// here, since 0 is not greater than 0.
		if(mprice.isEmpty()){
			showNotice("提现金额不能为空");
			return;
		}
		if(!Util.isDigitD(mprice)){
			showNotice("投资金额不合法");
			return;
		}
		if(Double.parseDouble(mprice)<=0){
			showNotice("投资金额必须大于0");
			return;
		}
		try {
			String token = (String) SharedPreferencesUtil.getData(context, "token", "token");
			JSONObject object = new JSONObject();
			// The amount is sent as the typed text, not the parsed double, so an entry like 100.50
			// reaches the server exactly as written.
			object.put("withdrawAmount", mprice);
			object.put("access_token", token);
			RequestUtils.clientPost(
					context,
					Config.TIXIAN + token,
					String.valueOf(SharedPreferencesUtil.getData(context,
							"userid", "userid")), object, new NetCallBack(
							context) {

						@Override
						public void onMySuccess(String json, Gson gson) {
							try {
								JSONObject object = new JSONObject(json);
								// errcode is compared as a string; getString converts an integer 0
								// in the reply to "0", so it matches either way.
								String errcode = object.getString("errcode");
								// errmsg is read before errcode is checked, so a reply without
								// errmsg throws here and, being caught below, neither navigates
								// nor shows a notice.
								String errmsg = object.getString("errmsg");
								if (errcode.equals("0")) {
									String webHtml = object.getJSONObject("data").getString("result");
									Intent intent = new Intent(TixianActivity.this, TixianWebViewActivity.class);
									intent.putExtra("webHtml", webHtml);
									// This screen does not finish after navigating, so back from
									// the web view returns to it.
									startActivity(intent);
								} else {
									showNotice(errmsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onMyFailure(Throwable error) {

						}

						@Override
						public void onMyStart() {
							loadingDialog.show();
						}

						@Override
						public void onMyFinish() {
							loadingDialog.dismiss();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void goTixianResult(int result, String money) {
		Intent intent = new Intent(context, TixianResultActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("bank", data.get(selectIndex).getBankName());
		intent.putExtra("bankNo", data.get(selectIndex).getCardNo());
		intent.putExtra("money", money);
		startActivity(intent);
	}

	private void showTixianlist() {
		View view = UIUtils.inflate(R.layout.pop_banklist);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		final PopupWindow pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		listView.setAdapter(new PopAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setData(data.get(position));
				pop.dismiss();
				selectIndex = position;
			}
		});
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

	}

	class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = UIUtils.inflate(R.layout.item_banklist_pop);
			}
			View kuaijie = view.findViewById(R.id.iskuaijie);
			ImageView bank_ico = (ImageView) view.findViewById(R.id.bank_ico);
			TextView num = (TextView) view.findViewById(R.id.num);
			View is_select = view.findViewById(R.id.is_select);
			TixiankaInfo.DataEntity dataEntity = data.get(position);
			if (dataEntity.getQuickStatus().equals("1")) {
				kuaijie.setVisibility(View.VISIBLE);
			} else {
				kuaijie.setVisibility(View.INVISIBLE);
			}
			mImageLoader.displayImage(dataEntity.getImageUrl(),
					bank_ico);
			String bank_card = dataEntity.getCardNo();
			num.setText("尾号：" + bank_card.substring(bank_card.length() - 4));
			if (position == selectIndex) {
				is_select.setVisibility(View.VISIBLE);
			} else {
				is_select.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}
	public class TestData{
		 
		 public String result;

			public String getResult() {
				return result;
			}

			public void setResult(String result) {
				this.result = result;
			}
	}
}
