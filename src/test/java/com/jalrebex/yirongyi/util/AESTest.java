/*
 * Checks that AES.encrypt ties a stored password to the user name: the same name decrypts it back
 * and another name does not.
 */
package com.jalrebex.yirongyi.util;

import com.jalrebex.yirongyi.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class AESTest extends AppTestBase {

    @Test
    public void savedPasswordComesBackOnlyWithItsUserName() {
        String stored = AES.encrypt("密码abc123", "demo2024");
        assertNotNull(stored);
        assertNotEquals("密码abc123", stored);
        assertEquals("密码abc123", AES.decrypt(stored, "demo2024"));
        assertNotEquals("密码abc123", AES.decrypt(stored, "user2025"));
    }
}
