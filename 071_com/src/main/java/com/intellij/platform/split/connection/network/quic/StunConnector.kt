/*
 * Finds the public address that STUN servers see for a datagram socket by repeatedly sending
 * binding requests and reading the mapped address out of the replies. maintainStunServerConnection
 * resolves one server on a daemon thread, registers a reply handler through addStunPacketsHandler,
 * then resends the request until its lifetime ends; the handler completes the returned future.
 * getStunnedAddress runs one such connection per server under a nested lifetime, takes the first
 * address to arrive, waits up to a timeout, and then ends the nested lifetime to stop every
 * thread. Log text comes from an encoded table that is unpacked when the object is created and
 * decoded lazily into a cache.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.StunException
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException

/**
 * A singleton, so the STUN stack and both string tables are shared by every call and every worker
 * thread.
 */
object StunConnector {
  // Per-position masks used when unpacking the encoded string table
  private val SEGMENT_MASKS = intArrayOf(109, 92, 73, 117, 27, 60, 80)

  // Substitution table selecting the starting key from the first character of an encoded string
  private val CHAR_KEYS = intArrayOf(
    125, 69, 60, 152, 32, 223, 230, 227, 67, 217,
    6, 199, 188, 2, 3, 213, 128, 37, 200, 27,
    41, 53, 17, 252, 14, 108, 9, 31, 235, 39,
    113, 234, 51, 16, 103, 195, 88, 106, 146, 192,
    25, 205, 72, 42, 90, 8, 193, 176, 187, 253,
    211, 0, 216, 107, 218, 246, 63, 130, 99, 129,
    73, 11, 198, 100, 45, 1, 231, 66, 172, 28,
    26, 104, 196, 91, 20, 118, 85, 159, 140, 65,
    50, 96, 111, 5, 112, 174, 62, 92, 76, 61,
    94, 225, 185, 219, 207, 232, 47, 157, 18, 83,
    197, 210, 171, 93, 255, 173, 57, 178, 224, 175,
    233, 136, 70, 190, 168, 160, 228, 30, 54, 116,
    46, 184, 135, 181, 179, 251, 120, 248, 97, 167,
    114, 10, 149, 43, 238, 78, 191, 74, 55, 170,
    36, 141, 237, 147, 75, 165, 4, 142, 240, 180,
    86, 52, 137, 121, 84, 49, 77, 102, 126, 134,
    21, 244, 201, 19, 148, 183, 110, 117, 29, 87,
    101, 64, 250, 95, 247, 161, 81, 163, 124, 138,
    144, 169, 123, 119, 145, 133, 208, 212, 38, 229,
    202, 243, 186, 220, 71, 221, 15, 203, 254, 68,
    58, 139, 132, 35, 23, 122, 209, 156, 56, 13,
    214, 206, 236, 24, 98, 34, 127, 12, 245, 215,
    59, 22, 158, 239, 155, 194, 189, 222, 177, 151,
    89, 241, 131, 242, 164, 79, 7, 143, 154, 44,
    48, 33, 249, 182, 150, 153, 115, 40, 226, 162,
    105, 166, 82, 204, 80, 109,
  )

  /**
   * Filled once at object initialisation; decodeString reads raw entries from here by index.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded text with the same 38 slots as encodedStrings, so each entry is decoded at
   * most once and later calls return the stored string.
   */
  private val decodedStrings = arrayOfNulls<String>(38)

  private val logger = Logger.getInstance(this::class.java)

  /**
   * Used here only to encode the binding request.
   */
  private val stunStack = StunStack()

  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    // toInt keeps only the low 32 bits of the long; the result is the key argument for every
    // decodeString call in this method.
    val stringKey = 17129156841014L.toInt()
    val result = CompletableFuture<InetSocketAddress>()
    val threadName = decodeString(827277050, -827265374, stringKey) + socket.localAddress

    val thread = thread(name = threadName, isDaemon = true) {
      val threadStringKey = 37410973341405L.toInt()
      try {
        logger.info(decodeString(1808197150, 1808179077, threadStringKey) + stunTurnUrl)
        // DNS resolution happens on the worker thread, so the caller is not blocked; a lookup
        // failure reaches the Throwable catch below and the returned future stays incomplete.
        val stunServerFullAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after resolution because the lookup can take long enough for the lifetime to
        // end.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decodeString(1808197145, -1808172778, threadStringKey))
          return@thread
        }

        // The handler is registered before the first send so the reply to the first request cannot
        // be missed; later replies call complete again, which has no effect on an already
        // completed future.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
          result.complete(it)
        }

