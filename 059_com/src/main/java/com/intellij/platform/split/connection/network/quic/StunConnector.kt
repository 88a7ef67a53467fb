/*
 * Finds the public address a UDP socket is seen from by asking STUN servers.
 * `maintainStunServerConnection` starts a daemon thread per server. That thread registers a reply
 * handler on the socket and then resends one binding request at a fixed delay until its lifetime
 * ends or the thread is interrupted. Each reply is decoded by `addStunPacketsHandler` and its
 * mapped address completes the returned future. `getStunnedAddress` runs this for several servers
 * under one nested lifetime, takes whichever address comes first, and ends that lifetime so every
 * ping thread stops. Log and thread-name texts come from `decodeString`, which reads the string
 * tables filled in `init` and caches each result.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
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

/**
 * A singleton, so the STUN stack and both string tables are shared by every caller and every ping
 * thread.
 */
object StunConnector {

  // Log and thread-name texts are stored scrambled and decoded on first use.
  private val tableMasks = intArrayOf(62, 107, 113, 72, 93, 101, 127)

  /**
   * Has 256 entries, so the low byte of any character is a valid index into it.
   */
  private val decodeShifts = intArrayOf(
    178, 164, 146, 170, 185, 2, 217, 125, 242, 157,
    176, 244, 132, 106, 61, 210, 71, 50, 70, 0,
    101, 16, 150, 34, 32, 78, 137, 115, 216, 135,
    103, 134, 173, 147, 96, 52, 108, 53, 197, 92,
    75, 24, 74, 184, 227, 160, 57, 111, 245, 129,
    107, 15, 126, 191, 60, 66, 76, 136, 54, 122,
    221, 195, 88, 138, 229, 238, 97, 99, 13, 253,
    82, 131, 130, 33, 148, 188, 40, 165, 144, 45,
    169, 201, 112, 102, 133, 62, 211, 196, 206, 116,
    239, 186, 105, 200, 225, 43, 6, 86, 117, 77,
    73, 192, 12, 162, 208, 38, 141, 190, 87, 224,
    119, 181, 30, 223, 128, 80, 8, 166, 212, 67,
    23, 26, 11, 22, 159, 93, 83, 172, 246, 72,
    219, 95, 154, 142, 205, 10, 64, 199, 174, 18,
    202, 140, 14, 56, 17, 171, 36, 254, 145, 3,
    163, 1, 46, 113, 35, 28, 85, 187, 49, 194,
    84, 121, 168, 226, 42, 236, 255, 20, 251, 7,
    55, 235, 114, 218, 243, 182, 158, 9, 204, 149,
    249, 29, 27, 110, 37, 241, 90, 5, 39, 123,
    209, 231, 25, 47, 177, 59, 213, 89, 21, 91,
    151, 4, 175, 220, 51, 139, 189, 65, 180, 232,
    161, 94, 198, 234, 152, 214, 127, 247, 100, 215,
    58, 233, 193, 124, 230, 41, 250, 248, 81, 228,
    109, 98, 104, 179, 120, 156, 237, 155, 240, 183,
    222, 207, 31, 203, 252, 68, 79, 44, 48, 69,
    118, 143, 63, 153, 19, 167,
  )

