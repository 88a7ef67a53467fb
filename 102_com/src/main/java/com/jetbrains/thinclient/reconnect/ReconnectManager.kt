/*
 * Keeps a client session reconnected. One collector of connection settings opens a fresh lifetime
 * for each new value, connects when the value is a WebSocket setting and reports how long that
 * took. A second collector pauses or resumes ping tracking from the same flow. Each connect
 * attempt builds a connection, waits for an accepted transport and runs a handshake; on the
 * accepted status it attaches the transport to the session and waits until the session's state
 * moves off J.b. Log and exception text comes from a packed string table that is unpacked once in
 * the companion and decoded lazily into a cache.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.E.J
import com.intellij.platform.split.connection.E.z.b
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.link.remDevLinkFlowType
import com.jetbrains.thinclient.reconnect.exceptions.ReconnectException
import kotlin.time.Duration
import kotlin.time.measureTime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

class ReconnectManager private constructor(val context: ClientConnection) {

  companion object  {
    /**
     * Companion properties initialize in declaration order. unpackStrings touches none of the
     * later ones, and decryptString, which needs substitutionTable, runs only from instance code
     * after the companion is fully initialized.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache indexed like encryptedStrings: a null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Permutation used to derive the per-string xor seed from the first encrypted character.
    private val substitutionTable = intArrayOf(
      223, 42, 49, 103, 5, 182, 162, 93, 180, 167, 253, 89, 116, 34, 41, 65,
      143, 37, 208, 190, 104, 87, 43, 79, 174, 183, 157, 224, 15, 249, 21, 163,
      91, 30, 39, 17, 120, 60, 118, 126, 28, 46, 33, 140, 108, 202, 109, 132,
      131, 165, 133, 99, 16, 80, 81, 235, 148, 26, 53, 88, 122, 142, 73, 9,
      127, 36, 255, 247, 128, 232, 4, 123, 135, 244, 179, 45, 225, 70, 152, 227,
      112, 191, 248, 242, 20, 147, 27, 213, 0, 250, 196, 218, 246, 102, 153, 76,
      111, 139, 149, 13, 7, 22, 97, 78, 212, 23, 146, 62, 226, 185, 177, 117,
      64, 229, 169, 234, 197, 189, 31, 47, 106, 14, 151, 94, 55, 32, 211, 159,
      150, 221, 187, 71, 203, 172, 77, 134, 154, 161, 200, 52, 11, 75, 145, 210,
      1, 173, 119, 207, 138, 8, 90, 40, 35, 240, 205, 130, 113, 83, 6, 181,
      100, 48, 217, 3, 121, 188, 164, 166, 204, 192, 115, 57, 72, 199, 82, 19,
      156, 251, 69, 59, 44, 12, 155, 160, 243, 61, 124, 141, 18, 175, 54, 10,
      252, 110, 209, 107, 96, 56, 95, 84, 195, 136, 178, 144, 114, 66, 201, 63,
      105, 67, 239, 241, 68, 58, 236, 230, 170, 158, 98, 198, 85, 254, 74, 231,
      38, 220, 186, 101, 2, 215, 228, 194, 214, 245, 237, 50, 137, 25, 168, 51,
      222, 219, 24, 193, 86, 29, 184, 171, 125, 129, 216, 233, 92, 206, 176, 238
    )

    // Splits the two packed string tables into their entries; each entry after the first is prefixed by its length.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(14)
      val count = unpackTable("", 39, 91, strings, 0)
      unpackTable("", 5, 68, strings, count)
      return strings
    }

    /**
     * Each character of an entry is XORed with tableKey xor a mask picked by its position mod 7;
     * for example, index 8 gives 8 % 7 = 1, so that character uses tableKey xor 47. The returned
     * count is the next free slot, so the second table fills on from where the first stopped.
     */
    private fun unpackTable(table: String, firstLength: Int, tableKey: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = table.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 88
            1 -> 47
            2 -> 69
            3 -> 122
            4 -> 70
            5 -> 53
            else -> 18
          }
          chars[i] = (chars[i].code xor (tableKey xor mask)).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        if (position >= table.length) {
          return count
        }
        length = table[position].code
        position++
      }
    }

    // Decodes and caches one entry of the string table; even and odd characters use separate rolling keys.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Masking to 16 bits keeps the index non-negative; callers must pass an id and key that land
      // inside the 14 slots.
      val index = (id xor key xor 0x1d41) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Each key is one byte of seed xor key minus the substituted offset, wrapped into 0..255;
        // for example, a byte of 10 with an offset of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
            // character depends on every earlier one of the same parity; for example, key 16
            // rotates to 2, and a decoded 65 gives 2 xor 65 = 67.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Each next() call ends the previous lifetime, and all of them end when context.lifetime ends.
   */
  private val lifetimes = SequentialLifetimes(context.lifetime)
  private val session = context.session
  /**
   * These values are captured once at construction and reused for every log line and reconnection
   * report.
   */
  private val sessionName: String = context.session.z()
  private val clientId: ClientId = context.session.z()
  private val connectionType: String = context.connectionTarget.J()

  private fun Logger.log(message: String, e: Throwable? = null) {
    val key = 21386348376016L.toInt()
    // Writes at info level: the session name between two table strings, followed by the message
    // and the optional throwable.
    logger.info(decryptString(1706269260 - 59323, 1706269260 - 45329, key) + sessionName +
                decryptString(1706269260 - 59324, -1706269260 + 55022, key) + message, e)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    val key = 16218977349299L.toInt()
    val holder = com.intellij.platform.split.connection.E.E.z.f(transportLifetime)
    val connection = ConnectionFactory.createConnection(transportLifetime, connectionSettings, null)
    val endpoints = connection.z()
    // The connection's endpoints go to the holder before the holder is asked for the accepted
    // transport.
    holder.z(endpoints)
    logger.log(decryptString(1180809630 + 31314, 1180809630 + 49804, key))
    val acceptedTransport = holder.z(transportLifetime)
    logger.info(decryptString(1180809630 + 31315, -1180809630 - 40886, key) + sessionName +
                decryptString(1180809630 + 31320, -1180809630 - 19328, key) + acceptedTransport.getName())

    val handshakeStatus = com.intellij.platform.split.connection.E.z.A.z(
      clientId, ClientEnvironment.current().handshakeParameters(), acceptedTransport)
    // The b and null branches both throw ReconnectException, so session.E() below runs only after
    // the W branch; the null branch first calls Z() on the accepted transport's z().
    when (handshakeStatus) {
      is b -> { throw ReconnectException(session.getName() + decryptString(1180809630 + 31321, -1180809630 - 20698, key)) }
      is com.intellij.platform.split.connection.E.z.W -> {
        logger.info(session.z() + decryptString(1180809630 + 31318, 1180809630 + 46640, key) + clientId.value)
        logger.log(decryptString(1180809630 + 31324, 1180809630 + 30574, key) + acceptedTransport.getName())
        session.z(acceptedTransport)
        logger.log(decryptString(1180809630 + 31325, -1180809630 - 19522, key))
        // Suspends until the session's z() flow yields a value other than J.b, so connect does not
        // return, and its timing does not stop, before that happens.
        session.z().nextValue { it != J.b }
      }
      null -> {
        acceptedTransport.z().Z()
        throw ReconnectException(session.getName() + decryptString(1180809630 + 31319, 1180809630 + 49670, key))
      }
    }

    session.E()
  }

  private suspend fun monitorConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
    coroutineScope {
      // Values are handled one at a time, so a value emitted while connect is suspended is taken
      // only after connect returns; StateFlow conflation means only the latest such value is seen.
      connectionInfoFlow.collect { connectionInfo ->
        val currentLifetime = lifetimes.next()
        // GuestLinkClosed ends the fresh lifetime at once, leaving none open; other non-WebSocket
        // settings leave it open with nothing attached.
        when (connectionInfo) {
          is ConnectionSettings.WebSocket -> {
            // The timing covers the whole connect, handshake wait included; a throw skips the
            // report and leaves collect, ending this monitor.
            val reconnectionDuration = measureTime {
              connect(currentLifetime, connectionInfo)
            }
            reportReconnection(reconnectionDuration)
          }
          is ConnectionSettings.MidSession.GuestLinkClosed -> { currentLifetime.terminate() }
          else -> {}
        }
      }
    }
  }

  private suspend fun monitorPings(connectionInfoFlow: StateFlow<ConnectionSettings>, pingTracker: ProtocolPingTracker): Nothing {
    coroutineScope {
      // StateFlow does not re-emit an equal value, so pause or resume runs once per distinct
      // setting.
      connectionInfoFlow.collect { connectionInfo ->
        when (connectionInfo) {
          is ConnectionSettings.MidSession.GuestLinkClosed -> {
            pingTracker.pause()
          }
          else -> {
            pingTracker.resume()
          }
        }
      }
    }
  }

  private fun reportReconnection(reconnectionDuration: Duration) {
    // Ping values are read at report time, after connect has returned, and truncated to Int; the
    // duration is sent in whole milliseconds.
    val tracker: ProtocolPingTracker = context.pingTracker
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      context.connectionTarget.z(),
      true,
      connectionType,
      tracker.pingDirect.value.toInt(),
      tracker.pingUiThread.value.toInt(),
      reconnectionDuration.inWholeMilliseconds,
      com.intellij.platform.split.connection.z.s.z(context.connectionTarget),
      remDevLinkFlowType
    )
  }
}
