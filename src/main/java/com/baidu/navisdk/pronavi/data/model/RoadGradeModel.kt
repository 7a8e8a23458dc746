/*
 * Holds a road grade as a plain field that starts at -1, next to an integer live data that is
 * created on first access.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class RoadGradeModel : DataModel<PageLogicContext>() {
    private val lazyGrade by lazy { SafeLiveData<Int>() }

    private var grade: Int = -1

    fun getGradeData() : SafeLiveData<Int> {
        return lazyGrade
    }

    /**
     * Only the plain field changes here; the live data returned by getGradeData is a separate
     * holder.
     */
    fun setGrade(grade: Int) {
        this.grade = grade
    }

    fun getGrade(): Int {
        return grade
    }
}
