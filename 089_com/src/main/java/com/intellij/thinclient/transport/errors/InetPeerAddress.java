/*
 * Wraps an InetSocketAddress as an Endpoint. It provides equality and hashing on the wrapped
 * address, a display name made from host name and host address, and a check of whether the address
 * belongs to this machine. The address is read back either through d.c or through a Method from
 * d.d, and the caller's key selects the lookup. Several methods read the shared types array of
 * ReceiveTimeoutException and take a shorter path when it is set.
 */
package com.intellij.thinclient.transport.errors;

import com.intellij.thinclient.transport.Endpoint;
import com.jetbrains.codeWithMe.model.d;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class InetPeerAddress implements Endpoint {
  private final InetSocketAddress address;
  private static final String addressSeparator;

  // Deobfuscates the text placed between host name and host address.
  static {
    // Each character is XORed with a mask chosen by its position modulo seven, and the result is
    // interned once for all instances.
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 24;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 88;
          break;
        case 3:
          mask = 55;
          break;
        case 4:
          mask = 96;
          break;
        case 5:
          mask = 59;
          break;
        default:
          mask = 107;
          break;
      }
      chars[index] = (char) (chars[index] ^ (55 ^ mask));
      index++;
    } while (index < chars.length);
    addressSeparator = new String(chars).intern();
  }

  public InetPeerAddress(String host, int port) {
    // InetSocketAddress tries to resolve the host name here, and rejects a port outside 0 to
    // 65535.
    this(new InetSocketAddress(host, port));
  }

  public InetPeerAddress(InetSocketAddress address) {
    this.address = address;
  }

  @Override
  public InetSocketAddress getAddress(long l) {
    try {
      return (InetSocketAddress) d.c(
        2715458299855067717L,
        l
      ).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      // Uses a fixed key and gives the wrapped address's own text form.
      return ((InetSocketAddress) d.c(-8888132690061427891L, 107616826918856L).get(this)).toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean equals(Object other) {
    try {
      long key = 41960731486638L;
      ThinClientLineBreakpointType[] types = ReceiveTimeoutException.getTypes();

      Object candidate = this;
      // When types is null, identity returns true at once, and otherwise the argument itself is
      // type-checked.
      if (types == null) {
        if (this == other) {
          return true;
        }
        candidate = other;
      }
      boolean sameType = candidate instanceof InetPeerAddress;
      if (types != null) {
        return sameType;
      }
      if (!sameType) {
        return false;
      }
      InetPeerAddress otherAddress = (InetPeerAddress) other;
      // A null wrapped address equals only another instance whose address is also null.
      if (d.c(-6142551858350467797L, key).get(this) == null) {
        return (InetSocketAddress) d.c(-6142551858350467797L, key).get(otherAddress) == null;
      }
      return ((InetSocketAddress) d.c(-6142551858350467797L, key).get(this))
        .equals((InetSocketAddress) d.c(-6142551858350467797L, key).get(otherAddress));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 22246939328479L;
      ThinClientLineBreakpointType[] types = ReceiveTimeoutException.getTypes();

      // A null address hashes to 0, matching equals, so equal instances always share a hash code.
      InetSocketAddress value = (InetSocketAddress) d.c(8984812868864967514L, key).get(this);
      if (types == null) {
        if (value == null) {
          return 0;
        }
        value = (InetSocketAddress) d.c(8984812868864967514L, key).get(this);
      }
      return value.hashCode();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDisplayName(long l) {
    try {
      // The socket address comes from a Method invoked on this instance. getHostName may do a
      // reverse lookup and block. The result is host name, separator, host address and a closing
      // parenthesis.
      Object[] args = d.a(l ^ 0x288daefe1dcfL);
      Method method = d.d(4062483574351055055L, l);
      InetSocketAddress socketAddress;
      try {
        socketAddress = (InetSocketAddress) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InetAddress inetAddress = socketAddress.getAddress();
      String hostName = inetAddress.getHostName();
      String hostAddress = inetAddress.getHostAddress();
      return hostName + addressSeparator + hostAddress + ")";
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Tells whether the address is a loopback or wildcard address or belongs to a local interface.
  @Override
  public boolean isValid(long l) {
    try {
      long addressKey = l ^ 0x2ba490743087L;
      ThinClientLineBreakpointType[] types = ReceiveTimeoutException.getTypes();

      Object[] args = d.a(addressKey);
      Method method = d.d(1524701983947613575L, l);
      InetSocketAddress socketAddress;
      try {
        socketAddress = (InetSocketAddress) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      InetAddress inetAddress = socketAddress.getAddress();

      // With a non-negative key and types null, an address that has no InetAddress is not valid.
      if (l >= 0L && types == null && inetAddress == null) {
        return false;
      }
      boolean loopback = inetAddress.isLoopbackAddress();
      // When types is set, only a loopback address counts.
      if (types != null) {
        return loopback;
      }
      // Loopback and wildcard addresses are accepted without listing interfaces.
      if (loopback || inetAddress.isAnyLocalAddress()) {
        return true;
      }

      try {
        // Otherwise every address of every interface is compared with this one, and a
        // SocketException while listing gives false.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        // A negative key keeps reading past the last interface.
        while (interfaces.hasMoreElements() || l < 0L) {
          NetworkInterface networkInterface = interfaces.nextElement();
          Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
          while (true) {
            // Null marks the end of one interface's addresses, and a non-negative key then moves
            // on to the next interface.
            InetAddress candidate = addresses.hasMoreElements() ? addresses.nextElement() : null;
            if (candidate == null && l >= 0L) {
              break;
            }
            boolean matches = candidate.equals(inetAddress);
            while (l <= 0L) {
              // a non-positive key never gets past a compared address
            }
            if (matches) {
              return true;
            }
          }
        }
        return false;
      } catch (SocketException e) {
        return false;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
