/*
 * Runs the attempts to reconnect a session and writes log messages built from an internal string
 * table. reconnectLoop reads the target ConnectionInfo from a StateFlow, starts a Host job, and
 * then calls owner.connect under a fresh nested lifetime until it succeeds. Each failure is
 * reported to usage statistics. Fatal errors either retry at once when the URI has changed, or are
 * logged and rethrown; other errors wait the configured retry interval. The string table is
 * unmasked once when the file initializes, and each entry is decoded on first use and cached by
 * decodeString.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connection.ConnectionException
import com.intellij.platform.split.connection.client.errors.FatalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.FatalSessionException
import com.jetbrains.thinclient.connection.settings.ConnectionSettings
import com.jetbrains.thinclient.connection.state.ConnectionStates
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Number of entries in the encoded string table
private const val ENCODED_COUNT = 14

/**
 * Filled once during file initialization; decodeString reads its entries by index.
 */
private val encodedStrings: Array<String?> = loadEncodedStrings()

/**
 * Same indexes as encodedStrings; a null slot means that entry has not been decoded yet.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(ENCODED_COUNT)

/**
 * Indexed by the low byte of an entry's first char to get the shift subtracted from both keys in
 * decodeString; only indexes 0..254 are read.
 */
private val decodeTable: IntArray = intArrayOf( 198, 171, 197, 244, 185, 81, 251, 0, 2, 192, 249, 22, 73, 160, 119, 228, 200, 93, 92, 236, 21, 51, 34, 10, 134, 220, 140, 159, 37, 100, 212, 229, 155, 138, 144, 205, 91, 186, 38, 115, 181, 99, 133, 154, 48, 47, 137, 86, 235, 149, 13, 106, 191, 66, 189, 20, 26, 4, 225, 6, 179, 80, 109, 166, 156, 142, 123, 215, 243, 79, 199, 19, 101, 217, 193, 23, 87, 151, 117, 254, 90, 182, 29, 35, 105, 173, 234, 94, 230, 61, 62, 147, 11, 231, 148, 238, 176, 108, 169, 41, 194, 143, 127, 232, 118, 187, 120, 131, 113, 97, 208, 241, 202, 209, 68, 74, 201, 67, 146, 45, 12, 170, 77, 126, 72, 46, 139, 175, 172, 88, 76, 152, 204, 36, 78, 55, 246, 59, 213, 253, 168, 42, 227, 18, 167, 28, 57, 122, 7, 69, 39, 75, 153, 162, 121, 107, 84, 70, 250, 174, 95, 178, 49, 132, 65, 195, 14, 135, 32, 245, 3, 104, 161, 141, 125, 128, 164, 25, 5, 239, 111, 85, 188, 30, 221, 219, 240, 60, 129, 103, 216, 56, 116, 158, 226, 252, 27, 218, 17, 130, 58, 44, 83, 82, 63, 54, 8, 64, 247, 71, 206, 203, 190, 165, 1, 112, 196, 98, 124, 114, 180, 157, 145, 242, 255, 31, 163, 184, 96, 177, 233, 43, 222, 40, 89, 110, 223, 102, 50, 237, 248, 210, 211, 16, 53, 214, 9, 183, 52, 224, 24, 15, 33, 207, 150 )

// Splits the two length-prefixed blobs into entries and unmasks each of them
private fun loadEncodedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(ENCODED_COUNT)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    // Length of the first entry (43); each later entry in the blob takes its length from the char
    // just before it.
    var partLength = '+'.code
    var position = -1
    // Per-blob XOR key: 30 for the first blob, 116 for the second.
    var key = 30
    var secondBlob = false
    while (true) {
        position++
        val chars = blob.substring(position, position + partLength).toCharArray()
        var pos = 0
        // the first char is always unmasked, even for an empty entry
        do {
            // The mask cycles every 7 chars. For example, pos 8 gives 8 % 7 = 1, so mask 41, and
            // in the first blob the char is XORed with 30 xor 41 = 55.
            val mask = when (pos % 7) {
                0 -> 100
                1 -> 41
                2 -> 93
                3 -> 112
                4 -> 54
                5 -> 57
                else -> 64
            }
            chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
            pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        // After an entry, position points at the next length char, if the blob has one.
        position += partLength
        if (position < blobLength) {
            partLength = blob[position].code
            continue
        }
        // After the second blob the loop ends; after the first, it switches to the second blob,
        // whose first entry has a fixed length of 3 and starts at index 0 because position is
        // reset to -1.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        partLength = 3
        position = -1
        key = 116
        secondBlob = true
    }
    return strings
}

