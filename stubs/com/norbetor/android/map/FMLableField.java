// Stand-in for the norbetor map SDK's label fields: which name labels show.
package com.norbetor.android.map;

public enum FMLableField {
    NAME, ENAME
}
