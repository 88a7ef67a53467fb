/*
 * Turns a stream of link events into the lifecycle of a single client session kept in shared
 * reference holders. A close event cancels that session and waits for it to end. An open event
 * either points a live session at the new URI or runs a connection flow through the connection
 * flow manager. On success it launches `runSession` in the given scope with a mutable state flow,
 * so later open events can update the URI in place. Log text comes from a private table that
 * `string` fills lazily from chunks prepared in the companion `init`.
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
 * Reacts to link events: closes the running session, points a running session to a new URL,
 * or starts a new connection flow and handles its result.
 */
internal class LinkStateCollector(
  private val sessionRef: Ref.ObjectRef<ClientConnectionSession?>,
  private val urlRef: Ref.ObjectRef<URI?>,
  private val owner: LinkSessionController,
  private val scope: CoroutineScope
) : FlowCollector<LinkEvent> {

  /**
   * Flow collection is sequential, so each event is fully handled before the next one arrives; a
   * close therefore finishes before a following open checks the session.
   */
  override suspend fun emit(value: LinkEvent) {
    val uri = when (value) {
      is LinkClosed -> {
        LOG.info(string(1310831070 - (-547).toChar().code, 1310831070 - (-15146).toChar().code))
        // `cancelAndJoin` suspends until the session coroutine has finished, so the reference is
        // cleared only after the old job has stopped; with no session, nothing happens.
        sessionRef.element?.job?.cancelAndJoin()
        sessionRef.element = null
        return
      }
      is LinkOpened -> value.uri
    }

    // Only a different URI resets the expired flag and is stored; repeating the same URI leaves
    // both untouched.
    if (urlRef.element != uri) {
      ConnectionFlowService.getInstance().setLinkExpired(false)
      urlRef.element = uri
    }

    // a running session only needs the new URL
    val session = sessionRef.element
    // A session whose job has completed or been cancelled counts as absent, and control falls
    // through to start a fresh connection flow.
    if (session != null && session.job.isActive) {
      val connectionInfo = session.connectionInfo
      LOG.info(string(1310831070 - (-546).toChar().code, -1310831070 - -(-4670).toChar().code)
               + connectionInfo.value.url
               + string(1310831070 - (-549).toChar().code, -1310831070 - -(-5098).toChar().code)
               + uri)
      // `runSession` got this same flow object at launch, so it sees the new URI without
      // restarting.
      connectionInfo.value = ThinClientConnectionInfoProvider(uri)
      return
    }

    val arguments = ConnectionFlowArguments(owner.flowId, uri)
    // The cast throws if the registered manager is not a `LinkConnectionFlowManager`.
    val manager = ConnectionFlowManager.getInstance() as LinkConnectionFlowManager
    val result = manager.connect(arguments)
    // Each of the three failure results terminates the owner's handling and leaves the session
    // reference unchanged; only `LinkConnected` stores a new session.
    when (result) {
      is LinkConnectAborted -> {
        val logger = LOG
        val state = ClientConnectionStateService.getInstance().state.get()
        logger.info(string(1310831070 - (-551).toChar().code, -1310831070 - -(-9275).toChar().code) + state)
        owner.handling.terminate()
      }
      is LinkConnectFailed -> {
        LOG.error(string(1310831070 - (-550).toChar().code, 1310831070 - (-15809).toChar().code) + uri)
        owner.handling.terminate()
      }
      is LinkBuildMismatch -> {
        LOG.error(string(1310831070 - (-553).toChar().code, 1310831070 - (-9734).toChar().code) + result.clientBuild
                  + string(1310831070 - (-552).toChar().code, -1310831070 - -(-16690).toChar().code) + result.hostBuild)
        owner.handling.terminate()
      }
      is LinkConnected -> {
        LOG.info(string(1310831070 - (-555).toChar().code, -1310831070 - -(-18541).toChar().code))
        val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
        // The launched job becomes `session.job`, which the activity check above tests on the next
        // open event.
        sessionRef.element = ClientConnectionSession(
          connectionInfo,
          scope.launch(CoroutineName(string(1310831070 - (-554).toChar().code, -1310700000 + -(-5296).toChar().code))) {
            owner.runSession(connectionInfo, result)
          })
      }
    }
  }

  private companion object {
    private const val STRING_KEY = 0xB1DF4666.toInt()

    /**
     * Cycles every seven characters when `init` unmasks a chunk.
     */
    private val CHUNK_MASK = intArrayOf(121, 125, 103, 69, 2, 51, 84)

    private val SEEDS = intArrayOf(
      206, 141, 180, 236, 59, 123, 148, 88, 90, 16,
      98, 161, 170, 13, 187, 174, 46, 198, 135, 65,
      235, 77, 151, 5, 104, 238, 201, 237, 179, 56,
      43, 120, 171, 243, 210, 197, 122, 202, 127, 55,
      30, 158, 193, 12, 26, 17, 242, 73, 181, 6,
      99, 195, 78, 228, 116, 34, 96, 154, 31, 101,
      84, 152, 70, 86, 253, 226, 129, 115, 223, 45,
      118, 144, 66, 22, 79, 74, 254, 130, 68, 10,
      252, 221, 157, 204, 167, 166, 241, 92, 149, 229,
      4, 106, 64, 165, 222, 160, 94, 97, 131, 0,
      113, 239, 150, 138, 219, 211, 172, 147, 215, 29,
      47, 81, 142, 234, 126, 35, 227, 163, 49, 162,
      212, 124, 153, 40, 67, 225, 100, 133, 1, 191,
      240, 244, 121, 207, 156, 14, 91, 24, 42, 62,
      18, 110, 87, 39, 245, 186, 8, 128, 108, 15,
      37, 233, 183, 109, 82, 231, 188, 50, 247, 102,
      177, 44, 85, 246, 220, 173, 184, 146, 185, 69,
      54, 36, 3, 139, 249, 205, 114, 63, 230, 41,
      48, 32, 214, 176, 75, 119, 53, 7, 111, 95,
      20, 76, 137, 199, 2, 145, 105, 38, 25, 58,
      72, 52, 248, 103, 136, 218, 71, 250, 143, 80,
      9, 175, 209, 182, 51, 190, 93, 196, 255, 194,
      21, 83, 251, 112, 169, 134, 164, 11, 61, 89,
      140, 178, 117, 213, 23, 168, 216, 224, 217, 203,
      19, 60, 107, 189, 208, 155, 57, 27, 159, 33,
      192, 132, 232, 125, 28, 200)

    /**
     * `init` fills `encoded` in order, and `string` fills `decoded` one slot at a time on first
     * use.
     */
    private val encoded = arrayOfNulls<String>(11)
    private val decoded = arrayOfNulls<String>(11)

    /**
     * Walks length-prefixed chunks, where the character after each chunk gives the next chunk's
     * length. Each chunk is unmasked and stored, then the loop runs a second pass with its own
     * data, first length and salt before stopping.
     */
    init {
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '6'.code
      var offset = -1
      var salt = 2
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (k in chars.indices) {
          chars[k] = (chars[k].code xor (salt xor CHUNK_MASK[k % 7])).toChar()
        }
        encoded[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = "".length
        chunkLength = '\u000f'.code
        offset = -1
        salt = 42
        secondPart = true
      }
    }

    /**
     * The cache is keyed by slot alone, so a later call for the same slot returns the first result
     * whatever seed it passes.
     */
    private fun string(index: Int, seed: Int): String {
      // The slot must fall in 0..10 to fit both eleven-entry arrays; any other value throws.
      val slot = (index xor STRING_KEY xor 0xfffff267.toInt()) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      val shift = SEEDS[chars[0].code and 0xff]
      val mixed = seed xor STRING_KEY
      var even = (mixed and 0xff) - shift
      // Wraps the difference into 0..255; for example a low byte of 10 with shift 20 gives -10,
      // then 246.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor even).toChar()
          // Rotates the 8-bit key right by three and mixes in the character just decoded, so every
          // position depends on all earlier ones of the same parity.
          even = ((even ushr 3 or (even shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = ((odd ushr 3 or (odd shl 5)) xor chars[k].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }
  }
}
