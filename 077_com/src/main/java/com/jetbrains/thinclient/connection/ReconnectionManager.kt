/*
 * Manages reconnection of a client session: it reads the connection name, client id and protocol
 * name from a ClientConnection, runs one reconnect attempt on a given transport lifetime, watches
 * connection info and pings in suspending loops, and reports a successful reconnection to usage
 * statistics. Log text is built from a string table in the companion object, which is unpacked
 * once and decoded per entry on first use. In connect, the transport is connected first, then an
 * endpoint is obtained and checked, and only then is the session switched to it and awaited.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.C.C.S.z
import com.intellij.platform.split.connection.C.S.W
import com.intellij.platform.split.connection.C.S.d
import com.intellij.platform.split.connection.C.S.s
import com.intellij.platform.split.connection.C.w
import com.intellij.platform.split.connection.F.B
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.exceptions.ReconnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

internal class ReconnectionManager private constructor(val context: ClientConnection) {

  /**
   * Child lifetimes under the connection's lifetime, where starting a new one terminates the one
   * before it.
   */
  private val lifetimes = SequentialLifetimes(context.lifetime)

  private val session = context.session
  private val connectionName = context.session.F()
  private val clientId = context.session.F()

  private val protocolName = context.connectionInfo.S()

  companion object {
    // Per-character XOR keys used while unpacking the packed string table
    private val SEGMENT_KEYS = intArrayOf(14, 76, 20, 21, 7, 92, 42)

    // Substitution table selected by the first character of an encoded string
    private val STRING_KEY_TABLE = intArrayOf(
      247, 219, 45, 27, 8, 224, 90, 167, 213, 191, 6, 116, 233, 79, 110, 139,
      26, 189, 66, 64, 246, 1, 240, 230, 12, 25, 97, 99, 132, 11, 106, 220,
      232, 147, 195, 148, 81, 177, 184, 102, 96, 169, 43, 163, 109, 86, 103, 239,
      14, 165, 37, 61, 57, 83, 87, 23, 226, 100, 121, 32, 40, 204, 13, 76,
      93, 149, 243, 238, 41, 162, 209, 223, 20, 70, 158, 2, 34, 108, 235, 30,
      71, 211, 101, 7, 222, 10, 59, 253, 52, 170, 227, 250, 178, 186, 236, 166,
      135, 9, 104, 164, 141, 48, 231, 49, 55, 206, 146, 123, 216, 50, 248, 36,
      160, 244, 17, 155, 181, 201, 180, 156, 205, 113, 46, 176, 91, 215, 197, 127,
      107, 217, 16, 129, 21, 51, 117, 136, 53, 200, 187, 44, 157, 85, 73, 95,
      94, 185, 29, 252, 84, 237, 111, 134, 89, 214, 194, 196, 153, 161, 225, 112,
      0, 245, 208, 198, 229, 5, 143, 174, 199, 22, 137, 168, 68, 47, 38, 122,
      151, 58, 182, 78, 114, 254, 234, 82, 80, 145, 251, 190, 175, 24, 120, 202,
      140, 138, 69, 130, 124, 128, 119, 221, 98, 212, 172, 241, 131, 77, 210, 3,
      56, 33, 133, 249, 203, 144, 154, 15, 65, 242, 88, 74, 179, 105, 62, 92,
      67, 188, 4, 192, 75, 35, 218, 42, 31, 150, 115, 118, 193, 173, 18, 228,
      72, 207, 63, 39, 19, 142, 171, 183, 60, 126, 159, 125, 54, 28, 152, 255
    )

    private val encryptedStrings = decodeStringTable()
    private val decryptedStrings = arrayOfNulls<String>(14)

    val logger: Logger = Logger.getInstance(Companion::class.java)

    // Splits the packed, length-prefixed segments into the encoded string table
    private fun decodeStringTable(): Array<String?> {
      // Fixed capacity of 14, matching the decoded cache; writing more entries than that would
      // throw.
      val table = arrayOfNulls<String>(14)
      var count = 0
      var source = ""
      var sourceLength = source.length
      // Each segment is preceded by one character whose code gives that segment's length.
      var segmentLength = '\''.code
      var position = -1
      var xorKey = 87
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the current part's key combined with SEGMENT_KEYS, cycled
          // by the position within the segment modulo 7.
          chars[index] = (chars[index].code xor (xorKey xor SEGMENT_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < sourceLength) {
          segmentLength = source[position].code
          continue
        }
        // The input has two parts; after the first is consumed, the loop restarts on the second
        // with its own initial length and key, and stops when that one is consumed too.
        if (lastPart) break
        lastPart = true
        source = ""
        sourceLength = source.length
        segmentLength = 5
        position = -1
        xorKey = 25
      }
      return table
    }

    // Decodes one table entry lazily and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The cache slot comes from XORing the index with the key and a constant and keeping 16
      // bits, so a caller must pass the matching index and key pair.
      val slot = (index xor key xor 0x6ab9) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character selects a shift from the table, which is subtracted from
        // both starting keys.
        val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key back into 0..255, e.g. a low byte of 10 with a shift of 30 gives -20, then
        // 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the character just decoded, e.g. 1
            // becomes 32 before the XOR, so each character depends on all earlier ones in the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached, so each slot is decoded once and later calls return the stored string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  private fun logInfo(logger: Logger, message: String, cause: Throwable? = null) {
    val stringKey = 135786251661178L.toInt()
    // Puts connectionName between two table strings in front of the message and logs it at info
    // level, with the cause if one is given.
    ReconnectionManager.logger.info(decryptString(860605620 - 1777, -860605620 - 8531, stringKey) + connectionName +
                                    decryptString(860605620 - 1778, 860605620 + 10710, stringKey) + message, cause)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionOptions) {
    // Long.toInt keeps only the low 32 bits of the literal.
    val stringKey = 20455972468533L.toInt()
    val sessionStateHolder = z(transportLifetime)
    // Connecting uses the transport lifetime, so it ends when that lifetime ends.
    val connection = ThinClientConnector.connect(transportLifetime, connectionSettings, null)
    sessionStateHolder.F(connection.F())
    logInfo(logger, decryptString(-956811000 - -25734, -956811000 + 47976, stringKey))
    val endpoint = sessionStateHolder.F(transportLifetime)
    logger.info(decryptString(-956811000 - -25735, -956811000 + 46755, stringKey) + connectionName +
                decryptString(-956811000 - -25728, -956811000 + 47275, stringKey) + endpoint.getName())
    // The result type decides the outcome: s throws straight away, null runs endpoint.F().G() and
    // then throws, and any other result moves the session onto the endpoint.
    when (val result = d.F(clientId, ConnectionEnvironment.current().F(), endpoint)) {
      is s -> throw ReconnectionException(session.getName() + decryptString(-956811000 - -25729, 956811000 - 23739, stringKey))
      is W -> {
        logger.info(session.F() + decryptString(-956811000 - -25730, 956811000 - 48284, stringKey) + clientId.value)
        logInfo(logger, decryptString(-956811000 - -25724, 956811000 - 48188, stringKey) + endpoint.getName())
        session.F(endpoint)
        logInfo(logger, decryptString(-956811000 - -25725, -956811000 - -24001, stringKey))
        // Suspends until the session's flow gives a state for which isNotDefault is true.
        session.F().nextValue(::isNotDefault)
      }
      null -> {
        endpoint.F().G()
        throw ReconnectionException(session.getName() + decryptString(-956811000 - -25731, -956811000 - -30325, stringKey))
      }
    }
    // Both the s case and the null case throw, so this runs only after a result that is neither s
    // nor null.
    session.C()
  }

  /**
   * True for every state other than w.z.
   */
  private fun isNotDefault(state: com.intellij.platform.split.connection.C.W): Boolean = (state != w.z)

  /**
   * Returns Nothing, so it never ends normally; coroutineScope waits for the monitoring and
   * rethrows its failure.
   */
  private suspend fun collectConnectionInfo(connectionInfoFlow: StateFlow<ConnectionOptions>): Nothing {
    coroutineScope {
      connectionInfoFlow.monitorConnectionInfo()
    }
  }

  /**
   * Like collectConnectionInfo but watches pings through the tracker; it too returns only by
   * throwing.
   */
  private suspend fun monitorPings(
    connectionInfoFlow: StateFlow<ConnectionOptions>,
    pingTracker: ProtocolPingTracker,
  ): Nothing = coroutineScope {
    connectionInfoFlow.watchPings(pingTracker)
  }

  private fun reportReconnection(reconnectionDuration: Duration) {
    val pingTracker = context.pingTracker
    // Ping values are cut to Int and the duration to whole milliseconds, e.g. 1999.7 ms is sent as
    // 1999.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(context.connectionInfo.F(),
                                                                                         true,
                                                                                         protocolName,
                                                                                         pingTracker.pingDirect.value.toInt(),
                                                                                         pingTracker.pingUiThread.value.toInt(),
                                                                                         reconnectionDuration.inWholeMilliseconds,
                                                                                         B.F(context.connectionInfo),
                                                                                         remDevLinkFlowType)
  }
}
