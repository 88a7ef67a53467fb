/*
 * Runs the split-frontend connection flow for one session and turns how it ends into a terminal
 * connection state. createAndRun builds a connection info provider from the session URI and passes
 * it, with the session options, to runConnectionFlow. Each exception family then maps to a state
 * update or a termination action. Log and UI message texts come from a small string table in the
 * companion object. unpack fills the table when the companion is initialized, and decrypt decodes
 * an entry on first use, caching the result in decodedStrings.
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
 * Holds only the session; createAndRun is a suspend extension on CoroutineScope and reads
 * coroutineContext when it is cancelled.
 */
internal class ConnectionStateUpdater(private val session: SplitConnectionSession) {
  suspend fun CoroutineScope.createAndRun() {
      try {
          val connectionInfoProvider = ThinClientConnectionInfoProvider(session.connectionUri)
          // The provider goes in as a state flow whose initial value is that single provider.
          session.runConnectionFlow(
              MutableStateFlow(connectionInfoProvider),
              session.connectionOptions
          )
      }
      catch (t: TerminalConnectionException) {
          // Only these two subtypes have a branch; any other TerminalConnectionException matches
          // neither and leaves the state unchanged.
          when (t) {
              is UnableToConnectException -> {
                  val terminalState = t.toTerminalState()
                  ClientConnectionStateService.setState(terminalState)
              }
              is ConnectionTerminatedForciblyException -> {
                  // A forced termination sets no state here and runs the action carried by the
                  // exception instead.
                  t.terminationAction.runAfterTermination()
              }
          }
      }
      catch (e: CancellationException) {
          // Cancellation should arrive only after the coroutine stopped being active; the
          // assertion reports any other case, and the state still becomes USER_CANCELED. This
          // catch precedes the Throwable one so that cancellation is not reported as an unexpected
          // error.
          LOG.assertTrue(!coroutineContext.isActive, decrypt(2002225320 - 32952, -2002225320 + 26933, STRING_KEY))
          ClientConnectionStateService.setTerminalState(
              statusCode = ConnectionCode.USER_CANCELED.value,
              mainMessage = PlatformFrontendSplitBundle.message(decrypt(2002225320 - 32951, 2002225320 - 31327, STRING_KEY))
          )
      }
      catch (t: Throwable) {
          // Any other failure is logged and ends with UNEXPECTED_ERROR, using the throwable's
          // localized message as the main text.
          LOG.error(decrypt(2002225320 - 32950, 2002225320 - 25938, STRING_KEY), t)
          ClientConnectionStateService.setTerminalState(
              statusCode = ConnectionCode.UNEXPECTED_ERROR.value,
              mainMessage = t.localizedMessage
          )
      }
  }

    private companion object {
        /**
         * Passed as the key to every decrypt call, where it is combined with the id to pick a
         * table slot and with the salt to seed the character keys.
         */
        private const val STRING_KEY = -2002207080

        /**
         * Cycled every seven characters within a segment and XORed with the per-call key in
         * unpack.
         */
        private val SEGMENT_MASKS = intArrayOf(67, 26, 84, 77, 78, 7, 52)

        /**
         * 256 entries, indexed by the low byte of an entry's first character, giving the amount
         * subtracted from both starting keys in decrypt.
         */
        private val KEY_SHIFTS = intArrayOf(
            60, 135, 214, 112, 49, 76, 232, 186, 39, 233, 107, 91, 94, 134, 187, 176,
            247, 202, 70, 150, 46, 40, 147, 44, 198, 165, 251, 221, 4, 12, 210, 47,
            169, 65, 0, 18, 138, 16, 79, 222, 90, 206, 64, 86, 89, 171, 26, 166,
            115, 83, 63, 74, 1, 161, 119, 17, 28, 212, 217, 34, 85, 109, 177, 59,
            240, 228, 5, 224, 181, 142, 182, 21, 37, 237, 95, 170, 132, 69, 101, 78,
            234, 158, 124, 152, 8, 13, 121, 117, 195, 168, 160, 2, 50, 229, 100, 137,
            118, 36, 3, 127, 199, 172, 146, 29, 215, 162, 103, 123, 223, 24, 242, 159,
            211, 238, 11, 254, 72, 143, 149, 9, 32, 128, 204, 173, 48, 183, 139, 55,
            226, 249, 156, 88, 30, 77, 61, 252, 253, 236, 243, 213, 54, 164, 194, 246,
            57, 6, 235, 136, 23, 81, 126, 145, 185, 58, 92, 71, 41, 140, 45, 148,
            53, 191, 231, 244, 151, 250, 20, 255, 157, 87, 122, 203, 82, 209, 155, 227,
            144, 51, 22, 179, 99, 38, 245, 190, 52, 10, 174, 184, 25, 33, 248, 241,
            35, 216, 27, 130, 106, 141, 220, 97, 189, 120, 31, 218, 113, 129, 105, 219,
            133, 175, 110, 200, 131, 178, 108, 67, 42, 154, 196, 205, 7, 19, 114, 96,
            207, 125, 80, 98, 14, 230, 201, 239, 167, 84, 15, 116, 111, 43, 75, 102,
            192, 66, 104, 163, 208, 62, 193, 93, 225, 56, 153, 188, 73, 68, 197, 180
        )

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(4)
            // The second call starts at the count returned by the first, so its segments fill the
            // following slots.
            val count = unpack("", 23, 50, strings, 0)
            unpack("", 20, 15, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(4)
        }

        // Splits a length-prefixed blob into segments and unmasks each of them.
        private fun unpack(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                // After the first segment, each segment is preceded by one character whose code is
                // its length; the method returns the next free slot once position reaches the end
                // of the blob.
                val chars = blob.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                position += length
                if (position >= blob.length) return count
                length = blob[position].code
                position++
            }
        }

        // Decodes an entry of the string table on first use and caches the result.
        private fun decrypt(id: Int, salt: Int, key: Int): String {
            // The slot is the low 16 bits of id, key and a fixed mask XORed together.
            val index = (id xor key xor 0xffffb968.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = KEY_SHIFTS[chars[0].code and 0xff]
            val mixed = salt xor key
            // The even key comes from the low byte of salt XOR key and the odd key from the next
            // byte, each minus the shift and wrapped into 0..255; for example, a byte of 16 with a
            // shift of 60 gives -44, which becomes 212.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each decoded character, the key is rotated right by three bits within
                    // a byte and XORed with that character. Each key therefore depends on the
                    // previous character of the same parity, so decoding must run in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }

}
