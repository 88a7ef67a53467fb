/*
 * Reacts to connection events by keeping at most one running connection session. A stop event
 * cancels and clears the current session. A URI change either points a live session's state flow
 * at the new URI or asks the connection flow manager to connect, then launches a coroutine that
 * runs the established connection. The current session and URL live in `Ref` holders supplied by
 * the caller, so they carry over from one emit to the next. Log messages come from a string table
 * in the companion object that is unpacked once at class load and decoded lazily on first use.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.state.ConnectionState
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI
import kotlin.jvm.internal.Ref

internal class ConnectionStringsCollector(
  private val session: Ref.ObjectRef<ConnectionSession?>,
  private val url: Ref.ObjectRef<URI?>,
  private val connection: ConnectionStrings,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {
  override suspend fun emit(value: ConnectionEvent) {
    when (value) {
      is ConnectionStopped -> {
        logger.info(decrypt(-236450280 - 3179, -236450280 - -3185, STRING_KEY.toInt()))
        // `cancelAndJoin` waits for the running connection coroutine to finish before the
        // reference is cleared. With no session the call is skipped and the holder simply stays
        // null.
        session.element?.job?.cancelAndJoin()
        session.element = null
      }
      is ConnectionUriChanged -> {
        val uri = value.uri
        // Only a URI that differs from the stored one resets the link-expired flag, so emitting
        // the same URI again leaves that flag untouched.
        if (url.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          url.element = uri
        }

        // A running session only needs to be pointed at the new URI.
        val current = session.element
        // A session whose job has completed or been cancelled counts as no session, so control
        // falls through to a fresh connection attempt.
        if (current != null && current.job.isActive) {
          val flow = current.flow
          logger.info(decrypt(-236450280 - 3180, 236450280 - 7821, STRING_KEY.toInt()) + flow.value.url
                      + decrypt(-236450280 - 3177, 236450280 - 1453, STRING_KEY.toInt()) + uri)
          // Assigning a new provider to the shared state flow hands the new URI to the running
          // connection, and the return skips reconnecting.
          flow.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(connection.flowName(), uri)
        // The cast expects the registered manager to be `ConnectionFlowManagerImpl`. Any other
        // implementation makes this line throw `ClassCastException`.
        val manager = ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl
        val result = manager.connect(arguments)
        when (result) {
          is ConnectionAborted -> {
            val state: ConnectionState = ClientConnectionStateService.getInstance().state
            logger.info(decrypt(-236450280 - 3183, -236450280 - -6338, STRING_KEY.toInt()) + state.get())
            // The aborted, failed and incompatible-build branches each terminate link handling and
            // leave `session` unchanged.
            connection.linkHandling().terminate()
          }
          is ConnectionFailed -> {
            logger.error(decrypt(-236450280 - 3184, -236450280 - -17291, STRING_KEY.toInt()) + uri)
            connection.linkHandling().terminate()
          }
          is IncompatibleBuild -> {
            logger.error(decrypt(-236450280 - 3181, 236450280 - 20999, STRING_KEY.toInt()) + result.localBuild
                         + decrypt(-236450280 - 3182, -236450280 - -17506, STRING_KEY.toInt()) + result.remoteBuild)
            connection.linkHandling().terminate()
          }
          is ConnectionEstablished -> {
            logger.info(decrypt(-236450280 - 3187, 236450280 - 26167, STRING_KEY.toInt()))
            // The same flow object goes into both the session record and `runConnection`, which is
            // what lets a later URI change update the connection in place.
            val flow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            session.element = ConnectionSession(
              flow,
              scope.launch(CoroutineName(decrypt(-236450280 - 3188, 236450280 - 6882, STRING_KEY.toInt()))) {
                connection.runConnection(flow, result)
              },
            )
          }
        }
      }
    }
  }

  companion object {
    /**
     * The logger is keyed on `ConnectionStrings`, not on this collector class.
     */
    private val logger = Logger.getInstance(ConnectionStrings::class.java)

    private const val STRING_KEY = 119305577527564L

    // Per-position masks applied while unpacking the string table.
    private val CHUNK_MASKS = intArrayOf(92, 76, 23, 76, 30, 109, 36)

    // Substitution table selected by the first character of an encoded string.
    private val SHIFT_TABLE = intArrayOf(
      95, 150, 110, 254, 178, 50, 215, 185, 241, 131,
      32, 134, 30, 186, 179, 236, 4, 204, 252, 34,
      188, 126, 253, 42, 148, 124, 224, 0, 152, 102,
      72, 14, 122, 108, 68, 19, 142, 182, 54, 67,
      114, 49, 79, 37, 15, 77, 111, 158, 97, 47,
      184, 220, 245, 198, 211, 223, 221, 22, 183, 194,
      135, 84, 46, 10, 25, 154, 35, 143, 109, 38,
      63, 156, 228, 98, 26, 87, 100, 128, 214, 82,
      153, 250, 1, 173, 170, 62, 157, 94, 99, 140,
      168, 58, 233, 118, 190, 166, 129, 52, 227, 57,
      230, 225, 216, 255, 28, 149, 240, 81, 151, 92,
      13, 20, 17, 23, 234, 160, 248, 101, 132, 174,
      238, 235, 199, 113, 133, 64, 21, 125, 231, 146,
      155, 119, 219, 74, 207, 106, 192, 229, 24, 217,
      205, 180, 159, 212, 196, 139, 65, 80, 246, 27,
      164, 222, 83, 210, 41, 9, 88, 116, 171, 193,
      176, 163, 120, 138, 78, 167, 104, 5, 31, 2,
      200, 69, 61, 187, 203, 145, 60, 165, 12, 162,
      36, 161, 244, 209, 107, 29, 103, 16, 43, 115,
      76, 112, 121, 191, 85, 213, 242, 197, 40, 206,
      93, 73, 175, 117, 56, 144, 53, 130, 86, 247,
      44, 226, 239, 7, 232, 251, 39, 137, 172, 96,
      195, 105, 202, 218, 91, 169, 127, 136, 55, 70,
      249, 6, 90, 123, 201, 237, 51, 189, 33, 11,
      177, 48, 147, 208, 181, 18, 59, 3, 141, 45,
      66, 243, 89, 75, 8, 71,
    )

    /**
     * Both arrays share the same indexes. `decryptedStrings` fills in one slot at a time as
     * `decrypt` first reads each entry.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The two `unpack` calls fill consecutive slots, because the second one starts at the index
      // returned by the first.
      val strings = arrayOfNulls<String>(11)
      val count = unpack("", '6'.code, 109, strings, 0)
      unpack("", '\u000f'.code, 126, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Splits length-prefixed chunks out of the packed data, unmasking each one.
    private fun unpack(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var index = start
      // `position` starts at -1 so that the increment at the top of the loop lands on 0 for the
      // first chunk. Every later chunk's length is read from the character just before that chunk.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // The mask cycles every seven characters, so chunk characters 0 and 7 are combined with
          // the same value.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        out[index++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          // Returns the next free slot in `out`, which lets a following call append after this
          // one.
          return index
        }
        length = data[position].code
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Masking to 16 bits keeps the computed index non-negative.
      val index = (id xor key xor 0x4470) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of `mixed` minus `shift` is wrapped into 0..255. For example, a low byte of
      // 10 with a shift of 30 gives -20, and adding 256 makes it 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Even and odd positions keep separate keys. After each character, the key is rotated
          // right by 3 bits within a byte and XORed with the decoded character, so every output
          // depends on the earlier characters of the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Storing the result means any later call for this index returns at the cache check without
      // decoding again.
      decryptedStrings[index] = result
      return result
    }
  }
}
