// Stand-in for the parameters the native route-guidance engine is initialised with; callers only
// hand it on.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;

public class RouteGuideInitParams {

    public final Bundle params = new Bundle();
}
