/*
 * Turns the outcome of watching a thin-client connection into a final connection state. run wraps
 * the initial link in a ThinClientConnectionInfoProvider inside a state flow and hands it, with
 * the subclass's parameters, to monitorConnection. That call only leaves by throwing, so every
 * result is decided in the catch blocks, which set a terminal state, run a termination action or
 * log an error. Message texts are built on first use by decodeString from the encoded tables and
 * then cached.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import java.net.URI
import java.util.concurrent.CancellationException

private val LOG: Logger = logger<ConnectionStateUpdater>()

/**
 * Subclasses supply connectionParameters and monitorConnection, and run is their shared entry
 * point; the scope given to run is only read when checking a cancellation.
 */
internal abstract class ConnectionStateUpdater(private val initialLink: URI) {

  protected abstract val connectionParameters: Any

  // Keeps watching the connection; it only ends by throwing.
  protected abstract suspend fun monitorConnection(
    connectionInfo: StateFlow<ThinClientConnectionInfoProvider>,
    parameters: Any,
  ): Nothing

  suspend fun run(scope: CoroutineScope) {
    try {
      val initialConnectionInfo = ThinClientConnectionInfoProvider(initialLink)
      monitorConnection(MutableStateFlow(initialConnectionInfo), connectionParameters)
    }
    catch (e: TerminalConnectionException) {
      // Only the two listed subtypes lead to an action; any other TerminalConnectionException is
      // caught and ends run without a state change.
      when (e) {
        is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
        is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
      }
    }
    catch (e: CancellationException) {
      val logger = LOG
      // Checks that the cancellation reached this block because the given scope itself is no
      // longer active.
      logger.assertTrue(!scope.coroutineContext.isActive,
                        decodeString(-1937607810 - 13509, 1937607810 + 22252, STRING_KEY.toInt()))
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decodeString(-1937607810 - 13510, -1937607810 - 13778, STRING_KEY.toInt())),
      )
    }
    catch (e: Throwable) {
      val logger = LOG
      // Any other failure is logged with its stack trace and reported as UNEXPECTED_ERROR with the
      // exception's localized message, which may be null.
      logger.error(decodeString(-1937607810 - 13507, 1937607810 + 9623, STRING_KEY.toInt()), e)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage,
      )
    }
  }
}

/**
 * toInt() keeps only the low 32 bits, and that Int is the key every decodeString call in this file
 * passes.
 */
private const val STRING_KEY = 101359290577587L

private val CHAR_KEYS = intArrayOf(61, 53, 11, 12, 39, 112, 106)

// Two blocks of encoded strings; every entry after the first of a block is preceded by a char holding its length.
private val ENCODED_STRINGS: Array<String?> = run {
  val strings = arrayOfNulls<String>(4)
  var count = 0
  for ((data, firstLength, mask) in listOf(Triple("", 23, 66), Triple("", 20, 1))) {
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      for (i in chars.indices) {
        // Each char is xored with the block's mask combined with CHAR_KEYS cycled by position
        // within the current entry, so position 7 reuses the key of position 0.
        chars[i] = (chars[i].code xor (mask xor CHAR_KEYS[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      offset += length
      if (offset >= data.length) break
      // The char right after an entry gives the next entry's length, and the loop ends once the
      // offset reaches the end of the block's data.
      length = data[offset].code
      offset++
    }
  }
  strings
}

/**
 * Cache parallel to ENCODED_STRINGS, filled by decodeString at the same slot.
 */
private val DECODED_STRINGS = arrayOfNulls<String>(4)

/**
 * Has 256 entries, so any low byte of a char, from 0 to 255, selects one.
 */
private val SHIFT_TABLE = intArrayOf(
  14, 127, 55, 116, 72, 250, 35, 148, 105, 53,
  155, 56, 197, 166, 204, 107, 252, 205, 112, 65,
  50, 139, 214, 61, 186, 220, 227, 178, 30, 233,
  212, 202, 125, 17, 247, 66, 152, 226, 145, 143,
  217, 77, 79, 113, 182, 9, 134, 48, 162, 190,
  58, 11, 54, 185, 108, 173, 238, 82, 206, 109,
  45, 47, 36, 74, 249, 203, 126, 218, 42, 230,
  97, 179, 84, 60, 104, 67, 167, 168, 224, 237,
  95, 99, 102, 194, 158, 39, 122, 208, 100, 37,
  172, 24, 242, 196, 3, 119, 8, 192, 26, 133,
  22, 1, 59, 183, 200, 106, 244, 98, 111, 164,
  253, 46, 33, 21, 236, 254, 193, 188, 171, 157,
  49, 132, 101, 163, 78, 16, 154, 83, 248, 7,
  5, 13, 135, 245, 15, 40, 255, 86, 210, 31,
  229, 184, 175, 120, 198, 76, 191, 187, 225, 234,
  69, 136, 25, 80, 222, 189, 32, 63, 142, 150,
  223, 131, 128, 93, 118, 87, 144, 246, 103, 170,
  71, 51, 18, 239, 73, 114, 121, 201, 38, 96,
  29, 176, 165, 20, 62, 213, 211, 124, 228, 10,
  110, 92, 151, 146, 251, 231, 149, 138, 12, 2,
  195, 34, 117, 57, 241, 129, 52, 199, 89, 156,
  19, 41, 70, 85, 44, 94, 23, 0, 123, 209,
  115, 161, 215, 243, 219, 159, 28, 174, 147, 137,
  140, 88, 4, 160, 235, 141, 240, 216, 153, 180,
  43, 181, 64, 232, 6, 68, 81, 75, 91, 169,
  221, 27, 177, 90, 130, 207,
)

// Decodes an entry of the string table once and caches the result.
private fun decodeString(index: Int, seed: Int, key: Int): String {
  // Both the cache and the encoded table are read at this slot, derived from index and key.
  val slot = (index xor key xor 0x4c0a) and 0xffff
  DECODED_STRINGS[slot]?.let { return it }
  val chars = ENCODED_STRINGS[slot]!!.toCharArray()
  // The low byte of the first encoded char picks a shift, which is subtracted modulo 256 from the
  // low byte (even key) and the second byte (odd key) of seed xor key.
  val shift = SHIFT_TABLE[chars[0].code and 0xff]
  val mixed = seed xor key
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // Even and odd positions keep separate running keys; after each char, its key is rotated
      // right by 3 within 8 bits and xored with the decoded char, e.g. key 10 rotates to 65 and,
      // with decoded 'A' (65), becomes 0.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // Later calls that reach the same slot return this cached string without decoding again.
  val decoded = String(chars).intern()
  DECODED_STRINGS[slot] = decoded
  return decoded
}
