/*
 * Runs ad hoc device checks that call the data layer and utility helpers and log what they return,
 * without assertions. JUnit 3 only picks up public methods whose names start with test, so
 * testError is the one run automatically; the other methods are not discovered by that naming
 * rule.
 */
package com.pelsatra.zx.app.xining.test;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.albetia.utils.tools.StreamUtils;
import com.albetia.utils.tools.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class CommenTest extends AndroidTestCase {
    public void getCity() {
        // The raw response string is handed straight to the parser, and the parsed result is
        // neither kept nor checked.
        String result = CommonDataManage.getSupportCity();
        JsonParse.getCity(result);
    }

    public void getRightUserImage() {

    }

    public void getAdverseInfo() {
        String result = SystemDataManage.getAdverseInfo(0);
        Log.i("chen", "广告==" + result);
    }

    public void isIntentAvaliable() {
        boolean isOK = SystemUtils.isIntentAvailable(getContext(), Intent.ACTION_VIEW);
        Log.i("chen", "view is===" + isOK);
    }

    public void assetTest() {
        try {
            Resources resources = getContext().getResources();
            AssetManager assets = resources.getAssets();
            File file = new File("file:///android_asset/emotion.txt");
            // FileInputStream throws FileNotFoundException when the path cannot be opened, and the
            // catch below logs that failure together with the exception class.
            FileInputStream fis = new FileInputStream(file);
            String result = StreamUtils.streamToString(fis);
            Log.i("chen", "result is===" + result);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("chen", "获取数据失败=====" + e.getMessage() + "===" + e.getClass());
        }
    }

    public void getNewVersion() {
        String result = SystemDataManage.getNewVersion();
        Log.i("chenyuan", "版本信息是======" + result);
    }

    public void testError() {
        try {
            // Integer division by zero throws ArithmeticException, giving a real exception whose
            // stack trace is captured below.
            int i = 1 / 0;
        } catch (Exception e) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The stack trace is printed into an in-memory buffer so it can be logged as one
            // string. The PrintWriter is flushed and closed before the bytes are read.
            PrintWriter pw = new PrintWriter(baos, true);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
            // The bytes are decoded with the platform default charset.
            String errorinfo = new String(baos.toByteArray());
            Log.i("yuanchen", "错误信息:" + errorinfo);
        }
    }
}
