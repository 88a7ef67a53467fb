/*
 * Tracks one gateway connection at a time as connection events arrive. A disconnect event cancels
 * and waits for the running session job. A new-connection event either redirects the running
 * session by updating its settings flow, or asks ConnectionClient to connect. The outcome then
 * either closes the handler or launches a session in the given scope. The current process lives in
 * a shared Ref that this collector reads and replaces, and log text comes from an indexed string
 * table decoded lazily in the companion.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connect.ConnectionClient
import com.jetbrains.thinclient.connect.ConnectionSettings2
import com.jetbrains.thinclient.connect.session.ConnectionHub
import com.jetbrains.thinclient.connect.model.ConnectionCancelled
import com.jetbrains.thinclient.connect.model.ConnectionFailure
import com.jetbrains.thinclient.connect.model.ConnectionFailure2
import com.jetbrains.thinclient.connect.model.ConnectionRejected
import com.jetbrains.thinclient.connect.model.ConnectionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The Ref is the only shared state: whoever creates this collector can see the ConnectionProcess
 * it stores and clears.
 */
private class ConnectionTracker(
  private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
  private val handler: GatewayLinkHandler,
  private val scope: CoroutineScope
) : FlowCollector<ConnectionEvent> {
  /**
   * Events are handled one at a time in the collector's coroutine, so a disconnect finishes its
   * cancelAndJoin before the next event is read.
   */
  override suspend fun emit(request: ConnectionEvent) {
    // The same key, truncated to Int, is passed to every decryptString call and selects table
    // slots together with each call's index.
    val stringKey = 22082967647771L
    when (request) {
      is GatewayLinkHandler.Disconnect -> {
        GatewayLinkHandler.logger.info(decryptString(-1754195750, 1754196338, stringKey.toInt()))
        // With no stored process, or one without a job, the Ref is simply cleared and nothing is
        // cancelled.
        val lastConnectionJob = lastConnection.element?.job ?: run {
          lastConnection.element = null
          return
        }
        // cancelAndJoin suspends until the session job has actually finished, so the Ref is
        // cleared only after the old session stops.
        lastConnectionJob.cancelAndJoin()
        lastConnection.element = null
      }

      is GatewayLinkHandler.NewConnection -> {
        val uri = request.url
        // While a process exists, no second connection is opened; the new URL replaces the one in
        // the live settings flow and the method returns early.
        lastConnection.element?.let {
          val flow = it.urlFlow
          val transitTo = flow.value.url()
          GatewayLinkHandler.logger.info(
            decryptString(-1754195749, -1754169975, stringKey.toInt()) + transitTo +
            decryptString(-1754195752, 1754183842, stringKey.toInt()) + uri
          )
          // Assigning a new value to the StateFlow is how the URL reaches the session that was
          // handed this flow at launch.
          flow.value = flow.value.withUrl(uri)
          return
        }
        // Only the ConnectionRejected outcome starts a session; every other outcome logs and
        // closes the handler.
        when (val outcome = ConnectionClient.connect(ConnectionRequest(handler.userName, uri))) {
          is ConnectionFailure -> {
            val result = ConnectionHub.connector().service().resolve()
            GatewayLinkHandler.logger.info(decryptString(-1754195751, 1754183020, stringKey.toInt()) + result)
            handler.close()
          }

          is ConnectionFailure2 -> {
            GatewayLinkHandler.logger.error(decryptString(-1754195746, -1754191574, stringKey.toInt()) + uri)
            handler.close()
          }

          is ConnectionCancelled -> {
            GatewayLinkHandler.logger.error(
              decryptString(-1754195745, -1754198972, stringKey.toInt()) + outcome.localBuild() +
              decryptString(-1754195748, 1754201801, stringKey.toInt()) + outcome.remoteBuild()
            )
            handler.close()
          }

          is ConnectionRejected -> {
            GatewayLinkHandler.logger.info(decryptString(-1754195747, 1754170896, stringKey.toInt()))
            val flow = MutableStateFlow(ConnectionSettings2(uri))
            // Storing the process lets a later Disconnect cancel it and a later NewConnection
            // redirect it.
            lastConnection.element = GatewayLinkHandler.ConnectionProcess(
              flow,
              scope.launch {
                ConnectionHub.connector().startSession(
                  outcome,
                  flow
                )
              }
            )
          }
        }
      }
    }
  }

  // Log messages are stored encrypted and decoded on first use.
  private companion object {
    /**
     * The table has 256 entries, so indexing by a char's low byte (and 0xff) always stays in
     * range.
     */
    private val SHIFT_TABLE = intArrayOf(
      248, 8, 191, 190, 181, 233, 226, 84, 130, 30,
      57, 49, 128, 43, 224, 212, 188, 39, 106, 109,
      17, 3, 189, 102, 172, 198, 123, 162, 131, 11,
      200, 185, 89, 218, 103, 225, 24, 55, 135, 250,
      177, 60, 104, 117, 142, 13, 252, 194, 207, 182,
      67, 255, 193, 47, 31, 147, 71, 20, 110, 88,
      115, 186, 203, 199, 211, 196, 179, 215, 93, 184,
      121, 12, 48, 227, 164, 25, 176, 241, 101, 152,
      170, 222, 150, 178, 221, 168, 45, 32, 58, 9,
      237, 66, 231, 63, 173, 133, 7, 144, 107, 158,
      36, 134, 202, 253, 146, 83, 126, 183, 46, 127,
      51, 195, 118, 230, 5, 70, 239, 216, 205, 245,
      242, 86, 210, 81, 74, 73, 122, 204, 171, 208,
      6, 206, 10, 240, 120, 56, 98, 76, 111, 34,
      137, 61, 97, 235, 1, 79, 18, 41, 52, 99,
      234, 155, 187, 68, 33, 197, 80, 141, 27, 157,
      94, 87, 112, 85, 29, 19, 91, 113, 14, 166,
      77, 23, 217, 95, 22, 2, 165, 249, 26, 116,
      69, 214, 169, 125, 105, 114, 220, 153, 42, 62,
      92, 100, 65, 247, 143, 64, 37, 78, 232, 0,
      138, 174, 53, 40, 108, 129, 15, 16, 243, 167,
      59, 50, 175, 236, 151, 72, 251, 96, 213, 119,
      136, 156, 139, 180, 160, 82, 246, 124, 35, 228,
      38, 90, 219, 254, 149, 201, 159, 132, 154, 28,
      54, 140, 223, 4, 163, 192, 145, 44, 21, 161,
      148, 244, 229, 75, 209, 238
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The per-character XOR cycles through these seven masks, combined with the current pass
      // key.
      val masks = intArrayOf(88, 100, 112, 94, 80, 51, 33)
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = ';'.code
      var offset = -1
      var key = 84
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // After each chunk, the character at the new offset gives the length of the next chunk.
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // Two passes are made, the second over a fresh data block with its own key and first chunk
        // length, and then the loop ends.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 'D'.code
        offset = -1
        key = 44
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    fun decryptString(index: Int, seed: Int, key: Int): String {
      // A slot outside the nine-entry table throws rather than returning text.
      val slot = (index xor key xor 0x2ec1) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte picks the shift that both position keys subtract.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction wraps into 0..255: a low byte of 50 with a shift of 200 gives -150, then
        // 106.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. Each key becomes its value rotated right by 3
        // within 8 bits, XORed with the decoded char. For example, 0x81 rotates to 0x30 before the
        // XOR, so each char depends on the earlier chars of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is cached, so later calls with the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
