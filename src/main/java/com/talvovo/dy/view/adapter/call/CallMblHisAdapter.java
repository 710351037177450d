/*
 * Binds a list of CallMblHisBean records to list rows, each showing a name with its Mbl value, a
 * time, a call length, a status and a delete button. getView reuses each row's ViewHolder through
 * the view tag and fills it from the bean at that position. It also routes the delete-button click
 * and the row click to the CallMblHisOnClick given to the constructor. The list is held by
 * reference: setArrayList swaps it, and getArrayList hands it back to the owner.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.CallMblHisBean;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class CallMblHisAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setArrayList supplies records.
     */
    private ArrayList<CallMblHisBean> arrayList = new ArrayList<CallMblHisBean>();
    private CallMblHisOnClick callMblHisOnClick;

    public CallMblHisAdapter(Context mContext, CallMblHisOnClick callMblHisOnClick) {
        this.mContext = mContext;
        this.callMblHisOnClick = callMblHisOnClick;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; a caller that needs the record reads it from
        // getArrayList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; the holder is kept as the
        // tag, so reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mbl_his_list, null);
            viewHolder = new ViewHolder();

            viewHolder.tvNameAndMbl = (TextView) convertView.findViewById(R.id.tvNameAndMbl);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvLongTime = (TextView) convertView.findViewById(R.id.tvLongTime);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            viewHolder.llItem = convertView.findViewById(R.id.llItem);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A non-empty name gives "name(Mbl)", so name "Li" with Mbl "138" shows "Li(138)"; a null
        // or empty name shows the Mbl value alone.
        if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() > 0) {
            viewHolder.tvNameAndMbl.setText(arrayList.get(position).getName() + "(" + arrayList.get(position).getMbl() + ")");
        } else {
            viewHolder.tvNameAndMbl.setText(arrayList.get(position).getMbl());
        }

        //时间格式化
        viewHolder.tvTime.setText(ComUtils.getData2(arrayList.get(position).getTime()));
        viewHolder.tvLongTime.setText(arrayList.get(position).getCallTime());
        viewHolder.tvStatus.setText(arrayList.get(position).getCallStatus());

        // Both listeners are set again on every bind, so a reused row reports its current
        // position, not the one it was first inflated for.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callMblHisOnClick.delHis(position);
            }
        });

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callMblHisOnClick.item(position);
            }
        });

        return convertView;
    }

    public ArrayList<CallMblHisBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CallMblHisBean> arrayList) {
        // Replaces the reference without copying; BaseAdapter's notifyDataSetChanged is needed
        // before the list redraws with the new data.
        this.arrayList = arrayList;
    }

    private class ViewHolder {
        TextView tvNameAndMbl;
        TextView tvTime;
        TextView tvLongTime;
        TextView tvStatus;
        Button btnDelete;
        View llItem;
    }

    /**
     * Both callbacks receive only the row position; the receiver looks up the record in the
     * adapter's list.
     */
    public interface CallMblHisOnClick {
        public void delHis(int position);

        public void item(int position);
    }
}
