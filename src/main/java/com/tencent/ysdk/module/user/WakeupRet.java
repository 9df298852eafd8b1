/*
 * Launch record whose defaults read as success (ret 0, flag 0), unlike the login and relation
 * records that start at ret 1; ext_info starts as an empty map of string pairs, printed in HashMap
 * form.
 */
package com.tencent.ysdk.module.user;

import java.util.HashMap;

/**
 * The launch (wake-up) record built from the intent that started the game.
 */
public class WakeupRet {
    public int ret = 0;
    public int flag = 0;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String media_tag_name = "";
    public String message_ext = "";
    public String country = "";
    public String lang = "";
    public HashMap<String, String> ext_info = new HashMap<String, String>();

    @Override
    public String toString() {
        return "ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", media_tag_name=" + media_tag_name
                + ", message_ext=" + message_ext + ", country=" + country + ", lang=" + lang
                + ", ext_info=" + ext_info;
    }
}
