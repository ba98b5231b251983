// Stand-in for io.supercharge's FunnyLoader (not served): a TextView whose loading text gets
// 0 to 3 dots, one more every 400 ms, between start() and stop().
package io.supercharge.funnyloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FunnyLoader extends TextView {
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            String text = getText().toString().replaceAll("\\.+$", "");
            dots = (dots + 1) % 4;
            StringBuilder next = new StringBuilder(text);
            for (int i = 0; i < dots; i++) {
                next.append('.');
            }
            setText(next);
            postDelayed(this, 400);
        }
    };

    public FunnyLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(tick);
        postDelayed(tick, 400);
    }

    public void stop() {
        removeCallbacks(tick);
    }
}
