/*
 * Dagger-style component wired by hand. The nested Builder collects a PingComponent and a
 * DnsChangeCallback, build checks that both are set, and initialize wraps them in providers. Gson
 * comes from the ping component with a null check, while each DnsChanger is new per request and
 * pairs the component's context with the stored callback. inject passes the fragment to
 * DnsPingFragmentInjector, which fills it from both providers.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import com.zalmenia.cglrbkyrk.dns.DnsPingFragment;
import com.zalmenia.cglrbkyrk.dns.DnsPingFragmentInjector;
import com.zalmenia.cglrbkyrk.ping.di.component.PingComponent;
import com.google.gson.Gson;

/**
 * Component that injects DnsPingFragment: Gson from the ping component, and a DnsChanger made with
 * the component's context and the callback given to the builder.
 */
public final class DnsChangerBuilder {
    private javax.inject.Provider<Gson> gsonProvider;

    private javax.inject.Provider<DnsChanger> dnsChangerProvider;

    private dagger.MembersInjector<DnsPingFragment> dnsPingFragmentInjector;

    private DnsChangerBuilder(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The anonymous providers read the builder's fields on every get rather than copying them
        // at build time.
        this.gsonProvider = new javax.inject.Provider<Gson>() {
            @Override
            public Gson get() {
                return dagger.internal.Preconditions.checkNotNull(
                        builder.pingComponent.getGson(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // No scoping: each get builds a new DnsChanger.
        this.dnsChangerProvider = new javax.inject.Provider<DnsChanger>() {
            @Override
            public DnsChanger get() {
                return new DnsChanger(builder.pingComponent.getContext(), builder.dnsChangeCallback);
            }
        };
        this.dnsPingFragmentInjector = DnsPingFragmentInjector.create(gsonProvider, dnsChangerProvider);
    }

    /**
     * Must run on a fragment before it uses its injected fields.
     */
    public void inject(DnsPingFragment fragment) {
        dnsPingFragmentInjector.injectMembers(fragment);
    }

    /**
     * build() throws IllegalStateException when a part was never set.
     */
    public static final class Builder {
        private PingComponent pingComponent;

        private DnsChangeCallback dnsChangeCallback;

        private Builder() {
        }

        /**
         * Both parts are required. The setters already reject null, so these checks catch only a
         * setter that was never called.
         */
        public DnsChangerBuilder build() {
            if (pingComponent == null) {
                throw new IllegalStateException(PingComponent.class.getCanonicalName() + " must be set");
            }
            if (dnsChangeCallback == null) {
                throw new IllegalStateException(DnsChangeCallback.class.getCanonicalName() + " must be set");
            }
            return new DnsChangerBuilder(this);
        }

        public Builder pingComponent(PingComponent pingComponent) {
            this.pingComponent = dagger.internal.Preconditions.checkNotNull(pingComponent);
            return this;
        }

        public Builder dnsChangeCallback(DnsChangeCallback dnsChangeCallback) {
            this.dnsChangeCallback = dagger.internal.Preconditions.checkNotNull(dnsChangeCallback);
            return this;
        }
    }
}
