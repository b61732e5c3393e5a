/*
 * Answers the game's native-UI calls on a desktop: dialogs open as Swing option dialogs on the
 * event thread and call the chosen button's listener, links, mail and sharing are only printed,
 * and the online, package and EU checks return fixed values.
 */
package com.welsanix.flowloops.desktop;

import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Stand-in for the phone's native UI (AndroidNativeUi): dialogs are Swing windows, and what the
 * phone would open is printed to standard output.
 */
public class DesktopNativeUi implements NativeUi {

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void showAlertBox(String title, String message, String buttonText) {
        dialog(title, message, buttonText, null);
    }

    @Override
    public void showAlertBox(String title, String message, String buttonText, ClickListener neutralListener) {
        dialog(title, message, buttonText, neutralListener);
    }

    @Override
    public void showAlertBox(String title, String message, String neutralButtonText, ClickListener neutralListener, String positiveButtonText, ClickListener positiveListener) {
        dialog(title, message, neutralButtonText, neutralListener, positiveButtonText, positiveListener);
    }

    @Override
    public void showQuestionBox(String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, ClickListener positiveListener, ClickListener negativeListener, ClickListener neutralListener) {
        dialog(title, message, neutralButtonText, neutralListener, negativeButtonText, negativeListener, positiveButtonText, positiveListener);
    }

    /**
     * Buttons come as text and listener pairs, left to right as on the phone; a null text leaves
     * its button out. Returns at once; the dialog runs on the Swing event thread.
     */
    private void dialog(String title, String message, Object... buttons) {
        EventQueue.invokeLater(() -> {
            List<Object> texts = new ArrayList<>();
            List<Object> listeners = new ArrayList<>();
            for (int i = 0; i < buttons.length; i += 2) {
                if (buttons[i] != null) {
                    texts.add(buttons[i]);
                    listeners.add(buttons[i + 1]);
                }
            }
            int k = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, texts.toArray(), null);
            // JOptionPane gives -1 when the window is closed without a button, so then no listener
            // runs.
            if (k >= 0 && listeners.get(k) != null)
                ((ClickListener) listeners.get(k)).onClick();
        });
    }

    @Override
    public void followTwitter() {
        System.out.println("Open https://twitter.com/ExampleStudio");
    }

    @Override
    public void email(String appName) {
        System.out.println("Email feedback@studio.example, subject: " + appName + " Feedback");
    }

    @Override
    public void openGooglePlay(String packageName) {
        System.out.println("Open http://play.google.com/store/apps/details?id=" + packageName);
    }

    @Override
    public void openGooglePlay(String packageName, String utmSource) {
        openGooglePlay(packageName + "&referrer=utm_source=" + utmSource);
    }

    @Override
    public void openGooglePlayMoreGames() {
        System.out.println("Open http://play.google.com/store/search?q=pub:Example Studio");
    }

    @Override
    public void share() {
        System.out.println("Share: Check out 'Power Flow' game / I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://goo.gl/dsBqp");
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return false;
    }

    @Override
    public boolean isAnyOtherPackageInstaled(String packageName, String prefix) {
        return false;
    }

    @Override
    public void openUrl(String url) {
        System.out.println("Open " + url);
    }

    @Override
    public boolean isEu() {
        return false;
    }

    @Override
    public void openFacebookPage() {
        System.out.println("Open https://www.facebook.com/pages/1000000000000000");
    }

    @Override
    public void hideLoadingTextView() {
    }
}
