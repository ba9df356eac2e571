/*
 * Members injector for DNSService. It keeps three providers and, on each injectMembers call, pulls
 * a value from each into the service's package-private fields.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import android.content.Context;

import com.zalmenia.cglrbkyrk.ping.client.PingClient;
import com.google.gson.Gson;

public final class DnsServiceFactory implements dagger.MembersInjector<DNSService> {
  private final javax.inject.Provider<PingClient> pingClientProvider;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public DnsServiceFactory(
      javax.inject.Provider<PingClient> pingClientProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    // These null checks are Java asserts, so they run only when assertions are enabled.
    assert pingClientProvider != null;
    this.pingClientProvider = pingClientProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static dagger.MembersInjector<DNSService> create(
      javax.inject.Provider<PingClient> pingClientProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new DnsServiceFactory(pingClientProvider, contextProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DNSService instance) {
    // Unlike the constructor's asserts, this check always runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider decides whether repeated injections get the same object or a new one.
    instance.pingClient = pingClientProvider.get();
    instance.context = contextProvider.get();
    instance.gson = gsonProvider.get();
  }
}
