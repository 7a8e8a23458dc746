package com.baidu.navisdk.pronavi.ui.enlarge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;

import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData;
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData;

/**
 * 路口大图View接口
 */
public interface EnlargeView extends EnlargeMetrics {

    /**
     * 将路口大图面板添加到指定父控件且位于指定index。
     *
     * @param parent 父控件
     * @param index  位置
     */
    void attachTo(ViewGroup parent, int index);

    /**
     * 展示路口大图
     */
    void showContent();

    /**
     * 隐藏路口大图
     */
    void hideContent();

    /**
     * 路口大图是否正在显示
     *
     * @return true：正在显示；false：未显示
     */
    boolean isShowing();

    /**
     * 展开路口大图
     */
    void startAnimation();

    /**
     * 路口大图是否已展开
     *
     * @return true：已展开；false：未展开
     */
    boolean isExpanded();

    /**
     * 隐藏展开路口大图
     */
    void stopAnimation();

    /**
     * 收起路口大图
     */
    void collapse();

    /**
     * 获取路口大图标题的Spannable对象
     *
     * @return Spannable对象
     */
    SpannableStringBuilder getSpannableTitle();

    /**
     * 设置路口大图标题
     *
     * @param title 路口大图标题
     */
    void setTitle(String title);

    /**
     * 应用背景
     *
     * @param drawable 背景图
     * @return true：成功；false：失败
     */
    boolean applyBackground(Drawable drawable);

    /**
     * 获取路口大图截图对应的bitmap对象。
     *
     * @return 路口大图bitmap对象。
     */
    Bitmap captureBitmap();

    /**
     * 刷新页面
     */
    void refresh();

    /**
     * 关闭路口大图
     */
    void close();

    /**
     * 销毁内容
     */
    void destroyContent();

    /**
     * 是否支持子类型
     *
     * @param subType 子类型
     * @return true：支持；false：不支持
     */
    boolean isSupported(int subType);

    /**
     * 设置可见状态
     *
     * @param visible true：可见；false：不可见
     */
    void setVisible(boolean visible);

    /**
     * 关闭
     */
    void dismiss();

    /**
     * 设置是否可用。
     *
     * @param enabled true：可用；false：不可用
     */
    void setEnabled(boolean enabled);

    /**
     * Releases what the view holds. The interface fixes no call order between this and close,
     * dismiss or destroyContent.
     */
    void recycle();

    /**
     * Both this and updateRouteData take EnlargeData, so implementations tell first data from a
     * route update only by which method is called.
     */
    void setEnlargeData(EnlargeData enlargeData);

    /**
     * Accident recommendation data has its own setter and does not go through EnlargeData.
     */
    void setAccidentData(AccidentRecommendData enlargeData);

    void bindViews();

    void updateRouteData(EnlargeData enlargeData);

    /** Shows the first data of a junction: the view comes up with it. */
    void showRouteData(EnlargeData enlargeData);

    /** The common window (the guidance's own enlarged picture) comes up. */
    void onCommonWindowShow();

    /** The message source the view was made for ("raster_grid", "common_window"…). */
    void setSource(String source);

    /**
     * Lifecycle hooks that the host forwards in pairs, resume before pause.
     */
    void onResume();

    void onPause();
}
