// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): an ad view's size, -1 full width, -2 auto height.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
