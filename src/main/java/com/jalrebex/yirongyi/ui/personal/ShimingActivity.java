/*
 * Collects a name and ID card number and, when the user is logged in, posts them to Config.SHIMING
 * with the stored token appended to the URL. The name is URL-encoded as UTF-8 before it goes into
 * the JSON body. On errcode 0 the reply's data result is handed to ShimingWebViewActivity under
 * shiminghtml and this screen closes; otherwise errmsg is shown. A loading dialog is shown at
 * request start and dismissed at finish.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ShimingBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.main.ShimingWebViewActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ShimingActivity extends BaseActivity implements View.OnClickListener {
	private int from;
	private ImageView back_ico;
	private EditText name;
	private EditText id_card;
	private Button confirm;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_shiming;
	}

	@Override
	protected void init() {
		from = getIntent().getIntExtra("type", -1);
		back_ico = (ImageView) findViewById(R.id.back);
		name = (EditText) findViewById(R.id.name);
		id_card = (EditText) findViewById(R.id.id_card);
		// Focus is requested on id_card and then on name, so name ends up holding it.
		id_card.requestFocus();
		name.requestFocus();
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		back_ico.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			String name_txt = name.getText().toString();
			String card_num = id_card.getText().toString();
			if (TextUtils.isEmpty(name_txt)) {
				showNotice("姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(card_num)) {
				showNotice("身份证号码不能为空");
				return;
			} else {
				// Only length is checked here: 17 characters or fewer are refused, while 18 or
				// more pass to the request whatever the characters are.
				if (card_num.length() < 18) {
					showNotice("身份证号码不能少于18位哦");
					return;
				}
			}
			try {
				JSONObject object = new JSONObject();
				// When not logged in, nothing is sent and no notice is shown.
				if (loginUtils.getisLogined(this)) {
					// Only the name is encoded: ASCII letters stay as they are, a space becomes +,
					// and each non-ASCII character becomes its UTF-8 bytes as %XX triplets, three
					// of them for one Chinese character.
					name_txt = URLEncoder.encode(name_txt, "utf-8");
					object.put("realName", name_txt);
					object.put("idNo", card_num);
					// The token goes into the URL itself, while the user id is passed as a
					// separate argument.
					RequestUtils.clientPost(
							this,
							Config.SHIMING
									+ (String) SharedPreferencesUtil.getData(context,
											"token", "token"),
							String.valueOf(SharedPreferencesUtil.getData(
									context, "userid", "userid")), object,
							new NetCallBack(this) {

								@Override
								public void onMySuccess(String json, Gson gson) {
									// Parsing and navigation are wrapped so that a malformed reply
									// is only logged and leaves this screen open.
									try {
										ShimingBean bean = gson.fromJson(json, ShimingBean.class);
										if (bean.getErrcode() != 0) {
											showNotice(bean.getErrmsg());
										}
										if (bean.getErrcode() == 0) {
											String webHtml = bean.getData().getResult();
											Intent intent = new Intent(ShimingActivity.this, ShimingWebViewActivity.class);
											intent.putExtra("shiminghtml", webHtml);
											startActivity(intent);
											finish();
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	private void finishZhuce() {

		for (int i = 0; i < MyApplication.getApplication().activityTempList.size(); i++) {
			MyApplication.getApplication().activityTempList.get(i).finish();
		}
		MyApplication.getApplication().activityTempList.clear();

		Intent inhome = new Intent(this, MainActivity.class);
		inhome.putExtra("zhuce", 3);
		startActivity(inhome);
		finish();
	}

	public boolean personIdValidation(String text) {
		String regx = "[0-9]{17}x";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		return text.matches(regx) || text.matches(reg1) || text.matches(regex);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
