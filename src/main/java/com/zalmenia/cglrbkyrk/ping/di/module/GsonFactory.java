package com.zalmenia.cglrbkyrk.ping.di.module;

import com.google.gson.Gson;

/**
 * Supplies Gson from PingModule. b() and createGson both ask the module, which builds a new Gson
 * each time.
 */
public final class GsonFactory implements a.a.b_2 {
    private final PingModule module;

    public GsonFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        return createGson();
    }

    public Gson createGson() {
        return a.a.c.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<Gson> create(PingModule module) {
        return new GsonFactory(module);
    }
}
