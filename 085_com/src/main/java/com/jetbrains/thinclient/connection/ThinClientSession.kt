/*
 * Runs one client connection session: each connection-settings value collected from a StateFlow
 * starts a fresh session lifetime, builds a connector and client over that transport, checks the
 * client's status and then registers the client under this session's ClientId. Message text comes
 * from a companion-level string table that is unpacked once at class load and decoded lazily by
 * index. Session identity (session id, ClientId, server address) is read once from the
 * ClientSessionContext at construction. Each new settings value ends the previous session's
 * lifetime through SequentialLifetimes.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.util.nextValue
import com.jetbrains.rd.platform.codeWithMe.w.j.w.Y
import com.jetbrains.rd.platform.codeWithMe.w.j.w.n
import com.jetbrains.rd.platform.codeWithMe.w.w.x.X
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.thinclient.connection.limits.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

class ThinClientSession private constructor(val sessionContext : ClientSessionContext) {
  companion object {
    private val UNPACK_KEY = intArrayOf(96, 20, 30, 83, 66, 8, 88)
    private val SHIFT_TABLE = intArrayOf(
      154, 171, 214, 24, 102, 203, 223, 211, 63, 111, 64, 75, 255, 48, 161, 27,
      178, 187, 105, 180, 91, 67, 107, 11, 199, 133, 1, 78, 128, 54, 245, 143,
      52, 7, 4, 215, 233, 5, 142, 190, 55, 217, 173, 10, 16, 210, 122, 175,
      153, 73, 25, 212, 164, 110, 236, 174, 23, 69, 92, 179, 81, 135, 249, 139,
      188, 116, 34, 51, 184, 254, 8, 65, 250, 196, 18, 150, 183, 202, 213, 90,
      103, 37, 166, 224, 59, 76, 241, 57, 156, 168, 119, 98, 158, 140, 176, 84,
      31, 130, 83, 218, 162, 19, 221, 121, 53, 39, 235, 104, 35, 244, 9, 177,
      96, 151, 118, 88, 201, 225, 247, 194, 240, 6, 191, 216, 99, 169, 17, 198,
      219, 197, 148, 209, 149, 82, 136, 155, 15, 33, 195, 80, 125, 239, 170, 94,
      61, 157, 231, 193, 182, 66, 172, 36, 222, 205, 41, 227, 242, 167, 220, 2,
      252, 123, 72, 226, 152, 186, 87, 30, 207, 0, 60, 109, 160, 129, 13, 14,
      234, 40, 62, 251, 56, 86, 43, 204, 237, 49, 12, 253, 26, 243, 115, 238,
      127, 120, 106, 95, 28, 29, 85, 232, 147, 208, 144, 229, 45, 248, 230, 100,
      101, 47, 21, 38, 163, 44, 246, 71, 93, 22, 114, 46, 74, 206, 89, 50,
      97, 20, 134, 70, 108, 32, 132, 189, 42, 200, 58, 124, 112, 138, 131, 77,
      117, 126, 185, 146, 79, 145, 228, 159, 181, 68, 137, 141, 165, 3, 192, 113)
    /**
     * Both arrays share one index space; decodeString reads packedStrings and caches its result in
     * the same slot of decodedStrings, so any index must stay below 15.
     */
    private val packedStrings : Array<String?> = arrayOfNulls(15)
    private val decodedStrings : Array<String?> = arrayOfNulls(15)

    init {
      // The second call starts at the count returned by the first, so both batches fill
      // packedStrings in one contiguous run.
      val count = unpackStrings("", 39, 84, 0)
      unpackStrings("", 47, 44, count)
    }

    private val logger = Logger.getInstance(Companion::class.java)

    // Splits length-prefixed chunks out of the packed text and undoes their XOR mask.
    private fun unpackStrings(packed : String, firstLength : Int, base : Int, start : Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // Each chunk is XORed per character with base xor UNPACK_KEY[index % 7], so the
        // seven-entry key repeats every seven characters. The character right after a chunk gives
        // the next chunk's length, and the return value is the next free slot.
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (base xor UNPACK_KEY[index % 7])).toChar()
        }
        packedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Strings are stored encoded and decoded on first use.
    private fun decodeString(id : Int, key : Int, seed : Int): String {
      // The slot index is id xor seed xor a fixed mask, kept to its low 16 bits; a cached result
      // is returned without decoding again.
      val index = (id xor seed xor 0xffff9236.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      // The first character's low byte selects a shift from SHIFT_TABLE, and that shift is
      // subtracted from both starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      // Negative keys wrap into 0..255; for example, a low byte of 16 with a shift of 20 gives -4,
      // which becomes 252.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Even and odd positions keep separate keys; after each character, its key is rotated
          // right by 3 within 8 bits and XORed with the character just decoded, so every key
          // depends on all earlier characters at that parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
  /**
   * next() ends the lifetime handed out before and returns a new one nested in the context
   * lifetime.
   */
  private val sessionLifetimes = SequentialLifetimes(sessionContext.lifetime)
  private val clientSession = sessionContext.clientSession
  private val sessionId : String = sessionContext.clientSession.w()
  private val clientId : ClientId = sessionContext.clientSession.w()
  private val serverAddress = sessionContext.hostInfo.serverAddress

  private fun logMessage(logger : Logger, message : String) {
    // The seed is the low 32 bits of the long literal and is shared by both decodeString calls
    // here.
    val seed = 71007394022701L.toInt()
    // Output goes through the companion logger with the session id inserted.
    Companion.logger.info(decodeString(1300289307, -1300285114, seed) + sessionId
                          + decodeString(1300289306, 1300291238, seed) + message)
  }

  private suspend fun runSession(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    val seed = 126078568473451L.toInt()

    val connector = X(transportLifetime)

    val connectionFactory = ConnectionFactory.connect(transportLifetime, connectionSettings, DispatcherHolder)
      .w()

    connector.w(connectionFactory)

    logMessage(logger, decodeString(196489567, 196503184, seed))

    val client = connector.w(transportLifetime)

    logger.info(decodeString(196489566, 196488837, seed) + sessionId
                + decodeString(196489561, 196507524, seed) + client.name)
    client.w().x(n.w(true))
    val session = client.w()
    val status = session.x()
    // A status that is not Y is logged and ends the session with a ConnectionException before
    // anything is registered.
    if (status !is Y) {
      logger.error(decodeString(196489560, 196477273, seed) + status)
      client.w().n()
      throw ConnectionException(decodeString(196489563, -196481542, seed) + sessionId
                                + decodeString(196489562, 196480950, seed))
    }
    val clientRegistry = ClientServices.getInstance().clientRegistry
    // The client is added to clientRegistry under clientId only after this check passes.
    if (!status.w()) {
      throw ConnectionException(decodeString(196489557, -196501350, seed) + sessionId
                                + decodeString(196489556, -196477634, seed))
    }
    clientRegistry.w(clientId, client)
    logMessage(logger, decodeString(196489559, -196486413, seed) + client.name)
    clientSession.w(client)
    logMessage(logger, decodeString(196489558, -196501138, seed))
    clientSession.w().nextValue { it }
    clientSession.x()
  }

  /**
   * collect on a StateFlow never completes normally, hence Nothing. Values are handled one at a
   * time, so the next settings value is applied only after the current runSession returns.
   */
  private suspend fun collectConnectionInfo(connectionInfoFlow : StateFlow<ConnectionSettings>): Nothing {
    coroutineScope {
      connectionInfoFlow.collect { connectionSettings ->
        applySettings(connectionSettings)
      }
    }
  }


  private suspend fun applySettings(currentConnectionSettings: ConnectionSettings) {
    coroutineScope {
      // Calling next() here ends the previous transport lifetime before the new session starts.
      runSession(sessionLifetimes.next(), currentConnectionSettings)
    }
  }
}
