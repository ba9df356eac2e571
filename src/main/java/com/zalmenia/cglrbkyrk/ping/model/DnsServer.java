/*
 * Gson fills name, address and description by field name from each entry. name has no setter, so
 * only parsing sets it.
 */
package com.zalmenia.cglrbkyrk.ping.model;

/**
 * One DNS server of assets/dns_servers.json.
 */
public class DnsServer {
    private String name;
    private String address;
    private String description;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
