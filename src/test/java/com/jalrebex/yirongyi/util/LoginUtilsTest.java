/*
 * Checks how LoginUtils.getisLogined caches the stored login flag and how clearKey resets that
 * flag.
 */
package com.jalrebex.yirongyi.util;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.bean.LoginBean;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginUtilsTest extends AppTestBase {

    @Test
    public void loginFlagIsReReadWhileFalseAndCachedOnceTrue() {
        LoginUtils utils = new LoginUtils();
        assertFalse(utils.getisLogined(context()));
        // a login kept from an earlier run of the app
        new LoginUtils().setisLogined(context(), true);
        assertTrue(utils.getisLogined(context()));
        new LoginUtils().setisLogined(context(), false);
        // A false written through another instance does not reach utils, which keeps the true it
        // already read.
        assertTrue(utils.getisLogined(context()));

        utils.setLoginBean(new LoginBean.DataEntity());
        utils.clearKey(context());
        assertFalse(utils.getisLogined(context()));
        assertNull(utils.getLoginBean());
        // clearKey also clears the stored flag, so a new instance reads false as well.
        assertFalse(new LoginUtils().getisLogined(context()));
    }
}
