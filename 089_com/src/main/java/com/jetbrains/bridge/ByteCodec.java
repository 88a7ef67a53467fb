/*
 * Packs and unpacks big-endian 32-bit integers in byte arrays directly, and 64-bit values as two
 * 32-bit halves. The halves are read or written by static methods that ReflectionUtil.findMethod
 * looks up. The high half goes at offset and the low half at offset + 4, so the long methods need
 * eight bytes from offset. An exception raised inside an invoked method is unwrapped and rethrown
 * as it is.
 */
package com.jetbrains.bridge;

import com.intellij.thinclient.transport.errors.ReceiveTimeoutException;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ByteCodec {
  private static ReceiveTimeoutException wrapAccessError(ReceiveTimeoutException e) {
    return e;
  }

  /**
   * Reads four bytes from idx, most significant first; only the first byte keeps its sign, so
   * 0xFF,0x00,0x00,0x01 gives -16777215. After the read, a non-negative key with a non-null
   * getFlag replaces the holder's types with a fresh four-element array.
   */
  public static int readInt(long key, byte[] src, int idx) {
    int value;
    ThinClientLineBreakpointType[] types = BreakpointTypeHolder.getTypes();
    try {
      value = src[idx] << 24 | (src[++idx] & 255) << 16 | (src[++idx] & 255) << 8 | src[++idx] & 255;
      if (key >= 0L) {
        if (ThinClientLineBreakpointType.getFlag() != null)
          BreakpointTypeHolder.setTypes(new ThinClientLineBreakpointType[4]);
      }
    } catch (ReceiveTimeoutException e) {
      throw wrapAccessError(e);
    }

    return value;
  }

  /**
   * Writes v most significant byte first into offset..offset+3, so 258 becomes 0,0,1,2.
   */
  public static void writeInt(int v, byte[] src, int offset) {
    src[offset++] = (byte)(v >>> 24);
    src[offset++] = (byte)(v >>> 16);
    src[offset++] = (byte)(v >>> 8);
    src[offset] = (byte)v;
  }

  public static long readLong(byte[] src, short val2, int val3, char val4, int offset) throws Throwable {
    // assemble the key from its three parts
    long key = (long) val2 << 48 | (long) val3 << 32 >>> 16 | (long) val4 << 48 >>> 48;

    long key2 = key ^ 0x176fd58b8b10L;

    Object[] takeArgs1 = ReflectionUtil.toArgs(key2, src, offset);
    Method method1 = ReflectionUtil.findMethod(-3387965069513984852L, key);
    int get1;
    try {
      get1 = (int) method1.invoke(null, takeArgs1);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }
    int b1 = get1;
    Object[] takeArgs2 = ReflectionUtil.toArgs(key2, src, offset + 4);
    Method method2 = ReflectionUtil.findMethod(-3387965069513984852L, key);
    int get2;
    try {
      get2 = (int) method2.invoke(null, takeArgs2);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }
    int b2 = get2;
    // The low half is masked so its sign does not spill upward; b1 = 1, b2 = -1 gives
    // 0x00000001FFFFFFFF.
    return (long) b1 << 32 | (long) b2 & 0xFFFFFFFFL;
  }

  public static void writeLong(long value, byte[] src, int offset, long key) throws Throwable {
    // The unsigned shift keeps the top 32 bits, and the mask keeps the bottom 32.
    int hi = (int) (value >>> 32);
    int lo = (int) (value & 0xFFFFFFFFL);

    Object[] putArgs1 = ReflectionUtil.toArgs(hi, src, offset);
    Method method1 = ReflectionUtil.findMethod(-6070407682983458654L, key);
    try {
      method1.invoke(null, putArgs1);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }

    Object[] putArgs2 = ReflectionUtil.toArgs(lo, src, offset + 4);
    Method method2 = ReflectionUtil.findMethod(-6070407682983458654L, key);
    try {
      method2.invoke(null, putArgs2);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }
  }
}
