// Stand-in for a listener type of the native route-guidance engine. The engine's guidance
// messages are not produced here, so the stand-in declares no callbacks; callers only hand it on.
package com.baidu.navisdk.comapi.routeguide;

public interface RgInfoListener {
}
