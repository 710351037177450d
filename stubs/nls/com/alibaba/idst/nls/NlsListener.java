// Stand-in for the Alibaba NLS NlsListener, written from the app's calls.
package com.alibaba.idst.nls;

/** Speech synthesis results: 6 = first audio chunk, 7 = next chunk, 8 = all audio sent, 530 = failed. */
public abstract class NlsListener {

    public void onTtsResult(int status, byte[] data) {
    }
}
