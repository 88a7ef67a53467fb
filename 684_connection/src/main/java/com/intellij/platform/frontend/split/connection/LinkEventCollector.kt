/*
 * Handles a stream of link events. A lost link cancels and awaits the current session's job, then
 * clears it. A URL event either retargets a still-running session through its shared
 * connection-info state flow, or asks the connection flow manager to start a new flow and, on
 * success, launches the session coroutine in the given scope. The two Ref holders carry state
 * across emit calls: urlRef keeps the active LinkSession and linkSessionRef keeps the last URI
 * seen. Log and coroutine-name texts come from an encoded table that the companion decodes on
 * first use and caches per slot.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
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

internal class LinkEventCollector(
  private val urlRef: Ref.ObjectRef<LinkSession?>,
  private val linkSessionRef: Ref.ObjectRef<URI?>,
  private val featureFlags: FeatureFlags,
  private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {

  override suspend fun emit(value: LinkEvent) {
    when (value) {
      is LinkLostEvent -> {
        LOG.info(decode(-505717770, -505710901, STRING_KEY))
        // cancelAndJoin suspends until the job has finished, so the old session is fully stopped
        // before the reference is cleared and a later URL event can start a new one.
        urlRef.element?.job?.cancelAndJoin()
        urlRef.element = null
      }
      is LinkUrlEvent -> {
        val uri = value.url
        // Only a change of URI resets the expired flag; receiving the same URL again leaves it
        // untouched.
        if (linkSessionRef.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          linkSessionRef.element = uri
        }
        val activeSession = urlRef.element
        // A running session only needs its connection target updated
        if (activeSession != null && activeSession.job.isActive) {
          val connectionInfo = activeSession.connectionInfo
          LOG.info(decode(-505717769, -505715152, STRING_KEY) + connectionInfo.value.url +
                   decode(-505717772, 505728454, STRING_KEY) + uri)
          // The running session reads this same MutableStateFlow, so assigning a new provider
          // retargets it without restarting the job.
          connectionInfo.value = ThinClientConnectionInfoProvider(uri)
          return
        }
        val arguments = ConnectionFlowArguments(featureFlags.connectionFlowId(), uri)
        // The cast throws ClassCastException if the registered manager is some other
        // implementation.
        val manager = ConnectionFlowManager.getInstance() as SplitConnectionFlowManager
        // Every outcome except ConnectionFlowStarted ends link handling through terminate() and
        // leaves urlRef as it was.
        when (val result = manager.startConnectionFlow(arguments)) {
          is ConnectionFlowInterrupted -> {
            LOG.info(decode(-505717774, -505739836, STRING_KEY) + ClientConnectionStateService.getInstance().state.get())
            featureFlags.linkConnectionHandling().terminate()
          }
          is ConnectionFlowFailed -> {
            LOG.error(decode(-505717773, 505732044, STRING_KEY) + uri)
            featureFlags.linkConnectionHandling().terminate()
          }
          is ConnectionFlowBuildMismatch -> {
            LOG.error(decode(-505717776, 505721649, STRING_KEY) + result.clientBuild +
                      decode(-505717775, 505738983, STRING_KEY) + result.hostBuild)
            featureFlags.linkConnectionHandling().terminate()
          }
          is ConnectionFlowStarted -> {
            LOG.info(decode(-505717762, -505713185, STRING_KEY))
            // The flow created here is handed both to LinkSession and to runLinkSession, which is
            // what lets later URL events retarget the session.
            val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            urlRef.element = LinkSession(
              connectionInfo,
              scope.launch(CoroutineName(decode(-505717761, 505734398, STRING_KEY))) {
                featureFlags.runLinkSession(connectionInfo, result)
              },
            )
          }
        }
      }
    }
  }

  companion object {
    private const val STRING_KEY = -505726587

    private val SUBSTITUTION = intArrayOf(
      143, 252, 115, 136, 195, 7, 244, 128, 50, 224,
      17, 6, 57, 71, 98, 246, 103, 74, 179, 101,
      60, 1, 171, 230, 110, 33, 237, 160, 222, 42,
      114, 76, 105, 177, 207, 180, 86, 99, 109, 185,
      227, 79, 208, 26, 209, 15, 107, 254, 225, 186,
      151, 56, 170, 88, 173, 66, 87, 35, 53, 226,
      34, 132, 172, 228, 5, 39, 219, 10, 167, 112,
      191, 49, 162, 253, 45, 145, 28, 229, 84, 104,
      8, 183, 24, 120, 117, 178, 127, 206, 249, 251,
      202, 235, 135, 154, 146, 125, 166, 61, 90, 70,
      158, 197, 4, 31, 85, 201, 139, 11, 221, 19,
      149, 12, 233, 23, 175, 140, 38, 51, 168, 81,
      54, 40, 36, 72, 65, 44, 165, 62, 20, 164,
      67, 198, 174, 75, 94, 137, 200, 204, 96, 234,
      188, 147, 239, 187, 157, 141, 91, 41, 25, 210,
      217, 214, 73, 2, 123, 55, 82, 100, 182, 155,
      220, 190, 194, 14, 21, 231, 122, 255, 121, 238,
      30, 69, 118, 116, 199, 163, 48, 126, 47, 203,
      159, 131, 232, 3, 240, 119, 64, 68, 102, 142,
      46, 59, 241, 111, 156, 78, 13, 184, 18, 176,
      215, 223, 153, 89, 192, 138, 77, 52, 218, 92,
      150, 247, 169, 245, 193, 80, 148, 124, 43, 243,
      9, 0, 236, 29, 250, 213, 95, 27, 161, 32,
      205, 189, 63, 22, 16, 152, 211, 129, 181, 37,
      133, 242, 97, 134, 83, 216, 113, 212, 248, 106,
      196, 93, 58, 144, 108, 130,
    )

    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded texts, filled on the first request for each slot and sized like the encoded
     * table.
     */
    private val decodedStrings = arrayOfNulls<String>(11)

    /**
     * Fills the encoded table from two segments. Each chunk's characters are xor-ed with xorBase
     * xor a mask picked by position mod 7. The character right after a chunk gives the next
     * chunk's length, until the segment ends. The second segment starts with its own chunk length
     * and xorBase.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 54
      var offset = -1
      var xorBase = 39
      var lastSegment = false
      // The table is stored as two segments of length-prefixed, xor-masked chunks
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 3
            1 -> 55
            2 -> 14
            3 -> 121
            4 -> 78
            5 -> 47
            else -> 69
          }
          chars[position] = (chars[position].code xor (xorBase xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (lastSegment) {
          break
        }
        data = ""
        length = data.length
        chunkLength = 15
        offset = -1
        xorBase = 7
        lastSegment = true
      }
      encryptedStrings = strings
    }

    private fun decode(index: Int, salt: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor 0x6273, and it must land in 0..10, the
      // size of both arrays.
      val slot = (index xor key xor 0x6273) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from SUBSTITUTION, which is
        // subtracted from both key bytes.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = salt xor key
        // Wrapping keeps each key byte in 0..255; for example, a low byte of 10 with a shift of 20
        // gives -10, then 246.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and xor-ed with the decoded character; for key
        // 0x81 the rotation gives 0x30 before the xor.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The text is stored interned, so later calls for the same slot return the cached instance
        // without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
