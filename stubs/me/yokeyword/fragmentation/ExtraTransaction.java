/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

/** Extra transaction options; the app uses the type only. */
public abstract class ExtraTransaction {
}
