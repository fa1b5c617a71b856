/*
 * Prints the title, each list row and, when one is still showing, the latest dialog's window, all
 * through print, which walks a view tree depth first, writing each visible TextView's text after
 * two spaces and skipping hidden views along with their children.
 */
package com.milatia;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches HomeActivity as the launcher does and prints what the screen shows. No test. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        System.out.println(activity.getTitle());
        ListView list = activity.findViewById(R.id.listviewID);
        // Rows are built straight from the adapter, so every row prints even if the ListView would
        // not lay it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            print(list.getAdapter().getView(i, null, list));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was shown, hence the check.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog showing:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels print too.
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
