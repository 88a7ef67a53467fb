/*
 * Races every registered transport endpoint against the others and returns the first transport
 * that answers a ping check, all within one attempt timeout. start launches one coroutine per
 * endpoint, and they share a CompletableFuture and a failure counter. Each coroutine either counts
 * itself as failed or completes the future and then sends an AttachFrame over the winning channel.
 * Coroutines that finish after the future is done end their own nested lifetime. Log and error
 * texts come from a string table that the companion init fills and decode expands when first
 * asked.
 */
package com.intellij.platform.split.connection.attempt

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.protocol.frames.AttachFrame
import com.intellij.platform.split.connection.impl.protocol.frames.ControlFrame
import com.intellij.platform.split.connection.impl.transport.errors.TransportException
import com.intellij.platform.split.connection.util.coroutines.ConnectionCoroutines
import com.intellij.platform.split.connection.util.settings.timeouts.ConnectionTimeouts
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * lifetime is the parent of the nested lifetime that each start call creates.
 */
class TransportCreatorRegistry(private val lifetime: Lifetime) : TransportCreatorRegistryApi {
  /**
   * A concurrent list, so creators can be added while a running start walks its own snapshot.
   */
  private val creators = ContainerUtil.createConcurrentList<Endpoint>()

  /**
   * Reads the companion counter, so the value is shared by every registry instance and grows once
   * per start call that gets past the empty check.
   */
  val attemptCount: Int
    get() = counter.get()

  /**
   * Returns a copy, so callers cannot change the registry through it.
   */
  override fun getCreators(): List<Endpoint> = creators.toList()

  override fun addCreator(creator: Endpoint) {
    creators.add(creator)
  }

  /**
   * The parameter shadows the field, so forEach walks the argument list and adds each item to the
   * field through addCreator.
   */
  override fun addCreators(creators: List<Endpoint>) {
    creators.forEach(::addCreator)
  }

  override fun findCreators(transportType: TransportType): List<Endpoint> {
    return creators.filter { it.type == transportType }
  }

