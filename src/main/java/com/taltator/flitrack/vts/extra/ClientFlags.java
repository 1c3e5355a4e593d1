/*
 * Decides whether a package name is the application id of one numbered brand build, and hides the
 * soft keyboard. Each public isBrandX method fixes one number and hands the name to isBrand, which
 * builds the expected id and compares whole strings, so only an exact match counts. Every method
 * is static and nothing is stored, so calls may come in any order from any screen.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Build flags: each brand's build has its own application id, com.taltator.brandN.vts, N being the
 * brand's number.
 */
public class ClientFlags {

    /**
     * Builds the expected id by string concatenation, writing the number in decimal with no
     * padding: for 17 this gives com.taltator.brand17.vts. The numbers come only from the wrappers
     * below.
     */
    private static boolean isBrand(String packageName, int number) {
        // equals is called on the built id, not on packageName, so a null name gives false instead
        // of throwing. The match is exact and case-sensitive: isBrandOne builds
        // com.taltator.brand1.vts, which differs from com.taltator.brand17.vts, so brand 17's id
        // is not taken for brand 1 although both ids begin the same way.
        return ("com.taltator.brand" + number + ".vts").equals(packageName);
    }

    /**
     * Each wrapper differs only in the number it passes. A new brand needs one more line like
     * these, with the number spelled in the method name and written as the int argument.
     */
    public static boolean isBrandOne(String packageName) { return isBrand(packageName, 1); }
    public static boolean isBrandTwo(String packageName) { return isBrand(packageName, 2); }
    public static boolean isBrandThree(String packageName) { return isBrand(packageName, 3); }
    public static boolean isBrandFour(String packageName) { return isBrand(packageName, 4); }
    public static boolean isBrandFive(String packageName) { return isBrand(packageName, 5); }
    public static boolean isBrandSix(String packageName) { return isBrand(packageName, 6); }
    public static boolean isBrandSeven(String packageName) { return isBrand(packageName, 7); }
    public static boolean isBrandEight(String packageName) { return isBrand(packageName, 8); }
    public static boolean isBrandNine(String packageName) { return isBrand(packageName, 9); }
    public static boolean isBrandThirteen(String packageName) { return isBrand(packageName, 13); }
    public static boolean isBrandFourteen(String packageName) { return isBrand(packageName, 14); }
    public static boolean isBrandFifteen(String packageName) { return isBrand(packageName, 15); }
    public static boolean isBrandSixteen(String packageName) { return isBrand(packageName, 16); }
    public static boolean isBrandSeventeen(String packageName) { return isBrand(packageName, 17); }
    public static boolean isBrandEighteen(String packageName) { return isBrand(packageName, 18); }
    public static boolean isBrandNineteen(String packageName) { return isBrand(packageName, 19); }
    public static boolean isBrandTwenty(String packageName) { return isBrand(packageName, 20); }
    public static boolean isBrandTwentyOne(String packageName) { return isBrand(packageName, 21); }
    public static boolean isBrandTwentyTwo(String packageName) { return isBrand(packageName, 22); }
    public static boolean isBrandTwentyThree(String packageName) { return isBrand(packageName, 23); }
    public static boolean isBrandTwentyFour(String packageName) { return isBrand(packageName, 24); }
    public static boolean isBrandTwentyFive(String packageName) { return isBrand(packageName, 25); }
    public static boolean isBrandTwentySix(String packageName) { return isBrand(packageName, 26); }
    public static boolean isBrandTwentySeven(String packageName) { return isBrand(packageName, 27); }
    public static boolean isBrandTwentyEight(String packageName) { return isBrand(packageName, 28); }
    public static boolean isBrandTwentyNine(String packageName) { return isBrand(packageName, 29); }
    public static boolean isBrandThirty(String packageName) { return isBrand(packageName, 30); }
    public static boolean isBrandThirtyOne(String packageName) { return isBrand(packageName, 31); }
    public static boolean isBrandThirtyTwo(String packageName) { return isBrand(packageName, 32); }
    public static boolean isBrandThirtyThree(String packageName) { return isBrand(packageName, 33); }
    public static boolean isBrandThirtyFour(String packageName) { return isBrand(packageName, 34); }
    public static boolean isBrandThirtyFive(String packageName) { return isBrand(packageName, 35); }
    public static boolean isBrandThirtySix(String packageName) { return isBrand(packageName, 36); }
    public static boolean isBrandThirtySeven(String packageName) { return isBrand(packageName, 37); }
    public static boolean isBrandThirtyEight(String packageName) { return isBrand(packageName, 38); }
    public static boolean isBrandThirtyNine(String packageName) { return isBrand(packageName, 39); }
    public static boolean isBrandForty(String packageName) { return isBrand(packageName, 40); }
    public static boolean isBrandFortyOne(String packageName) { return isBrand(packageName, 41); }
    public static boolean isBrandFortyTwo(String packageName) { return isBrand(packageName, 42); }
    public static boolean isBrandFortyThree(String packageName) { return isBrand(packageName, 43); }
    public static boolean isBrandFortyFour(String packageName) { return isBrand(packageName, 44); }
    public static boolean isBrandFortyFive(String packageName) { return isBrand(packageName, 45); }
    public static boolean isBrandFortySix(String packageName) { return isBrand(packageName, 46); }
    public static boolean isBrandFortySeven(String packageName) { return isBrand(packageName, 47); }
    public static boolean isBrandFortyEight(String packageName) { return isBrand(packageName, 48); }
    public static boolean isBrandFortyNine(String packageName) { return isBrand(packageName, 49); }
    public static boolean isBrandFifty(String packageName) { return isBrand(packageName, 50); }
    public static boolean isBrandFiftyOne(String packageName) { return isBrand(packageName, 51); }
    public static boolean isBrandFiftyTwo(String packageName) { return isBrand(packageName, 52); }
    public static boolean isBrandFiftyThree(String packageName) { return isBrand(packageName, 53); }
    public static boolean isBrandFiftyFour(String packageName) { return isBrand(packageName, 54); }
    public static boolean isBrandFiftyFive(String packageName) { return isBrand(packageName, 55); }
    public static boolean isBrandFiftySix(String packageName) { return isBrand(packageName, 56); }
    public static boolean isBrandFiftySeven(String packageName) { return isBrand(packageName, 57); }
    public static boolean isBrandFiftyEight(String packageName) { return isBrand(packageName, 58); }
    public static boolean isBrandFiftyNine(String packageName) { return isBrand(packageName, 59); }
    public static boolean isBrandSixty(String packageName) { return isBrand(packageName, 60); }
    public static boolean isBrandSixtyOne(String packageName) { return isBrand(packageName, 61); }
    public static boolean isBrandSixtyTwo(String packageName) { return isBrand(packageName, 62); }
    /**
     * The largest number any wrapper here passes is 63, and it goes into the id as two digits:
     * com.taltator.brand63.vts.
     */
    public static boolean isBrandSixtyThree(String packageName) { return isBrand(packageName, 63); }

    /**
     * The activity is used only to look up the input method service. The view must be attached to
     * a window, because a detached view has no window token to name the keyboard's window.
     */
    public static void hideKeyboard(Activity activity, View view) {
        // getSystemService returns Object, so the cast to InputMethodManager is needed before its
        // methods can be called.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags of 0 set neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard is hidden
        // even when the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
