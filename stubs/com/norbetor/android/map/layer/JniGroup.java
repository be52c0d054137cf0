// Stand-in for the norbetor map SDK's native floor calls (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;

class JniGroup {
    static long getFMGroup(long viewHandle, int groupId) {
        NativeEngine.View v = NativeEngine.view(viewHandle);
        Long h = v == null ? null : v.groupHandles.get(groupId);
        return h == null ? 0 : h;
    }
}
