/*
 * Picks one passport for a chosen plate and shows it as a name line plus a colored status tag.
 * selectPlate hands the plate to showPassportsForPlate, which reads the passports grouped under
 * that plate in passportsByPlate, sorts them with passportComparator and passes the first to
 * showPassport. When the plate equals boundPlate, only passports whose region appears in
 * plateNumbers are considered. Every display, including the empty case, also records a
 * user-operation statistic. reset clears the bound plate, both collections and the region list.
 */
package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.api.plate.data.PlateBundle;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public class BNPassportView extends RelativeLayout {
    private String boundPlate;
    private TextView nameView;
    private String pageId;

    /**
     * Regions allowed when the selected plate is the bound plate; a passport counts only if its
     * region equals one of these strings.
     */
    private final ArrayList<String> plateNumbers = new ArrayList<>();
    /**
     * Passport lists keyed by plate; showPassportsForPlate sorts the stored list in place, so its
     * order changes after each display.
     */
    private final HashMap<String, ArrayList<PlateBundle>> passportsByPlate = new HashMap<>();
    private TextView statusView;

    /**
     * The ranking depends on boundPlate at compare time. With no bound plate, passports whose code
     * matches the current account code come first. After that, higher count wins, then the smaller
     * numeric region suffix. For example, regions "A12" and "A3" with equal counts compare 12
     * against 3, so "A3" sorts first. Every region must have digits after its first character, or
     * parseInt throws NumberFormatException.
     */
    private final Comparator<PlateBundle> passportComparator =
            new Comparator<PlateBundle>() {
                @Override
                public int compare(PlateBundle info1, PlateBundle info2) {
                    if (TextUtils.isEmpty(boundPlate)) {
                        final int code = AccountManager.getCurrentCode();
                        final boolean info1IsCurrent = info1.getCode() == code;
                        final boolean info2IsCurrent = info2.getCode() == code;
                        if (info1IsCurrent != info2IsCurrent) {
                            // 与当前编码一致的通行证排在前面
                            return info1IsCurrent ? -1 : 1;
                        }
                    }
                    final int countComp = Integer.compare(info2.getCount(), info1.getCount());
                    if (countComp != 0) {
                        // 按 count 降序
                        return countComp;
                    } else {
                        // 按 region 去掉首字符后的数字升序
                        return Integer.compare(
                                Integer.parseInt(info1.getRegion().substring(1)),
                                Integer.parseInt(info2.getRegion().substring(1)));
                    }
                }
            };

    public BNPassportView(Context context) {
        this(context, null);
    }

    public BNPassportView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Layout inflation and view lookup must finish before any display call, because showPassport
     * writes to nameView and statusView.
     */
    public BNPassportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    /**
     * Builds a rectangle with corners rounded by 2dp, converted to pixels, and filled with the
     * given color; it serves as the status tag's background.
     */
    private GradientDrawable createCornerBackground(int color) {
        int radius = ScreenUtil.getInstance().dip2px(2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    private void initData() {
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bnav_plate_limit_passport_layout, this, true);
        nameView = findViewById(R.id.tv_pp_name);
        statusView = findViewById(R.id.tv_pp_status);
    }

    /**
     * A null passport means there is nothing to show. The status tag is hidden, and the name line
     * is hidden without a bound plate or shows a binding prompt with one. The statistic's third
     * argument is "1" only when a plate is bound. Its last argument is "4" for the empty case,
     * otherwise the passport's count as text.
     */
    private void showPassport(PlateBundle passportInfo) {
        if (passportInfo == null) {
            if (TextUtils.isEmpty(boundPlate)) {
                if (nameView != null) {
                    nameView.setVisibility(GONE);
                }
            } else {
                if (nameView != null) {
                    nameView.setVisibility(VISIBLE);
                    nameView.setText("绑定通行证，路线更精准");
                }
            }

            if (statusView != null) {
                statusView.setVisibility(GONE);
            }
            UserOpStatistics.getInstance()
                    .add(
                            "45.0.18.1777",
                            pageId,
                            TextUtils.isEmpty(boundPlate) ? "0" : "1",
                            "4");
        } else {
            if (nameView != null) {
                nameView.setVisibility(VISIBLE);
                nameView.setText(passportInfo.getExtra());
            }

            if (statusView != null) {
                statusView.setVisibility(VISIBLE);
                statusView.setText(passportInfo.getName());
                // The tag style is chosen from the passport's count, not its code.
                setStatusTextStyle(passportInfo.getCount());
            }

            UserOpStatistics.getInstance()
                    .add(
                            "45.0.18.1777",
                            pageId,
                            TextUtils.isEmpty(boundPlate) ? "0" : "1",
                            String.valueOf(passportInfo.getCount()));
        }
    }

    /**
     * A missing or empty list for the plate goes straight to the empty display.
     */
    private void showPassportsForPlate(String plate) {
        final ArrayList<PlateBundle> passportInfos = passportsByPlate.get(plate);
        if (passportInfos == null || passportInfos.isEmpty()) {
            showPassport(null);
            return;
        }
        if (LogModule.CAR_PLATE.isOpen()) {
            for (final PlateBundle passportInfo : passportInfos) {
                LogModule.CAR_PLATE.e("PassportInfo: ", passportInfo.toString());
            }
        }
        // An unbound view, or a plate other than the bound one, skips region filtering and shows
        // the top-ranked passport overall.
        if (TextUtils.isEmpty(boundPlate) || !plate.equals(boundPlate)) {
            Collections.sort(passportInfos, passportComparator);
            final PlateBundle passportInfo = passportInfos.get(0);
            showPassport(passportInfo);
            return;
        }
        // 选中的车牌与绑定的车牌一致，只保留 region 在 plateNumbers 中的通行证
        final ArrayList<PlateBundle> selectedPassportInfos = new ArrayList<>();
        // A passport is added once per matching entry in plateNumbers, so a repeated region adds
        // it again. Only the first element after sorting is used either way.
        for (int i = 0; i < passportInfos.size(); i++) {
            for (int j = 0; j < plateNumbers.size(); j++) {
                if (Objects.equals(passportInfos.get(i).getRegion(), plateNumbers.get(j))) {
                    selectedPassportInfos.add(passportInfos.get(i));
                }
            }
        }
        if (!selectedPassportInfos.isEmpty()) {
            Collections.sort(selectedPassportInfos, passportComparator);
            final PlateBundle passportInfo = selectedPassportInfos.get(0);
            showPassport(passportInfo);
            return;
        }
        // 没有匹配的通行证
        showPassport(null);
    }

    /**
     * Values 2 and 3 each get their own text and background colors; any other value falls to the
     * last branch.
     */
    private void setStatusTextStyle(int passportCode) {
        if (statusView != null) {
            if (passportCode == 2) {
                statusView.setTextColor(Color.parseColor("#3377FF"));
                statusView.setBackground(createCornerBackground(Color.parseColor("#E6EEFF")));
            } else if (passportCode == 3) {
                statusView.setTextColor(Color.parseColor("#0EB38A"));
                statusView.setBackground(createCornerBackground(Color.parseColor("#F0FCF9")));
            } else {
                statusView.setTextColor(Color.parseColor("#FF8000"));

                statusView.setBackground(createCornerBackground(Color.parseColor("#FFF2E6")));
            }
        }
    }

    public void selectPlate(String plate) {
        showPassportsForPlate(plate);
    }

    public void reset() {
        boundPlate = null;
        passportsByPlate.clear();
        plateNumbers.clear();
    }
}
