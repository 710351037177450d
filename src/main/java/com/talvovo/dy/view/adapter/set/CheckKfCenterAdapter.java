/*
 * Lists centers with an alphabet index. A section header, the llSearch view showing tvSearch,
 * appears on a row whose name begins with a different pinyin initial than the row above it. Names
 * that do not start with a pinyin letter are grouped under "#". Rows with getIsTop set never get a
 * header. Online state picks the name colour, whether the offline label shows, and whether the
 * logo goes through ImageOperation. The name's width is capped to the room left on screen. Taps on
 * tvKfCenterMsg report the row index to the CheckKfCenterOnClick passed in.
 */
package com.talvovo.dy.view.adapter.set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.CenterListRespData;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.ImageOperation;
import com.talvovo.dy.util.PinYinUtils;

import java.util.ArrayList;

public class CheckKfCenterAdapter extends BaseAdapter {

    private ArrayList<CenterListRespData.CenterMsg> arrayList = new ArrayList<>();
    private Context mContext;

    /**
     * Called on every tap of a row's tvKfCenterMsg. It must not be null.
     */
    private CheckKfCenterOnClick checkKfCenterOnClick;

    public CheckKfCenterAdapter(Context mContext, CheckKfCenterOnClick checkKfCenterOnClick) {
        this.mContext = mContext;
        this.checkKfCenterOnClick = checkKfCenterOnClick;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_check_kf_center, null);
            holder = new ViewHolder();
            holder.sdvLogo = (ImageView) view.findViewById(R.id.sdvLogo);
            holder.tvKfCenterName = (TextView) view.findViewById(R.id.tvKfCenterName);
            holder.tvOffLine = (TextView) view.findViewById(R.id.tvOffLine);
            holder.tvSearch = (TextView) view.findViewById(R.id.tvSearch);
            holder.tvKfCenterMsg = (TextView) view.findViewById(R.id.tvKfCenterMsg);
            holder.llSearch = view.findViewById(R.id.llSearch);
            holder.llItem = view.findViewById(R.id.llItem);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Every path below sets llSearch to VISIBLE or GONE, so a recycled row never keeps the
        // previous item's header. Headers only mark where the initial changes from the row above,
        // so groups look right only when the list is ordered by initial.
        if (!arrayList.get(i).getIsTop()) {
            // 首个item显示首字母信息
            if (i == 0) {
                holder.llSearch.setVisibility(View.VISIBLE);
                // The header letter is the first character of the name's pinyin. It is shown as is
                // when PinYinUtils.isPinYin accepts it, and as "#" otherwise.
                String pinyin = PinYinUtils.getPinyin(arrayList.get(i).getCenter_name()).substring(0, 1);
                if (PinYinUtils.isPinYin(pinyin))
                    holder.tvSearch.setText(pinyin);
                else
                    holder.tvSearch.setText("#");
            } else {
                // 前一个为置顶item,传入此条item
                if (arrayList.get(i - 1).getIsTop()) {
                    // A row just after a top row always starts a new section, since the top row
                    // had no header.
                    holder.llSearch.setVisibility(View.VISIBLE);
                    String pinyin = PinYinUtils.getPinyin(arrayList.get(i).getCenter_name()).substring(0, 1);
                    if (PinYinUtils.isPinYin(pinyin))
                        holder.tvSearch.setText(pinyin);
                    else
                        holder.tvSearch.setText("#");
                }
                // 前后item拼接
                else {
                    // For example, previous B and current C shows header C. Previous C and current
                    // C hides it. Previous Z and current 1 shows "#". Previous 1 and current 2
                    // hides it, so all non-letter names share one "#" header.
                    String pinyin = PinYinUtils.getPinyin(arrayList.get(i).getCenter_name()).substring(0, 1);
                    String prepinyin = PinYinUtils.getPinyin(arrayList.get(i - 1).getCenter_name()).substring(0, 1);
                    // 两者不相等且当前为汉字拼音首字母
                    if (!pinyin.equals(prepinyin) && PinYinUtils.isPinYin(pinyin)) {
                        holder.llSearch.setVisibility(View.VISIBLE);
                        holder.tvSearch.setText(pinyin);
                    }
                    // 此处为上一个item首字母为汉字拼音首字母，当前不是
                    else if (PinYinUtils.isPinYin(prepinyin) && !PinYinUtils.isPinYin(pinyin)) {
                        holder.llSearch.setVisibility(View.VISIBLE);
                        holder.tvSearch.setText("#");
                    } else
                        holder.llSearch.setVisibility(View.GONE);
                }
            }
        } else
            holder.llSearch.setVisibility(View.GONE);

