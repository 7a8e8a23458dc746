// Stand-in for the map app's store of the user's home and company addresses. It keeps them in
// memory, with what the user data center syncs; a geo text of the form "x,y" gives the address's
// coordinates.
package com.baidu.baidumaps.ugc.commonplace;

import com.baidu.mapframework.mertialcenter.model.UDCModel;

public class AddressSaveHelper {

    private static final AddressSaveHelper sInstance = new AddressSaveHelper();

    /** An address as the map app saves it. */
    public static class AddressItem {
        public final boolean fromAntiGeo;
        public final String addr;
        public final String geo;
        public final String uid;
        public final String extra;

        public AddressItem(boolean fromAntiGeo, String addr, String geo, String uid, String extra) {
            this.fromAntiGeo = fromAntiGeo;
            this.addr = addr;
            this.geo = geo;
            this.uid = uid;
            this.extra = extra;
        }
    }

    private UDCModel.Address home;
    private UDCModel.Address company;

    public static AddressSaveHelper getInstance() {
        return sInstance;
    }

    public synchronized UDCModel.Address getHomeAddress() {
        return home;
    }

    public synchronized UDCModel.Address getCompanyAddress() {
        return company;
    }

    public synchronized void setHome(AddressItem item) {
        home = item == null ? null : toAddress(item.addr, item.geo, item.uid);
    }

    public synchronized void setCompany(boolean fromAntiGeo, String addr, String geo, String uid) {
        company = toAddress(addr, geo, uid);
    }

    /** Takes the addresses a synced user data model gives: a null one clears that address. */
    public synchronized void takeSynced(UDCModel model) {
        if (model.isHomeGiven()) {
            home = model.getHome();
        }
        if (model.isCompanyGiven()) {
            company = model.getCompany();
        }
    }

    private static UDCModel.Address toAddress(String addr, String geo, String uid) {
        UDCModel.Address address = new UDCModel.Address();
        address.name = addr;
        address.poiId = uid;
        if (geo != null) {
            String[] parts = geo.split(",");
            if (parts.length == 2) {
                try {
                    address.locx = Double.parseDouble(parts[0].trim());
                    address.locy = Double.parseDouble(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // Not a coordinate pair: the address keeps no coordinates.
                }
            }
        }
        return address;
    }
}
