package com.jetbrains.codeWithMe.certpath;

public class Payload {

  private final byte[] data;
  private final ProtocolHelper context;

  /**
   * Creates payload object
   * @param data - payload itself
   * @param context - helper associated with the payload
   */
  public Payload(byte[] data, ProtocolHelper context) {
    // The array is kept and returned without copying, so later changes by any holder show through
    // here.
    this.data = data;
    this.context = context;
  }

  /**
   * Returns data
   */
  public byte[] getData() {
    return this.data;
  }

  /**
   * Returns context object
   */
  public ProtocolHelper getContext() {
    return this.context;
  }
}
