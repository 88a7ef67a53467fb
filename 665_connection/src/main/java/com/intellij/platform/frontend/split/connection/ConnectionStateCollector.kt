/*
 * Handles connection events for a split frontend: link expiry, and link-state changes that either
 * redirect the live session or start a new connection. A shared session reference and URL
 * reference, passed in as `Ref` holders, carry state between events. Each event goes from `emit`
 * to `handleState`. `connect` either yields a result that ends handling through
 * `keys.handling.terminate()`, or it starts a session coroutine in `scope`. Log text is kept as
 * encoded strings in the companion and turned back into plain strings through `decrypt`, which
 * caches each result.
 */
package com.intellij.platform.frontend.split.connection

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
import kotlin.jvm.internal.Ref
import java.net.URI

/**
 * Reacts to connection events: drops the session when the link expires, otherwise either
 * points the live session at the new URL or starts a new connection and handles its result.
 */
internal class ConnectionStateCollector(
  private val sessionRef: Ref.ObjectRef<ConnectionSession?>,
  private val urlRef: Ref.ObjectRef<URI?>,
  private val keys: ConnectionKeys,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {

  /**
   * The collector's only job is to pass each event on to `handleState`, so it can also be called
   * directly.
   */
  override suspend fun emit(value: ConnectionEvent) {
    handleState(value)
  }

  suspend fun handleState(event: ConnectionEvent) {
    when (event) {
      is LinkExpiredEvent -> {
        ConnectionKeys.LOG.info(decrypt(-1569301110 - -1547, -1569301110 - 9402, STRING_KEY))
        // Waits for the running session job to finish cancelling before the reference is cleared,
        // so no session work outlives the cleared reference. If there is no session, nothing is
        // cancelled.
        sessionRef.element?.connectionCollectorJobRef?.cancelAndJoin()
        sessionRef.element = null
      }
      is LinkStateChangeEvent -> {
        val uri = event.uri
        // The expired flag is cleared and the URL is recorded only when the URL differs from the
        // last one seen. A repeated event with the same URL leaves both as they are.
        if (urlRef.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          urlRef.element = uri
        }
        val session = sessionRef.element
        // A live session is reused only while its job is active. A session whose job has finished
        // or was cancelled falls through to a fresh connect below.
        if (session != null && session.connectionCollectorJobRef.isActive) {
          // the session is still running, only switch it to the new URL
          val flow = session.connectionStateRef
          ConnectionKeys.LOG.info(decrypt(-1569301110 - -1546, 1569301110 + 21107, STRING_KEY) + flow.value.url
                                  + decrypt(-1569301110 - -1549, 1569301110 + 10817, STRING_KEY) + uri + "")
          // Replacing the state flow's value hands the new provider to the coroutine running
          // `runSession` on this same flow. The early return skips reconnecting.
          flow.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(keys.creationId, uri)
        val result = (ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl).connect(arguments)
        // Of the four outcomes, all but `ConnectionSetup` log and call `terminate()`. Only a
        // successful setup creates a session.
        when (result) {
          is ConnectionAborted -> {
            val logger = ConnectionKeys.LOG
            val state: ConnectionState = ClientConnectionStateService.getInstance().getState()
            logger.info(decrypt(-1569301110 - -1543, -1569301110 - 7891, STRING_KEY) + state.get())
            keys.handling.terminate()
          }
          is ConnectionFailedEvent -> {
            ConnectionKeys.LOG.error(decrypt(-1569301110 - -1542, -1569301110 - 21525, STRING_KEY) + uri)
            keys.handling.terminate()
          }
          is ClientBuildInfo -> {
            ConnectionKeys.LOG.error(decrypt(-1569301110 - -1545, 1569301110 - 6087, STRING_KEY)
                                     + result.clientBuild
                                     + decrypt(-1569301110 - -1544, -1569301110 - 36, STRING_KEY)
                                     + result.hostBuild)
            keys.handling.terminate()
          }
          is ConnectionSetup -> {
            ConnectionKeys.LOG.info(decrypt(-1569301110 - -1555, 1569301110 + 2596, STRING_KEY))
            val flow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            // The session keeps both the flow and the job. A later `LinkStateChangeEvent`
            // redirects the session through the flow, and a `LinkExpiredEvent` cancels it through
            // the job. Because the job is launched in `scope`, it also ends when that scope is
            // cancelled.
            sessionRef.element = ConnectionSession(
              flow,
              scope.launch(CoroutineName(decrypt(-1569301110 - -1554, -1569301110 - 22976, STRING_KEY))) {
                keys.runSession(flow, result)
              }
            )
          }
        }
      }
    }
  }

  private companion object {
    // key the string table below is decrypted with
    private const val STRING_KEY = 1569301016

    private val CHUNK_KEYS = intArrayOf(34, 91, 6, 54, 24, 91, 56)

    /**
     * Indexed by the low byte of an encoded string's first character, so the table has 256
     * entries, one per possible byte value.
     */
    private val SEEDS = intArrayOf(
      30, 102, 19, 132, 185, 249, 186, 103, 118, 167,
      223, 136, 241, 113, 108, 5, 61, 252, 48, 2,
      74, 205, 104, 55, 201, 194, 77, 235, 139, 82,
      253, 250, 14, 7, 189, 128, 105, 141, 247, 215,
      239, 230, 17, 190, 226, 145, 57, 67, 70, 52,
      95, 54, 175, 168, 204, 85, 59, 206, 15, 180,
      65, 149, 106, 140, 179, 210, 31, 62, 114, 39,
      159, 155, 109, 232, 18, 84, 111, 119, 47, 97,
      117, 203, 51, 202, 131, 142, 120, 71, 176, 37,
      80, 25, 219, 32, 112, 213, 81, 200, 238, 56,
      184, 92, 83, 172, 86, 40, 115, 126, 72, 116,
      127, 63, 41, 9, 170, 135, 197, 217, 73, 87,
      229, 130, 246, 13, 144, 46, 53, 156, 6, 44,
      66, 8, 58, 233, 236, 88, 248, 198, 0, 35,
      254, 162, 21, 169, 146, 49, 188, 96, 150, 64,
      89, 231, 143, 153, 234, 199, 100, 42, 196, 79,
      163, 240, 98, 12, 187, 237, 137, 125, 123, 124,
      158, 147, 68, 1, 209, 193, 195, 171, 60, 224,
      94, 228, 22, 122, 220, 154, 181, 36, 152, 212,
      99, 45, 216, 178, 43, 78, 38, 255, 129, 29,
      151, 174, 164, 93, 24, 3, 20, 107, 214, 27,
      76, 245, 183, 34, 148, 101, 28, 4, 218, 227,
      222, 121, 26, 160, 161, 251, 133, 207, 11, 192,
      244, 157, 50, 173, 23, 208, 138, 91, 90, 166,
      225, 243, 16, 10, 242, 191, 134, 182, 75, 165,
      211, 221, 110, 33, 177, 69,
    )

    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Starts empty and fills one slot per string the first time `decrypt` asks for it.
     */
    private val decryptedStrings = arrayOfNulls<String>(11)

    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '6'.code
      var xorKey = 17
      var secondPart = false
      var index = -1
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        for (k in chars.indices) {
          // Each character is XORed with the current part's key combined with `CHUNK_KEYS`, which
          // cycles through its 7 entries by position.
          chars[k] = (chars[k].code xor (xorKey xor CHUNK_KEYS[k % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < length) {
          // each chunk is prefixed by the length of the next one
          chunkLength = data[index].code
          continue
        }
        if (secondPart) break
        // The second part is read the same way, with its own key and a first chunk length of 15.
        // The `secondPart` flag ends the loop after it.
        data = ""
        length = data.length
        chunkLength = 15
        index = -1
        xorKey = 72
        secondPart = true
      }
      return strings
    }

    private fun decrypt(i: Int, i1: Int, i2: Int): String {
      // Only the low 16 bits of `i xor i2 xor` the constant pick the slot.
      val slot = (i xor i2 xor 0xffffc18d.toInt()) and 0xffff
      // A string already decoded is returned from the cache without being decoded again.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val seed = SEEDS[chars[0].code and 0xff]
      val mixed = i1 xor i2
      // Characters at even positions use a key from the low byte of `i1 xor i2`, and odd positions
      // use the next byte. Each key is lowered by the seed and wrapped into 0..255. For example, a
      // low byte of 10 with seed 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is then mixed with the character just
          // decoded, so each output character depends on the ones before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      // Interning and caching make repeated calls for the same slot return the same instance.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
