/*
 * Reads and writes the user's home and company addresses through the AddressSaveHelper singleton,
 * with AddressConverter translating between its records and CommonlyAddressInfo. A null argument
 * to either setter clears that address instead: a UDCModel with that field set to null is pushed
 * through UDCManager.syncUDCData. syncAddresses and stopSync just call the interface's default
 * implementations.
 */
package com.baidu.navisdk.impl.commonlyaddress;

import com.baidu.baidumaps.ugc.commonplace.AddressSaveHelper;
import com.baidu.mapframework.mertialcenter.UDCManager;
import com.baidu.mapframework.mertialcenter.model.UDCModel;
import com.baidu.navisdk.api.commonlyaddress.CommonlyAddressApi;
import com.baidu.navisdk.api.commonlyaddress.data.CommonlyAddressInfo;
import com.baidu.navisdk.autoinject.annotation.Instance;
import com.baidu.navisdk.impl.commonlyaddress.utils.AddressConverter;

@Instance
public final class CommonlyAddressImpl implements CommonlyAddressApi {

    /**
     * Sends a UDCModel whose only change is a null company entry, with mode 5 passed to
     * syncUDCData as it is; clearHomeAddress does the same for the home entry.
     */
    private final void clearCompanyAddress() {
        UDCModel uDCModel = new UDCModel();
        uDCModel.setCompany((UDCModel.Address) null);
        UDCManager.syncUDCData(uDCModel, 5);
    }

    private final void clearHomeAddress() {
        UDCModel uDCModel = new UDCModel();
        uDCModel.setHome((UDCModel.Address) null);
        UDCManager.syncUDCData(uDCModel, 5);
    }

    @Override
    public void syncAddresses() {
        CommonlyAddressApi.DefaultImpls.syncAddresses(this);
    }

    @Override
    public CommonlyAddressInfo getCompanyAddress2() {
        return AddressConverter.toCommonlyAddress(AddressSaveHelper.getInstance().getCompanyAddress());
    }

    @Override
    public void setHomeAddress(CommonlyAddressInfo ai) {
        if (ai == null) {
            clearHomeAddress();
        } else {
            AddressSaveHelper.getInstance().setHome(AddressConverter.toAddressItem(ai));
        }
    }

    @Override
    public void setCompanyAddress(CommonlyAddressInfo ai) {
        if (ai == null) {
            clearCompanyAddress();
        } else {
            AddressSaveHelper.AddressItem it = AddressConverter.toAddressItem(ai);
            // Company is stored from the item's parts rather than the whole item. The item's
            // isFromAntiGeo value is not used here, and the first argument is always false; the
            // null checks pass nulls if conversion yields no item.
            AddressSaveHelper.getInstance().setCompany(false, it != null ? it.addr : null, it != null ? it.geo : null, it != null ? it.uid : null);
        }
    }

    @Override
    public void stopSync() {
        CommonlyAddressApi.DefaultImpls.stopSync(this);
    }

    @Override
    public CommonlyAddressInfo getHomeAddress2() {
        return AddressConverter.toCommonlyAddress(AddressSaveHelper.getInstance().getHomeAddress());
    }
}
