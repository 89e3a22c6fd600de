package com.pelsatra.zx.app.xining;

public final class Manifest {
    public static final class permission {
        public static final String xining="getui.permission.GetuiService.com.pelsatra.zx.app.xining";
    }
}
