/*
 * Keeps a thin-client connection alive by repeatedly creating a ConnectionAttempt under a fresh
 * nested lifetime, connecting it and running its session until the session returns, then starting
 * over. Failures are sorted by type: aborts are rethrown, HTTP error responses and missing
 * sessions become terminal errors, and any other failure is retried after a delay, counted against
 * the policy's attempt limit. Log texts come from decodeString, which decodes entries of
 * encodedStrings on first use and caches them in decodedStrings.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.status.ConnectionStatusService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.errors.AbortedSessionError
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.PresentableSessionError
import com.jetbrains.thinclient.connection.errors.SessionLostError
import com.jetbrains.thinclient.connection.errors.SessionNotFoundError
import com.jetbrains.thinclient.connection.settings.ReconnectSettings
import com.jetbrains.thinclient.connection.state.ConnectionStateRegistry

import java.io.FileNotFoundException
import java.io.IOException

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Maps index and seed to a slot, which must be below 7 and filled in encodedStrings. It decodes
 * that entry once, using two rolling byte masks for even and odd positions derived from KEY_TABLE
 * and seed xor salt, then returns the cached string on later calls.
 */
@Suppress("SameParameterValue")
private fun decodeString(index: Int, salt: Int, seed: Int): String {
  val saltResult = (index xor seed xor 0xFFFFB6D9.toInt()) and 0xFFFF
  if (decodedStrings[saltResult] == null) {
    val data = encodedStrings[saltResult]!!.toCharArray()
    val keyIndex = data[0].code and 0xFF
    // A first character whose low byte lies beyond KEY_TABLE falls back to 0xFF.
    val keySeed = if (keyIndex < KEY_TABLE.size) KEY_TABLE[keyIndex] else 0xFF
    val saltedSeed = seed xor salt
    // Subtraction wraps into 0..255, e.g. low byte 10 minus keySeed 20 gives -10 + 256 = 246.
    var mask0 = ((saltedSeed and 0xFF) - keySeed).let { if (it < 0) it + 256 else it }
    var mask1 = (((saltedSeed and 0xFFFF) ushr 8) - keySeed).let { if (it < 0) it + 256 else it }
    for (i in data.indices) {
      val char = data[i]
      if (i % 2 == 0) {
        data[i] = (char.code xor mask0).toChar()
        // The mask rotates right by 3 within 8 bits and mixes in the char just decoded, so each
        // char depends on earlier ones of the same parity and decoding must run from index 0
        // upward.
        mask0 = (((mask0 ushr 3) or (mask0 shl 5)) xor data[i].code) and 0xFF
      } else {
        data[i] = (char.code xor mask1).toChar()
        mask1 = (((mask1 ushr 3) or (mask1 shl 5)) xor data[i].code) and 0xFF
      }
    }
    decodedStrings[saltResult] = data.concatToString().intern()
  }
  return decodedStrings[saltResult]!!
}

/**
 * Cycled by position modulo 7 while unmasking chunk characters.
 */
private val CHUNK_KEYS: IntArray = intArrayOf(120, 20, 107, 117, 45, 73, 56)

/**
 * The second unpackChunks call starts at the count returned by the first, so both fill one table
 * without overlap.
 */
private val encodedStrings: Array<String?> = arrayOfNulls<String>(7).also { table ->
  val count = unpackChunks("", 50, 31, table, 0)
  unpackChunks("", 3, 36, table, count)
}

