/*
 * Single-method interface that maps a long to a Date.
 */
package com.intellij.C.g;

import java.util.Date;

public interface K {
    Date K_4(long l);
}
