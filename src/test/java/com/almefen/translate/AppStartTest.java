/*
 * Robolectric test that finds the launcher activity through the package manager, runs it through
 * setup, and expects a dialog to be showing. It gathers the visible texts of both the activity
 * window and the dialog window and checks for three expected labels. It then draws the two windows
 * into one PNG and writes the texts next to it. The 360dp by 760dp xxhdpi qualifiers and native
 * graphics mode give the windows real pixel sizes to draw.
 */
package com.almefen.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would: the launcher activity resolved from the manifest. On a first
 * launch it shows the consent dialog. Leaves target/app-start.png and target/app-start.txt (the
 * visible texts) behind.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsConsentDialog() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must match. None or several would leave the class to start
        // undefined.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // ShadowDialog keeps the most recently shown dialog; the one shown during launch is
        // expected here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View screen = activity.getWindow().getDecorView();
        View dialogView = dialog.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        collectTexts(dialogView, texts);
        assertTrue(texts.contains("隐私协议"));
        assertTrue(texts.contains("不同意"));
        assertTrue(texts.contains("同意"));

        save(screen, dialogView, texts);
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is not VISIBLE prunes its whole subtree, so texts inside hidden or gone
        // containers are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View screen, View dialogView, List<String> texts) throws Exception {
        // Math.max keeps both sides at least 1 because createBitmap rejects a zero width or
        // height, as with a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A translucent black wash (alpha 0x66) over the activity is drawn before the dialog, so
        // only the activity is dimmed.
        canvas.drawARGB(0x66, 0, 0, 0);
        // Centers the dialog on the screen. At 360dp xxhdpi the screen is 1080 px wide, so a 900
        // px wide dialog is shifted 90 px right.
        canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        // The relative paths resolve against the test run's working directory.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/app-start.txt", "UTF-8")) {
            texts.forEach(out::println);
        }
    }
}
