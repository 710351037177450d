// Stand-in for the Alibaba NLS NlsRequestProto, written from the app's calls.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {

    public NlsRequestProto(Context context) {
    }
}
