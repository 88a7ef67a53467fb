/*
 * Two-way conversion between v.u objects and byte arrays, keyed when encoding.
 */
package com.intellij.C.q;

public interface K {
    byte[] C(long key, com.intellij.C.v.u data) throws u;

    com.intellij.C.v.u C(byte[] bytes) throws Z;
}
