/*
 * Wraps an output stream with the same key as XorInputStream, so bytes written here read back
 * unchanged through that class; 0x41 is stored as 0xEB and read as 0x41.
 */
package com.intellij.psi.impl;

import java.io.IOException;
import java.io.OutputStream;

// XOR-s every written byte with a fixed key
public class XorOutputStream extends OutputStream{
  static final int XOR_KEY = 0xAA;
  private OutputStream out;

  public XorOutputStream(OutputStream out){
    this.out = out;
  }

  @Override
  public void write(int b) throws IOException{
    // Only the low eight bits reach out, as OutputStream.write(int) specifies.
    out.write((b ^ XOR_KEY));
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException{
    // Writes through a fresh array, so the caller's buffer is left unmodified.
    final byte[] bytes = new byte[len];
    for(int i = 0; i < bytes.length; i++){
      bytes[i] = (byte)(b[i + off] ^ XOR_KEY);
    }
    out.write(bytes, 0, bytes.length);
  }

  @Override
  public void flush() throws IOException{
    out.flush();
  }

  @Override
  public void close() throws IOException{
    out.close();
  }
}
