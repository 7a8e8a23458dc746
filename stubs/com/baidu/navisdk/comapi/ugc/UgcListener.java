// Stand-in for the listener of the engine's user report (UGC) panel.
package com.baidu.navisdk.comapi.ugc;

import android.os.Bundle;

public interface UgcListener {

    void onLoadDataDone(Bundle bundle, UgcBound bound);

    void onStateChanged(Bundle bundle);
}
