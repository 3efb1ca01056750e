// Stand-in for the App Theme Engine library, which no registry here serves: the themed base
// activity.
package com.afollestad.appthemeengine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer;

public class ATEActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof ATEActivityThemeCustomizer) {
            setTheme(((ATEActivityThemeCustomizer) this).getActivityTheme());
        }
        super.onCreate(savedInstanceState);
        if (this instanceof ATEToolbarCustomizer && getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(((ATEToolbarCustomizer) this).getToolbarColor()));
        }
    }

    public String getATEKey() {
        return null;
    }
}
