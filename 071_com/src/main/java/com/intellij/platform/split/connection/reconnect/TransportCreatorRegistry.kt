/*
 * Races every registered transport creator in parallel and returns the first transport that passes
 * a validation handshake within a configured timeout. connect launches one coroutine per creator
 * under its own nested lifetime. A validated transport gets an ack frame and completes a shared
 * CompletableFuture, while failures are counted so that the future fails once every creator has
 * failed. The caller awaits that future under the connection timeout. Log and error texts come
 * from decode, which fills a cache from the companion's packed table, and connection ids come from
 * a counter shared by all instances.
 */
package com.intellij.platform.split.connection.reconnect

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.core.coroutines.connectionCoroutines
import com.intellij.platform.split.connection.core.coroutines.context
import com.intellij.platform.split.connection.core.settings.timeouts.timeout
import com.intellij.platform.split.connection.core.settings.timeouts.validateTimeout
import com.intellij.platform.split.connection.relay.channel.frames.AckFrames
import com.intellij.platform.split.connection.relay.channel.frames.ConnectionResponse
import com.intellij.platform.split.connection.relay.transport.errors.ConnectionTimeoutException
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The constructor lifetime is the parent of every per-connection and per-creator lifetime made in
 * connect, so terminating it tears those down as well.
 */
class TransportCreatorRegistry(private val lifetime: Lifetime) : TransportConnector {
  private val creators: ConcurrentList<TransportCreator> = ContainerUtil.createConcurrentList()

  /**
   * Reads the id the next connect will take, because connect uses getAndIncrement; after two
   * connect calls it reads 2.
   */
  val currentConnectionId: Int
    get() = idCounter.get()

  override fun getCreators(): List<TransportCreator> {
    // Returns a copy, so callers cannot change the registry through the result.
    return creators.toList()
  }

  override fun addCreators(creators: List<TransportCreator>) {
    for (creator in creators) {
      addCreator(creator)
    }
  }

  /**
   * Duplicates are not rejected; a creator added twice runs twice per connect and counts twice
   * toward the failure total.
   */
  override fun addCreator(creator: TransportCreator) {
    creators.add(creator)
  }

  override fun getCreatorsByType(transportType: TransportType): List<TransportCreator> {
    return creators
      .filter { creator -> creator.type == transportType }
  }

  /**
   * An empty registry fails at once with ConnectionTimeoutException, since result would otherwise
   * never complete and the call would only end at the timeout; the lifetime parameter only drives
   * a termination log.
   */
  override suspend fun connect(lifetime: Lifetime): TransportInfo {
    val key = 29379528888650L.toInt()
    logger.info(decode(1952589367, -1952607033, key) + creators.size)
    if (creators.isEmpty()) {
      throw ConnectionTimeoutException(decode(1952589364, -1952583541, key))
    }

    val result = CompletableFuture<TransportInfo>()

    // Creator lifetimes hang off this nested lifetime, which derives from the registry's lifetime,
    // not from the parameter.
    val innerLifetime = this.lifetime.createNested()
    val connectionId = idCounter.getAndIncrement()
    val logPrefix = decode(1952589365, 1952601985, key) + connectionId

    lifetime.onTermination {
      logger.debug { logPrefix + decode(384756050, -384757845, 76772925169212L.toInt()) }
    }
    // Atomic because creator coroutines may fail at the same time on different threads.
    val failedCreatorsCounter = AtomicInteger(0)
    for (creator in creators.toList()) {
      val creatorLogName = decode(1952589370, 1952595600, key) + creator.type.stringId +
                           decode(1952589371, -1952580134, key) + connectionId
      logger.debug { creatorLogName + decode(1952589368, 1952609201, key) + creator.name }

      // Each creator gets its own child lifetime, so a failing one can be terminated alone without
      // touching the others.
      val creatorLifetime = innerLifetime.createNested()
      // Counts a failed creator; once every registered creator has failed, the connection fails
      fun onCreatorFailed() {
        val failureKey = 81233776651049L.toInt()
        logger.debug { creatorLogName + decode(-1234789306, -1234772888, failureKey) + creator.name }
        // The equality check fires on the last failure: with three creators the third failure
        // yields 3 and fails the future; completeExceptionally after a success has no effect,
        // since a CompletableFuture completes only once.
        val failedCount = failedCreatorsCounter.incrementAndGet()
        creatorLifetime.terminate(true)
        if (failedCount == creators.size) {
          val exception = ConnectionTimeoutException(logPrefix + decode(-1234789303, -1234775690, failureKey) + creators.size +
                                                     decode(-1234789304, -1234766588, failureKey) + connectionId +
                                                     decode(-1234789301, -1234763905, failureKey))
          result.completeExceptionally(exception)
        }
      }

      // Launched in the connection coroutine scope rather than the caller's, so creators run on
      // their own; the first complete wins and later ones are ignored.
      connectionCoroutines.scope.launch(context) {
        val transportInfo = creator.createTransport(creatorLifetime)
        // A null transport and one that fails validation are both treated as a failed creator.
        if (transportInfo != null && validateTransport(creatorLogName, transportInfo)) {
          // The ack is sent before the future completes, so the caller only gets a transport that
          // has already been acknowledged.
          registerTransport(creatorLogName, transportInfo)
          result.complete(transportInfo)
        }
        else {
          onCreatorFailed()
        }
      }
    }

    val connectionTimeout = timeout.value
    logger.info(logPrefix + decode(1952589369, -1952584622, key) + connectionTimeout + decode(1952589374, 1952589701, key))
    // withTimeoutOrNull yields null only when the time runs out; an exceptional result is rethrown
    // by await, so all-failed surfaces as ConnectionTimeoutException and an elapsed timeout as
    // IllegalStateException.
    val connectionMessage = withTimeoutOrNull(connectionTimeout) {
      result.await()
    }

    if (connectionMessage == null) {
      throw IllegalStateException(decode(1952589375, 1952580602, key) + connectionTimeout)
    }

    logger.info(logPrefix + decode(1952589372, -1952610200, key) + connectionMessage.name)

    return connectionMessage
  }

