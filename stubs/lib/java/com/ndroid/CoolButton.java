// Stand-in for com.ndroid's CoolButton (not served): a plain Button.
package com.ndroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CoolButton extends Button {
    public CoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
