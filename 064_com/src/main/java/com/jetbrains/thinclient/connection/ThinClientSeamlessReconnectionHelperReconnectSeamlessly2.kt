/*
 * Reconnects the thin client by repeatedly replacing its transport until one attempt succeeds,
 * while a parallel job cancels the caller's scope once the configured reconnection timeout
 * elapses. Each attempt runs in its own nested lifetime, which is terminated when that attempt
 * fails. Ordinary errors are retried after the configured delay. Terminal errors are retried only
 * when the connection URL has changed meanwhile; otherwise they are rethrown. On success the
 * timeout job is cancelled, the measured duration is reported and logged, and every log text comes
 * from the companion's cached string lookup.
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
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs one seamless reconnection per call, reading the target from connectionInfoFlow and
 * delegating transport work, statistics and logging to helper.
 */
internal class ThinClientSeamlessReconnectionHelperReconnectSeamlessly2(private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>, private val helper: ThinClientSeamlessReconnectionHelper) {
  /**
   * Suspends until a transport is in place, or throws if the scope is cancelled or an
   * unrecoverable error occurs.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // infoWithCurrentId is a member extension of the helper
    with(helper) {
      // Read once here, so the start log and the timeout message both name the address known when
      // reconnection began.
      val clientConnectionInfoProvider = connectionInfoFlow.value
      ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15516, -2065532130 - 26322, STRING_KEY.toInt()) + clientConnectionInfoProvider.url)

      // Runs concurrently on Dispatchers.Default and cancels scope itself unless it is cancelled
      // first at the end of a successful run.
      val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) { reconnectionTimeoutJob(clientConnectionInfoProvider, scope) }

      // Taken once, so every attempt's lifetime below is nested under this single lifetime.
      val lifetime = helper.transportLifetimes.next()

      var connectionInfoProvider = connectionInfoFlow.value

      // The measured Duration covers all attempts, including the retry delays, not just the final
      // successful one.
      val timeInMilis = measureTime {
        do {
          // Throws CancellationException between attempts once the timeout job has cancelled the
          // scope, which ends the loop.
          scope.ensureActive()

          // Re-read on every attempt so that an address published to the flow during retries is
          // used by the next try.
          connectionInfoProvider = connectionInfoFlow.value

          ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
          // A fresh nested lifetime per attempt lets a failed attempt be torn down without ending
          // the outer lifetime.
          val lastTransportLifetime = lifetime.createNested()

          try {
            val transportLifetime = lastTransportLifetime.lifetime
            helper.replaceTransportForReconnection(transportLifetime, connectionInfoProvider)
            // If we are here, connection is okay
            break
          }
          catch (e: CancellationException) {
            // Cancellation is not counted as a failed reconnection: the attempt is cleaned up and
            // the exception propagates without statistics or retry.
            lastTransportLifetime.terminate()
            throw e
          }
          catch (e: Throwable) {
            // to be sure, that the lifetime are terminated
            lastTransportLifetime.terminate()
            // Every non-cancellation failure is reported with both ping readings truncated to Int,
            // before deciding whether to retry.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(helper.connection.connectionData.isRemoteDev, true, helper.connection.connectionData.sessionId,
                                                                                              helper.connection.pingTracker.pingDirect.value.toInt(), helper.connection.pingTracker.pingUiThread.value.toInt())
            // Any error other than these two kinds counts as transient and is retried after a
            // pause.
            if (e !is TerminalConnectionException && e !is UnableToRecoverConnectionSeamlesslyException) {
              val delayAfterError = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
              ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15508, 2065532130 + 16740, STRING_KEY.toInt()) + e.message + decryptString(2065532130 + 15509, 2065532130 + 30667, STRING_KEY.toInt()) + delayAfterError, e)

              // The delay is suspending, so the timeout job's cancellation can interrupt it.
              delay(delayAfterError)
              // In this do-while(true) loop, continue re-checks the always-true condition and
              // starts the next attempt.
              continue
            }

            // retry at once if the connection address has changed in the meantime
            val clientConnectionInfoProviderAfterCycle = connectionInfoFlow.value
            // Compares the address used by this attempt with the one currently in the flow.
            val previousAddress = connectionInfoProvider.url
            val newAddress = clientConnectionInfoProviderAfterCycle.url
            // A changed address turns an otherwise fatal error into an immediate retry with no
            // delay.
            if (previousAddress != newAddress) {
              ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15517, 2065532130 + 26349, STRING_KEY.toInt()) + newAddress + decryptString(2065532130 + 15514, -2065532130 - 14653, STRING_KEY.toInt()) + previousAddress + decryptString(2065532130 + 15515, -2065532130 - 28585, STRING_KEY.toInt()))
              continue
            }

            // the error can't be recovered from: log it and give up
            if (e is TerminalConnectionException) {
              ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15512, 2065532130 + 22890, STRING_KEY.toInt()) + e.message + decryptString(2065532130 + 15513, 2065532130 + 18200, STRING_KEY.toInt()), e)
            }
            else {
              // ConnectionException
              ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15510, 2065532130 + 13284, STRING_KEY.toInt()) + (e as ConnectionException).message + decryptString(2065532130 + 15511, 2065532130 + 24056, STRING_KEY.toInt()), e)
            }
            // Propagates out of measureTime and invoke, so no statistic or success log is
            // produced.
            throw e
          }
        } while (true)
      }

      // Cancelled only after success, so a slow but successful reconnection is not cancelled
      // afterwards.
      reconnectionTimeoutJob.cancel()
      // Throws if the timeout fired between the last attempt and the cancel above.
      scope.ensureActive()

      // Reported only on the success path, with the duration of all attempts together.
      helper.sendReconnectionStatistic(timeInMilis)

      // connectionInfoProvider holds the provider of the successful attempt, which may differ from
      // the one read at the start.
      ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(decryptString(2065532130 + 15506, 2065532130 + 19168, STRING_KEY.toInt()) + connectionInfoProvider.url + decryptString(2065532130 + 15507, -2065532130 - 751, STRING_KEY.toInt()) + timeInMilis.inWholeMilliseconds + decryptString(2065532130 + 15504, 2065532130 + 25496, STRING_KEY.toInt()))
    }
  }

  // Cancels the reconnection scope once the reconnection timeout has passed
  private suspend fun reconnectionTimeoutJob(clientConnectionInfoProvider: ThinClientConnectionInfoProvider, scope: CoroutineScope) {
    // Read when the job starts, so later changes to the configured value do not affect a running
    // reconnection.
    val nonReachingTimeout = ClientConnectionConfiguration.reconnectionTimeout.value
    delay(nonReachingTimeout)
    // Cancelling the scope makes the main loop's ensureActive or a suspended delay throw, ending
    // the reconnection.
    scope.cancel("[Reconnection failed] Connection ${clientConnectionInfoProvider.url} is not reached after waiting for $nonReachingTimeout")
  }

  /**
   * Holds the string table behind decryptString together with its per-slot cache.
   */
  private companion object {
    // mixed into every string lookup
    private const val STRING_KEY = 33219342617227L

    // per-position keys used when the string table is loaded
    private val CHUNK_KEYS = intArrayOf(90, 114, 21, 79, 90, 36, 103)

    // key offsets, indexed by the first char of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      58, 32, 29, 114, 68, 124, 20, 60, 242, 5,
      172, 38, 214, 43, 201, 9, 85, 75, 207, 149,
      179, 93, 78, 186, 168, 239, 100, 155, 105, 250,
      74, 101, 252, 208, 241, 254, 193, 202, 87, 69,
      48, 1, 176, 240, 3, 182, 10, 164, 121, 95,
      25, 35, 49, 209, 175, 178, 140, 76, 222, 238,
      86, 170, 145, 236, 227, 59, 17, 253, 183, 89,
      11, 82, 24, 192, 15, 28, 161, 126, 255, 96,
      244, 225, 174, 8, 92, 51, 57, 194, 53, 129,
      118, 197, 251, 165, 233, 55, 248, 30, 31, 173,
      47, 143, 46, 245, 199, 108, 79, 7, 230, 189,
      71, 13, 221, 37, 138, 223, 232, 196, 237, 152,
      62, 21, 226, 115, 247, 157, 206, 84, 39, 169,
      162, 216, 73, 54, 243, 12, 65, 198, 4, 204,
      41, 127, 99, 109, 72, 246, 34, 153, 26, 132,
      141, 133, 64, 181, 106, 123, 136, 190, 137, 249,
      160, 147, 215, 128, 112, 171, 135, 211, 22, 125,
      205, 203, 18, 111, 56, 229, 19, 50, 83, 113,
      61, 187, 120, 188, 195, 98, 235, 97, 27, 130,
      33, 23, 134, 167, 119, 88, 104, 212, 36, 139,
      146, 131, 0, 219, 102, 6, 213, 2, 166, 94,
      70, 16, 159, 77, 122, 110, 148, 67, 191, 210,
      231, 217, 180, 156, 80, 116, 151, 45, 218, 107,
      220, 177, 144, 163, 200, 14, 228, 40, 234, 224,
      117, 142, 158, 66, 52, 91, 42, 90, 63, 81,
      103, 185, 154, 184, 44, 150,
    )

