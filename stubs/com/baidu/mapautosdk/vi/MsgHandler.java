// Stand-in for the handler type that receives the car map engine's messages.
package com.baidu.mapautosdk.vi;

import android.os.Handler;
import android.os.Looper;

public class MsgHandler extends Handler {

    public MsgHandler(Looper looper) {
        super(looper);
    }
}