  /**
   * Holds entries after `unscramble` has run. `decodedStrings` caches the `decodeString` output
   * for the same slot.
   */
  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  /**
   * Reads two runs of entries into up to 38 slots, each run with its own first entry length and
   * XOR key. After an entry, the character at `offset` gives the next entry's length. When a run
   * is exhausted, the second run is loaded, and after the second run the loop stops.
   */
  init {
    val strings = arrayOfNulls<String>(38)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var entryLength = 8
    var offset = -1
    var xorKey = 81
    var secondPart = false
    while (true) {
      // `offset` sits on the length character, or at -1 at the start of a run, so this steps onto
      // the entry's first character.
      offset++
      strings[count++] = unscramble(packed.substring(offset, offset + entryLength).toCharArray(), xorKey)
      offset += entryLength
      if (offset < packedLength) {
        entryLength = packed[offset].code
        continue
      }
      if (secondPart) {
        break
      }
      packed = ""
      packedLength = packed.length
      entryLength = 9
      offset = -1
      xorKey = 74
      secondPart = true
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(38)
  }

  /**
   * Used only to encode the binding request below.
   */
  private val logger: Logger = Logger.getInstance(javaClass)
  private val stunStack = StunStack()

  /**
   * The returned future is only ever completed normally, by the first reply from this server.
   * Failures on the thread are logged and leave it incomplete.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val result = CompletableFuture<InetSocketAddress>()
    val localAddress = socket.localAddress
    // Reused below as the prefix for the thread's own log lines.
    val threadName = decodeString(326233230 + 24089, -326233230 - 6872, 135480774625017L.toInt()) + localAddress
    val stunThread = thread(isDaemon = true, name = threadName) {
      val key = 50876009006580L.toInt()
      try {
        logger.info(decodeString(2121367950 + 2071, 2121367950 + 14973, key) + stunTurnUrl)
        // A name lookup that fails throws out to the `Throwable` handler, which logs an error and
        // ends the thread.
        val serverAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after the lookup because that call may block while the lifetime ends.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decodeString(2121367950 + 2068, 2121367950 + 20815, key))
          return@thread
        }
        // Registered before the first send so an early reply is not missed. Later replies call
        // `complete` again, which has no effect on an already completed future.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { address ->
          result.complete(address)
        }

        // Encoded once, so every ping resends the same bytes.
        val stunRequest = TurnRequestCreator.create(name = decodeString(2121367950 + 2069, 2121367950 + 15273, key)) {
          val bindingRequest = MessageFactory.createBindingRequest()
          val changeRequestAttribute = AttributeFactory.createChangeRequestAttribute()
          bindingRequest.putAttribute(changeRequestAttribute)
          bindingRequest
        }.encode(stunStack)

        // `Thread.interrupted` also clears the flag. The loop exits at most one `pingDelay` after
        // the lifetime ends.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(2121367950 + 2066, -2121367950 - 13836, key) + stunTurnUrl.protocol.name +
                         decodeString(2121367950 + 2067, 2121367950 + 8501, key) + socket.localAddress +
                         decodeString(2121367950 + 2096, 2121367950 + 13281, key) + serverAddress)
          }
          try {
            // A send error is only logged and pinging continues on the next round.
            socket.send(stunRequest, serverAddress)
          }
          catch (t: Throwable) {
            logger.debug(decodeString(2121367950 + 2097, -2121367950 - 6921, key) + stunTurnUrl.protocol.name +
                         decodeString(2121367950 + 2094, -2121367950 - 19728, key) + socket.localAddress +
                         decodeString(2121367950 + 2095, -2121367950 - 17925, key) + serverAddress +
                         decodeString(2121367950 + 2092, -2121367950 - 11869, key) + t.message, t)
          }
          // With the default 1 s delay, about four pings go out within the default 4 s timeout of
          // `getStunnedAddress`. An interrupt here throws `InterruptedException`.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (e: InterruptedException) {
        // Interruption is the expected way for the thread to stop, so it is logged only at trace.
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decodeString(2121367950 + 2093, 2121367950 + 2501, key))
        }
      }
      catch (t: Throwable) {
        logger.error(threadName + decodeString(2121367950 + 2090, -2121367950 - 6807, key) + t.message, t)
      }
    }
    // Termination waits on the ping thread through `ThreadUtil.gracefullyJoinThread`.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(stunThread)
    }
    return result
  }

  /** Pings all [servers] and returns the first mapped address reported back, or null if none arrives within [timeout]. */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val key = 79778626652099L.toInt()
    // Every server's callback races to complete this future, and only the first value is kept.
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress?>()
    val startTime = System.currentTimeMillis()
    // All ping threads and packet handlers live on this nested lifetime, so terminating it in
    // `finally` stops them whatever the return path.
    val nestedDefinition = lifetime.createNested()
    try {
      val nestedLifetime = nestedDefinition.lifetime
      val futures = servers.map { stunTurnUrl ->
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(-390850740 - 35757, 390850740 + 36258, key) + stunTurnUrl, null)
        }
        // On success, logs how long after `startTime` the address arrived before passing it on.
        maintainStunServerConnection(nestedLifetime, socket, stunTurnUrl).whenComplete { stunnedAddress, throwable ->
          val lambdaKey = 84401220596514L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(818270010 + 12327, 818270010 - 10833, lambdaKey) + stunnedAddress)
          }
          if (throwable != null) {
            logger.error(decodeString(818270010 + 12328, -818270010 - 1277, lambdaKey) + stunTurnUrl + "", throwable)
          }
          else {
            logger.info(decodeString(818270010 + 12329, -818270010 - 5458, lambdaKey) + stunnedAddress +
                        decodeString(818270010 + 12330, -818270010 - 5611, lambdaKey) + stunTurnUrl +
                        decodeString(818270010 + 12331, 818270010 + 11789, lambdaKey) + (System.currentTimeMillis() - startTime) +
                        decodeString(818270010 + 12332, 818270010 - 14547, lambdaKey))
            firstRespondedServerFuture.complete(stunnedAddress)
          }
        }
      }
      // With an empty `servers` list, `allOf` completes at once without an error. Nothing
      // completes the shared future, so the call waits out the full timeout and returns null.
      CompletableFuture.allOf(*futures.toTypedArray()).whenComplete { _, throwable ->
        if (throwable != null) {
          // all connections are done and one of them failed: return immediately
          firstRespondedServerFuture.complete(null)
        }
      }
      return try {
        // A timeout surfaces as `TimeoutCancellationException` and is turned into a null result.
        withTimeout(timeout) {
          firstRespondedServerFuture.await()
        }
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decodeString(-390850740 - 35758, 390850740 + 10429, key) + Formats.formatDuration(timeout))
        null
      }.also { stunnedAddress ->
        if (stunnedAddress == null) {
          logger.info(decodeString(-390850740 - 35771, 390850740 + 20342, key) + servers)
        }
      }
    }
    finally {
      nestedDefinition.terminate()
    }
  }

  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    var loggedMappedAddress = false
    // The name is resolved again here. Only packets whose source matches this exact address and
    // port reach the handler.
    val stunAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, stunAddress) { packetBytes ->
      val key = 94432645914063L.toInt()
      val message = try {
        // A packet that is not valid STUN is logged and dropped, leaving the handler registered.
        Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (e: StunException) {
        logger.warn(decodeString(-800051280 + 41477, -800051280 + 23103, key), e)
        return@adviseOnSpecificAddressPackets
      }
      // A plain MAPPED-ADDRESS attribute is preferred. Otherwise `TurnAttributeCollector` extracts
      // the address.
      val mappedAddress = (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address
                          ?: TurnAttributeCollector.getMappedAddress(message)
      val stunnedAddress = InetSocketAddress(mappedAddress.address, mappedAddress.port)
      // The flag is per handler, so each server's first address is logged at info and repeats at
      // trace.
      if (!loggedMappedAddress) {
        logger.info(decodeString(-800051280 + 41478, -800051280 + 34554, key) + stunTurnUrl.protocol.name +
                    decodeString(-800051280 + 41473, -800051280 + 39089, key) + stunnedAddress)
        loggedMappedAddress = true
      }
      else if (logger.isTraceEnabled) {
        logger.trace(decodeString(-800051280 + 41476, 800051280 - 40245, key) + stunTurnUrl.protocol.name +
                     decodeString(-800051280 + 41479, -800051280 + 49167, key) + stunnedAddress)
      }
      handler(stunnedAddress)
    }
  }

  /**
   * XORs each character in place with `xorKey` combined with a mask chosen by position. The
   * `do`/`while` loop touches index 0 before checking the size.
   */
  private fun unscramble(chars: CharArray, xorKey: Int): String {
    var index = 0
    do {
      chars[index] = (chars[index].code xor (xorKey xor tableMasks[index % 7])).toChar()
      index++
    }
    while (index < chars.size)
    return String(chars).intern()
  }

  private fun decodeString(id: Int, salt: Int, key: Int): String {
    // The low 16 bits of the combined value must fall in 0..37, the size of both tables.
    val slot = (id xor key xor 0x4c5a) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects a shift that is subtracted from both
      // starting keys.
      val shift = decodeShifts[chars[0].code and 0xff]
      val mixed = salt xor key
      // Even characters start from the low byte of `salt xor key` and odd characters from the
      // second byte. Each subtraction wraps into 0..255, so 10 minus a shift of 30 gives 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the character just decoded, so each key
          // depends on all earlier output at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Caching means each slot is decoded once, and later calls return the same interned string.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
