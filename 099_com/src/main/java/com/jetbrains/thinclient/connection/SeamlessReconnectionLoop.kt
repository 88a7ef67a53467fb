/*
 * Runs the client's reconnection loop: each attempt asks the helper to replace the transport for
 * the current provider, and the loop repeats until one attempt succeeds. Ordinary failures are
 * retried after a configured delay, and terminal failures are rethrown unless the provider URL
 * changed meanwhile. A timeout job runs alongside in the same scope and is cancelled after
 * success, when the elapsed time is reported. The companion holds a table of text fragments that
 * is decoded on first use and cached.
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
 * Reads the provider from a StateFlow on every attempt, so a URL pushed into the flow while
 * retrying is used by the next attempt.
 */
internal class SeamlessReconnectionLoop(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {

  /**
   * Returns normally only after a successful attempt; throws on terminal failure or when the scope
   * is cancelled.
   */
  suspend fun run(scope: CoroutineScope) {

    val initProvider = connectionInfoFlow.value
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             decryptString(-1629789955, -1629787386, STRING_KEY.toInt()) + initProvider.url)

    // Launched in the caller's scope on the Default dispatcher, so it runs concurrently with the
    // retry loop below.
    val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(initProvider, scope)
    }

    // Taken once, so every attempt's nested lifetime shares this one parent.
    val attemptLifetimes = helper.transportLifetimes.next()
    // Declared outside the loop so the URL of the successful attempt is still available for the
    // final log line.
    var provider = connectionInfoFlow.value
    val loopStartTime = TimeSource.Monotonic.markNow()
    while (true) {
      // Throws CancellationException when the scope was cancelled between retries, so the loop
      // stops without another attempt.
      scope.ensureActive()
      provider = connectionInfoFlow.value
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      // Each attempt runs in its own nested lifetime, terminated when the attempt fails or is cancelled
      val attempt = attemptLifetimes.createNested()
      try {
        // A normal return means the transport was replaced; the break leaves the loop with
        // provider still holding the URL that worked.
        helper.replaceTransportForReconnection(attempt.lifetime, provider)
        break
      }
      catch (e: CancellationException) {
        attempt.terminate()
        throw e
      }
      catch (t: Throwable) {
        // Ends the failed attempt's lifetime before the next attempt creates a fresh one.
        attempt.terminate()
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(helper.connection.connectionData.isRemoteDev,
                                                                                          true,
                                                                                          helper.connection.connectionData.sessionId,
                                                                                          helper.connection.pingTracker.pingDirect.value,
                                                                                          helper.connection.pingTracker.pingUiThread.value)

        // handle a changed url and exit if needed
        val unusedUrl = provider.url

        // Example: an attempt on URL A fails terminally while the flow now holds B, so the loop
        // continues at once, with no delay, and the next iteration reads B. If the URL is
        // unchanged, the error is logged and rethrown.
        if (
          t is TerminalConnectionException || t is UnableToRecoverConnectionSeamlesslyException
        ) {
          val newProvider = connectionInfoFlow.value
          val newUrl = newProvider.url
          if (unusedUrl != newUrl) {
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                     decryptString(-1629789956, 1629805238, STRING_KEY.toInt()) + newUrl +
                                     decryptString(-1629789953, 1629805455, STRING_KEY.toInt()) + unusedUrl +
                                     decryptString(-1629789954, -1629804206, STRING_KEY.toInt()))
            continue
          }
          // The else branch covers UnableToRecoverConnectionSeamlesslyException, the only other
          // type that passes the check above.
          when (t) {
            is TerminalConnectionException ->
              helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                       decryptString(-1629789959, 1629805293, STRING_KEY.toInt()) + t.message +
                                       decryptString(-1629789960, 1629803882, STRING_KEY.toInt()), t)
            else ->
              helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                       decryptString(-1629789957, -1629814369, STRING_KEY.toInt()) + (t as ConnectionException).message +
                                       decryptString(-1629789958, -1629788000, STRING_KEY.toInt()), t)
          }
          // Leaves run before the statistics step, so no reconnection duration is sent for this
          // outcome.
          throw t
        }
        else {
          // Read on each failure, so a changed setting applies from the next retry.
          val delay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
          helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                   decryptString(-1629789963, -1629804347, STRING_KEY.toInt()) + t.message +
                                   decryptString(-1629789964, -1629783203, STRING_KEY.toInt()) + delay.toString(), t)
          // Suspends cancellably; cancelling the scope here ends run with CancellationException.
          delay(delay)
        }
      }
    }

    // Measured from before the first attempt, so it includes all failed attempts and retry delays.
    val duration = loopStartTime.elapsedNow()
    reconnectionTimeoutJob.cancel()
    // Stops here if the scope was cancelled during the final attempt, so no statistic or success
    // log is produced.
    scope.ensureActive()

    helper.sendReconnectionStatistic(duration)
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             decryptString(-1629789961, -1629799025, STRING_KEY.toInt()) + provider.url +
                             decryptString(-1629789962, 1629811217, STRING_KEY.toInt()) + duration.inWholeMilliseconds +
                             decryptString(-1629789967, -1629805446, STRING_KEY.toInt()))
  }

  private companion object {
    /**
     * Passed as the key via toInt, which keeps only the low 32 bits.
     */
    const val STRING_KEY = 80270273599582L

    /**
     * Holds 256 entries, so any low byte of a character is a valid index.
     */
    private val SHIFT_TABLE = intArrayOf(
      80, 118, 152, 225, 193, 93, 208, 70, 200, 194,
      28, 150, 34, 117, 158, 201, 244, 19, 206, 247,
      33, 101, 198, 157, 45, 222, 231, 81, 51, 233,
      95, 186, 192, 204, 210, 78, 119, 48, 197, 59,
      146, 4, 187, 64, 252, 172, 133, 219, 229, 227,
      99, 151, 147, 16, 71, 230, 115, 122, 13, 3,
      30, 137, 164, 47, 196, 123, 163, 65, 72, 49,
      14, 39, 63, 167, 77, 113, 178, 142, 228, 73,
      191, 245, 128, 240, 203, 153, 212, 84, 5, 214,
      255, 209, 74, 121, 86, 170, 144, 90, 241, 35,
      156, 88, 205, 250, 242, 162, 68, 145, 127, 179,
      41, 174, 207, 248, 211, 243, 238, 8, 130, 141,
      38, 116, 131, 232, 60, 182, 234, 27, 57, 79,
      52, 2, 17, 108, 188, 36, 10, 224, 85, 32,
      61, 1, 106, 202, 223, 135, 129, 134, 195, 83,
      155, 55, 132, 125, 56, 236, 185, 69, 235, 109,
      160, 44, 120, 218, 31, 9, 97, 7, 67, 173,
      168, 40, 154, 140, 253, 148, 105, 11, 124, 0,
      254, 18, 42, 25, 46, 114, 149, 104, 213, 100,
      107, 20, 15, 169, 6, 26, 53, 112, 43, 139,
      54, 111, 75, 251, 171, 138, 184, 50, 161, 89,
      216, 190, 159, 94, 199, 246, 126, 24, 22, 110,
      237, 91, 98, 21, 166, 220, 176, 76, 92, 136,
      249, 175, 181, 189, 87, 23, 215, 96, 82, 66,
      29, 102, 239, 62, 58, 37, 12, 226, 180, 177,
      217, 183, 165, 143, 221, 103,
    )

    private val encryptedStrings: Array<String?>
    /**
     * Caches decoded entries by slot; it has the same size as the encoded table.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)

    init {
      val strings = arrayOfNulls<String>(14)
      // The second call starts at the count returned by the first, so its entries follow the first
      // batch.
      val count = unpackStrings("", 43, 46, strings, 0)
      unpackStrings("", 3, 60, strings, count)
      encryptedStrings = strings
    }

    // Splits a length-prefixed blob into XOR-masked strings and stores them from the given position
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + length).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 8
            1 -> 47
            2 -> 109
            3 -> 28
            4 -> 11
            5 -> 4
            else -> 26
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        }
        while (i < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of the blob, returning how many slots are filled
        // so far.
        if (offset >= length.let { blob.length }) return count
        length = blob[offset].code
      }
    }

    // Decodes and caches an entry of the string table
    fun decryptString(index: Int, seed: Int, key: Int): String {
      // Keeps the low 16 bits of the combined value; the result is used directly as an index into
      // the 14-entry tables.
      val slot = (index xor key xor 0xffffb8a3.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The starting shift depends on the first encoded character's low byte.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the shift can go below zero, so 256 is added to keep the key in 0..255; oddKey
      // is built the same way from the second byte.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // three bits within eight bits and XORed with the decoded character. Example: key 16 gives
      // 2, and with 'A' (65) the next key is 67.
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
      // Interned and stored, so later calls for the same slot return the cached string.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
