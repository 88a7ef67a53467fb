/*
 * Runs the server-side start of a client session inside one telemetry span, and holds the string
 * table that supplies the span's name and event labels. start switches between the event dispatch
 * thread, with modality set to any, and the caller's dispatcher in a fixed order: client listener
 * setup, message delivery, solution setup, service preload, then project-session setup. Two events
 * mark the step boundaries, failures other than cancellation mark the span as an error, and the
 * span is always ended. The companion object fills an encoded table once at class load, and decode
 * turns entries into strings on first use and caches them.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * The constructor only stores its arguments and does no work; start must be called to run the
 * sequence.
 */
internal class ClientSessionStarter(
  private val appSession: RemoteAppSessionImpl,
  private val listenerManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val listener: RemoteClientSessionListener,
  private val lifetimeDefinition: LifetimeDefinition
) {
  /**
   * Each step finishes before the next begins, because withContext suspends until its block
   * returns. scope is passed only to preloadServices.
   */
  suspend fun start(scope: CoroutineScope) {
    // toInt keeps only the low 32 bits of the Long. The same value goes to every decode call here,
    // and decode mixes it into both the slot index and the key stream.
    val key = 91499224288271L.toInt()
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decode(-759026370 - -41175, -759026370 - -26630, key))
      .startSpan()
    try {
      // use closes the scope returned by makeCurrent when the block exits, normally or by
      // exception, so the span is no longer current when the catch blocks and finally run.
      span.makeCurrent().use {
        // The first and last EDT steps carry the client id of appSession, while the solution step
        // below runs with modality only.
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          initClientListener(listener, lifetimeDefinition, projectSession)
        }
        span.addEvent(decode(-759026370 - -41171, -759026370 - -22651, key))
        // Runs on the caller's dispatcher, after client listener setup and before solution setup.
        listenerManager.startDeliveringMessages(projectSession, solution)
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          initSolution(solution)
        }
        span.addEvent(decode(-759026370 - -41173, -759026370 - -52037, key))
        // Also runs off the EDT, in the caller's scope.
        projectSession.preloadServices(scope)
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          initProjectSession(listener, lifetimeDefinition, projectSession, solution)
        }
      }
    }
    catch (e: CancellationException) {
      // Rethrown untouched, so a cancelled start skips the handler below and is not recorded as an
      // error.
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span as ERROR and still propagates to the caller.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // Runs on success, cancellation and failure alike, so the started span is ended exactly
      // once.
      span.end()
    }
  }

  private companion object {
    /**
     * Filled in init with up to eight entries and read by slot in decode.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size as the encoded table. A null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    init {
      // count only grows, so a ninth part would throw ArrayIndexOutOfBoundsException.
      val parts = arrayOfNulls<String>(8)
      var count = 0
      var data = ""
      var length = data.length
      // Only the first part's length is given here. Each later length is the code of the char
      // right after the previous part, and the offset++ at the top of the loop skips that length
      // char.
      var partLength = '\u001f'.code
      var offset = -1
      var key = 37
      var secondBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + partLength).toCharArray()
        var j = 0
        do {
          // Position j picks one of seven masks in turn, and the cycle restarts at zero for each
          // part.
          val mask = when (j % 7) {
            0 -> 112
            1 -> 106
            2 -> 82
            3 -> 113
            4 -> 115
            5 -> 35
            else -> 15
          }
          // XOR with key xor mask, so applying the same step twice restores the input.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        // intern makes equal strings share one instance.
        parts[count++] = String(chars).intern()
        offset += partLength
        if (offset < length) {
          partLength = data[offset].code
          continue
        }
        // When the first block runs out, data, length, the first part length and key are reset for
        // a second block. The loop ends when the second block runs out.
        if (secondBlock) break
        data = ""
        length = data.length
        partLength = '%'.code
        offset = -1
        key = 12
        secondBlock = true
      }
      encodedStrings = parts
      decodedStrings = arrayOfNulls(8)
    }

    // Lazily decodes and caches an encoded string constant.
    private fun decode(index: Int, seed: Int, key: Int): String {
      // and 0xffff keeps the low 16 bits. The result must be below 8, or the array access throws.
      val slot = (index xor key xor 0x21a) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first char selects a shift from a 256-case table, and code 255 falls
        // to else.
        val shift = when (chars[0].code and 0xff) {
          0 -> 140
          1 -> 152
          2 -> 106
          3 -> 182
          4 -> 92
          5 -> 235
          6 -> 122
          7 -> 254
          8 -> 33
          9 -> 162
          10 -> 253
          11 -> 176
          12 -> 0
          13 -> 154
          14 -> 243
          15 -> 61
          16 -> 155
          17 -> 173
          18 -> 34
          19 -> 86
          20 -> 198
          21 -> 224
          22 -> 115
          23 -> 118
          24 -> 95
          25 -> 4
          26 -> 231
          27 -> 120
          28 -> 206
          29 -> 68
          30 -> 105
          31 -> 221
          32 -> 63
          33 -> 6
          34 -> 76
          35 -> 49
          36 -> 51
          37 -> 128
          38 -> 43
          39 -> 111
          40 -> 217
          41 -> 53
          42 -> 149
          43 -> 250
          44 -> 15
          45 -> 169
          46 -> 199
          47 -> 98
          48 -> 87
          49 -> 248
          50 -> 167
          51 -> 174
          52 -> 91
          53 -> 107
          54 -> 79
          55 -> 102
          56 -> 151
          57 -> 203
          58 -> 216
          59 -> 2
          60 -> 177
          61 -> 77
          62 -> 74
          63 -> 125
          64 -> 54
          65 -> 132
          66 -> 26
          67 -> 57
          68 -> 168
          69 -> 234
          70 -> 255
          71 -> 239
          72 -> 200
          73 -> 12
          74 -> 161
          75 -> 190
          76 -> 225
          77 -> 166
          78 -> 40
          79 -> 170
          80 -> 208
          81 -> 141
          82 -> 181
          83 -> 130
          84 -> 39
          85 -> 18
          86 -> 37
          87 -> 186
          88 -> 159
          89 -> 142
          90 -> 99
          91 -> 66
          92 -> 50
          93 -> 31
          94 -> 32
          95 -> 153
          96 -> 11
          97 -> 82
          98 -> 17
          99 -> 24
          100 -> 144
          101 -> 131
          102 -> 72
          103 -> 179
          104 -> 226
          105 -> 193
          106 -> 252
          107 -> 3
          108 -> 80
          109 -> 73
          110 -> 114
          111 -> 48
          112 -> 14
          113 -> 218
          114 -> 158
          115 -> 59
          116 -> 21
          117 -> 209
          118 -> 44
          119 -> 222
          120 -> 156
          121 -> 202
          122 -> 20
          123 -> 236
          124 -> 232
          125 -> 89
          126 -> 93
          127 -> 112
          128 -> 38
          129 -> 28
          130 -> 25
          131 -> 246
          132 -> 215
          133 -> 227
          134 -> 150
          135 -> 233
          136 -> 194
          137 -> 46
          138 -> 241
          139 -> 192
          140 -> 201
          141 -> 67
          142 -> 52
          143 -> 238
          144 -> 116
          145 -> 163
          146 -> 214
          147 -> 126
          148 -> 189
          149 -> 123
          150 -> 42
          151 -> 83
          152 -> 110
          153 -> 135
          154 -> 212
          155 -> 104
          156 -> 119
          157 -> 84
          158 -> 35
          159 -> 19
          160 -> 7
          161 -> 197
          162 -> 191
          163 -> 196
          164 -> 1
          165 -> 5
          166 -> 129
          167 -> 22
          168 -> 29
          169 -> 69
          170 -> 164
          171 -> 45
          172 -> 109
          173 -> 210
          174 -> 237
          175 -> 65
          176 -> 78
          177 -> 96
          178 -> 251
          179 -> 184
          180 -> 157
          181 -> 148
          182 -> 180
          183 -> 223
          184 -> 47
          185 -> 58
          186 -> 30
          187 -> 103
          188 -> 220
          189 -> 249
          190 -> 108
          191 -> 195
          192 -> 178
          193 -> 97
          194 -> 10
          195 -> 188
          196 -> 81
          197 -> 100
          198 -> 213
          199 -> 94
          200 -> 240
          201 -> 56
          202 -> 9
          203 -> 146
          204 -> 113
          205 -> 185
          206 -> 60
          207 -> 138
          208 -> 207
          209 -> 165
          210 -> 171
          211 -> 90
          212 -> 70
          213 -> 187
          214 -> 8
          215 -> 245
          216 -> 85
          217 -> 175
          218 -> 127
          219 -> 62
          220 -> 88
          221 -> 172
          222 -> 41
          223 -> 16
          224 -> 13
          225 -> 36
          226 -> 75
          227 -> 55
          228 -> 183
          229 -> 160
          230 -> 27
          231 -> 147
          232 -> 121
          233 -> 228
          234 -> 244
          235 -> 139
          236 -> 205
          237 -> 204
          238 -> 124
          239 -> 211
          240 -> 101
          241 -> 242
          242 -> 137
          243 -> 219
          244 -> 247
          245 -> 117
          246 -> 229
          247 -> 133
          248 -> 136
          249 -> 64
          250 -> 71
          251 -> 134
          252 -> 143
          253 -> 230
          254 -> 23
          else -> 145
        }
        val mixed = seed xor key
        // This is the low byte of seed xor key minus shift, wrapped into 0..255. For example, 10 -
        // 140 = -130, and adding 256 gives 126.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The same wrapping is applied to the second byte, bits 8 to 15.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, forming two interleaved streams.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits (0x01 becomes 0x20), then XORed with the
            // char just decoded. Each output therefore depends on every earlier char of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The cache is keyed only by slot, so a later call that hits this slot returns the cached
        // string regardless of its seed and key.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
