/*
 * Keeps one live transport to a host in step with a stream of connection settings. runInBackground
 * builds a connector for a session and collects a StateFlow of ConnectionInfo. Each new value ends
 * the lifetime of the transport before it. When the value is not null, it opens a fresh transport,
 * runs the connect handshake and hands the client to ClientRegistry and to the session's
 * connection holder. Log and error texts come from a string table that is unpacked when the
 * companion is initialised and decoded entry by entry on first use, with each result cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.protocol.handshake.ConnectRequest
import com.jetbrains.rd.platform.codeWithMe.client.protocol.handshake.ConnectedResult
import com.jetbrains.rd.platform.codeWithMe.client.transport.connection.LifetimeHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The constructor is private, so runInBackground is the only way to create and run a connector.
 */
class ClientConnector private constructor(
  private val session: Connection
) {

  /**
   * Each transport gets a lifetime from here, and each lifetime is nested in the session lifetime,
   * so ending the session also ends any running transport.
   */
  private val lifetimes = SequentialLifetimes(session.getLifetime())
  private val connectionHolder = session.getConnectionHolder()
  /**
   * The display name and client id are read once at construction and are not refreshed for later
   * transports.
   */
  private val displayName = session.getConnectionHolder().getDisplayName()
  private val clientId = session.getConnectionHolder().getClientId()

  private val productVersion = session.getProductInfo().getProductVersion()

  companion object {
    // Built once when the companion is initialised; decryptString reads its entries by index.
    private val ENCRYPTED_STRINGS: Array<String?> = readStringTable()
    // Per-index cache for decryptString, sized to match the table, so any index it computes must
    // fall below 15.
    private val DECRYPTED_STRINGS = arrayOfNulls<String>(15)
    private val LOG = Logger.getInstance(Companion::class.java)

    // Returns Nothing because collecting a StateFlow never completes normally; it only ends by
    // cancellation or an exception.
    suspend fun runInBackground(session: Connection, connectionInfoFlow: StateFlow<ConnectionInfo?>): Nothing {
      ClientConnector(session).observeConnectionInfo(connectionInfoFlow)
    }

    // Unpacks the encoded string table, chunk by chunk
    private fun readStringTable(): Array<String?> {
      // The table is filled from two packed blocks. Each block is a run of chunks, and each chunk
      // is preceded by a char that holds the chunk's length.
      val table = arrayOfNulls<String>(15)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // The first chunk's length is taken from this char code, because no prefix char is read
      // before the first chunk.
      var chunkLength = '\''.code
      var position = -1
      var chunkKey = 118
      var lastBlock = false
      while (true) {
        // position starts at -1, so this step moves it onto the first char of the chunk, past the
        // length char.
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the block key combined with one of seven per-position masks,
          // chosen by index mod 7.
          chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        // After this step, position points at the next chunk's length char, or past the end of the
        // block.
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // When the first block is used up, the loop switches to the second block with its own
        // first length and key. When the second block is used up, the table is returned.
        if (lastBlock) {
          return table
        }
        packed = ""
        packedLength = packed.length
        chunkLength = '/'.code
        position = -1
        chunkKey = 104
        lastBlock = true
      }
    }

    private fun chunkMask(slot: Int): Int = when (slot) {
      0 -> 113
      1 -> 21
      2 -> 34
      3 -> 109
      4 -> 88
      5 -> 66
      else -> 75
    }

    // Decodes one entry of the string table and caches the result
    private fun decryptString(first: Int, second: Int, key: Int): String {
      // The key and a fixed constant are XORed away from first, and the result is masked to 16
      // bits to give the table slot.
      val index = (first xor key xor 0xffffd411.toInt()) and 0xffff
      val cached = DECRYPTED_STRINGS[index]
      if (cached != null) {
        return cached
      }
      val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
      // The low byte of the entry's first char is run through the substitution table to give a
      // shift that is taken off both key bytes.
      val shift = substitution(chars[0].code and 0xff)
      val seed = second xor key
      // The even and odd keys come from the low byte and the second byte of the seed. A result
      // below zero wraps back into 0..255. For example, a seed byte of 10 with a shift of 57 gives
      // -47, which becomes 209.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then XORed with the char just
          // decoded, so each char's key depends on the chars decoded before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      DECRYPTED_STRINGS[index] = decrypted
      return decrypted
    }

    // A fixed mapping of the byte values 0 to 254, with anything else giving 157; only
    // decryptString uses it.
    private fun substitution(value: Int): Int = when (value) {
      0 -> 57
      1 -> 136
      2 -> 188
      3 -> 77
      4 -> 184
      5 -> 161
      6 -> 243
      7 -> 180
      8 -> 174
      9 -> 131
      10 -> 176
      11 -> 193
      12 -> 51
      13 -> 204
      14 -> 9
      15 -> 106
      16 -> 45
      17 -> 35
      18 -> 141
      19 -> 207
      20 -> 1
      21 -> 222
      22 -> 110
      23 -> 95
      24 -> 36
      25 -> 56
      26 -> 145
      27 -> 224
      28 -> 44
      29 -> 170
      30 -> 185
      31 -> 187
      32 -> 186
      33 -> 41
      34 -> 96
      35 -> 135
      36 -> 214
      37 -> 98
      38 -> 115
      39 -> 229
      40 -> 99
      41 -> 4
      42 -> 49
      43 -> 104
      44 -> 114
      45 -> 195
      46 -> 163
      47 -> 14
      48 -> 196
      49 -> 245
      50 -> 78
      51 -> 70
      52 -> 40
      53 -> 89
      54 -> 6
      55 -> 48
      56 -> 34
      57 -> 239
      58 -> 30
      59 -> 75
      60 -> 62
      61 -> 32
      62 -> 121
      63 -> 65
      64 -> 2
      65 -> 236
      66 -> 153
      67 -> 0
      68 -> 234
      69 -> 93
      70 -> 147
      71 -> 55
      72 -> 235
      73 -> 60
      74 -> 81
      75 -> 19
      76 -> 194
      77 -> 21
      78 -> 119
      79 -> 108
      80 -> 90
      81 -> 230
      82 -> 169
      83 -> 203
      84 -> 67
      85 -> 101
      86 -> 199
      87 -> 37
      88 -> 61
      89 -> 124
      90 -> 192
      91 -> 241
      92 -> 220
      93 -> 182
      94 -> 232
      95 -> 87
      96 -> 54
      97 -> 29
      98 -> 105
      99 -> 144
      100 -> 59
      101 -> 11
      102 -> 69
      103 -> 12
      104 -> 160
      105 -> 127
      106 -> 84
      107 -> 179
      108 -> 237
      109 -> 189
      110 -> 154
      111 -> 46
      112 -> 26
      113 -> 183
      114 -> 212
      115 -> 150
      116 -> 172
      117 -> 25
      118 -> 197
      119 -> 112
      120 -> 226
      121 -> 221
      122 -> 80
      123 -> 94
      124 -> 208
      125 -> 16
      126 -> 200
      127 -> 190
      128 -> 38
      129 -> 167
      130 -> 248
      131 -> 233
      132 -> 53
      133 -> 149
      134 -> 100
      135 -> 28
      136 -> 7
      137 -> 10
      138 -> 168
      139 -> 140
      140 -> 152
      141 -> 158
      142 -> 8
      143 -> 120
      144 -> 205
      145 -> 71
      146 -> 209
      147 -> 217
      148 -> 86
      149 -> 223
      150 -> 251
      151 -> 162
      152 -> 218
      153 -> 47
      154 -> 82
      155 -> 254
      156 -> 142
      157 -> 128
      158 -> 227
      159 -> 17
      160 -> 130
      161 -> 23
      162 -> 117
      163 -> 64
      164 -> 155
      165 -> 244
      166 -> 113
      167 -> 178
      168 -> 79
      169 -> 171
      170 -> 211
      171 -> 109
      172 -> 63
      173 -> 116
      174 -> 202
      175 -> 24
      176 -> 18
      177 -> 52
      178 -> 201
      179 -> 246
      180 -> 137
      181 -> 129
      182 -> 33
      183 -> 191
      184 -> 225
      185 -> 15
      186 -> 74
      187 -> 247
      188 -> 216
      189 -> 148
      190 -> 250
      191 -> 175
      192 -> 253
      193 -> 231
      194 -> 132
      195 -> 39
      196 -> 173
      197 -> 68
      198 -> 206
      199 -> 210
      200 -> 27
      201 -> 76
      202 -> 166
      203 -> 240
      204 -> 213
      205 -> 177
      206 -> 92
      207 -> 42
      208 -> 107
      209 -> 156
      210 -> 88
      211 -> 181
      212 -> 249
      213 -> 164
      214 -> 125
      215 -> 122
      216 -> 126
      217 -> 138
      218 -> 31
      219 -> 242
      220 -> 159
      221 -> 72
      222 -> 85
      223 -> 255
      224 -> 118
      225 -> 66
      226 -> 83
      227 -> 111
      228 -> 58
      229 -> 252
      230 -> 91
      231 -> 43
      232 -> 97
      233 -> 146
      234 -> 143
      235 -> 103
      236 -> 5
      237 -> 139
      238 -> 3
      239 -> 219
      240 -> 134
      241 -> 215
      242 -> 238
      243 -> 151
      244 -> 22
      245 -> 123
      246 -> 198
      247 -> 228
      248 -> 165
      249 -> 13
      250 -> 20
      251 -> 73
      252 -> 50
      253 -> 102
      254 -> 133
      else -> 157
    }
  }

  fun getSession(): Connection {
    return session
  }

  private fun logInfo(logger: Logger, message: String, t: Throwable? = null) {
    // Converting to Int keeps the low 32 bits of the long literal, and that value is the key
    // passed to each decoding call below.
    val key = 30735059727662L.toInt()
    // Logs through LOG at info level, with the message wrapped in two decoded strings and this
    // connector's display name, and passes the optional throwable along.
    LOG.info(decryptString(-273805230 + 53485, 273805230 - 41128, key) + displayName +
      decryptString(-273805230 + 53484, -273805230 + 36811, key) + message, t)
  }

  private suspend fun runTransport(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
    val key = 98759904046740L.toInt()
    // The holder is tied to the transport lifetime, so awaiting the client stops if a newer
    // setting ends that lifetime.
    val lifetimeHolder = LifetimeHolder(transportLifetime)
    val transport = TransportStarter.open(
      transportLifetime, connectionSettings, Outcome
    ).getItems()
    lifetimeHolder.setItems(transport)

    logInfo(LOG, decryptString(-1426041600 + 9607, 1426041600 + 6699, key))
    // Suspends until the transport opened above yields a client within this lifetime.
    val transportHandle = lifetimeHolder.awaitClient(transportLifetime)

    LOG.info(decryptString(-1426041600 + 9606, 1426041600 + 13224, key) + displayName +
      decryptString(-1426041600 + 9601, 1426041600 + 18055, key) + transportHandle.getName())

    // Only after the connect request has been sent does the code wait for a reply, and it treats
    // the first message received as the handshake answer.
    transportHandle.getProtocol().send(ConnectRequest.create(true))

    // handshake
    val connectResult = transportHandle.getProtocol().receive()
    when (connectResult) {
      is ConnectedResult -> {
        // A connected reply that reports incompatibility aborts the transport with an exception,
        // and the protocol is not closed here.
        if (connectResult.isCompatible().not()) {
          throw ConnectionException(decryptString(-1426041600 + 9613, 1426041600 + 5372, key) + displayName +
            decryptString(-1426041600 + 9612, -1426041600 - 12017, key))
        }
      }

      else -> {
        // Any reply other than ConnectedResult is logged as an error, and the protocol is closed
        // before the exception is thrown.
        LOG.error(decryptString(-1426041600 + 9600, -1426041600 - 5893, key) + connectResult)
        transportHandle.getProtocol().close()
        throw ConnectionException(decryptString(-1426041600 + 9603, 1426041600 + 15089, key) + displayName +
          decryptString(-1426041600 + 9602, -1426041600 - 2990, key))
      }
    }

    // The handle is registered under the client id only after a compatible handshake.
    ClientRegistry.instance.get().register(clientId, transportHandle)
    logInfo(LOG, decryptString(-1426041600 + 9615, -1426041600 + 6112, key) + transportHandle.getName())

    connectionHolder.setClient(transportHandle)
    logInfo(LOG, decryptString(-1426041600 + 9614, 1426041600 + 2026, key))

    // suspend until the client property reports a matching value
    connectionHolder.getClientProperty().nextValue { it != null }
    // Release runs only once the client property holds a non-null value, which is after setClient
    // above.
    connectionHolder.release()
  }


  private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo?>): Nothing = coroutineScope {
    // Each value is handled in its own child coroutine, so a long-running transport never blocks
    // collection of the next setting.
    connectionInfoFlow.collect { settings ->
      launch { applySettings(settings) }
    }
  }

  private suspend fun applySettings(currentConnectionSettings: ConnectionInfo?): Unit = coroutineScope {
    // Advancing the sequence ends the previous transport's lifetime. A null setting therefore
    // still stops the old transport, but it does not start a new one.
    val transportLifetime = lifetimes.next()
    if (currentConnectionSettings != null) {
      // coroutineScope waits for this child, so applySettings returns only when the transport
      // coroutine finishes or is cancelled.
      launch { runTransport(transportLifetime, currentConnectionSettings) }
    }
  }
}
