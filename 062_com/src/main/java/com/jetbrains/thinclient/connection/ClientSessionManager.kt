/*
 * Connects a client to a session host and keeps that connection following the latest connection
 * settings. observeConnectionInfo collects a flow of settings, and applySettings starts
 * runConnection under a fresh lifetime for each value. runConnection finds endpoints, opens a
 * wire, sends a handshake and, if the server accepts, registers the wire and hands it to the
 * session state. Each new lifetime from the shared SequentialLifetimes ends the previous one, so
 * only the newest attempt stays alive. All log and error text comes from the companion's string
 * table: init unpacks it once, and decryptString decodes each slot on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.session.protocol.handshake.HandshakeMessages
import com.jetbrains.rd.platform.codeWithMe.session.protocol.handshake.HandshakeResponse
import com.jetbrains.rd.platform.codeWithMe.session.transport.wire.WireConnector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ThinClientConnectionException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class ClientSessionManager private constructor(private val host: ProtocolConnectionData) {
  /**
   * Each next() call returns a child of the host lifetime and terminates the one handed out before
   * it, which ties a connection's resources to the settings that produced it.
   */
  private val connectionLifetimes = SequentialLifetimes(host.lifetime())
  private val sessionState = host.session()
  /**
   * These three values are read once at construction, so they stay fixed for the life of this
   * manager.
   */
  private val sessionName: String = host.session().sessionName()
  private val clientId: ClientId = host.session().clientId()
  private val serverName: String = host.serverInfo().name()

  /**
   * Steps run in a fixed order: locate the endpoints, connect, send the handshake, then read the
   * reply. Every failure path ends in a ThinClientConnectionException.
   */
  private suspend fun runConnection(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
    // Every decryptString call in this method passes this salt, and each id/seed pair yields its
    // slot and keys only in combination with it.
    val salt = -1573928977
    val connector = WireConnector(transportLifetime)

    val lookupResult = SessionLocator.locate(transportLifetime, connectionSettings, DefaultConnectionHandler)
    // The located entries must be added before connect, because they are what the connector
    // connects to.
    connector.addEntries(lookupResult.entries())

    logMessage(LOG, decryptString(1573936645, 1573935697, salt))

    val wire = connector.connect(transportLifetime)

    LOG.info(decryptString(1573936644, -1573932876, salt) + sessionName +
             decryptString(1573936643, 1573914282, salt) + wire.name)
    // The handshake goes out before anything is read, because the server's first message is
    // expected to be its answer.
    wire.protocol().send(HandshakeMessages.create(true))

    val fromServer = wire.protocol()
    val protocolState = fromServer.receive()

    //We expect the first message from the server
    if (protocolState is HandshakeResponse) {
      // Registration happens before setWire, so the wire is already in the registry when the
      // session state sees it.
      val e = ClientConnectionServices.getInstance().wireRegistry()
      if(protocolState.isAccepted()) {
        e.register(clientId, wire)
        logMessage(LOG, decryptString(1573936653, -1573929439, salt) + wire.name)
        sessionState.setWire(wire)

        logMessage(LOG, decryptString(1573936652, 1573944362, salt))

        // Suspends until the session state reports a value other than INITIALIZING.
        val clientVisibleSessionState = sessionState.state()
          .nextValue { it != ThinClientSessionState.INITIALIZING }

        sessionState.state()
      }
      else {
        // A rejected handshake throws with the session name. The exception leaves applySettings
        // and ends the collectLatest in observeConnectionInfo.
        throw ThinClientConnectionException(decryptString(1573936655, 1573917941, salt) + sessionName +
                                            decryptString(1573936654, -1573939681, salt))

      }
    }
    else {
      // If the first message is not a HandshakeResponse, it is logged as an error and the protocol
      // is closed before throwing.
      LOG.error(decryptString(1573936642, -1573940820, salt) + protocolState)
      wire.protocol().close()
      throw ThinClientConnectionException(decryptString(1573936641, -1573935162, salt) + sessionName +
                                          decryptString(1573936640, -1573931794, salt))
    }
  }

  /**
   * filterNotNull skips null settings, and distinctUntilChanged skips a value equal to the
   * previous one. collectLatest cancels a running applySettings as soon as newer settings arrive,
   * so a stale connection attempt is abandoned.
   */
  private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo?>): Nothing = coroutineScope {
    connectionInfoFlow.filterNotNull().distinctUntilChanged().collectLatest { currentConnectionSettings ->
      applySettings(currentConnectionSettings)
    }

    awaitCancellation()
  }

  /**
   * The coroutineScope makes this call wait for the work inside it, and cancelling it from
   * collectLatest cancels runConnection as well.
   */
  private suspend fun applySettings(currentConnectionSettings: ConnectionInfo) = coroutineScope {
    // Taking the next lifetime ends the previous connection's lifetime before the new attempt
    // starts.
    val transportLifetime = connectionLifetimes.next()
    runConnection(transportLifetime, currentConnectionSettings)
  }

  /**
   * Writes at info level: a decoded prefix, the session name, a decoded separator and then the
   * message, with the optional throwable attached.
   */
  private fun logMessage(logger: Logger, message: String, t: Throwable? = null) {
    // This salt is separate from runConnection's salt and is paired with this method's two id/seed
    // pairs.
    val salt = 1224797273
    LOG.info(decryptString(-1224798799, 1224777434, salt) + sessionName +
             decryptString(-1224798800, -1224798309, salt) + message, t)
  }

  companion object {
    /**
     * Holds 15 slots of packed text; decryptedStrings is a same-sized cache that is filled one
     * slot at a time on demand.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Splits each segment into chunks. The first chunk length is fixed per segment, and each later
     * length is read from the character right after the previous chunk.
     */
    init {
      // Unpacks the obfuscated string constants from two length-prefixed segments
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 39
      var position = -1
      var mask = 34
      var secondSegment = false
      // Every pass decodes one chunk into the next slot. The loop ends only after the second
      // segment has no characters left.
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The XOR key for a character is mask xor a shift that cycles by j mod 7; for example, j
          // = 8 gives shift 49, and with mask 34 the character is XORed with 19.
          val shift = when (j % 7) {
            0 -> 26
            1 -> 49
            2 -> 102
            3 -> 9
            4 -> 91
            5 -> 23
            else -> 63
          }
          chars[j] = (chars[j].code xor (mask xor shift)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // If characters remain, the one at position is the length of the next chunk, and the
        // continue skips that length character.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (secondSegment) break
        // Moves to the second segment, which has its own starting chunk length and mask; count
        // keeps growing across both segments.
        secondSegment = true
        packed = ""
        packedLength = packed.length
        chunkLength = 47
        position = -1
        mask = 58
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    private val LOG: Logger = Logger.getInstance(Companion::class.java)

    // Decodes an obfuscated string constant on first use and caches it
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The resulting slot must fall inside the 15-slot arrays.
      val slot = (id xor salt xor 0xffffe1e8.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // Only the low byte of the first character is used, so the else branch is reached for 255
        // alone.
        val offset = when (chars[0].code and 0xff) {
          0 -> 189
          1 -> 159
          2 -> 208
          3 -> 2
          4 -> 58
          5 -> 193
          6 -> 81
          7 -> 120
          8 -> 221
          9 -> 23
          10 -> 129
          11 -> 91
          12 -> 117
          13 -> 248
          14 -> 175
          15 -> 102
          16 -> 197
          17 -> 11
          18 -> 61
          19 -> 29
          20 -> 105
          21 -> 115
          22 -> 136
          23 -> 5
          24 -> 176
          25 -> 215
          26 -> 152
          27 -> 223
          28 -> 100
          29 -> 157
          30 -> 72
          31 -> 217
          32 -> 187
          33 -> 212
          34 -> 190
          35 -> 206
          36 -> 235
          37 -> 92
          38 -> 201
          39 -> 82
          40 -> 68
          41 -> 243
          42 -> 45
          43 -> 177
          44 -> 185
          45 -> 112
          46 -> 134
          47 -> 98
          48 -> 78
          49 -> 60
          50 -> 66
          51 -> 171
          52 -> 4
          53 -> 251
          54 -> 168
          55 -> 143
          56 -> 107
          57 -> 13
          58 -> 104
          59 -> 244
          60 -> 40
          61 -> 8
          62 -> 205
          63 -> 249
          64 -> 162
          65 -> 230
          66 -> 41
          67 -> 255
          68 -> 118
          69 -> 44
          70 -> 26
          71 -> 250
          72 -> 90
          73 -> 132
          74 -> 151
          75 -> 47
          76 -> 163
          77 -> 10
          78 -> 241
          79 -> 128
          80 -> 74
          81 -> 89
          82 -> 16
          83 -> 186
          84 -> 76
          85 -> 51
          86 -> 133
          87 -> 63
          88 -> 164
          89 -> 231
          90 -> 110
          91 -> 150
          92 -> 97
          93 -> 42
          94 -> 203
          95 -> 155
          96 -> 148
          97 -> 165
          98 -> 146
          99 -> 233
          100 -> 238
          101 -> 178
          102 -> 6
          103 -> 56
          104 -> 99
          105 -> 254
          106 -> 131
          107 -> 156
          108 -> 169
          109 -> 214
          110 -> 64
          111 -> 125
          112 -> 96
          113 -> 30
          114 -> 22
          115 -> 149
          116 -> 192
          117 -> 184
          118 -> 234
          119 -> 1
          120 -> 27
          121 -> 198
          122 -> 94
          123 -> 62
          124 -> 34
          125 -> 247
          126 -> 3
          127 -> 145
          128 -> 188
          129 -> 236
          130 -> 240
          131 -> 12
          132 -> 39
          133 -> 237
          134 -> 194
          135 -> 73
          136 -> 239
          137 -> 101
          138 -> 32
          139 -> 93
          140 -> 95
          141 -> 224
          142 -> 0
          143 -> 179
          144 -> 77
          145 -> 199
          146 -> 36
          147 -> 158
          148 -> 43
          149 -> 109
          150 -> 174
          151 -> 108
          152 -> 103
          153 -> 116
          154 -> 17
          155 -> 219
          156 -> 139
          157 -> 15
          158 -> 122
          159 -> 142
          160 -> 137
          161 -> 20
          162 -> 227
          163 -> 200
          164 -> 57
          165 -> 54
          166 -> 218
          167 -> 225
          168 -> 209
          169 -> 28
          170 -> 138
          171 -> 167
          172 -> 123
          173 -> 183
          174 -> 202
          175 -> 252
          176 -> 79
          177 -> 59
          178 -> 140
          179 -> 111
          180 -> 18
          181 -> 83
          182 -> 210
          183 -> 135
          184 -> 14
          185 -> 9
          186 -> 114
          187 -> 242
          188 -> 75
          189 -> 246
          190 -> 228
          191 -> 70
          192 -> 181
          193 -> 55
          194 -> 119
          195 -> 166
          196 -> 86
          197 -> 106
          198 -> 160
          199 -> 25
          200 -> 7
          201 -> 46
          202 -> 88
          203 -> 31
          204 -> 124
          205 -> 24
          206 -> 33
          207 -> 220
          208 -> 35
          209 -> 48
          210 -> 21
          211 -> 154
          212 -> 173
          213 -> 67
          214 -> 71
          215 -> 226
          216 -> 245
          217 -> 65
          218 -> 207
          219 -> 87
          220 -> 130
          221 -> 127
          222 -> 49
          223 -> 253
          224 -> 195
          225 -> 172
          226 -> 180
          227 -> 229
          228 -> 113
          229 -> 196
          230 -> 182
          231 -> 216
          232 -> 37
          233 -> 84
          234 -> 222
          235 -> 69
          236 -> 80
          237 -> 144
          238 -> 126
          239 -> 211
          240 -> 38
          241 -> 161
          242 -> 85
          243 -> 50
          244 -> 147
          245 -> 121
          246 -> 191
          247 -> 232
          248 -> 213
          249 -> 153
          250 -> 52
          251 -> 141
          252 -> 53
          253 -> 204
          254 -> 170
          else -> 19
        }
        val mixed = seed xor salt
        // The subtraction wraps into 0..255; for example, a low byte of 10 with offset 189 gives
        // -179, which becomes 77.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from bits 8 to 15 of mixed and wraps the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // (k ushr 3) or (k shl 5) masked to 8 bits rotates the key right by 3, and it is then
            // XORed with the just-decoded character. For example, key 1 rotates to 32. Each key
            // therefore depends on every earlier decoded character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls for this slot return the cached string without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Returns the connection data this manager was built with.
   */
  fun getHost(): ProtocolConnectionData {
    return host
  }
}