        // The name text must be set before the width check below, which measures it.
        holder.tvKfCenterName.setText(arrayList.get(i).getCenter_name());
        // Re-set on each bind so the listener captures this row's index i.
        holder.tvKfCenterMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkKfCenterOnClick.gotoKfCenterMsg(i);
            }
        });

        // The highlight colour applies only to items that are both defined and on top. Every other
        // item gets white, which also resets recycled rows.
        if (arrayList.get(i).getIsDefine() && arrayList.get(i).getIsTop())
            holder.llItem.setBackgroundResource(R.color.text_color_blue_main_80);
        else
            holder.llItem.setBackgroundResource(R.color.white_color);


        final ViewHolder viewHolder = holder;
        // A fresh token per bind replaces the tag on sdvLogo. Any Glide callback started for an
        // earlier bind of this view then sees a different tag and drops its bitmap.
        final Object logoToken = new Object();
        holder.sdvLogo.setTag(logoToken);
        // These paints measure text in each view's own font size, to work out the width left for
        // the name.
        TextPaint paint = holder.tvOffLine.getPaint();
        TextPaint paint2 = holder.tvKfCenterMsg.getPaint();
        TextPaint paint3 = holder.tvKfCenterName.getPaint();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;

        // number is the pixel width the name may take: screen width, minus
        // ComUtils.dip2Px(mContext, 170), minus the measured width of the message text, and also
        // of the offline label when offline.
        int number;
        // Only the exact string "online" counts as online. Null or any other value takes the
        // offline branch.
        if (arrayList.get(i).getOnline() != null && arrayList.get(i).getOnline().equals("online")) {
            holder.tvOffLine.setVisibility(View.GONE);
            holder.tvKfCenterName.setTextColor(mContext.getResources().getColor(R.color.text_color_3));
            // For example, a 1080 px screen, a dip2Px result of 510 and a 120 px message text
            // leave 1080 - 510 - 120 = 450 px.
            number = (int) (screen_width - ComUtils.dip2Px(mContext, 170) - (int) paint2.measureText(holder.tvKfCenterMsg.getText().toString()));
            // The bundled icon is shown at once, so the row does not show the previous item's logo
            // while Glide loads.
            holder.sdvLogo.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_kf_mr));
            // The SimpleTarget is not tied to the view, so the tag token keeps a late load from
            // drawing onto a row that has since been rebound to another item.
            Glide.with(mContext).load(arrayList.get(i).getCenter_headerimg())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (viewHolder.sdvLogo.getTag() == logoToken)
                        viewHolder.sdvLogo.setImageBitmap(resource);
                }
            });
        } else {
            holder.tvOffLine.setVisibility(View.VISIBLE);
            holder.tvKfCenterName.setTextColor(mContext.getResources().getColor(R.color.text_color_9));
            number = (int) (screen_width - ComUtils.dip2Px(mContext, 170)
                    - (int) paint.measureText(holder.tvOffLine.getText().toString())
                    - (int) paint2.measureText(holder.tvKfCenterMsg.getText().toString()));
            // The offline branch runs the same ImageOperation call on both the placeholder and the
            // loaded bitmap, so the two look alike.
            holder.sdvLogo.setImageBitmap(ImageOperation.imageoperation(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_kf_mr), 1, 0, 1));
            Glide.with(mContext).load(arrayList.get(i).getCenter_headerimg())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (viewHolder.sdvLogo.getTag() == logoToken)
                        viewHolder.sdvLogo.setImageBitmap(ImageOperation.imageoperation(resource, 1, 0, 1));
                }
            });
        }

        // A name wider than number is fixed to that width. Otherwise it wraps its content. Both
        // branches set width and height, so a recycled row does not keep an old cap. The cast
        // needs tvKfCenterName's parent to be a LinearLayout.
        if ((int) paint3.measureText(holder.tvKfCenterName.getText().toString()) > number) {
            LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) holder.tvKfCenterName.getLayoutParams();
            cParams.width = number;
            cParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) holder.tvKfCenterName.getLayoutParams();
            cParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            cParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        return view;
    }

    private class ViewHolder {
        ImageView sdvLogo;
        TextView tvKfCenterName;
        TextView tvOffLine;
        TextView tvSearch;
        TextView tvKfCenterMsg;
        View llSearch;
        View llItem;
    }

    public ArrayList<CenterListRespData.CenterMsg> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CenterListRespData.CenterMsg> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Implemented by the caller. index is the row position in the current arrayList.
     */
    public interface CheckKfCenterOnClick {
        void gotoKfCenterMsg(int index);
    }
}
