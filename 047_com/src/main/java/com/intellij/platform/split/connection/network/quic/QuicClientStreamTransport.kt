/*
 * Runs the client side of one QUIC connection to a single peer on a dedicated daemon thread,
 * exposing it as queues of byte arrays. Socket callbacks push datagrams from the peer into an
 * inbound queue and signal a wakeup queue. The thread then feeds those datagrams to quiche, moves
 * readable stream data into the received queue and writes queued outgoing bytes to a fixed stream.
 * It then flushes every packet quiche produces back through the socket. Connection progress is
 * published through a reactive state that goes from empty to connected, closed or failed. Lifetime
 * termination joins the thread and forces the closed state.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.counter.ClosedState
import com.intellij.platform.split.connection.counter.ConnectedState
import com.intellij.platform.split.connection.counter.EmptyValue
import com.intellij.platform.split.connection.counter.FailedState
import com.intellij.platform.split.connection.counter.ReactiveProperty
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
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

internal class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {

  /**
   * Log prefix for every message of this transport, made of a decoded text plus the peer address.
   */
  private val name: String = decodeString(-1219133041, 1219106275, 29200263539322L.toInt()) + peer

  /**
   * Native quiche connection handle; only the QUIC thread uses it after construction, and its
   * finally block frees it, so it is invalid once that thread ends.
   */
  private val connection: PointerByReference
  /**
   * Starts as EmptyValue until the handshake completes; the QUIC thread is the only writer apart
   * from the termination handler.
   */
  private val myConnectionState: ReactiveProperty = ReactiveProperty()

  /**
   * Hand-off from socket callback threads to the QUIC thread; each entry pairs the sender with the
   * raw datagram.
   */
  private val socketReceivedDatagrams: LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>> = LinkedBlockingQueue()

  private val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  private val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Any element wakes the QUIC thread from its timed poll; the Boolean values themselves are never
   * read.
   */
  private val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  /**
   * Native address structs are built once and reused for every receive info and for the connect
   * call.
   */
  private val localSockAddress: SockAddrI
  private val peerSockAddr: SockAddrI

  override fun getName(): String = name

  init {
    val seed = 29200263539322L.toInt()

    // Requires the socket to be bound already; a null local address throws here, before any thread
    // is started.
    localSockAddress = localSocket.localAddress!!.quicheSockAddr
    peerSockAddr = peer.quicheSockAddr

    myConnectionState.adviseWithPrev(lifetime) { previous, current ->
      logger.info(describeStateChange(previous.asNullable, current))
    }

    // Only datagrams from the configured peer are queued, which is why the receive info later
    // always names peerSockAddr as the source.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decodeString(-833643414, 833646304, 130828165183404L.toInt()) + peer.printToString() +
                     decodeString(-833643413, -833633750, 130828165183404L.toInt()) + datagramBytes.size)
      }
      socketReceivedDatagrams.add(peer to datagramBytes)
      wakeupQueue.add(true)
    }

    // Datagrams from any other address are traced and otherwise dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagramBytes ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decodeString(-1825786475, 1825794856, 117723227807327L.toInt()) + address.printToString() +
                     decodeString(-1825786472, -1825772583, 117723227807327L.toInt()) + datagramBytes.size)
      }
    }

    // Pre-signals the wakeup queue so the first loop pass runs at once instead of waiting out the
    // initial timeout.
    wakeupQueue.add(true)

    // The connection must exist before the thread starts, because quicThread reads it on its first
    // pass.
    connection = quicConnection()

    if (logger.isTraceEnabled) {
      logger.trace(name + decodeString(-1219133044, -1219126364, seed))
    }

    val quicThreadRunner = thread(isDaemon = true, name = decodeString(-1219133043, -1219101127, seed) + peer, priority = 10) {
      quicThread()
    }

    // Joins the thread before publishing ClosedState, so the handle is freed before observers see
    // the close.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace(name + decodeString(45577698, -45560882, 49027097239081L.toInt()))
      }
      ThreadUtil.gracefullyJoinThread(quicThreadRunner)
      myConnectionState.setIfChanged(ClosedState)
    }
  }

  override fun getReceivedQueue(): BlockingDeque<ByteArray> = receivedQueue

  override fun getToSendQueue(): BlockingDeque<ByteArray> = toSendQueue

  override fun getWakeupQueue(): BlockingDeque<Boolean> = wakeupQueue

  override fun getConnected(): ReactiveProperty = myConnectionState

  /**
   * Creates the client connection with a random 16-byte source connection ID and a config carrying
   * the idle timeout and two protocol names; hostName goes to quiche_connect as the server name.
   */
  private fun quicConnection(): PointerByReference {
    val seed = 133228672663058L.toInt()
    val scid = Random.nextBytes(16)
    val config = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(decodeString(-1212852758, -1212854000, seed), decodeString(-1212852757, 1212860130, seed))
    }

    val connection = Quiche.INSTANCE.library.quiche_connect(
      hostName, scid, NativeSize(scid.size.toLong()),
      localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
      peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize, config.pointer
    )

    return connection
  }

  /**
   * Event loop that owns the connection: wait, ingest datagrams, run timers, update state, read
   * streams, write streams, flush packets, and repeat while the state is open. It frees the handle
   * on every exit path.
   */
  private fun quicThread() {
    val seed = 1223208588794L.toInt()
    // Native backing for the send-info struct, allocated once and reused for every
    // quiche_conn_send call.
    val socketDatas = Memory(512)
    // a regular end of the loop is reported with its own message
    var loopFinished = false
    try {

      val datagramBuffer = ByteBuffer.allocate(65536)
      val finBuffer = ByteBuffer.allocate(1)
      // The receive and send steps share one 64 KiB buffer; this is sound because each step copies
      // out what it needs before the next one writes.
      val sendBuffer = datagramBuffer

      logger.info(name + decodeString(-857096703, 857101183, seed))

      while (ReactiveProperty.isOpen(myConnectionState)) {

        logger.trace {
          name + decodeString(-857096698, 857098982, seed) + Quiche.INSTANCE.library.quiche_conn_timeout_as_millis(connection) +
          decodeString(-857096697, -857097027, seed)
        }

        // quiche's next timer deadline sets how long to sleep; a negative value falls back to a
        // one-second wait.
        var timeoutNs = Quiche.INSTANCE.library.quiche_conn_timeout_as_nanos(connection)
        if (timeoutNs < 0) {
          timeoutNs = 1000_000_000
        }

        // Returns early on any wakeup signal (new datagram, re-queued send data); the result is
        // ignored because each pass rechecks all sources anyway.
        wakeupQueue.poll(timeoutNs, TimeUnit.NANOSECONDS)

        // Checked after the sleep so that termination during the wait exits without touching the
        // connection again.
        if (lifetime.isNotAlive || !ReactiveProperty.isOpen(myConnectionState)) {
          logger.info(name + decodeString(-857096700, 857112562, seed) + myConnectionState.value +
                      decodeString(-857096699, -857094834, seed) + lifetime.isAlive)
          break
        }

        // Drains every queued datagram into quiche before timers and state are evaluated, so one
        // pass handles a whole burst.
        while (true) {
          val packet = socketReceivedDatagrams.poll() ?: break

          logger.trace {
            val size = QuicheCommon.INSTANCE.toNativeSize(packet.second.size)
            name + decodeString(-857096678, 857089192, seed) + packet.first.printToString() +
            decodeString(-857096677, -857094740, seed) + size
          }

          val recvInfo = quiche_recv_info(
            peerSockAddr.quicheSockAddr,
            peerSockAddr.size(),
            localSockAddress.quicheSockAddr,
            localSockAddress.size()
          )

          val receivedBytes = Quiche.INSTANCE.library.quiche_conn_recv(
            connection,
            ByteBuffer.wrap(packet.second),
            QuicheCommon.INSTANCE.toNativeSize(packet.second.size),
            recvInfo
          ).toLong()

          // A negative receive result raises through assertQuicheError and ends the loop via the
          // Throwable handler with FailedState.
          QuicheCommon.INSTANCE.assertQuicheError(decodeString(-857096680, -857080951, seed), receivedBytes)
        }

        // Runs on each pass so that expired loss-detection and idle timers take effect even when
        // no datagram arrived.
        Quiche.INSTANCE.library.quiche_conn_on_timeout(connection)

        // Only the EmptyValue state is promoted; once connected, later passes skip this check.
        if (myConnectionState.value == EmptyValue) {
          val established = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_conn_is_established(connection))
          logger.trace { name + decodeString(-857096679, 857087985, seed) + established }
          if (established) {
            myConnectionState.set(ConnectedState)
          }
        }

        // A closed connection ends the loop: from connected it is a normal ClosedState, while from
        // EmptyValue the handshake never completed and is reported as a timeout failure.
        if (QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_conn_is_closed(connection))) {
          val state = myConnectionState.value
          if (state == ConnectedState) {
            myConnectionState.set(ClosedState)
            break
          }
          if (state == EmptyValue) {
            myConnectionState.set(FailedState(QuicTimeoutException(decodeString(-857096674, 857088042, seed))))
            break
          }
        }

        if (ReactiveProperty.isConnected(myConnectionState)) {
          // The readable-stream iterator is native memory and is released in the finally block
          // even when an assert throws mid-iteration.
          val readableIter = Quiche.INSTANCE.library.quiche_conn_readable(connection)
          try {
            val streamId = LongByReference()
            while (QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_stream_iter_next(readableIter, streamId))) {
              val receivedBytes = Quiche.INSTANCE.library.quiche_conn_stream_recv(connection,
                                                                                  streamId.value,
                                                                                  datagramBuffer,
                                                                                  QuicheCommon.INSTANCE.toNativeSize(datagramBuffer.capacity()),
                                                                                  finBuffer
              ).toLong()
              QuicheCommon.INSTANCE.assertQuicheError(decodeString(-857096673, -857080588, seed), receivedBytes)
              logger.trace {
                name + decodeString(-857096676, 857110588, seed) + streamId.value + " " + receivedBytes +
                decodeString(-857096675, -857080121, seed)
              }

              // A copy is queued because datagramBuffer is overwritten by the next read and by the
              // packet flush below.
              receivedQueue.add(datagramBuffer.array().copyOf(receivedBytes.toInt()))

              // quiche writes the fin flag into finBuffer; a finished stream closes the whole
              // connection with application error code 0 and no reason.
              val isFinished = QuicheCommon.INSTANCE.toBoolean(finBuffer.get(0))
              if (isFinished) {
                logger.info(name + decodeString(-857096686, 857093896, seed))

                val closeResult = Quiche.INSTANCE.library.quiche_conn_close(
                  connection,
                  QuicheCommon.INSTANCE.toByte(true),
                  0,
                  Pointer.NULL,
                  QuicheCommon.INSTANCE.toNativeSize(0)
                )
                if (closeResult < 0) {
                  logger.warn(decodeString(-857096685, 857111972, seed) + QuicheCommon.INSTANCE.getQuicheErrorName(closeResult))
                }

                myConnectionState.set(ClosedState)
                // Leaves only the stream iteration; the pass continues into the flush below, which
                // sends the close frame before the loop condition sees ClosedState.
                break
              }
            }
          }
          finally {
            Quiche.INSTANCE.library.quiche_stream_iter_free(readableIter)
          }
        }

        val isEstablished = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_conn_is_established(connection))
        val isEarlyData = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_conn_is_in_early_data(connection))

        logger.trace {
          name + decodeString(-857096688, 857090000, seed) + isEstablished + decodeString(-857096687, 857086025, seed) + isEarlyData
        }

        // Writing is allowed once established or during early data; otherwise bytes stay queued
        // for a later pass.
        if (isEstablished || isEarlyData) {
          while (true) {
            val bytes = toSendQueue.poll() ?: break
            // All outgoing bytes go to stream 4 without fin, so the stream stays open for further
            // writes.
            val sendResult = Quiche.INSTANCE.library.quiche_conn_stream_send(connection,
                                                                             4,
                                                                             bytes,
                                                                             QuicheCommon.INSTANCE.toNativeSize(bytes.size),
                                                                             QuicheCommon.INSTANCE.toByte(false)).toLong()
            // Done means no capacity now; the whole array goes back to the head of the queue so
            // order is kept.
            if (QuicheCommon.INSTANCE.isQuicheErrDone(sendResult)) {
              logger.trace { decodeString(-857096682, 857096343, seed) + bytes.size }
              addToSendQueue(bytes)
              break
            }

            QuicheCommon.INSTANCE.assertQuicheError(decodeString(-857096681, 857098709, seed), sendResult)
            // Partial write: with 1000 bytes and sendResult 600, the 400 remaining bytes are
            // pushed to the head and polled next; a result of 0 stops the pass to avoid spinning.
            if (sendResult < bytes.size) {
              logger.trace {
                name + decodeString(-857096662, -857111738, seed) + sendResult + decodeString(-857096661, 857091414, seed) + bytes.size
              }
              addToSendQueue(bytes.copyOfRange(sendResult.toInt(), bytes.size))
              if (sendResult == 0L) {
                break
              }
            }
            else if (sendResult > bytes.size) {
              // quiche reporting more bytes accepted than offered is treated as a fatal
              // inconsistency.
              throw IOException(decodeString(-857096684, 857096143, seed) + sendResult + decodeString(-857096683, 857092719, seed) + bytes.size)
            }
          }
        }

        // Each call yields at most one packet; looping until Done flushes everything quiche has
        // pending, including ACKs and close frames.
        while (true) {
          // Resets the position so quiche writes from the start of the shared buffer each time.
          sendBuffer.rewind()
          logger.trace {
            name + decodeString(-857096664, 857082749, seed) + sendBuffer.capacity() +
            decodeString(-857096663, -857087858, seed) + sendBuffer.printToString()
          }

          val send_info = quiche_send_info(socketDatas)

          val sent = Quiche.INSTANCE.library.quiche_conn_send(connection, sendBuffer, QuicheCommon.INSTANCE.toNativeSize(sendBuffer.capacity()), send_info).toLong()
          logger.trace {
            name + decodeString(-857096658, 857094606, seed) + sent + decodeString(-857096657, -857100949, seed)
          }

          if (QuicheCommon.INSTANCE.isQuicheErrDone(sent)) {
            break
          }

          QuicheCommon.INSTANCE.assertQuicheError(decodeString(-857096660, 857101963, seed), sent)
          logger.trace { name + decodeString(-857096659, 857085244, seed) + sent + decodeString(-857096670, 857110734, seed) }
          try {
            logger.trace {
              name + decodeString(-857096669, -857096662, seed) + sent + decodeString(-857096672, -857087821, seed) +
              localSocket.localAddress.printToString() + decodeString(-857096671, 857090319, seed) + peer.printToString()
            }
            // Sends only the first `sent` bytes, always to the configured peer, ignoring any
            // destination in send_info.
            localSocket.send(sendBuffer.array().copyOf(sent.toInt()), peer)
          }
          catch (ex: IOException) {
            // A socket send failure is logged and the flush continues; recovering the lost packet
            // is left to quiche's retransmission.
            logger.warn(name + decodeString(-857096668, -857081799, seed) + ex.message, ex)
          }
        }
      }
      // Reached only when the loop ends by break or by its condition, so the finally block can
      // tell a regular end from an exception.
      loopFinished = true
    }
    catch (ex: InterruptedException) {
      logger.info(name + decodeString(-857096646, 857084840, seed))
    }
    catch (ex: Throwable) {
      logger.warn(name + decodeString(-857096648, -857079955, seed) + ex.message, ex)
      // Any other error, including quiche asserts and the IOException above, becomes FailedState
      // carrying the cause.
      myConnectionState.set(FailedState(ex))
    }
    finally {
      Quiche.INSTANCE.library.quiche_conn_free(connection)
      // Zeroes the reused send-info memory after the connection is freed.
      socketDatas.clear()

      logger.info(name + (if (loopFinished) decodeString(-857096667, -857089050, seed) else decodeString(-857096645, 857090158, seed)))
    }
  }

  /**
   * Pushes to the head so re-queued remainders are sent before newer data, and signals the wakeup
   * queue so the next poll returns immediately.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  // Strings of this class are stored encoded and decoded on first use
  private companion object {
    /**
     * Seven masks applied in rotation by character index modulo 7 while building the encoded
     * table.
     */
    private val charMasks = intArrayOf(90, 98, 14, 10, 77, 63, 19)

    /**
     * Indexed by the low byte of each encoded string's first character, hence 256 entries; the
     * value is subtracted from both decoding keys.
     */
    private val keyOffsets = intArrayOf(
      120, 61, 169, 122, 153, 115, 208, 205, 243, 145, 178, 119, 195, 31, 218, 237,
      6, 37, 127, 179, 55, 23, 176, 10, 192, 181, 54, 89, 244, 219, 229, 214,
      142, 186, 8, 188, 78, 1, 114, 161, 215, 49, 27, 193, 95, 132, 137, 222,
      191, 173, 77, 57, 15, 60, 242, 93, 238, 83, 62, 135, 38, 32, 46, 171,
      233, 82, 118, 252, 41, 194, 158, 98, 180, 150, 227, 121, 197, 134, 69, 53,
      206, 117, 144, 42, 221, 97, 80, 167, 107, 26, 216, 236, 143, 73, 47, 63,
      84, 101, 22, 59, 51, 76, 231, 239, 14, 79, 45, 207, 33, 185, 4, 250,
      131, 35, 19, 25, 11, 226, 224, 200, 182, 165, 108, 44, 112, 125, 87, 21,
      20, 81, 126, 40, 34, 72, 223, 241, 48, 102, 146, 17, 12, 148, 103, 154,
      147, 105, 106, 7, 65, 91, 152, 74, 13, 39, 66, 255, 190, 111, 110, 130,
      138, 128, 104, 228, 99, 246, 18, 5, 52, 189, 70, 159, 204, 209, 234, 175,
      90, 253, 157, 151, 85, 50, 177, 29, 240, 187, 113, 30, 86, 213, 109, 235,
      166, 163, 88, 196, 220, 16, 248, 129, 64, 155, 116, 136, 58, 36, 170, 92,
      24, 67, 96, 2, 160, 56, 245, 199, 123, 202, 230, 249, 172, 251, 183, 43,
      210, 254, 198, 247, 149, 9, 3, 184, 225, 141, 94, 232, 68, 211, 168, 100,
      140, 75, 71, 28, 217, 201, 156, 203, 133, 139, 124, 174, 164, 162, 0, 212
    )

    /**
     * Holds the 60 encoded entries, each reached through a slot number computed by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache in parallel with encodedStrings; a slot is filled on its first decode and
     * returned directly afterwards.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills the 60 encoded slots by walking two data strings; each segment's length is read from
     * the character just before it, and its characters are XORed with the pass key and the
     * rotating mask.
     */
    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = '\b'.code
      var offset = -1
      var key = 59
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor charMasks[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < dataLength) {
          segmentLength = data[offset].code
          continue
        }
        // The second pass switches to its own data, initial length and key; after that pass the
        // walk stops.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = '!'.code
        offset = -1
        key = 32
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(60)
    }

    /**
     * Every call site passes two per-string numbers plus a seed; the seed is XORed out of both, so
     * one string's slot and keys depend on all three values together.
     */
    private fun decodeString(slotBits: Int, keyBits: Int, seed: Int): String {
      // The masked result must fall within the 60 filled slots, otherwise the array access or the
      // !! below throws.
      val slot = (slotBits xor seed xor 0x6bf0) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        // Key bytes wrap into 0..255: a low byte of 10 with an offset of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from the second byte of the mixed value, so even and odd
        // characters are decoded with independent key streams.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // Each key evolves by rotating right by 3 within 8 bits and XORing the decoded
            // character, so a key of 0x81 becomes 0x30 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so repeated calls for the same slot return the identical String
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
