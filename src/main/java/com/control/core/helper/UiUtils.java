package com.control.core.helper;

import android.content.Intent;
import android.net.Uri;

import com.control.child.App;

public class UiUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * App.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void openPrivacyPolicy() {
        openUrl(App.context.getString(2131492865));
    }

    public static void openUserPolicy() {
        openUrl(App.context.getString(2131492866));
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
    }

    public static void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(chooser);
    }
}
