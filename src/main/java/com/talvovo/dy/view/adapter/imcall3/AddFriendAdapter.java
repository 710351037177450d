/*
 * Shows user entries whose buttons depend on the entry's type. Type 1 shows an add button labelled
 * 申请 only when the user is not yet a friend. Type 2 shows add (labelled 同意), delete and message
 * together. Taps on add and delete go to the AddFriendOnClick given to the constructor, along with
 * the position, the tapped view and the entry, so the caller decides what each action does and can
 * change the button.
 */
package com.talvovo.dy.view.adapter.imcall3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.UserMsg;
import com.talvovo.dy.common.Configure;

import java.util.ArrayList;

public class AddFriendAdapter extends BaseAdapter {

    private ArrayList<UserMsg> arrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Required: both click listeners call it without a null check.
     */
    private AddFriendOnClick addFriendOnClick;

    public AddFriendAdapter(Context mContext, AddFriendOnClick addFriendOnClick) {
        this.mContext = mContext;
        this.addFriendOnClick = addFriendOnClick;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_im_call_3_add_firend, null);
            holder = new ViewHolder();
            holder.sdUserImg = (SimpleDraweeView) view.findViewById(R.id.sdUserImg);
            holder.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            holder.tvAdd = (TextView) view.findViewById(R.id.tvAdd);
            holder.tvDel = (TextView) view.findViewById(R.id.tvDel);
            holder.tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // For a type other than 1 or 2 nothing is set, so a recycled row keeps the avatar, name
        // and buttons of the item it last showed.
        if (arrayList.get(i).getType() == 1) {
            // The avatar address is Configure.BaseUrl with the entry's header path appended.
            holder.sdUserImg.setImageURI(Configure.BaseUrl + arrayList.get(i).getHeader());
            holder.tvUserName.setText(arrayList.get(i).getNick());
            // An existing friend gets no buttons at all, so all three are hidden to clear what a
            // recycled row may have shown.
            if (arrayList.get(i).isIsfriend()) {
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvDel.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
            } else {
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.tvDel.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvAdd.setText("申请");
            }
        } else if (arrayList.get(i).getType() == 2) {
            holder.sdUserImg.setImageURI(Configure.BaseUrl + arrayList.get(i).getHeader());
            holder.tvUserName.setText(arrayList.get(i).getNick());
            // Type 2 always shows all three views, whatever the friend flag says.
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
            holder.tvMsg.setVisibility(View.VISIBLE);
            holder.tvAdd.setText("同意");
        }

        // The anonymous listeners need a final reference to the holder.
        final ViewHolder finalHolder = holder;
        // Listeners are set again on every bind, replacing the recycled view's old ones, so each
        // captures the current position i.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up when the tap happens, so it comes from whatever list is
                // current then, at index i.
                addFriendOnClick.add(i, finalHolder.tvAdd, arrayList.get(i));
            }
        });

        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriendOnClick.del(i, finalHolder.tvDel, arrayList.get(i));
            }
        });

        return view;
    }

    private class ViewHolder {
        SimpleDraweeView sdUserImg;
        TextView tvUserName;
        TextView tvAdd;
        TextView tvDel;
        TextView tvMsg;
    }

    /**
     * Implemented by the caller. The TextView passed in is the row's own button.
     */
    public interface AddFriendOnClick {
        void add(int position, TextView tvAdd, UserMsg userMsg);

        void del(int position, TextView tvDel, UserMsg userMsg);
    }

    public ArrayList<UserMsg> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<UserMsg> arrayList) {
        this.arrayList = arrayList;
    }
}
