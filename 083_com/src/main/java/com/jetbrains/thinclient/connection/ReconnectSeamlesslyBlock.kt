/*
 * Drives one seamless reconnection attempt for a thin-client connection, retrying transport
 * replacement until it succeeds or a non-recoverable error occurs. `run` reads the current
 * connection info from a `StateFlow` and starts a concurrent timeout job. It then loops, creating
 * a fresh nested lifetime per attempt and delegating the transport swap to the helper. On success
 * it cancels the timeout job, reports the elapsed time and logs. Log texts come from an encrypted
 * string table in the companion, decoded lazily and cached by index.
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds no mutable state of its own; all connection state lives in the helper and the shared
 * `ClientConnectionStateService`.
 */
internal class ReconnectSeamlesslyBlock(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  /**
   * Returns normally only after a successful transport replacement; otherwise it throws the last
   * non-recoverable error or a cancellation.
   */
  suspend fun run(scope: CoroutineScope) {
    val initialInfoProvider = connectionInfoFlow.value
    helper.infoWithCurrentId(
      ThinClientSeamlessReconnectionHelper.logger,
      decryptString(512538437, -512533951, STRING_KEY.toInt()) + initialInfoProvider.url,
    )

    // The timeout job runs concurrently with the retry loop, is given the initial provider and the
    // same scope, and is cancelled once a connection succeeds.
    val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(initialInfoProvider, scope)
    }

    // Each attempt's lifetime is nested under this one, so a successful attempt's lifetime stays
    // alive under it after the loop exits.
    val nestedLifetime = helper.transportLifetimes.next()

    var infoProvider = connectionInfoFlow.value

    val start = TimeSource.Monotonic.markNow()

    // Retry on recoverable errors, or on any error when the service URL has changed.
    while (true) {
      // Checked before every attempt so a cancelled scope stops retrying instead of starting
      // another connection.
      scope.ensureActive()
      // Re-read on every pass so a URL published to the flow during retries is used by the next
      // attempt.
      infoProvider = connectionInfoFlow.value

      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      // A separate lifetime per attempt lets a failed attempt's resources be torn down without
      // affecting the surrounding lifetime.
      val lifetimeWhileConnecting = nestedLifetime.createNested()

      val reconnectionResult = runCatching {
        helper.replaceTransportForReconnection(lifetimeWhileConnecting.lifetime, infoProvider)
      }

      if (reconnectionResult.isSuccess) {
        break
      }

      // Only failed attempts reach this; the successful attempt's lifetime is left running.
      lifetimeWhileConnecting.terminate()

      val error = reconnectionResult.exceptionOrNull() ?: continue
      // `runCatching` also traps coroutine cancellation, so it is rethrown here rather than logged
      // as a failure or retried.
      if (error is CancellationException) throw error.sameCancellation()

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
        helper.connection.connectionData.isRemoteDev,
        true,
        helper.connection.connectionData.sessionId,
        helper.connection.pingTracker.pingDirect.value,
        helper.connection.pingTracker.pingUiThread.value
      )

      // Any error other than these two types is retried after a delay, regardless of URL changes.
      val isRecoverable =
        error !is TerminalConnectionException && error !is UnableToRecoverConnectionSeamlesslyException

      if (isRecoverable) {
        // Read from configuration on every failure, so a changed setting applies to the next wait.
        val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value

        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decryptString(512538445, 512547717, STRING_KEY.toInt()) + error.message +
            decryptString(512538444, -512544181, STRING_KEY.toInt()) + retryDelay,
          error,
        )

        delay(retryDelay)
        continue
      }

      // Compares the URL that was just tried with the flow's latest value; a new URL turns an
      // otherwise fatal error into another attempt.
      val newUrl = connectionInfoFlow.value.url
      val urlChanged = infoProvider.url != newUrl

      if (urlChanged) {
        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decryptString(512538436, 512554990, STRING_KEY.toInt()) + newUrl +
            decryptString(512538439, -512534745, STRING_KEY.toInt()) + infoProvider.url +
            decryptString(512538438, -512555892, STRING_KEY.toInt()),
        )
        continue
      } else if (error is TerminalConnectionException) {
        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decryptString(512538433, -512554646, STRING_KEY.toInt()) + error.message +
            decryptString(512538432, 512544343, STRING_KEY.toInt()),
          error,
        )
      } else {
        // Only `UnableToRecoverConnectionSeamlesslyException` reaches this branch; the cast is
        // used to read its message as a `ConnectionException`.
        val connectionException = error as ConnectionException
        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decryptString(512538435, 512536203, STRING_KEY.toInt()) + connectionException.message +
            decryptString(512538434, -512534312, STRING_KEY.toInt()),
          error,
        )
      }

      throw error
    }

    // Measures from just before the first attempt, so retry delays are included in the reported
    // time.
    val spentTime = start.elapsedNow()

    reconnectionTimeoutJob.cancel()
    // Stops before statistics and logging if the scope was cancelled while the loop was finishing.
    scope.ensureActive()

    helper.sendReconnectionStatistic(spentTime)
    helper.infoWithCurrentId(
      ThinClientSeamlessReconnectionHelper.logger,
      decryptString(512538447, -512546002, STRING_KEY.toInt()) + infoProvider.url +
        decryptString(512538446, 512530945, STRING_KEY.toInt()) + spentTime.inWholeMilliseconds +
        decryptString(512538441, -512556014, STRING_KEY.toInt()),
    )
  }

  companion object {
    /**
     * Only its low 32 bits are used, via `toInt()`, as the key passed to every decode call.
     */
    private const val STRING_KEY = 38595088655703L

    private val XOR_MASKS = intArrayOf(27, 34, 16, 7, 9, 107, 56)

    private val SHIFTS = intArrayOf(
      3, 196, 252, 38, 201, 97, 87, 255, 164, 195, 32, 212, 5, 178, 73, 221,
      137, 161, 174, 16, 206, 183, 211, 113, 83, 145, 77, 190, 234, 58, 142, 166,
      251, 147, 8, 76, 239, 30, 121, 249, 171, 197, 134, 6, 99, 231, 200, 103,
      17, 49, 51, 110, 56, 22, 240, 62, 226, 172, 122, 156, 71, 217, 162, 230,
      114, 28, 135, 98, 33, 42, 214, 126, 118, 127, 170, 155, 48, 39, 31, 119,
      158, 213, 9, 146, 153, 149, 185, 86, 68, 204, 169, 208, 176, 91, 241, 250,
      21, 47, 199, 123, 139, 203, 37, 19, 133, 13, 101, 198, 4, 50, 45, 96,
      209, 165, 89, 106, 64, 15, 242, 187, 54, 150, 254, 107, 141, 23, 93, 154,
      55, 29, 163, 180, 224, 60, 20, 218, 236, 92, 7, 210, 247, 168, 160, 78,
      132, 66, 80, 2, 207, 136, 72, 124, 246, 189, 194, 36, 229, 61, 25, 140,
      94, 74, 157, 138, 175, 148, 219, 104, 18, 184, 43, 109, 44, 125, 24, 192,
      228, 79, 144, 41, 0, 52, 116, 173, 223, 108, 63, 233, 75, 65, 59, 26,
      193, 81, 186, 245, 237, 35, 188, 105, 238, 40, 235, 85, 152, 243, 14, 117,
      90, 34, 128, 182, 67, 215, 205, 10, 27, 82, 12, 88, 100, 159, 57, 143,
      222, 115, 11, 151, 202, 167, 177, 53, 84, 216, 46, 253, 69, 227, 131, 70,
      225, 120, 232, 181, 244, 112, 220, 95, 179, 129, 111, 102, 130, 1, 191, 248,
    )

    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded strings, one slot per table entry; an index outside `0..13` would throw.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)

    init {
      // Unpacks the length-prefixed encrypted string table.
      val strings = arrayOfNulls<String>(14)
      // Each chunk is XORed with the pass key combined with a mask chosen by character position
      // modulo 7. The character following a chunk gives the next chunk's length. After the first
      // data block is exhausted, a second block is read with its own key and initial length.
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 43
      var offset = -1
      var xorKey = 60
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorKey xor XOR_MASKS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        length = data.length
        chunkLength = 3
        offset = -1
        xorKey = 110
        secondPart = true
      }
      encryptedStrings = strings
    }

    // Strings are stored encrypted and decoded on first use.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Maps the caller's id to a table slot; the same id and key always select the same slot, so
      // the cache below is hit on repeat calls.
      val index = (id xor key xor 0x1212) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encrypted character's low byte selects a shift from the table, so the per-string
      // keys depend on the data as well as the seed.
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the shift can go negative; adding 256 keeps it in `0..255`, for example a low
      // byte of 10 with shift 20 gives `-10 + 256 = 246`.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use independent keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every output depends on
      // all earlier characters of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * Returns the same exception object, so the rethrown cancellation keeps its original cause and
     * stack trace.
     */
    private fun CancellationException.sameCancellation(): CancellationException {
      return this
    }
  }
}