/**
 * Same slots as encodedStrings; null means not yet decoded.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(7)

private val KEY_TABLE: IntArray = intArrayOf(
  125,  88,   7, 182,  23,  97,   5,  70, 122, 119, 121,  51, 151, 189, 226, 231,
  160, 198, 120, 161, 137, 184, 136,  40, 171,   3,  91, 108, 218,  75,  47, 193,
    1,   59, 115, 102,  65, 162, 204,  10, 166, 235,  43, 145, 165,  78, 199, 216,
  191, 159,  41,  73, 114, 163, 158, 173, 207, 240, 127, 209, 169, 228, 116,  62,
  124, 195,  27,  28,  42,  54,  11, 133, 211, 243,  15, 117, 156,  26,  79, 221,
    8,  118, 238, 236, 143, 232, 157,  77,  60,  67, 179, 192, 135, 111,  33,  45,
  154, 103, 241,  90, 186,  12, 205, 215,  36, 220, 217, 101,  39, 225, 109,   0,
  177, 152, 144, 131, 214,  48, 244,  17, 142,  14, 178,  32, 176, 212, 202, 126,
  223, 196, 148,  61,  86,  50, 123,  58,  30,  35,   6, 230,  46,  64, 249, 153,
  147, 168, 107, 247, 149, 139, 197,  89, 104,  76,  82, 222,  84,  93, 112, 181,
   98,  31, 129,  22,  81,  87,  63, 208, 105, 134,  74,  96,  53,  83, 239,  56,
   24,  85,  52, 170, 234, 229,   4, 224,  66, 245,  21, 190,  13,  94,  34, 187,
   29,   9, 167,  25, 201, 219,  44, 246,  92, 250, 185, 174,  49, 237,  16, 128,
   18, 180, 175, 106, 172,  20, 150, 253, 141, 213, 251,  37,  72, 254,   2,  99,
  183, 110, 227,  68, 164, 200, 242, 252, 233, 130, 146, 140, 206,  55,  38,  80,
   19,  95, 138,  57, 188,  69, 203, 194, 155, 248, 100,  71, 132, 113, 210)

// Splits length-prefixed chunks out of data, unmasks each one with key and stores them from start on.
private fun unpackChunks(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  // Starting at -1 lets the first pos++ land on 0, since the first chunk has no length character
  // in front of it.
  var pos = -1
  while (true) {
    pos++
    val chars = data.substring(pos, pos + length).toCharArray()
    var j = 0
    do {
      chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
      j++
    } while (j < chars.size)
    out[count++] = chars.concatToString().intern()
    // After this, pos points at the next chunk's length character, which the following pos++
    // skips; e.g. firstLength 3 takes chars 0..2 and reads the next length from index 3.
    pos += length
    if (pos >= data.length) return count
    length = data[pos].code
  }
}

internal fun connectionLoop(
  settings: ConnectionSettings,
  progressWindow: ConnectionProgressWindow,
  pinHandler: SecureWirePinHandler,
  onNotification: suspend (PendingNotification) -> Unit
): suspend CoroutineScope.(Lifetime) -> Unit = { lifetime ->
  val seed = 15004867464487L.toInt()
  val policy = settings.reconnectPolicy()
  var attemptsLeft = policy.maxAttempts()
  val startMark = TimeSource.Monotonic.markNow()
  // Reconnects after every finished session and after every failed attempt.
  while (true) {
    coroutineContext.ensureActive()
    ConnectionStateRegistry.state.update(ConnectionStateKind.Connecting)
    // Each attempt gets its own child lifetime so a failed attempt can be torn down alone.
    val attemptLifetime = lifetime.createNested()
    val (attempt, notification) = try {
      val attempt = ConnectionAttempt(attemptLifetime, progressWindow, pinHandler, null)
      attempt to attempt.connect(settings)
    }
    catch (e: AbortedSessionError) {
      // Caught before Throwable so aborts end the loop instead of being retried.
      throw e
    }
    catch (e: ErrorHttpResponseException) {
      throw PresentableSessionError(e.presentableMessage)
    }
    catch (e: Throwable) {
      // If the failure came from cancellation, this rethrows it rather than counting a failed
      // attempt.
      coroutineContext.ensureActive()
      if (e is IOException && e.cause is FileNotFoundException) {
        throw SessionNotFoundError()
      }
      // Attempts are only counted down when the policy limits them.
      if (!policy.isUnlimited()) {
        attemptsLeft--
        ConnectionAttempt.logger.info(decodeString(1748253694, 1748256222, seed) + attemptsLeft)
        if (attemptsLeft <= 0) {
          // With maxAttempts 3, failures leave 2, 1, then 0, and the third one throws here.
          throw SessionLostError(settings.connectionTarget(), policy.maxAttempts())
        }
      }
      if (e is ConnectionException) {
        // Expected connection errors log only their message; other errors below are logged with
        // the throwable.
        ConnectionAttempt.logger.warn(decodeString(1748253695, -1748267764, seed) + e.message +
                                      decodeString(1748253692, 1748264141, seed))
      }
      else {
        ConnectionAttempt.logger.warn(decodeString(1748253693, 1748269548, seed), e)
      }
      attemptLifetime.terminate()
      // The delay is read anew on every retry, so setting changes apply to the next wait.
      delay(ReconnectSettings.retryDelay.current().value())
      continue
    }
    val elapsed = startMark.elapsedNow()
    ConnectionAttempt.logger.info(decodeString(1748253690, -1748265944, seed) + elapsed.inWholeMilliseconds +
                                  decodeString(1748253691, -1748252440, seed))
    ConnectionStatusService.getInstance().setReconnecting(false)
    // Waits for every child coroutine started by runSession before the loop reconnects.
    coroutineScope {
      attempt.runSession(notification, elapsed, onNotification)
    }
  }
}
