package com.zalmenia.cglrbkyrk.ping.client;

/**
 * The ping graph's client object; PingModule creates it and DNSService receives it.
 */
public class PingClient {
}
