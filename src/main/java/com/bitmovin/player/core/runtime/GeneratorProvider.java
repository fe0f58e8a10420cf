/*
 * Stateless Dagger factory whose one shared instance comes from a lazily initialized holder class.
 * get and create each return a new HlsAttributeParser, so callers never share a parser.
 */
package com.bitmovin.player.core.runtime;

import dagger.internal.Factory;

public final class GeneratorProvider implements Factory<HlsAttributeParser> {

    private static final class GeneratorHolder {
        private static final GeneratorProvider instance = new GeneratorProvider();
    }

    public static GeneratorProvider getInstance() {
        return GeneratorHolder.instance;
    }

    @Override
    public HlsAttributeParser get() {
        return create();
    }

    public static HlsAttributeParser create() {
        return new HlsAttributeParser();
    }
}
