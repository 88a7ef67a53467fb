/*
 * Wraps a byte array and gives it value semantics: equals compares contents byte by byte, while
 * toString and hashCode decode the bytes as UTF-8 first. Equal arrays decode to equal strings, so
 * equal keys always hash alike. Field reads go through ReflectionUtil lookups, with any throwable
 * rethrown unchecked.
 */
package com.intellij.thinclient.transport;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class SessionKey
{
  private final byte[] bytes;

  SessionKey(byte[] bytes)
  {
    // Keeps the caller's array reference, so later writes to that array change this key's equality
    // and hash.
    this.bytes = bytes;
  }

  private byte[] decodeBytes(long key)
  {
    try {
      return (byte[]) ReflectionUtil.getField(6419719392080251539L, key).get(this);
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }

  @Override
  public String toString()
  {
    try {
      return new String((byte[]) ReflectionUtil.getField(7485888147976385639L, 41488130401420L).get(this), StandardCharsets.UTF_8);
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    try {
      long l = 30836815073883L;
      ThinClientLineBreakpointType[] bp = TransportException . getBreakpointTypes();
      if (bp == null) {
        return this instanceof SessionKey;
      }
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof SessionKey)) {
        return false;
      }

      SessionKey thatSessionKey = (SessionKey)obj;
      // Arrays.equals treats two null arrays as equal and checks lengths before contents.
      return Arrays.equals((byte[]) ReflectionUtil.getField(-7983740658817006928L, l).get(this), (byte[]) ReflectionUtil.getField(-7983740658817006928L, l).get(thatSessionKey));
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }

  @Override
  public int hashCode()
  {
    try {
      // Distinct byte arrays can still collide here when invalid UTF-8 sequences decode to the
      // same replacement characters.
      return new String((byte[]) ReflectionUtil.getField(-4350426152463314908L, 66342848610511L).get(this), StandardCharsets.UTF_8).hashCode();
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
