/*
 * Drives one client connection: each ConnectionInfo emitted by a state flow starts a new transport
 * lifetime and a connect attempt, and a newer value cancels the attempt still in flight. connect
 * builds a link, asks the connection factory for a link state, hands the link to the connector and
 * suspends until the wire state moves off D. Wire-state callbacks in onWireStateChanged either do
 * nothing, throw, or queue a reconnect event, and the Q and V states also record a failure metric.
 * Log and exception texts are built from an encoded string table in the companion, which is
 * decoded lazily and cached per index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.s.B
import com.intellij.platform.split.connection.s.C.C.Y
import com.intellij.platform.split.connection.s.D
import com.intellij.platform.split.connection.s.E
import com.intellij.platform.split.connection.s.Q
import com.intellij.platform.split.connection.s.V
import com.intellij.platform.split.connection.s.r
import com.intellij.platform.split.connection.s.s.j
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.ConnectionException
import com.jetbrains.thinclient.connection.errors.WireStateException
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlin.time.Duration

internal class ConnectionController(val session: ClientConnection) {
  /**
   * Each attempt takes connectionLifetimes.next(), which terminates the previous attempt's
   * lifetime before starting a new child of the session lifetime, so a superseded transport is
   * torn down before its replacement starts.
   */
  private val connectionLifetimes = SequentialLifetimes(session.lifetime)

  private val connector = session.connector

  private val remoteName: String = session.connector.s()

  private val clientId: ClientId = session.connector.s()

  private val productName = session.hostInfo.J()

  /**
   * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends; several reconnect requests
   * that arrive before anyone consumes them collapse into one pending event, and a later
   * subscriber still receives the latest.
   */
  private val reconnectEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /**
   * Wraps the remote name between two decoded fragments in front of the message and writes it
   * through the companion logger, so every line names the remote.
   */
  private fun Logger.logInfo(message: String, throwable: Throwable? = null) {
    logger.info(decrypt(1440150556, -1440153268, 1440147547) + remoteName + decrypt(1440150559, -1440127186, 1440147547) + message, throwable)
  }

  /**
   * The connection step must be registered on the builder before the link is built from the same
   * transport lifetime, so ending that lifetime also ends the link attempt.
   */
  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
    val linkBuilder = Y(transportLifetime)
    val connectionStep = ReconnectLoop.createConnectionStep(transportLifetime, connectionSettings, null)
    linkBuilder.s(connectionStep.s())

    logger.logInfo(decrypt(-1111773360, 1111785350, -1111772395))
    val link = linkBuilder.s(transportLifetime)

    logger.info(decrypt(-1111773353, -1111767742, -1111772395) + remoteName + decrypt(-1111773354, -1111760037, -1111772395) + link.getName())
    // Of the three possible outcomes, only the Y branch returns normally; the d and null branches
    // both end the attempt with a ConnectionException.
    val linkState = j.s(clientId, ConnectionFactory.getInstance().s(), link)
    when (linkState) {
      is com.intellij.platform.split.connection.s.s.d -> {
        throw ConnectionException(connector.getName() + decrypt(-1111773355, -1111765197, -1111772395))
      }
      is com.intellij.platform.split.connection.s.s.Y -> {
        logger.info(connector.s() + decrypt(-1111773356, -1111761728, -1111772395) + clientId.value)
        logger.logInfo(decrypt(-1111773350, -1111772841, -1111772395) + link.getName())
        connector.s(link)

        logger.logInfo(decrypt(-1111773351, 1111769632, -1111772395))
        // suspend until the wire state changes away from D
        connector.s().nextValue { it != D }
      }
      null -> {
        // On the null outcome this call runs on the already built link before the exception is
        // thrown.
        link.s().x()
        throw ConnectionException(connector.getName() + decrypt(-1111773349, 1111757061, -1111772395))
      }
    }
    // This is reached only after the Y branch, once the wire state is no longer D.
    connector.Y()
  }

  /**
   * The return type is Nothing because collecting a StateFlow never completes on its own, so this
   * ends only through cancellation or an exception thrown by connect.
   */
  suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing =
    withContext(Dispatchers.IO) {
      observeFlow(connectionInfoFlow)
      awaitCancellation()
    }

  /**
   * Exceptions thrown here, such as WireStateException for E, go straight to the caller. The r, Q
   * and V states each queue a single reconnect event.
   */
  fun onWireStateChanged(wireState: B) {
    logger.info(decrypt(455642505, -455657322, 455643585) + wireState)
    when (wireState) {
      D -> {
        //do nothing
      }
      is E -> {
        throw WireStateException(wireState.s())
      }
      r -> {
        //Queue reconnection
        reconnectEvents.tryEmit(Unit)
      }
      is Q, V -> {
        logger.logInfo(decrypt(455642504, 455664107, 455643585) + wireState + decrypt(455642519, 455666668, 455643585))
        // Both ping values are truncated to Int before they are reported.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
          productName,
          session.pingTracker.getPingDirect().getValue().toInt(),
          session.pingTracker.getPingUiThread().getValue().toInt(),
        )
        reconnectEvents.tryEmit(Unit)
      }
    }
  }

  /**
   * coroutineScope waits for the collector. For example, if settings A arrive and then B while A
   * is still waiting for the wire state, A's coroutine is cancelled, next() ends A's lifetime, and
   * connect runs for B.
   */
  private suspend fun observeFlow(connectionInfoFlow: StateFlow<ConnectionInfo>) {
    coroutineScope {
      connectionInfoFlow.collectLatest { connectionSettings ->
        connect(connectionLifetimes.next(), connectionSettings)
      }
    }
  }

  /**
   * The duration is reported in whole milliseconds, so 1.5 seconds becomes 1500.
   */
  private fun reportReconnectionSucceeded(reconnectionDuration: Duration) {
    val pingTracker = session.pingTracker
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      session.hostInfo.s(),
      true,
      productName,
      pingTracker.getPingDirect().getValue().toInt(),
      pingTracker.getPingUiThread().getValue().toInt(),
      reconnectionDuration.inWholeMilliseconds,
      com.intellij.platform.split.connection.Y.c.s(session.hostInfo),
      getRemDevLinkFlowType(),
    )
  }

  companion object {
    /**
     * Holds 19 encoded entries; decryptedStrings is a parallel cache whose slot stays null until
     * decrypt first decodes that index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>
    private val logger: Logger

    // builds the encoded string table from its two packed chunks
    init {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 10
      // Starting at -1 works because the loop increments before each read, so the first chunk
      // starts at 0. After a chunk, offset points at the next length character, and the next
      // increment steps past it.
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with 106 XOR a mask that repeats every 7 positions within the
          // chunk.
          val mask = when (i % 7) { 0 -> 76; 1 -> 15; 2 -> 29; 3 -> 5; 4 -> 19; 5 -> 89; else -> 38 }
          chars[i] = (chars[i].code xor (106 xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // A length character follows each chunk, so with a first chunk of 10 at 0..9, the
        // character at 10 gives the next length and that chunk is read from 11.
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // After the first run is used up, the second run is read with an initial chunk length of
        // 5, and the loop stops when that run ends too.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        offset = -1
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(19)
      // The logger is created after both tables are assigned, in the same initializer.
      logger = Logger.getInstance(Companion::class.java)
    }

    // decodes one entry of the string table and caches the result
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of id XOR salt XOR 0x1c46 are kept, and for a valid call they must
      // give 0..18, or the array access throws.
      val index = (id xor salt xor 0x1c46) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift from a fixed 256-entry
        // table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 206; 1 -> 124; 2 -> 73; 3 -> 34; 4 -> 3; 5 -> 132; 6 -> 185; 7 -> 101
          8 -> 8; 9 -> 129; 10 -> 229; 11 -> 106; 12 -> 90; 13 -> 170; 14 -> 15; 15 -> 10
          16 -> 29; 17 -> 19; 18 -> 140; 19 -> 41; 20 -> 189; 21 -> 209; 22 -> 107; 23 -> 148
          24 -> 240; 25 -> 116; 26 -> 122; 27 -> 76; 28 -> 86; 29 -> 187; 30 -> 234; 31 -> 155
          32 -> 7; 33 -> 250; 34 -> 192; 35 -> 159; 36 -> 197; 37 -> 33; 38 -> 32; 39 -> 193
          40 -> 12; 41 -> 62; 42 -> 57; 43 -> 134; 44 -> 253; 45 -> 202; 46 -> 23; 47 -> 165
          48 -> 97; 49 -> 48; 50 -> 35; 51 -> 95; 52 -> 191; 53 -> 190; 54 -> 167; 55 -> 149
          56 -> 188; 57 -> 210; 58 -> 146; 59 -> 88; 60 -> 21; 61 -> 217; 62 -> 52; 63 -> 114
          64 -> 211; 65 -> 74; 66 -> 151; 67 -> 55; 68 -> 67; 69 -> 154; 70 -> 99; 71 -> 180
          72 -> 113; 73 -> 98; 74 -> 207; 75 -> 131; 76 -> 69; 77 -> 123; 78 -> 96; 79 -> 171
          80 -> 85; 81 -> 79; 82 -> 137; 83 -> 117; 84 -> 25; 85 -> 2; 86 -> 0; 87 -> 147
          88 -> 238; 89 -> 196; 90 -> 181; 91 -> 18; 92 -> 248; 93 -> 216; 94 -> 166; 95 -> 65
          96 -> 72; 97 -> 201; 98 -> 24; 99 -> 205; 100 -> 64; 101 -> 183; 102 -> 46; 103 -> 16
          104 -> 139; 105 -> 247; 106 -> 136; 107 -> 212; 108 -> 225; 109 -> 213; 110 -> 109; 111 -> 17
          112 -> 143; 113 -> 160; 114 -> 138; 115 -> 94; 116 -> 204; 117 -> 142; 118 -> 103; 119 -> 112
          120 -> 173; 121 -> 251; 122 -> 218; 123 -> 20; 124 -> 128; 125 -> 5; 126 -> 13; 127 -> 68
          128 -> 221; 129 -> 172; 130 -> 130; 131 -> 162; 132 -> 161; 133 -> 53; 134 -> 28; 135 -> 31
          136 -> 135; 137 -> 58; 138 -> 153; 139 -> 219; 140 -> 195; 141 -> 228; 142 -> 198; 143 -> 214
          144 -> 37; 145 -> 150; 146 -> 78; 147 -> 87; 148 -> 145; 149 -> 81; 150 -> 144; 151 -> 14
          152 -> 83; 153 -> 11; 154 -> 39; 155 -> 49; 156 -> 82; 157 -> 215; 158 -> 71; 159 -> 184
          160 -> 243; 161 -> 66; 162 -> 105; 163 -> 26; 164 -> 108; 165 -> 157; 166 -> 56; 167 -> 40
          168 -> 163; 169 -> 231; 170 -> 239; 171 -> 226; 172 -> 61; 173 -> 203; 174 -> 232; 175 -> 175
          176 -> 241; 177 -> 100; 178 -> 1; 179 -> 237; 180 -> 75; 181 -> 93; 182 -> 233; 183 -> 182
          184 -> 44; 185 -> 223; 186 -> 255; 187 -> 60; 188 -> 224; 189 -> 110; 190 -> 208; 191 -> 245
          192 -> 176; 193 -> 125; 194 -> 43; 195 -> 242; 196 -> 111; 197 -> 141; 198 -> 222; 199 -> 177
          200 -> 6; 201 -> 70; 202 -> 127; 203 -> 38; 204 -> 115; 205 -> 77; 206 -> 252; 207 -> 236
          208 -> 104; 209 -> 59; 210 -> 92; 211 -> 246; 212 -> 120; 213 -> 119; 214 -> 45; 215 -> 179
          216 -> 156; 217 -> 186; 218 -> 178; 219 -> 199; 220 -> 91; 221 -> 174; 222 -> 84; 223 -> 168
          224 -> 126; 225 -> 194; 226 -> 249; 227 -> 118; 228 -> 50; 229 -> 220; 230 -> 230; 231 -> 133
          232 -> 36; 233 -> 80; 234 -> 22; 235 -> 27; 236 -> 51; 237 -> 164; 238 -> 244; 239 -> 54
          240 -> 200; 241 -> 9; 242 -> 102; 243 -> 89; 244 -> 30; 245 -> 158; 246 -> 4; 247 -> 121
          248 -> 254; 249 -> 47; 250 -> 169; 251 -> 152; 252 -> 227; 253 -> 42; 254 -> 235
          else -> 63
        }
        val mixed = seed xor salt
        // Both keys come from seed XOR salt, one from its low byte and one from its second byte,
        // minus the shift and wrapped into 0..255. For example, a low byte of 10 with a shift of
        // 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each have their own rolling key. After each character, the key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
        // depends on all earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same index return it without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
