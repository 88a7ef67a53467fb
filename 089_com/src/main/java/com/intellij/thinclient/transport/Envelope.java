/*
 * Holds a payload, wrapped as a SessionKey, together with an Endpoint, and reads both back through
 * ReflectionUtil lookups keyed by a per-call long rather than by plain field access. equals,
 * hashCode and toString build on those same lookups to compare, hash and print the endpoint and
 * session key. Several methods read or replace the static breakpoint-type array held by
 * TransportException, so their branches depend on that shared state, which TransportException's
 * static initializer makes non-null on first use. Any throwable from a lookup or reflective call
 * is passed on unchecked through sneakyThrow.
 */
package com.intellij.thinclient.transport;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class Envelope{

  @NotNull
  private final SessionKey key;
  private final Endpoint endpoint;
  /**
   * Prefix for toString, built once by the static initializer below and interned.
   */
  private static final String tag;

  // XOR-decodes the tag string in place.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask repeats every seven characters: index 8, for example, gives 8 % 7 = 1 and so
      // takes mask 121.
      switch (index % 7) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 121;
          break;
        case 2:
          mask = 14;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 73;
          break;
        case 5:
          mask = 119;
          break;
        default:
          mask = 39;
          break;
      }
      // Each character is XORed with 25 combined with the chosen mask, not with the mask alone.
      chars[index] = (char) (chars[index] ^ (25 ^ mask));
      index++;
    } while (index < chars.length);
    tag = new String(chars).intern();
  }

  public Envelope(short serviceId, byte[] payload, int env_id, Endpoint endpoint, char protocol) {

    long idByte    = ((long) env_id << 32) >>> 16;
    long seviceByte = (((long)serviceId << 48));
    long protocolByte = (((long)protocol << 48) >>> 48);
    long l = (idByte | protocolByte) | seviceByte;
    ThinClientLineBreakpointType[] ab = TransportException . getBreakpointTypes();

    // The payload array goes to SessionKey as is, so this envelope's equality and hash follow that
    // array's contents.
    this.key = new SessionKey(payload);
    this.endpoint = endpoint;

    // When markers are present, the shared array in TransportException is swapped for a fresh
    // three-slot array, which every later getBreakpointTypes caller sees.
    if (ThinClientLineBreakpointType.getMarkers() != null) {
      TransportException.setBreakpointTypes(new ThinClientLineBreakpointType[3]);
    }
  }
  public Endpoint getEndpoint(long key)
  {
    try {
      // Resolves a field from the fixed id and the caller's key, then reads it from this instance;
      // a failed lookup surfaces as the original throwable, rethrown unchecked.
      return (Endpoint) ReflectionUtil.getField(4263528462315295152L, key).get(this);
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }
  public byte[] getPayload(long key)
  {
    try {
      // The argument list is looked up with the key XORed by a fixed constant, while the field and
      // method lookups use the key as given.
      long p = key ^ 0x25D70877CA35L;
      Object target = ReflectionUtil.getField(-7844369152350717453L, key).get(this);
      Object[] arguments = ReflectionUtil.getArguments(p);
      Method method = ReflectionUtil.getMethod(-7844260111072002111L, key);
      try {
        return (byte[]) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }
  @Override
  public String toString()
  {
    try {
      long l = 124042936100883L;
      // Concatenates the tag, the endpoint and the session key through their toString; a null
      // field prints as "null".
      return tag +
              (Endpoint) ReflectionUtil.getField(-6089631007622790682L, l).get(this) +
              "" +
              (SessionKey) ReflectionUtil.getField(-6089684524485164627L, l).get(this) +
              "";
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }
  @Override
  public boolean equals(Object obj)
  {
    try {
      long l = 40155127420586L;
      ThinClientLineBreakpointType[] ab = TransportException . getBreakpointTypes();
      if (ab == null) {
        return Objects.equals((Endpoint) ReflectionUtil.getField(1568409946147471199L, l).get(this), (Endpoint) ReflectionUtil.getField(1568409946147471199L, l).get(this));
      }
      // Identity, type, endpoint and then session key are checked in that order; Objects.equals
      // lets either side's field be null.
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Envelope)) {
        return false;
      }
      Envelope theTemplate = (Envelope)obj;
      if (!Objects.equals((Endpoint) ReflectionUtil.getField(1568409946147471199L, l).get(this), (Endpoint) ReflectionUtil.getField(1568409946147471199L, l).get(theTemplate))) {
        return false;
      }
      return Objects.equals((SessionKey) ReflectionUtil.getField(1568462567525973780L, l).get(this), (SessionKey) ReflectionUtil.getField(1568462567525973780L, l).get(theTemplate));
    } catch (Throwable local) {
      throw sneakyThrow(local);
    }
  }
  @Override
  public int hashCode()
  {
    try {
      long l = 139371734219970L;
      ThinClientLineBreakpointType[] ab = TransportException . getBreakpointTypes();
      Object keyValue = ReflectionUtil.getField(-4635305579067255428L, l).get(this);
      Object[] arguments = ReflectionUtil.getDefaultArguments();
      Method method = ReflectionUtil.getMethod(-4635097104272995470L, l);
      int result;
      try {
        // The reflectively invoked method, called on the first field's value, supplies the
        // starting hash.
        result = (Integer) method.invoke(keyValue, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Combines as 29 * start + endpoint hash: a start of 3 and an endpoint hash of 5 give 92.
      result = 29 * result;
      Endpoint endpointValue = (Endpoint) ReflectionUtil.getField(-4635252065409329865L, l).get(this);
      if (ab == null) {
        result += endpointValue.hashCode();
      } else if (endpointValue != null) {
        result += ((Endpoint) ReflectionUtil.getField(-4635252065409329865L, l).get(this)).hashCode();
      }
      // Replaces the static markers on ThinClientLineBreakpointType with a two-slot array whenever
      // the shared array is null.
      if (ab == null)  ThinClientLineBreakpointType.setMarkers(new String[2]);
      return result;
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
