/*
 * Runs a client connection session: it records the server address, writes a session fingerprint in
 * the background, and then loops on collecting a state flow on the EDT until a terminal failure or
 * cancellation ends it. Each attempt is wrapped in a telemetry span, and a non-terminal failure
 * starts a new attempt. Every log text, span name and fallback value comes from the companion's
 * decrypt(), which decodes entries from a string table built once when the class loads. The
 * connect() call is expected to run before startSession(), because it stores the URL in the shared
 * ConnectionFlowService.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.connection.ReflectionAccessor
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext

/**
 * Implements ConnectionSource; the three key parameters are only used to pick the decrypt slot for
 * the title.
 */
class SplitConnectionHandler(
    private val clientName: String,
    private val serverName: URI,
    keyHigh: Char,
    keyMid: Char,
    keyLow: Int,
) : ConnectionSource {

  /**
   * Set once in init and read back by getTitle() through reflection, not directly.
   */
  private val title: String

  init {
    // The shifts place keyHigh in bits 48–63, keyMid in bits 32–47 and keyLow, zero-extended, in
    // bits 0–31, so key.toInt() keeps only keyLow's 32 bits.
    val key = (keyHigh.code.toLong() shl 48) or (keyMid.code.toLong() shl 48 ushr 16) or (keyLow.toLong() shl 32 ushr 32)
    title = decrypt(-1234628748, 1234602452, key.toInt())
  }

  override fun getTitle(key: Long): String {
    // Reads a field of this instance through ReflectionAccessor, chosen by a constant id and the
    // caller's key; the cast throws if that field does not hold a String.
    return ReflectionAccessor.field(5565423291177147604L, key).get(this) as String
  }

  override fun connect(continuation: Continuation<*>, key: Long): Any? {
    ConnectionFlowService.getInstance().setOriginalUrl(serverName)
    // The fingerprint write is launched in the service's own scope and not awaited, so connect()
    // returns before it finishes and a failure there does not reach the caller.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(serverName)
    }
    return Unit
  }

  suspend fun startSession(flow: StateFlow<*>, key: Long, userName: String): Nothing {
    // The user name is stored globally before any attempt starts, so each attempt in the loop sees
    // it.
    LocalUserSettings.userName = userName
    // coroutineScope keeps the loop's cancellation tied to the caller; because the loop returns
    // Nothing, this call only ends by throwing.
    coroutineScope {
      runConnectionLoop(flow)
    }
  }

  // Keeps reconnecting until a terminal failure or cancellation; non-terminal failures start a new attempt.
  private suspend fun runConnectionLoop(flow: StateFlow<*>): Nothing {
    // Decrypt key shared by every string lookup in the loop below.
    val key = (31458417914470L xor 0x287ecd53f0dbL).toInt()
    // Marks the start of an initial connection in the shared flow service before the first
    // attempt.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Checked at the top of each iteration so a cancelled caller stops the loop even after a
      // swallowed non-terminal or unexpected error.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decrypt(-1233072477, 1233073986, key)
        // Emits an empty marker span (started and ended at once) before the real span of each
        // attempt.
        tracer.spanBuilder(spanName + decrypt(-1233072478, -1233061668, key)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // The span is current only while the flow is collected, so work on the EDT can attach to
          // it.
          span.makeCurrent().use {
            collectOnEdt(flow)
          }
        }
        catch (e: CancellationException) {
          // Rethrown before the generic handler so that cancellation does not mark the span as an
          // error.
          throw e
        }
        catch (e: Throwable) {
          // Any other failure marks the span as an error and still propagates to the outer
          // handlers.
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ends the span on every exit path, including cancellation.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        // A terminal failure is logged and rethrown, which ends the loop and startSession().
        LOG.info(decrypt(-1233072465, 1233092030, key) + e.message + decrypt(-1233072466, -1233085452, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // A non-terminal failure is only logged, and the while loop starts a new attempt.
        LOG.info(decrypt(-1233072467, -1233079884, key) + e.message + decrypt(-1233072468, 1233064450, key))
      }
      catch (e: CancellationException) {
        LOG.info(decrypt(-1233072469, -1233070374, key))
        throw e
      }
      catch (e: Throwable) {
        // Unexpected errors are logged at error level but do not stop the loop, so the next
        // iteration retries.
        LOG.error(decrypt(-1233072470, -1233075898, key), e)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes normally, so this only returns by exception; the empty
   * collector just keeps the subscription alive on the EDT.
   */
  private suspend fun collectOnEdt(flow: StateFlow<*>): Nothing = withContext(Dispatchers.EDT) {
    flow.collect { }
  }

  private fun writeFingerprint(originalUrl: URI) {
    val key = (27154654533705L xor 0x78ac59b3d80dL).toInt()
    // If the host name lookup throws, a decoded constant is used instead, so a fingerprint is
    // still written.
    val hostname = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decrypt(909790289, -909800667, key) }
    val fingerprint = ClientFingerprint.from(originalUrl, hostname)
    // Writes the fingerprint built from the original server URL and the resolved host name.
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the two length-prefixed string tables; entries are decoded lazily by decrypt().
    init {
      // Sized for 17 entries; decrypt() indexes this same range.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var offset = -1
      var blobKey = 64
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The per-position key repeats every 7 characters and is combined with the table-wide
          // blobKey.
          val positionKey = when (index % 7) {
            0 -> 87
            1 -> 90
            2 -> 102
            3 -> 53
            4 -> 55
            5 -> 103
            else -> 18
          }
          chars[index] = (chars[index].code xor (blobKey xor positionKey)).toChar()
          index++
        }
        while (index < chars.size)
        // Decoded chunks are stored in order, so the second table's entries follow the first
        // table's.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blob.length) {
          // The character after a chunk gives the length of the next chunk, which keeps the walk
          // going until the blob is used up.
          chunkLength = blob[offset].code
          continue
        }
        // After the first blob is done, the state is reset with a new initial chunk length and key
        // for the second blob; the loop stops after the second.
        if (secondBlob) {
          break
        }
        blob = ""
        chunkLength = 9
        offset = -1
        blobKey = 75
        secondBlob = true
      }
      encryptedStrings = strings
      // Cache for decrypt(), filled lazily one slot at a time.
      decryptedStrings = arrayOfNulls(17)
    }

    /**
     * Declared after the init block, so it is assigned only after the string tables are built.
     */
    private val LOG: Logger = thisLogger()

    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // Callers' index and key must combine to a slot inside the 17-entry tables, and that slot
      // must hold an entry.
      val slot = (index xor key xor 0xc1a) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects the shift that offsets both starting
        // keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 127
          1 -> 24
          2 -> 121
          3 -> 230
          4 -> 161
          5 -> 218
          6 -> 95
          7 -> 36
          8 -> 1
          9 -> 143
          10 -> 235
          11 -> 198
          12 -> 139
          13 -> 118
          14 -> 154
          15 -> 159
          16 -> 202
          17 -> 241
          18 -> 62
          19 -> 132
          20 -> 105
          21 -> 163
          22 -> 86
          23 -> 65
          24 -> 210
          25 -> 120
          26 -> 180
          27 -> 69
          28 -> 240
          29 -> 130
          30 -> 44
          31 -> 178
          32 -> 149
          33 -> 54
          34 -> 103
          35 -> 26
          36 -> 55
          37 -> 146
          38 -> 28
          39 -> 70
          40 -> 21
          41 -> 145
          42 -> 109
          43 -> 104
          44 -> 2
          45 -> 18
          46 -> 191
          47 -> 12
          48 -> 29
          49 -> 140
          50 -> 67
          51 -> 247
          52 -> 167
          53 -> 94
          54 -> 172
          55 -> 99
          56 -> 228
          57 -> 13
          58 -> 77
          59 -> 112
          60 -> 116
          61 -> 92
          62 -> 244
          63 -> 150
          64 -> 201
          65 -> 186
          66 -> 138
          67 -> 136
          68 -> 234
          69 -> 206
          70 -> 164
          71 -> 141
          72 -> 239
          73 -> 252
          74 -> 20
          75 -> 188
          76 -> 9
          77 -> 169
          78 -> 46
          79 -> 119
          80 -> 111
          81 -> 243
          82 -> 175
          83 -> 38
          84 -> 217
          85 -> 22
          86 -> 238
          87 -> 246
          88 -> 10
          89 -> 182
          90 -> 4
          91 -> 158
          92 -> 49
          93 -> 223
          94 -> 216
          95 -> 203
          96 -> 166
          97 -> 157
          98 -> 50
          99 -> 224
          100 -> 83
          101 -> 34
          102 -> 123
          103 -> 151
          104 -> 30
          105 -> 199
          106 -> 91
          107 -> 200
          108 -> 16
          109 -> 165
          110 -> 25
          111 -> 209
          112 -> 61
          113 -> 227
          114 -> 106
          115 -> 185
          116 -> 232
          117 -> 237
          118 -> 71
          119 -> 102
          120 -> 58
          121 -> 160
          122 -> 183
          123 -> 35
          124 -> 110
          125 -> 68
          126 -> 208
          127 -> 187
          128 -> 7
          129 -> 39
          130 -> 215
          131 -> 155
          132 -> 108
          133 -> 8
          134 -> 32
          135 -> 122
          136 -> 72
          137 -> 52
          138 -> 97
          139 -> 64
          140 -> 148
          141 -> 168
          142 -> 23
          143 -> 60
          144 -> 87
          145 -> 251
          146 -> 179
          147 -> 75
          148 -> 56
          149 -> 190
          150 -> 220
          151 -> 184
          152 -> 101
          153 -> 174
          154 -> 134
          155 -> 253
          156 -> 242
          157 -> 162
          158 -> 254
          159 -> 212
          160 -> 192
          161 -> 107
          162 -> 19
          163 -> 147
          164 -> 226
          165 -> 137
          166 -> 126
          167 -> 213
          168 -> 89
          169 -> 128
          170 -> 189
          171 -> 133
          172 -> 177
          173 -> 245
          174 -> 74
          175 -> 249
          176 -> 43
          177 -> 225
          178 -> 194
          179 -> 173
          180 -> 211
          181 -> 114
          182 -> 0
          183 -> 53
          184 -> 27
          185 -> 255
          186 -> 40
          187 -> 144
          188 -> 135
          189 -> 125
          190 -> 51
          191 -> 193
          192 -> 113
          193 -> 207
          194 -> 236
          195 -> 233
          196 -> 59
          197 -> 250
          198 -> 231
          199 -> 66
          200 -> 171
          201 -> 176
          202 -> 152
          203 -> 115
          204 -> 88
          205 -> 47
          206 -> 197
          207 -> 142
          208 -> 11
          209 -> 85
          210 -> 248
          211 -> 170
          212 -> 78
          213 -> 221
          214 -> 76
          215 -> 17
          216 -> 124
          217 -> 84
          218 -> 117
          219 -> 63
          220 -> 48
          221 -> 41
          222 -> 219
          223 -> 81
          224 -> 79
          225 -> 98
          226 -> 3
          227 -> 181
          228 -> 82
          229 -> 15
          230 -> 129
          231 -> 42
          232 -> 100
          233 -> 37
          234 -> 222
          235 -> 45
          236 -> 90
          237 -> 156
          238 -> 14
          239 -> 80
          240 -> 196
          241 -> 33
          242 -> 5
          243 -> 204
          244 -> 93
          245 -> 229
          246 -> 131
          247 -> 73
          248 -> 57
          249 -> 6
          250 -> 31
          251 -> 96
          252 -> 205
          253 -> 153
          254 -> 195
          else -> 214
        }
        // The seed's low byte seeds the even-position key and its second byte seeds the
        // odd-position key.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          // The subtraction wraps modulo 256; for example, a low byte of 10 with a shift of 24
          // gives -14, which becomes 242.
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and mixed with the character just
            // decoded, so every output character depends on the ones before it at the same parity.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same slot skip decoding and
        // return the same instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
