/*
 * Measures how long the page stayed paused, using elapsed real time from a pause to the next
 * resume. When the gap reaches the threshold, it asks the api center's RoutePlanService to execute
 * action 0.
 */
package com.baidu.navisdk.b4nav.func.backgroundrefresh;

import android.os.SystemClock;

import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository;
import com.baidu.navisdk.util.common.LogUtil;

/**
 * 判断如果进入到后台超过3小时之后，刷新路线
 */
public class BackgroundRefreshFunc<C extends NavContext> extends CoreFunc<BaseRepository, C> {

  public BackgroundRefreshFunc(C context) {
    super(context);
    setRepository(new BaseRepository());
  }

  private long resumeTime;
  private long pauseTime;
  private boolean needStartRecord; // 判断是否是再次进入前台的

  private void refreshRoutePlan() {
    apiCenter().getService("RoutePlanService")
        .setAction(0).execute();
  }

  @Override
  protected void detachChildren() {
    super.detachChildren();
  }

  @Override
  protected void onPauseHook() {
    super.onPauseHook();
    needStartRecord = true;
    // elapsedRealtime keeps counting through device sleep, so time asleep in the background counts
    // toward the gap.
    pauseTime = SystemClock.elapsedRealtime();
  }

  @Override
  protected void onResumeHook() {
    super.onResumeHook();
    if (LogUtil.LOGGABLE) {
      LogUtil.e(getTag(), "onResume: needStartRecord = " + needStartRecord);
    }
    // A resume with no pause since the last check skips the measurement.
    if (needStartRecord) {
      resumeTime = SystemClock.elapsedRealtime();
      if (LogUtil.LOGGABLE) {
        LogUtil.e(getTag(), "onResume: resumeTime = " + resumeTime + "pauseTime = " + pauseTime);
      }
      // The limit is 10,800,000 ms. Pausing at 1,000,000 and resuming at 11,800,000 gives exactly
      // that gap, so the route is refreshed.
      if (resumeTime - pauseTime >= 3 * 60 * 60 * 1000) {
        refreshRoutePlan();
      }
      // Reset once measured, not on stop: a stop comes between the pause and this resume.
      needStartRecord = false;
      pauseTime = 0L;
    }
  }

  @Override
  protected void onStopHook() {
    super.onStopHook();
    resumeTime = 0L;
  }

  @Override
  public String getFuncName() {
    return "BackgroundRefreshFunc";
  }
}
