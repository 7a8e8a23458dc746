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
    /** Whether the home or company address was given (null included): only those are synced. */
    private boolean homeGiven;
    private boolean companyGiven;

    public Address getHome() {
        return home;
    }

    public void setHome(Address home) {
        this.home = home;
        homeGiven = true;
    }

    public boolean isHomeGiven() {
        return homeGiven;
    }

    public Address getCompany() {
        return company;
    }

    public void setCompany(Address company) {
        this.company = company;
        companyGiven = true;
    }

    public boolean isCompanyGiven() {
        return companyGiven;
    }
}
