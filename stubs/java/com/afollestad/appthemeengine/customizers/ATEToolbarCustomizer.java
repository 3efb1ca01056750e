// Stand-in for the App Theme Engine library, which no registry here serves: an activity that
// picks its own action bar colour and mode.
package com.afollestad.appthemeengine.customizers;

public interface ATEToolbarCustomizer {

    int getLightToolbarMode();

    int getToolbarColor();
}
