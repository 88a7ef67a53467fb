/*
 * Carries out one seamless reconnection. An overall timeout job runs alongside while the client's
 * transport is swapped for the current connection-info provider, until a swap succeeds, a
 * non-retryable failure is thrown, or the scope is cancelled. The provider is re-read from the
 * StateFlow before every attempt, so a provider updated between retries is picked up. Each failed
 * attempt has its nested lifetime terminated and is reported to usage statistics, then it is
 * either retried or rethrown. The companion holds a table of encoded log-message fragments,
 * unpacked at class initialisation and decoded on demand into a cache.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Performs the actual reconnect attempt logic
 */
internal class ReconnectSeamlesslyBlock(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  /**
   * Suspends until the transport has been replaced; the timeout job is launched in the same scope,
   * so it runs concurrently with the retry loop below.
   */
  suspend fun reconnect(coroutineScope: CoroutineScope) {
    // Only the low 32 bits of this Long survive toInt(); that value is the seedB for every
    // decodeString call in this method.
    val key = 2629792388974L
    val logger = ThinClientSeamlessReconnectionHelper.logger
    val provider = connectionInfoFlow.value
    helper.infoWithCurrentId(logger, decodeString(-1272427560 - -23022, -1272427560 - -25262, key.toInt()) + provider.url)
    val timeoutJob = coroutineScope.launch(Dispatchers.Default) {
      // Timeout for the whole reconnection procedure
      reconnectionTimeoutJob(provider, coroutineScope)
    }
    // After the loop this holds the provider of the attempt that succeeded, which the final log
    // line reports.
    var currentProvider = connectionInfoFlow.value
    // The mark is taken before the first attempt, so the measured duration includes every failed
    // attempt and retry delay.
    val start = TimeSource.Monotonic.markNow()

    // All attempts share one transport lifetime, and each attempt gets its own nested lifetime
    // inside it.
    helper.transportLifetimes.next().let { terminationThread ->
      // Replace transport
      while (true) {
        // Stops the loop between attempts once the scope has been cancelled, for example by the
        // timeout job.
        coroutineScope.ensureActive()
        currentProvider = connectionInfoFlow.value
        ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

        // The nested lifetime is terminated on failure, so whatever a failed attempt created is
        // cleaned up before the next try.
        val nestedTerminationThread = terminationThread.createNested()
        try {
          helper.replaceTransportForReconnection(nestedTerminationThread.lifetime, currentProvider)
          break
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown unchanged and is never counted as a failed reconnection.
          nestedTerminationThread.terminate()
          throw e
        }
        catch (e: Throwable) {
          // This was an error, log it and decide whether to retry
          nestedTerminationThread.terminate()
          CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
            helper.connection.connectionData.isRemoteDev,
            true,
            helper.connection.connectionData.sessionId,
            helper.connection.pingTracker.pingDirect.value,
            helper.connection.pingTracker.pingUiThread.value
          )

          // If this is non-retryable exception, rethrow
          if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
            // A fresh read of the flow is compared with the provider this attempt used, to detect
            // a provider swap during the attempt.
            val url = connectionInfoFlow.value.url
            if (currentProvider.url != url) {
              // The providers have been swapped, so retry right away with the new one
              helper.infoWithCurrentId(
                logger,
                decodeString(-1272427560 - -23023, 1272427560 - (-22767).toChar().code, key.toInt()) + url +
                decodeString(-1272427560 - -23020, 1272427560 - (-23434).toChar().code, key.toInt()) + currentProvider.url +
                decodeString(-1272427560 - -23021, -1272427560 - -27883, key.toInt())
              )
              // Skips the retry delay, so a changed provider is tried at once.
              continue
            }
            else if (e is TerminalConnectionException) {
              helper.infoWithCurrentId(
                logger,
                decodeString(-1272427560 - -23018, -1272427560 - -(-25959).toChar().code, key.toInt()) + e.message +
                decodeString(-1272427560 - -23019, -1272427560 - -24619, key.toInt()),
                e
              )
              throw e
            }
            else {
              helper.infoWithCurrentId(
                logger,
                decodeString(-1272427560 - -23016, 1272427560 - 25479, key.toInt()) + (e as ConnectionException).message +
                decodeString(-1272427560 - -23017, -1272427560 - -(-26953).toChar().code, key.toInt()),
                e
              )
              throw e
            }
          }

          // Read on each failure, so a configuration change takes effect on the next retry.
          val reconnectionDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
          helper.infoWithCurrentId(
            logger,
            decodeString(-1272427560 - -23030, -1272427560 - -15264, key.toInt()) + e.message +
            decodeString(-1272427560 - -23031, 1272427560 - (-23916).toChar().code, key.toInt()) + reconnectionDelay,
            e
          )
          // Suspends between attempts and can be cancelled; cancellation here ends the loop with a
          // CancellationException.
          delay(reconnectionDelay)
        }
      }
    }

    // Stop the timeout
    val duration = start.elapsedNow()
    // Once the transport is replaced, the overall timeout must no longer fire.
    timeoutJob.cancel()
    // If the scope was cancelled while the last attempt was finishing, this throws before any
    // statistic is sent.
    coroutineScope.ensureActive()
    helper.sendReconnectionStatistic(duration)
    helper.infoWithCurrentId(
      logger,
      decodeString(-1272427560 - -23028, -1272427560 - -30712, key.toInt()) + currentProvider.url +
      decodeString(-1272427560 - -23029, -1272427560 - -30202, key.toInt()) + duration.inWholeMilliseconds +
      decodeString(-1272427560 - -23026, -1272427560 - -22681, key.toInt())
    )
  }

  companion object {
    /**
     * Filled by the init block in slot order; decodeString reads entries from it by index.
     */
    private val encoded = arrayOfNulls<String>(14)
    /**
     * Lazily filled cache: each slot is decoded at most once and then served from here.
     */
    private val decoded = arrayOfNulls<String>(14)

    // Per-position masks used when unpacking the string table
    private val CHUNK_MASKS = intArrayOf(16, 72, 78, 117, 89, 75, 75)

    // Key offsets selected by the first character of an encoded entry
    private val KEY_TABLE = intArrayOf(
      109, 144, 12, 181, 82, 107, 120, 223, 163, 104, 43, 84, 169, 145, 246, 38,
      133, 106, 187, 203, 186, 77, 239, 42, 74, 167, 154, 185, 215, 143, 189, 201,
      233, 51, 132, 159, 86, 127, 25, 250, 166, 237, 184, 1, 235, 131, 216, 16,
      91, 156, 44, 170, 78, 10, 75, 230, 206, 248, 52, 73, 94, 102, 202, 148,
      219, 79, 3, 83, 209, 218, 45, 199, 234, 160, 205, 137, 14, 172, 244, 61,
      48, 85, 238, 193, 114, 66, 98, 191, 4, 242, 99, 24, 136, 190, 236, 158,
      96, 221, 222, 113, 155, 40, 19, 188, 134, 151, 112, 194, 162, 13, 58, 139,
      115, 198, 171, 105, 253, 95, 128, 5, 217, 249, 35, 180, 142, 47, 141, 39,
      224, 71, 130, 57, 93, 7, 110, 23, 231, 54, 9, 17, 153, 62, 243, 89,
      177, 208, 27, 50, 111, 22, 88, 69, 196, 11, 20, 255, 182, 220, 2, 81,
      252, 72, 214, 195, 60, 125, 97, 135, 179, 254, 70, 240, 32, 207, 46, 33,
      124, 129, 228, 90, 117, 210, 59, 36, 49, 126, 55, 204, 211, 174, 175, 168,
      183, 108, 67, 92, 6, 101, 63, 28, 29, 121, 30, 176, 152, 123, 76, 53,
      225, 64, 0, 213, 122, 165, 15, 118, 157, 161, 149, 80, 116, 138, 8, 226,
      232, 26, 56, 173, 37, 147, 68, 178, 65, 140, 21, 31, 241, 146, 87, 192,
      34, 150, 41, 245, 103, 100, 229, 247, 197, 119, 18, 251, 164, 200, 212, 227
    )

    /**
     * The first chunk starts at slot 0, and the second continues at the slot index the first one
     * returns.
     */
    init {
      // The string table is stored as two xor-encoded chunks of length-prefixed segments
      val next = unpackChunk("", 15, 43, 0)
      unpackChunk("", 121, 3, next)
    }

    /**
     * Each segment is XORed character by character with chunkKey XOR CHUNK_MASKS[j % 7] and stored
     * in the next slot. The character right after a segment gives the length of the following
     * segment. The method returns the next free slot.
     */
    private fun unpackChunk(data: String, chunkKey: Int, firstLength: Int, startSlot: Int): Int {
      var slot = startSlot
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encoded[slot++] = String(chars).intern()
        pos += length
        // Ends when the read position reaches the end of data, so the last segment has no trailing
        // length character.
        if (pos >= data.length) return slot
        length = data[pos].code
        pos++
      }
    }

    private fun decodeString(slot: Int, seedA: Int, seedB: Int): String {
      // The slot index comes from slot, seedB and a constant, cut to 16 bits; it must fall inside
      // the 14-entry tables.
      val index = (slot xor seedB xor 0xfffff2a8.toInt()) and 0xffff
      if (decoded[index] == null) {
        val data = encoded[index]!!.toCharArray()
        // The first encoded character, cut to its low byte, selects the shift subtracted from both
        // masks.
        val shift = KEY_TABLE[data[0].code and 0xff]
        val seed = seedA xor seedB
        // Masks wrap into 0..255. For example, a low seed byte of 10 with a shift of 20 gives -10,
        // which becomes 246.
        var mask1 = (seed and 0xff) - shift
        if (mask1 < 0) mask1 += 256
        var mask2 = ((seed and 0xffff) ushr 8) - shift
        if (mask2 < 0) mask2 += 256

        // Even positions use mask1 and odd positions use mask2. After each character, its mask is
        // rotated right by 3 bits within a byte and XORed with the decoded character, so every
        // output depends on the ones before it.
        for (i in data.indices) {
          if (i % 2 == 0) {
            data[i] = (data[i].code xor mask1).toChar()
            mask1 = (((mask1 ushr 3) or (mask1 shl 5)) xor data[i].code) and 0xff
          } else {
            data[i] = (data[i].code xor mask2).toChar()
            mask2 = (((mask2 ushr 3) or (mask2 shl 5)) xor data[i].code) and 0xff
          }
        }
        decoded[index] = String(data).intern()
      }
      return decoded[index]!!
    }
  }
}
