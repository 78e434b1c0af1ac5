/*
 * Html tag handler that, on every tag callback, finds the first occurrence of the third-party
 * service list title in the text built so far and sets it to 16 dp, converted to pixels using the
 * screen density.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {

    private int size = 16;

    private Context context;

    public SizeLabel(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String content = output.toString();
        if (content.contains("《第三方服务共享清单》")){
            String[] strings = content.split("《第三方服务共享清单》");
            // The length of the text before the first occurrence is the span's start. For "ab"
            // followed by the title, the span covers indices 2 to 13, because the title with its
            // brackets is 11 characters.
            int one = strings[0].length();
            output.setSpan(new AbsoluteSizeSpan(dip2px(size)), one, one+"《第三方服务共享清单》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 16 dp at density
        // 2.3 gives 36.8, plus 0.5 is 37.3, so the result is 37.
        return (int) (dpValue * scale + 0.5f);
    }
}
