package com.zalmenia.cglrbkyrk.dns;

import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChanger;
import com.google.gson.Gson;

public final class DnsPingFragmentInjector implements a.a_2<DnsPingFragment> {
  private final javax.a.a_2<Gson> gsonProvider;
  private final javax.a.a_2<DnsChanger> dnsChangerProvider;
  public DnsPingFragmentInjector(
      javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<DnsChanger> dnsChangerProvider) {
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert dnsChangerProvider != null;
    this.dnsChangerProvider = dnsChangerProvider;
  }

  public static a.a_2<DnsPingFragment> create(
      javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<DnsChanger> dnsChangerProvider) {
    return new DnsPingFragmentInjector(gsonProvider, dnsChangerProvider);
  }

  @Override
  public void a(DnsPingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gson = gsonProvider.b();
    instance.dnsChanger = dnsChangerProvider.b();
  }
}
