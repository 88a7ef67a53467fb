/*
 * Runs the startup sequence of a remote client session for one project inside a telemetry span,
 * and recovers that span's name and event labels from encoded string data held in the companion
 * object. invoke switches to the EDT (carrying the client id and any-modality context where a
 * client call is made) for each client-facing step and runs the message-delivery and
 * service-preload steps in between on the caller's context. The companion init fills
 * encodedStrings once and sizes stringCache to match. decodeString then decodes an entry on first
 * request and serves later requests from that cache.
 */
package com.jetbrains.rdserver.connection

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

import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SessionStartupCoroutine(
  private val appSession: RemoteAppSessionImpl,
  private val listenerManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val clientListener: RemoteClientSessionListener,
  private val lifetime: LifetimeDefinition
) {
  /**
   * Steps run strictly in sequence: start the client session, begin message delivery, mark the
   * solution loaded, preload project-session services, then preload listener project services.
   * Each EDT step is awaited before the next begins, so message delivery starts only after
   * startClientSession has returned. A span event is added after each of the first two EDT steps.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // Only the low 32 bits of this Long are used, as the third argument to every decodeString call
    // below.
    val l = 68235480475861L
    val span: Span = TelemetryManager.getTracer(RDCT).spanBuilder(decodeString(-1335058158, -1335034541, l.toInt())).startSpan()
    try {
      // makeCurrent makes the span the current one for the block; use closes that scope on exit,
      // including when an exception escapes.
      span.makeCurrent().use { _ ->
        withContext(Dispatchers.EDT + this.appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          val clientSession: RemoteProjectSessionImpl = this@SessionStartupCoroutine.projectSession
          clientSession.startClientSession(this@SessionStartupCoroutine.clientListener, this@SessionStartupCoroutine.lifetime, this@SessionStartupCoroutine.projectSession)
        }
        span.addEvent(decodeString(-1335058154, 1335045223, l.toInt()))
        this.listenerManager.startDeliveringMessages(this.projectSession, this.solution)
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          // The flag is set on the EDT and only after startDeliveringMessages has returned, so
          // delivery is already running when the solution is marked loaded.
          this@SessionStartupCoroutine.solution.isLoaded.set(true)
        }
        span.addEvent(decodeString(-1335058156, -1335040680, l.toInt()))
        // The caller's scope is passed on, so any work preloadServices starts there belongs to
        // that scope rather than to this call.
        this.projectSession.preloadServices(scope)
        withContext(Dispatchers.EDT + this.appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          val clientListener: RemoteClientSessionListener = this@SessionStartupCoroutine.clientListener
          clientListener.preloadProjectServices(this@SessionStartupCoroutine.lifetime, this@SessionStartupCoroutine.projectSession, this@SessionStartupCoroutine.solution)
        }
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown before the Throwable branch, so a cancelled startup ends the span
      // without an ERROR status.
      throw e
    } catch (e: Throwable) {
      // Any other failure marks the span as failed and is rethrown unchanged. The finally block
      // still ends the span.
      span.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      span.end()
    }
  }

  companion object {
    /**
     * Set only in init, to the eight entries it unpacks. decodeString reads from it by index.
     */
    private lateinit var encodedStrings: Array<String?>

    /**
     * Holds decoded strings at the same indices as encodedStrings. Each slot stays null until
     * decodeString fills it.
     */
    private lateinit var stringCache: Array<String?>

    // Unpacks the two encoded string blocks; each entry is prefixed by its length.
    init {
      // Eight slots, filled in order by the index i across both blocks.
      val ss = arrayOfNulls<String>(8)
      var i = 0
      var s = ""
      var length = "".length
      var c = '\u001f'.code
      var i12 = -1
      // Each pass of the outer loop takes the next entry. c holds its length, and i12 points at
      // the length char before the entry.
      outer@ while (true) {
        var i5 = 69
        i12++
        var s2 = s.substring(i12, i12 + c)
        var i7: Int = -1
        while (true) {
          val objArr = s2.toCharArray()
          var c3 = 0
          // length2 acts as a flag. It skips the end-of-array check on the first pass, so an entry
          // of one char still gets its single char transformed.
          var length2 = if (objArr.size <= 1) 0 else 1
          while (true) {
            if (length2 != 0) {
              if (objArr.size <= c3) {
                val s3: String = String(objArr).intern()
                // i7 is 0 only while the second block is read. Reaching its end stores the results
                // and leaves the loop.
                if (i7 == 0) {
                  ss[i++] = s3
                  i12 += c
                  if (i12 < length) {
                    c = s[i12].code
                  } else {
                    encodedStrings = ss
                    stringCache = arrayOfNulls(8)
                    break@outer
                  }
                } else {
                  ss[i++] = s3
                  i12 += c
                  if (i12 < length) {
                    c = s[i12].code
                    continue@outer
                  }
                  // The first block is finished. The state resets to read the second block, whose
                  // first entry length is '%'.
                  s = ""
                  length = "".length
                  c = '%'.code
                  i12 = -1
                }
                // The second block uses a different base key, '}' instead of 69.
                i5 = '}'.code
                i12++
                s2 = s.substring(i12, i12 + c)
                i7 = 0
                break
              }
              length2 = 0
            }
            // The per-char key cycles through seven constants by position modulo 7 and is XORed
            // with the block's base key i5.
            val i43: Int = when (c3 % 7) {
              0 -> '\u0011'.code
              1 -> 'a'.code
              2 -> 'W'.code
              3 -> 'r'.code
              4 -> '^'.code
              5 -> 'M'.code
              else -> 'U'.code
            }
            objArr[c3] = (objArr[c3].code xor (i5 xor i43)).toChar()
            c3++
            length2 = 1
          }
        }
      }
    }

    /**
     * Returns the string stored at an index derived from i and i2, decoding it on the first
     * request and returning the cached copy afterwards. The key comes from i1 xor i2 and from a
     * lookup on the entry's first char.
     */
    private fun decodeString(i: Int, i1: Int, i2: Int): String {
      // Only the low 16 bits are kept. The result must fall within 0..7 to index the eight-slot
      // arrays.
      val i3: Int = (i xor i2 xor 0xffff89c7.toInt()) and 0xffff
      if (stringCache[i3] == null) {
        val cs: CharArray = encodedStrings[i3]!!.toCharArray()
        // The low byte of the entry's first char selects one value from a fixed 256-way mapping.
        // Bytes 0 to 254 are listed and 255 falls to the else branch.
        val i4: Int = when (cs[0].code and 0xff) {
          0 -> 122
          1 -> 117
          2 -> 176
          3 -> 120
          4 -> 42
          5 -> 231
          6 -> 138
          7 -> 140
          8 -> 163
          9 -> 94
          10 -> 145
          11 -> 247
          12 -> 40
          13 -> 49
          14 -> 36
          15 -> 205
          16 -> 86
          17 -> 35
          18 -> 202
          19 -> 13
          20 -> 242
          21 -> 126
          22 -> 137
          23 -> 159
          24 -> 91
          25 -> 107
          26 -> 113
          27 -> 115
          28 -> 66
          29 -> 142
          30 -> 238
          31 -> 90
          32 -> 56
          33 -> 153
          34 -> 31
          35 -> 152
          36 -> 252
          37 -> 255
          38 -> 195
          39 -> 29
          40 -> 173
          41 -> 129
          42 -> 213
          43 -> 183
          44 -> 125
          45 -> 102
          46 -> 204
          47 -> 226
          48 -> 192
          49 -> 214
          50 -> 108
          51 -> 26
          52 -> 7
          53 -> 55
          54 -> 109
          55 -> 124
          56 -> 244
          57 -> 167
          58 -> 191
          59 -> 11
          60 -> 179
          61 -> 147
          62 -> 190
          63 -> 84
          64 -> 253
          65 -> 114
          66 -> 207
          67 -> 236
          68 -> 79
          69 -> 220
          70 -> 59
          71 -> 225
          72 -> 203
          73 -> 229
          74 -> 93
          75 -> 5
          76 -> 82
          77 -> 95
          78 -> 96
          79 -> 6
          80 -> 237
          81 -> 73
          82 -> 233
          83 -> 127
          84 -> 61
          85 -> 23
          86 -> 30
          87 -> 150
          88 -> 148
          89 -> 81
          90 -> 240
          91 -> 218
          92 -> 169
          93 -> 58
          94 -> 92
          95 -> 170
          96 -> 71
          97 -> 19
          98 -> 53
          99 -> 64
          100 -> 62
          101 -> 248
          102 -> 17
          103 -> 198
          104 -> 87
          105 -> 21
          106 -> 149
          107 -> 230
          108 -> 76
          109 -> 51
          110 -> 210
          111 -> 215
          112 -> 74
          113 -> 106
          114 -> 63
          115 -> 172
          116 -> 45
          117 -> 0
          118 -> 22
          119 -> 239
          120 -> 18
          121 -> 57
          122 -> 20
          123 -> 224
          124 -> 39
          125 -> 60
          126 -> 134
          127 -> 234
          128 -> 33
          129 -> 25
          130 -> 245
          131 -> 46
          132 -> 178
          133 -> 70
          134 -> 196
          135 -> 227
          136 -> 249
          137 -> 168
          138 -> 8
          139 -> 143
          140 -> 180
          141 -> 54
          142 -> 27
          143 -> 175
          144 -> 118
          145 -> 211
          146 -> 16
          147 -> 77
          148 -> 80
          149 -> 177
          150 -> 38
          151 -> 221
          152 -> 97
          153 -> 154
          154 -> 101
          155 -> 219
          156 -> 123
          157 -> 188
          158 -> 52
          159 -> 34
          160 -> 155
          161 -> 208
          162 -> 65
          163 -> 235
          164 -> 28
          165 -> 251
          166 -> 201
          167 -> 24
          168 -> 37
          169 -> 44
          170 -> 110
          171 -> 199
          172 -> 189
          173 -> 222
          174 -> 100
          175 -> 15
          176 -> 136
          177 -> 243
          178 -> 141
          179 -> 171
          180 -> 103
          181 -> 47
          182 -> 128
          183 -> 4
          184 -> 156
          185 -> 187
          186 -> 186
          187 -> 217
          188 -> 139
          189 -> 216
          190 -> 146
          191 -> 12
          192 -> 85
          193 -> 32
          194 -> 75
          195 -> 160
          196 -> 78
          197 -> 1
          198 -> 144
          199 -> 119
          200 -> 83
          201 -> 72
          202 -> 130
          203 -> 48
          204 -> 200
          205 -> 162
          206 -> 174
          207 -> 228
          208 -> 67
          209 -> 104
          210 -> 89
          211 -> 135
          212 -> 88
          213 -> 105
          214 -> 223
          215 -> 157
          216 -> 161
          217 -> 131
          218 -> 185
          219 -> 14
          220 -> 50
          221 -> 158
          222 -> 69
          223 -> 41
          224 -> 184
          225 -> 254
          226 -> 194
          227 -> 68
          228 -> 206
          229 -> 43
          230 -> 246
          231 -> 132
          232 -> 98
          233 -> 121
          234 -> 3
          235 -> 112
          236 -> 181
          237 -> 2
          238 -> 193
          239 -> 197
          240 -> 250
          241 -> 182
          242 -> 232
          243 -> 99
          244 -> 10
          245 -> 164
          246 -> 133
          247 -> 209
          248 -> 166
          249 -> 111
          250 -> 116
          251 -> 151
          252 -> 165
          253 -> 241
          254 -> 212
          else -> 9
        }
        val i5: Int = i4
        val i6: Int = i1 xor i2
        // Each key byte is that byte of i1 xor i2 minus the looked-up value, wrapped into 0..255.
        // For example, a byte of 52 and a lookup of 60 give 52 - 60 = -8, then -8 + 256 = 248.
        var i7: Int = (i6 and 255) - i5
        if (i7 < 0) {
          i7 += 256
        }
        var i8: Int = (i6 ushr 8 and 255) - i5
        if (i8 < 0) {
          i8 += 256
        }
        var i9 = 0
        while (true) {
          if (i9 == cs.size) {
            break
          }
          // Even positions use key i7 and odd positions use i8, each evolving on its own.
          if (i9 % 2 == 0) {
            cs[i9] = (cs[i9].code xor i7).toChar()
            // After each char, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so every later char depends on the earlier ones. For example, 248
            // rotates to 31 (248 ushr 3 = 31, and 248 shl 5 masked to 8 bits is 0) before the XOR.
            i7 = ((i7 ushr 3 or (i7 shl 5)) xor cs[i9].code) and 255
          } else {
            cs[i9] = (cs[i9].code xor i8).toChar()
            i8 = ((i8 ushr 3 or (i8 shl 5)) xor cs[i9].code) and 255
          }
          i9++
        }
        // The decoded text is interned and cached, so repeated calls with the same index return
        // the same instance.
        stringCache[i3] = String(cs).intern()
      }
      return stringCache[i3]!!
    }
  }
}
