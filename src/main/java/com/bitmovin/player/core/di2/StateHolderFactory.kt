package com.bitmovin.player.core.di2

import d2.h_2

internal abstract class StateHolderFactory {

    companion object {
        /**
         * Each call yields a new instance.
         */
        fun createStateHolder() = h_2()
    }
}
