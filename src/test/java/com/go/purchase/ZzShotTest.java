package com.go.purchase;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ZzShotTest {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        BillingTestSupport.startServer();
        BillingTestSupport.initApp();
        SPUtils.setShowCouponDialog();
        for (PurchaseActivity.OpenType t : PurchaseActivity.OpenType.values()) {
            Intent i = new Intent(ApplicationProvider.getApplicationContext(), PurchaseActivity.class).putExtra("OPEN_TYPE", t).putExtra("FROM", "x");
            PurchaseActivity a = Robolectric.buildActivity(PurchaseActivity.class, i).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            shot(a.getWindow().getDecorView(), "page_" + t);
            if (t == PurchaseActivity.OpenType.TYPE_SINGLE) {
                a.findViewById(com.almefen.translate.R.id.btn_close).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager().getFragments().get(0);
                shot(d.getDialog().getWindow().getDecorView(), "exit_dialog");
            }
        }
    }
}
