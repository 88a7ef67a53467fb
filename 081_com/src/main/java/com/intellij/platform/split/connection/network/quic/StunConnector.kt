/*
 * Finds the public address that a datagram socket is seen from, by pinging STUN servers. For each
 * server, a daemon thread resends one encoded binding request at a fixed delay, while a packet
 * handler on the same socket decodes that server's replies and completes a future with the mapped
 * address. getStunnedAddress starts one such connection per server under a nested lifetime, takes
 * whichever future completes first and limits the wait with a timeout. It then terminates the
 * nested lifetime, which joins every ping thread. Log texts and thread names come from an encoded
 * string table that is decoded on first use and cached.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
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
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture

internal object StunConnector {

  // Table of 256 shift values, selected by the low byte of the first character of an encoded string
  private val stringKeyShifts = intArrayOf(
    64, 250, 15, 36, 2, 25, 169, 205, 18, 44, 215, 142, 38, 186, 58, 67,
    110, 113, 220, 157, 132, 34, 222, 37, 73, 35, 185, 225, 9, 75, 49, 140,
    79, 221, 62, 52, 184, 240, 226, 19, 155, 69, 227, 130, 48, 87, 59, 176,
    209, 245, 78, 212, 139, 214, 237, 156, 72, 244, 247, 46, 6, 89, 181, 239,
    14, 178, 165, 116, 146, 85, 207, 12, 102, 70, 236, 94, 197, 251, 206, 3,
    114, 120, 107, 141, 90, 29, 81, 162, 179, 216, 124, 167, 254, 111, 60, 98,
    153, 170, 238, 115, 164, 198, 144, 187, 47, 5, 163, 188, 228, 101, 174, 77,
    202, 61, 95, 55, 152, 253, 229, 200, 105, 106, 175, 51, 126, 143, 54, 127,
    147, 8, 154, 28, 195, 196, 189, 219, 183, 232, 92, 11, 248, 119, 23, 40,
    96, 210, 26, 150, 129, 166, 43, 74, 173, 224, 65, 136, 191, 234, 20, 121,
    199, 56, 10, 217, 104, 31, 190, 1, 122, 180, 63, 123, 91, 0, 100, 235,
    117, 159, 24, 4, 99, 255, 76, 125, 233, 118, 231, 204, 45, 80, 211, 97,
    57, 252, 203, 213, 17, 68, 148, 137, 82, 13, 66, 171, 223, 50, 7, 160,
    16, 39, 218, 109, 172, 201, 103, 192, 86, 83, 177, 27, 149, 93, 135, 128,
    42, 182, 194, 32, 41, 131, 230, 22, 246, 145, 243, 242, 71, 208, 249, 21,
    30, 241, 112, 133, 158, 53, 33, 134, 108, 138, 88, 193, 84, 151, 168, 161,
  )

  // Length-prefixed segments of two encoded literals, each character xor-ed with a rolling key
  private val encryptedStrings: Array<String?> = run {
    // The seven segment keys are cycled by character position and combined with the current pass's
    // mask, so the same encoded character decodes differently at different offsets.
    val segmentKeys = intArrayOf(58, 126, 33, 93, 1, 11, 9)
    val table = arrayOfNulls<String>(38)
    var count = 0
    var data = ""
    var length = data.length
    // The first segment of each pass has a fixed length. Each later segment's length is read from
    // the single character that follows the previous segment.
    var segmentLength = 8
    var position = -1
    var mask = 111
    var lastPart = false
    while (true) {
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      var j = 0
      do {
        chars[j] = (chars[j].code xor (mask xor segmentKeys[j % 7])).toChar()
        j++
      }
      while (j < chars.size)
      table[count++] = String(chars).intern()
      position += segmentLength
      // While data remains, the character at position is consumed as the next length, and the loop
      // skips it before taking the next substring.
      if (position < length) {
        segmentLength = data[position].code
        continue
      }
      // Two passes are made, the second with a different mask and first-segment length. lastPart
      // stops the loop after the second pass ends.
      if (lastPart) break
      data = ""
      length = data.length
      segmentLength = 9
      position = -1
      mask = 33
      lastPart = true
    }
    table
  }

  /**
   * Cache parallel to encryptedStrings, indexed by the same slot. A null entry means that slot has
   * not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(38)

  private val logger = Logger.getInstance(StunConnector::class.java)

  /**
   * One stack is shared by every connection and used here only to encode the binding request.
   */
  private val stunStack: StunStack = StunStack()

  /**
   * Binds and keeps on sending STUN ping packets to [stunTurnUrl] from the port of the [socket] datagram socket.
   * The received STUN packets will be also processed by this method.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val result = CompletableFuture<InetSocketAddress>()
    // The thread name ends with the socket's local address. It also serves as the prefix of this
    // thread's own log lines.
    val threadName = decryptString(-332131380 + 18586, 332131380 - 7962, 34055127818423L.toInt()) + socket.localAddress
    val stunThread = thread(isDaemon = true, name = threadName) {
      val stringKey = 2463688189376L.toInt()
      try {
        logger.info(decryptString(1623039810 + 14806, -1623039810 - 14209, stringKey) + stunTurnUrl)
        val host = InetAddress.getByName(stunTurnUrl.host)
        val stunnedAddress = InetSocketAddress(host, stunTurnUrl.portNotNull)
        // If the lifetime has already ended, the thread returns before registering a handler, and
        // the returned future is left incomplete.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decryptString(1623039810 + 14809, 1623039810 + 11819, stringKey))
          return@thread
        }
        // The handler is registered before the first send so that a fast reply is not missed.
        // Later replies call complete again, which has no effect once the future holds a value.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { inetAddress ->
          result.complete(inetAddress)
        }
        val request = TurnRequestCreator.create(decryptString(1623039810 + 14808, 1623039810 + 20054, stringKey)) {
          MessageFactory.createBindingRequest().apply {
            putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }
        // The request is encoded once, and the same bytes are resent on every ping.
        val encodedRequest = request.encode(stunStack)
        // Thread.interrupted clears the interrupt flag while it checks it. The loop also stops as
        // soon as the lifetime ends.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1623039810 + 14787, -1623039810 + 6599, stringKey) + stunTurnUrl.protocol.name
                         + decryptString(1623039810 + 14786, 1623039810 + 23961, stringKey) + socket.localAddress
                         + decryptString(1623039810 + 14789, 1623039810 + 8837, stringKey) + stunnedAddress)
          }
          try {
            socket.send(encodedRequest, stunnedAddress)
          }
          catch (t: Throwable) {
            // A failed send is only logged, so a temporary network error does not stop later
            // pings.
            logger.debug(decryptString(1623039810 + 14788, -1623039810 - 19029, stringKey) + stunTurnUrl.protocol.name
                         + decryptString(1623039810 + 14783, -1623039810 - 5161, stringKey) + socket.localAddress
                         + decryptString(1623039810 + 14782, 1623039810 + 2907, stringKey) + stunnedAddress
                         + decryptString(1623039810 + 14785, -1623039810 + 727, stringKey) + t.message, t)
          }
          // An interrupt during this sleep is raised as InterruptedException and ends the thread
          // through the quiet catch below.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (_: InterruptedException) {
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decryptString(1623039810 + 14784, 1623039810 + 9578, stringKey))
        }
      }
      catch (t: Throwable) {
        // Any other failure ends this server's pings. It is logged as an error, and the result
        // future is not completed.
        logger.error(threadName + decryptString(1623039810 + 14795, 1623039810 - 670, stringKey) + t.message, t)
      }
    }
    lifetime.onTermination {
      // Ending the lifetime joins the ping thread, so a terminated caller does not leave a sender
      // running in the background.
      ThreadUtil.gracefullyJoinThread(stunThread)
    }
    return result
  }

  /**
   * @return [InetSocketAddress] returned by the first STUN server from [servers] that responded to [socket],
   * or null if none of them responded within [timeout]
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val stringKey = 121921839165265L.toInt()
    // This Long is kept so that the value taken when a server answers can be subtracted from it
    // for the success log line.
    val getStunnedAddressStartTime = try {
      ReflectionHelper.resolveMethod(-1259346888351842498L, 121921839165265L)
        .invoke(null, *ReflectionHelper.invocationArguments()) as Long
    }
    catch (e: InvocationTargetException) {
      // The reflective call wraps the callee's exception. It is unwrapped so that callers see the
      // real failure.
      throw e.targetException
    }
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress>()
    // The nested lifetime limits every ping thread started here. Terminating it stops those
    // threads without ending the caller's lifetime.
    val keepStunningLifetimeDef = lifetime.createNested()
    try {
      val keepStunningLifetime = keepStunningLifetimeDef.lifetime
      val stunningFutures = servers.map { stunServer ->
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(-602528790 + 12184, 602528790 - 18616, stringKey) + stunServer, null)
        }
        // whenComplete returns a new future that mirrors this connection's outcome. These futures
        // are what allOf waits on below.
        maintainStunServerConnection(keepStunningLifetime, socket, stunServer).whenComplete { stunnedAddress, throwable ->
          val completionKey = 30291932075338L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(472245210 + 34220, 472245210 + 19393, completionKey) + stunnedAddress)
          }
          // A failed connection is logged and does not touch the shared future, so the other
          // servers can still answer.
          if (throwable != null) {
            logger.error(decryptString(472245210 + 34219, -472245210 - 27604, completionKey) + stunServer + "", throwable)
            return@whenComplete
          }
          val end = try {
            ReflectionHelper.resolveMethod(-3125898627114121947L, 30291932075338L)
              .invoke(null, *ReflectionHelper.invocationArguments()) as Long
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
          logger.info(decryptString(472245210 + 34218, -472245210 - 28059, completionKey) + stunnedAddress
                      + decryptString(472245210 + 34217, -472245210 - 7632, completionKey) + stunServer
                      + decryptString(472245210 + 34216, 472245210 + 30776, completionKey) + (end - getStunnedAddressStartTime)
                      + decryptString(472245210 + 34215, 472245210 + 9782, completionKey))
          // Only the first successful server sets the value. Later calls to complete return false
          // and change nothing.
          firstRespondedServerFuture.complete(stunnedAddress)
        }
      }
      CompletableFuture.allOf(*stunningFutures.toTypedArray()).whenComplete { _, throwable ->
        // Complete [firstRespondedServerFuture] with a null value once the STUN futures have completed with a failure.
        if (throwable != null) {
          // allOf finishes only after every connection has finished. If a success already arrived,
          // this null is ignored, because the future is already complete.
          firstRespondedServerFuture.complete(null)
        }
      }
      val stunnedAddress: InetSocketAddress? = try {
        // await suspends until a server answers or all connections have finished with at least one
        // failure. withTimeout turns a longer wait into TimeoutCancellationException.
        withTimeout(timeout) {
          firstRespondedServerFuture.await()
        }
      }
      catch (_: TimeoutCancellationException) {
        logger.info(decryptString(-602528790 + 12185, 602528790 + 6246, stringKey) + Formats.formatDuration(timeout))
        null
      }
      if (stunnedAddress == null) {
        logger.info(decryptString(-602528790 + 12194, -602528790 + 21205, stringKey) + servers)
      }
      return stunnedAddress
    }
    finally {
      // This runs on success, timeout, null and exception alike, so every ping thread and packet
      // handler created here is shut down before the method returns.
      keepStunningLifetimeDef.terminate()
    }
  }

  /**
   * Listens to the packets that [socketWrapper] receives from the [stunTurnUrl] server, decodes them as STUN messages
   * and provides the mapped address of each of them to [handler].
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    // A mutable flag captured by the callback records whether a mapped address has been logged yet
    // for this server.
    val loggedMappedAddress = Ref.BooleanRef()
    // Only datagrams whose source is the server's resolved host and port reach this callback.
    // Other traffic on the socket is not passed here.
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime,
      InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes ->
      val stringKey = 81380935401907L.toInt()
      val remoteMessage = try {
        // Packets that do not decode as STUN are logged and skipped. They never reach the handler.
        Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (e: StunException) {
        logger.warn(decryptString(104856000 + 50054, -104856000 - 46624, stringKey), e)
        return@adviseOnSpecificAddressPackets
      }
      val remoteMappedAddressAttribute = remoteMessage.getAttribute(Attribute.MAPPED_ADDRESS)
      // MAPPED_ADDRESS is read first. If it is absent or of another type, TurnAttributeCollector
      // supplies the address from the same message.
      val remoteTransportAddress = (if (remoteMappedAddressAttribute is MappedAddressAttribute) {
        remoteMappedAddressAttribute.address
      } else {
        null
      }) ?: TurnAttributeCollector.getMappedAddress(remoteMessage)
      // The transport address is rebuilt as a plain InetSocketAddress, which is the type that
      // handler and the futures carry.
      val remoteMappedAddress = InetSocketAddress(remoteTransportAddress.address, remoteTransportAddress.port)
      // The first mapped address is logged at info, and repeats are logged only at trace, so
      // steady pinging does not flood the log.
      if (loggedMappedAddress.element) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(104856000 + 50055, 104856000 + 45929, stringKey) + stunTurnUrl.protocol.name
                       + decryptString(104856000 + 50052, 104856000 + 36460, stringKey) + remoteMappedAddress)
        }
      } else {
        logger.info(decryptString(104856000 + 50053, -104856000 - 37686, stringKey) + stunTurnUrl.protocol.name
                    + decryptString(104856000 + 50050, 104856000 + 36088, stringKey) + remoteMappedAddress)
      }
      loggedMappedAddress.element = true
      // The handler runs for every decoded reply, not only the first one.
      handler(remoteMappedAddress)
    }
  }

  /**
   * Lazily decodes the entry of the string table selected by [index] and [key], caching the result.
   */
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of index xor key xor the constant select the slot. Callers pass values
    // that land inside the 38-entry table.
    val slot = (index xor key xor 0xffffbcd5.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded character picks a shift from the 256-entry table. That
    // shift is then subtracted from both starting keys.
    val shift = stringKeyShifts[chars[0].code and 0xff]
    val mixed = seed xor key
    // The low byte of seed xor key gives the even-position key, and bits 8 to 15 give the
    // odd-position key. For example, a low byte of 10 with a shift of 64 gives -54, which wraps to
    // 202.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits and then xored with the character just
        // decoded, so every later key depends on all earlier output. For example, 202 rotates to
        // 89.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // The decoded text is interned and cached, so each slot is decoded at most once in the common
    // case. Concurrent first calls may decode the same slot twice, with the same result.
    decryptedStrings[slot] = decoded
    return decoded
  }
}
