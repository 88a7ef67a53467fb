/*
 * Holds a byte array and a read offset that parsing calls advance.
 */
package com.intellij.psi.impl.classfile;

class ByteCursor {
  public final byte[] bytes;
  public int offset;

  public ByteCursor(byte[] bytes, int offset) {
    this.bytes = bytes;
    this.offset = offset;
  }

}
