// Stand-in for the map app's user data (home and company addresses) synced to its cloud.
package com.baidu.mapframework.mertialcenter.model;

public class UDCModel {

    /** One saved address. */
    public static class Address {
        public String name;
        public String poiId;
        public double locx;
        public double locy;
        public boolean isUserPokingPoint;
    }

    private Address home;
    private Address company;

    public Address getHome() {
        return home;
    }

    public void setHome(Address home) {
        this.home = home;
    }

    public Address getCompany() {
        return company;
    }

    public void setCompany(Address company) {
        this.company = company;
    }
}
