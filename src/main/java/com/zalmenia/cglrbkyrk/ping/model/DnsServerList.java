/*
 * Gson fills servers from the root object's servers array; it stays null when that key is absent.
 */
package com.zalmenia.cglrbkyrk.ping.model;

import java.util.List;

/**
 * The root of assets/dns_servers.json, read with Gson.
 */
public class DnsServerList {
    private List<DnsServer> servers;

    public List<DnsServer> getServers() {
        return servers;
    }
}
