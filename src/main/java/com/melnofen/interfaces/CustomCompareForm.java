/*
 * Single method returning an int position supplied by the implementer.
 */
package com.melnofen.interfaces;

public interface CustomCompareForm {
    public int getComparablePosition();
}
