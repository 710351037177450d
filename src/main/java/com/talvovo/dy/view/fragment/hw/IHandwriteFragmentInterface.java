/*
 * Defines what the presenter needs from a handwriting screen: it is given the presenter and the
 * chat list adapter, receives message counts, audio samples and network state, and can register a
 * listener for mode-switch requests.
 */
package com.talvovo.dy.view.fragment.hw;

import android.widget.BaseAdapter;

import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;

/**
 * @Function : 手写相关fragment的公共接口
 */
public interface IHandwriteFragmentInterface {
    void setPresener(IHandwritePresenterInterface presener);

    void setListAdapter(BaseAdapter adapter);

    void onMsgCountChanged(int count);

    void setModeChangeListener(onChangeListener listener);

    void putAudioAmplitude(byte[] bytes, int len);

    void displayNetOff(boolean isNetOff);

    /**
     * 模式切换回调
     */
    interface onChangeListener {
        void onModeChange();
    }
}
