/*
 * Binds a chat list whose rows and row count come from the handwrite presenter, so the presenter
 * holds the messages and this adapter only draws them. Each row is either an audio message, shown
 * left-aligned with a delete button, or a text message, shown right-aligned with a play icon.
 * Tapping a row's text opens one shared popup and saves that row's id text in timeStamp. The
 * popup's click handler later favorites the message with that timestamp through the presenter, and
 * a delete tap parses the same id text. The adapter also remembers the last row's holder so
 * callers can reach its play icon.
 */
package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.PopOptionUtil;

public class HandwriteChatAdapter extends BaseAdapter {
    private static final String TAG = HandwriteChatAdapter.class.getSimpleName();

    private Context mContext = null;
    private IHandwritePresenterInterface mPresenter = null;
    private LayoutInflater mInflater = null;
    private iAudioPlayListener mAudioPlayListener = null;
    /**
     * Holder bound at the last position when that row was last drawn; views are recycled, so it
     * may later be showing a different row.
     */
    private ChatViewHolder lastHolder = null;
    PopOptionUtil mPop;

    public HandwriteChatAdapter(Context context, IHandwritePresenterInterface presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mInflater = LayoutInflater.from(context);
        // One popup serves every row; its click handler reads timeStamp, so the row tap must store
        // the id before the user picks the popup option.
        mPop = new PopOptionUtil(mContext);
        mPop.setOnPopClickEvent(new PopOptionUtil.PopClickEvent() {
            @Override
            public void onPreClick() {
                mPop.dimissPop();
                // If the stored id text fails ComUtils.isGsonEffectiveInteger, the popup still
                // closes but nothing is favorited and no toast is shown.
                if (ComUtils.isGsonEffectiveInteger(timeStamp)) {
                    mPresenter.favoriteChatMessage(Long.parseLong(timeStamp));
                    Toast.makeText(mContext, "收藏成功，可以在主页右上角查看", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setAudioPlayListener(iAudioPlayListener listener) {
        this.mAudioPlayListener = listener;
    }

    public interface iAudioPlayListener {
        public void onPlay(String message, ImageView imageView);
    }

    @Override
    public int getCount() {
        // The count comes straight from the presenter; the adapter keeps no copy of the messages.
        return mPresenter.getChatMessageCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the message; rows get their message through
        // getChatMessageByIndex.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared across all rows. The content, audio and delete listeners write it, and the popup
     * callback reads it.
     */
    String timeStamp;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_view, null);
            final ChatViewHolder viewHolder = new ChatViewHolder();
            viewHolder.mChatContentView = (TextView) convertView.findViewById(R.id.adapter_chat_textview);
            viewHolder.mChatContentAudioView = (TextView) convertView.findViewById(R.id.adapter_chat_textview_audio);
            viewHolder.mChatMessageIdView = (TextView) convertView.findViewById(R.id.adapter_chat_id);
            viewHolder.mDeleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.mChatCloseView = (ImageView) convertView.findViewById(R.id.adapter_chat_close);
            viewHolder.mChatAudioPlayView = (ImageView) convertView.findViewById(R.id.adapter_audio_media);
            viewHolder.mParentLayout = (FrameLayout) convertView.findViewById(R.id.adapter_content_layout);

            // Listeners are attached once per inflated view and read the holder's views at click
            // time, so after recycling they act on whatever row the view shows now.
            viewHolder.mChatContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.show(viewHolder.mChatContentView);
                    timeStamp = viewHolder.mChatMessageIdView.getText().toString();

                }
            });

            viewHolder.mChatContentAudioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.show(viewHolder.mChatContentAudioView);
                    timeStamp = viewHolder.mChatMessageIdView.getText().toString();
                }
            });
            viewHolder.mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeStamp = viewHolder.mChatMessageIdView.getText().toString();
                    // Long.parseLong throws NumberFormatException if the id text is not a plain
                    // long; an id text of "42" deletes message 42.
                    mPresenter.deleteChatMessage(Long.parseLong(timeStamp));
                }
            });

            viewHolder.mChatAudioPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAudioPlayListener != null) {
                        // Sends the text of mChatContentView, which getView fills only for text
                        // rows; the play icon is visible only on those rows too.
                        mAudioPlayListener.onPlay(viewHolder.mChatContentView.getText().toString(), (ImageView)v);
                        FlowerCollector.onEvent(mContext, "loudspeaker_click", "喇叭点击事件");  //记录喇叭点击
                    }
                }
            });
            convertView.setTag(viewHolder);
        }

        final ChatViewHolder viewHolder = (ChatViewHolder) convertView.getTag();

        // With 5 messages, position 4 stores its holder here.
        if (position == (getCount() - 1)) {
            lastHolder = viewHolder;
        }
        IHandwritePresenterInterface.HolderTag holderTag = mPresenter.getChatMessageByIndex(position);
        // Every view's visibility and text is set in both branches, because a recycled view may
        // still show the other kind of message.
        if (holderTag.isAudioMsg()) {
            viewHolder.mChatContentAudioView.setVisibility(View.VISIBLE);
            viewHolder.mChatAudioPlayView.setVisibility(View.GONE);
            viewHolder.mChatContentView.setVisibility(View.GONE);
            viewHolder.mChatContentAudioView.setText(holderTag.getMsgContent());
            viewHolder.mChatMessageIdView.setText(String.valueOf(holderTag.getTimeStamp()));
            viewHolder.mChatCloseView.setVisibility(View.GONE);
            viewHolder.mDeleteView.setVisibility(View.VISIBLE);

            // 左对齐
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    viewHolder.mParentLayout.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            viewHolder.mParentLayout.setLayoutParams(layoutParams);
        } else {
            viewHolder.mChatContentAudioView.setVisibility(View.GONE);
            viewHolder.mChatAudioPlayView.setVisibility(View.VISIBLE);
            viewHolder.mChatContentView.setVisibility(View.VISIBLE);
            viewHolder.mChatContentView.setText(holderTag.getMsgContent());
            viewHolder.mChatMessageIdView.setText(String.valueOf(holderTag.getTimeStamp()));
            viewHolder.mChatCloseView.setVisibility(View.GONE);
            viewHolder.mDeleteView.setVisibility(View.GONE);

            // 右对齐
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    viewHolder.mParentLayout.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            viewHolder.mParentLayout.setLayoutParams(layoutParams);

            // Set only when the last row is a text message; nothing here sets it back to false.
            if (position == (getCount() - 1) && !Configure.isPlayed) {
                Configure.isPlayed = true;
            }
        }

        return convertView;
    }

    /**
     * Returns null until a last-position row has been bound.
     */
    public ImageView getLastHolderPlay() {
        if (lastHolder != null) {
            return lastHolder.mChatAudioPlayView;
        }

        return null;
    }

    public void dismissPop(){
        mPop.dimissPop();
    }

    /**
     * Shows the close icon inside the clicked row; the next getView for that view hides it again.
     */
    public View.OnClickListener mConvertViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.findViewById(R.id.adapter_chat_close).setVisibility(View.VISIBLE);
        }
    };

    class ChatViewHolder {
        public TextView mChatContentView;
        public TextView mChatContentAudioView;
        public TextView mChatMessageIdView;
        public ImageView mChatCloseView;
        public ImageView mChatAudioPlayView;
        public FrameLayout mParentLayout;
        public TextView mDeleteView;
    }
}
