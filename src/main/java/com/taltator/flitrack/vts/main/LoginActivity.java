package com.taltator.flitrack.vts.main;

import com.taltator.flitrack.vts.widgets.BaseActivity;

/** The screen that opens once the server is known; the login itself is not part of this code. */
public class LoginActivity extends BaseActivity {
}
