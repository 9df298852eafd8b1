/*
 * Turns one server instruction model plus a traceId into the record the game's anti-addiction
 * listener receives, renaming msg to content; toString prints every field.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * One anti-addiction instruction as the game's listener receives it.
 */
public class AntiAddictRet {
    /**
     * Constants for the type field; the constructor copies type unchanged, so other server values
     * pass through as they are.
     */
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_OPEN_URL = 3;

    /**
     * The constructor never sets ret, so it stays 0 unless a caller changes it.
     */
    public int ret = 0;
    public int type;
    public String title;
    public String content;
    public int modal;
    public String ruleFamily;
    public String url;
    public String traceId;

    public AntiAddictRet(SingleInstructionModel instruction, String traceId) {
        type = instruction.type;
        title = instruction.title;
        content = instruction.msg;
        modal = instruction.modal;
        ruleFamily = instruction.ruleFamily;
        url = instruction.url;
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", title='" + title + "', content='" + content
                + "', modal=" + modal + ", ruleFamily='" + ruleFamily + "', url='" + url + "', traceId='" + traceId + "'}";
    }
}
