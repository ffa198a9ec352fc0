// Stand-in for the Matisse image picker library (not available here): where a photo taken from
// the picker would be stored (public storage or not, and the file provider's authority).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
