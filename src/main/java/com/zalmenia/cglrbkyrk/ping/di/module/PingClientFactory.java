/*
 * Dagger factory for PingClient. Each get asks PingModule for a new client and rejects null; only
 * the DoubleCheck wrapper in DaggerPingComponent makes the client a single instance per component.
 */
package com.zalmenia.cglrbkyrk.ping.di.module;

import com.zalmenia.cglrbkyrk.ping.client.PingClient;

public final class PingClientFactory implements dagger.internal.Factory<PingClient> {

    private final PingModule module;

    public PingClientFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PingClient get() {
        return createPingClient();
    }

    public PingClient createPingClient() {
        return dagger.internal.Preconditions.checkNotNull(
                module.providePingClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<PingClient> create(PingModule module) {
        return new PingClientFactory(module);
    }
}