// Decodes and caches one entry of the string table
private fun decodeString(id: Int, seed: Int, key: Int): String {
    // Mixes the caller's id with the key, so calls whose ids differ only in their low bits select
    // different entries.
    val index = (id xor key xor 0x672f) and 0xffff
    if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val first = chars[0].code and 0xff
        // A low byte of 255 falls back to a fixed shift of 136.
        val shift = if (first in 0..254) decodeTable[first] else 136
        // The low byte of seed xor key drives even positions and the next byte drives odd ones.
        // Both are wrapped into 0..255, so a byte of 10 with a shift of 20 gives -10 + 256 = 246.
        var evenKey = ((seed xor key) and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = (((seed xor key) and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (pos in chars.indices) {
            if (pos % 2 == 0) {
                chars[pos] = (chars[pos].code xor evenKey).toChar()
                // The key is rotated right by 3 within 8 bits and then XORed with the decoded
                // char, so each char depends on every earlier char of the same parity.
                evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[pos].code) and 0xff
            } else {
                chars[pos] = (chars[pos].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[pos].code) and 0xff
            }
        }
        decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
}

internal suspend fun CoroutineScope.reconnectLoop(
  flow: StateFlow<ConnectionInfo>,
  owner: ConnectionController,
) {
  // Only the low 32 bits are kept; this key is passed to every decodeString call.
  val key = 61304938805230L.toInt()
  // A snapshot used by the first log line and the Host; the loop rereads flow.value before each
  // attempt.
  val currentInfoRef = flow.value

  owner.logInfo(
    ConnectionController.logger,
    decodeString(-1424371519, 1424378496, key) + currentInfoRef.uri,
  )

  val host = launch(Dispatchers.Default) {
    with(Host(currentInfoRef)) {
      connect()
    }
  }

  // One session lifetime spans all attempts; each attempt gets a nested lifetime that is
  // terminated when that attempt fails.
  val sessionLifetime = owner.lifetimes.next()
  var info = flow.value
  // Monotonic, so the measured duration includes failed attempts and retry delays.
  val connectionStartMark = TimeSource.Monotonic.markNow()
  while (true) {
    ensureActive()
    val newConnectionInfo = flow.value
    info = newConnectionInfo
    ConnectionStates.reporter.report(ConnectionStateKind.Connecting)
    val nested = sessionLifetime.createNested()
    try {
      owner.connect(nested.lifetime, info)
      break
    } catch (e: CancellationException) {
      nested.terminate()
      throw e
    } catch (e: Throwable) {
      nested.terminate()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
        owner.session.statistics.connectionType,
        true,
        owner.session.statistics.connectionMode,
        owner.session.pingStatistics.pingDirect.value,
        owner.session.pingStatistics.pingUiThread.value,
      )
      // Fatal errors never wait the retry interval.
      if (e is FatalConnectionException || e is FatalSessionException) {
        val latestUri = flow.value.uri
        if (info.uri != latestUri) {
          // the target changed meanwhile, so retry right away with the new one
          owner.logInfo(
            ConnectionController.logger,
            decodeString(-1424371520, -1424389032, key) + latestUri +
              decodeString(-1424371517, -1424384459, key) + info.uri +
              decodeString(-1424371518, -1424366175, key),
          )
          continue
        }
        // The else branch handles FatalSessionException.
        if (e is FatalConnectionException) {
          owner.logWarning(
            ConnectionController.logger,
            decodeString(-1424371515, 1424390623, key) + e.message +
              decodeString(-1424371516, -1424386482, key),
            e,
          )
        } else {
          owner.logWarning(
            ConnectionController.logger,
            decodeString(-1424371513, -1424382698, key) + (e as ConnectionException).message +
              decodeString(-1424371514, -1424390314, key),
            e,
          )
        }
        // Ends the loop and passes the fatal error to the caller.
        throw e
      }
      // Read after each failure, so a changed setting applies to the next wait.
      val retryInterval = ConnectionSettings.current.timeouts.connectionRetryInterval
      owner.logWarning(
        ConnectionController.logger,
        decodeString(-1424371511, -1424380941, key) + e.message +
          decodeString(-1424371512, 1424381860, key) + retryInterval.toString(),
        e,
      )
      // Cancellation during the wait throws out of the loop.
      delay(retryInterval)
    }
  }
  val loadDuration = connectionStartMark.elapsedNow()
  // The Host job is stopped only after owner.connect has succeeded.
  host.cancel()

  // stop here if the scope was cancelled while connecting
  ensureActive()
  // The duration reported covers every attempt since the mark was taken.
  owner.reportReconnectionSucceeded(loadDuration)
  owner.logInfo(
    ConnectionController.logger,
    decodeString(-1424371509, -1424369842, key) + info.uri +
      decodeString(-1424371510, 1424391177, key) + loadDuration.inWholeMilliseconds +
      decodeString(-1424371507, -1424391896, key),
  )
}