  private fun registerTransport(creatorName: String, transportInfo: TransportInfo) {
    logger.info(creatorName + decode(-1210983162, -1210982199, 20558797466222L.toInt()) + transportInfo.name)
    // The ack frame carries the transport's own connectionId, not the registry's counter value.
    transportInfo.channel.send(AckFrames.create(transportInfo.connectionId))
  }

  /**
   * Returns true if transport is valid and false otherwise
   */
  private suspend fun validateTransport(creatorName: String, transportInfo: TransportInfo): Boolean {
    // Three outcomes: no response within validateTimeout gives false, a response of any other type
    // gives false with a warning, and otherwise the ConnectionResponse's isValid flag decides.
    val key = 81241820861172L.toInt()
    val responseTimeout = validateTimeout.value
    logger.info(creatorName + decode(-1780505187, 1780512700, key) + transportInfo.name +
                decode(-1780505186, -1780496190, key) + responseTimeout)
    val response = withTimeoutOrNull(responseTimeout) {
      transportInfo.channel.waitForResponse()
    }
    if (response == null) {
      logger.debug { creatorName + decode(-1780505185, -1780486496, key) + responseTimeout }
      return false
    }
    if (response !is ConnectionResponse) {
      logger.warn(creatorName + decode(-1780505192, -1780498854, key) + response)
      return false
    }
    return response.isValid
  }

  companion object {
    // Per-string key offsets, selected by the first character of an encrypted message
    private val SHIFTS = intArrayOf(
      18, 61, 187, 115, 141, 195, 26, 107, 93, 177,
      144, 33, 205, 248, 31, 143, 126, 183, 32, 128,
      52, 19, 48, 225, 50, 230, 231, 20, 9, 39,
      189, 184, 86, 217, 221, 142, 163, 176, 121, 198,
      64, 122, 246, 164, 232, 82, 76, 226, 70, 55,
      98, 12, 135, 194, 80, 254, 97, 127, 223, 175,
      43, 244, 89, 6, 179, 51, 62, 191, 3, 240,
      25, 145, 150, 193, 14, 216, 253, 249, 170, 182,
      199, 147, 169, 124, 215, 200, 197, 192, 29, 67,
      133, 130, 0, 120, 30, 75, 54, 24, 153, 131,
      40, 106, 233, 84, 123, 214, 129, 71, 236, 81,
      173, 134, 140, 117, 22, 16, 186, 77, 94, 41,
      7, 132, 118, 56, 113, 204, 227, 228, 168, 208,
      72, 136, 10, 13, 220, 96, 34, 4, 68, 243,
      59, 49, 66, 5, 212, 250, 180, 224, 202, 155,
      139, 125, 238, 165, 241, 114, 178, 252, 242, 255,
      211, 149, 151, 172, 11, 207, 17, 251, 109, 159,
      218, 74, 210, 37, 201, 203, 101, 90, 148, 35,
      190, 47, 171, 234, 57, 63, 2, 239, 222, 158,
      235, 36, 105, 161, 53, 213, 73, 104, 119, 138,
      167, 100, 60, 45, 112, 44, 1, 108, 21, 146,
      188, 78, 152, 181, 102, 157, 15, 116, 219, 111,
      88, 156, 196, 209, 38, 87, 95, 162, 27, 174,
      166, 79, 8, 103, 154, 83, 91, 185, 69, 46,
      92, 245, 137, 99, 110, 229, 160, 58, 23, 85,
      237, 65, 42, 247, 206, 28
    )

    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with one slot per entry of the unpacked table, filled lazily by decode.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Lives in the companion, so ids are unique across every registry instance in the process.
     */
    private val idCounter = AtomicInteger(0)

    // Splits the packed sources into length-prefixed chunks and removes their XOR mask
    private fun unpackStrings(): Array<String?> {
      val unpacked = arrayOfNulls<String>(27)
      // One running index across both sources, so the second source's chunks follow the first's in
      // the same array.
      var count = 0
      for ((packed, sourceKey) in listOf("" to 3, "" to 105)) {
        var start = 0
        // The first chunk has a fixed length of 21; each later chunk's length is the char code at
        // its start, which is then skipped.
        var length = 21
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            // The mask cycles through seven values by position and is combined with the per-source
            // key before the XOR.
            val mask = when (i % 7) {
              0 -> 79
              1 -> 106
              2 -> 101
              3 -> 47
              4 -> 2
              5 -> 21
              else -> 40
            }
            chars[i] = (chars[i].code xor (sourceKey xor mask)).toChar()
          }
          unpacked[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      return unpacked
    }

    // Decrypts a message string once and caches the result
    private fun decode(id: Int, keyPart: Int, seed: Int): String {
      // The table index is the low 16 bits of id, seed and a constant combined by XOR, so it must
      // land within the 27 entries.
      val index = (id xor seed xor 0x3778) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte picks the shift from SHIFTS.
      val shift = SHIFTS[chars[0].code and 0xff]
      val key = keyPart xor seed
      // Even and odd positions use separate running keys, taken from the low and second bytes of
      // the key minus the shift and wrapped into 0..255.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The running key is rotated right by 3 within a byte and mixed with the char just
          // decoded, so each char depends on the earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls with the same index return this cached string without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
