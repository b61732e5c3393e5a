/*
 * Declares the platform services the engine asks of its host: network and package queries, dialogs
 * with click callbacks, and launching store, social, mail, share and browser pages.
 */
package com.welsanix.nebengine.nativeui;

public interface NativeUi {

    boolean isOnline();

    void showAlertBox(String title, String message, String buttonText);

    void showAlertBox(String title, String message, String buttonText, ClickListener neutralListener);

    void showAlertBox(String title, String message, String neutralButtonText, ClickListener neutralListener, String positiveButtonText, ClickListener positiveListener);

    /**
     * Listeners may be null; AndroidNativeUi also omits the neutral button when its text is null.
     */
    void showQuestionBox(String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, ClickListener positiveListener, ClickListener negativeListener, ClickListener neutralListener);

    void followTwitter();

    void email(String appName);

    void openGooglePlay(String packageName);

    void openGooglePlay(String packageName, String utmSource);

    void openGooglePlayMoreGames();

    void share();

    boolean isPackageInstalled(String packageName);

    /**
     * True when some installed package starts with prefix and is not packageName itself.
     */
    boolean isAnyOtherPackageInstaled(String packageName, String prefix);

    void openUrl(String url);

    boolean isEu();

    void openFacebookPage();

    void hideLoadingTextView();
}
