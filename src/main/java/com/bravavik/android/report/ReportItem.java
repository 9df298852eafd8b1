/*
 * Copies each key of an Android Bundle into the public values map through getString, so non-string
 * entries are stored as null and a null bundle leaves the map empty.
 */
package com.bravavik.android.report;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * 用于cgi上报
 */
public class ReportItem implements Serializable
{
    public final HashMap values;

    public ReportItem(Bundle bundle)
    {
        values = new HashMap();
        if (bundle != null)
        {
            Set<String> sets = bundle.keySet();
            for (String key : sets)
            {
                values.put(key, bundle.getString(key));
            }
        }
    }

}
