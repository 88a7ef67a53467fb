/*
 * Runs a client connection loop: each attempt builds a ConnectionManager under a fresh nested
 * lifetime, connects to the endpoint, then hands the result to PostConnectAction and starts over
 * once that work finishes. Failed attempts are classified. Some exceptions end the loop at once.
 * Other failures count against the reconnect budget from the endpoint's config and are retried
 * after a configured delay. Log messages come from a small encoded string table in the companion
 * object, decoded on first use and then cached.
 */
package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.session.status.SessionStatus
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connect.errors.ConnectAttemptException
import com.jetbrains.thinclient.connect.errors.ConnectError
import com.jetbrains.thinclient.connect.errors.ConnectionFailedException
import com.jetbrains.thinclient.connect.errors.NoConnectionException
import com.jetbrains.thinclient.connect.errors.ReconnectFailedException
import com.jetbrains.thinclient.connect.settings.reconnect.ReconnectDelays
import com.jetbrains.thinclient.connect.state.connectionStateFlow
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Holds everything one connection loop needs; invoke can be called with any scope and lifetime,
 * and each call runs its own loop.
 */
private class SessionFilter(
  private val endpoint: ConnectionEndpoint,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
  private val connectAction: suspend ClientConnection.() -> Unit,
) {

  /** Connects again and again; failed attempts are retried until the configured attempts run out. */
  suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    // Passed, truncated to Int, as the salt argument of every decrypt call below.
    val stringSalt = 48476857411493L
    val reconnection = endpoint.getReconnectConfig()

    // Declared outside the loop, so the count carries over from one iteration to the next.
    var remainingRetries = reconnection.maxReconnectAttempts
    // Monotonic mark taken once, so the time logged after a connection includes every failed
    // attempt and retry delay before it.
    val startTime = TimeSource.Monotonic.markNow()
    do {
      // Throws CancellationException if the scope was cancelled, so no new attempt starts after
      // cancellation.
      scope.coroutineContext.ensureActive()

      connectionStateFlow.emit(ConnectionStateKind.Connecting)

      // Each attempt gets its own child lifetime; a failed attempt terminates it, which ends that
      // attempt's resources without touching the parent lifetime.
      val nested = lifetime.createNested()
      val (clientConnector, connection) = try {
        val connector = ConnectionManager(nested, progressWindow, pinHandler, null)
        connector to connector.connectFor(endpoint)
      } catch (e: ConnectError) {
        throw e
      } catch (e: ErrorHttpResponseException) {
        throw ConnectionFailedException(e.presentableMessage)
      } catch (e: Throwable) {
        // The Throwable catch also catches cancellation; this rethrows if the scope is cancelled,
        // so cancellation is not treated as a retryable failure.
        scope.coroutineContext.ensureActive()
        // A missing file surfacing as the cause of an IOException ends the loop with
        // NoConnectionException and uses no retry.
        if (e is IOException && e.cause is FileNotFoundException) {
          throw NoConnectionException()
        }
        // Only a finite budget is counted. With maxReconnectAttempts = 3, failures leave 2, 1,
        // then 0, and the third failure throws.
        if (!reconnection.retryForever) {
          remainingRetries--
          ConnectionManager.logger.info(decrypt(438429150 + 6999, -438429150 - 18383, stringSalt.toInt()) + remainingRetries)
          if (remainingRetries <= 0) {
            throw ReconnectFailedException(endpoint.displayName, reconnection.maxReconnectAttempts)
          }
        }
        // Connect-attempt failures log only their message between two fixed parts, while any other
        // exception is logged together with its stack trace.
        when (e) {
          is ConnectAttemptException -> ConnectionManager.logger.warn(
            decrypt(438429150 + 6998, -438429150 + -(-26599).toChar().code, stringSalt.toInt())
            + e.message
            + decrypt(438429150 + 7001, 438429150 + (-26657).toChar().code, stringSalt.toInt()))
          else -> ConnectionManager.logger.warn(decrypt(438429150 + 7000, -438429150 - 32058, stringSalt.toInt()), e)
        }

        // Terminated before the delay, so a failed attempt's resources do not stay alive while
        // waiting.
        nested.terminate()
        // The retry pause comes from ReconnectDelays at every failure, so it can change between
        // attempts.
        delay(ReconnectDelays.retryDelay().value())
        // Jumps to the while (true) check, which starts the next attempt.
        continue
      }
      // Measured only on success and reported in whole milliseconds.
      val connectionTime = startTime.elapsedNow()
      ConnectionManager.logger.info(
        decrypt(438429150 + 6995, -438429150 + -(-32680).toChar().code, stringSalt.toInt())
        + connectionTime.inWholeMilliseconds
        + decrypt(438429150 + 6994, 438429150 + (-32009).toChar().code, stringSalt.toInt()))
      // Clears the reconnecting flag once a connection is established.
      SessionStatus.getInstance().setReconnecting(false)

      // coroutineScope returns only after every coroutine started inside it finishes, so the next
      // connect attempt waits for the post-connect work.
      coroutineScope {
        PostConnectAction(clientConnector, connection, connectionTime, connectAction)
      }
    }
    // The condition never ends the loop; it exits only through a thrown exception, including
    // cancellation.
    while (true)
  }

  /**
   * Holds the string table that decrypt reads.
   */
  private companion object {
    /**
     * Seven raw entries filled by init; decrypt indexes into them.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache with the same indices as encodedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from length-prefixed chunks.
    init {
      // Exactly seven slots; writing an eighth entry would throw ArrayIndexOutOfBoundsException.
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var source = ""
      var sourceLength = "".length
      // Length of the first chunk; each later chunk length is read from the character that follows
      // the previous chunk.
      var chunkLength = '2'.code
      var position = -1
      var key = 103
      var secondPass = false
      // Two passes, each over its own source with its own key and first chunk length; the loop
      // ends only after the second pass runs out of source.
      while (true) {
        // Steps past the length character; the start value of -1 makes the first chunk begin at
        // index 0.
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters and is combined with the pass key before XOR.
          val mask = when (index % 7) {
            0 -> 33
            1 -> 26
            2 -> 29
            3 -> 52
            4 -> 28
            5 -> 79
            else -> 107
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        // Entries are stored in the order they are decoded, and that order defines the indices
        // decrypt uses.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // More source remains, so the character at position gives the next chunk's length.
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        if (secondPass) break
        // Resets every cursor for the second pass, which uses a different key and a first chunk of
        // length 3.
        source = ""
        sourceLength = "".length
        chunkLength = 3
        position = -1
        key = 58
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(7)
    }

    // Decodes an entry of the string table and caches the result.
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // Maps the caller's id to a table index; the mask keeps the result in 0..65535, and only
      // 0..6 fit the arrays.
      val index = (id xor salt xor 0xffffa690.toInt()) and 0xffff
      // Each entry is decoded once; later calls return the cached, interned string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks an offset from a fixed 256-case table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 159
          1 -> 43
          2 -> 138
          3 -> 112
          4 -> 191
          5 -> 64
          6 -> 167
          7 -> 203
          8 -> 199
          9 -> 142
          10 -> 149
          11 -> 232
          12 -> 216
          13 -> 211
          14 -> 79
          15 -> 37
          16 -> 189
          17 -> 46
          18 -> 113
          19 -> 100
          20 -> 195
          21 -> 210
          22 -> 222
          23 -> 71
          24 -> 116
          25 -> 193
          26 -> 184
          27 -> 238
          28 -> 207
          29 -> 114
          30 -> 8
          31 -> 229
          32 -> 215
          33 -> 29
          34 -> 14
          35 -> 219
          36 -> 115
          37 -> 88
          38 -> 106
          39 -> 12
          40 -> 6
          41 -> 172
          42 -> 101
          43 -> 92
          44 -> 95
          45 -> 213
          46 -> 157
          47 -> 165
          48 -> 31
          49 -> 131
          50 -> 125
          51 -> 47
          52 -> 134
          53 -> 230
          54 -> 162
          55 -> 80
          56 -> 188
          57 -> 107
          58 -> 202
          59 -> 109
          60 -> 70
          61 -> 39
          62 -> 176
          63 -> 48
          64 -> 110
          65 -> 5
          66 -> 253
          67 -> 233
          68 -> 221
          69 -> 136
          70 -> 50
          71 -> 181
          72 -> 66
          73 -> 30
          74 -> 197
          75 -> 85
          76 -> 53
          77 -> 7
          78 -> 129
          79 -> 209
          80 -> 139
          81 -> 151
          82 -> 148
          83 -> 240
          84 -> 82
          85 -> 93
          86 -> 206
          87 -> 196
          88 -> 67
          89 -> 83
          90 -> 73
          91 -> 11
          92 -> 168
          93 -> 58
          94 -> 217
          95 -> 249
          96 -> 185
          97 -> 137
          98 -> 76
          99 -> 220
          100 -> 187
          101 -> 121
          102 -> 247
          103 -> 27
          104 -> 237
          105 -> 250
          106 -> 218
          107 -> 120
          108 -> 62
          109 -> 171
          110 -> 87
          111 -> 177
          112 -> 255
          113 -> 174
          114 -> 51
          115 -> 160
          116 -> 118
          117 -> 97
          118 -> 63
          119 -> 183
          120 -> 26
          121 -> 78
          122 -> 19
          123 -> 69
          124 -> 96
          125 -> 208
          126 -> 178
          127 -> 59
          128 -> 117
          129 -> 152
          130 -> 245
          131 -> 170
          132 -> 166
          133 -> 123
          134 -> 89
          135 -> 154
          136 -> 74
          137 -> 186
          138 -> 72
          139 -> 224
          140 -> 9
          141 -> 228
          142 -> 94
          143 -> 135
          144 -> 41
          145 -> 147
          146 -> 40
          147 -> 242
          148 -> 98
          149 -> 251
          150 -> 153
          151 -> 35
          152 -> 77
          153 -> 16
          154 -> 244
          155 -> 133
          156 -> 0
          157 -> 104
          158 -> 45
          159 -> 150
          160 -> 119
          161 -> 200
          162 -> 42
          163 -> 68
          164 -> 223
          165 -> 252
          166 -> 84
          167 -> 57
          168 -> 25
          169 -> 36
          170 -> 44
          171 -> 1
          172 -> 227
          173 -> 163
          174 -> 22
          175 -> 205
          176 -> 122
          177 -> 155
          178 -> 124
          179 -> 214
          180 -> 144
          181 -> 55
          182 -> 164
          183 -> 180
          184 -> 194
          185 -> 65
          186 -> 20
          187 -> 3
          188 -> 126
          189 -> 102
          190 -> 143
          191 -> 32
          192 -> 24
          193 -> 108
          194 -> 49
          195 -> 105
          196 -> 225
          197 -> 86
          198 -> 179
          199 -> 212
          200 -> 81
          201 -> 190
          202 -> 127
          203 -> 128
          204 -> 146
          205 -> 15
          206 -> 52
          207 -> 103
          208 -> 34
          209 -> 91
          210 -> 56
          211 -> 156
          212 -> 2
          213 -> 145
          214 -> 28
          215 -> 33
          216 -> 75
          217 -> 23
          218 -> 246
          219 -> 243
          220 -> 173
          221 -> 90
          222 -> 4
          223 -> 161
          224 -> 38
          225 -> 169
          226 -> 204
          227 -> 231
          228 -> 141
          229 -> 201
          230 -> 60
          231 -> 241
          232 -> 132
          233 -> 158
          234 -> 248
          235 -> 226
          236 -> 254
          237 -> 140
          238 -> 18
          239 -> 236
          240 -> 17
          241 -> 198
          242 -> 99
          243 -> 10
          244 -> 13
          245 -> 192
          246 -> 61
          247 -> 239
          248 -> 182
          249 -> 54
          250 -> 111
          251 -> 130
          252 -> 175
          253 -> 21
          254 -> 234
          else -> 235
        }
        // The low byte of seed xor salt seeds the even-position key and the next byte seeds the
        // odd-position key, each reduced by offset and wrapped into 0..255. For example, a byte of
        // 10 with offset 40 gives -30, which becomes 226.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, including position 0, which also chose
        // the offset.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the decoded character. For example, key
            // 1 becomes 32 before that XOR, so each key depends on earlier output and decoding
            // must go strictly in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned, so repeated calls for the same index return the same String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
