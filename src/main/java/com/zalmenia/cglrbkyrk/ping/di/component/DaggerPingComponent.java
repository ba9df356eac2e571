/*
 * Wires PingModule's factories into the PingComponent interface. Builder insists on a module, and
 * initialize wraps each factory in DoubleCheck so that one component hands out a single cached
 * instance per type. injectDnsService fills a DNSService from the client, context and Gson
 * providers.
 */
package com.zalmenia.cglrbkyrk.ping.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmenia.cglrbkyrk.App;
import com.zalmenia.cglrbkyrk.ping.client.PingClient;
import com.zalmenia.cglrbkyrk.ping.di.module.AppFactory;
import com.zalmenia.cglrbkyrk.ping.di.module.ContextFactory;
import com.zalmenia.cglrbkyrk.ping.di.module.GsonFactory;
import com.zalmenia.cglrbkyrk.ping.di.module.PingClientFactory;
import com.zalmenia.cglrbkyrk.ping.di.module.PingModule;
import com.zalmenia.cglrbkyrk.ping.di.module.SharedPreferencesFactory;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DNSService;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsServiceFactory;
import com.google.gson.Gson;

public final class DaggerPingComponent implements PingComponent {
    private javax.inject.Provider<App> appProvider;

    private javax.inject.Provider<PingClient> pingClientProvider;

    private javax.inject.Provider<Context> contextProvider;

    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    private javax.inject.Provider<Gson> gsonProvider;

    private dagger.MembersInjector<DNSService> dnsServiceInjector;

    private DaggerPingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck calls the factory once, on the first get, and returns that object
        // afterwards. So although PingModule builds a new PingClient or Gson per call, the getters
        // below return the same instance for this component.
        this.appProvider = dagger.internal.DoubleCheck.provider(AppFactory.create(builder.pingModule));
        this.pingClientProvider = dagger.internal.DoubleCheck.provider(PingClientFactory.create(builder.pingModule));
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.pingModule));
        // Preferences depend on appProvider, so that provider must be created first. The App
        // handed to providePreferences is therefore the cached one.
        this.sharedPreferencesProvider =
                dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(builder.pingModule, appProvider));
        this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.pingModule));
        // The injector takes the cached providers, so injected DNSService objects share the
        // client, context and Gson exposed by the getters.
        this.dnsServiceInjector = DnsServiceFactory.create(pingClientProvider, contextProvider, gsonProvider);
    }

    @Override
    public PingClient getPingClient() {
        return pingClientProvider.get();
    }

    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public Gson getGson() {
        return gsonProvider.get();
    }

    @Override
    public void injectDnsService(DNSService dnsService) {
        dnsServiceInjector.injectMembers(dnsService);
    }


    public static final class Builder {
        private PingModule pingModule;

        private Builder() {
        }

        /**
         * Fails with an IllegalStateException naming PingModule when setPingModule was never
         * called. setPingModule itself rejects null through checkNotNull.
         */
        public PingComponent build() {
            if (pingModule == null) {
                throw new IllegalStateException(PingModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerPingComponent(this);
        }

        public Builder setPingModule(PingModule pingModule) {
            this.pingModule = dagger.internal.Preconditions.checkNotNull(pingModule);
            return this;
        }
    }
}
