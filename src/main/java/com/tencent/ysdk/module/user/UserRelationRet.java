/*
 * Relation query result that defaults to failure (ret 1, flag -1) with an empty persons list;
 * toString prints each person through PersonInfo.toString.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * Result of a relation (profile) query.
 */
public class UserRelationRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public int info_type = 0;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", info_type=" + info_type + ", persons=" + persons;
    }
}
