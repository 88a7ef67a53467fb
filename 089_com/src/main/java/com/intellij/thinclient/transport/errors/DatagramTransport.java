/*
 * Carries envelopes over a datagram socket. receive2 blocks on one datagram and wraps its bytes
 * and sender address in an Envelope. send2 takes the peer address and payload out of an Envelope
 * and sends them as one packet. The socket and semaphore are reached through d.c with a constant
 * and a key, and calls on envelopes and addresses go through Methods from d.d invoked
 * reflectively. await waits on the semaphore that the constructor lowers and receive2 raises.
 * Checked failures leave every method unchecked through sneakyThrow.
 */
package com.intellij.thinclient.transport.errors;

import com.intellij.thinclient.transport.Endpoint;
import com.intellij.thinclient.transport.Envelope;
import com.intellij.thinclient.transport.ReadException;
import com.intellij.thinclient.transport.Session;
import com.intellij.thinclient.transport.TimeoutException;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.codeWithMe.model.d;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class DatagramTransport implements Session {
  private final DatagramSocket socket;
  private final Semaphore semaphore = new Semaphore();
  public static int timeoutMillis;

  static {
    try {
      // Runs once at class load; if this throws, the class fails to initialise and cannot be used.
      d.c(-178374850180060211L, 8966976896666L).setInt(null, 10_000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The key is transformed and handed to the two-argument constructor, which stores the socket and
   * lowers the semaphore first. Only then is the receive timeout set to so milliseconds, where
   * zero means receive waits without limit. A SocketException from an already closed socket is
   * swallowed.
   */
  public DatagramTransport(DatagramSocket socket, int so, long key) {
    this(key ^ 0x3d90afb07697L, socket);
    try {
      try {
        ((DatagramSocket) d.c(3573036953674704049L, key).get(this)).setSoTimeout(so);
      } catch (SocketException ignored) {
        // socket may be closed already
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public DatagramTransport(long key, DatagramSocket socket) {
    this.socket = socket;
    try {
      ((Semaphore) d.c(5124299569974323576L, key).get(this)).down();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Envelope receive2(long l) throws ReadException, TimeoutException {
    try {
      // The 64-bit key is split into a 16-bit high, 32-bit middle and 16-bit low part, which
      // become the short, int and char arguments of the Envelope. For example, 0x0001000000020003
      // gives high 1, middle 2 and low 3.
      long envelopeKey = l ^ 0x39823386b12cL;
      int high = (int) (envelopeKey >>> 48);
      int middle = (int) (envelopeKey << 16 >>> 32);
      int low = (int) (envelopeKey << 48 >>> 48);
      ThinClientLineBreakpointType[] types = ReceiveTimeoutException.getTypes();
      ((Semaphore) d.c(-1405559769980730853L, l).get(this)).up();
      // A datagram longer than 10_000 bytes is cut to the buffer length by DatagramSocket.receive,
      // and the rest is lost.
      byte[] bb = new byte[10_000];
      DatagramPacket dp = new DatagramPacket(bb, bb.length);
      // SocketTimeoutException must be caught before IOException, its superclass. A timeout
      // becomes ReceiveTimeoutException, which ReceiveLoop treats as a restart. A closed socket
      // becomes ReadException, and any other I/O failure becomes TimeoutException.
      try {
        ((DatagramSocket) d.c(-1413674929519969979L, l).get(this)).receive(dp);
      } catch (SocketTimeoutException e) {
        throw new ReceiveTimeoutException();
      } catch (SocketException e) {
        throw new ReadException();
      } catch (IOException e) {
        throw new TimeoutException();
      }

      // Only the received bytes are copied, so the envelope does not hold the whole 10_000-byte
      // buffer.
      byte[] data = Arrays.copyOfRange(dp.getData(), dp.getOffset(), dp.getOffset() + dp.getLength());
      Envelope envelope = new Envelope((short) high, data, middle,
        new InetPeerAddress((InetSocketAddress) dp.getSocketAddress()), (char) low);
      if (types != null) {
        ThinClientLineBreakpointType.T(new String[2]);
      }
      return envelope;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void send2(Envelope envelope, short keyHigh, int keyMiddle, char keyLow) {
    try {
      // Rebuilds the key from its three parts, the reverse of the split in receive2. keyHigh 1,
      // keyMiddle 2 and keyLow 3 give 0x0001000000020003. The shift of keyMiddle up and then
      // unsigned back down keeps a negative int from spreading sign bits into the high part.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long peerKey = key ^ 0x3f8bc900d56eL;
      long dataKey = key ^ 0x443a86a67d66L;
      long addressKey = key ^ 0x426c969dcbebL;
      // Three reflective calls run in order: the peer address from the envelope, the payload from
      // the envelope, then the socket address from that peer. Each InvocationTargetException is
      // unwrapped so the caller sees the real exception.
      Object[] peerArgs = d.a(peerKey);
      Method peerMethod = d.d(-1279585357645293893L, key);
      InetPeerAddress addr;
      try {
        addr = (InetPeerAddress) peerMethod.invoke(envelope, peerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dataArgs = d.a(dataKey);
      Method dataMethod = d.d(-1280074887442837925L, key);
      byte[] data;
      try {
        data = (byte[]) dataMethod.invoke(envelope, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] addressArgs = d.a(addressKey);
      Method addressMethod = d.d(-1277687863748714773L, key);
      InetSocketAddress socketAddress;
      try {
        socketAddress = (InetSocketAddress) addressMethod.invoke(addr, addressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      DatagramPacket pack = null;
      // If the packet cannot be built, for example for an unusable address, pack stays null.
      try {
        pack = new DatagramPacket(data, data.length, socketAddress);
      } catch (Exception e) {
        // the packet stays unset
      }

      // The socket is only looked up for a positive middle key part.
      Object so = pack;
      // With a positive middle part, a packet that could not be built ends the call quietly
      // without sending.
      if (keyMiddle > 0) {
        if (so == null) {
          return;
        }
        so = d.c(-1277646376835007648L, key).get(this);
      }

      try {
        ((DatagramSocket) so).send(pack);
      } catch (IOException ignored) {
        // send failures are ignored
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void await(short l, int i, char indeed) {
    try {
      // Builds the key the same way as send2.
      long key = (long) l << 48 | (long) i << 32 >>> 16 | (long) indeed << 48 >>> 48;
      ((Semaphore) d.c(4836886428516068677L, key).get(this)).waitFor();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void close2(long key) {
    // Closing the socket makes a pending receive fail with SocketException. receive2 turns that
    // into ReadException, and ReceiveLoop then stops.
    try {
      ((DatagramSocket) d.c(-6054337911740858658L, key).get(this)).close();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Endpoint getLocalEndpoint(long key) {
    try {
      // An unbound socket has no local socket address, so the wrapped address is null.
      return new InetPeerAddress((InetSocketAddress) ((DatagramSocket) d.c(
        3373724398383201269L,
        key
      ).get(this))
        .getLocalSocketAddress());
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
