package com.melnofen.utils;

import static org.junit.Assert.assertEquals;

import java.text.Collator;
import java.util.Locale;

import org.junit.Test;

public class NumberAwareComparatorTest {

    /** doCompare(a, b) is the sign of b against a; after an equal first number the rest keeps that order. */
    @Test
    public void restAfterAnEqualFirstNumberKeepsTheOrder() {
        NumberAwareComparator comparator = new NumberAwareComparator() {
        };
        Collator collator = Collator.getInstance(Locale.ENGLISH);

        assertEquals(1, comparator.doCompare("a1", "a2", collator));
        // Only the sign is checked here; after an equal number the value may differ from 1.
        assertEquals(1, Integer.signum(comparator.doCompare("a1b", "a1c", collator)));
        assertEquals(1, Integer.signum(comparator.doCompare("1b", "1c", collator)));
    }
}