    /**
     * Raw entries, filled once in init.
     */
    private val encodedStrings: Array<String?>
    /**
     * Decoded results, filled lazily by decryptString; a null means the slot has not been decoded
     * yet.
     */
    private val decodedStrings: Array<String?>

    /**
     * Splits data into chunks. Each chunk length comes from the character just after the previous
     * chunk, except the first. Every character is XORed with xorKey XOR CHUNK_KEYS[index % 7]. A
     * second pass with its own data, key and first length follows before stopping.
     */
    init {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Fixed length of the first chunk in the first pass; later lengths are read from data.
      var chunkLength = 43
      var position = -1
      var xorKey = 94
      // Tracks which pass is running, so the loop stops after the second one.
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (xorKey xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 3
        position = -1
        xorKey = 105
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(14)
    }

    /**
     * Maps index and salt to a slot and returns the cached text if present; otherwise it decodes
     * the slot using keys derived from key and salt.
     */
    fun decryptString(index: Int, key: Int, salt: Int): String {
      // The cache is keyed by slot alone, so key only matters on the first lookup of each slot.
      val slot = (index xor salt xor 0xbf5) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character's low byte picks the shift subtracted from both starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // The starting key is wrapped into 0..255, for example a low byte of 10 with shift 20 gives
      // -10 and then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys, each updated from the character just
      // produced.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // For an 8-bit key, (k ushr 3) or (k shl 5) masked to 0xff rotates right by 3, for
          // example 0x01 becomes 0x20, before mixing in the character.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached so repeated log calls for the same slot skip decoding.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
