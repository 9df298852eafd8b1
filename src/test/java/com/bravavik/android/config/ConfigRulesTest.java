/*
 * Checks how YsdkConfigManager keeps rule sets, first from the fetch made by the core start and
 * then from a reply handed straight to ConfigDispatcher.resolveConfig. Both tests clear the static
 * configs map first, because it is shared across tests and a leftover entry would satisfy the wait
 * or the version check.
 */
package com.bravavik.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.CoreTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConfigRulesTest {
    /** C6: the SDK's start asks for the cloud rules; the app's rules are kept and answered. */
    @Test
    public void rulesFromTheServerAreKeptAtStart() throws Exception {
        YsdkConfigManager.configs.clear();
        CoreTestRun.start();
        // The map is keyed by rule level, and the wait ends once the app-level set has been
        // stored.
        CoreTestRun.await(() -> YsdkConfigManager.configs.containsKey("appid"));
        YsdkConfigManager manager = YsdkConfigManager.getInstance();
        assertEquals("appid", manager.getConfig().getConfigLevel());
        assertFalse(manager.isCloudChannelSwitch());
        assertTrue(manager.isInAnyWhiteList("guid-all-2"));
        assertFalse(manager.isInAnyWhiteList("guid-user-1"));
    }

    /** A rule older than the kept one of its level is dropped. */
    @Test
    public void olderVersionDoesNotReplace() throws Exception {
        YsdkConfigManager.configs.clear();
        // The reply holds two all-level rules, version 3 first and then version 2. Only guid a
        // from version 3 must remain in the white list.
        new ConfigDispatcher().resolveConfig(new org.json.JSONObject(
                "{\"ysdk_rules\":[{\"ysdk_rules_level\":\"all\",\"ysdk_rules_version\":3,\"ysdk_rules_cloud_guid_white_list\":\"a\"},"
                        + "{\"ysdk_rules_level\":\"all\",\"ysdk_rules_version\":2,\"ysdk_rules_cloud_guid_white_list\":\"b\"}]}"));
        assertTrue(YsdkConfigManager.getInstance().isInAnyWhiteList("a"));
        assertFalse(YsdkConfigManager.getInstance().isInAnyWhiteList("b"));
    }
}
