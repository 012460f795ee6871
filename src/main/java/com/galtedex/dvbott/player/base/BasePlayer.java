/*
 * Abstract Fragment base for player screens. It caches the hosting Activity in onCreate and
 * exposes a Handler whose handleMessage does nothing here. Concrete players supply startPlay and
 * playFlysee, and may override resetBitStates, which is empty by default.
 */
package com.galtedex.dvbott.player.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器界面基类
 */
public abstract class BasePlayer extends Fragment{
    public static final int FLYSEE_REQUESTCODE = 97;
    public static final int FLYSEE_VOD_RESULTCODE = 98;

    public Activity mContext = null;
    protected Gson gson = new Gson();

    protected Handler parentHandler = new Handler() {
        Map<String, Object> map = new HashMap<String, Object>();

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mContext stays null until onCreate runs, so subclasses must not read it from their
        // constructors or field initialisers.
        mContext = getActivity();
    }

    /**
     * 启动播放方法，需要在具体播放器中实现
     */
    public abstract void startPlay();
    /**
     * 重置进度条
     */
    public void resetBitStates() {
    };

    /**
     * 飞视播放的特殊处理，需要在具体播放器中实现
     */
    public abstract void playFlysee();

    public Handler getParentHandler() {
        return parentHandler;
    }

}
