/*
 * Runs the client side of a QUIC connection to one peer over a shared datagram socket, using the
 * quiche native library through JNA. Construction registers a socket listener that queues the
 * peer's datagrams, opens the quiche connection and starts one daemon thread that alone drives
 * that connection until it frees it. Each pass of that thread waits on wakeupQueue until quiche's
 * next timer and feeds queued datagrams into quiche. It then fires the timeout handler, records
 * handshake and close in the state property, copies readable stream data into receivedQueue,
 * writes toSendQueue into the connection and flushes every ready packet to the peer. Other threads
 * reach the connection only through these queues and the state property, and lifetime termination
 * joins the thread before moving the state to Stopping.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.property.ConnectionFailure
import com.intellij.platform.split.connection.property.ConnectionStates
import com.intellij.platform.split.connection.property.EmptyState
import com.intellij.platform.split.connection.property.LockedProperty
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Arrays
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The socket must already have a local address, because localAddress is dereferenced with !! while
 * the fields below initialize; hostName and idleTimeout are only handed to quiche when the
 * connection is created.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration
) : QuicStreamTransport() {
  /**
   * Built once from a decoded prefix and the peer address, and used as the prefix of log lines.
   */
  override val name = decodeString(-1250145660 - -(-20786).toChar().code, -1250145660 - -16461, 111752004201625L.toInt()) + peer + ""

  /**
   * Native quiche connection handle. It is assigned in init before the worker thread starts, used
   * afterwards only by that thread, and freed in its finally block, so nothing may touch it once
   * the thread has ended.
   */
  private val connection: PointerByReference

  /**
   * Connection state shared with other threads; the worker treats EmptyState as a pending
   * handshake and moves it to Connected, Stopping or a ConnectionFailure.
   */
  private val myConnectionState = LockedProperty()
  /**
   * Hands datagrams from the socket callback thread to the worker, which drains it on each pass;
   * each entry pairs an address with the raw bytes.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  override val connected: LockedProperty
    get() = myConnectionState

  /**
   * Each element is the result of one quiche_conn_stream_recv call, so chunk boundaries follow the
   * reads, not the peer's writes.
   */
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Drained only while the connection is established or in early data; arrays that were refused or
   * only partly sent are pushed back to the front.
   */
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Only the arrival of an element matters: the worker polls with quiche's timeout, so any add
   * ends the wait early, and the Boolean value is never read.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  /**
   * Converted once into native quiche address structures and reused for connect and for recv info;
   * these initializers run before init, which quicConnection relies on.
   */
  private val localSockAddress = getQuicheSockAddr(localSocket.localAddress!!)
  private val peerSockAddr = getQuicheSockAddr(peer)

  init {
    // Logs each state transition together with the previous value.
    myConnectionState.adviseWithPrev(lifetime) { l, r -> logger.info(describeChange(l.asNullable, r)) }

    // Runs on the socket's delivery thread, so it only queues the datagram and wakes the worker;
    // all quiche calls stay on the worker thread.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decodeString(1146076080 + (-24167).toChar().code, 1146076080 + 20750, 139572406110385L.toInt()) + peer.printToString()
                     + decodeString(1146076080 + (-24168).toChar().code, 1146076080 + 17654, 139572406110385L.toInt()) + datagramBytes.size)
      }
      // The pair stores the configured peer, since this callback is registered only for that
      // address.
      socketReceivedDatagrams.add(peer to datagramBytes)
      wakeupQueue.add(true)
    }

    // only log packets coming from other addresses
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagramBytes ->
      if (logger.isTraceEnabled) {
        // Datagrams from other addresses are traced and then dropped; they never reach quiche.
        logger.trace(name + decodeString(1234941540 + 784, -1234941540 - 5443, 97932609334400L.toInt()) + address.printToString()
                     + decodeString(1234941540 + 789, 1234941540 + 11827, 97932609334400L.toInt()) + datagramBytes.size)
      }
    }

    // Pre-loads one wakeup so the worker's first poll returns at once and the initial handshake
    // packet goes out without waiting for a timer.
    wakeupQueue.add(true)

    // Must be assigned before the thread below starts, because quicThread reads connection right
    // away.
    connection = quicConnection()

    if (logger.isTraceEnabled) {
      logger.trace(name + decodeString(-1250145660 - -(-20787).toChar().code, 1250145660 - (-19686).toChar().code, 111752004201625L.toInt()))
    }

    // Daemon thread, so it does not keep the JVM alive; its name is a decoded prefix plus the peer
    // address.
    val quicThreadRef = thread(isDaemon = true, priority = Thread.MAX_PRIORITY,
                               name = decodeString(-1250145660 - -(-20788).toChar().code, -1250145660 - -15642, 111752004201625L.toInt()) + peer) {
      quicThread()
    }

    // The worker is joined first, so the connection is freed before the state moves to Stopping.
    // The worker sees the dead lifetime only once its current poll returns, after quiche's timer
    // or one second when none is armed.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace(name + decodeString(-1476241410 - -(-28899).toChar().code, -1476241410 - -(-30481).toChar().code, 100718459319022L.toInt()))
      }
      ThreadUtil.gracefullyJoinThread(quicThreadRef)
      myConnectionState.tryUpdate(ConnectionStates.Stopping)
    }
  }

  /**
   * Creates the client-side quiche connection with a fresh random 16-byte source connection id and
   * a config built from idleTimeout and two supported protocol strings.
   */
  private fun quicConnection(): PointerByReference {
    val stringKey = 95776610258531L.toInt()
    val scid = Random.nextBytes(16)

    val config = QuicheConfig().apply { setCommonSensibleOptions(idleTimeout) }
    config.setSupportedProtocols(decodeString(1160362710 + (-7985).toChar().code, -1160493780 - -(-1274).toChar().code, stringKey),
                                 decodeString(1160362710 + (-7986).toChar().code, -1160493780 - -(-5747).toChar().code, stringKey))

    return Quiche.library.quiche_connect(hostName,
                                         scid, NativeSize(scid.size.toLong()),
                                         localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
                                         peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize,
                                         config.pointer)
  }

  // Single thread owning the quiche connection: receives datagrams, drives timeouts, reads streams and sends queued data.
  private fun quicThread() {
    val stringKey = 127112020183531L.toInt()
    // Native block backing quiche_send_info, reused for every send and cleared in finally.
    val memory = Memory(512L)
    // Becomes true only when the loop exits without an exception, and selects the final log
    // message.
    var stoppedNormally = false

    try {
      // One 65536-byte scratch buffer serves both stream reads and outgoing packets; received data
      // is copied out before the send phase overwrites it.
      val buffer = ByteBuffer.allocate(65536)
      // One-byte out parameter in which quiche_conn_stream_recv reports whether the stream
      // finished.
      val ok = ByteBuffer.allocate(1)

      logger.info(name + decodeString(1831965390 - (-18784).toChar().code, -1831965390 - -(-11839).toChar().code, stringKey))
      while (LockedProperty.isActive(myConnectionState)) {
        if (logger.isTraceEnabled) logger.trace(name + decodeString(1831965390 - (-18779).toChar().code, 1831965390 - (-1464).toChar().code, stringKey)
                                                + Quiche.library.quiche_conn_timeout_as_millis(connection)
                                                + decodeString(1831965390 - (-18778).toChar().code, 1831965390 - (-25139).toChar().code, stringKey))

        // quiche reports a negative value when no timer is armed, for example -1, and the poll
        // below then waits 1000000000 ns (one second); a value of 25000000 waits 25 ms unless a
        // wakeup arrives first.
        val timeoutNanos = Quiche.library.quiche_conn_timeout_as_nanos(connection)
        // wait a little bit and retry if no timeout was set by the library
        wakeupQueue.poll(if (timeoutNanos < 0) 1000000000L else timeoutNanos, TimeUnit.NANOSECONDS)

        // Checked after the wait, because the lifetime or the state can change on another thread
        // while the worker is blocked.
        if (lifetime.isNotAlive || !LockedProperty.isActive(myConnectionState)) {
          logger.info(name + decodeString(1831965390 - (-18781).toChar().code, -1831965390 - -(-21531).toChar().code, stringKey)
                      + myConnectionState.value
                      + decodeString(1831965390 - (-18780).toChar().code, -1831965390 - -(-13845).toChar().code, stringKey)
                      + lifetime.isAlive)
          break
        }

        // Drains every queued datagram into quiche before timers and sends run, so replies to them
        // can go out in this same pass.
        while (true) {
          val p = socketReceivedDatagrams.poll() ?: break
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1831965390 - (-18791).toChar().code, 1831965390 - (-16213).toChar().code, stringKey) + p.first.printToString()
                         + decodeString(1831965390 - (-18790).toChar().code, -1831965390 - -(-3387).toChar().code, stringKey)
                         + QuicheCommon.toNativeSize(p.second.size))
          }
          // appdata to be read
          val recvInfo = quiche_recv_info(peerSockAddr.quicheSockAddr, peerSockAddr.size(),
                                          localSockAddress.quicheSockAddr, localSockAddress.size())

          // quiche_conn_recv returns the processed byte count or a negative error code; that value
          // goes to assertQuicheError, and anything it throws ends the thread through the
          // Throwable handler.
          val done = Quiche.library.quiche_conn_recv(connection,
                                                     ByteBuffer.wrap(p.second), QuicheCommon.toNativeSize(p.second.size),
                                                     recvInfo).toLong()
          QuicheCommon.assertQuicheError(decodeString(1831965390 - (-18793).toChar().code, -1831965390 - -(-20987).toChar().code, stringKey), done)
        }

        // timer expired, allowing the quiche library to evaluate connection state
        Quiche.library.quiche_conn_on_timeout(connection)

        // report completed handshake
        if (myConnectionState.value == EmptyState) {
          // Queried only while the state is still empty, so Connected is set at most once.
          val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1831965390 - (-18792).toChar().code, -1831965390 - -(-24184).toChar().code, stringKey) + established)
          }
          if (established) {
            myConnectionState.set(ConnectionStates.Connected)
          }
        }

        // stop when the connection got closed, fail if it was never established
        if (QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_closed(connection))) {
          // A close while Connected is a normal stop, and a close before the handshake finished is
          // reported as a QuicTimeoutException failure; in any other state neither branch runs.
          val value = myConnectionState.value
          if (value == ConnectionStates.Connected) {
            myConnectionState.set(ConnectionStates.Stopping)
            break
          }
          else if (value == EmptyState) {
            myConnectionState.set(ConnectionFailure(QuicTimeoutException(
              decodeString(1831965390 - (-18787).toChar().code, -1831965390 - -(-26929).toChar().code, stringKey))))
            break
          }
        }

        // process readable streams
        if (LockedProperty.isConnected(myConnectionState)) {
          // Iterator over the ids of streams with pending data; the finally block frees it even if
          // a read throws.
          val iter = Quiche.library.quiche_conn_readable(connection)
          try {
            while (true) {
              // A fresh holder for each step receives the next stream id.
              val stream = LongByReference()
              if (!QuicheCommon.toBoolean(Quiche.library.quiche_stream_iter_next(iter, stream))) break
              // Reads at most 65536 bytes per stream per pass; the return is the byte count, and
              // ok receives the fin flag.
              val done = Quiche.library.quiche_conn_stream_recv(connection, stream.value,
                                                                buffer, QuicheCommon.toNativeSize(buffer.capacity()),
                                                                ok).toLong()
              QuicheCommon.assertQuicheError(decodeString(1831965390 - (-18786).toChar().code, -1831965390 - -(-16924).toChar().code, stringKey), done)

              if (logger.isTraceEnabled) {
                logger.trace(name + decodeString(1831965390 - (-18789).toChar().code, -1831965390 - -(-453).toChar().code, stringKey)
                             + stream.value + " " + done
                             + decodeString(1831965390 - (-18788).toChar().code, -1831965390 - -(-19860).toChar().code, stringKey))
              }
              // Copies only the bytes read, so done = 300 gives a 300-element array, because the
              // next read overwrites buffer.
              receivedQueue.add(Arrays.copyOf(buffer.array(), done.toInt()))

              // process stream close
              if (!QuicheCommon.toBoolean(ok[0])) continue

              // Reached only when the peer finished a stream: the client then closes the whole
              // connection as an application close with error code 0 and no reason, and stops
              // iterating streams.
              logger.info(name + decodeString(1831965390 - (-18799).toChar().code, 1831965390 - (-13661).toChar().code, stringKey))

              val closed = Quiche.library.quiche_conn_close(connection, QuicheCommon.toByte(true), 0, Pointer.NULL, QuicheCommon.toNativeSize(0))
              // A failed close is only logged; the state still moves to Stopping.
              if (closed < 0) {
                val error = QuicheCommon.getQuicheErrorName(closed)
                logger.warn(decodeString(1831965390 - (-18798).toChar().code, -1831965390 - -(-4137).toChar().code, stringKey) + error)
              }

              myConnectionState.set(ConnectionStates.Stopping)
              break
            }
          }
          finally {
            Quiche.library.quiche_stream_iter_free(iter)
          }
        }

        // Queried again because the datagrams and reads above can change the state; sending needs
        // an established connection or early data.
        val result = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
        val inEarlyData = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_in_early_data(connection))
        if (logger.isTraceEnabled) {
          logger.trace(name + decodeString(1831965390 - (-18801).toChar().code, 1831965390 - (-24400).toChar().code, stringKey) + result
                       + decodeString(1831965390 - (-18800).toChar().code, 1831965390 - (-14463).toChar().code, stringKey) + inEarlyData)
        }

        // process sendQueue
        if (result || inEarlyData) {
          while (true) {
            val arr = toSendQueue.poll() ?: break

            // Writes each array to stream id 4 without the fin flag; the return is the accepted
            // byte count, a Done code when nothing fits, or another error.
            val len = Quiche.library.quiche_conn_stream_send(connection, 4, arr, QuicheCommon.toNativeSize(arr.size), QuicheCommon.toByte(false)).toLong()

            // retry appdata on the next tick
            if (QuicheCommon.isQuicheErrDone(len)) {
              if (logger.isTraceEnabled) {
                logger.trace(decodeString(1831965390 - (-18795).toChar().code, 1831834320 + (-567).toChar().code, stringKey) + arr.size + "")
              }
              // Goes back to the front; addToSendQueue also adds a wakeup, so the next poll
              // returns at once and the write is retried on the next pass.
              addToSendQueue(arr)
              break
            }

            QuicheCommon.assertQuicheError(decodeString(1831965390 - (-18794).toChar().code, 1831965390 - (-14059).toChar().code, stringKey), len)
            // quiche cannot accept more than it was offered, so a larger count raises an
            // IOException, which fails the connection.
            if (len > arr.size) {
              throw IOException(decodeString(1831965390 - (-18797).toChar().code, -1831965390 - -(-10076).toChar().code, stringKey) + len
                                + decodeString(1831965390 - (-18796).toChar().code, -1831965390 - -(-12149).toChar().code, stringKey) + arr.size + "")
            }

            // requeue the part that was not sent
            if (len < arr.size) {
              if (logger.isTraceEnabled) {
                logger.trace(name + decodeString(1831965390 - (-18743).toChar().code, 1831965390 - (-22570).toChar().code, stringKey) + len
                             + decodeString(1831965390 - (-18742).toChar().code, -1831834320 + -(-4512).toChar().code, stringKey) + arr.size + "")
              }
              // For a 1000-byte array with len 600, the last 400 bytes go to the front and are
              // polled again right away; the loop stops only when len is 0, so it does not retry
              // the same array without progress.
              addToSendQueue(arr.copyOfRange(len.toInt(), arr.size))
              if (len == 0L) break
            }
          }
        }

        // Flushes every packet quiche has ready, one per quiche_conn_send call, until quiche
        // reports Done.
        while (true) {
          // Resets the position before each packet, so the data starts at offset 0, matching the
          // copyOf below.
          buffer.rewind()

          // debug info
          if (logger.isTraceEnabled) {
            val cap = buffer.capacity()
            logger.trace(name + decodeString(1831965390 - (-18745).toChar().code, 1831965390 - (-11989).toChar().code, stringKey) + cap
                         + decodeString(1831965390 - (-18744).toChar().code, -1831965390 - -(-11482).toChar().code, stringKey) + buffer.printToString())
          }

          // send out initial, handshake and appdata
          val sendInfo = quiche_send_info(memory)
          // quiche fills buffer and the send info in memory and returns the packet length or a
          // negative code; the destination in sendInfo is not read, and packets always go to peer.
          val written = Quiche.library.quiche_conn_send(connection, buffer,
                                                        QuicheCommon.toNativeSize(buffer.capacity()),
                                                        sendInfo).toLong()

          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1831965390 - (-18739).toChar().code, -1831965390 - -(-2209).toChar().code, stringKey) + written
                         + decodeString(1831965390 - (-18738).toChar().code, -1831965390 - -(-5135).toChar().code, stringKey))
          }

          // nothing left to send, wait for the next wakeup
          if (QuicheCommon.isQuicheErrDone(written)) break

          QuicheCommon.assertQuicheError(decodeString(1831965390 - (-18741).toChar().code, -1831965390 - -(-1577).toChar().code, stringKey), written)

          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1831965390 - (-18740).toChar().code, 1831834320 + (-4746).toChar().code, stringKey) + written
                         + decodeString(1831965390 - (-18751).toChar().code, 1831965390 - (-25175).toChar().code, stringKey))
          }

          try {
            if (logger.isTraceEnabled) {
              logger.trace(name + decodeString(1831965390 - (-18750).toChar().code, -1831965390 - -(-25403).toChar().code, stringKey)
                           + written
                           + decodeString(1831965390 - (-18753).toChar().code, 1831834320 + (-1440).toChar().code, stringKey)
                           + localSocket.localAddress.printToString()
                           + decodeString(1831965390 - (-18752).toChar().code, -1831965390 - -(-25817).toChar().code, stringKey)
                           + peer.printToString())
            }

            // Copies only the written bytes, so written = 1200 sends a 1200-byte datagram.
            localSocket.send(buffer.array().copyOf(written.toInt()), peer)
          }
          catch (e: IOException) {
            // A failed datagram send is logged and the loop goes on with the next packet.
            logger.warn(name + decodeString(1831965390 - (-18749).toChar().code, -1831965390 - -(-7286).toChar().code, stringKey) + e.message, e)
          }
        }
      }
      stoppedNormally = true
    }
    catch (retry: InterruptedException) {
      // An interrupt, for example during the blocking poll, ends the thread without setting a
      // failure state.
      logger.info(name + decodeString(1831965390 - (-18759).toChar().code, -1831965390 - -(-6762).toChar().code, stringKey))
    }
    catch (e: Throwable) {
      logger.warn(name + decodeString(1831965390 - (-18761).toChar().code, 1831965390 - (-3779).toChar().code, stringKey) + e.message, e)
      // Any other error, including the length check above, becomes a ConnectionFailure that
      // listeners of the state see.
      myConnectionState.set(ConnectionFailure(e))
    }
    finally {
      // Runs on every exit path, so the native connection is freed once however the loop ends.
      Quiche.library.quiche_conn_free(connection)
      memory.clear()
      logger.info(name + if (stoppedNormally) decodeString(1831965390 - (-18748).toChar().code, 1831965390 - (-25521).toChar().code, stringKey)
                         else decodeString(1831965390 - (-18758).toChar().code, 1831965390 - (-20067).toChar().code, stringKey))
    }
  }

  /**
   * Used for arrays that could not be fully sent, which keeps the byte order on the stream.
   */
  private fun addToSendQueue(arr: ByteArray) {
    // put at the front so it goes out before newer data
    toSendQueue.addFirst(arr)

    // The wakeup makes the worker's next poll return immediately.
    wakeupQueue.add(true)
  }

  companion object {
    // encoded string literals of this class, decoded on first use
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results, indexed like encodedStrings and filled lazily by decodeString.
     */
    private val decodedStrings: Array<String?>

    init {
      // Holds up to 60 entries; count advances once per chunk across both blobs.
      val strings = arrayOfNulls<String>(60)
      var count = 0
      // Each triple gives a blob, the length of its first chunk and a per-blob key; each later
      // chunk length is stored as one char just before that chunk.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 8, 67), Triple("", 33, 91))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // The mask cycles with period 7 over the char's position within the chunk, and each
            // char is XORed with blobKey xor that mask.
            val mask = when (j % 7) { 0 -> 113; 1 -> 88; 2 -> 8; 3 -> 56; 4 -> 89; 5 -> 68; else -> 100 }
            chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          // This char is a length, not data, so position then moves past it.
          length = blob[position].code
          position++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(60)
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Mixes id and key with a fixed constant and keeps the low 16 bits; the result must fall
      // inside the 60 slots.
      val index = (id xor key xor 0xffff95ce.toInt()) and 0xffff
      // Cached results return at once, so each slot is normally decoded only once; two threads may
      // both decode the same slot and store equal strings.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char selects a shift from this table; a low byte of 255
      // falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 66; 1 -> 89; 2 -> 85; 3 -> 171; 4 -> 185; 5 -> 175; 6 -> 191; 7 -> 149
        8 -> 100; 9 -> 151; 10 -> 226; 11 -> 240; 12 -> 179; 13 -> 214; 14 -> 61; 15 -> 148
        16 -> 131; 17 -> 250; 18 -> 98; 19 -> 103; 20 -> 43; 21 -> 231; 22 -> 161; 23 -> 172
        24 -> 196; 25 -> 223; 26 -> 233; 27 -> 138; 28 -> 224; 29 -> 255; 30 -> 232; 31 -> 249
        32 -> 168; 33 -> 80; 34 -> 164; 35 -> 84; 36 -> 113; 37 -> 69; 38 -> 209; 39 -> 140
        40 -> 19; 41 -> 225; 42 -> 18; 43 -> 207; 44 -> 115; 45 -> 10; 46 -> 186; 47 -> 158
        48 -> 104; 49 -> 197; 50 -> 17; 51 -> 32; 52 -> 91; 53 -> 72; 54 -> 176; 55 -> 36
        56 -> 198; 57 -> 106; 58 -> 49; 59 -> 21; 60 -> 22; 61 -> 157; 62 -> 162; 63 -> 37
        64 -> 119; 65 -> 137; 66 -> 189; 67 -> 35; 68 -> 192; 69 -> 16; 70 -> 117; 71 -> 199
        72 -> 118; 73 -> 54; 74 -> 165; 75 -> 76; 76 -> 109; 77 -> 153; 78 -> 24; 79 -> 146
        80 -> 253; 81 -> 65; 82 -> 114; 83 -> 229; 84 -> 227; 85 -> 45; 86 -> 39; 87 -> 203
        88 -> 123; 89 -> 81; 90 -> 155; 91 -> 51; 92 -> 48; 93 -> 160; 94 -> 26; 95 -> 111
        96 -> 243; 97 -> 2; 98 -> 167; 99 -> 44; 100 -> 63; 101 -> 206; 102 -> 82; 103 -> 184
        104 -> 46; 105 -> 234; 106 -> 130; 107 -> 120; 108 -> 71; 109 -> 163; 110 -> 204; 111 -> 190
        112 -> 236; 113 -> 213; 114 -> 86; 115 -> 108; 116 -> 252; 117 -> 147; 118 -> 97; 119 -> 251
        120 -> 5; 121 -> 159; 122 -> 41; 123 -> 50; 124 -> 244; 125 -> 79; 126 -> 101; 127 -> 6
        128 -> 59; 129 -> 242; 130 -> 95; 131 -> 141; 132 -> 14; 133 -> 144; 134 -> 107; 135 -> 105
        136 -> 3; 137 -> 181; 138 -> 124; 139 -> 139; 140 -> 154; 141 -> 205; 142 -> 246; 143 -> 96
        144 -> 13; 145 -> 169; 146 -> 57; 147 -> 56; 148 -> 202; 149 -> 126; 150 -> 208; 151 -> 210
        152 -> 200; 153 -> 92; 154 -> 219; 155 -> 220; 156 -> 42; 157 -> 216; 158 -> 254; 159 -> 152
        160 -> 30; 161 -> 15; 162 -> 68; 163 -> 74; 164 -> 12; 165 -> 133; 166 -> 4; 167 -> 11
        168 -> 29; 169 -> 122; 170 -> 128; 171 -> 53; 172 -> 77; 173 -> 27; 174 -> 188; 175 -> 64
        176 -> 247; 177 -> 33; 178 -> 99; 179 -> 34; 180 -> 238; 181 -> 47; 182 -> 93; 183 -> 116
        184 -> 218; 185 -> 62; 186 -> 129; 187 -> 239; 188 -> 67; 189 -> 73; 190 -> 7; 191 -> 201
        192 -> 125; 193 -> 211; 194 -> 245; 195 -> 127; 196 -> 193; 197 -> 25; 198 -> 222; 199 -> 90
        200 -> 1; 201 -> 121; 202 -> 38; 203 -> 174; 204 -> 237; 205 -> 194; 206 -> 166; 207 -> 195
        208 -> 135; 209 -> 102; 210 -> 55; 211 -> 110; 212 -> 170; 213 -> 235; 214 -> 143; 215 -> 187
        216 -> 8; 217 -> 180; 218 -> 78; 219 -> 0; 220 -> 23; 221 -> 60; 222 -> 150; 223 -> 248
        224 -> 183; 225 -> 87; 226 -> 52; 227 -> 145; 228 -> 173; 229 -> 83; 230 -> 94; 231 -> 136
        232 -> 182; 233 -> 177; 234 -> 20; 235 -> 142; 236 -> 241; 237 -> 212; 238 -> 134; 239 -> 228
        240 -> 217; 241 -> 230; 242 -> 221; 243 -> 156; 244 -> 70; 245 -> 9; 246 -> 132; 247 -> 215
        248 -> 28; 249 -> 75; 250 -> 58; 251 -> 88; 252 -> 178; 253 -> 31; 254 -> 112
        else -> 40
      }
      // The low byte of seed xor key starts the key for even positions and the next byte the key
      // for odd positions, each reduced by the shift modulo 256; a low byte of 10 with a shift of
      // 30 gives -20, wrapped to 236.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Two interleaved keystreams: each decoded char feeds its own key, so the chars must be
      // decoded in order.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded char; a key of 1 rotates to
          // 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached before returning, so later calls with the same index skip the work.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
