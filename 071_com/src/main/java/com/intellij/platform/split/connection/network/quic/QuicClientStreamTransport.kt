/*
 * Runs the client side of a QUIC connection to one peer over a shared datagram socket. A single
 * daemon thread drives the native quiche connection. Datagrams from the peer reach the thread
 * through a socket callback and a private queue. The thread feeds them to quiche, copies readable
 * stream data into receivedQueue, writes toSendQueue chunks to stream 4 and sends quiche's
 * outgoing packets back through the socket. Producers wake the thread through wakeupQueue;
 * otherwise it sleeps until quiche's next timer. Progress is published through one
 * ThreadSafeProperty. Log and protocol strings come from a table in the companion object that is
 * decoded on demand.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.crypto.ActiveMarker
import com.intellij.platform.split.connection.crypto.ConnectionEstablishedMarker
import com.intellij.platform.split.connection.crypto.EmptyMarker
import com.intellij.platform.split.connection.crypto.IdleMarker
import com.intellij.platform.split.connection.crypto.ThreadSafeProperty
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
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
import kotlin.Pair
import kotlin.concurrent.thread
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds

private val logger = Logger.getInstance(QuicClientStreamTransport::class.java)

/**
 * Binds one quiche connection to one peer address. hostName goes to quiche_connect as the server
 * name, and idleTimeout goes into the quiche configuration. Everything the instance owns ends with
 * lifetime.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {
  // Used as the prefix of every log line below, so each connection's messages carry its peer
  // address.
  override val name: String = decodeString(-113506620 - 5108, 113506620 + 25409, 65558494325936L.toInt()) + peer
  // Holds the single connection state. The quic thread writes it as the handshake and streams
  // progress, the termination handler writes it once more, and outside readers see it through
  // connected.
  private val myConnectionState = ThreadSafeProperty()

  // Filled by the socket callback and drained only by the quic thread. The address half is always
  // peer, because only peer-addressed packets are added.
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  // Each element is a fresh copy of what one quiche_conn_stream_recv call returned, so one element
  // is at most 65536 bytes. Stream IDs are not kept.
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  // Chunks queued here are written to stream 4 in order. A chunk that quiche does not fully accept
  // goes back to the front, so its tail still leaves before later chunks.
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  // Its values carry no meaning; each element only cuts the thread's timed poll short. The thread
  // removes one element per pass, so piled-up signals just cause extra passes.
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  // The !! throws during construction if the socket has no local address yet, so the socket must
  // already be bound.
  private val localSockAddress = localSocket.localAddress!!.quicheSockAddr
  private val peerSockAddr = peer.quicheSockAddr

  override val connected: ThreadSafeProperty
    get() = myConnectionState

  init {
    // Logs every state change with its previous value; asNullable covers the first notification,
    // which may have no previous value.
    myConnectionState.adviseWithPrev(lifetime) { previous, current -> logger.info(transitionMessage(previous.asNullable, current)) }
    // Only packets from the configured peer are queued. Each one also signals wakeupQueue, so the
    // thread handles it before quiche's timer would fire.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
      if (logger.isTraceEnabled) {
        logger.trace("" + name + decodeString(-381675840 - 7334, -381675840 - 16518, 77881023669321L.toInt()) + peer.printToString() + decodeString(-381675840 - 7333, 381675840 + 13421, 77881023669321L.toInt()) + datagramBytes.size)
      }
      socketReceivedDatagrams.add(peer to datagramBytes)
      wakeupQueue.add(true)
    }
    // Packets from any other address are traced when tracing is on and then dropped; they never
    // reach quiche.
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagramBytes ->
      if (logger.isTraceEnabled) {
        logger.trace("" + name + decodeString(106559910 - 52912, 106559910 - 36427, 13245572641961L.toInt()) + address.printToString() + decodeString(106559910 - 52907, -106559910 + 50931, 13245572641961L.toInt()) + datagramBytes.size)
      }
    }
    // This queued signal makes the thread's first poll return at once, so the first pass lets
    // quiche produce its first packets without waiting for a timer.
    wakeupQueue.add(true)
  }

  // Kotlin runs property initializers and init blocks in declaration order. The socket callbacks
  // above are registered before this handle exists, which works because they touch only the
  // queues. The thread below starts only after the handle is assigned.
  private val connection: PointerByReference = quicConnection()

  init {
    if (logger.isTraceEnabled) {
      logger.trace("" + name + decodeString(-113506620 - 5105, -113506620 - 30418, 65558494325936L.toInt()))
    }
    // A daemon thread at priority 10 does not keep the JVM alive. It owns the connection handle:
    // every quiche call on it and the final free happen on this thread.
    val thread = thread(isDaemon = true,
                        name = decodeString(-113506620 - 5106, -113506620 - 6221, 65558494325936L.toInt()) + peer,
                        priority = 10) {
      quicThread()
    }
    // Termination adds nothing to wakeupQueue, so the thread notices the dead lifetime at its next
    // wakeup or timer expiry. After the join, ActiveMarker is offered through trySet.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace("" + name + decodeString(-716559690 + 21030, 716559690 - 17809, 33024720085634L.toInt()))
      }
      ThreadUtil.gracefullyJoinThread(thread)
      myConnectionState.trySet(ActiveMarker)
    }
  }

  // Builds the native connection. It picks a random 16-byte destination connection ID and applies
  // the shared option set with idleTimeout. It offers two application protocol names, then passes
  // both socket addresses and the config pointer to quiche_connect and returns its handle
  // unchanged.
  private fun quicConnection(): PointerByReference {
    // Shared key for both decodeString calls in this method.
    val stringKey = 37451558450450L.toInt()
    val destinationConnectionId = Random.nextBytes(16)
    val quicheConfig = QuicheConfig()

    quicheConfig.setCommonSensibleOptions(idleTimeout)
    val applicationProtocols = arrayOf(
      decodeString(556392150 - 13143, -556392150 + 13204, stringKey),
      decodeString(556392150 - 13144, 556392150 - 3153, stringKey),
    )
    quicheConfig.setSupportedProtocols(applicationProtocols)
    val connection = Quiche.library.quiche_connect(
      hostName,
      destinationConnectionId,
      NativeSize(destinationConnectionId.size.toLong()),
      localSockAddress.quicheSockAddr,
      localSockAddress.nativeSize,
      peerSockAddr.quicheSockAddr,
      peerSockAddr.nativeSize,
      quicheConfig.pointer
    )
    return connection
  }

  // Event loop of the connection thread. Each pass: wait for a wakeup or quiche's timer. Feed in
  // queued datagrams, run timer handling and update the state from handshake and close status.
  // Read readable streams into receivedQueue, write queued chunks to stream 4, then flush every
  // packet quiche has ready. Whatever ends the loop, the finally block frees the connection.
  private fun quicThread() {
    val stringKey = 21520378954914L.toInt()
    // Native block used as backing memory for the quiche_send_info passed to every
    // quiche_conn_send call. Its contents are not read back here.
    val sendInfo = Memory(512L)
    try {
      // One buffer serves both stream reads and packet writes. Both uses happen on this thread one
      // after another, and each result is copied out before the buffer is used again.
      val transferBuffer = ByteBuffer.allocate(65536)
      val streamIterFinReceiver = ByteBuffer.allocate(1) // used as a boolean
      logger.info("" + name + decodeString(1702206090 - 49086, -1702075020 - 61809, stringKey))
      // The exit condition is checked here and again after the wait, so a state change made while
      // sleeping is seen before more quiche calls.
      while (ThreadSafeProperty.isRunning(myConnectionState)) {
        if (logger.isTraceEnabled) {
          val timeoutMillis = Quiche.library.quiche_conn_timeout_as_millis(connection)
          logger.trace("" + name + decodeString(1702206090 - 49087, 1702206090 - 58845, stringKey) + timeoutMillis + decodeString(1702206090 - 49088, -1702206090 + 65182, stringKey))
        }
        // quiche reports how long until its next timer. A negative value, such as an unsigned "no
        // timer" maximum read as a signed long, becomes 1 second. For example, -1 makes the poll
        // wait up to 1,000,000,000 ns.
        var timeoutNanos = Quiche.library.quiche_conn_timeout_as_nanos(connection)
        if (timeoutNanos < 0) timeoutNanos = 1.seconds.inWholeNanoseconds
        // Returns early on any wakeup signal. The element itself is thrown away, and a plain
        // timeout runs the pass the same way.
        wakeupQueue.poll(timeoutNanos, TimeUnit.NANOSECONDS)
        if (lifetime.isNotAlive || !ThreadSafeProperty.isRunning(myConnectionState)) {
          logger.info(name + decodeString(1702206090 - 49089, 1702075020 + 65083, stringKey) + myConnectionState.value + decodeString(1702206090 - 49090, -1702075020 - 60637, stringKey) + lifetime.isAlive)
          break
        }

        // Drains every datagram queued so far before any other step, so quiche sees all input
        // before it decides what to send.
        while (true) {
          val datagram = socketReceivedDatagrams.poll() ?: break
          if (logger.isTraceEnabled) {
            logger.trace("" + name + decodeString(1702206090 - 49075, -1702206090 + 60135, stringKey) + datagram.first.printToString() + decodeString(1702206090 - 49076, 1702075020 + 64278, stringKey) + QuicheCommon.toNativeSize(
              datagram.second.size))
          }
          // Describes each packet as going from peer to the local address. This matches the queue,
          // which only ever holds peer packets.
          val recvInfo = quiche_recv_info(
            peerSockAddr.quicheSockAddr,
            peerSockAddr.size(),
            localSockAddress.quicheSockAddr,
            localSockAddress.size(),
          )

          // A negative result is an error code and goes to assertQuicheError. If that throws, the
          // outer catch records the failure as an IdleMarker.
          val readBufferSizeOrError = Quiche.library.quiche_conn_recv(connection,
                                                                     ByteBuffer.wrap(datagram.second),
                                                                     QuicheCommon.toNativeSize(datagram.second.size),
                                                                     recvInfo).toLong()
          QuicheCommon.assertQuicheError(decodeString(1702206090 - 49077, 1702206090 - 57964, stringKey), readBufferSizeOrError)
        }

        // Called on every pass, including passes started by a wakeup before the timer was due.
        Quiche.library.quiche_conn_on_timeout(connection)

        // leave the initial state once the handshake has completed
        if (myConnectionState.value == EmptyMarker) {
          // Checked only while the state is still EmptyMarker, so ConnectionEstablishedMarker is
          // set at most once by this branch.
          val nowEstablished = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1702206090 - 49078, 1702206090 - 40075, stringKey) + nowEstablished)
          }
          if (nowEstablished) {
            myConnectionState.set(ConnectionEstablishedMarker)
          }
        }

        // A closed connection ends the loop from the two early states. After an established
        // handshake it becomes ActiveMarker. Before the handshake it becomes an IdleMarker holding
        // a QuicTimeoutException. In any other state the pass goes on, and the loop condition
        // decides.
        val isClosed = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_closed(connection))
        if (isClosed) {
          val state = myConnectionState.value
          if (state == ConnectionEstablishedMarker) {
            myConnectionState.set(ActiveMarker)
            break
          }
          else if (state == EmptyMarker) {
            // closed before the handshake completed
            myConnectionState.set(IdleMarker(QuicTimeoutException(decodeString(1702206090 - 49079, 1702206090 - 44032, stringKey))))
            break
          }
        }

        // Stream data is read only when the state counts as connected under
        // ThreadSafeProperty.isConnected.
        if (ThreadSafeProperty.isConnected(myConnectionState)) {
          // quiche allocates a readable-stream iterator; the finally block frees it even when a
          // read throws.
          val readableIter = Quiche.library.quiche_conn_readable(connection)
          try {
            whileLoop@ while (true) {
              val readStreamID = LongByReference()
              if (!QuicheCommon.toBoolean(Quiche.library.quiche_stream_iter_next(readableIter, readStreamID))) {
                break@whileLoop
              }

              // Reads up to 65536 bytes from the current stream into transferBuffer. quiche writes
              // that stream's fin flag into streamIterFinReceiver.
              val currentReadBufferSizeOrError = Quiche.library.quiche_conn_stream_recv(
                connection,
                readStreamID.value,
                transferBuffer,
                QuicheCommon.toNativeSize(transferBuffer.capacity()),
                streamIterFinReceiver
              ).toLong()
              QuicheCommon.assertQuicheError(decodeString(1702206090 - 49080, 1702206090 - 44390, stringKey), currentReadBufferSizeOrError)

              if (logger.isTraceEnabled) {
                logger.trace("" + name + decodeString(1702206090 - 49081, 1702206090 - 56299, stringKey) + readStreamID.value + " " + currentReadBufferSizeOrError + decodeString(1702206090 - 49082, 1702206090 - 59916, stringKey))
              }
              // Copies exactly the bytes read, because transferBuffer is reused. For example, a
              // 1200-byte read yields a 1200-byte array.
              receivedQueue.add(transferBuffer.array().copyOf(currentReadBufferSizeOrError.toInt()))

              // The fin flag of any readable stream ends the whole connection: the data just read
              // is kept, then the connection is closed with application error 0. Other readable
              // streams are not read in this pass.
              val isStreamComplete = QuicheCommon.toBoolean(streamIterFinReceiver.get(0))
              if (!isStreamComplete) {
                continue@whileLoop
              }
              logger.info("" + name + decodeString(1702206090 - 49067, -1702206090 + 50098, stringKey))
              val errorOrZero = Quiche.library.quiche_conn_close(connection,
                                                                 QuicheCommon.toByte(true),
                                                                 0,
                                                                 Pointer.NULL,
                                                                 QuicheCommon.toNativeSize(0))
              // A failed close is only logged; the state still moves to ActiveMarker.
              if (errorOrZero < 0) {
                logger.warn(decodeString(1702206090 - 49068, 1702206090 - 64720, stringKey) + QuicheCommon.getQuicheErrorName(errorOrZero))
              }
              myConnectionState.set(ActiveMarker)
              break@whileLoop
            }
          }
          finally {
            Quiche.library.quiche_stream_iter_free(readableIter)
          }
        }

        // Writing starts once the handshake is done or while early data is allowed, so queued
        // chunks can go out before the handshake completes.
        val nowEstablished = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
        val inEarlyData = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_in_early_data(connection))

        if (logger.isTraceEnabled) {
          logger.trace("" + name + decodeString(1702206090 - 49069, -1702206090 + 46248, stringKey) + nowEstablished + decodeString(1702206090 - 49070, 1702206090 - 53495, stringKey) + inEarlyData)
        }

        if (nowEstablished || inEarlyData) {
          while (true) {
            val chunkToSend = toSendQueue.poll() ?: break

            // Every chunk goes to stream 4 without fin. Under QUIC numbering, stream ID 4 is a
            // client-initiated bidirectional stream.
            val sentSize = Quiche.library.quiche_conn_stream_send(
              connection,
              4L,
              chunkToSend,
              QuicheCommon.toNativeSize(chunkToSend.size),
              QuicheCommon.toByte(false)
            ).toLong()
            // When quiche has no room right now, the whole chunk goes back to the front and
            // writing stops for this pass.
            if (QuicheCommon.isQuicheErrDone(sentSize)) {
              if (logger.isTraceEnabled) {
                logger.trace(decodeString(1702206090 - 49071, 1702206090 - 46063, stringKey) + chunkToSend.size + "")
              }
              addToSendQueue(chunkToSend)
              break
            }
            QuicheCommon.assertQuicheError(decodeString(1702206090 - 49072, 1702206090 - 46172, stringKey), sentSize)
            // quiche should never accept more bytes than it was offered; if it does, the thread
            // fails with an IOException and the state becomes an IdleMarker.
            if (sentSize > chunkToSend.size) {
              throw IOException(decodeString(1702206090 - 49073, 1702206090 - 55213, stringKey) + sentSize + decodeString(1702206090 - 49074, 1702075020 + 58956, stringKey) + chunkToSend.size + "")
            }
            // Partial accept example: a 10000-byte chunk with sentSize 6000 puts copyOfRange(6000,
            // 10000), 4000 bytes, back at the front. The next poll takes that remainder at once.
            // When sentSize is 0, the loop stops instead of retrying.
            if (sentSize != chunkToSend.size.toLong()) {
              if (logger.isTraceEnabled) {
                logger.trace(name + decodeString(1702206090 - 49059, 1702206090 - 62408, stringKey) + sentSize + decodeString(1702206090 - 49060, 1702206090 - 54831, stringKey) + chunkToSend.size + "")
              }
              // the unsent remainder goes back to the front of the queue
              addToSendQueue(chunkToSend.copyOfRange(sentSize.toInt(), chunkToSend.size))
              // nothing was accepted, stop until the next wakeup
              if (sentSize == 0L) break
            }
          }
        }

        // write
        while (true) {
          // Resets the position before each quiche_conn_send; the returned count, not the buffer
          // position, gives the packet length.
          transferBuffer.rewind()
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1702206090 - 49061, 1702075020 + 61717, stringKey) + transferBuffer.capacity() + decodeString(1702206090 - 49062, 1702075020 + 62001, stringKey) + transferBuffer.printToString())
          }
          // Asks quiche for one outgoing packet of up to 65536 bytes. The loop repeats until
          // quiche reports Done, so every pending packet leaves in this pass.
          val writeBufferSizeOrError = Quiche.library.quiche_conn_send(connection, transferBuffer, QuicheCommon.toNativeSize(transferBuffer.capacity()), quiche_send_info(sendInfo)).toLong()
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1702206090 - 49063, -1702206090 + 47897, stringKey) + writeBufferSizeOrError + decodeString(1702206090 - 49064, -1702206090 + 57888, stringKey))
          }

          if (QuicheCommon.isQuicheErrDone(writeBufferSizeOrError))
            break
          QuicheCommon.assertQuicheError(decodeString(1702206090 - 49065, -1702206090 + 42832, stringKey), writeBufferSizeOrError)
          if (logger.isTraceEnabled) {
            logger.trace(name + decodeString(1702206090 - 49066, -1702206090 + 43435, stringKey) + writeBufferSizeOrError + decodeString(1702206090 - 49051, 1702206090 - 44280, stringKey))
          }

          try {
            if (logger.isTraceEnabled) {
              logger.trace(name + decodeString(1702206090 - 49052, -1702075020 - 61669, stringKey) + writeBufferSizeOrError + decodeString(1702206090 - 49053, 1702206090 - 39707, stringKey) + localSocket.localAddress.printToString() + decodeString(1702206090 - 49054, -1702075020 - 59754, stringKey) + peer.printToString())
            }
            // Sends a copy of exactly the packet length to peer. A send IOException is only
            // logged, and the loop goes on to the next packet.
            localSocket.send(transferBuffer.array().copyOf(writeBufferSizeOrError.toInt()), peer)
          }
          catch (e: IOException) {
            logger.warn(name + decodeString(1702206090 - 49057, -1702206090 + 42808, stringKey) + e.message, e)
          }
        }
      }
    }
    catch (e: InterruptedException) {
      // Interruption ends the thread without touching the connection state.
      logger.info("" + name + decodeString(1702206090 - 49043, -1702206090 + 54071, stringKey))
    }
    catch (e: Throwable) {
      // Any other failure, including errors raised by assertQuicheError or the IOException above,
      // is stored as an IdleMarker, so readers of connected can see the cause.
      logger.warn(name + decodeString(1702206090 - 49045, 1702075020 + 64786, stringKey) + e.message, e)
      myConnectionState.set(IdleMarker(e))
    }
    finally {
      // Runs on every exit path. After this, the connection handle must not be used again.
      // sendInfo is zeroed.
      Quiche.library.quiche_conn_free(connection)
      sendInfo.clear()
      logger.info("" + name + decodeString(1702206090 - 49044, -1702075020 - 62699, stringKey))
    }
  }

  // Puts the chunk at the front of toSendQueue and signals wakeupQueue, so the next pass retries
  // at once rather than waiting for quiche's timer.
  private fun addToSendQueue(chunkToSend: ByteArray) {
    //addFirst means the remaining bytes need to be sent before what will be put into the queue later (FIFO)
    toSendQueue.addFirst(chunkToSend)
    wakeupQueue.add(true)
  }

  // Holds the string table shared by all instances. The encoded form is built once when the class
  // loads; decoded entries are cached on first use.
  companion object {
    /**
     * Encoded entries by slot, built by the init block below.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache with the same slot numbering as encodedStrings. A null slot means that
     * entry has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    // unpacks the encrypted string table: two blocks of length-prefixed chunks
    init {
      // Sixty slots are filled in order. count advances once per chunk across both blocks.
      val strings = arrayOfNulls<String>(60)
      var count = 0
      // Each block is a triple of data, the length of its first chunk and its XOR key. A chunk is
      // cut out and each char is XORed with blockKey xor a mask that cycles every 7 positions.
      // After a chunk, the next char gives the following chunk's length and is skipped.
      for ((data, firstLength, blockKey) in listOf(Triple("", 8, 100), Triple("", 33, 119))) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (charIndex in chars.indices) {
            val mask = when (charIndex % 7) {
              0 -> 88
              1 -> 40
              2 -> 46
              3 -> 127
              4 -> 94
              5 -> 19
              else -> 65
            }
            chars[charIndex] = (chars[charIndex].code xor (blockKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= data.length) break
          // The length char sits between chunks, so position moves past it before the next
          // substring.
          length = data[position].code
          position++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(60)
    }

    // decrypts and caches one entry of the string table
    private fun decodeString(index: Int, seed: Int, classKey: Int): String {
      // Only the low 16 bits are kept, so the slot is never negative.
      val slot = (index xor classKey xor 0xffffde65.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char's low byte picks a starting offset from a fixed 256-entry table. That
        // char is then decoded like the rest.
        val offset = when (chars[0].code and 0xff) {
          0 -> 24
          1 -> 253
          2 -> 13
          3 -> 123
          4 -> 99
          5 -> 63
          6 -> 249
          7 -> 106
          8 -> 125
          9 -> 31
          10 -> 141
          11 -> 28
          12 -> 155
          13 -> 150
          14 -> 206
          15 -> 60
          16 -> 93
          17 -> 189
          18 -> 173
          19 -> 186
          20 -> 188
          21 -> 229
          22 -> 20
          23 -> 6
          24 -> 73
          25 -> 12
          26 -> 109
          27 -> 124
          28 -> 182
          29 -> 111
          30 -> 83
          31 -> 97
          32 -> 180
          33 -> 139
          34 -> 64
          35 -> 36
          36 -> 218
          37 -> 127
          38 -> 47
          39 -> 98
          40 -> 178
          41 -> 16
          42 -> 59
          43 -> 37
          44 -> 119
          45 -> 86
          46 -> 254
          47 -> 87
          48 -> 252
          49 -> 228
          50 -> 4
          51 -> 237
          52 -> 160
          53 -> 108
          54 -> 251
          55 -> 133
          56 -> 170
          57 -> 112
          58 -> 153
          59 -> 165
          60 -> 154
          61 -> 176
          62 -> 38
          63 -> 225
          64 -> 11
          65 -> 175
          66 -> 58
          67 -> 131
          68 -> 27
          69 -> 43
          70 -> 214
          71 -> 246
          72 -> 211
          73 -> 50
          74 -> 55
          75 -> 110
          76 -> 80
          77 -> 190
          78 -> 40
          79 -> 171
          80 -> 76
          81 -> 164
          82 -> 234
          83 -> 7
          84 -> 35
          85 -> 240
          86 -> 224
          87 -> 159
          88 -> 187
          89 -> 223
          90 -> 46
          91 -> 207
          92 -> 156
          93 -> 96
          94 -> 117
          95 -> 163
          96 -> 53
          97 -> 231
          98 -> 39
          99 -> 91
          100 -> 34
          101 -> 126
          102 -> 2
          103 -> 33
          104 -> 132
          105 -> 233
          106 -> 197
          107 -> 212
          108 -> 195
          109 -> 72
          110 -> 26
          111 -> 78
          112 -> 61
          113 -> 162
          114 -> 19
          115 -> 77
          116 -> 1
          117 -> 149
          118 -> 192
          119 -> 255
          120 -> 42
          121 -> 181
          122 -> 54
          123 -> 41
          124 -> 130
          125 -> 107
          126 -> 113
          127 -> 102
          128 -> 203
          129 -> 75
          130 -> 81
          131 -> 208
          132 -> 183
          133 -> 0
          134 -> 202
          135 -> 62
          136 -> 232
          137 -> 222
          138 -> 138
          139 -> 115
          140 -> 103
          141 -> 221
          142 -> 152
          143 -> 184
          144 -> 65
          145 -> 90
          146 -> 193
          147 -> 92
          148 -> 121
          149 -> 147
          150 -> 134
          151 -> 14
          152 -> 174
          153 -> 44
          154 -> 245
          155 -> 71
          156 -> 204
          157 -> 51
          158 -> 172
          159 -> 5
          160 -> 144
          161 -> 114
          162 -> 100
          163 -> 8
          164 -> 88
          165 -> 15
          166 -> 236
          167 -> 70
          168 -> 244
          169 -> 116
          170 -> 145
          171 -> 216
          172 -> 169
          173 -> 196
          174 -> 151
          175 -> 142
          176 -> 22
          177 -> 135
          178 -> 85
          179 -> 248
          180 -> 201
          181 -> 122
          182 -> 69
          183 -> 89
          184 -> 9
          185 -> 25
          186 -> 137
          187 -> 227
          188 -> 235
          189 -> 213
          190 -> 10
          191 -> 104
          192 -> 219
          193 -> 136
          194 -> 167
          195 -> 250
          196 -> 148
          197 -> 191
          198 -> 48
          199 -> 84
          200 -> 82
          201 -> 205
          202 -> 21
          203 -> 179
          204 -> 194
          205 -> 242
          206 -> 45
          207 -> 200
          208 -> 158
          209 -> 118
          210 -> 30
          211 -> 230
          212 -> 185
          213 -> 56
          214 -> 23
          215 -> 105
          216 -> 209
          217 -> 67
          218 -> 18
          219 -> 17
          220 -> 241
          221 -> 226
          222 -> 166
          223 -> 32
          224 -> 57
          225 -> 129
          226 -> 238
          227 -> 247
          228 -> 95
          229 -> 177
          230 -> 198
          231 -> 29
          232 -> 66
          233 -> 146
          234 -> 210
          235 -> 239
          236 -> 94
          237 -> 101
          238 -> 52
          239 -> 3
          240 -> 199
          241 -> 157
          242 -> 49
          243 -> 68
          244 -> 140
          245 -> 79
          246 -> 220
          247 -> 74
          248 -> 120
          249 -> 243
          250 -> 128
          251 -> 168
          252 -> 161
          253 -> 143
          254 -> 215
          else -> 217
        }
        // The low byte of seed xor classKey starts the key for even positions, and the next byte
        // starts the key for odd positions.
        val mixedSeed = seed xor classKey
        var evenKey = (mixedSeed and 0xff) - offset
        // Wraps the difference into 0..255. For example, a low byte of 10 with offset 24 gives
        // -14, which becomes 242.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedSeed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions each use their own rolling key.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The new key is the old one rotated right by 3 within 8 bits, XORed with the char
            // just decoded. For example, key 1 rotates to 32 before that XOR. Each output char
            // therefore depends on every earlier char at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning returns one shared String instance for equal text.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
