/*
 * Follows an unverified user from the My tab through the real-name form, its refusals, the HTML
 * result page and back. Local checks answer at once through notice(). The taken-ID refusal comes
 * from the server and is waited for. The final click shows the user now counts as checked, since
 * the notice moves on to the bound-card step.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.webkit.WebView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.main.ShimingWebViewActivity;

import org.junit.Test;

import static com.jalrebex.yirongyi.ui.main.MyTabTest.openMyTab;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.text;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.waitForNoticeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShimingTest extends AppTestBase {

    @Test
    public void realNameCheckFromMyTabVerifiesTheUserAndReturnsToMyTab() {
        MainActivity main = openMyTab("fresh2025", "fresh123");
        click(main, R.id.tixian);
        waitForNoticeDialog("您还没有实名认证").findViewById(R.id.id_bind).performClick();
        ShimingActivity shiming = next(main, ShimingActivity.class);
        click(shiming, R.id.confirm);
        assertEquals("姓名不能为空", notice(shiming));
        type(shiming, R.id.name, "王五");
        // 17 characters, one short of the required 18.
        type(shiming, R.id.id_card, "11010119950505345");
        click(shiming, R.id.confirm);
        assertEquals("身份证号码不能少于18位哦", notice(shiming));
        // An ID the server reports as already checked.
        type(shiming, R.id.id_card, "110101199001011234");
        click(shiming, R.id.confirm);
        waitUntil("refusal", () -> notice(shiming).equals("该身份证号码已被认证"));

        // 18 characters ending in X are accepted.
        type(shiming, R.id.id_card, "11010119950505345X");
        click(shiming, R.id.confirm);
        ShimingWebViewActivity page = next(shiming, ShimingWebViewActivity.class);
        assertTrue(shiming.isFinishing());
        String html = shadowOf((WebView) page.findViewById(R.id.id_shiming_webview)).getLastLoadDataWithBaseURL().data;
        // The page masks the ID: the first 6 and last 4 characters stay, and the 8 between become
        // stars, so 11010119950505345X shows as 110101********345X.
        assertTrue(html, html.contains("姓名：王五") && html.contains("身份证号：110101********345X"));
        WebView web = page.findViewById(R.id.id_shiming_webview);
        // The page's WebViewClient loads a tapped link in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.lender.example/wap/help.html");
        assertEquals("https://www.lender.example/wap/help.html", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.id_back_ico);
        MainActivity back = next(page, MainActivity.class);
        waitUntil("my tab", () -> text(back, R.id.user_yue).equals("0.00"));
        click(back, R.id.chongzhi);
        // Recharge now asks for a bound card instead of the real-name check, so the check took
        // effect.
        waitForNoticeDialog("您还没有绑定银行卡");
    }
}
