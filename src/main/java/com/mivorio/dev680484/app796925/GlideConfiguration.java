package com.mivorio.dev680484.app796925;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(f_2 builder) {
        // Decodes as ARGB_8888, four bytes per pixel, for full colour quality.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
