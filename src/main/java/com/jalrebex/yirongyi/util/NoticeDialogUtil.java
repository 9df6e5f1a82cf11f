/*
 * Builds and shows small prompt dialogs from inflated layouts. Every close or cancel button only
 * dismisses its dialog. The confirm buttons either start an activity and then dismiss, or just
 * dismiss. In `showNoticeDialog`, one `type` code (1–4) drives both the message from `getContent`
 * and the destination chosen by `goActivity`, so both switches must keep the same numbering.
 */
package com.jalrebex.yirongyi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.personal.BingCardActivity;
import com.jalrebex.yirongyi.ui.personal.ChongzhiActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.SettingJiaoyiActivity;
import com.jalrebex.yirongyi.ui.personal.ShimingActivity;

/**
 * 信息提示管理类
 *
 */
public class NoticeDialogUtil {
	/**
	 * 显示实名认证提示对话框
	 * @param context
	 */
	public static void showShimingDialog(final Context context){

		// The layout is inflated with no parent, so its root must be a `LinearLayout` for the cast
		// to succeed.
		LinearLayout shimingDialog=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.shiming_dialog,null);

		final Dialog myDialog=new Dialog(context);
		myDialog.setContentView(shimingDialog);
		myDialog.setCanceledOnTouchOutside(true);

		// A transparent window background lets the layout's own background and shape show instead
		// of the default dialog frame.
		myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		myDialog.show();


		shimingDialog.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		shimingDialog.findViewById(R.id.id_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The activity is started before the dialog is dismissed, using the same context
				// that created the dialog.
				context.startActivity(new Intent(context, ShimingActivity.class));
				myDialog.dismiss();
			}
		});
	}

	/**
	 * 显示绑卡提示对话框
	 * @param context
	 */
	public static void showBindCardDialog(final Context context){

		LinearLayout bindCardDialog=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.bingcard_dialog,null);


		final Dialog myDialog=new Dialog(context);
		myDialog.setContentView(bindCardDialog);
		myDialog.setCanceledOnTouchOutside(true);

		myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		myDialog.show();

		bindCardDialog.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		bindCardDialog.findViewById(R.id.id_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				context.startActivity(new Intent(context,BingCardActivity.class));
				myDialog.dismiss();
			}
		});

	}

	/**
	 * 通用 - 提示对话框
	 * @param context 上下文
	 * @param type 对话框样式类型（1、登陆 2、实名认证 3、交易密码 4、充值）
	 *
	 */
    public static void  showNoticeDialog(final Context context, final int type){
		//获取对话框实例
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Unlike the two dialogs above, this one uses the `R.style.dialog` theme and does not set
        // cancel-on-touch-outside.
        final Dialog myDialog = new Dialog(context,R.style.dialog);
		//设置对话框内容
        LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.dialog_notice_util, null);
		//对话框点击-关闭按钮
		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		//对话框点击-取消按钮
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		//设置对话框内容
		String str = getContent(type);

		final TextView content = (TextView) v.findViewById(R.id.content);
		content.setText(str);
		//对话框点击-确认按钮
        final View enterBt = v.findViewById(R.id.submit);
        enterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types 1–3, `goActivity` has already dismissed the dialog. Type 4 relies on
                // this dismiss, because `goChongzhi` leaves the dialog open.
                goActivity(myDialog, context,type);
                myDialog.dismiss();
            }
        });
		//显示对话框
        myDialog.setContentView(v);
        myDialog.show();
    }

	/**
	 * 对话框-按钮-确认按钮点击事件
	 * @param myDialog
	 * @param context
	 * @param type
     */
    private static void goActivity(Dialog myDialog, Context context, int type) {
		Intent intent;
        // Each case must match the message that `getContent` gives the same type, e.g. 3 asks
        // about the trade password and opens `SettingJiaoyiActivity`.
        switch (type) {
            case 1:
				intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				myDialog.dismiss();
				break;
            case 2:
				intent = new Intent(context,ShimingActivity.class);
				context.startActivity(intent);
				myDialog.dismiss();
                break;
			case 3:
				intent = new Intent(context,SettingJiaoyiActivity.class);
				context.startActivity(intent);
				myDialog.dismiss();
				break;
			// Type 4 delegates to `goChongzhi` and does not dismiss here; the caller's listener
			// closes the dialog.
			case 4:
				goChongzhi(context);
				break;
            default:
                break;
        }
    }

	/**
	 * 跳转到-用户充值页面
	 * @param context
     */
	private static void goChongzhi(Context context) {
		Intent intent = new Intent(context,ChongzhiActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 设置指定类型的对话框内容
	 * @param type
     * @return
     */
	private static String getContent(int type) {
		// An unknown type keeps this empty default.
		String str = "";
		switch (type) {
			case 1:
				str = "你还没有登录，现在去登录？";
				break;
			case 2:
				str = "你还没有实名认证，现在去实名认证？";
				break;
			case 3:
				str = "你还没有设置交易密码，现在去设置交易密码？";
				break;
			case 4:
				str = "你的可用余额不足，现在去充值？";
				break;
			default:
				break;
		}
		return str;
	}


	/**
	 * This dialog only informs: both its close and submit buttons dismiss it, with no navigation.
	 */
	public static void showTixianDialog(Context context){
		LayoutInflater mInflater = LayoutInflater.from(context);
		final Dialog myDialog = new Dialog(context,R.style.dialog);
		//设置对话框内容
		LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.dialog_notice_tixianka, null);
		//对话框点击-关闭按钮
		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		//对话框点击-确定按钮
		v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		//显示对话框
		myDialog.setContentView(v);
		myDialog.show();

	}


}
