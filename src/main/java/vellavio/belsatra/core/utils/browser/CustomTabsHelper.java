package vellavio.belsatra.core.utils.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

/** Opens web pages in a custom tab, or in any app that views them when no browser offers custom tabs. */
public final class CustomTabsHelper {
    private CustomTabsHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService");
        List<ResolveInfo> browsers = activity.getPackageManager().queryIntentServices(service, 0);
        if (browsers.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            customTabsIntent.intent.setPackage(browsers.get(0).serviceInfo.packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
