/*
 * Dagger factory that turns a provided Context into a String. get pulls the Context from the held
 * provider and hands it to provideName. provideName calls ContextModule.provideContext and refuses
 * to return null.
 */
package app.analytics.persistence;

import android.content.Context;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextStringFactory implements Factory {
        private final Provider contextProvider;

        public ContextStringFactory(Provider provider) {
            this.contextProvider = provider;
        }

        @Override
        public String get() {
            // The cast means a provider yielding anything other than a Context fails here with
            // ClassCastException.
            return provideName((Context) this.contextProvider.get());
        }

        public static ContextStringFactory create(Provider provider) {
            return new ContextStringFactory(provider);
        }

        public static String provideName(Context context) {
            // checkNotNull throws NullPointerException with this message when provideContext
            // returns null.
            return (String) Preconditions.checkNotNull(ContextModule.provideContext(context), "Cannot return null from a non-@Nullable @Provides method");
        }
    }
