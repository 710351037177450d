/*
 * Renders ImMsg chat messages as list rows, each with a sender icon and either text or a picture.
 * getView recycles rows through a ViewHolder tag. For a picture it tries three sources in turn: a
 * thumbnail path loaded by the SimpleDraweeView, a local file shrunk by getImageThumbnail, then a
 * placeholder icon. The message list is shared by reference through getArrayList and setArrayList.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.ImMsg;

import java.util.ArrayList;

public class CallMsgAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<ImMsg> arrayList = new ArrayList<ImMsg>();

    public CallMsgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_call_msg_list, null);
            viewHolder = new ViewHolder();

            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.ivPic = (SimpleDraweeView) convertView.findViewById(R.id.ivPic);
            viewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Type 0 gets one icon and any other type value gets the other; both branches set the
        // background, so a reused row never keeps the previous icon.
        if(arrayList.get(position).getType()==0){
            viewHolder.ivIcon.setBackgroundResource(R.mipmap.icon_calling_kf);
        }else{
            viewHolder.ivIcon.setBackgroundResource(R.mipmap.icon_calling_my);
        }

        // Each branch sets both the ivPic visibility and the tvMsg text, so a reused row switches
        // cleanly between picture and text messages.
        if (arrayList.get(position).isPic()) {
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            // A picture row shows only the full-width colon; message text appears only in the text
            // branch below.
            viewHolder.tvMsg.setText("：");

            if (arrayList.get(position).getThumbPath() != null && !arrayList.get(position).getThumbPath().equals("")) {
                String ImageFilePath = arrayList.get(position).getThumbPath();
                viewHolder.ivPic.setImageURI(ImageFilePath);

            } else {
                // The local file is decoded again every time the row is bound; this adapter keeps
                // no bitmap cache.
                String path = arrayList.get(position).getPicPath();
                if (path != null) {
                    Bitmap bitmap = getImageThumbnail(path, 500, 500);
                    // A null bitmap, for example from a file that cannot be decoded, falls back to
                    // the placeholder drawable.
                    if (bitmap != null) {
                        viewHolder.ivPic.setImageBitmap(bitmap);
                    } else {
                        viewHolder.ivPic.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_calling_pic_load));
                    }
                } else {
                    viewHolder.ivPic.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_calling_pic_load));
                }
            }


        } else {
            viewHolder.ivPic.setVisibility(View.GONE);
            viewHolder.tvMsg.setText("：" + arrayList.get(position).getMsg());
        }

        return convertView;
    }

    public ArrayList<ImMsg> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ImMsg> arrayList) {
        this.arrayList = arrayList;
    }

    private class ViewHolder {
        ImageView ivIcon;
        SimpleDraweeView ivPic;
        TextView tvMsg;
    }


    /**
     * Decodes the file in two passes, first reading only its size and then its pixels at a reduced
     * sample size. ThumbnailUtils.extractThumbnail then crops the result to exactly width by
     * height. OPTIONS_RECYCLE_INPUT recycles the intermediate sampled bitmap, so only the returned
     * thumbnail stays usable. The caller treats a null result as a failed load.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        options.inJustDecodeBounds = true;
        // This call loads no pixels; it only fills outWidth and outHeight, which the ratios below
        // read.
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 1;
        // The smaller ratio keeps the sampled bitmap at least width by height on both sides before
        // the crop. For example, a 2000x1500 image with a 500x500 target gives ratios 4 and 3, so
        // be becomes 3.
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        // An image smaller than the target on either side gives a ratio of 0; clamping to 1
        // decodes it at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为false
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }
}
