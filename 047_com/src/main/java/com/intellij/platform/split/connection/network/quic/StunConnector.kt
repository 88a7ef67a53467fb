/*
 * Finds the public address that STUN servers see for a datagram socket.
 * maintainStunServerConnection starts a daemon thread that sends a binding request to one server
 * every pingDelay. A packet handler registered on the socket turns each reply into an address and
 * completes the returned future. getStunnedAddress runs one such connection per server under a
 * nested lifetime and returns the first address, or null on timeout. Terminating that lifetime in
 * its finally block stops every ping thread. All threads share one StunStack for encoding and one
 * lazily filled table of decrypted strings.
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

internal object StunConnector {
  private val logger = Logger.getInstance(StunConnector::class.java)
  /**
   * Holds 38 entries, the same size as decodedStrings, so a slot index is valid in both arrays.
   */
  private val encodedStrings = unpackStrings()
  /**
   * Cache of decrypted entries, filled slot by slot on first use by decryptString.
   */
  private val decodedStrings = arrayOfNulls<String>(38)

  // Per-string key offsets, looked up by the first encrypted character
  private val decryptionOffsets = intArrayOf(
    78, 62, 174, 177, 65, 234, 76, 205, 157, 103,
    82, 151, 80, 104, 153, 71, 178, 220, 158, 17,
    183, 113, 207, 102, 133, 84, 253, 187, 53, 213,
    90, 190, 242, 240, 251, 67, 176, 16, 191, 92,
    198, 248, 188, 206, 60, 143, 212, 33, 184, 193,
    179, 254, 110, 154, 165, 130, 139, 156, 199, 93,
    222, 4, 185, 10, 6, 209, 56, 19, 95, 239,
    105, 145, 9, 51, 73, 221, 196, 147, 149, 166,
    88, 7, 202, 162, 126, 148, 46, 249, 91, 225,
    120, 173, 96, 186, 236, 211, 70, 111, 74, 136,
    245, 99, 171, 252, 210, 61, 163, 244, 180, 43,
    117, 69, 77, 237, 219, 129, 138, 228, 216, 131,
    246, 50, 155, 5, 8, 134, 164, 35, 152, 49,
    204, 250, 21, 189, 114, 232, 231, 201, 34, 3,
    31, 2, 243, 87, 135, 79, 15, 195, 14, 11,
    68, 64, 109, 230, 132, 226, 115, 224, 22, 72,
    36, 85, 123, 116, 0, 175, 197, 241, 32, 24,
    52, 215, 217, 229, 44, 89, 25, 54, 142, 218,
    118, 238, 141, 57, 27, 128, 37, 127, 137, 100,
    168, 214, 121, 97, 18, 247, 146, 55, 63, 122,
    208, 235, 12, 150, 75, 227, 47, 119, 223, 41,
    124, 13, 48, 161, 181, 28, 108, 20, 38, 66,
    58, 1, 101, 59, 112, 159, 83, 106, 30, 107,
    144, 170, 26, 194, 94, 169, 200, 45, 39, 125,
    167, 140, 29, 192, 233, 172, 98, 255, 160, 40,
    23, 203, 182, 42, 81, 86,
  )

  /**
   * One StunStack encodes the binding request for every ping thread started by this object.
   */
  private val stunStack = StunStack()

  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val stunnedPublicAddress = CompletableFuture<InetSocketAddress>()
    // The socket's local address is part of the thread name, so the thread's log lines show which
    // socket it serves.
    val threadNamePrefix = decryptString(567364297, -567377639, 35962328521553L.toInt()) + socket.localAddress
    thread(name = threadNamePrefix, isDaemon = true) {
      try {
        logger.info(decryptString(-610980919, 610989638, 15267997776478L.toInt()) + stunTurnUrl)
        // DNS resolution blocks on this worker thread; if it fails, the outer Throwable handler
        // logs an error and the future is never completed.
        val stunServerSocketAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after resolution because the lookup can take long enough for the lifetime to end
        // in the meantime.
        if (lifetime.isNotAlive) {
          logger.debug("$threadNamePrefix" + decryptString(-610980914, 610965682, 15267997776478L.toInt()))
          return@thread
        }
        // The handler is registered before the first ping is sent, so the first reply is not
        // missed.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
          stunnedPublicAddress.complete(it) // only the first reported address completes the future
        }
        // The request is built and encoded once; the same bytes are resent on every iteration.
        val stunPing = TurnRequestCreator.create(decryptString(-610980913, 610969038, 15267997776478L.toInt())) {
          MessageFactory.createBindingRequest().apply {
            this.putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }.encode(stunStack)
        // Pinging continues after an address is found, and each later reply calls the handler
        // again.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) logger.trace(decryptString(-610980916, -610966704, 15267997776478L.toInt()) + stunTurnUrl.protocol.name + decryptString(-610980915, -610987194, 15267997776478L.toInt()) + socket.localAddress + decryptString(-610980910, 610976601, 15267997776478L.toInt()) + stunServerSocketAddress)
          try {
            // A failed send is only logged at debug level, and the loop tries again after the next
            // delay.
            socket.send(stunPing, stunServerSocketAddress)
          }
          catch (e: Throwable) {
            logger.debug(decryptString(-610980909, 610962342, 15267997776478L.toInt()) + stunTurnUrl.protocol.name + decryptString(-610980912, -610962237, 15267997776478L.toInt()) + socket.localAddress + decryptString(-610980911, 610974358, 15267997776478L.toInt()) + stunServerSocketAddress + decryptString(-610980906, -610985085, 15267997776478L.toInt()) + e.message, e)
          }
          // If the thread is interrupted while sleeping, the InterruptedException is caught below
          // and logged at trace level.
          @Suppress("BlockingMethodInNonBlockingContext")
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (e: InterruptedException) {
        if (logger.isTraceEnabled) logger.trace(threadNamePrefix + decryptString(-610980905, -610987704, 15267997776478L.toInt()))
      }
      catch (e: Throwable) {
        logger.error(threadNamePrefix + decryptString(-610980908, 610986201, 15267997776478L.toInt()) + e.message, e)
      }
    }.also {
      // Ending the lifetime stops the loop at its next check and then joins the thread, so the
      // thread does not outlive its owner.
      lifetime.onTermination {
        ThreadUtil.gracefullyJoinThread(it)
      }
    }
    return stunnedPublicAddress
  }

  /**
   * Retrieves the public internet address via any of the provided [servers].
   *
   * Will try to resolve public internet address from each of the [servers] in parallel.
   * Will wait at most [timeout] before returning whatever address it was able to fetch or `null`
   */
  suspend fun getStunnedAddress(lifetime: Lifetime, servers: List<StunTurnUrl>, socket: IDatagramSocketWrapper, timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    // Nullable, because the combined failure path below completes it with null.
    val result = CompletableFuture<InetSocketAddress?>()
    // Start time used only to report in the log how long the successful lookup took.
    val start = System.currentTimeMillis()
    // Every connection is tied to this nested lifetime, so the finally block can stop them all
    // without ending the caller's lifetime.
    lifetime.createNested().run {
      try {
        servers.map { stunServer ->
          logger.debug { decryptString(-561488343, -561505607, 113425229811635L.toInt()) + stunServer }
          val stunnedAddress = maintainStunServerConnection(this.lifetime, socket, stunServer)
          stunnedAddress.whenComplete{ stunned, e ->
            if (logger.isTraceEnabled) logger.trace(decryptString(1113202976, -1113207558, 115325280088229L.toInt()) + stunned)
            if (e != null) {
              logger.error(decryptString(1113202979, -1113198160, 115325280088229L.toInt()) + stunServer, e)
            }
            else {
              logger.info(decryptString(1113202978, -1113198423, 115325280088229L.toInt()) + stunned + decryptString(1113202981, 1113218596, 115325280088229L.toInt()) + stunServer + decryptString(1113202980, 1113208913, 115325280088229L.toInt()) + (System.currentTimeMillis() - start) + decryptString(1113202983, 1113194783, 115325280088229L.toInt()))
              // The first server to answer wins; later complete calls on the same future have no
              // effect.
              result.complete(stunned)
            }
          }
        }.let { CompletableFuture.allOf(*it.toTypedArray()) }.whenComplete { _, e ->
          if (e != null) result.complete(null)
        }
        // The timeout limits only the wait; ping threads stop when the nested lifetime is
        // terminated below.
        val resultWithTimeout = try {
          withTimeout(timeout) { result.await() }
        }
        catch (e: TimeoutCancellationException) {
          logger.info(decryptString(-561488344, -561506437, 113425229811635L.toInt()) + Formats.formatDuration(timeout))
          null
        }
        // Reached both on timeout and when the combined future failed before any address arrived.
        if(resultWithTimeout == null) {
          logger.info(decryptString(-561488345, -561483966, 113425229811635L.toInt()) + servers)
        }

        return resultWithTimeout
      }
      finally {
        // Runs on every exit path, including a thrown exception or cancellation of the caller.
        terminate()
      }
    }
  }

  private fun addStunPacketsHandler(lifetime: Lifetime, socketWrapper: IDatagramSocketWrapper, stunTurnUrl: StunTurnUrl, handler: (InetSocketAddress) -> Unit) {
    // Captured by the handler lambda: the first reply is logged at info level and later replies
    // only at trace level.
    var loggedMappedAddress = false
    // The host is resolved again here, and only packets from that server's address reach this
    // handler.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { data ->
      val message = try {
        // A packet that cannot be decoded as STUN is dropped with a warning, and the socket keeps
        // listening.
        Message.decode(data, 0, data.size)
      }
      catch (se: StunException) {
        logger.warn(decryptString(853793143, -853800261, 69248611485899L.toInt()), se)
        return@adviseOnSpecificAddressPackets
      }
      // A plain MAPPED_ADDRESS attribute is preferred; otherwise the address is taken from
      // TurnAttributeCollector.
      val address = (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address
                    ?: TurnAttributeCollector.getMappedAddress(message)
      // Converts the STUN address into the InetSocketAddress type that the handler expects.
      val socketAddress = InetSocketAddress(address.address, address.port)
      if (loggedMappedAddress) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(853793142, 853777040, 69248611485899L.toInt()) + stunTurnUrl.protocol.name + decryptString(853793141, 853782901, 69248611485899L.toInt()) + socketAddress)
        }
      }
      else {
        logger.info(decryptString(853793140, 853784215, 69248611485899L.toInt()) + stunTurnUrl.protocol.name + decryptString(853793139, 853777700, 69248611485899L.toInt()) + socketAddress)
      }
      loggedMappedAddress = true
      // Called for every valid reply, not only the first one.
      handler(socketAddress)
    }
  }

  /** Splits the packed literals into the table of encrypted strings. */
  private fun unpackStrings(): Array<String?> {
    // Sized to match encodedStrings and decodedStrings; count fills it in order across all packed
    // literals.
    val strings = arrayOfNulls<String>(38)
    // Each character is XORed with the literal's key and with one of these seven masks, chosen by
    // position modulo 7.
    val masks = intArrayOf(112, 90, 73, 96, 96, 83, 61)
    var count = 0
    // Each triple gives the packed text, the length of its first segment and its key.
    for ((packed, firstLength, key) in listOf(Triple("", 8, 83), Triple("", 9, 113))) {
      // Starting at -1 lets the increment on the next line place the first segment at index 0.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor masks[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        // After a segment, position points at the character that gives the length of the next
        // segment.
        position += length
        // Stops when no length prefix follows the last segment.
        if (position >= packed.length) break
        length = packed[position].code
      }
    }
    return strings
  }

  /** Decrypts an entry of the string table once and caches the result. */
  private fun decryptString(slotKey: Int, cipherKey: Int, salt: Int): String {
    // The slot comes from XOR with a constant, kept to 16 bits; callers must pass values that give
    // a slot below 38.
    val slot = (slotKey xor salt xor 0x519c) and 0xffff
    // Returns the cached result, so each slot is decrypted at most once.
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The first encrypted character picks the offset that is subtracted from both keys.
    val offset = decryptionOffsets[chars[0].code and 0xff]
    val mixedKey = cipherKey xor salt
    // Wraps into 0..255; for example, a low key byte of 10 with offset 30 gives -20 + 256 = 236.
    var evenKey = (mixedKey and 0xff) - offset
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate keys, each updated after every character.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte and mixed with the decrypted
        // character, so each output character depends on the ones before it.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interning makes repeated lookups of the same slot return the identical string instance.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
