/*
 * Wraps an input stream and undoes XorOutputStream: both use key 0xAA, and XOR with the same value
 * twice restores a byte. Skip, available, mark, reset and close pass straight through, and
 * positions stay aligned because each byte's transform does not depend on its place in the stream.
 */
package com.intellij.psi.impl;

import java.io.IOException;
import java.io.InputStream;

// XOR-s every read byte with a fixed key
public class XorInputStream extends InputStream{
  private static final int XOR_KEY = 0xAA;
  private InputStream in;

  public XorInputStream(InputStream in){
    this.in = in;
  }

  @Override
  public int read() throws IOException{
    final int c = in.read();
    // End of stream passes back as -1 unchanged; a byte 0x0F comes back as 0xA5, still within 0 to
    // 255.
    if(c == -1) return -1;
    return (c ^ XOR_KEY);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException{
    int bytes = in.read(b, off, len);
    // If in.read returns -1 the loop does not run and -1 is passed back; otherwise only the bytes
    // just read, starting at off, are flipped in place.
    for(int i = 0; i < bytes; i++){
      b[off + i] ^= XOR_KEY;
    }
    return bytes;
  }

  @Override
  public long skip(long n) throws IOException{
    return in.skip(n);
  }

  @Override
  public int available() throws IOException{
    return in.available();
  }

  @Override
  public void close() throws IOException{
    in.close();
  }

  @Override
  public synchronized void mark(int readlimit){
    in.mark(readlimit);
  }

  @Override
  public synchronized void reset() throws IOException{
    in.reset();
  }

  @Override
  public boolean markSupported(){
    return in.markSupported();
  }
}
