/*
 * Shows one product's details fetched by its id and checks an investment amount before handing the
 * product and amount to the confirmation screen. init reads the id and name from the launching
 * intent, and initView binds the widgets before requestData posts the id; a response with errcode
 * 0 fills the shared data field, and setData renders it. For status 1, gettimeText stores the
 * remaining time in tenderTimer and starts a background countdown that posts label updates to the
 * UI thread and switches the screen to status 2 at zero; onDestroy clears flag_isRunning to end
 * that loop. submit checks login, a real-name flag and amount limits against data and the stored
 * usable sum.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.bean.ProductDetailInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.NoticeDialogUtil;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Product from the latest successful detail response; null until the first one arrives, and
	 * read by setData, the countdown thread, the description screen and submit.
	 */
	private ProductDetailInfo.DataEntity data;
	/**
	 * Remaining tender time, lowered by one each second by the countdown thread and read by the
	 * runnables it posts; volatile so both threads see the latest value.
	 */
	private volatile long tenderTimer;
	private TextView time, lilv, total, shengyu, days, startMoney, type, name, gongsi, days_type, huankuan, touzibtn;
	private View touzi, jieshao;
	private EditText touziTotal;
	private NormalImageLoader imageLoader;
	private int id;
	/**
	 * Loop condition of the countdown thread; onDestroy sets it false so the thread stops at its
	 * next check after the current sleep.
	 */
	private volatile boolean flag_isRunning = true;
	/**
	 * Keeps its last value when no login bean is cached; "0" makes submit show the real-name
	 * dialog instead of going on.
	 */
	private String isSync = "1";
	@Override
	protected int mSetContentView() {
		return R.layout.activity_productdetail;
	}

	@Override
	protected void init() {
		MyApplication.getApplication().addActivity(this);
		Intent intent = getIntent();
		// -1 when the launching intent has no id; it is sent unchanged as borrowId.
		id = intent.getIntExtra("id", -1);
		String name = intent.getStringExtra("name");
		System.out.println("name.substring(0,2) = "+name.substring(0,2));
		// Any name starting with 新手 is shown under the fixed title 新手标 instead of its own text.
		if(name.substring(0,2).equals("新手")){
			setTitleText("新手标");
		}else{
			setTitleText(name);
		}
		imageLoader = new NormalImageLoader(context);
		// Views must be bound before requestData, because its callback writes into them through
		// setData.
		initView();
		requestData();
	}

	private void initView() {
		time = (TextView) findViewById(R.id.time);
		lilv = (TextView) findViewById(R.id.lilv);
		total = (TextView) findViewById(R.id.total);
		shengyu = (TextView) findViewById(R.id.shengyu);
		type = (TextView) findViewById(R.id.type);
		name = (TextView) findViewById(R.id.name);
		days_type = (TextView) findViewById(R.id.days_type);
		days = (TextView) findViewById(R.id.days);
		gongsi = (TextView) findViewById(R.id.gongsi);
		startMoney = (TextView) findViewById(R.id.startMoney);
		jieshao = findViewById(R.id.jieshao);
		touziTotal = (EditText) findViewById(R.id.touzi_total);
		touziTotal.requestFocus();
		// Phone input type brings up a numeric keypad; submit still checks the text with
		// Util.isDigitD.
		touziTotal.setInputType(InputType.TYPE_CLASS_PHONE);
		touzibtn = (TextView) findViewById(R.id.touzibtn);
		touzi = findViewById(R.id.status1);
		huankuan = (TextView) findViewById(R.id.huankuan);

		jieshao.setOnClickListener(this);
		touzibtn.setOnClickListener(this);
	}

	private void requestData() {
		try {
			JSONObject object = new JSONObject();
			object.put("borrowId", id);
			// Posts borrowId with the stored user id; only an errcode of 0 replaces data and
			// re-renders, and a failure leaves the screen as it was.
			RequestUtils.clientPost(context, Config.HOME_PRODETAIL, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(context) {
				@Override
				public void onMySuccess(String result, Gson gson) {
					ProductDetailInfo info = gson.fromJson(result, ProductDetailInfo.class);
					if (info.getErrcode() == 0) {
						data = info.getData();
						setData();
					}
				}

				@Override
				public void onMyStart() {
				}

				@Override
				public void onMyFinish() {
				}

				@Override
				public void onMyFailure(Throwable e) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setData() {
		// For status 1, gettimeText also starts the countdown as a side effect.
		time.setText(gettimeText(data.getBorrowStatus(), data.getTenderTimer()));
		lilv.setText(data.getAnnualRate());
		total.setText("借款 " + data.getBorrowAmount() + "元");
		shengyu.setText(Util.formatDouble(data.getCanAmount()) + "元");
		type.setText(getType(data.getPaymentMode()));
		if(data.getBorrowTitle().substring(0,2).equals("新手")){
			name.setText("新手标");
		}else{
			name.setText(data.getBorrowTitle());
		}
		// Borrow type "4" shows a credit end date instead of a term; otherwise isDayThe "1" means
		// the deadline counts days and any other value months, e.g. deadline 3 with isDayThe "0"
		// shows 3个月.
		if (data.getBorrowType().equals("4")) {
			days_type.setText("债券截止日");
			days.setText(data.getCreditTime());
		} else if (data.getIsDayThe().equals("1")) {
			days.setText(data.getDeadline() + "天");
		} else {
			days.setText(data.getDeadline() + "个月");
		}
		startMoney.setText(data.getMinTenderedSum() + "元");
		// The status decides whether the invest form or the status label is visible.
		setStatus(data.getBorrowStatus());
	}

	/**
	 * Status 1 gives the formatted remaining time and starts the countdown; any other number gives
	 * the label from Util.getStautsText. A non-numeric status makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String gettimeText(String status, long tenderTimer) {
		int num = Integer.parseInt(status);
		String timeStr = "";
		if (num == 1) {
			timeStr = "剩余时间：\n" + Util.format2(tenderTimer);
			// Copied into the field so the countdown thread lowers this value and leaves the one
			// in data untouched.
			this.tenderTimer = tenderTimer;

			startDJS();
		} else {
			timeStr = "产品状态\n" + Util.getStautsText(num);
		}
		return timeStr;
	}

	// Counts the remaining tender time down once per second on a background thread
	private void startDJS() {
		// Set back to true so a countdown started after an earlier stop can run.
		flag_isRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (flag_isRunning) {
						Thread.sleep(1000);
						// At zero the product is marked status 2, the label and form switch once
						// on the UI thread, and the loop ends; starting from 3, the label shows 2,
						// 1 and 0 one second apart, and the status-2 text a second later.
						if (tenderTimer <= 0) {
							data.setBorrowStatus("2");
							UIUtils.post(new Runnable() {
								@Override
								public void run() {
									// With status 2, gettimeText returns the status text and does
									// not restart the countdown.
									time.setText(gettimeText(data.getBorrowStatus(), data.getTenderTimer()));
									setStatus("2");
								}
							});
							break;
						} else {
							// The posted runnable reads the field when it runs, so it can show a
							// value lowered after this post.
							tenderTimer--;
							UIUtils.post(new Runnable() {
								@Override
								public void run() {
									time.setText("剩余时间：\n" + Util.format2(tenderTimer));
								}
							});
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Status 2 shows the invest form and focuses the amount box; any other code hides the form and
	 * shows that status's text in its place.
	 */
	public void setStatus(String status) {
		int statuscode = Integer.parseInt(status);
		if (statuscode == 2) {
			huankuan.setVisibility(View.GONE);
			touzi.setVisibility(View.VISIBLE);
			touziTotal.requestFocus();
		} else {
			touzi.setVisibility(View.GONE);
			huankuan.setVisibility(View.VISIBLE);
			String statusText = Util.getStautsText(statuscode);
			huankuan.setText(statusText);
		}
	}

	/**
	 * Maps the payment-mode code to a label; codes 5 and 6 share one label, and an unknown code
	 * gives an empty string. A non-numeric code throws NumberFormatException.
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
		case R.id.touzibtn:
			submit();
			break;
		case R.id.jieshao:
			Intent intent = new Intent(context, CangpinDescribeActivity.class);
			// Passes the current data, which is null until the first successful response.
			intent.putExtra("data", data);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: login, real-name flag, non-empty and numeric text, at least 100, then
	 * product bounds and usable sum. The first failing check shows a notice and stops.
	 */
	private void submit() {
		System.out.println("Share.Guesture = "+SharedPreferencesUtil.getData(this,"guesture","a"));
		// Only the stored string "false" counts as logged out, and the default value also gives
		// "false".
		if(SharedPreferencesUtil.getData(this,"islogin", "false").equals("false")){
			NoticeDialogUtil.showNoticeDialog(context, 1);
		}else{
			LoginBean.DataEntity loginbean = loginUtils.getLoginBean();
			if (loginbean != null){
				isSync = loginbean.getIsSync();
			}
			if(isSync!= null && isSync.equals("0")){
				NoticeDialogUtil.showShimingDialog(context);
			}else{
				String text = touziTotal.getText().toString();
				if(text.isEmpty()){
					showNotice("投资金额不能为空");
				}else if(!Util.isDigitD(text)){
					showNotice("投资金额不合法");
				}else {
					// A fixed floor of 100, checked before the product's own minimum.
					if (Double.parseDouble(text) < 100) {
						showNotice("投资金额不能小于100");
					} else {

						// Starts a refresh of the product; the checks below run at once against
						// the data already held, because the response arrives later.
						requestData();//更新产品信息

						String minStr = data.getMinTenderedSum();
						double lastStr = data.getCanAmount();
						String useable = String.valueOf(SharedPreferencesUtil.getData(this, "useablesum", "0"));
						String max = data.getMaxTenderedSum();
						// Amounts are truncated to whole units before comparing, e.g. 150.9
						// becomes 150.
						int userJine = Double.valueOf(text).intValue();
						int min = Double.valueOf(minStr).intValue();
						int rest = (int) lastStr;
						int useable_jine = Double.valueOf(useable).intValue();//可用金额

							// When the remainder is below the minimum, only the exact remainder is
							// accepted: rest 150 with min 200 accepts only 150. Otherwise the
							// amount must lie between min and rest, and must not exceed the
							// maximum when that maximum is positive.
							if (rest < min) {
								if (userJine != rest) {
									showNotice("您的投标金额必须为" + rest + "元");
									return;
								}
							} else {
								if (userJine < min) {
									showNotice("投标金额不能小于" + min + "元");
									return;
								} else if (userJine > rest) {
									showNotice("投资金额不能大于" + rest + "元");
									return;
								} else if (max != null) {
									int _max = Double.valueOf(max).intValue();
									if (userJine > _max && _max > 0) {
										showNotice("投资金额不能大于最大投资金额" + _max + "元");
										return;
									}
								}
							}
							if (userJine > useable_jine) {
								showNotice("可用金额不足");
							}else{
								// This check uses the untruncated values: 100.5 against a usable
								// 100.2 passes the integer check (100 against 100) but opens
								// dialog 4.
								double use = Double.parseDouble(text);
								double canuse = Double.parseDouble(String.valueOf(SharedPreferencesUtil.getData(this, "useablesum", "0")));
								if(use > canuse){
									NoticeDialogUtil.showNoticeDialog(context,4);
								}else{
									Intent intent = new Intent(context, TouziQuerenActivity.class);
									intent.putExtra("data", data);
									// The text as typed, not the truncated integer, is sent on as
									// the amount.
									intent.putExtra("money",text);
									startActivity(intent);
								}
							}
					}
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread at its next loop check.
		flag_isRunning = false;
	}
}
