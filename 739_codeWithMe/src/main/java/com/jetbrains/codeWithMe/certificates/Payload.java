/*
 * Holds a byte array together with a CertificateValidator context. Both are stored and returned as
 * given, and the array is not copied.
 */
package com.jetbrains.codeWithMe.certificates;

public class Payload {

  private final byte[] bytes;
  private final CertificateValidator context;

  public Payload(byte[] bytes, CertificateValidator context) {
    this.bytes = bytes;
    this.context = context;
  }

  public byte[] getBytes() {
    return bytes;
  }

  public CertificateValidator getContext() {
    return context;
  }
}
