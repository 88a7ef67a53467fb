/*
 * Runs one client's connection to a session and keeps it up as the connection settings change.
 * awaitConnectionInfo feeds each settings value from a StateFlow into connect, giving each attempt
 * a fresh lifetime from reconnectLifetimes. connect opens the transport, waits for a handle and
 * asks ConnectionStatus whether the client may join; a ready answer attaches the handle and
 * suspends until the client state leaves CONNECTED, and other answers throw ConnectionException.
 * Log text comes from the companion's masked string table, which is unmasked on first use and
 * cached by index. reportReconnection sends the current ping values and the reconnection duration
 * to the usage statistics.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.jetbrains.rd.platform.codeWithMe.client.ClientStates
import com.jetbrains.rd.platform.codeWithMe.client.status.ConnectionStatus
import com.jetbrains.rd.platform.codeWithMe.client.status.ConnectionStatusReady
import com.jetbrains.rd.platform.codeWithMe.client.status.ConnectionStatusUnavailable
import com.jetbrains.thinclient.connection.TransportHolder
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration

/**
 * Opens a new connection based on the initial settings and then listens for any changes down the line.
 */
class ConnectionLifecycle private constructor (val session: ClientConnection) {

  /**
   * Each next() call ends the lifetime it handed out before and returns a new one nested in the
   * session lifetime, so only the latest connect attempt keeps its transport alive.
   */
  private val reconnectLifetimes = SequentialLifetimes(session.lifetime)
  /**
   * Holds the client object itself; connect uses it for the join state, attaching the handle and
   * the finishing callback.
   */
  private val clientLifetimes = session.client
  /**
   * Read once at construction and used as the prefix in every logMessage line.
   */
  private val clientName: String = session.client.displayName
  private val clientId: ClientId = session.client.clientId
  /**
   * Passed only to the reconnection statistics in reportReconnection.
   */
  private val sessionKey: String = session.details.key

