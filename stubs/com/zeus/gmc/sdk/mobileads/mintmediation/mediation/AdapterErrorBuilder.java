// Stand-in for the MintAds core's adapter side: builds the errors adapters report. Codes run by
// stage (1xx init, 2xx load, 3xx show); a builder given no code uses its stage's unknown-error
// code (151, 251, 351), a load check failure 211 (invalid request, as show checks pass 311).
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public class AdapterErrorBuilder {

    public static AdapterError buildInitError(String adType, String adapterName, String message) {
        return buildInitError(adType, adapterName, 151, message);
    }

    public static AdapterError buildInitError(String adType, String adapterName, int code, String message) {
        return new AdapterError(adType, adapterName, code, message);
    }

    public static AdapterError buildLoadCheckError(String adType, String adapterName, String message) {
        return buildLoadError(adType, adapterName, 211, message);
    }

    public static AdapterError buildLoadError(String adType, String adapterName, String message) {
        return buildLoadError(adType, adapterName, 251, message);
    }

    public static AdapterError buildLoadError(String adType, String adapterName, int code, String message) {
        return new AdapterError(adType, adapterName, code, message);
    }

    public static AdapterError buildShowError(String adType, String adapterName, String message) {
        return buildShowError(adType, adapterName, 351, message);
    }

    public static AdapterError buildShowError(String adType, String adapterName, int code, String message) {
        return new AdapterError(adType, adapterName, code, message);
    }
}
