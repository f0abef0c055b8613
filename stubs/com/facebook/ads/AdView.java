// Stand-in for the ad service's SDK (not rebuilt here): a grey banner that loads at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The placement ID is ignored in this stub, unlike the SDK, which loads a banner for that
     * placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
        setBackgroundColor(0xFFBDBDBD);
    }

    public LoadConfig<AdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<AdListener> config) {
        handler.post(() -> config.listener.onAdLoaded(this));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
