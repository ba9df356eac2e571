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

/**
 * Providers are built once in initialize and shared by every getter.
 */
public final class DaggerPingComponent implements PingComponent {
    private javax.a.a_2<App> appProvider;

    private javax.a.a_2<PingClient> pingClientProvider;

    private javax.a.a_2<Context> contextProvider;

    private javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

    private javax.a.a_2<Gson> gsonProvider;

    private a.a_2<DNSService> dnsServiceInjector;

    private DaggerPingComponent(Builder builder) {
        // Runs only when Java assertions are enabled. build() never passes null.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: appProvider must exist before sharedPreferencesProvider, which takes it as
     * input. The DNS injector comes last because it needs three of the providers above.
     */
    private void initialize(final Builder builder) {
        this.appProvider = a.a.a_2.a(AppFactory.create(builder.pingModule));
        this.pingClientProvider = a.a.a_2.a(PingClientFactory.create(builder.pingModule));
        this.contextProvider = a.a.a_2.a(ContextFactory.create(builder.pingModule));
        this.sharedPreferencesProvider =
                a.a.a_2.a(SharedPreferencesFactory.create(builder.pingModule, appProvider));
        this.gsonProvider = a.a.a_2.a(GsonFactory.create(builder.pingModule));
        this.dnsServiceInjector = DnsServiceFactory.create(pingClientProvider, contextProvider, gsonProvider);
    }

    @Override
    public PingClient getPingClient() {
        return pingClientProvider.b();
    }

    @Override
    public Context getContext() {
        return contextProvider.b();
    }

    @Override
    public Gson getGson() {
        return gsonProvider.b();
    }

    @Override
    public void injectDnsService(DNSService dnsService) {
        dnsServiceInjector.a(dnsService);
    }


    /**
     * build() throws IllegalStateException when setPingModule was never called.
     */
    public static final class Builder {
        private PingModule pingModule;

        private Builder() {
        }

        public PingComponent build() {
            if (pingModule == null) {
                throw new IllegalStateException(PingModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerPingComponent(this);
        }

        /**
         * A later call replaces the earlier module. Only the last module reaches the component.
         */
        public Builder setPingModule(PingModule pingModule) {
            this.pingModule = a.a.c.a(pingModule);
            return this;
        }
    }
}
