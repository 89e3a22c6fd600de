/*
 * Stand-in for Baidu Frontia (share and statistics services): the SDK and Baidu's servers cannot be had here;
 * written from the app's callers only. The application base class Frontia asks for; it adds nothing.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
