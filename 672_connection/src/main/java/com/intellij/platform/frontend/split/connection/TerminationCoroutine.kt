/*
 * Runs one connection attempt for the split frontend client and turns its outcome into the global
 * client connection state. run builds a connection info provider from the initializer's URI, wraps
 * it in a MutableStateFlow and suspends in initializer.connect. Each kind of failure leads to its
 * own terminal-state update: terminal-connection exceptions, cancellation, and any other
 * throwable. The companion object keeps the log and bundle-key text in encoded form. decodeString
 * turns each entry into a readable string on first request and caches the result in
 * decodedStrings.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive

/**
 * Connects the client and switches the global connection state to the terminal state
 * when the connection fails, is terminated forcibly or is cancelled.
 */
internal class TerminationCoroutine(private val initializer: SplitConnectionInitializer) {
  companion object {
    private const val STRING_SEED = 19974474055250L

    /**
     * Character i of a chunk is xored with key xor MASKS[i % 7], so the mask pattern repeats every
     * seven characters.
     */
    private val MASKS = intArrayOf(6, 48, 115, 84, 12, 73, 50)

    /**
     * The low byte of a string's first encoded character selects an entry here, and decodeString
     * subtracts that entry from both of its starting keys.
     */
    private val TABLE = intArrayOf(
      33, 97, 239, 23, 127, 173, 228, 42, 83, 119, 247, 66, 132, 104, 50, 218,
      135, 222, 67, 69, 18, 221, 13, 107, 48, 195, 242, 230, 14, 20, 59, 168,
      158, 253, 124, 220, 40, 177, 241, 214, 25, 87, 147, 91, 16, 98, 208, 78,
      203, 52, 11, 121, 15, 71, 144, 118, 237, 70, 80, 205, 139, 56, 51, 149,
      199, 190, 217, 170, 81, 174, 77, 193, 43, 167, 92, 236, 143, 232, 252, 151,
      136, 140, 26, 138, 55, 68, 112, 233, 166, 6, 2, 251, 148, 44, 41, 129,
      31, 17, 188, 202, 100, 182, 47, 120, 61, 196, 22, 88, 90, 8, 130, 134,
      115, 159, 240, 65, 36, 38, 4, 99, 164, 204, 137, 178, 58, 46, 74, 28,
      63, 225, 183, 62, 255, 35, 1, 89, 126, 34, 206, 123, 54, 171, 160, 109,
      101, 102, 186, 110, 226, 145, 231, 85, 184, 152, 198, 146, 7, 172, 32, 201,
      96, 10, 224, 235, 192, 105, 162, 248, 76, 82, 30, 5, 250, 128, 116, 133,
      209, 210, 141, 37, 227, 161, 114, 9, 189, 73, 103, 197, 212, 156, 165, 207,
      125, 122, 185, 216, 29, 180, 234, 153, 19, 60, 223, 75, 244, 200, 213, 179,
      106, 150, 24, 211, 79, 117, 95, 27, 111, 86, 249, 108, 21, 155, 3, 175,
      0, 45, 243, 219, 187, 215, 49, 12, 57, 245, 39, 64, 191, 246, 53, 84,
      131, 169, 72, 163, 238, 254, 142, 176, 113, 157, 93, 194, 181, 229, 154, 94
    )

    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings: Array<String?>
    /**
     * Same size as encodedStrings; a null slot means that string has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    /**
     * The first block fills slots from index 0 and returns the next free index, which the second
     * block uses as its start, so both blocks share one four-slot array.
     */
    init {
      val strings = arrayOfNulls<String>(4)
      val count = decodeBlock("", '\u0017', 41, strings, 0)
      decodeBlock("", '\u0014', 125, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(4)
    }

    // Splits a block of length-prefixed chunks and unmasks each chunk into the given array
    private fun decodeBlock(block: String, firstLength: Char, key: Int, strings: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength.code
      while (true) {
        val chars = block.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor MASKS[i % 7])).toChar()
        }
        strings[index++] = String(chars).intern()
        position += length
        if (position >= block.length) return index
        length = block[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Because of the 16-bit mask, the callers' id and key must combine to an index between 0 and
      // 3, or the array access fails.
      val index = (id xor key xor 0x5d06) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys are wrapped back into 0..255; for example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by three bits within a byte and then xored with the
            // character just decoded. Every character therefore depends on the earlier decoded
            // characters of the same parity, so decoding must run front to back.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  suspend fun run(scope: CoroutineScope) {
    try {
      val infoProvider = ThinClientConnectionInfoProvider(initializer.uri)
      initializer.connect(MutableStateFlow(infoProvider), initializer.userName)
    }
    catch (e: TerminalConnectionException) {
      // This when has no else branch, so any other TerminalConnectionException subtype is caught
      // here without a state change.
      when (e) {
        is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
        is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
      }
    }
    catch (e: CancellationException) {
      // The assertion only reports when the scope is still active; the USER_CANCELED state below
      // is set either way. This catch must stay above the Throwable catch, or cancellation would
      // be reported as an unexpected error.
      LOG.assertTrue(!scope.coroutineContext.isActive,
                     decodeString(-1418832750 - -3778, 1418832750 + 4268, STRING_SEED.toInt()))
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decodeString(-1418832750 - -3779, 1418832750 + 7675, STRING_SEED.toInt()))
      )
    }
    catch (e: Throwable) {
      LOG.error(decodeString(-1418832750 - -3780, -1418832750 - 15917, STRING_SEED.toInt()), e)
      // localizedMessage can be null for exceptions created without a message.
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage
      )
    }
  }
}
