// Stand-in for the ad service's SDK (not rebuilt here): an ad and the config that loads it.
package com.facebook.ads;

public interface Ad {

    class LoadConfig<L extends AdListener> {
        L listener;

        public LoadConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }
    }
}
