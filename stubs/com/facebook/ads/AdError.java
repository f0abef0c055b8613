// Stand-in for the ad service's SDK (not rebuilt here); no ad fails, so nothing makes one.
package com.facebook.ads;

public interface AdError {
    int getErrorCode();

    String getErrorMessage();
}
