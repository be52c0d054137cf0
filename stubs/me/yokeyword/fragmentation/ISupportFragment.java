/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    @interface LaunchMode {
    }

    FragmentAnimator getFragmentAnimator();

    SupportFragmentDelegate getSupportDelegate();

    void onSupportVisible();

    void onSupportInvisible();

    void onLazyInitView(Bundle savedInstanceState);

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
