/*
 * Implements NativeUi on Android by turning each call into platform work against one Activity:
 * dialogs, intents that open a store page, browser, mail or share chooser, and queries on
 * connectivity and installed packages. Each method that shows a dialog or starts an activity posts
 * that work through one Handler, so it runs later on that handler's thread and returns at once.
 * The queries isOnline, isPackageInstalled, isAnyOtherPackageInstaled and isEu run synchronously
 * on the caller's thread and return their answer. Dialog button clicks are relayed to optional
 * ClickListener callbacks.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class AndroidNativeUi implements NativeUi {

    /**
     * Handler() with no argument binds to the Looper of the constructing thread, so this object
     * must be built on the UI thread for posted dialogs and launches to run there; building it on
     * a thread without a Looper throws.
     */
    private final Handler uiThread = new Handler();
    /**
     * Context for dialogs, system services, the package manager and every startActivity call; all
     * posted runnables capture it.
     */
    private final Activity androidApplication;
    private final LoadingTextViewDisplayer loadingTextViewDisplayer;

    public AndroidNativeUi(Activity androidApplication, LoadingTextViewDisplayer loadingTextViewDisplayer) {
        this.androidApplication = androidApplication;
        this.loadingTextViewDisplayer = loadingTextViewDisplayer;
    }

    @Override
    public boolean isOnline() {
        // Starts false so that a missing ConnectivityManager and having no active network both
        // report offline.
        boolean online = false;
        ConnectivityManager cm = (ConnectivityManager) androidApplication.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active; a network that is still
            // connecting already counts as online here.
            if (null != netInfo && netInfo.isConnectedOrConnecting()) {
                online = true;
            }
        }
        return online;
    }

    @Override
    public void showAlertBox(final String title, final String message, final String buttonText) {
        // Passes a null listener, so the single button only dismisses the dialog.
        showAlertBox(title, message, buttonText, null);
    }

    @Override
    public void showAlertBox(final String title, final String message, final String buttonText, final ClickListener neutralListener) {
        // Posted so callers on any thread can request a dialog; the builder and show() run on the
        // handler's thread.
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message)
                        .setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null listener is allowed; AlertDialog dismisses itself on any
                                // button press either way.
                                if (neutralListener != null)
                                    neutralListener.onClick();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void showAlertBox(final String title, final String message, final String neutralButtonText, final ClickListener neutralListener,
                             final String positiveButtonText, final ClickListener positiveListener) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Two-button variant: the neutral and positive buttons each forward to their own
                // optional listener.
                new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message)
                        .setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (neutralListener != null)
                                    neutralListener.onClick();
                            }
                        }).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null)
                            positiveListener.onClick();
                    }
                }).create().show();
            }
        });
    }

    @Override
    public void showQuestionBox(final String title, final String message, final String positiveButtonText, final String negativeButtonText,
                                final String neutralButtonText, final ClickListener positiveListener, final ClickListener negativeListener,
                                final ClickListener neutralListener) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder d = new AlertDialog.Builder(androidApplication);
                d.setTitle(title).setMessage(message);
                d.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null)
                            positiveListener.onClick();
                    }
                });
                // The neutral button is added only when its text is non-null, giving a two- or
                // three-button question; the positive and negative buttons are always set.
                if (neutralButtonText != null) {
                    d.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (neutralListener != null)
                                neutralListener.onClick();
                        }
                    });
                }
                d.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null)
                            negativeListener.onClick();
                    }
                });
                d.create().show();
            }
        });
    }

    @Override
    public void followTwitter() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the store methods there is no ActivityNotFoundException handling, so the
                // launch relies on some app or browser resolving the https URL.
                String url = "https://twitter.com/ExampleStudio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                androidApplication.startActivity(i);
            }
        });
    }

    @Override
    public void email(final String appName) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                String email = "feedback@studio.example";
                Intent i = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes a String array of recipients; the subject is built from
                // appName, so "Foo" gives "Foo Feedback".
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                i.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
                i.setType("text/plain");
                // Wrapping the intent in a chooser makes the system ask which app sends the
                // text/plain message.
                androidApplication.startActivity(Intent.createChooser(i, "Email"));
            }
        });
    }

    @Override
    public void openGooglePlay(final String packageName) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The market scheme is tried first; if no installed activity handles it,
                    // startActivity throws ActivityNotFoundException and the same package is
                    // opened as a web page instead. For example, packageName "com.foo.game" gives
                    // the query id=com.foo.game in both forms.
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    @Override
    public void openGooglePlay(final String packageName, final String utmSource) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // utmSource is appended verbatim after referrer=utm_source=, so packageName
                    // "a.b" and utmSource "menu" yield details?id=a.b&referrer=utm_source=menu;
                    // the web fallback carries the same query.
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName + "&referrer=utm_source=" + utmSource)));
                } catch (ActivityNotFoundException e) {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source=" + utmSource)));
                }
            }
        });
    }

    @Override
    public void openGooglePlayMoreGames() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Searches the store by publisher name, with the same market-then-web fallback as
                // openGooglePlay.
                String name = "Example Studio";
                try {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + name)));
                } catch (ActivityNotFoundException e) {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:" + name)));
                }
            }
        });
    }

    @Override
    public void share() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Subject and body are fixed text; the chooser lets the user pick any app that
                // accepts text/plain.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://goo.gl/dsBqp";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 'Power Flow' game");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                androidApplication.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = androidApplication.getPackageManager();
        boolean isPackageInstalled;
        try {
            // Only the exception matters: getPackageInfo throws NameNotFoundException when the
            // package is absent, and the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;
    }

    @Override
    public boolean isAnyOtherPackageInstaled(String packageName, String prefix) {
        PackageManager packageManager = androidApplication.getPackageManager();
        try {
            // Flag 0 requests basic package info only, which is enough to read packageName.
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (PackageInfo p : packages) {
                // Matches any package sharing the prefix except packageName itself: with prefix
                // "com.x." and packageName "com.x.a", an installed "com.x.b" yields true, while
                // "com.x.a" alone yields false. A null prefix makes startsWith throw, which the
                // catch turns into false.
                if (p.packageName.startsWith(prefix) && !p.packageName.equals(packageName))
                    return true;
            }
        } catch (Exception e) {
            // any failure while listing packages counts as "none installed"
        }
        return false;
    }

    @Override
    public void openUrl(final String url) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // No fallback or exception handling; the URL string is parsed as given.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                androidApplication.startActivity(browserIntent);
            }
        });
    }

    @Override
    public boolean isEu() {
        // Decided entirely by EuDetector, which is given the activity as context.
        return EuDetector.isEU(androidApplication);
    }

    @Override
    public void openFacebookPage() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                String url = "fb://page/1000000000000000";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // MATCH_DEFAULT_ONLY restricts the lookup to activities in CATEGORY_DEFAULT, which
                // are the ones startActivity can reach with this implicit intent.
                List<ResolveInfo> list = androidApplication.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                // no Facebook app to handle the fb:// link, fall back to the web page
                if (list.size() == 0) {
                    // The same intent is reused with only its data replaced, keeping ACTION_VIEW.
                    i.setData(Uri.parse("https://www.facebook.com/pages/1000000000000000"));
                }
                androidApplication.startActivity(i);
            }
        });
    }

    @Override
    public void hideLoadingTextView() {
        // Delegates directly; the displayer posts the removal itself, so this can be called from
        // any thread.
        loadingTextViewDisplayer.hideLoadingTextView();
    }

}
