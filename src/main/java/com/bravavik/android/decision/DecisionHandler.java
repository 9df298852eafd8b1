package com.bravavik.android.decision;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 策略处理是否采用的控制实体
 */
public interface DecisionHandler {
    /**
     * 请求处理策略
     * @param action 请求处理行为
     * @param url 需要处理的URL
     * @param params 请求的额外配置参数
     * @return {@link Decision} 处理结果
     */
    Decision decide(int action, @NonNull String url, @NonNull JSONObject params);

    /**
     * 返回控制项配置
     * @return int 返回控制项
     */
    int getFlags();
}
