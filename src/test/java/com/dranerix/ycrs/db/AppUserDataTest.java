/*
 * Checks that AppUserData.getInstance(context).get() returns null while nothing is stored, and,
 * once the stub's sample member JSON is committed under its key, a MemberUser whose token, name,
 * card and phone match that JSON.
 */
package com.dranerix.ycrs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dranerix.ycrs.model.MemberUser;
import com.dranerix.ycrs.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUserDataTest {

    @Test
    public void givesBackTheSignedInMemberOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(AppUserData.getInstance(context).get());

        // commit writes synchronously, so the second get already sees the member.
        context.getSharedPreferences(AppUserData.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppUserData.KEY, BackendServer.SAMPLE_MEMBER).commit();
        MemberUser member = AppUserData.getInstance(context).get();
        assertEquals(BackendServer.SAMPLE_TOKEN, member.getAccessToken());
        assertEquals("张三", member.getMemberNickName());
        assertEquals("320902198503151234", member.getMemberCard());
        assertEquals("13812345678", member.getMemberTel());
    }
}
