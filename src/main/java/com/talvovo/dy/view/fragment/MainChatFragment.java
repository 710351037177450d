/*
 * Inflates the chat tab layout and binds its start-chat button with ButterKnife. A click is
 * forwarded to the host listener that BaseFragment captures on attach. The binding made in
 * onCreateView is released in onDestroyView.
 */
package com.talvovo.dy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvovo.dy.R;

/**
 * Start-chat tab: its button asks the host activity to open the chat screen.
 */
public class MainChatFragment extends BaseFragment {
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private Unbinder mBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_chat, container, false);
        mBinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_start_chat)
    void onButtonPressed() {
        // The listener is null when the host activity does not implement it or after detach, and
        // the click is then dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinder.unbind();
    }
}
