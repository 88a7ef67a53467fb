/*
 * Runs one client QUIC connection through the quiche native library over a shared datagram socket,
 * on its own daemon thread. Socket listeners queue the datagrams that come from the peer. Each
 * pass of the thread's loop feeds those datagrams to quiche, updates the connection state, drains
 * readable streams into receivedQueue, writes queued outgoing chunks on one fixed stream and
 * flushes every packet quiche produces to the peer. Other code wakes the loop through wakeupQueue;
 * otherwise the loop sleeps until quiche's next timer. The connection handle is created in the
 * constructor before the thread starts, and that thread frees it when the loop ends.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.quic.QuicheCommon.assertQuicheError
import com.intellij.platform.split.connection.network.quic.QuicheCommon.getQuicheErrorName
import com.intellij.platform.split.connection.network.quic.QuicheCommon.isQuicheErrDone
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toBoolean
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toByte
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toNativeSize
import com.intellij.platform.split.connection.property.ClosedState
import com.intellij.platform.split.connection.property.ConnectedState
import com.intellij.platform.split.connection.property.ConnectingState
import com.intellij.platform.split.connection.property.ConnectionErrorState
import com.intellij.platform.split.connection.property.ConnectionState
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
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The constructor subscribes to the socket, creates the quiche connection and starts the loop
 * thread right away. Ending lifetime joins that thread and then marks the state closed.
 */
