// Stand-in for the Alibaba NLS NlsClient: speech is silent PCM, written from the app's calls.
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

/**
 * PostTtsRequest answers on the main looper with silent 16-bit PCM, 0.2 s for each character of the
 * text, in chunks (status 6, then 7 for each further chunk), then status 8 with no data.
 */
public class NlsClient {

    private static final int BYTES_PER_CHAR = 6400;
    private static final int CHUNK = 3200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NlsListener mListener;
    private final NlsRequest mRequest;

    private NlsClient(NlsListener listener, NlsRequest request) {
        mListener = listener;
        mRequest = request;
    }

    public static void openLog(boolean open) {
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, Object stageListener, NlsRequest request) {
        return new NlsClient(listener, request);
    }

    /**
     * Gives silence sized only by the text's length, unlike the real client, which synthesizes the
     * text as speech.
     */
    public boolean PostTtsRequest(String text) {
        final int total = Math.max(1, text == null ? 0 : text.length()) * BYTES_PER_CHAR;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int sent = 0; sent < total; sent += CHUNK) {
                    mListener.onTtsResult(sent == 0 ? 6 : 7, new byte[Math.min(CHUNK, total - sent)]);
                }
                mListener.onTtsResult(8, null);
            }
        });
        return true;
    }
}
