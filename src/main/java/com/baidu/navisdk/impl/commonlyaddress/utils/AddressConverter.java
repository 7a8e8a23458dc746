/*
 * Maps between CommonlyAddressInfo and the map app's address records in both directions, and each
 * method returns null for a null input.
 */
package com.baidu.navisdk.impl.commonlyaddress.utils;

import com.baidu.baidumaps.ugc.commonplace.AddressSaveHelper;
import com.baidu.mapframework.mertialcenter.model.UDCModel;
import com.baidu.navisdk.api.common.data.GeoPoint2;
import com.baidu.navisdk.api.commonlyaddress.data.CommonlyAddressInfo;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.location.CoordinateUtil;

public final class AddressConverter {

    public static final AddressSaveHelper.AddressItem toAddressItem(CommonlyAddressInfo ai) {
        if (ai == null) {
            return null;
        }
        GeoPoint2 pt = ai.getPoint();
        // A missing point becomes (0.0, 0.0), which CoordinateUtil.pointToGeoString then encodes
        // as the item's geo string.
        double x = pt != null ? pt.getX() : 0.0d;
        GeoPoint2 pt2 = ai.getPoint();
        return new AddressSaveHelper.AddressItem(ai.isFromAntiGeo(), ai.getAddress(), CoordinateUtil.pointToGeoString(new Point(x, pt2 != null ? pt2.getY() : 0.0d)), ai.getUid(), "");
    }

    public static final CommonlyAddressInfo toCommonlyAddress(UDCModel.Address ai) {
        if (ai == null) {
            return null;
        }
        // name, poiId and locx/locy fill the result's address, uid and point, and
        // isUserPokingPoint becomes its last flag.
        return new CommonlyAddressInfo(ai.name, ai.poiId, new GeoPoint2(ai.locx, ai.locy), ai.isUserPokingPoint);
    }
}
