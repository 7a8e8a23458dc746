// Stand-in for the target of the engine's message bus: what the message registry
// (com.baidu.navisdk.vi.ViewListenerRegistry) delivers engine messages to. The members are those
// of android.os.Handler, so a Handler subclass implements it as it is.
package com.baidu.navisdk.comapi.base;

import android.os.Message;

public interface MessageTarget {

    boolean sendMessage(Message msg);

    boolean post(Runnable runnable);

    void removeCallbacksAndMessages(Object token);
}
