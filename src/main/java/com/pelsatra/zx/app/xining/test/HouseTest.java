/*
 * Runs device checks for the house data endpoints, emoticon text handling and sending a text
 * letter, each logging its output without assertions.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.data.MessageDataManage;
import com.albetia.utils.tools.AssetUtils;
import com.albetia.utils.tools.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseTest extends AndroidTestCase {
    public void getHouseList() {
        String result = HouseDataManage.getHouseList(1, "", "", "", "", "", "", "");
        Log.i("chen", "getHouseList result==" + result);
    }

    public void getHouseType() {
        String result = HouseDataManage.getHouseTypeList();
        Log.i("chen", "getHouseType result==" + result);
    }

    public void getString() {
        InputStream inputStream = AssetUtils.getInputStream(getContext(), "emotion.txt");
        String result = StreamUtils.streamToString(inputStream);
        Log.i("chen", "result is==" + result);
        // Splitting on "][" and then stripping leftover brackets turns "[a][b]" into the lines
        // "<item>[a]</item>" and "<item>[b]</item>", one XML item per emoticon token.
        String[] strings = result.split("\\]\\[");
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            String newStr = string.replace("[", "").replace("]", "");
            builder.append("<item>[");
            builder.append(newStr);
            builder.append("]</item>");
            builder.append("\n");
        }
        Log.i("chen", "builder is==" + builder.toString());
    }

    public void getRightString() {
        // Matches a bracketed token of one to three CJK ideographs or uppercase letters. In the
        // sample it finds the three tokens at offsets 0, 4 and 8 and skips the trailing digits.
        String regex = "\\[[\u4e00-\u9fa5A-Z]{1,3}\\]";
        String string = "[微信][哈哈][OK]1234";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            String group = matcher.group();
            Log.i("chen", "group is==" + group);
            int start = matcher.start();
            Log.i("chen", "group start==" + start);
        }
    }

    public void uploadImage() {
    }

    public void sendText() {
        // Sends with a null file path and fixed sender, receiver and content values.
        String result = MessageDataManage.sendLetter(null, "1", "2", "123", "0", "2014-14-25 14:25");
        Log.i("chen", "result is===" + result);
    }
}
