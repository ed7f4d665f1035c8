package com.sellato.govtravel;

/**
 * One partner store, as read from a row of tab_vendor by MainActivity.GetVendorInfo.
 */
public class VendorInfo {
    public String name;
    public String url;
    public String type;
    public String phone;
    public String addr;
    public String addr_city;
    public String latitude;
    public String longitude;
    public String detail_url;
}
