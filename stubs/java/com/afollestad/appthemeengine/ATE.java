// Stand-in for the App Theme Engine library, which no registry here serves: applies a theme
// key's colours to views and menus.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

public class ATE {

    public static void apply(Fragment fragment, String key) {
        View view = fragment.getView();
        if (view != null) {
            view.setBackgroundColor(Config.backgroundColor(key));
            applyText(view, Config.textColor(key));
        }
    }

    private static void applyText(View view, int color) {
        if (view instanceof TextView && (!(view instanceof Button) || view instanceof CompoundButton)) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyText(group.getChildAt(i), color);
            }
        }
    }

    public static void applyMenu(Activity activity, String key, Menu menu) {
        int color = Config.primaryColor(activity, key);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
