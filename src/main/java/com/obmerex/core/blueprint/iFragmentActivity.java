package com.obmerex.core.blueprint;

import com.obmerex.core.screen.ScreenFragment;

/**
 * What a host activity does with its screens: one base screen, screens stacked over it.
 */
public interface iFragmentActivity {
    void ReplaceFragment(ScreenFragment newScreen);

    void ReCreateViewFragment(ScreenFragment screenfragment);

    void RemoveCurrentFragment();

    void RemoveAllFragment();

    void HideCurrentFragment();

    void ShowCurrentFragment();

    void IntentFragment(ScreenFragment newScreen);
}
