package com.braronix.sdk.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener so that a second tap within half a second of the last one is dropped.
 */
public class OnClick {
    private static final long INTERVAL_MS = 500;

    public static View.OnClickListener setOnClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last != 0 && now - last < INTERVAL_MS) return;
                last = now;
                listener.onClick(v);
            }
        };
    }
}
