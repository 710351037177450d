/*
 * Builds a small popup from layout_pop that holds one text button, and shows it centred
 * horizontally just above an anchor view. The constructor inflates the layout once, wraps it in a
 * focusable wrap-content PopupWindow and measures it, caching width and height for show to use
 * when placing it. The callback given to setOnPopClickEvent is only attached to the button inside
 * show, so it must be set before show is called.
 */
package com.talvovo.dy.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvovo.dy.R;

public class PopOptionUtil {

    private PopupWindow popupWindow;
    private Context mContext;
    private TextView preBt;

    /**
     * Natural size of the content, measured once in the constructor; later setMenuText calls do
     * not update these values.
     */
    private int popupWidth;
    private int popupHeight;

    private PopClickEvent mEvent;


    public PopOptionUtil(Context mContext) {
        this.mContext = mContext;

        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop, null);
        preBt = (TextView) popView.findViewById(R.id.bt_l);


        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 测量View的宽高
        popView.measure(0, 0);

        //获取测量后的宽高
        popupWidth = popView.getMeasuredWidth();
        popupHeight = popView.getMeasuredHeight();
    }

    /**
     * 显示PopView
     */
    public void show(View view) {
        // 注册点击事件
        initEvent();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // With NO_GRAVITY the offsets are screen coordinates from the top-left. For an anchor at
        // x=100 with width 200 and a popup 80 wide, x = 100 + 100 - 40 = 160, which centres it.
        // The y value puts the popup's bottom edge on the anchor's top edge.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }

    public void setMenuText(String preText) {
        preBt.setText(preText);
    }

    /**
     * 隐藏PopView
     */
    public void dimissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置按钮点击事件
     */
    public void setOnPopClickEvent(PopClickEvent event) {
        mEvent = event;
    }

    /**
     * 注册按钮事件
     */
    private void initEvent() {
        if (mEvent != null) {
            // A new listener replaces the old one on every show; if mEvent is null, any listener
            // from an earlier show stays in place.
            preBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.onPreClick();
                }
            });

        }
    }


    /**
     * PopView Click Event
     */
    public interface PopClickEvent {
        public abstract void onPreClick();
    }

}
