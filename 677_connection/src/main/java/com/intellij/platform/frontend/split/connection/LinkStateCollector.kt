/*
 * Reacts to connection events, either stopping the current session or turning a received link into
 * a running session. A disconnect request cancels the session job, waits for it to end, then
 * clears the stored session. A link updates the stored URI and either hands the new address to a
 * still-active session or runs the connection flow. On success, that flow launches a session
 * coroutine in the given scope; every other outcome ends link handling. Session and URI live in
 * shared Ref holders, and log texts come from a lazily filled lookup table in the companion.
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
import kotlin.jvm.internal.Ref
import java.net.URI

/**
 * Both Ref holders are changed in place, so any holder of the same Ref sees the current session
 * and last URI that emit wrote.
 */
internal class LinkStateCollector(
  private val connectionRef: Ref.ObjectRef<LinkSession?>,
  private val urlRef: Ref.ObjectRef<URI?>,
  private val controller: ConnectionController,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {

  override suspend fun emit(value: ConnectionEvent) {
    val uri = when (value) {
      is DisconnectRequested -> {
        LOG.info(text(91486860 - 425, 91486860 - 10766))
        // cancelAndJoin suspends until the job has finished, so the Ref is cleared only after the
        // old session stopped; a missing session skips the call.
        connectionRef.element?.job?.cancelAndJoin()
        connectionRef.element = null
        return
      }

      is LinkReceived -> value.uri
    }

    // Only a URI that differs by equals clears the expired flag, so resending the same link leaves
    // the flag as it is.
    if (urlRef.element != uri) {
      ConnectionFlowService.getInstance().setLinkExpired(false)
      urlRef.element = uri
    }

    // A running session only needs the new address
    val session = connectionRef.element
    // A session whose job has completed or been cancelled counts as absent and is replaced through
    // a new connection flow below.
    if (session != null && session.job.isActive) {
      val infoFlow = session.infoFlow
      LOG.info(text(91486860 - 426, -91486860 - -24127) + infoFlow.value.url +
               text(91486860 - 427, -91486860 - -8922) + uri)
      // Setting the state flow value hands the new address to the running session without
      // restarting its job.
      infoFlow.value = ThinClientConnectionInfoProvider(uri)
      return
    }

    val arguments = ConnectionFlowArguments(controller.sessionId, uri)
    // The cast throws ClassCastException if the registered manager is of another type.
    val flowManager = ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl
    // Every outcome except FlowConnected ends link handling and leaves connectionRef unchanged.
    when (val result = flowManager.connect(arguments)) {
      is FlowCancelled -> {
        LOG.info(text(91486860 - 421, 91486860 - 7089) + ClientConnectionStateService.getInstance().state.get())
        controller.linkHandling.terminate()
      }

      is FlowFailed -> {
        LOG.error(text(91486860 - 422, -91486860 - -20139) + uri)
        controller.linkHandling.terminate()
      }

      is IncompatibleBuild -> {
        LOG.error(text(91486860 - 423, 91486860 - 17133) + result.clientBuild +
                  text(91486860 - 424, 91486860 - 19044) + result.hostBuild)
        controller.linkHandling.terminate()
      }

      is FlowConnected -> {
        LOG.info(text(91486860 - 417, 91486860 - 7847))
        // The flow starts with this URI; later links arriving while the job is active replace its
        // value.
        val infoFlow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
        // The job runs in the given scope, so it outlives this emit call until the scope ends or a
        // disconnect request cancels it.
        connectionRef.element = LinkSession(
          infoFlow,
          scope.launch(CoroutineName(text(91486860 - 418, -91486860 - -1705))) {
            controller.runSession(infoFlow, result)
          },
        )
      }
    }
  }

  // The log texts of this class are stored encoded and decoded on first use
  private companion object {
    /**
     * KEY is computed once and mixed into both the slot index and the seed of every text lookup.
     */
    private val KEY = (43923508410234L xor 0x5C394791F4C6L).toInt()

    private val CHUNK_MASKS = intArrayOf(55, 77, 71, 66, 25, 104, 8)

    private val SEEDS = intArrayOf(
      193, 106, 218, 157, 160, 225, 51, 137, 171, 63, 12, 60, 53, 27, 153, 76,
      145, 246, 88, 84, 240, 77, 172, 234, 19, 123, 215, 156, 217, 17, 213, 209,
      26, 118, 248, 111, 91, 33, 73, 70, 182, 131, 203, 120, 87, 250, 146, 86,
      129, 239, 244, 83, 139, 71, 134, 141, 10, 48, 3, 184, 57, 98, 82, 4,
      221, 102, 166, 115, 252, 49, 128, 114, 176, 164, 97, 7, 92, 245, 61, 16,
      227, 43, 180, 8, 47, 190, 28, 162, 2, 74, 40, 183, 110, 5, 85, 195,
      255, 163, 119, 247, 194, 34, 79, 232, 90, 159, 174, 204, 124, 112, 94, 31,
      149, 223, 253, 117, 45, 242, 167, 170, 95, 143, 36, 113, 135, 103, 230, 121,
      108, 233, 254, 93, 231, 132, 80, 55, 96, 24, 201, 25, 32, 158, 199, 208,
      46, 207, 42, 35, 104, 249, 69, 75, 224, 178, 186, 107, 65, 142, 173, 168,
      22, 126, 179, 210, 222, 72, 21, 89, 130, 191, 228, 56, 6, 64, 212, 251,
      177, 18, 185, 151, 62, 99, 229, 138, 100, 58, 197, 216, 101, 122, 125, 136,
      67, 205, 116, 20, 37, 200, 150, 39, 165, 29, 15, 140, 0, 59, 127, 68,
      241, 38, 11, 187, 188, 181, 196, 154, 214, 192, 202, 66, 175, 238, 237, 50,
      30, 148, 13, 14, 243, 105, 23, 236, 52, 220, 1, 109, 189, 155, 41, 133,
      44, 211, 161, 219, 54, 144, 235, 9, 81, 152, 147, 226, 78, 169, 198, 206,
    )

    /**
     * encoded holds the masked chunks filled by init, and decoded caches each text result so a
     * slot is decoded only once.
     */
    private val encoded: Array<String?> = arrayOfNulls(11)
    private val decoded: Array<String?> = arrayOfNulls(11)

    init {
      // The second pass starts writing at the count returned by the first, so both passes fill
      // consecutive slots.
      val count = unpack("", '6'.code, 106, 0)
      unpack("", '\u000f'.code, 37, count)
    }

    // Splits length-prefixed chunks out of the data and unmasks each of them
    private fun unpack(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with key combined with a mask chosen by position modulo 7; index 8,
          // for example, uses CHUNK_MASKS[1].
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        encoded[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // The char after each chunk gives the next chunk's length; the loop returns once pos
        // reaches the end of data.
        length = data[pos].code
        pos++
      }
    }

    private fun text(index: Int, seed: Int): String {
      // Only the low 16 bits form the slot, which must fall below 11 to stay within both arrays.
      val slot = (index xor KEY xor 0xffffbb5f.toInt()) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      // The low byte of the first encoded char picks a start value from SEEDS, which is subtracted
      // from both seed bytes.
      val start = SEEDS[chars[0].code and 0xff]
      val mixed = seed xor KEY
      // Subtraction wraps into 0..255: with a low byte of 10 and start 20, even becomes -10 + 256
      // = 246.
      var even = (mixed and 0xff) - start
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - start
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions keep separate running keys; after each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char.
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
      // Caching the interned result lets later calls with the same index skip the loop.
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }
  }
}
