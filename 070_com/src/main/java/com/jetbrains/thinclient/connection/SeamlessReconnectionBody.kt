/*
 * Recovers a lost thin-client connection in place by retrying the transport swap until one attempt
 * succeeds, a non-retryable failure ends it, or the caller's scope is cancelled.
 * reconnectSeamlessly starts reconnectionTimeoutJob in the caller's scope as a watchdog, then
 * repeatedly asks the helper to replace the transport using the latest value of the
 * connection-info StateFlow. Log texts are kept encoded in EncodedStrings and decoded through a
 * per-slot cache keyed by STRING_KEY.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Key combined with the index and seed of every decode call in this file.
 */
private const val STRING_KEY = 1914343376

/**
 * Class that performs seamless reconnection.
 */
internal class SeamlessReconnectionBody(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {

  /**
   * Runs until one transport replacement succeeds; on success it stops the watchdog, then reports
   * elapsed time and logs.
   */
  suspend fun reconnectSeamlessly(coroutineScope: CoroutineScope) {
    val initialConnectionInfo = connectionInfoFlow.value

    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             EncodedStrings.decode(1914341679, -1914361931, STRING_KEY) + initialConnectionInfo.url)
    // The watchdog runs in the caller's scope, so its exception fails that scope as a child; the
    // ensureActive checks in the loop then stop retrying.
    val timeoutResetJob = coroutineScope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(initialConnectionInfo, coroutineScope)
    }
    // One definition serves the whole call; each attempt gets a nested lifetime under it, so a
    // failed attempt is torn down alone.
    val newTransportLifetimesDefinition = helper.transportLifetimes.next()
    var connectionInfo = connectionInfoFlow.value
    val timeMark = TimeSource.Monotonic.markNow()
    while (true) {
      coroutineScope.ensureActive()
      // Read again on each pass so a URL published during earlier attempts is used.
      connectionInfo = connectionInfoFlow.value

      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      val newLifetime = newTransportLifetimesDefinition.createNested()

      try {
        helper.replaceTransportForReconnection(newLifetime.lifetime, connectionInfo)
        break
      } catch (t: CancellationException) {
        newLifetime.terminate()
        throw t
      } catch (t: Throwable) {
        newLifetime.terminate()
        // Every non-cancellation failure is reported with session flags and both current ping
        // readings before deciding whether to retry.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev,
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value,
          helper.connection.pingTracker.pingUiThread.value,
        )

        // Any failure other than these two is retryable after the configured delay, with no
        // attempt limit here; only the watchdog or cancellation bounds the loop.
        if (t !is TerminalConnectionException && t !is UnableToRecoverConnectionSeamlesslyException) {
          val delayBetweenRecoveryAttempts = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
          helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                   EncodedStrings.decode(1914341671, 1914371012, STRING_KEY) + t.message +
                                   EncodedStrings.decode(1914341670, 1914344674, STRING_KEY) + delayBetweenRecoveryAttempts.toString(), t)
          delay(delayBetweenRecoveryAttempts)
          continue
        }

        // Even a non-retryable failure is retried if the URL changed while the attempt ran, since
        // it may have failed against the old address.
        val newUrl = connectionInfoFlow.value.url
        if (connectionInfo.url != newUrl) {
          helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                   EncodedStrings.decode(1914341678, -1914362674, STRING_KEY) + newUrl +
                                   EncodedStrings.decode(1914341677, -1914351244, STRING_KEY) + connectionInfo.url +
                                   EncodedStrings.decode(1914341676, -1914346954, STRING_KEY))
          continue
        }
        if (t is TerminalConnectionException) {
          helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                   EncodedStrings.decode(1914341675, -1914359699, STRING_KEY) + t.message +
                                   EncodedStrings.decode(1914341674, -1914358390, STRING_KEY), t)
        } else {
          // At this point t is an UnableToRecoverConnectionSeamlesslyException, and the cast
          // relies on it also being a ConnectionException.
          t as ConnectionException
          helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                   EncodedStrings.decode(1914341673, 1914356941, STRING_KEY) + t.message +
                                   EncodedStrings.decode(1914341672, -1914361340, STRING_KEY), t)
        }
        throw t
      }
    }

    // Measured from before the first attempt, so retry delays are included.
    val reconnectionLastingTime = timeMark.elapsedNow()
    // Cancelled before reporting so it cannot fail the scope after the connection is back.
    timeoutResetJob.cancel()
    // If the scope was cancelled meanwhile, no statistic or success message is produced.
    coroutineScope.ensureActive()

    helper.sendReconnectionStatistic(reconnectionLastingTime)
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             EncodedStrings.decode(1914341669, -1914353288, STRING_KEY) + connectionInfo.url +
                             EncodedStrings.decode(1914341668, -1914346095, STRING_KEY) + reconnectionLastingTime.inWholeMilliseconds +
                             EncodedStrings.decode(1914341667, 1914369351, STRING_KEY))
  }
}

