/*
 * Draws an activity's window into a bitmap the size of the display and writes it as a PNG under
 * target/screens, next to a text dump of its visible views. save lays out and draws the decor
 * view, then calls tree to build the dump, writes both files and returns the dump. Tests can poll
 * that returned text for the content they expect.
 */
package com.soltetec.newstar.module;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Leaves target/screens/NAME.png (the screen drawn with Robolectric's native graphics) and
 * NAME.txt (its view tree: classes, ids, texts) for a screen the test reached.
 */
public final class Screens {

    private Screens() {
    }

    public static String save(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Measuring and laying out at the display size with EXACTLY specs gives the view
        // display-sized bounds before draw, whether or not the window was laid out before.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        StringBuilder tree = new StringBuilder();
        tree(root, "", tree);
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Files.write(new File(dir, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any write failure becomes unchecked, so save can be called from a lambda without a
            // throws clause.
            throw new IllegalStateException(e);
        }
        return tree.toString();
    }

    private static void tree(View view, String indent, StringBuilder out) {
        // A view that is not VISIBLE is skipped with all its children, so the dump lists only what
        // is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name falls back to its number, so the line still
                // names it.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each view stays on one line; an empty text is left out.
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
