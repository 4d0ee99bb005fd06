/*
 * Reads the three text views by id and the icon switch's state. It then renders the window's decor
 * view into a bitmap of its laid-out size and compresses that to a PNG file.
 */
package com.dradazo.bear;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start of the module app: launches MainActivity under Robolectric, prints what the
 * screen shows and writes target/main_activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.version, R.id.status, R.id.note}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        System.out.println("隐藏桌面图标: " + (activity.iconSwitch.isChecked() ? "on" : "off"));
        View decor = activity.getWindow().getDecorView();
        // Relies on the class's NATIVE graphics mode so draw produces real pixels. createBitmap
        // needs the decor to have a non-zero laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // try-with-resources closes the file; the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main_activity.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main_activity.png");
    }
}