class QuicClientStreamTransport(
    private val lifetime: Lifetime,
    private val localSocket: IDatagramSocketWrapper,
    private val peer: InetSocketAddress,
    private val hostName: String,
    private val idleTimeout: Duration)
  : QuicStreamTransport() {

  /**
   * The name is a fixed prefix followed by the peer address, and it starts every log line this
   * transport writes.
   */
  override val name: String =
    decode(815648610 + 13114, -815648610 + -(-22942).toChar().code, 86577135083286L.toInt()) + peer

  /**
   * The loop thread writes this as the handshake completes, the connection closes or an error
   * occurs, and it also reads it as the loop condition. The listener added in init logs every
   * change.
   */
  private val myConnectionState = LockedProperty<ConnectionState>()
  override val connected: LockedProperty<ConnectionState>
    get() = myConnectionState

  // Socket to QUIC Server Bridge API
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()

  /**
   * Each entry is a fresh copy of a chunk read from a readable stream, so later reads into the
   * shared buffer cannot alter it.
   */
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * The loop takes chunks from the head. A chunk that is only partly sent, or refused, goes back
   * to the head, which keeps the byte order.
   */
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Each element is only a wake-up signal. Its value is ignored, and the loop removes at most one
   * element per pass.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  //End of Socket to QUIC Server Bridge API

  private val localSockAddress: SockAddrI = localSocket.localAddress!!.getQuicheSockAddr()
  /**
   * Both addresses are converted once, then reused for quiche_connect and for every receive info
   * the loop builds.
   */
  private val peerSockAddr = peer.getQuicheSockAddr()
  /**
   * Assigned once in init, before the loop thread that uses it starts, and freed in that thread's
   * finally block.
   */
  private val connection: PointerByReference

  /**
   * Creates the quiche client connection from a random 16-byte source connection ID, a config
   * built from idleTimeout and two supported protocols, hostName and the local and peer addresses.
   */
  private fun quicConnection(): PointerByReference {
    val stringKey = 74952920326602L.toInt()
    val scid = Random.nextBytes(16)
    val config = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(arrayOf(
        decode(-1446095310 - -(-6629).toChar().code, -1445964240 + -(-9599).toChar().code, stringKey),
        decode(-1446095310 - -(-6630).toChar().code, -1446095310 - -(-19628).toChar().code, stringKey)))
    }

    return Quiche.library.quiche_connect(hostName, scid, NativeSize(scid.size.toLong()),
        localSockAddress.getQuicheSockAddr(), localSockAddress.nativeSize,
        peerSockAddr.getQuicheSockAddr(), peerSockAddr.nativeSize,
        config.getPointer())
  }

  /**
   * The order matters. Listeners are attached first, so datagrams that arrive during setup are
   * queued. A wake-up token is queued so the first pass does not wait for a timer. The connection
   * is created before the thread that uses it starts.
   */
  init {
    val stringKey = 86577135083286L.toInt()
    myConnectionState.adviseWithPrev(lifetime) { prev, new ->
      logger.info(stateChangeMessage(prev.asNullable, new))
    }

    // Only datagrams from peer reach this handler. It touches nothing but the queues, so it does
    // not need connection to exist yet.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) {
      // the datagram is handed over to the connection thread through the queue
      logger.takeIf { it.isTraceEnabled }?.trace(name
          + decode(-1627758330 + -(-31794).toChar().code, -1627758330 + -(-18359).toChar().code, 2819126329473L.toInt())
          + peer.printToString()
          + decode(-1627758330 + -(-31795).toChar().code, -1627758330 + -(-14751).toChar().code, 2819126329473L.toInt())
          + it.size)
      // The sender is recorded as peer because the subscription is already filtered to that
      // address.
      socketReceivedDatagrams.add(Pair(peer, it))
      // Without this token the loop could sleep until quiche's timer fires before it handled the
      // datagram.
      wakeupQueue.add(true)
    }

    // Datagrams from any other address are traced and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { remaining, bytes ->
      logger.takeIf { it.isTraceEnabled }?.trace(name
          + decode(325840020 + 12833, 325840020 + 24314, 62182210650880L.toInt())
          + remaining.printToString()
          + decode(325840020 + 12836, 325840020 + 27792, 62182210650880L.toInt())
          + bytes.size)
    }


    wakeupQueue.add(true)
    connection = quicConnection()

    if (logger.isTraceEnabled)
      logger.trace(name + decode(815648610 + 13117, -815648610 + -(-31046).toChar().code, stringKey))
    // A daemon thread at the highest priority, named with the peer address, so it never keeps the
    // JVM alive on its own.
    val quicThread = thread(isDaemon = true, name = decode(815648610 + 13116, 815648610 + 17225, stringKey) + peer, priority = 10) {
      quicThread()
    }
    // The loop notices the dead lifetime after its next wake-up. The join call comes first, so
    // ClosedState is set only after it returns.
    lifetime.onTermination {
      if (logger.isTraceEnabled)
        logger.trace(name + decode(1447930290 - (-29495).toChar().code, -1447930290 - -(-30049).toChar().code,
                                   122868976501085L.toInt()))
      ThreadUtil.gracefullyJoinThread(quicThread)
      myConnectionState.trySet(ClosedState)
    }
  }

  /**
   * The event loop that owns the connection. An InterruptedException ends it with only a log line,
   * and any other Throwable moves the state to ConnectionErrorState. On every exit, including a
   * normal one, the native connection is freed.
   */
  private fun quicThread() {
    val stringKey = 91834280278901L.toInt()
    // 512 bytes of native memory, reused as the send info output on every quiche_conn_send call.
    // The destination written into it is not read, because packets always go to peer.
    val sendInfo = Memory(512L)
    try {
      // One 64 KiB heap buffer shared by stream reads and packet output. Each use copies out only
      // the bytes quiche reported, so leftovers from an earlier use never end up in a result.
      val buff = ByteBuffer.allocate(65536)

      // one-byte flag filled in by quiche_conn_stream_recv
      val writeReceiveErrorBuffer = ByteBuffer.allocate(1)
      logger.info(name + decode(710399400 + (-11959).toChar().code, -710399400 + -(-6904).toChar().code, stringKey))
      // The loop runs while LockedProperty.check accepts the current state. It is checked again
      // after each wait.
      while (LockedProperty.check(myConnectionState)) {
        if (logger.isTraceEnabled) logger.trace(name
            + decode(710399400 + (-11954).toChar().code, -710399400 + -(-4934).toChar().code, stringKey)
            + Quiche.library.quiche_conn_timeout_as_millis(connection)
            + decode(710399400 + (-11953).toChar().code, 710399400 + (-13919).toChar().code, stringKey))
        // quiche reports the time until its next timer. A value that reads as negative here, such
        // as an unsigned all-ones "no timer" value, cannot be used as a wait, so one second is
        // used instead.
        val socketReadTimeoutNanos = Quiche.library.quiche_conn_timeout_as_nanos(connection).let {
          // a negative timeout is replaced by one second
          if (it < 0) 1_000_000_000L else it
        }

        // Returns early when a token is present, for example after a datagram arrives or a chunk
        // is requeued; otherwise it returns once the timer interval has passed. Either way the
        // rest of the pass then runs.
        wakeupQueue.poll(socketReadTimeoutNanos, TimeUnit.NANOSECONDS)
        // Checked before the connection is touched, so a terminated lifetime or a rejected state
        // ends the loop without further quiche calls.
        if (lifetime.isNotAlive || !LockedProperty.check(myConnectionState)) {
          logger.info(name
              + decode(710399400 + (-11956).toChar().code, -710399400 + -(-11667).toChar().code, stringKey)
              + myConnectionState.value
              + decode(710399400 + (-11955).toChar().code, 710530470 - (-6757).toChar().code, stringKey)
              + lifetime.isAlive)
          break
        }

        // Drains every queued datagram into quiche before timers and sends are handled, so one
        // pass processes all input that arrived during the wait.
        do {
          val (from, data) = socketReceivedDatagrams.poll() ?: break

          if (logger.isTraceEnabled) logger.trace(name
              + decode(710399400 + (-11966).toChar().code, -710530470 - -(-6430).toChar().code, stringKey)
              + from.printToString()
              + decode(710399400 + (-11965).toChar().code, 710530470 - (-4231).toChar().code, stringKey)
              + data.size.toNativeSize())

          // Every receive info names peer as the source and the local socket as the destination.
          // The pair's from value is used only in the trace.
          val recv_info = quiche_recv_info(peerSockAddr.getQuicheSockAddr(), peerSockAddr.size(),
              localSockAddress.getQuicheSockAddr(), localSockAddress.size())

          val read = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(data), data.size.toNativeSize(), recv_info).toLong()
          assertQuicheError(decode(710399400 + (-11968).toChar().code, -710399400 + -(-20423).toChar().code, stringKey), read)
        }
        while (true)

        // Called on every pass, whether the wait ended because of a token or a timeout.
        Quiche.library.quiche_conn_on_timeout(connection)
        // Handshake completion is promoted only from ConnectingState; any other state is left
        // unchanged here.
        if (myConnectionState.value == ConnectingState) {
          val isEstablished = Quiche.library.quiche_conn_is_established(connection).toBoolean()
          if (logger.isTraceEnabled) logger.trace(name
              + decode(710399400 + (-11967).toChar().code, 710399400 + (-17949).toChar().code, stringKey)
              + isEstablished)

          if (isEstablished) {
            myConnectionState.set(ConnectedState)
          }
        }

        // Once quiche reports the connection closed, ConnectedState becomes ClosedState, and
        // ConnectingState becomes an error state carrying a QuicTimeoutException. Both cases end
        // the loop. Any other state falls through to the rest of the pass.
        if (Quiche.library.quiche_conn_is_closed(connection).toBoolean()) {
          val state = myConnectionState.value
          if (state == ConnectedState) {
            myConnectionState.set(ClosedState)
            break
          }
          else if (state == ConnectingState) {
            myConnectionState.set(ConnectionErrorState(QuicTimeoutException(
              decode(710399400 + (-11962).toChar().code, -710530470 - -(-2044).toChar().code, stringKey))))
            break
          }
        }

        // read sequence
        if (LockedProperty.isConnected(myConnectionState)) {
          // The iterator lists the streams that have readable data. The finally block frees it
          // even when an error or the fin break leaves the loop early.
          val iterator = Quiche.library.quiche_conn_readable(connection)
          try {
            val streamIdRef = LongByReference()
            while (Quiche.library.quiche_stream_iter_next(iterator, streamIdRef).toBoolean()) {
              // Reads at most one buffer-full per readable stream per pass, and quiche writes the
              // fin flag into writeReceiveErrorBuffer. For example, a stream holding 100 000 bytes
              // delivers 65 536 now and stays readable for a later pass.
              val receiveResult = Quiche.library.quiche_conn_stream_recv(connection, streamIdRef.value, buff, buff.capacity().toNativeSize(), writeReceiveErrorBuffer).toLong()
              assertQuicheError(decode(710399400 + (-11961).toChar().code, -710399400 + -(-4133).toChar().code, stringKey), receiveResult)

              if (logger.isTraceEnabled) logger.trace(name
                  + decode(710399400 + (-11964).toChar().code, 710399400 + (-1709).toChar().code, stringKey)
                  + streamIdRef.value + " " + receiveResult
                  + decode(710399400 + (-11963).toChar().code, 710399400 + (-15658).toChar().code, stringKey))
              // The result goes through assertQuicheError before it is used as a length. copyOf
              // makes an independent array, since buff is overwritten by the next read and by
              // packet output.
              receivedQueue.add(buff.array().copyOf(receiveResult.toInt()))
              // A fin on any stream closes the whole connection as an application close, with code
              // 0 and an empty reason. The state becomes ClosedState and the stream loop stops.
              // The send loop later in this same pass still flushes the packets for that close.
              if (writeReceiveErrorBuffer.get(0).toBoolean()) {
                logger.info(name + decode(710399400 + (-11974).toChar().code, 710399400 + (-17129).toChar().code, stringKey))
                val closeResult = Quiche.library.quiche_conn_close(connection, true.toByte(), 0, Pointer.NULL, 0.toNativeSize())
                if (closeResult < 0) {
                  logger.warn(decode(710399400 + (-11973).toChar().code, -710399400 + -(-1800).toChar().code, stringKey)
                              + getQuicheErrorName(closeResult))
                }
                myConnectionState.set(ClosedState)
                break
              }
            }
          }
          finally {
            Quiche.library.quiche_stream_iter_free(iterator)
          }
        }

        // All outgoing data goes to stream 4. Under QUIC stream numbering, its two low bits being
        // zero mark it as a client-initiated bidirectional stream.
        val streamId = 4L
        val established = Quiche.library.quiche_conn_is_established(connection).toBoolean()
        val inEarlyData = Quiche.library.quiche_conn_is_in_early_data(connection).toBoolean()

        if (logger.isTraceEnabled) logger.trace(name
            + decode(710399400 + (-11976).toChar().code, -710399400 + -(-7538).toChar().code, stringKey)
            + established
            + decode(710399400 + (-11975).toChar().code, 710530470 - (-3452).toChar().code, stringKey)
            + inEarlyData)

        //write sequence
        if (established || inEarlyData) {
          // Writes only while quiche accepts stream data, meaning the connection is established or
          // in early data. If quiche has no room (Done), the whole chunk goes back to the head and
          // writing stops for this pass. On a partial write the tail is requeued: for a 1 000-byte
          // chunk with 600 accepted, 400 bytes go back to the head and are tried again at once. If
          // 0 bytes are accepted, writing stops.
          do {
            val bytes = toSendQueue.poll() ?: break
            val result = Quiche.library.quiche_conn_stream_send(connection, streamId, bytes, bytes.size.toNativeSize(), false.toByte()).toLong()
            when {
              isQuicheErrDone(result) -> {
                if (logger.isTraceEnabled) logger.trace(decode(710399400 + (-11970).toChar().code, 710530470 - (-6579).toChar().code, stringKey)
                                                        + bytes.size.toString())
                // no room for data now, so the data goes back to the front of the send queue
                addToSendQueue(bytes)
                break
              }
              else -> {
                assertQuicheError(decode(710399400 + (-11969).toChar().code, 710530470 - (-9150).toChar().code, stringKey), result)
                // A result larger than the bytes offered ends the loop through the Throwable
                // handler, which sets an error state.
                if (result > bytes.size) {
                  throw IOException(decode(710399400 + (-11972).toChar().code, -710399400 + -(-19047).toChar().code, stringKey)
                                    + result
                                    + decode(710399400 + (-11971).toChar().code, 710399400 + (-861).toChar().code, stringKey)
                                    + bytes.size)
                }
                if (result < bytes.size) {
                  if (logger.isTraceEnabled) logger.trace(name
                      + decode(710399400 + (-11982).toChar().code, -710530470 - -(-6414).toChar().code, stringKey)
                      + result
                      + decode(710399400 + (-11981).toChar().code, -710399400 + -(-17961).toChar().code, stringKey)
                      + bytes.size)
                  // the unsent rest goes back to the front of the send queue
                  addToSendQueue(bytes.copyOfRange(result.toInt(), bytes.size))
                  if (result == 0L) break
                }
              }
            }
          }
          while (true)
        }

        // Pulls packets from quiche until it reports Done. Everything produced this pass by
        // receives, timers, reads and writes is therefore sent before the next wait.
        while (true) {
          buff.rewind()
          if (logger.isTraceEnabled) logger.trace(name
              + decode(710399400 + (-11984).toChar().code, -710399400 + -(-15688).toChar().code, stringKey)
              + buff.capacity()
              + decode(710399400 + (-11983).toChar().code, 710399400 + (-697).toChar().code, stringKey)
              + buff.printToString())
          val outWrite = Quiche.library.quiche_conn_send(connection, buff, buff.capacity().toNativeSize(), quiche_send_info(sendInfo)).toLong()

          if (logger.isTraceEnabled) logger.trace(name
              + decode(710399400 + (-11978).toChar().code, -710399400 + -(-400).toChar().code, stringKey)
              + outWrite
              + decode(710399400 + (-11977).toChar().code, 710399400 + (-18165).toChar().code, stringKey))

          when {
            isQuicheErrDone(outWrite) -> {
              break
            }
            else -> {
              assertQuicheError(decode(710399400 + (-11980).toChar().code, 710399400 + (-19859).toChar().code, stringKey), outWrite)
              if (logger.isTraceEnabled) logger.trace(name
                  + decode(710399400 + (-11979).toChar().code, 710399400 + (-4337).toChar().code, stringKey)
                  + outWrite
                  + decode(710399400 + (-11990).toChar().code, -710530470 - -(-6305).toChar().code, stringKey))
              try {
                if (logger.isTraceEnabled) logger.trace(name
                    + decode(710399400 + (-11989).toChar().code, 710530470 - (-7041).toChar().code, stringKey)
                    + outWrite
                    + decode(710399400 + (-11992).toChar().code, -710530470 - -(-5107).toChar().code, stringKey)
                    + localSocket.localAddress.printToString()
                    + decode(710399400 + (-11991).toChar().code, -710399400 + -(-1346).toChar().code, stringKey)
                    + peer.printToString())
                // Copies exactly outWrite bytes, so a 1 200-byte packet becomes a 1 200-byte
                // array, and sends it to peer.
                val out = buff.array().copyOf(outWrite.toInt())
                localSocket.send(out, peer)
              }
              catch (e: IOException) {
                // A failed socket send drops only that packet, with a warning. The loop goes on to
                // produce the next packet.
                logger.warn(name + decode(710399400 + (-11988).toChar().code, -710399400 + -(-20099).toChar().code, stringKey)
                            + e.message, e)
              }
            }
          }
        }
      }
    }
    catch (e: InterruptedException) {
      // The state is not changed here; lifetime termination sets ClosedState after the join.
      logger.info(name + decode(710399400 + (-11998).toChar().code, 710399400 + (-7338).toChar().code, stringKey))
    }
    catch (t: Throwable) {
      logger.warn(name + decode(710399400 + (-12000).toChar().code, -710399400 + -(-8797).toChar().code, stringKey)
                  + t.message, t)
      // Any other failure becomes the published connection state. This includes the IOException
      // thrown for an oversized write result.
      myConnectionState.set(ConnectionErrorState(t))
    }
    finally {
      // Runs on every exit path of the loop, so the native handle is freed by the thread that used
      // it.
      Quiche.library.quiche_conn_free(connection)
      sendInfo.clear()
      logger.info(name + decode(710399400 + (-11997).toChar().code, 710399400 + (-2330).toChar().code, stringKey))
    }
  }

  /**
   * Puts a chunk back at the head so it is sent before anything queued after it. The wake-up token
   * makes the next wait return at once, so the write is retried on the next pass.
   */
  private fun addToSendQueue(bytes: ByteArray) {
    toSendQueue.addFirst(bytes)
    wakeupQueue.add(true)
  }

  companion object {
    /**
     * Holds the packed entries produced at class initialisation, indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache of decode results, one per slot of encodedStrings. Each slot is filled on its first
     * lookup and reused afterwards.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills the slots by running unpack twice; the second run starts at the count returned by the
     * first.
     */
    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      count = unpack("", 8, 49, strings, count)
      unpack("", 33, 105, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(60)
    }

    // splits length-prefixed chunks out of the data and unmasks each of them
    private fun unpack(data: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
      // Each chunk is unmasked with key and stored in the next slot. The char right after a chunk
      // gives the next chunk's length, and reading moves past that char. When the data runs out,
      // the method returns the next free slot index.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        strings[count++] = unmask(data.substring(position, position + length), key)
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    /**
     * Each char is xored with key xor a mask that repeats every 7 positions. For example, char 8
     * uses 8 % 7 = 1 and therefore mask 27. The result is interned.
     */
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 13
          1 -> 27
          2 -> 50
          3 -> 2
          4 -> 6
          5 -> 56
          else -> 41
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a constant, so different index and key
      // pairs can reach the same cached entry.
      val slot = (index xor key xor 0xffffdd8f.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored char picks a shift from this 256-case table; the else
        // branch covers 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 116
          1 -> 142
          2 -> 211
          3 -> 183
          4 -> 85
          5 -> 49
          6 -> 27
          7 -> 103
          8 -> 218
          9 -> 177
          10 -> 190
          11 -> 174
          12 -> 95
          13 -> 117
          14 -> 2
          15 -> 57
          16 -> 246
          17 -> 162
          18 -> 80
          19 -> 44
          20 -> 247
          21 -> 60
          22 -> 250
          23 -> 147
          24 -> 12
          25 -> 87
          26 -> 79
          27 -> 226
          28 -> 164
          29 -> 151
          30 -> 201
          31 -> 242
          32 -> 100
          33 -> 47
          34 -> 119
          35 -> 13
          36 -> 249
          37 -> 9
          38 -> 35
          39 -> 14
          40 -> 131
          41 -> 16
          42 -> 62
          43 -> 70
          44 -> 102
          45 -> 255
          46 -> 148
          47 -> 45
          48 -> 200
          49 -> 210
          50 -> 140
          51 -> 136
          52 -> 37
          53 -> 163
          54 -> 118
          55 -> 212
          56 -> 182
          57 -> 222
          58 -> 41
          59 -> 29
          60 -> 74
          61 -> 25
          62 -> 115
          63 -> 123
          64 -> 189
          65 -> 112
          66 -> 1
          67 -> 76
          68 -> 124
          69 -> 56
          70 -> 126
          71 -> 66
          72 -> 237
          73 -> 3
          74 -> 238
          75 -> 178
          76 -> 53
          77 -> 15
          78 -> 204
          79 -> 207
          80 -> 149
          81 -> 184
          82 -> 196
          83 -> 98
          84 -> 42
          85 -> 132
          86 -> 121
          87 -> 172
          88 -> 82
          89 -> 188
          90 -> 32
          91 -> 241
          92 -> 215
          93 -> 11
          94 -> 236
          95 -> 78
          96 -> 138
          97 -> 176
          98 -> 28
          99 -> 90
          100 -> 235
          101 -> 251
          102 -> 143
          103 -> 54
          104 -> 157
          105 -> 4
          106 -> 155
          107 -> 192
          108 -> 39
          109 -> 195
          110 -> 10
          111 -> 104
          112 -> 144
          113 -> 114
          114 -> 33
          115 -> 55
          116 -> 199
          117 -> 6
          118 -> 64
          119 -> 179
          120 -> 63
          121 -> 244
          122 -> 26
          123 -> 181
          124 -> 233
          125 -> 152
          126 -> 187
          127 -> 234
          128 -> 146
          129 -> 225
          130 -> 120
          131 -> 130
          132 -> 71
          133 -> 106
          134 -> 208
          135 -> 84
          136 -> 24
          137 -> 73
          138 -> 168
          139 -> 89
          140 -> 30
          141 -> 171
          142 -> 17
          143 -> 101
          144 -> 23
          145 -> 110
          146 -> 228
          147 -> 81
          148 -> 40
          149 -> 186
          150 -> 158
          151 -> 21
          152 -> 128
          153 -> 219
          154 -> 170
          155 -> 67
          156 -> 231
          157 -> 107
          158 -> 38
          159 -> 91
          160 -> 248
          161 -> 129
          162 -> 105
          163 -> 31
          164 -> 51
          165 -> 135
          166 -> 252
          167 -> 220
          168 -> 180
          169 -> 167
          170 -> 8
          171 -> 160
          172 -> 141
          173 -> 173
          174 -> 19
          175 -> 61
          176 -> 214
          177 -> 227
          178 -> 185
          179 -> 175
          180 -> 253
          181 -> 111
          182 -> 58
          183 -> 43
          184 -> 230
          185 -> 68
          186 -> 202
          187 -> 65
          188 -> 232
          189 -> 221
          190 -> 93
          191 -> 52
          192 -> 198
          193 -> 0
          194 -> 209
          195 -> 161
          196 -> 145
          197 -> 7
          198 -> 134
          199 -> 154
          200 -> 243
          201 -> 165
          202 -> 203
          203 -> 48
          204 -> 191
          205 -> 193
          206 -> 75
          207 -> 122
          208 -> 156
          209 -> 213
          210 -> 229
          211 -> 197
          212 -> 153
          213 -> 59
          214 -> 92
          215 -> 223
          216 -> 86
          217 -> 96
          218 -> 50
          219 -> 94
          220 -> 113
          221 -> 166
          222 -> 20
          223 -> 239
          224 -> 240
          225 -> 133
          226 -> 5
          227 -> 205
          228 -> 224
          229 -> 169
          230 -> 217
          231 -> 18
          232 -> 46
          233 -> 22
          234 -> 34
          235 -> 36
          236 -> 97
          237 -> 108
          238 -> 109
          239 -> 137
          240 -> 150
          241 -> 159
          242 -> 99
          243 -> 254
          244 -> 216
          245 -> 139
          246 -> 127
          247 -> 69
          248 -> 77
          249 -> 206
          250 -> 194
          251 -> 125
          252 -> 72
          253 -> 88
          254 -> 245
          else -> 83
        }
        val mixed = seed xor key
        // Two 8-bit starting keys come from seed xor key: its low byte and its second byte, each
        // reduced by the shift and wrapped into 0..255. For example, a low byte of 10 with a shift
        // of 30 gives 10 - 30 + 256 = 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char is transformed, its
        // key is rotated right by 3 within 8 bits and then xored with the new char; for example, a
        // key of 1 becomes 32 before the xor. Each output therefore depends on every earlier char
        // of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching the result means later calls that reach the same slot skip all of this work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

/**
 * A file-level logger shared by the constructor, the termination handler and the loop thread.
 */
private val logger = Logger.getInstance(QuicClientStreamTransport::class.java)
