package com.bravavik.android.antiaddiction;

import android.os.Handler;

import com.bravavik.android.antiaddiction2.CertificationRequest;
import com.bravavik.android.antiaddiction2.CertificationResponse;
import com.bravavik.android.antiaddiction2.JudgeTimingRequest;
import com.bravavik.android.antiaddiction2.JudgeTimingResponse;
import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.visitorlogin.LoginJudgeModel;
import com.bravavik.android.visitorlogin.VisitorLoginModel;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import org.json.JSONObject;

import java.util.List;

/**
 * Anti-addiction: judges the anti-addiction data a sign-in reply carries, and while a player who
 * is not a real-named adult plays, asks the server every 5 minutes for play-time instructions.
 * Instructions go to the game's AntiAddictListener (sign-in: OnLoginLimitNotify, play time:
 * OnTimeLimitNotify).
 */
public class AntiAddictionManager {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_TIME = 2;
    public static final long JUDGE_TIMING_PERIOD_MS = 5 * 60 * 1000L;

    public static volatile AntiAddictionManager instance = null;

    public AntiAddictListener listener;
    public boolean visitor = false;
    public int duration = 0;
    public long loginTimeMs = 0;
    public UserLoginRet loginRet;
    public CertificationRect certification;
    public Handler handler;
    public Runnable judgeTimingRunner;

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        this.listener = listener;
    }

    public void log(String msg) {
        Logger2.info("YSDK_ANTI_ADDICTION", msg);
    }

    /**
     * Judges a sign-in reply's anti-addiction data. Returns false when there is nothing to do
     * (the caller finishes the sign-in itself); true when one of callback's methods finishes it:
     * onStatusCode(visitorSwitch) to resend the sign-in as a visitor, onExit when an instruction
     * forces a logout, onCancel2 when one requires real-name registration, onResult after other
     * instructions, onReady for a visitor sign-in without instructions.
     */
    public boolean checkAntiAddict(JSONObject judgeLoginData, JSONObject visitorLoginData, AntiAddictCallback callback, boolean isVisitorRetry) {
        VisitorLoginModel visitorModel = new VisitorLoginModel(visitorLoginData);
        LoginJudgeModel judgeModel = judgeLoginData != null ? new LoginJudgeModel(judgeLoginData) : visitorModel.judgeModel;
        log("checkAntiAddict visitorSwitch " + visitorModel.visitorSwitch + " , retry " + isVisitorRetry
                + " , judge ret " + (judgeModel == null ? "none" : String.valueOf(judgeModel.ret)));

        if (visitorModel.visitorSwitch == 1) {
            if (!isVisitorRetry) {
                callback.onStatusCode(visitorModel.visitorSwitch);
                return true;
            }
            visitor = true;
        }

        if (judgeModel != null && judgeModel.ret == 0 && judgeModel.instructions != null) {
            AntiAddictRet last = null;
            boolean exit = false;
            boolean needRealName = false;
            for (Object item : judgeModel.instructions) {
                SingleInstructionModel instruction = (SingleInstructionModel) item;
                AntiAddictRet ret = new AntiAddictRet(instruction, judgeModel.traceId);
                executeInstruction(TYPE_LOGIN, ret);
                last = ret;
                if (instruction.type == AntiAddictRet.TYPE_LOGOUT) {
                    exit = true;
                } else if (instruction.type == AntiAddictRet.TYPE_OPEN_URL && instruction.modal == 1) {
                    needRealName = true;
                }
            }
            if (exit) {
                callback.onExit();
            } else if (needRealName) {
                callback.onCancel2();
            } else {
                callback.onResult(last);
            }
            return true;
        }

        if (visitor && isVisitorRetry) {
            callback.onReady();
            return true;
        }
        return false;
    }

    /**
     * Hands one instruction to the game's listener: type 1 a sign-in instruction, 2 a play-time one.
     */
    public void executeInstruction(int type, AntiAddictRet ret) {
        log("executeInstruction " + type + " " + ret);
        if (listener == null) {
            Logger2.warn("YSDK_ANTI_ADDICTION", "AntiAddictListener not set");
            return;
        }
        if (type == TYPE_TIME) {
            listener.OnTimeLimitNotify(ret);
        } else {
            listener.OnLoginLimitNotify(ret);
        }
    }

    public boolean isVisitor() {
        return visitor;
    }

    /** After a failed visitor sign-in: no longer a visitor. */
    public void reset() {
        visitor = false;
    }

    /** Seconds of play the server allows (last judge-timing reply). */
    public int getDuration() {
        return duration;
    }

    /** Seconds played since the current sign-in. */
    public int getPlayTime() {
        if (loginTimeMs == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - loginTimeMs) / 1000);
    }

    /**
     * Every sign-in result: a success (with the switch YSDK_ANTIADDICTION_SWITCH on) asks for the
     * player's real-name status; anything else (logout, failure) stops the play-time checks.
     */
    public void onLoginNotify(UserLoginRet ret) {
        stopJudgeTiming();
        if (ret == null || ret.ret != 0) {
            loginRet = null;
            loginTimeMs = 0;
            return;
        }
        loginRet = ret;
        loginTimeMs = System.currentTimeMillis();
        Boolean antiAddictionSwitch = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ANTIADDICTION_SWITCH", false);
        if (!antiAddictionSwitch.booleanValue()) {
            return;
        }
        RequestSender.getInstance().enqueue(new CertificationRequest(ret, new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onCertification(((CertificationResponse) o).getCertification());
            }
        }));
    }

    /** A real-named adult plays without limit; anyone else gets play-time checks. */
    public void onCertification(CertificationRect rect) {
        certification = rect;
        log("certification " + rect);
        if (rect.ret == 0 && rect.isRealName == 1 && rect.adultType == 1) {
            return;
        }
        startJudgeTiming();
    }

    public synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(1));
        }
        return handler;
    }

    public synchronized void startJudgeTiming() {
        stopJudgeTiming();
        judgeTimingRunner = new Runnable() {
            @Override
            public void run() {
                final UserLoginRet ret = loginRet;
                if (ret == null || judgeTimingRunner != this) {
                    return;
                }
                handler().postDelayed(this, JUDGE_TIMING_PERIOD_MS);
                RequestSender.getInstance().enqueue(new JudgeTimingRequest(ret, getPlayTime(), new ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        onJudgeTiming((JudgeTimingResponse) o);
                    }
                }));
            }
        };
        handler().postDelayed(judgeTimingRunner, JUDGE_TIMING_PERIOD_MS);
    }

    public synchronized void stopJudgeTiming() {
        if (judgeTimingRunner != null) {
            handler().removeCallbacks(judgeTimingRunner);
            judgeTimingRunner = null;
        }
    }

    public void onJudgeTiming(JudgeTimingResponse response) {
        duration = response.getDuration();
        List<SingleInstructionModel> instructions = response.getInstructions();
        if (instructions == null) {
            return;
        }
        for (SingleInstructionModel instruction : instructions) {
            executeInstruction(TYPE_TIME, new AntiAddictRet(instruction, response.getTraceId()));
        }
    }
}
