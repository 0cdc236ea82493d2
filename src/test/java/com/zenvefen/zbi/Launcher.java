/*
 * Serves as a manual preview rather than an assertion-based test. start resolves an intent, builds
 * and sets up the activity, and advances the main looper. It then prints the visible texts of the
 * window and of each showing dialog through printTexts, and renders the decor view into a bitmap
 * that it writes out as a PNG.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: mvn test -Dtest=Launcher. The host's launch
 * intent starts the launcher activity (or -Dactivity=class with
 * -Dextras=key=value,..., where a value @drawable/name passes that resource id), the main
 * looper runs, the texts shown are printed and the window is saved to target/&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A name starting with a dot is taken relative to the package, e.g. .MainActivity becomes
        // the package name followed by .MainActivity.
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            intent = new Intent(app, Class.forName(name.startsWith(".") ? app.getPackageName() + name : name));
        }
        // An empty property splits into one empty string, which the contains check skips. The
        // limit of 2 keeps later equals signs in the value, so k=a=b gives the value a=b.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                String[] kv = pair.split("=", 2);
                if (kv[1].startsWith("@")) {
                    // getIdentifier with a null type needs the type/name form, so @drawable/x
                    // looks up drawable/x in the app package. An unknown name gives 0.
                    intent.putExtra(kv[0], app.getResources().getIdentifier(kv[1].substring(1), null, app.getPackageName()));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        // asSubclass throws at once if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the paused main looper by 1500 ms, so posted and delayed work runs before the
        // texts and pixels are captured.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + " window:");
        printTexts(decor);
        // The LinkedHashSet drops repeated entries but keeps the order in which dialogs were
        // shown. Dialogs dismissed since then are skipped.
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                System.out.println("== dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height when the decor has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create missing
        // directories.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. An invisible or gone view hides its whole subtree. Non-empty
     * texts print in child order, and buttons are included because they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
