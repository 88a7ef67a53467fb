/*
 * Connects a thin client session and keeps it alive under telemetry spans, with a side task that
 * writes a session fingerprint for the server address. start hands the server URI onward and
 * launches the fingerprint write without waiting for it; connect sets the local user name and then
 * enters runTraced, which repeats the traced collection in runOnEdt until an exception ends it.
 * The companion holds a string table built once in its init block, and decodeString fills a
 * parallel cache slot by slot on first use, so every label, span name and log text comes from that
 * shared state.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ClientIdentity
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Session that connects the client, runs the connection under a tracing span
 * and writes the session fingerprint.
 */
class ConnectionSession(
  private val clientName: String,
  private val serverUri: URI
) : Session {

  /**
   * Computed once per instance at construction; the arithmetic only selects a slot and key for
   * decodeString.
   */
  override val label: String =
    decodeString(1678089210 + (-25366 and 0xFFFF), -1678089210 - 30654, 109647898236601L.toInt())

  override suspend fun start() {
    com.intellij.platform.split.connection.Y.k.S.s().s(serverUri)
    // The fingerprint write runs in its own launched coroutine, so start returns without waiting
    // for it, and a failure there does not pass through start.
    com.intellij.platform.split.connection.Y.k.S.s().s().launch {
      writeFingerprint(serverUri)
    }
  }

  /**
   * Declared Nothing because runTraced never completes normally: the call ends only by an
   * exception or by cancellation.
   */
  suspend fun connect(connectionInfo: StateFlow<ConnectionInfo>, clientId: String): Nothing {
    // Set before the traced loop starts, so every connection attempt sees the same user name.
    LocalUserSettings.userName = clientId

    // coroutineScope ties the loop to the caller's job, so cancelling the caller cancels the loop.
    coroutineScope {
      runTraced(connectionInfo)
    }
  }

  // Restarts the traced connection after recoverable failures.
  private suspend fun runTraced(connectionInfo: StateFlow<ConnectionInfo>): Nothing {
    val seed = 2621617309905L
    com.intellij.platform.split.connection.Y.k.S.s().Y(true)
    while (true) {
      // Checked at the top of each pass so that a cancelled job stops before it opens a new span.
      currentCoroutineContext().ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(1687264110 + 19228, 1687264110 - 4365, seed.toInt())

        // A marker span made of the base name plus a suffix is started and ended at once, before
        // the long-lived span with the base name.
        tracer.spanBuilder(spanName + decodeString(1687264110 + 19229, 1687264110 + 14261, seed.toInt()))
          .startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // makeCurrent puts the span in the current context only while runOnEdt runs; use closes
          // that scope even when an exception escapes.
          span.makeCurrent().use {
            runOnEdt(connectionInfo)
          }
        } catch (e: CancellationException) {
          // Cancellation is passed on without marking the span, so only real failures show the
          // ERROR status.
          throw e
        } catch (e: Throwable) {
          // Any other failure marks the span and is rethrown to the outer handlers, which decide
          // whether the loop goes on.
          span.setStatus(StatusCode.ERROR)
          throw e
        } finally {
          // The span is ended on every path, including cancellation, so no span stays open between
          // passes.
          span.end()
        }
      } catch (e: com.intellij.platform.split.connection.Y.C.C) {
        // This exception type is logged with its message and rethrown, which ends the loop and
        // connect.
        logger.info(decodeString(1687264110 + 19224, 1687264110 - 2837, seed.toInt()) + e.message +
                    decodeString(1687264110 + 19225, -1687264110 - -784, seed.toInt()))
        throw e
      } catch (e: com.intellij.platform.split.connection.Y.C.Y) {
        // This exception type is only logged, so the loop starts a new pass with fresh spans.
        logger.info(decodeString(1687264110 + 19222, 1687264110 + 14447, seed.toInt()) + e.message +
                    decodeString(1687264110 + 19223, -1687264110 - 4295, seed.toInt()))
      } catch (e: CancellationException) {
        // Cancellation is logged and rethrown, so the loop stops; the more specific exception
        // types are caught above it first.
        logger.info(decodeString(1687264110 + 19220, 1687264110 + 970, seed.toInt()))
        throw e
      } catch (e: Throwable) {
        // Any other failure is logged as an error and swallowed, so the loop tries again.
        logger.error(decodeString(1687264110 + 19221, 1687264110 + 21341, seed.toInt()), e)
      }
    }
  }

  /**
   * collect on a StateFlow does not complete, so this call returns only by an exception; the empty
   * body keeps the subscription on the EDT for as long as the session runs.
   */
  private suspend fun runOnEdt(connectionInfo: StateFlow<ConnectionInfo>): Nothing {
    withContext(Dispatchers.EDT) {
      connectionInfo.collect { }
    }
  }

  private fun writeFingerprint(uri: URI) {
    val seed = 73782772900716L
    // runCatching turns a failed identity lookup into a fallback value instead of an exception.
    val codeWithMe = runCatching { ClientIdentity.currentId() }
    // When the lookup failed, a fixed decoded string stands in as the client id.
    val clientId = codeWithMe.getOrElse { decodeString(-470279160 - -12596, 470279160 - 4472, seed.toInt()) }
    val fingerprint = ClientFingerprint.from(uri, clientId)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    /**
     * Holds the table entries as the init block built them; decodeString reads the slot that a
     * call selects.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings, with the same 17 slots; a null slot means that entry has
     * not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table: length-prefixed chunks from two blobs.
    init {
      // Sized for 17 entries; the chunks of both blobs together must fit in it, or count runs past
      // the end.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length is fixed here; each later length is read from the blob.
      var chunkLength = 8
      var xorBase = 23
      var secondBlob = false
      var index = -1
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        var pos = 0
        do {
          // The mix value repeats every 7 positions, so the key for a char depends on its place in
          // the chunk as well as on xorBase.
          val mix = when (pos % 7) {
            0 -> 5
            1 -> 76
            2 -> 87
            3 -> 73
            4 -> 90
            5 -> 60
            else -> 124
          }
          chars[pos] = (chars[pos].code xor (xorBase xor mix)).toChar()
          pos++
        } while (pos < chars.size)
        // The chunk is stored in the order it is read, which gives each entry its slot number.
        strings[count++] = String(chars).intern()
        // After the chunk, index points at the char that holds the next chunk's length; the loop's
        // index++ then skips that char.
        index += chunkLength
        if (index < blobLength) {
          chunkLength = blob[index].code
          continue
        }
        // Both blobs are processed; after the second the loop stops.
        if (secondBlob) {
          break
        }
        // Switches to the second blob, which has its own first chunk length and xor base.
        blob = ""
        blobLength = blob.length
        chunkLength = 9
        xorBase = 95
        index = -1
        secondBlob = true
      }
      encodedStrings = strings
      // Left empty here and filled in lazily by decodeString.
      decodedStrings = arrayOfNulls(17)
    }

    private val logger = Logger.getInstance(Companion::class.java)

    // Decodes an encoded string constant on first use and caches it.
    private fun decodeString(id: Int, mask: Int, seed: Int): String {
      // The slot comes from id and seed only; mask does not affect which entry is chosen, and the
      // result must fall in 0..16.
      val slot = (id xor seed xor 0x6e5f) and 0xffff
      // Each slot is decoded at most once, and later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects an offset from this fixed table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 244
          1 -> 184
          2 -> 156
          3 -> 252
          4 -> 90
          5 -> 140
          6 -> 148
          7 -> 12
          8 -> 232
          9 -> 13
          10 -> 174
          11 -> 234
          12 -> 40
          13 -> 9
          14 -> 64
          15 -> 96
          16 -> 169
          17 -> 56
          18 -> 73
          19 -> 34
          20 -> 157
          21 -> 113
          22 -> 79
          23 -> 4
          24 -> 5
          25 -> 71
          26 -> 10
          27 -> 245
          28 -> 201
          29 -> 52
          30 -> 249
          31 -> 21
          32 -> 74
          33 -> 120
          34 -> 105
          35 -> 127
          36 -> 47
          37 -> 1
          38 -> 199
          39 -> 129
          40 -> 254
          41 -> 128
          42 -> 33
          43 -> 224
          44 -> 159
          45 -> 237
          46 -> 45
          47 -> 216
          48 -> 133
          49 -> 89
          50 -> 22
          51 -> 255
          52 -> 0
          53 -> 139
          54 -> 94
          55 -> 24
          56 -> 145
          57 -> 206
          58 -> 138
          59 -> 15
          60 -> 205
          61 -> 132
          62 -> 100
          63 -> 166
          64 -> 179
          65 -> 208
          66 -> 214
          67 -> 207
          68 -> 200
          69 -> 219
          70 -> 236
          71 -> 101
          72 -> 202
          73 -> 55
          74 -> 81
          75 -> 168
          76 -> 122
          77 -> 104
          78 -> 72
          79 -> 68
          80 -> 42
          81 -> 59
          82 -> 177
          83 -> 155
          84 -> 171
          85 -> 16
          86 -> 77
          87 -> 247
          88 -> 93
          89 -> 125
          90 -> 134
          91 -> 190
          92 -> 150
          93 -> 14
          94 -> 117
          95 -> 37
          96 -> 170
          97 -> 11
          98 -> 88
          99 -> 238
          100 -> 220
          101 -> 173
          102 -> 124
          103 -> 223
          104 -> 20
          105 -> 31
          106 -> 91
          107 -> 250
          108 -> 26
          109 -> 27
          110 -> 137
          111 -> 164
          112 -> 54
          113 -> 97
          114 -> 95
          115 -> 230
          116 -> 193
          117 -> 211
          118 -> 80
          119 -> 63
          120 -> 78
          121 -> 84
          122 -> 228
          123 -> 70
          124 -> 165
          125 -> 227
          126 -> 192
          127 -> 253
          128 -> 135
          129 -> 251
          130 -> 6
          131 -> 240
          132 -> 130
          133 -> 163
          134 -> 222
          135 -> 221
          136 -> 160
          137 -> 126
          138 -> 50
          139 -> 112
          140 -> 17
          141 -> 196
          142 -> 151
          143 -> 99
          144 -> 144
          145 -> 161
          146 -> 39
          147 -> 108
          148 -> 185
          149 -> 149
          150 -> 82
          151 -> 246
          152 -> 57
          153 -> 248
          154 -> 188
          155 -> 191
          156 -> 218
          157 -> 136
          158 -> 51
          159 -> 141
          160 -> 146
          161 -> 167
          162 -> 7
          163 -> 48
          164 -> 109
          165 -> 41
          166 -> 58
          167 -> 62
          168 -> 92
          169 -> 65
          170 -> 116
          171 -> 75
          172 -> 44
          173 -> 23
          174 -> 189
          175 -> 67
          176 -> 142
          177 -> 85
          178 -> 152
          179 -> 49
          180 -> 215
          181 -> 102
          182 -> 175
          183 -> 25
          184 -> 182
          185 -> 195
          186 -> 114
          187 -> 241
          188 -> 233
          189 -> 197
          190 -> 111
          191 -> 229
          192 -> 28
          193 -> 226
          194 -> 83
          195 -> 60
          196 -> 123
          197 -> 183
          198 -> 18
          199 -> 212
          200 -> 198
          201 -> 119
          202 -> 209
          203 -> 178
          204 -> 61
          205 -> 243
          206 -> 180
          207 -> 231
          208 -> 121
          209 -> 69
          210 -> 3
          211 -> 154
          212 -> 176
          213 -> 147
          214 -> 239
          215 -> 210
          216 -> 30
          217 -> 217
          218 -> 162
          219 -> 8
          220 -> 143
          221 -> 38
          222 -> 2
          223 -> 53
          224 -> 131
          225 -> 106
          226 -> 87
          227 -> 153
          228 -> 187
          229 -> 194
          230 -> 29
          231 -> 235
          232 -> 35
          233 -> 76
          234 -> 107
          235 -> 186
          236 -> 66
          237 -> 110
          238 -> 181
          239 -> 98
          240 -> 242
          241 -> 118
          242 -> 225
          243 -> 115
          244 -> 172
          245 -> 46
          246 -> 203
          247 -> 103
          248 -> 36
          249 -> 86
          250 -> 213
          251 -> 32
          252 -> 158
          253 -> 43
          254 -> 204
          else -> 19
        }
        // The low byte of mask xor seed seeds the key for even positions and the next byte seeds
        // the key for odd positions.
        val combined = mask xor seed
        // Subtraction wraps into 0..255; for example a low byte of 10 with offset 20 gives -10,
        // which becomes 246.
        var evenKey = (combined and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own running key.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
            // each output depends on all earlier chars of the same parity; for a key of 1 the
            // rotation gives 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // The result is interned and cached, so repeated calls return the same String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
