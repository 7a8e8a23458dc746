package com.baidu.navisdk.b4nav.func.calcroute;

import com.baidu.navisdk.b4nav.NavContext;

// 默认算路功能
public class DefaultCalcRouteFunc<C extends NavContext>
      extends CalcRouteFunc<Object, C> {

}