  companion object {
    // Masked message table, unpacked once when the class is loaded
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(14).also { table ->
      val count = unpackStrings("", '\''.code, 42, table, 0)
      // Starts at the slot count returned by the first call, so both batches fill one table with
      // no gap.
      unpackStrings("", 5, 26, table, count)
    }
    /**
     * Runs parallel to encodedStrings with the same 14 slots; a slot stays null until decodeString
     * first unmasks that index.
     */
    private val decodedStrings = arrayOfNulls<String>(14)
    private val logger = thisLogger()

    /**
     * Splits a blob of length-prefixed segments, unmasks each segment with [key]
     * and stores the results in [target] starting at [start]. Returns the next free slot.
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The blob is a run of segments, each after the first preceded by one character that holds
      // its length; the first length comes from firstLength.
      var count = start
      // Starts at -1 because the loop increments before reading, so the first segment begins at 0
      // and later ones begin just past their length character; with firstLength 3 the first
      // segment is 0..2 and blob[3] holds the next length.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // The mask repeats every seven characters, so the same key gives different masks along a
          // segment.
          val mask = when (index % 7) {
            0 -> 82
            1 -> 41
            2 -> 49
            3 -> 66
            4 -> 24
            5 -> 78
            else -> 43
          }
          // XOR with key xor mask is its own inverse, so masking and unmasking use the same step.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        // Stops once the cursor reaches or passes the blob end, and returns the next free slot so
        // a later call can continue the table.
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
      }
    }

    /** Unmasks the table entry selected by [selector] and [seed], caching the result. */
    private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land within the 14 table slots or the
      // array access throws.
      val index = (selector xor seed xor 0xffff85be.toInt()) and 0xffff
      // Unmasking runs once per index; later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset comes from a fixed 256-case table keyed by the low byte of the entry's first
        // character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 85; 1 -> 190; 2 -> 73; 3 -> 21; 4 -> 55; 5 -> 144; 6 -> 44; 7 -> 220
          8 -> 9; 9 -> 123; 10 -> 191; 11 -> 89; 12 -> 17; 13 -> 243; 14 -> 209; 15 -> 4
          16 -> 72; 17 -> 176; 18 -> 101; 19 -> 25; 20 -> 59; 21 -> 119; 22 -> 193; 23 -> 11
          24 -> 52; 25 -> 199; 26 -> 53; 27 -> 129; 28 -> 91; 29 -> 181; 30 -> 236; 31 -> 105
          32 -> 70; 33 -> 223; 34 -> 177; 35 -> 5; 36 -> 76; 37 -> 219; 38 -> 106; 39 -> 143
          40 -> 166; 41 -> 80; 42 -> 164; 43 -> 95; 44 -> 126; 45 -> 122; 46 -> 110; 47 -> 235
          48 -> 115; 49 -> 68; 50 -> 47; 51 -> 245; 52 -> 208; 53 -> 1; 54 -> 171; 55 -> 27
          56 -> 196; 57 -> 98; 58 -> 128; 59 -> 217; 60 -> 215; 61 -> 71; 62 -> 214; 63 -> 163
          64 -> 153; 65 -> 213; 66 -> 90; 67 -> 138; 68 -> 88; 69 -> 247; 70 -> 6; 71 -> 112
          72 -> 58; 73 -> 174; 74 -> 69; 75 -> 251; 76 -> 109; 77 -> 65; 78 -> 239; 79 -> 232
          80 -> 45; 81 -> 104; 82 -> 34; 83 -> 173; 84 -> 179; 85 -> 61; 86 -> 225; 87 -> 7
          88 -> 228; 89 -> 156; 90 -> 38; 91 -> 160; 92 -> 96; 93 -> 159; 94 -> 149; 95 -> 136
          96 -> 46; 97 -> 169; 98 -> 8; 99 -> 31; 100 -> 15; 101 -> 184; 102 -> 125; 103 -> 79
          104 -> 234; 105 -> 93; 106 -> 56; 107 -> 124; 108 -> 167; 109 -> 162; 110 -> 114; 111 -> 42
          112 -> 60; 113 -> 14; 114 -> 75; 115 -> 227; 116 -> 32; 117 -> 2; 118 -> 170; 119 -> 3
          120 -> 155; 121 -> 205; 122 -> 10; 123 -> 16; 124 -> 13; 125 -> 133; 126 -> 50; 127 -> 187
          128 -> 250; 129 -> 48; 130 -> 94; 131 -> 185; 132 -> 207; 133 -> 107; 134 -> 33; 135 -> 113
          136 -> 147; 137 -> 26; 138 -> 248; 139 -> 158; 140 -> 151; 141 -> 134; 142 -> 83; 143 -> 221
          144 -> 240; 145 -> 180; 146 -> 157; 147 -> 231; 148 -> 77; 149 -> 202; 150 -> 175; 151 -> 92
          152 -> 49; 153 -> 62; 154 -> 148; 155 -> 121; 156 -> 254; 157 -> 20; 158 -> 229; 159 -> 145
          160 -> 24; 161 -> 29; 162 -> 108; 163 -> 246; 164 -> 224; 165 -> 237; 166 -> 51; 167 -> 140
          168 -> 168; 169 -> 97; 170 -> 116; 171 -> 150; 172 -> 43; 173 -> 63; 174 -> 36; 175 -> 204
          176 -> 154; 177 -> 183; 178 -> 82; 179 -> 57; 180 -> 201; 181 -> 218; 182 -> 78; 183 -> 252
          184 -> 22; 185 -> 84; 186 -> 200; 187 -> 233; 188 -> 172; 189 -> 132; 190 -> 131; 191 -> 238
          192 -> 178; 193 -> 242; 194 -> 255; 195 -> 192; 196 -> 198; 197 -> 120; 198 -> 117; 199 -> 54
          200 -> 253; 201 -> 139; 202 -> 67; 203 -> 203; 204 -> 103; 205 -> 127; 206 -> 216; 207 -> 130
          208 -> 81; 209 -> 195; 210 -> 28; 211 -> 241; 212 -> 40; 213 -> 0; 214 -> 118; 215 -> 249
          216 -> 87; 217 -> 230; 218 -> 135; 219 -> 161; 220 -> 206; 221 -> 165; 222 -> 102; 223 -> 18
          224 -> 30; 225 -> 86; 226 -> 194; 227 -> 23; 228 -> 141; 229 -> 244; 230 -> 211; 231 -> 99
          232 -> 64; 233 -> 152; 234 -> 188; 235 -> 35; 236 -> 226; 237 -> 142; 238 -> 222; 239 -> 186
          240 -> 189; 241 -> 39; 242 -> 100; 243 -> 111; 244 -> 66; 245 -> 197; 246 -> 146; 247 -> 210
          248 -> 74; 249 -> 12; 250 -> 137; 251 -> 212; 252 -> 182; 253 -> 37; 254 -> 41; else -> 19
        }
        val mixed = keyBits xor seed
        // Subtracting the offset can go negative, so it wraps into 0..255; a low byte of 10 with
        // offset 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of keyBits xor seed, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys fed by the unmasked characters
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within a byte before mixing in the unmasked character, so
            // key 1 becomes 32; every character depends on all earlier ones of the same parity,
            // and decoding has to run in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  // Always writes to the class logger; the receiver only marks the call site
  private fun Logger.logMessage(message: String, throwable: Throwable? = null) {
    // Only the low 32 bits reach decodeString, through toInt.
    val seed = 79747726660974L
    // The line is built as a decoded prefix, the client name, a decoded separator and the message;
    // throwable goes through to the logger unchanged.
    logger.info(decodeString(1226159850 - (-6630).toChar().code, -1226159850 - -(-7606).toChar().code, seed.toInt()) +
                clientName +
                decodeString(1226159850 - (-6631).toChar().code, 1226028780 + (-424).toChar().code, seed.toInt()) +
                message, throwable)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    val seed = 21078821502567L
    // The holder is bound to this attempt's lifetime, so the next reconnectLifetimes.next() call
    // ends it.
    val transport = TransportHolder(transportLifetime)

    val clientProtocol = ConnectionOpener
      .connect(transportLifetime, connectionSettings, null)
      .protocols()
    // Protocols are attached before awaitHandle, which waits for a handle on this transport.
    transport.attach(clientProtocol)

    logger.logMessage(decodeString(878037930 - 20431, 878037930 - (-19375).toChar().code, seed.toInt()))
    // Suspends until a handle is available while transportLifetime is alive.
    val handle = transport.awaitHandle(transportLifetime)
    logger.info(decodeString(878037930 - 20432, 878037930 - 21583, seed.toInt()) + clientName +
                decodeString(878037930 - 20429, -878037930 - -(-26670).toChar().code, seed.toInt()) + handle.name)

    // A null result counts as a third outcome, apart from Unavailable and Ready.
    when (val result = ConnectionStatus.request(clientId, ClientHandle.current().model(), handle)) {
      is ConnectionStatusUnavailable -> {
        // The exception leaves connect and ends the settings collection in awaitConnectionInfo.
        throw ConnectionException(clientLifetimes.name +
                                  decodeString(878037930 - 20430, -878037930 - -25668, seed.toInt()))
      }
      is ConnectionStatusReady -> {
        logger.info(clientLifetimes.displayName +
                    decodeString(878037930 - 20427, 878037930 - (-23924).toChar().code, seed.toInt()) +
                    clientId.value)
        logger.logMessage(decodeString(878037930 - 20441, -878037930 - -(-24643).toChar().code, seed.toInt()) + handle.name)
        // The handle is attached only after the Ready result has been logged.
        clientLifetimes.attachHandle(handle)

        logger.logMessage(decodeString(878037930 - 20442, 878037930 - 30680, seed.toInt()))

        // Keeps connect suspended while the client stays connected; it returns only when the state
        // reports a value other than CONNECTED.
        clientLifetimes.state.nextValue { it != ClientStates.CONNECTED }
      }
      null -> {
        // Closes the handle's connection before throwing, since no client took ownership of it.
        handle.connection().close()
        throw ConnectionException(clientLifetimes.name +
                                  decodeString(878037930 - 20428, 878037930 - (-18708).toChar().code, seed.toInt()))
      }
    }

    // Reached only from the Ready branch, because the other two branches throw.
    clientLifetimes.onConnectionFinished()
  }

  /**
   * Returns Nothing because StateFlow collection never completes; it ends only by cancellation or
   * by an exception from connect.
   */
  private suspend fun awaitConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing = coroutineScope {
    // Collection is sequential, so a new settings value is handled only after the current connect
    // returns, and StateFlow keeps only the latest value in between.
    connectionInfoFlow.collect { info ->
      connect(reconnectLifetimes.next(), info)
    }
  }

  private suspend fun monitorPings(connectionInfoFlow: StateFlow<ConnectionSettings>, pingTracker: ProtocolPingTracker) = coroutineScope {
    // collectLatest cancels the block for the previous value, so one line with the current ping
    // values is logged per settings value.
    connectionInfoFlow.collectLatest {
      logger.logMessage("${pingTracker.pingDirect.value} ${pingTracker.pingUiThread.value}")
    }
  }

  private fun reportReconnection(reconnectionDuration: Duration) {
    val pingTracker = session.pingTracker
    // Ping values are truncated to Int and the duration goes in whole milliseconds.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      session.details.kind,
      true,
      sessionKey,
      pingTracker.pingDirect.value.toInt(),
      pingTracker.pingUiThread.value.toInt(),
      reconnectionDuration.inWholeMilliseconds)
  }

}
