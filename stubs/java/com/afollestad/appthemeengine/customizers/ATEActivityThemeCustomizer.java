// Stand-in for the App Theme Engine library, which no registry here serves: an activity that
// picks its own theme.
package com.afollestad.appthemeengine.customizers;

public interface ATEActivityThemeCustomizer {

    int getActivityTheme();
}
