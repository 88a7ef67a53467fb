/*
 * Runs one frontend connection attempt and turns however it ends into a connection state. invoke
 * builds connection info from the launcher's URI and hands it to connect, which is expected to end
 * only by throwing. The catch order maps each exception kind to a state change: terminal
 * connection exceptions go to handleTerminal, cancellation becomes a user-cancel state, and
 * anything else is logged and reported as an unexpected error. The companion's lazily filled cache
 * supplies the log and bundle-key strings.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

internal class ConnectionSetupLambda(private val launcher: FrontendConnectionLauncher) {

  /**
   * The scope is used only to check that a cancellation came with the scope itself already
   * inactive.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      val connectionInfo = ThinClientConnectionInfoProvider(launcher.createUri())
      // never returns normally
      launcher.connect(MutableStateFlow(connectionInfo), launcher.connectionParameters())
    }
    catch (terminalException: TerminalConnectionException) {
      // This catch sits before the Throwable catch so known terminal outcomes are neither logged
      // as errors nor overwritten with UNEXPECTED_ERROR.
      handleTerminal(terminalException)
    }
    catch (e: CancellationException) {
      // java.util.concurrent.CancellationException is the type coroutines throw on cancellation,
      // so this branch catches coroutine cancellation; the assertion expects the scope to be
      // inactive by then.
      LOG.assertTrue(!scope.coroutineContext.isActive, decodeString(-135336711, -135360859, -135342064))
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decodeString(-135336712, 135336376, -135342064)),
      )
    }
    catch (e: Throwable) {
      // The exception's localized message becomes the terminal state's text.
      LOG.error(decodeString(-135336709, -135339239, -135342064), e)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage,
      )
    }
  }

  /**
   * UnableToConnectException publishes the state it converts itself into; a forced termination
   * runs its post-termination action instead; any other exception changes no state.
   */
  private suspend fun handleTerminal(terminalException: Throwable) {
    when (terminalException) {
      is UnableToConnectException -> {
        ClientConnectionStateService.setState(terminalException.toTerminalState())
      }

      is ConnectionTerminatedForciblyException -> {
        terminalException.terminationAction.runAfterTermination()
      }

      else -> {}
    }
  }

  companion object {

    /**
     * Indexed by j % 7 in init, so its seven values repeat along each segment.
     */
    private val KEY_CYCLE: IntArray = intArrayOf(51, 91, 79, 77, 42, 123, 113)

    private val encodedStrings: Array<String?>
    /**
     * Four-slot cache filled by decodeString; a slot stays null until first requested.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(4)

    // splits the packed data into length-prefixed segments and removes the first encoding layer
    init {
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first segment's length is fixed here; each later length is read from the character
      // right after the previous segment.
      var segmentLength = 23
      var position = -1
      var key = 51
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the pass key combined with a cycling KEY_CYCLE entry.
          chars[j] = (chars[j].code xor (key xor KEY_CYCLE[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // Two passes run, the second with its own first length and key; the loop ends only after
        // the second pass runs out of data.
        if (secondPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 20
        position = -1
        key = 78
        secondPart = true
      }
      encodedStrings = strings
    }

    // lazily decodes and caches the string selected by id and key
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The slot must land in 0..3 to index the four-entry arrays.
      val slot = (id xor key xor 13545) and 65535
      if (decodedStrings[slot] == null) {
        val charArray = encodedStrings[slot]!!.toCharArray()
        // The table lookup uses the low byte of the first character; indices past the table's end
        // fall back to 61.
        val shift = TABLE.getOrElse(charArray[0].code and 255) { 61 }
        val mixed = salt xor key
        var evenKey = (mixed and 255) - shift
        // Wraps into 0..255, e.g. a low byte of 10 with shift 61 gives -51, then 205.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((65535 and mixed) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in charArray.indices) {
          val c = charArray[index]
          if (index % 2 == 0) {
            charArray[index] = (c.code xor evenKey).toChar()
            // Rotates the 8-bit key right by three and mixes in the character just produced, e.g.
            // 205 rotates to 185, so each key depends on earlier output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[index].code) and 255
          } else {
            charArray[index] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[index].code) and 255
          }
        }
        decodedStrings[slot] = charArray.concatToString().intern()
      }
      return decodedStrings[slot]!!
    }

    private val TABLE: IntArray = intArrayOf(
      52, 187, 84, 123, 3, 214, 159, 44, 220, 115,
      2, 24, 72, 255, 125, 147, 186, 217, 202, 238,
      23, 206, 173, 218, 201, 82, 229, 59, 253, 86,
      195, 190, 18, 98, 117, 177, 60, 57, 181, 35,
      94, 205, 226, 97, 46, 132, 198, 8, 251, 161,
      45, 101, 116, 241, 211, 149, 189, 38, 36, 164,
      47, 29, 204, 37, 133, 174, 113, 128, 31, 95,
      19, 250, 249, 25, 184, 79, 130, 126, 30, 227,
      108, 88, 80, 136, 92, 0, 129, 81, 16, 63,
      106, 222, 185, 139, 176, 114, 62, 70, 33, 212,
      191, 192, 242, 216, 103, 7, 235, 55, 221, 175,
      77, 215, 225, 182, 144, 5, 11, 135, 43, 157,
      112, 142, 234, 75, 153, 163, 6, 150, 65, 22,
      162, 74, 127, 223, 194, 124, 131, 40, 39, 154,
      27, 122, 160, 89, 207, 20, 102, 73, 41, 34,
      233, 64, 244, 90, 151, 140, 110, 68, 67, 168,
      137, 17, 109, 121, 71, 203, 21, 166, 58, 165,
      118, 119, 200, 210, 4, 42, 231, 236, 219, 9,
      209, 208, 10, 105, 49, 138, 1, 56, 178, 107,
      12, 76, 213, 188, 87, 99, 50, 26, 240, 196,
      170, 120, 69, 243, 232, 169, 152, 100, 54, 228,
      91, 83, 78, 134, 248, 146, 15, 141, 171, 252,
      180, 179, 51, 53, 145, 85, 96, 224, 156, 245,
      104, 143, 197, 167, 158, 254, 239, 48, 28, 148,
      111, 155, 66, 246, 172, 237, 230, 183, 32, 93,
      14, 193, 13, 247, 199,
    )
  }
}
