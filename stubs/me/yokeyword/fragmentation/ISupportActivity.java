/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    void onBackPressedSupport();
}
