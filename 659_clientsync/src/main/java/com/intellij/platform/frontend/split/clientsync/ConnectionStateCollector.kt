/*
 * Turns a stream of connection events into client session state. A URI event either pushes the new
 * address into the live session's connection-info flow or runs a fresh connection flow, and on
 * success launches a monitor job in the given scope; a request event cancels and forgets the
 * session. The current session and the last seen URI live in Ref holders owned by the caller, so
 * they carry over between emits. Log text comes from decryptString, which decodes entries of a
 * table built once in the companion's init and caches each result.
 */
package com.intellij.platform.frontend.split.clientsync

import com.intellij.platform.frontend.split.connection.ThinClientConnectionInfoProvider
import com.intellij.platform.frontend.split.connection.link.ConnectionFlowArguments
import com.intellij.platform.frontend.split.connection.state.ClientConnectionStateService
import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads and writes sessionRef and urlRef on every event, so whoever created the refs sees the
 * latest session and URI.
 */
class ConnectionStateCollector(
  private val sessionRef: Ref.ObjectRef<ClientSession?>,
  private val urlRef: Ref.ObjectRef<URI?>,
  private val controller: ConnectionFlowController,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {
  /**
   * Flow collection calls emit once per event and waits for it to return, so each event is fully
   * handled before the next one starts.
   */
  override suspend fun emit(value: ConnectionEvent) {
    collectState(value)
  }

  /**
   * Handles a single connection event.
   *
   * A new connection URI either updates the connection info of the active session
   * or runs a new connection flow; a stop event cancels the active session.
   * Failed or finished connection flows terminate the controller lifecycle.
   */
  private suspend fun collectState(output: ConnectionEvent) {
    when (output) {
      is ConnectionUri -> {
        // Handle an update of the provided URI.
        val newUri = output.uri

        // If the URI has changed, we should clear the status that indicates that the control link is expired.
        if (urlRef.element != newUri) {
          // Runs only when the URI differs from the stored one, so repeating the same URI leaves
          // the expired flag alone; while urlRef is still null, any URI counts as a change.
          ConnectionFlowService.getInstance().setLinkExpired(false)
          urlRef.element = newUri
        }

        val session = sessionRef.element
        // A session whose job has completed or been cancelled counts as absent, so the else branch
        // runs a new connection flow.
        if (session != null && session.job.isActive) {
          // An active session exists: push the new URI into its connection info flow.
          val flow = session.flow
          // The cast expects the flow to hold a ThinClientConnectionInfoProvider and throws
          // ClassCastException otherwise.
          val oldUrl = (flow.value as ThinClientConnectionInfoProvider).url
          ConnectionFlowController.logger.info(
            decryptString(-365511343, 365506998, STRING_KEY.toInt()) + oldUrl +
            decryptString(-365511342, 365501799, STRING_KEY.toInt()) + newUri + "")
          // Setting the StateFlow value passes the new URI to the monitor job, which was given
          // this same flow.
          flow.value = ThinClientConnectionInfoProvider(newUri)
        }
        else {
          // Establish a new connection if no active session exists.
          val connectionFlowArgs = ConnectionFlowArguments(controller.hostInfo, newUri)
          // runFlow suspends until the connection attempt yields a result, and the cast throws if
          // the manager is a different implementation.
          when (val connectionResult = (ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl).runFlow(connectionFlowArgs)) {
            is ThinClientConnection -> {
              ConnectionFlowController.logger.info(decryptString(-365511336, 365520372, STRING_KEY.toInt()))
              val flow = MutableStateFlow(ThinClientConnectionInfoProvider(newUri))
              // The job belongs to scope, so cancelling scope or a later ConnectionRequestEvent
              // ends the monitoring.
              val job = scope.launch(CoroutineName(decryptString(-365511335, 365521626, STRING_KEY.toInt()))) {
                ConnectionMonitorJob(controller, flow, connectionResult)
              }

              // The session is stored after launch, so the next URI event finds an active job and
              // takes the update path.
              sessionRef.element = ClientSession(flow, job)
            }
            is ConnectionFailedEvent -> {
              ConnectionFlowController.logger.error(decryptString(-365511339, -365497220, STRING_KEY.toInt()) + newUri)
              // On failure no session is stored, so sessionRef keeps whatever it held before.
              controller.lifecycle.terminate()
            }
            is ConnectionReadyEvent -> {
              val logger = ConnectionFlowController.logger
              // The recovery state is read only to go into the log message.
              val recoveryState = ClientConnectionStateService.getInstance().state.get()
              logger.info(decryptString(-365511340, -365522149, STRING_KEY.toInt()) + recoveryState)
              controller.lifecycle.terminate()
            }
            is RestartSession -> {
              ConnectionFlowController.logger.error(
                decryptString(-365511338, 365518339, STRING_KEY.toInt()) + connectionResult.clientBuild +
                decryptString(-365511337, -365514652, STRING_KEY.toInt()) + connectionResult.hostBuild)
              controller.lifecycle.terminate()
            }
          }
        }
      }
      is ConnectionRequestEvent -> {
        // Cancel the active session's job and forget the session.
        ConnectionFlowController.logger.info(decryptString(-365511344, -365521869, STRING_KEY.toInt()))
        // cancelAndJoin waits for the monitor job to finish before the ref is cleared. If there is
        // no session nothing is cancelled, and the ref is still set to null.
        sessionRef.element?.apply { job.cancelAndJoin() }
        sessionRef.element = null
      }
    }
  }

  private companion object {
    /**
     * Only the low 32 bits, from toInt(), are used, passed as the key argument of every
     * decryptString call.
     */
    private const val STRING_KEY = 39900611689918L

    /**
     * Used cyclically by character position, j % 7.
     */
    private val CHAR_MASKS = intArrayOf(76, 115, 75, 127, 21, 74, 84)

    /**
     * The low byte of a string's first character selects a shift value from these 256 entries.
     */
    private val SHIFT_TABLE = intArrayOf(
      1, 95, 51, 59, 214, 126, 252, 177, 186, 225, 243, 43, 167, 113, 244, 69,
      34, 56, 137, 209, 33, 161, 170, 87, 138, 99, 54, 229, 46, 90, 192, 139,
      185, 75, 203, 0, 215, 14, 65, 174, 221, 103, 118, 237, 96, 176, 86, 211,
      102, 131, 71, 245, 187, 9, 241, 207, 191, 179, 248, 38, 22, 58, 67, 5,
      26, 172, 76, 79, 238, 166, 40, 159, 107, 140, 19, 171, 100, 150, 254, 50,
      97, 93, 220, 123, 121, 125, 20, 32, 196, 44, 165, 204, 23, 175, 17, 115,
      31, 133, 55, 250, 222, 53, 85, 253, 89, 82, 247, 156, 68, 129, 183, 84,
      143, 91, 226, 132, 182, 210, 41, 184, 147, 104, 21, 48, 197, 78, 141, 135,
      8, 162, 15, 231, 57, 94, 64, 189, 116, 13, 81, 88, 124, 200, 240, 157,
      227, 119, 127, 62, 160, 193, 201, 120, 199, 224, 213, 206, 80, 72, 164, 246,
      136, 195, 163, 109, 30, 239, 98, 105, 232, 25, 235, 168, 144, 92, 45, 74,
      28, 18, 251, 122, 108, 47, 218, 111, 188, 219, 110, 11, 106, 180, 10, 230,
      145, 73, 194, 63, 234, 36, 130, 216, 60, 217, 155, 112, 134, 158, 242, 198,
      66, 173, 208, 37, 149, 27, 205, 3, 77, 154, 128, 228, 178, 153, 2, 223,
      212, 49, 151, 6, 255, 190, 42, 12, 148, 236, 249, 4, 114, 202, 233, 39,
      117, 16, 83, 7, 61, 29, 101, 152, 146, 52, 24, 35, 70, 169, 181, 142,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Holds at most 11 segments, and count indexes the next free slot.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 54
      var position = -1
      var key = 43
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the blob key combined with the mask for its position.
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          // Each following segment is prefixed with its length.
          segmentLength = blob[position].code
          continue
        }
        // The second pass uses its own key and first-segment length, and the loop ends once the
        // second blob is used up.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        segmentLength = 15
        position = -1
        key = 90
        secondBlob = true
      }
      encodedStrings = strings
      // Filled lazily by decryptString, one index at a time.
      decodedStrings = arrayOfNulls(11)
    }

    fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id ^ key ^ constant give the slot, which must lie in 0..10 or the array
      // access throws.
      val index = (id xor key xor 0xffff80ee.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction wraps into 0..255; for example, a low byte of 10 with shift 200 gives 10 -
        // 200 + 256 = 66.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
            // key depends on the text decoded before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
