// Stand-in for Google Mobile Ads' AdError, which no registry serves.
package com.google.android.gms.ads;

/**
 * Why an ad failed: a code, a message and the domain that gave it.
 */
public final class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