  /**
   * The nested lifetime for this attempt hangs off the registry's lifetime; attemptLifetime is
   * used here only to log a debug line when it ends.
   */
  override suspend fun start(attemptLifetime: Lifetime): TransportInfo {
    val stringKey = 35064632140630L.toInt()

    logger.info(decode(-519168270 + (-26896).toChar().code, 519168270 - (-29948).toChar().code, stringKey) + creators.size)
    if (creators.isEmpty()) throw TransportException(decode(-519168270 + (-26897).toChar().code, 519168270 - (-9987).toChar().code, stringKey))

    val result = CompletableFuture<TransportInfo>()
    val attemptLifetimeDef = lifetime.createNested()

    // getAndIncrement numbers the first attempt 0, the next 1, and so on.
    val attemptNum = counter.getAndIncrement()
    val attemptInfo = decode(-519168270 + (-26898).toChar().code, 519168270 - (-12357).toChar().code, stringKey) + attemptNum
    attemptLifetime.onTermination {
      logger.debug { attemptInfo + decode(122550450 + 9042, 122550450 + 7215, 2070051670691L.toInt()) }
    }
    // This local counter shadows the companion counter and counts only this attempt's failed
    // creators.
    val counter = AtomicInteger()

    for (creator in creators.toList()) {
      val creatorInfo = decode(-519168270 + (-26883).toChar().code, -519168270 + (-28060).toChar().code, stringKey) +
                        creator.type.stringId +
                        decode(-519168270 + (-26884).toChar().code, -519168270 + (-28939).toChar().code, stringKey) +
                        attemptNum
      logger.debug { creatorInfo + decode(-519168270 + (-26885).toChar().code, -519168270 + 25479, stringKey) + creator.name }
      // Coroutines run in the shared connection scope, so start only waits on the future, not on
      // the coroutines themselves.
      ConnectionCoroutines.instance().scope().launch(ConnectionCoroutines.context()) {
        // Each creator gets its own child lifetime, so a loser or a failure can be ended without
        // touching the others.
        val creatorLifetimeDef = attemptLifetimeDef.createNested()

        // Counts a failed creator; the attempt fails once every creator has failed.
        fun onCreatorFailed() {
          val failureKey = 60409053854055L.toInt()
          logger.debug { creatorInfo + decode(-338815950 - 9329, -338815950 - 10460, failureKey) + creator.name }
          // incrementAndGet gives each failure a distinct count, so only one coroutine sees the
          // full total; with 3 creators, the third failure sees 3 and fails the future.
          val failedCount = counter.incrementAndGet()
          creatorLifetimeDef.terminate(true)
          // Completing exceptionally after a winner has already completed the future has no
          // effect, because a CompletableFuture keeps its first result.
          if (failedCount != creators.size) return
          result.completeExceptionally(TransportException(
            attemptInfo +
            decode(-338815950 - 9316, 338815950 + 11004, failureKey) + creators.size +
            decode(-338815950 - 9315, -338815950 - 15387, failureKey) + attemptNum +
            decode(-338815950 - 9318, -338815950 - 28949, failureKey)))
        }

        try {
          val transportInfo = creator.createTransport(creatorLifetimeDef.lifetime)

          if (transportInfo == null) {
            onCreatorFailed()
            return@launch
          }

          // Skips the ping entirely once another creator has already won.
          if (result.isDone) {
            creatorLifetimeDef.terminate()
            return@launch
          }

          if (!checkTransport(creatorInfo, transportInfo)) {
            onCreatorFailed()
            return@launch
          }

          // Checked again because another creator may have won while this one was pinging.
          if (!result.isDone) {
            result.complete(transportInfo)
            // The future is completed before the attach frame is sent, so the caller may resume
            // before the AttachFrame goes out.
            attachTransport(creatorInfo, transportInfo)
          } else {
            creatorLifetimeDef.terminate()
          }
        } catch (e: Throwable) {
          onCreatorFailed()
        }
      }
    }

    val timeout = ConnectionTimeouts.attemptTimeout().value
    logger.info(attemptInfo +
                decode(-519168270 + (-26886).toChar().code, -519168270 + (-18978).toChar().code, stringKey) +
                timeout +
                decode(-519168270 + (-26887).toChar().code, -519168270 + (-8476).toChar().code, stringKey))

    // If every creator fails, await rethrows the TransportException; if the timeout runs out
    // first, the result is null and error throws an IllegalStateException instead.
    return withTimeoutOrNull(timeout) {
      result.await()
    }
    ?.also { logger.info(attemptInfo + decode(-519168270 + (-26889).toChar().code, 519168270 - (-31124).toChar().code, stringKey) + it.name) }
    ?: error(decode(-519168270 + (-26888).toChar().code, -519168270 + (-11983).toChar().code, stringKey) + timeout)
  }

  /**
   * Sends an AttachFrame carrying the transport's connectionId over its channel.
   */
  private fun attachTransport(creatorInfo: String, transportInfo: TransportInfo) {
    val stringKey = 38800468150736L.toInt()
    logger.info(creatorInfo + decode(266334240 + (-4271).toChar().code, 266334240 + (-11278).toChar().code, stringKey) + transportInfo.name)

    val frame = AttachFrame.create(transportInfo.connectionId)
    transportInfo.channel.send(frame)
  }

  /**
   * Returns true only when ping answers within checkTimeout with a ControlFrame whose isSuccessful
   * is true; a timeout or any other response type gives false.
   */
  private suspend fun checkTransport(
    creatorInfo: String,
    transportInfo: TransportInfo
  ): Boolean {
    val stringKey = 139013811521571L.toInt()
    val timeout = ConnectionTimeouts.checkTimeout().value
    logger.info(creatorInfo +
                decode(1394978010 - (-29097).toChar().code, 1394978010 - 21805, stringKey) +
                transportInfo.name +
                decode(1394978010 - (-29094).toChar().code, -1394978010 + (-29827).toChar().code, stringKey) +
                timeout)
    val response = withTimeoutOrNull(timeout) {
      transportInfo.channel.ping()
    }
    if (response == null) {
      logger.debug { creatorInfo + decode(1394978010 - (-29095).toChar().code, 1394978010 - 26212, stringKey) + timeout }
      return false
    }

    if (response !is ControlFrame) {
      logger.warn(creatorInfo + decode(1394978010 - (-29100).toChar().code, -1394978010 + 15643, stringKey) + response)
      return false
    }

    return response.isSuccessful
  }

