/*
 * Per-request data carried through load, show and callbacks; cporderid gets the server order id.
 */
package com.ixvinia.advertising;

public class AdvertisingData {
    public String uid;
    public String userServerId;
    public String ad_type;
    public String cporderid;
    public String ad_unitId;
    public String ad_extra;
    public String jsonValue;
}
