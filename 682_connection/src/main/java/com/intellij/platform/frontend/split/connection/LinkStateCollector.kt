/*
 * Reacts to a stream of link events and keeps at most one live connection session in a shared
 * reference. An expiry event cancels the running session's job and clears the reference. A change
 * event records the new address and resets the service's expired flag when the address differs. It
 * then either pushes the address into a running session's state flow or starts a new connection
 * through the frontend flow manager. Any outcome other than Connected terminates the helper's link
 * handling, while Connected launches a watcher coroutine in the given scope; log texts come from
 * an encoded table that is decoded on demand and cached.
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

/**
 * The two Ref holders are shared with the caller, so writes here are visible to it. Their reads
 * and writes are unsynchronized and rely on emit being called sequentially, as the flow collector
 * contract guarantees.
 */
internal class LinkStateCollector(
  private val linkRef: Ref.ObjectRef<LinkSession?>,
  private val uriRef: Ref.ObjectRef<URI?>,
  private val holder: ConnectionHelper,
  private val scope: CoroutineScope,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // The unchecked cast throws ClassCastException for any value that is not a LinkEvent, null
    // included.
    handleEvent(value as LinkEvent)
  }

  private suspend fun handleEvent(event: LinkEvent) {
    when (event) {
      is LinkExpired -> {
        ConnectionHelper.LOG.info(decodeString(-566390216, -566391981, STRING_KEY))
        // cancelAndJoin suspends until the watcher job has finished, so the reference is cleared
        // only after the old session has stopped.
        linkRef.element?.job?.cancelAndJoin()
        linkRef.element = null
      }
      is LinkChanged -> {
        val uri = event.uri
        // The expired flag is reset only on a real address change, so a repeated event with the
        // same URI leaves it untouched.
        if (uriRef.element != uri) {
          ConnectionFlowService.getInstance().linkExpired = false
          uriRef.element = uri
        }
        val link = linkRef.element
        // A running session only needs the new address
        if (link != null && link.job.isActive) {
          val flow = link.flow
          val url = flow.value.url
          ConnectionHelper.LOG
            .info(decodeString(-566390215, 566362995, STRING_KEY) + url + decodeString(-566390214, -566364135, STRING_KEY) + uri + "")
          // Replacing the flow value lets the running watcher pick up the new address without a
          // reconnect, and the return skips the connect call below.
          flow.value = ThinClientConnectionInfoProvider(uri)
          return
        }
        val arguments = ConnectionFlowArguments(holder.connectionId, uri)
        // The cast assumes the registered manager is the frontend implementation and throws
        // otherwise.
        val result = (ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager).connect(arguments)
        when (result) {
          is AlreadyConnected -> {
            val logger = ConnectionHelper.LOG
            val state = ClientConnectionStateService.getInstance().state.get()
            logger.info(decodeString(-566390212, -566379623, STRING_KEY) + state)
            holder.linkConnectionHandling.terminate()
          }
          is ConnectionFailed -> {
            ConnectionHelper.LOG.error(decodeString(-566390211, 566373743, STRING_KEY) + uri)
            holder.linkConnectionHandling.terminate()
          }
          is BuildMismatch -> {
            ConnectionHelper.LOG.error(
              decodeString(-566390210, 566385862, STRING_KEY) + result.clientBuild +
              decodeString(-566390209, 566383843, STRING_KEY) + result.hostBuild)
            holder.linkConnectionHandling.terminate()
          }
          is Connected -> {
            ConnectionHelper.LOG.info(decodeString(-566390224, 566385665, STRING_KEY))
            // The same flow instance is stored in the session and passed to watchConnection, which
            // is how a later LinkChanged reaches this watcher.
            val flow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            linkRef.element = LinkSession(
              flow,
              scope.launch(CoroutineName(decodeString(-566390223, -566380571, STRING_KEY))) {
                holder.watchConnection(flow, result)
              })
          }
        }
      }
    }
  }

  companion object {
    private const val STRING_KEY = 566362158

    /**
     * The mask is chosen by character position modulo 7 while the table is built.
     */
    private val STRING_MASKS = intArrayOf(78, 69, 83, 106, 113, 127, 58)

    /**
     * The table is indexed by the low byte of a stored string's first char, so it needs all 256
     * entries.
     */
    private val CHAR_SHIFTS = intArrayOf(
      83, 173, 2, 63, 142, 151, 89, 210, 33, 62,
      198, 30, 189, 192, 190, 91, 9, 50, 0, 75,
      68, 87, 118, 136, 163, 110, 172, 39, 53, 11,
      216, 42, 45, 184, 186, 34, 67, 211, 70, 78,
      8, 199, 167, 222, 108, 24, 10, 226, 159, 71,
      143, 244, 171, 245, 132, 229, 251, 126, 88, 161,
      177, 202, 154, 162, 145, 60, 115, 227, 175, 246,
      148, 18, 219, 213, 131, 233, 52, 59, 144, 152,
      29, 1, 253, 109, 103, 215, 44, 92, 74, 99,
      252, 174, 254, 155, 166, 117, 93, 7, 153, 178,
      106, 79, 5, 27, 22, 116, 239, 141, 96, 49,
      185, 201, 84, 170, 57, 113, 114, 90, 203, 218,
      243, 13, 242, 146, 105, 212, 28, 76, 137, 220,
      176, 46, 182, 241, 6, 168, 31, 16, 140, 235,
      133, 69, 38, 37, 231, 14, 66, 197, 47, 41,
      127, 20, 207, 165, 164, 100, 134, 221, 138, 129,
      200, 160, 82, 194, 64, 15, 40, 130, 238, 124,
      236, 217, 77, 81, 147, 51, 158, 248, 128, 21,
      206, 208, 205, 193, 97, 25, 122, 121, 32, 223,
      56, 95, 102, 36, 54, 101, 58, 139, 48, 232,
      111, 23, 3, 135, 237, 104, 234, 12, 119, 181,
      72, 4, 149, 183, 247, 255, 19, 55, 86, 26,
      250, 94, 35, 191, 196, 120, 157, 230, 98, 17,
      123, 187, 80, 43, 65, 73, 225, 85, 169, 125,
      240, 224, 228, 204, 214, 179, 209, 180, 150, 61,
      249, 107, 112, 188, 156, 195,
    )

    // Each blob holds length-prefixed segments; every segment becomes one table entry
    private val strings: Array<String> = run {
      // The capacity matches decodedStrings, because decodeString uses one index for both arrays.
      val result = ArrayList<String>(11)
      for ((blob, firstLength, key) in listOf(Triple("", 54, 82), Triple("", 15, 18))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val cs = blob.substring(offset, offset + length).toCharArray()
          for (j in cs.indices) {
            // Each char is XORed with the segment key combined with the cycling mask.
            cs[j] = (cs[j].code xor (key xor STRING_MASKS[j % 7])).toChar()
          }
          result.add(String(cs).intern())
          offset += length
          if (offset >= blob.length) break
          // After each segment, the next char's code gives the length of the following segment.
          length = blob[offset].code
          offset++
        }
      }
      result.toTypedArray()
    }

    private val decodedStrings = arrayOfNulls<String>(11)

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of id XOR key XOR a fixed constant, and it must land inside
      // the eleven table entries.
      val index = (id xor key xor 0xffff9216.toInt()) and 0xffff
      // A cached entry is returned directly, so each string is decoded at most once per slot.
      decodedStrings[index]?.let { return it }
      val cs = strings[index].toCharArray()
      val shift = CHAR_SHIFTS[cs[0].code and 0xff]
      val mixed = seed xor key
      // Two running keys are used, one for even positions and one for odd. They start from the low
      // and second bytes of seed XOR key, minus the shift, wrapped back into 0..255.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (j in cs.indices) {
        if (j % 2 == 0) {
          cs[j] = (cs[j].code xor even).toChar()
          // The key rotates right by three bits within a byte and mixes in the just-decoded char,
          // so each output char depends on earlier chars of the same parity.
          even = (((even ushr 3) or (even shl 5)) xor cs[j].code) and 0xff
        } else {
          cs[j] = (cs[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor cs[j].code) and 0xff
        }
      }
      // Interning and caching make repeated calls with the same id return the identical String
      // instance.
      return String(cs).intern().also { decodedStrings[index] = it }
    }
  }
}