  companion object {
    /**
     * Cycled with period 7 by character position when init unpacks chunks.
     */
    private val chunkKeys = intArrayOf(57, 116, 68, 79, 25, 122, 66)

    /**
     * Indexed by the low byte of an entry's first char to get the shift that decode subtracts from
     * both starting keys.
     */
    private val slotKeys = intArrayOf(
      32, 225, 130, 169, 136, 12, 248, 7, 165, 254,
      108, 25, 26, 224, 13, 57, 1, 183, 75, 29,
      121, 80, 142, 71, 28, 247, 186, 208, 155, 211,
      31, 16, 145, 212, 46, 92, 131, 14, 160, 126,
      117, 4, 221, 167, 79, 178, 82, 251, 156, 124,
      177, 149, 143, 103, 112, 238, 105, 200, 70, 20,
      6, 209, 132, 115, 153, 107, 36, 77, 120, 84,
      180, 119, 181, 42, 216, 141, 17, 241, 217, 72,
      2, 171, 227, 65, 33, 157, 148, 91, 15, 66,
      138, 51, 68, 27, 174, 214, 61, 128, 185, 11,
      45, 170, 226, 187, 76, 56, 41, 8, 164, 60,
      197, 158, 184, 206, 144, 9, 176, 109, 133, 55,
      90, 213, 215, 58, 179, 198, 236, 235, 182, 35,
      116, 39, 38, 228, 255, 223, 202, 195, 85, 192,
      135, 101, 19, 37, 95, 231, 47, 97, 24, 201,
      250, 151, 137, 188, 205, 190, 74, 193, 194, 49,
      69, 87, 3, 154, 196, 232, 89, 114, 104, 0,
      93, 207, 240, 86, 125, 139, 99, 152, 172, 30,
      222, 243, 246, 234, 175, 10, 173, 199, 166, 219,
      83, 239, 191, 110, 40, 63, 54, 204, 43, 237,
      168, 50, 220, 229, 21, 53, 147, 22, 161, 18,
      59, 62, 249, 230, 102, 252, 94, 73, 96, 140,
      67, 163, 210, 134, 5, 233, 88, 106, 122, 242,
      78, 48, 118, 64, 159, 189, 127, 52, 23, 162,
      146, 113, 244, 123, 203, 218, 100, 245, 150, 81,
      129, 111, 34, 253, 98, 44)

    /**
     * Holds 27 packed entries, which decode turns into text.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decoded text, filled lazily by decode.
     */
    private val decodedStrings: Array<String?>
    private val counter: AtomicInteger

    /**
     * The first chunk of each block is 21 chars long; after it, the char at the new offset gives
     * the next chunk's length, and offset skips past that prefix. Each char is xored with key xor
     * chunkKeys[index % 7]. The first block uses key 127 and the second uses key 52, and the loop
     * stops once the second block is used up.
     */
    init {
      // Unpacks the two blocks of length-prefixed string chunks into the string table.
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 21
      var offset = -1
      var key = 127
      var secondBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 21
        offset = -1
        key = 52
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(27)
      counter = AtomicInteger(0)
    }

    // Decodes one entry of the string table on first use and caches the result.
    private fun decode(selector: Int, mask: Int, seed: Int): String {
      // The slot is the low 16 bits of selector xor seed xor a fixed constant, and it picks the
      // table entry.
      val slot = (selector xor seed xor 0xffffd6b1.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = slotKeys[chars[0].code and 0xff]
        val mixed = mask xor seed
        // Both starting keys wrap into 0..255; for example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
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
            // Each key is rotated right by 3 within 8 bits and then mixed with the char just
            // decoded, so every char depends on the earlier ones at the same parity; even and odd
            // positions use separate keys.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
