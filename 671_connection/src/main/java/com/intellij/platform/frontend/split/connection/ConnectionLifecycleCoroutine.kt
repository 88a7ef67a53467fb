/*
 * Runs a split-frontend connection inside a coroutine and turns how it ended into the client's
 * connection state. invoke builds a connection info provider from the starter's URI, hands it to
 * the starter as a state flow, and maps the exception that ends the run to a state change or an
 * action. Log and message keys come from a companion that unpacks four strings when the class
 * loads and decrypts each one lazily by slot, caching the result.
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

/**
 * Implements the suspend function type directly, so an instance can be passed wherever a coroutine
 * body taking a scope is expected.
 */
internal class ConnectionLifecycleCoroutine(
  private val connectionStarter: ConnectionStarter
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(coroutineScope: CoroutineScope) {
    try {
      val connectionInfoProvider = ThinClientConnectionInfoProvider(connectionStarter.connectionUri)

      // The starter receives the provider as the initial value of this flow.
      val connectionInfoState = MutableStateFlow(connectionInfoProvider)

      // Runs the connection until it ends; it never returns normally
      connectionStarter.start(connectionInfoState, connectionStarter.localPresentation)
    } catch (e: TerminalConnectionException) {
      // This when has no else branch, so any other TerminalConnectionException subtype is caught
      // here and leaves the state unchanged.
      when (e) {
        is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
        is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
      }
    } catch (e: CancellationException) {
      // This branch must come before the Throwable branch, or cancellation would be reported as an
      // unexpected error. The assertion expects the scope to be inactive already, meaning the
      // cancellation came from the scope itself.
      LOG.assertTrue(!coroutineScope.coroutineContext.isActive, decryptString(-2137180308, -2137172415, -2137185451))
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decryptString(-2137180307, -2137179241, -2137185451))
      )
    } catch (t: Throwable) {
      // The error is logged together with its cause. The state then carries the throwable's
      // localized message, which may be null.
      LOG.error(decryptString(-2137180306, 2137181163, -2137185451), t)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        t.localizedMessage
      )
    }
  }

  private companion object {
    /**
     * Both arrays use the same slot index: encryptedStrings is filled in init, and
     * decryptedStrings fills one entry on each slot's first lookup.
     */
    private val encryptedStrings = arrayOfNulls<String>(4)
    private val decryptedStrings = arrayOfNulls<String>(4)

    // Key offsets selected by the low byte of the first character of an encrypted string
    private val keyOffsets = intArrayOf(
      104, 255, 98, 10, 109, 243, 63, 214, 40, 55, 186, 245, 36, 165, 43, 116,
      6, 207, 204, 209, 56, 59, 4, 52, 131, 85, 174, 34, 217, 166, 106, 178,
      200, 15, 157, 54, 179, 5, 61, 161, 230, 21, 213, 148, 224, 241, 32, 129,
      45, 215, 235, 70, 93, 89, 11, 117, 92, 155, 162, 96, 172, 24, 173, 62,
      103, 71, 222, 244, 154, 158, 170, 152, 65, 176, 75, 136, 0, 205, 191, 91,
      90, 232, 134, 250, 39, 156, 159, 208, 94, 227, 37, 193, 153, 180, 73, 66,
      254, 26, 35, 53, 33, 130, 242, 133, 57, 82, 14, 1, 20, 145, 81, 142,
      206, 105, 139, 100, 147, 78, 203, 13, 41, 198, 234, 112, 175, 27, 189, 30,
      163, 124, 218, 247, 101, 22, 184, 50, 167, 144, 84, 146, 169, 99, 121, 25,
      102, 190, 83, 77, 137, 182, 49, 120, 80, 164, 118, 110, 210, 23, 192, 38,
      237, 3, 67, 219, 197, 141, 28, 132, 168, 228, 151, 231, 119, 47, 16, 225,
      44, 86, 64, 68, 253, 31, 221, 160, 69, 42, 201, 72, 238, 29, 223, 171,
      135, 46, 48, 9, 212, 58, 125, 17, 95, 246, 252, 248, 123, 149, 76, 107,
      185, 143, 7, 19, 115, 12, 114, 229, 140, 51, 195, 239, 194, 2, 199, 88,
      111, 177, 113, 8, 122, 226, 181, 108, 220, 251, 196, 87, 233, 216, 183, 150,
      97, 60, 128, 211, 79, 240, 202, 249, 138, 126, 187, 188, 18, 127, 236, 74
    )

    // Unpacks the length-prefixed encrypted strings; each packed source has its own key
    init {
      var count = 0
      // Each triple holds a packed source, the length of its first entry and that source's key.
      // count carries over between sources, so slots are numbered across both.
      for ((packed, firstLength, key) in listOf(Triple("", 23, 24), Triple("", 20, 38))) {
        var length = firstLength
        var position = -1
        while (true) {
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          var index = 0
          do {
            // The mask repeats every seven characters and is combined with the source key before
            // the character is XORed.
            val mask = when (index % 7) {
              0 -> 46
              1 -> 60
              2 -> 56
              3 -> 71
              4 -> 71
              5 -> 70
              else -> 21
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
            index++
          } while (index < chars.size)
          encryptedStrings[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) break
          // The character after an entry gives the next entry's length. The position++ at the top
          // of the loop then steps past it.
          length = packed[position].code
        }
      }
    }

    // Decrypts and caches the string selected by id and key
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The 16-bit slot must fall between 0 and 3, or the array lookup throws.
      val slot = (id xor key xor 0x1439) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the offset can go negative, so the result is wrapped back into 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the key right by three bits within a byte, then mixes in the character
            // just decoded. Each character at a given parity therefore depends on the ones before
            // it, so decoding must run in order from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
