/*
 * Drives a thin client's connection to a host: each connection-settings value from a flow gets a
 * fresh lifetime, then the code registers preflight transport strategies, waits for a transport,
 * negotiates a handshake and hands the accepted transport to the connection model. A newer
 * settings value cancels the attempt in progress because collection uses collectLatest, and each
 * new lifetime comes from one SequentialLifetimes sequence. Log and error texts come from an
 * encoded string pool in the companion, which decodeString decodes on demand and caches by slot.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStatuses
import com.jetbrains.thinclient.session.ClientSupport
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeAccepted
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeRejected
import com.jetbrains.rd.platform.codeWithMe.connection.transport.registry.ConnectionRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.session.exceptions.SessionException

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest

/**
 * A Thin Client session.
 */
internal class ThinClientSession private constructor(val session: ClientConnection) {
  companion object {
    // Encoded string pool, decoded once when the class is loaded
    private val stringTable: Array<String?> = run {
      val table = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var length = blob.length
      var size = '\''.code
      var key = 123
      var pos = -1
      var lastBlob = false
      // Each pass starts by moving pos one step forward, which skips the length character read at
      // the end of the previous pass. It then decodes the next size characters, stores the result
      // in the next table slot, and reads the character right after the chunk as the next chunk's
      // length.
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + size).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every seven characters and is combined with the current key, so equal
          // characters at different positions decode differently.
          val mask = when (i % 7) { 0 -> 68; 1 -> 24; 2 -> 117; 3 -> 1; 4 -> 98; 5 -> 114; else -> 1 }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        pos += size
        if (pos < length) {
          size = blob[pos].code
          continue
        }
        // When the first blob runs out, decoding moves once to a second blob that uses its own key
        // and fixed chunk size; lastBlob ends the loop after that blob.
        if (lastBlob) break
        blob = ""
        length = blob.length
        size = 5
        pos = -1
        key = 90
        lastBlob = true
      }
      table
    }
    private val stringCache = arrayOfNulls<String>(14)

    private val LOG = logger<Companion>()

    // Decodes an entry of the string pool on first use and caches the result
    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant, so a caller's index and
      // key together must land inside the 14-entry table or the array access throws.
      val slot = (index xor key xor 0xffffdb3f.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The offset is picked through a 256-entry table indexed by the low byte of the entry's
        // first encoded character, so each entry controls its own starting offsets.
        val offset = when (chars[0].code and 0xff) {
          0 -> 152; 1 -> 47; 2 -> 114; 3 -> 158; 4 -> 41; 5 -> 237; 6 -> 8; 7 -> 1
          8 -> 20; 9 -> 82; 10 -> 29; 11 -> 76; 12 -> 241; 13 -> 61; 14 -> 127; 15 -> 68
          16 -> 201; 17 -> 30; 18 -> 9; 19 -> 235; 20 -> 181; 21 -> 188; 22 -> 6; 23 -> 147
          24 -> 191; 25 -> 121; 26 -> 99; 27 -> 31; 28 -> 46; 29 -> 14; 30 -> 87; 31 -> 109
          32 -> 197; 33 -> 18; 34 -> 124; 35 -> 140; 36 -> 223; 37 -> 59; 38 -> 249; 39 -> 187
          40 -> 88; 41 -> 79; 42 -> 92; 43 -> 252; 44 -> 239; 45 -> 175; 46 -> 60; 47 -> 133
          48 -> 142; 49 -> 139; 50 -> 132; 51 -> 164; 52 -> 163; 53 -> 182; 54 -> 38; 55 -> 83
          56 -> 178; 57 -> 7; 58 -> 185; 59 -> 202; 60 -> 28; 61 -> 176; 62 -> 120; 63 -> 141
          64 -> 218; 65 -> 224; 66 -> 234; 67 -> 150; 68 -> 26; 69 -> 101; 70 -> 35; 71 -> 117
          72 -> 179; 73 -> 57; 74 -> 189; 75 -> 195; 76 -> 225; 77 -> 102; 78 -> 122; 79 -> 153
          80 -> 174; 81 -> 113; 82 -> 12; 83 -> 210; 84 -> 85; 85 -> 39; 86 -> 48; 87 -> 166
          88 -> 198; 89 -> 168; 90 -> 186; 91 -> 33; 92 -> 130; 93 -> 125; 94 -> 211; 95 -> 23
          96 -> 64; 97 -> 246; 98 -> 45; 99 -> 254; 100 -> 193; 101 -> 129; 102 -> 209; 103 -> 44
          104 -> 169; 105 -> 161; 106 -> 221; 107 -> 98; 108 -> 196; 109 -> 91; 110 -> 238; 111 -> 137
          112 -> 100; 113 -> 37; 114 -> 89; 115 -> 75; 116 -> 244; 117 -> 4; 118 -> 204; 119 -> 136
          120 -> 13; 121 -> 212; 122 -> 112; 123 -> 251; 124 -> 70; 125 -> 208; 126 -> 73; 127 -> 172
          128 -> 143; 129 -> 66; 130 -> 215; 131 -> 159; 132 -> 34; 133 -> 162; 134 -> 167; 135 -> 184
          136 -> 156; 137 -> 90; 138 -> 22; 139 -> 165; 140 -> 95; 141 -> 0; 142 -> 69; 143 -> 51
          144 -> 173; 145 -> 74; 146 -> 248; 147 -> 243; 148 -> 118; 149 -> 5; 150 -> 155; 151 -> 78
          152 -> 229; 153 -> 119; 154 -> 24; 155 -> 126; 156 -> 245; 157 -> 65; 158 -> 214; 159 -> 171
          160 -> 3; 161 -> 145; 162 -> 104; 163 -> 103; 164 -> 226; 165 -> 227; 166 -> 192; 167 -> 232
          168 -> 183; 169 -> 111; 170 -> 52; 171 -> 160; 172 -> 222; 173 -> 93; 174 -> 177; 175 -> 72
          176 -> 135; 177 -> 25; 178 -> 154; 179 -> 49; 180 -> 80; 181 -> 86; 182 -> 247; 183 -> 213
          184 -> 11; 185 -> 250; 186 -> 253; 187 -> 105; 188 -> 149; 189 -> 242; 190 -> 216; 191 -> 15
          192 -> 151; 193 -> 96; 194 -> 63; 195 -> 228; 196 -> 36; 197 -> 27; 198 -> 97; 199 -> 81
          200 -> 84; 201 -> 203; 202 -> 55; 203 -> 230; 204 -> 17; 205 -> 54; 206 -> 116; 207 -> 134
          208 -> 170; 209 -> 58; 210 -> 16; 211 -> 32; 212 -> 56; 213 -> 220; 214 -> 10; 215 -> 157
          216 -> 19; 217 -> 110; 218 -> 67; 219 -> 77; 220 -> 71; 221 -> 115; 222 -> 42; 223 -> 219
          224 -> 190; 225 -> 194; 226 -> 131; 227 -> 43; 228 -> 236; 229 -> 180; 230 -> 128; 231 -> 217
          232 -> 123; 233 -> 50; 234 -> 148; 235 -> 207; 236 -> 107; 237 -> 200; 238 -> 144; 239 -> 138
          240 -> 94; 241 -> 40; 242 -> 205; 243 -> 53; 244 -> 2; 245 -> 146; 246 -> 62; 247 -> 106
          248 -> 206; 249 -> 233; 250 -> 21; 251 -> 255; 252 -> 231; 253 -> 240; 254 -> 108
          else -> 199
        }
        val mixed = salt xor key
        // Even and odd positions start from the low and second bytes of salt xor key, minus the
        // offset and wrapped into 0..255; for example, a low byte of 10 with offset 20 gives -10,
        // which becomes 246.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // The key rotates right by three bits within a byte and then mixes in the just-decoded
            // character, so each character depends on every earlier one at the same parity; a key
            // of 1 rotates to 32, and with a decoded code of 65 the next key is 97.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Results are cached by slot alone, so salt only matters on the first call for a slot;
        // later calls return the cached string whatever salt they pass.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  private val connectionLifetimes = SequentialLifetimes(session.lifetime)
  private val transportModel = session.clientConnectionModel
  private val hostName = session.clientConnectionModel.hostName
  private val clientId = session.clientConnectionModel.clientId
  private val projectPath = session.clientConnectionInfo.presentableProjectPath

  // Always writes to the session logger, prefixed with the host name
  private fun Logger.logMessage(message: String, cause: Throwable? = null) {
    // The line is a decoded prefix, then the host name, then a decoded separator, then the
    // message, and the cause is passed through unchanged.
    LOG.info(decodeString(-700962360 - 22247, 700962360 + (-24357).toChar().code, 3243401284062L.toInt()) + hostName
             + decodeString(-700962360 - 22248, -700962360 - 12056, 3243401284062L.toInt()) + message, cause)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ClientSession2) {
    // One Int key, taken from the low 32 bits of the Long, is shared by every decode in this
    // method.
    val stringKey = 80722649054817L.toInt()
    val connectionRegistry = ConnectionRegistry(transportLifetime)
    // Preflight runs under the transport lifetime, so its strategies and the registry belong to
    // this connection attempt only.
    val preflight = ConnectionStrategy.preflight(transportLifetime, connectionSettings, ClientConfig)
    val available = preflight.strategies
    connectionRegistry.register(available)
    LOG.logMessage(decodeString(1261286610 - 3958, -1261286610 - -11293, stringKey))

    // Suspends until the registry yields a transport, which is then named in the log and used for
    // the handshake.
    val initialized = connectionRegistry.awaitTransport(transportLifetime)
    LOG.info(decodeString(1261286610 - 3957, -1261286610 - 1939, stringKey) + hostName
             + decodeString(1261286610 - 3960, 1261286610 - 3792, stringKey) + initialized.name + "")
    // The handshake result has three outcomes below: rejected, accepted, or null.
    val result = ClientSupport.negotiate(clientId, ThinClientEnvironment.current().clientDescriptor, initialized)

    when (result) {
      is HandshakeRejected -> {
        // A rejection throws straight away, so onConnectionReady is not reached; the message
        // starts with the model's name.
        throw SessionException(transportModel.name + decodeString(1261286610 - 3959, 1261286610 + 11527, stringKey))
      }
      is HandshakeAccepted -> {
        LOG.info(transportModel.hostName + decodeString(1261286610 - 3962, -1261286610 - 6276, stringKey) + clientId.value)
        LOG.logMessage(decodeString(1261286610 - 3964, 1261286610 - 9313, stringKey) + initialized.name + "")

        // dispatch the transport to be used
        transportModel.dispatch(initialized)
        // After dispatch the method waits for the connection state to change, so onConnectionReady
        // does not run while the state is still Pending.
        LOG.logMessage(decodeString(1261286610 - 3963, 1261286610 + 13061, stringKey))

        // wait until the connection leaves its pending state
        transportModel.connectionState.nextValue { it != ConnectionStatuses.Pending }
      }
      null -> {
        // With no handshake result, the transport's connection is closed before the exception
        // leaves this attempt.
        initialized.connection.close()
        throw SessionException(transportModel.name + decodeString(1261286610 - 3961, 1261286610 - 7617, stringKey))
      }
    }
    // Only the accepted branch gets here, because the other two branches throw.
    transportModel.onConnectionReady()
  }

  /**
   * processes each configuration change as a sequence
   */
  private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ClientSession2>): Nothing = coroutineScope {
    connectionInfoFlow
      .buffer()
      .collectLatest {
        // collectLatest cancels a running connect when a newer settings value arrives, and next()
        // supplies the lifetime for the new attempt.
        connect(connectionLifetimes.next(), it)
      }
    // Keeps the function suspended until its coroutine is cancelled, which matches the Nothing
    // return type.
    awaitCancellation()
  }

  private suspend fun applyConnectionSettings(currentConnectionSettings: ClientSession2) = coroutineScope {}
}
