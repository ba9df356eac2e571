/*
 * Fills the two injectable fields of DnsPingFragment: injectMembers asks each provider for a value
 * and assigns it straight to the package-private gson and dnsChanger fields, which is why this
 * class lives in the same package. create is a static factory for the same constructor.
 */
package com.zalmenia.cglrbkyrk.dns;

import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChanger;
import com.google.gson.Gson;

public final class DnsPingFragmentInjector implements dagger.MembersInjector<DnsPingFragment> {
  private final javax.inject.Provider<Gson> gsonProvider;
  private final javax.inject.Provider<DnsChanger> dnsChangerProvider;
  public DnsPingFragmentInjector(
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<DnsChanger> dnsChangerProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert dnsChangerProvider != null;
    this.dnsChangerProvider = dnsChangerProvider;
  }

  public static dagger.MembersInjector<DnsPingFragment> create(
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<DnsChanger> dnsChangerProvider) {
    return new DnsPingFragmentInjector(gsonProvider, dnsChangerProvider);
  }

  @Override
  public void injectMembers(DnsPingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gson = gsonProvider.get();
    instance.dnsChanger = dnsChangerProvider.get();
  }
}
