/*
 * Reports through one boolean whether an image finished loading.
 */
package com.melnofen.interfaces;

public interface OnImageLoaded {
    public void isImageLoaded(boolean isLoaded);
}
