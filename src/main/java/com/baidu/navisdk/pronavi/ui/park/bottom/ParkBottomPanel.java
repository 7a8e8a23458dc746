/*
 * Bottom panel widget for the parking screen that also handles view clicks; callers pass it a
 * destination record and ask it to refresh its content.
 */
package com.baidu.navisdk.pronavi.ui.park.bottom;

import android.annotation.SuppressLint;
import android.view.View;

import com.baidu.navisdk.api.common.data.destrec.DestinationRecord;
import com.baidu.navisdk.ui.routeguide.widget.RGWidget;

public final class ParkBottomPanel extends RGWidget implements View.OnClickListener {


    @SuppressLint("SetTextI18n")
    public void setDestination(DestinationRecord destination) {
        throw null;
    }

    @Override
    public void refreshContent() {
        throw null;
    }

    protected ParkBottomPanel() {
        super(null, null);
    }

}
