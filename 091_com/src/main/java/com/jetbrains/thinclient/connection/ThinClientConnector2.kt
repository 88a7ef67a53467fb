/*
 * Opens a thin-client connection to a host and completes the session handshake. `connect` builds a
 * transfer channel from a `ConnectionSettings`, hands its transports to a `ClientModelConnector`,
 * attaches the model and sends the client properties. On acceptance it stores the model on the
 * client transport, waits for settings and finishes the connection. The companion offers a
 * one-shot entry that runs under the session lifetime, and an observing entry that reconnects
 * under a fresh lifetime from `SequentialLifetimes` for each settings value a `StateFlow` emits.
 * Log text is built from an encoded string table that is decoded per entry on first use and
 * cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.transport.client.model.ClientModelConnector
import com.jetbrains.rd.platform.codeWithMe.transport.handshake.ClientSessionHandshake
import com.jetbrains.rd.platform.codeWithMe.transport.handshake.SessionAccepted
import com.jetbrains.rd.platform.codeWithMe.transport.handshake.SessionRejected
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionFailedException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

class ThinClientConnector2 private constructor(val session: ProtocolConnectionData) {

  /**
   * Lifetimes handed out here are nested in the session lifetime, so every connection ends when
   * the session ends; each call to `next` ends the one handed out before.
   */
  private val connectionLifetimes = SequentialLifetimes(session.lifetime)
  private val clientTransport = session.clientTransport
  private val clientName = session.clientTransport.clientName
  private val clientId = session.clientTransport.clientId
  private val sessionId = session.sessionInfoModel.sessionUserId

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    // Only the low 32 bits of this value reach `decrypt`, through `toInt`.
    val key = 50557119867791L
    val modelConnector = ClientModelConnector(transportLifetime)
    // The channel and everything the model connector attaches are bound to `transportLifetime`, so
    // ending that lifetime tears down this attempt.
    val channel = ClientTransferChannelFactory.createClientTransferChannel(transportLifetime, connectionSettings, DefaultChannelHandler)
    modelConnector.setTransports(channel.transports)
    logInfo(logger, decrypt(-1059830305, 1059827324, key.toInt()))
    // Suspends until the model is attached over one of the channel's transports, and returns it
    // with its name and attach lifetime.
    val transportAndModel = modelConnector.connect(transportLifetime)
    logger.info(decrypt(-1059830306, -1059840168, key.toInt()) + clientName + decrypt(-1059830311, 1059831404, key.toInt()) + transportAndModel.name)
    // The handshake result has three cases: rejected, accepted, or null.
    val connectionResult = ClientSessionHandshake.sendPropertiesAndFinishInitialization(
      clientId, ClientPropertiesService.getInstance().properties, transportAndModel)
    when (connectionResult) {
      is SessionRejected -> {
        // A rejection fails the whole connect with `ConnectionFailedException`, so the model is
        // never stored on the transport.
        throw ConnectionFailedException(clientTransport.name + decrypt(-1059830312, 1059841700, key.toInt()))
      }
      is SessionAccepted -> {
        logger.info(clientTransport.clientName + decrypt(-1059830309, 1059843137, key.toInt()) + clientId.value)
      }
      null -> {
        // The attach lifetime is ended before throwing, so a model whose handshake produced no
        // result does not stay attached.
        transportAndModel.attachLifetime.terminate()
        throw ConnectionFailedException(clientTransport.name + decrypt(-1059830310, -1059838611, key.toInt()))
      }
    }
    logInfo(logger, decrypt(-1059830315, 1059836413, key.toInt()) + transportAndModel.name)
    // The model is published on the transport only after the handshake has been accepted.
    clientTransport.model = transportAndModel
    logInfo(logger, decrypt(-1059830316, -1059835448, key.toInt()))
    // Suspends until the transport's settings property yields a non-null value, so
    // `finishConnection` never runs without settings.
    clientTransport.settings.nextValue { it != null }
    clientTransport.finishConnection()
  }

  /**
   * Returns `Nothing` because collecting a `StateFlow` never completes normally; this only ends by
   * cancellation or by an exception thrown from a connect attempt.
   */
  private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing = coroutineScope {
    // `collect` handles values one at a time, and a `StateFlow` is conflated, so settings emitted
    // while a connect is still running may be skipped, leaving only the latest.
    connectionInfoFlow.collect { connectionInfo ->
      applyConnectionSettings(connectionInfo)
    }
  }

  private suspend fun applyConnectionSettings(currentConnectionSettings: ConnectionSettings) {
    coroutineScope {
      // `next()` ends the previous connection's lifetime before this attempt starts, so at most
      // one connection from this connector is live.
      connect(connectionLifetimes.next(), currentConnectionSettings)
    }
  }

  companion object {
    /**
     * Filled once, when the companion is initialised.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache of decoded strings, one slot per table entry; both arrays hold 13 entries.
     */
    private val decryptedStrings = arrayOfNulls<String>(13)
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    suspend fun setConnectionSettings(
      connectionSettings: ConnectionSettings,
      session: ProtocolConnectionData
    ) {
      // Each call creates its own connector, so lifetimes from one call's `SequentialLifetimes`
      // never end another call's connection.
      ThinClientConnector2(session)
        .connect(session.lifetime, connectionSettings)
    }

    suspend fun observeConnectionSettings(
      connectionInfoFlow: StateFlow<ConnectionSettings>,
      session: ProtocolConnectionData
    ) {
      ThinClientConnector2(session)
        .observeConnectionInfo(connectionInfoFlow)
    }

    // Splits the two encoded blocks into length-prefixed chunks and unmasks each chunk.
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(13)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length is fixed; after that, each chunk's length is read from the char
      // just before it.
      var chunkLength = 39
      var position = -1
      var key = 71
      var secondBlob = false
      while (true) {
        // The increment steps past the length char. For example, after a 39-char chunk at 0,
        // `position` is 39, `blob[39]` gives the next length, and the next chunk starts at 40.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by char index and is combined with the current
          // block's `key`.
          val mask = when (index % 7) {
            0 -> 127
            1 -> 102
            2 -> 107
            3 -> 1
            4 -> 69
            5 -> 99
            else -> 49
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Entries are stored in reading order across both blocks; `table` has 13 slots, so the two
        // blocks together may hold no more chunks than that.
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the second block is used up the loop stops; otherwise it switches to the second
        // block with its own first length and key.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 47
        position = -1
        key = 57
        secondBlob = true
      }
      return table
    }

    // Decodes one entry of the string table on first use and caches it.
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed value are kept, and the result must fall in 0 until 13
      // to index both tables.
      val slot = (index xor key xor 0xffffee52.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // A fixed 256-entry lookup on the low byte of the entry's first char picks the offset that
        // is subtracted from both starting keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 38
          1 -> 234
          2 -> 29
          3 -> 95
          4 -> 241
          5 -> 161
          6 -> 160
          7 -> 194
          8 -> 198
          9 -> 128
          10 -> 216
          11 -> 222
          12 -> 77
          13 -> 27
          14 -> 112
          15 -> 254
          16 -> 48
          17 -> 209
          18 -> 145
          19 -> 28
          20 -> 224
          21 -> 82
          22 -> 120
          23 -> 126
          24 -> 210
          25 -> 14
          26 -> 46
          27 -> 208
          28 -> 236
          29 -> 66
          30 -> 237
          31 -> 139
          32 -> 175
          33 -> 206
          34 -> 218
          35 -> 191
          36 -> 19
          37 -> 221
          38 -> 148
          39 -> 203
          40 -> 65
          41 -> 64
          42 -> 205
          43 -> 213
          44 -> 70
          45 -> 47
          46 -> 133
          47 -> 129
          48 -> 246
          49 -> 56
          50 -> 90
          51 -> 20
          52 -> 131
          53 -> 67
          54 -> 80
          55 -> 54
          56 -> 34
          57 -> 211
          58 -> 33
          59 -> 231
          60 -> 134
          61 -> 150
          62 -> 6
          63 -> 172
          64 -> 101
          65 -> 181
          66 -> 242
          67 -> 98
          68 -> 196
          69 -> 10
          70 -> 179
          71 -> 79
          72 -> 40
          73 -> 176
          74 -> 58
          75 -> 83
          76 -> 155
          77 -> 171
          78 -> 230
          79 -> 3
          80 -> 42
          81 -> 197
          82 -> 24
          83 -> 11
          84 -> 249
          85 -> 188
          86 -> 149
          87 -> 163
          88 -> 173
          89 -> 36
          90 -> 0
          91 -> 22
          92 -> 229
          93 -> 104
          94 -> 78
          95 -> 73
          96 -> 100
          97 -> 39
          98 -> 190
          99 -> 59
          100 -> 57
          101 -> 184
          102 -> 137
          103 -> 170
          104 -> 108
          105 -> 182
          106 -> 227
          107 -> 74
          108 -> 81
          109 -> 136
          110 -> 146
          111 -> 212
          112 -> 110
          113 -> 16
          114 -> 174
          115 -> 35
          116 -> 187
          117 -> 86
          118 -> 252
          119 -> 250
          120 -> 162
          121 -> 123
          122 -> 122
          123 -> 132
          124 -> 32
          125 -> 68
          126 -> 63
          127 -> 45
          128 -> 114
          129 -> 233
          130 -> 207
          131 -> 7
          132 -> 87
          133 -> 118
          134 -> 200
          135 -> 228
          136 -> 186
          137 -> 113
          138 -> 219
          139 -> 103
          140 -> 116
          141 -> 154
          142 -> 55
          143 -> 180
          144 -> 158
          145 -> 26
          146 -> 96
          147 -> 121
          148 -> 238
          149 -> 88
          150 -> 199
          151 -> 169
          152 -> 232
          153 -> 168
          154 -> 5
          155 -> 144
          156 -> 177
          157 -> 167
          158 -> 71
          159 -> 127
          160 -> 253
          161 -> 240
          162 -> 13
          163 -> 226
          164 -> 235
          165 -> 102
          166 -> 159
          167 -> 153
          168 -> 111
          169 -> 215
          170 -> 17
          171 -> 135
          172 -> 193
          173 -> 91
          174 -> 41
          175 -> 8
          176 -> 44
          177 -> 117
          178 -> 89
          179 -> 124
          180 -> 239
          181 -> 183
          182 -> 25
          183 -> 178
          184 -> 143
          185 -> 115
          186 -> 52
          187 -> 61
          188 -> 109
          189 -> 12
          190 -> 223
          191 -> 225
          192 -> 243
          193 -> 142
          194 -> 53
          195 -> 245
          196 -> 31
          197 -> 251
          198 -> 21
          199 -> 147
          200 -> 30
          201 -> 37
          202 -> 76
          203 -> 201
          204 -> 247
          205 -> 4
          206 -> 140
          207 -> 106
          208 -> 138
          209 -> 9
          210 -> 220
          211 -> 204
          212 -> 49
          213 -> 152
          214 -> 244
          215 -> 202
          216 -> 164
          217 -> 141
          218 -> 185
          219 -> 99
          220 -> 51
          221 -> 75
          222 -> 50
          223 -> 125
          224 -> 84
          225 -> 23
          226 -> 255
          227 -> 18
          228 -> 85
          229 -> 157
          230 -> 62
          231 -> 93
          232 -> 92
          233 -> 105
          234 -> 217
          235 -> 1
          236 -> 192
          237 -> 166
          238 -> 151
          239 -> 15
          240 -> 195
          241 -> 72
          242 -> 94
          243 -> 130
          244 -> 156
          245 -> 60
          246 -> 43
          247 -> 97
          248 -> 107
          249 -> 214
          250 -> 165
          251 -> 69
          252 -> 248
          253 -> 119
          254 -> 189
          else -> 2
        }
        val mixed = seed xor key
        // The even key starts from the low byte of `seed xor key` minus the offset, wrapped into
        // 0..255. For example, a low byte of 10 with offset 38 gives -28, which becomes 228.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key starts from the second byte of the same mixed value, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Chars at even and odd positions use separate running keys.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the char just
            // decoded, so each char in a stream depends on all the chars before it in that stream.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls for the same slot return this cached string without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Logs `message` at info level, with the client name placed between two decoded strings in front
   * of it, and passes along an optional throwable.
   */
  private fun logInfo(logger: Logger, message: String, t: Throwable? = null) {
    val key = 27397763173941L
    logger.info(decrypt(-166797209, 166789786, key.toInt()) + clientName + decrypt(-166797210, 166804349, key.toInt()) + message, t)
  }
}
