package com.dalvevel.YSD;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvevel.YSD.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: surefire's default includes skip this class. It starts
 * the stand-in backend, launches WelcomeActivity under Robolectric, follows the activity it
 * starts, prints the screen's texts and writes it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + backend.baseUrl());
        Activity activity = launch(WelcomeActivity.class);
        if (!activity.isFinishing()) {
            // A fresh install shows the guide pages; the last page's tap goes on.
            System.out.println(screen(activity));
            ViewPager pager = (ViewPager) view(activity, "viewPager");
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            click(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image));
        }
        activity = follow(activity);
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println(screen(activity));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