/**
 * Each value from connectionLostFlow within the threshold restarts the wait; a full threshold
 * without one ends the loop and throws.
 */
private suspend fun reconnectionTimeoutJob(
  connectionInfo: ThinClientConnectionInfoProvider,
  scope: CoroutineScope,
) = coroutineScope {
  while (true) {
    scope.ensureActive()
    withTimeoutOrNull(ClientConnectionConfiguration.connectionRecoveryThreshold.value) {
      connectionInfo.connectionLostFlow().first()
    } ?: break
  }
  throw TerminalConnectionException(
    "Connection recovery threshold (${ClientConnectionConfiguration.connectionRecoveryThreshold.value}) was reached. Consider performing simple reconnection.")
}

/**
 * Strings are kept encoded and decoded on first use.
 */
private object EncodedStrings {
  /**
   * Indexed by the low byte of an encoded string's first char, so it needs 256 entries.
   */
  private val SHIFTS = intArrayOf(
    112, 63, 235, 241, 105, 197, 107, 254, 8, 245,
    71, 55, 33, 250, 102, 198, 91, 0, 56, 25,
    106, 184, 165, 181, 30, 215, 210, 205, 59, 193,
    223, 240, 220, 142, 164, 212, 129, 204, 151, 92,
    104, 37, 32, 248, 238, 99, 44, 138, 60, 5,
    236, 120, 189, 111, 128, 175, 232, 217, 43, 7,
    161, 166, 226, 214, 121, 159, 186, 246, 36, 118,
    13, 207, 86, 116, 26, 74, 81, 162, 211, 208,
    201, 243, 227, 172, 176, 126, 58, 168, 225, 16,
    84, 234, 52, 53, 45, 202, 134, 69, 90, 185,
    3, 149, 73, 154, 11, 145, 9, 114, 190, 187,
    196, 62, 180, 174, 40, 136, 127, 12, 87, 173,
    66, 41, 88, 222, 157, 6, 97, 131, 135, 221,
    229, 119, 14, 228, 35, 242, 15, 188, 148, 68,
    219, 233, 77, 150, 146, 230, 213, 20, 79, 191,
    194, 76, 123, 209, 251, 158, 113, 117, 28, 51,
    252, 253, 27, 39, 169, 140, 195, 82, 80, 22,
    24, 108, 94, 50, 231, 2, 93, 42, 64, 147,
    98, 218, 155, 216, 34, 47, 125, 156, 85, 143,
    57, 103, 17, 122, 124, 192, 237, 21, 31, 130,
    110, 160, 29, 132, 65, 255, 152, 206, 95, 78,
    54, 4, 1, 249, 46, 96, 199, 141, 137, 178,
    72, 203, 61, 101, 109, 38, 247, 153, 19, 70,
    163, 200, 182, 23, 100, 75, 244, 167, 83, 170,
    171, 183, 179, 144, 49, 18, 239, 177, 139, 48,
    115, 133, 224, 67, 10, 89,
  )
  /**
   * Cycled by character position (i % 7) when the stored strings are built.
   */
  private val XOR_TABLE = intArrayOf(63, 77, 117, 74, 15, 60, 54)
  private val encoded: Array<String?>
  /**
   * Cache filled lazily; each slot is decoded at most once and later calls return the same
   * interned instance.
   */
  private val decoded = arrayOfNulls<String>(14)

  init {
    val strings = arrayOfNulls<String>(14)
    var count = 0
    // Two blobs of length-prefixed chunks, each chunk XOR-ed with the blob's key
    var blob = ""
    var chunkLength = '+'.code
    var blobKey = 104
    var lastBlob = false
    var position = -1
    while (true) {
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (blobKey xor XOR_TABLE[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < blob.length) {
        chunkLength = blob[position].code
        continue
      }
      if (lastBlob) break
      blob = ""
      chunkLength = 3
      blobKey = 29
      position = -1
      lastBlob = true
    }
    encoded = strings
  }

  fun decode(index: Int, seed: Int, key: Int): String {
    // The slot comes from XOR-ing the call's index with the key and a fixed mask, limited to 16
    // bits.
    val slot = (index xor key xor 0x6ff) and 0xffff
    if (decoded[slot] == null) {
      val chars = encoded[slot]!!.toCharArray()
      // The first encoded char selects the shift subtracted from both starting keys.
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps into 0..255: a low byte of 10 with shift 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of the mixed value.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the just-decoded char, so each
          // even-position char depends on the earlier even-position output.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // Same rolling update for odd positions, kept independent of the even-position key.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decoded[slot] = String(chars).intern()
    }
    return decoded[slot]!!
  }
}
