package com.melnofen.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates com.melnofen.base.GlideApp from this module.
 */
@GlideModule
public final class MelnofenGlideModule extends AppGlideModule {
}