        // The request is built and encoded once, then the same bytes are resent on every
        // iteration.
        val bindingRequest = TurnRequestCreator.create(decodeString(1808197144, -1808174905, threadStringKey)) {
          MessageFactory.createBindingRequest().apply {
            putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }.encode(stunStack)
        // Thread.interrupted also clears the interrupt flag, so an interrupt seen here ends the
        // loop without throwing.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(1808197147, -1808178747, threadStringKey) + stunTurnUrl.protocol.name +
                         decodeString(1808197146, 1808193174, threadStringKey) + socket.localAddress +
                         decodeString(1808197125, -1808186931, threadStringKey) + stunServerFullAddress)
          }

          try {
            // A failed send is only logged at debug level, so a transient network error just leads
            // to another attempt after pingDelay.
            socket.send(bindingRequest!!, stunServerFullAddress)
          } catch (t: Throwable) {
            logger.debug(decodeString(1808197124, -1808171117, threadStringKey) + stunTurnUrl.protocol.name +
                         decodeString(1808197127, -1808183825, threadStringKey) + socket.localAddress +
                         decodeString(1808197126, -1808177677, threadStringKey) + stunServerFullAddress +
                         decodeString(1808197121, -1808197142, threadStringKey) + t.message, t)
          }
          // If the thread is interrupted while sleeping, this throws InterruptedException and
          // exits through the catch below.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (t: InterruptedException) {
        // Interruption is treated as a normal stop and is logged only at trace level.
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decodeString(1808197120, -1808188590, threadStringKey))
        }
      }
      catch (t: Throwable) {
        // Any other failure, including resolution or request encoding, is logged as an error and
        // ends the thread.
        logger.error(threadName + decodeString(1808197123, -1808194654, threadStringKey) + t.message, t)
      }
    }
    // Termination hands the worker to ThreadUtil.gracefullyJoinThread; the loop itself exits at
    // its next isAlive check once the lifetime has ended.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }
    // Completed only by the packet handler with a mapped address; nothing in this method completes
    // it exceptionally.
    return result
  }

  /**
   * @return the mapped address reported by the first STUN server that answers, or null if none answers in time.
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val stringKey = 83452119117886L.toInt()
    val masterPromise = CompletableFuture<InetSocketAddress?>()

    // All per-server threads and packet handlers are bound to this nested lifetime, so terminating
    // it in finally stops them together.
    val l = lifetime.createNested()
    try {
      // Start time used to log how many milliseconds each server took to answer.
      val currentTimeMillis = System.currentTimeMillis()
      val completableFutures: List<CompletableFuture<InetSocketAddress>> = servers.map { stunTurnUrl ->
        logger.debug { decodeString(904544496, -904530400, stringKey) + stunTurnUrl }
        // Each server is pinged about once a second. With the default 4-second timeout, that is
        // roughly four or five requests per server before giving up.
        val completableFuture: CompletableFuture<InetSocketAddress> = maintainStunServerConnection(l.lifetime, socket, stunTurnUrl, Duration.ofSeconds(1))
        completableFuture.whenComplete { t: InetSocketAddress?, throwable: Throwable? ->
          val completionStringKey = 91124408059108L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1913048011, 1913044779, completionStringKey) + t)
          }
          val now = System.currentTimeMillis()
          if (throwable != null) {
            logger.error(decodeString(-1913048010, -1913042881, completionStringKey) + stunTurnUrl, throwable)
          }
          else {
            logger.info(decodeString(-1913048009, -1913048187, completionStringKey) + t +
                        decodeString(-1913048016, 1913059015, completionStringKey) + stunTurnUrl +
                        decodeString(-1913048015, 1913036437, completionStringKey) + (now - currentTimeMillis) +
                        decodeString(-1913048014, -1913051879, completionStringKey))
            // Several servers may answer, but only the first complete call sets the value and
            // later ones are ignored.
            masterPromise.complete(t)
          }
        }
      }
      // masterPromise becomes null only if some future ends exceptionally. With an empty server
      // list, allOf completes normally at once, so the wait below simply runs for the full
      // timeout.
      CompletableFuture.allOf(*completableFutures.toTypedArray()).whenComplete { t: Void?, throwable: Throwable? ->
        if (throwable != null) {
          masterPromise.complete(null)
        }
      }
      val stunnedAddress = try {
        // withTimeout from kotlinx.coroutines.time accepts a java.time.Duration and throws
        // TimeoutCancellationException when the time runs out.
        withTimeout(timeout) { masterPromise.await() }
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decodeString(904544497, 904536404, stringKey) + Formats.formatDuration(timeout))
        null
      }
      // Null here comes either from the timeout or from the allOf path above.
      if (stunnedAddress == null) {
        logger.info(decodeString(904544510, 904545411, stringKey) + servers)
      }
      return stunnedAddress
    }
    finally {
      // Runs on success, timeout, exception or coroutine cancellation alike, so no worker thread
      // outlives this call.
      l.terminate()
    }
  }

  /**
   * Registers a handler for packets from the STUN server and passes on each mapped address they carry
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    // Captured by the handler closure, so the first mapped address is logged at info level and
    // later ones only at trace level.
    var loggedMappedAddress = false
    // The server host is resolved again here; only packets from that exact address and port reach
    // the handler.
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime,
      InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull),
    ) { packetBytes ->
      val packetStringKey = 74518853979639L.toInt()
      val message = try {
        // A packet that is not a valid STUN message throws StunException; it is logged and
        // skipped, and the handler stays registered.
        Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (t: StunException) {
        logger.warn(decodeString(1171406111, 1171419392, packetStringKey), t)
        return@adviseOnSpecificAddressPackets
      }

      // Prefers a MAPPED_ADDRESS attribute and otherwise falls back to
      // TurnAttributeCollector.getMappedAddress.
      val transportAddress = (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address ?: TurnAttributeCollector.getMappedAddress(message)
      val stunedAddress = InetSocketAddress(transportAddress.address, transportAddress.port)
      if (!loggedMappedAddress) {
        logger.info(decodeString(1171406108, -1171390706, packetStringKey) + stunTurnUrl.protocol.name +
                    decodeString(1171406107, -1171401045, packetStringKey) + stunedAddress)
      }
      else if (logger.isTraceEnabled) {
        logger.trace(decodeString(1171406110, 1171416855, packetStringKey) + stunTurnUrl.protocol.name +
                     decodeString(1171406109, -1171409354, packetStringKey) + stunedAddress)
      }
      loggedMappedAddress = true
      // Called for every decoded reply, not only the first, so callers must tolerate repeated
      // addresses.
      handler(stunedAddress)
    }
  }

  // Each packed chunk holds segments, every segment after the first preceded by a character giving its length
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(38)
    var index = 0
    // Each triple supplies packed text, the length of its first segment and the key used to unmask
    // that chunk; segments go into consecutive slots across both chunks.
    for ((packed, firstLength, key) in listOf(Triple("", 8, 74), Triple("", 9, 57))) {
      var length = firstLength
      var position = 0
      while (true) {
        strings[index++] = unmaskSegment(packed.substring(position, position + length), key)
        position += length
        if (position >= packed.length) break
        // The character after a segment gives the next segment's length. For example, a first
        // segment of 8 covers positions 0–7, the character at 8 gives the next length, and that
        // segment starts at 9.
        length = packed[position].code
        position++
      }
    }
    return strings
  }

  private fun unmaskSegment(segment: String, key: Int): String {
    val chars = segment.toCharArray()
    for (i in chars.indices) {
      // Each character is XORed with the chunk key combined with a mask that cycles every seven
      // positions; position 9, for example, uses SEGMENT_MASKS[2].
      chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
    }
    return String(chars).intern()
  }

  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // The low 16 bits of id XOR key XOR the constant select the slot, so each call site's id and
    // key pair must map into 0–37.
    val index = (id xor key xor 0x30c8) and 0xffff
    decodedStrings[index]?.let { return it }
    val chars = encodedStrings[index]!!.toCharArray()
    // The low byte of the first encoded character picks a shift from CHAR_KEYS, which is
    // subtracted from both starting keys.
    val shift = CHAR_KEYS[chars[0].code and 0xff]
    val mixed = seed xor key
    // The two starting keys come from the low byte and the second byte of seed XOR key, wrapped
    // into 0–255. If the low byte is 10 and the shift is 20, evenKey becomes -10 + 256 = 246.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte and then mixed with the decoded
        // character, so each character depends on all earlier ones at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        // Odd positions run a separate key chain with the same update rule.
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so repeated calls with the same index return the identical string
    // without decoding again.
    val decoded = String(chars).intern()
    decodedStrings[index] = decoded
    return decoded
  }
}
