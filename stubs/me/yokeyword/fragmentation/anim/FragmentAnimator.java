/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation.anim;

/** Transition animation set; the app uses the type only (the default transitions are kept). */
public class FragmentAnimator {
}
