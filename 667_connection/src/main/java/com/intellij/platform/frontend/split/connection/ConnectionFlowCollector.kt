/*
 * Handles a stream of connection requests, keeping the current connection holder and the last seen
 * URL in two shared references that persist between events. A reset cancels the running connection
 * job, waits for it and clears the holder. An attempt either hands a new URL to a still active
 * connection or asks the frontend connection manager to connect. Only an established result starts
 * a coroutine running the handler's maintenance routine; every other result ends link handling.
 * Log texts come from a string table that is decoded lazily by index.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.diagnostic.Logger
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
 * The collector keeps no connection state of its own, so any code holding the same Ref objects
 * sees the holder and URL it last stored.
 */
internal class ConnectionFlowCollector(
  private val connectionRef: Ref.ObjectRef<ConnectionHolder?>,
  private val urlRef: Ref.ObjectRef<URI>,
  private val handler: ConnectionFlowHandler,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionRequest> {

  private fun getLogger() = Logger.getInstance(ConnectionFlowCollector::class.java)

  override suspend fun emit(value: ConnectionRequest) {
    handleEvent(value)
  }

  private suspend fun handleEvent(event: ConnectionRequest) {
    when (event) {
      is ConnectionReset -> {
        getLogger().info(decrypt(1861325070 - (-8782).toChar().code, 1861325070 - (-9333).toChar().code, stringKey))
        // Waiting for the job to finish before clearing the holder means a later attempt cannot
        // start a second job while the old one is still unwinding.
        connectionRef.element?.job?.cancelAndJoin()
        connectionRef.element = null
      }
      is ConnectionAttempt -> {
        val url = event.url
        // Only a URL that differs from the last one clears the link-expired flag; repeating the
        // same URL leaves that flag unchanged. The reference is updated even when the
        // active-connection branch below returns early.
        if (urlRef.element != url) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          urlRef.element = url
        }
        // A still running connection only gets the new URL
        val connection = connectionRef.element
        // A holder whose job has completed or been cancelled falls through to a fresh connect, and
        // its holder is later overwritten.
        if (connection != null && connection.job.isActive) {
          val flow = connection.flow
          getLogger().info(decrypt(1861325070 - (-8783).toChar().code, 1861325070 - (-11227).toChar().code, stringKey) +
                           flow.value.url +
                           decrypt(1861325070 - (-8784).toChar().code, 1861325070 - (-3180).toChar().code, stringKey) +
                           url)
          // The running maintainConnection received this same flow, so setting its value passes it
          // the new URL without restarting the job.
          flow.value = ThinClientConnectionInfoProvider(url)
          return
        }
        val arguments = ConnectionFlowArguments(handler.connectionId, url)
        // The cast throws ClassCastException if the registered manager is of any other type.
        val manager = ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager
        // Three of the four result kinds stop link handling through terminate; only
        // ConnectionEstablished leaves a connection behind.
        when (val result = manager.connect(arguments)) {
          is ConnectionInterrupted -> {
            val logger = getLogger()
            // The connection state is read only so that it can be included in this log line.
            val state = ClientConnectionStateService.getInstance().getState().get()
            logger.info(decrypt(1861325070 - (-8778).toChar().code, 1861325070 - (-3210).toChar().code, stringKey) + state)
            handler.linkHandling.terminate()
          }
          is ConnectionCommand -> {
            getLogger().error(decrypt(1861325070 - (-8779).toChar().code, -1861325070 - -(-20802).toChar().code, stringKey) + url)
            handler.linkHandling.terminate()
          }
          is ConnectionScopeAction -> {
            getLogger().error(decrypt(1861325070 - (-8780).toChar().code, -1861194000 + -(-3045).toChar().code, stringKey) +
                              result.parentDisposable +
                              decrypt(1861325070 - (-8781).toChar().code, 1861325070 - (-1240).toChar().code, stringKey) +
                              result.lifetimeDefinition)
            handler.linkHandling.terminate()
          }
          is ConnectionEstablished -> {
            getLogger().info(decrypt(1861325070 - (-8774).toChar().code, -1861325070 - -(-11379).toChar().code, stringKey))
            // The flow starts with this attempt's URL, and later attempts replace its value
            // through the redirect path.
            val flow = MutableStateFlow(ThinClientConnectionInfoProvider(url))
            // The job runs in the collector's scope, so cancelling that scope also ends the
            // connection. The holder pairs the job with its flow for the reset and redirect paths.
            connectionRef.element = ConnectionHolder(
              flow,
              scope.launch(CoroutineName(decrypt(1861325070 - (-8775).toChar().code, -1861325070 - -(-12152).toChar().code, stringKey))) {
                handler.maintainConnection(flow, result)
              },
            )
          }
        }
      }
    }
  }

  private companion object {
    /**
     * Computed once from a fixed constant and passed as the key to every decrypt call.
     */
    private val stringKey = (9870890041389L xor 0x395bafea24b1L).toInt()

    /**
     * Used in init, cycled by character position modulo 7.
     */
    private val CHUNK_KEYS = intArrayOf(99, 125, 79, 88, 57, 61, 38)

    /**
     * There are 256 entries, so a seed index masked to one byte is always in range.
     */
    private val SEEDS = intArrayOf(
      161, 1, 122, 62, 63, 126, 84, 31, 94, 21,
      27, 175, 183, 26, 88, 230, 47, 196, 167, 54,
      198, 89, 207, 81, 238, 171, 64, 164, 128, 166,
      148, 127, 106, 113, 67, 104, 8, 236, 36, 204,
      120, 28, 188, 144, 185, 72, 216, 233, 154, 35,
      156, 222, 136, 203, 125, 5, 112, 57, 129, 152,
      178, 69, 17, 225, 51, 90, 87, 150, 141, 116,
      231, 239, 184, 38, 99, 157, 13, 18, 11, 209,
      83, 111, 32, 121, 168, 78, 59, 147, 244, 160,
      151, 9, 58, 49, 52, 110, 101, 70, 79, 249,
      237, 10, 245, 159, 96, 23, 22, 163, 92, 255,
      197, 137, 229, 117, 243, 7, 43, 182, 108, 194,
      53, 201, 2, 217, 226, 68, 24, 135, 176, 74,
      242, 146, 145, 82, 123, 65, 220, 85, 223, 206,
      93, 179, 34, 252, 189, 19, 115, 165, 153, 142,
      186, 219, 114, 95, 118, 102, 6, 211, 29, 162,
      254, 134, 177, 143, 86, 140, 181, 91, 169, 205,
      250, 191, 61, 190, 213, 232, 40, 240, 42, 180,
      247, 66, 215, 3, 124, 75, 14, 80, 119, 4,
      55, 37, 241, 172, 138, 195, 45, 210, 103, 105,
      41, 30, 76, 130, 48, 221, 208, 0, 192, 139,
      71, 33, 56, 98, 12, 39, 109, 202, 200, 170,
      212, 234, 155, 100, 227, 173, 187, 20, 133, 77,
      251, 199, 25, 214, 46, 16, 60, 97, 15, 107,
      253, 246, 158, 149, 224, 73, 174, 50, 44, 193,
      235, 228, 218, 131, 132, 248,
    )

    /**
     * Filled once in init with the encoded entries; the decoded cache beside it has the same size
     * and is filled on demand.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The table is stored as two length-prefixed chunk sequences, each with its own key
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '6'.code
      var offset = -1
      var key = 44
      var secondPart = false
      while (true) {
        // Starting at -1 and incrementing first puts the first chunk at index 0 and makes each
        // later chunk skip its one-character length prefix.
        offset++
        val chunk = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the section key combined with a key chosen by the
          // character's position.
          chunk[j] = (chunk[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
          j++
        } while (j < chunk.size)
        strings[count++] = String(chunk).intern()
        offset += chunkLength
        if (offset < length) {
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = data[offset].code
          continue
        }
        // After the first section runs out, the loop reloads with the second section's data, start
        // length and key, and it exits after that section.
        if (secondPart) {
          break
        }
        data = ""
        length = data.length
        chunkLength = '\u000f'.code
        offset = -1
        key = 84
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decrypt(index: Int, seedKey: Int, key: Int): String {
      // The slot is recovered by undoing two XORs on the index and keeping 16 bits. It must fall
      // in 0..10, or the array access throws.
      val slot = (index xor key xor 0xffff97c0.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character chooses the seed.
        val seed = SEEDS[chars[0].code and 0xff]
        val mixed = seedKey xor key
        // The low byte and the high byte of seedKey xor key, each minus the seed and wrapped into
        // 0..255, become the keys for even and odd positions.
        var even = (mixed and 0xff) - seed
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - seed
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // The key rotates right by 3 within a byte and then mixes in the decoded character, so
            // each character depends on earlier ones at the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
