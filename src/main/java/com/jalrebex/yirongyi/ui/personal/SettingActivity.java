/*
 * Settings screen with two active rows: one opens UpdatePassActivity and the other checks the
 * server for a newer app version. The check posts to the update endpoint, and its callback stores
 * the server's version code, name and download URL in fields before comparing the code with the
 * installed versionCode. If the server's code is higher, a prompt offers the download, which runs
 * on a new thread, saves the package under /sdcard/update and opens the installer on it. Otherwise
 * a dialog says the app is current. Both OK on that dialog and declining the update close this
 * screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.UpdateBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 设置中心界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout update_login_pass, update_jiaoyi_pass, update_version;
    TextView update_jiaoyi_txt;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_setting;
    }

    /**
     * Only the login-password row and the version row get this activity as their click listener.
     */
    @Override
    protected void init() {
        setTitleText("个人设置");
        update_login_pass = (RelativeLayout) findViewById(R.id.update_login_pass);
        update_version = (RelativeLayout) findViewById(R.id.update_version);

        update_login_pass.setOnClickListener(this);
        update_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_login_pass:
                Intent intent = new Intent(this, UpdatePassActivity.class);
                startActivity(intent);
                break;
            case R.id.update_version:
                //检测更新
                System.out.println("点击了检测最新版本！");
                try {
                    JSONObject object = new JSONObject();
                    // The request body is an empty JSON object, and unlike the list screens no
                    // token is added to the endpoint; only the user id is passed.
                    RequestUtils.clientPost(this, Config.UPDATE, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(this) {
                        @Override
                        public void onMyStart() {

                        }

                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            System.out.println("SettingActivity result = " + result);
                            System.out.println("当前版本号：" + getVersionCode(SettingActivity.this));
                            System.out.println("另一种方式获取的版本号：" + MyApplication.getVersionCode());

                            // On errcode 0 the data object carries the version code as a string,
                            // the version name and the download URL.
                            UpdateBean bean = gson.fromJson(result, UpdateBean.class);
                            if (bean.getErrcode() == 0) {
                                System.out.println("bean.getData().getCode() = " + bean.getData().getCode());
                                System.out.println("当前版本号：" + getVersionCode(SettingActivity.this));
                                System.out.println("另一种方式获取的版本号：" + MyApplication.getVersionCode());
                                // These are kept in fields because the update dialog's button
                                // reads url later, after this callback has returned.
                                serverversion = bean.getData().getCode();
                                servername = bean.getData().getName();
                                url = bean.getData().getUrl();
                                nowversion = getVersionCode(SettingActivity.this);
                                System.out.println("Integer.parseInt(serverversion) = " + Integer.parseInt(serverversion));
                                System.out.println("nowversion = " + nowversion);
                                System.out.println("url = " + url);
                                // serverversion must be a numeric string or parseInt throws. For
                                // example, a server code of 12 against an installed 11 offers the
                                // update, while 11 or lower shows the up-to-date dialog.
                                if (Integer.parseInt(serverversion) > nowversion) {
                                    doNewVersionUpdate();//更新
                                } else {
                                    notNewVersionShow();//提示
                                }

                            } else {
                                // A non-zero errcode shows the server's errmsg instead of either
                                // dialog.
                                showNotice(bean.getErrmsg());
                            }
                        }

                        @Override
                        public void onMyFailure(Throwable e) {

                        }

                        @Override
                        public void onMyFinish() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

     /**
     * 版本号
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "com.jalrebex.yirongyi", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("获取版本号：", e.getMessage());
        }
        return verCode;
    }

    /**
     * Looks up the running app's own package and returns 0 if it is not found, so a failed lookup
     * makes any positive server code count as newer.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * 版本名
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.jalrebex.yirongyi",
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("获取版本名称：", e.getMessage());
        }
        return verName;
    }

    /**
     * The OK button finishes the whole settings screen, not just the dialog.
     */
    private void notNewVersionShow() {
        int verCode = getVerCode(this);
        String verName = getVerName(this);
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本已是最新版,无需更新!");
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("确定",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        }).create();// 创建
        // 显示对话框
        dialog.show();
    }

    /**
     * Filled by the version-check callback before either dialog is shown.
     */
    int nowversion;
    String serverversion;
    String servername;
    String url;

    /**
     * Accepting the update builds pBar and then calls downFile, which shows it; declining finishes
     * the activity.
     */
    private void doNewVersionUpdate() {
        int verCode = getVerCode(this);
        String verName = getVerName(this);
        StringBuffer sb = new StringBuffer();
        sb.append("发现新版本是否更新?");
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // pBar must exist before downFile shows it and before downLoadFile
                                // cancels it, and this handler is where it is created.
                                pBar = new ProgressDialog(SettingActivity.this);
                                pBar.setTitle("正在下载");
                                pBar.setMessage("请稍候...");
                                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                downFile(url);
                            }
                        })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();

                            }
                        }).create();// 创建
        // 显示对话框
        dialog.show();
    }

    ProgressDialog pBar;

    /**
     * Shows the spinner on the calling thread, then does the transfer on a new thread, since
     * Android does not allow network I/O on the main thread.
     */
    void downFile(final String url) {
        pBar.show();
        new Thread() {
            public void run() {
                downLoadFile(url);
            }
        }.start();
    }

    /**
     * Opens the package installer on updata.apk at the root of external storage.
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "updata.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Creates /sdcard/update with mkdir, which makes only that one level. It then streams the
     * URL's body into updata.apk in that folder and opens the file for install. The File object is
     * returned whether or not the download succeeded.
     */
    protected File downLoadFile(String httpUrl) {
        File tmpFile = new File("/sdcard" + "/update");
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        final File file = new File("/sdcard" + "/update/" + "updata.apk");
        try {
            URL url = new URL(httpUrl);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // getInputStream already opens the connection, so the connect call that follows
                // has no further effect.
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                // Copies in 256-byte chunks, writing only the numRead bytes that each read filled.
                byte[] buf = new byte[256];
                conn.connect();
                double count = 0;
                // A status of 400 or more writes nothing and skips the installer.
                if (conn.getResponseCode() >= 400) {
                    Toast.makeText(SettingActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    // count is never changed, so the loop ends only through the breaks: at end of
                    // stream, where read returns -1, or when the stream is null.
                    while (count <= 100) {
                        if (is != null) {
                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break; // 下载完成
                            } else { // 写入文件
                                fos.write(buf, 0, numRead);
                            }
                        } else {
                            break;
                        }
                    }
                    // After the copy the spinner is cancelled and the saved file is handed to the
                    // installer.
                    pBar.cancel();
                    openFile(file);
                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O error the trace is printed and the spinner removed, and whatever part
                // of the file was already written stays on disk.
                pBar.cancel();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        return file;
    }


    /**
     * 卸载应用程序
     */
    private void releaseApp() {
        // ACTION_DELETE with a package: URI asks the system to uninstall the named package.
        Uri packageURI = Uri.parse("package:" + "com.jalrebex.yirongyi");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
    }

    /**
     * 打开文件
     */
    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        // NEW_TASK lets the installer start as its own task, and the APK MIME type routes the view
        // intent to the package installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void installApk() {
        File apkfile = new File("/sdcard/update/" + "updata.apk");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }
}
