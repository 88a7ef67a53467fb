/*
 * Runs one traced connection attempt. connect opens an OpenTelemetry span from the RDCT tracer and
 * runs ConnectionAttempt under a timeout inside a nested lifetime. It then either logs a warning
 * or passes the result to the ConnectionHost. Span names and log text come from decryptString,
 * which decodes entries built once in the companion's init and caches each one by slot. Companion
 * members initialize in textual order, so encoded is filled before cache is created.
 */
package com.jetbrains.rdserver.connection

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.q.q.q.n
import com.intellij.platform.split.connection.s.s.q.z
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull

private class TracedConnectTask(
  private val lifetime: Lifetime,
  private val transportType: TransportType,
  private val label: String,
  private val factory: ConnectionHost,
  private val enabled: Boolean,
  private val settings: n,
) {
  suspend fun connect() {
    // toInt keeps only the low 32 bits of the literal. Every decryptString call here must get the
    // same seed, because the seed feeds both the slot index and the key bytes.
    val seed = 83524252595177L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)
    // Both arguments are constant expressions. The first becomes a slot index and the second
    // becomes key bytes, so changing either one picks a different entry or decodes it into
    // different text.
    val spanName = decryptString(-23592600 - -31247, -23592600 - -20526, seed)
    // A marker span is started and ended right away, ahead of the main span
    tracer.spanBuilder(spanName + decryptString(-23592600 - -31246, -23592600 - -19554, seed)).startSpan().end()
    // The span is started before the try so that the finally block can end it on every path.
    val span = tracer.spanBuilder(spanName).startSpan()
    try {
      span.makeCurrent().use {
        // Only the attempt receives the nested lifetime; factory.connect is given the outer
        // lifetime.
        val nested = lifetime.createNested()
        val timeout: Duration = z.d().q()
        // withTimeoutOrNull returns null instead of throwing when the timeout elapses first. A
        // timeout therefore reaches the warning branch and leaves the span status unchanged.
        val result = withTimeoutOrNull(timeout, ConnectionAttempt(settings, nested))
        if (result == null) {
          // The warning joins three decoded fragments with the transport type and label. Nothing
          // is thrown, so connect returns normally after a timeout.
          ConnectionLog.logger().warn(decryptString(-23592600 - -31243, -23592600 - -25111, seed) + transportType + decryptString(-23592600 - -31242, 23592600 - 21329, seed) + label + decryptString(-23592600 - -31241, 23592600 - 16901, seed))
        } else {
          factory.connect(lifetime, result, EdtScheduler, enabled)
        }
      }
    } catch (t: CancellationException) {
      // Cancellation is rethrown ahead of the generic handler, so a cancelled coroutine never
      // marks the span ERROR.
      throw t
    } catch (t: Throwable) {
      // Any other failure, including one from factory.connect, sets ERROR and is rethrown
      // unchanged.
      span.setStatus(StatusCode.ERROR)
      throw t
    } finally {
      span.end()
    }
  }

  companion object {
    /**
     * Holds eight slots of masked text, filled by the two unpack calls. decryptString throws if
     * the slot it reads is null.
     */
    private val encoded: Array<String?>

    init {
      val strings = arrayOfNulls<String>(8)
      val count = unpack("", '!'.code, 39, strings, 0)
      // This call starts at the slot count returned by the first call, so its entries are appended
      // after the first call's entries.
      unpack("", '\u0014'.code, 17, strings, count)
      encoded = strings
    }

    private val cache = arrayOfNulls<String>(8)

    // Splits a packed run of length-prefixed entries and unmasks each entry
    private fun unpack(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        // Each entry is the next length characters of data. After an entry, one character gives
        // the length of the next entry. The loop stops once pos reaches the end of data.
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The mask cycles every seven characters and restarts with each entry, so characters j
          // and j+7 of an entry share a mask.
          val mask = when (j % 7) {
            0 -> 39
            1 -> 71
            2 -> 4
            3 -> 19
            4 -> 108
            5 -> 93
            else -> 51
          }
          // XOR is its own inverse, so applying the same key and mask again gives back the masked
          // text.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        length = data[pos].code
        pos++
      }
    }

    /**
     * Maps a byte to a fixed value. decryptString passes only 0 to 255, and 255 falls through to
     * the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 3
      1 -> 91
      2 -> 168
      3 -> 129
      4 -> 148
      5 -> 104
      6 -> 68
      7 -> 160
      8 -> 97
      9 -> 110
      10 -> 40
      11 -> 22
      12 -> 2
      13 -> 46
      14 -> 167
      15 -> 70
      16 -> 118
      17 -> 117
      18 -> 43
      19 -> 157
      20 -> 143
      21 -> 18
      22 -> 87
      23 -> 252
      24 -> 122
      25 -> 96
      26 -> 25
      27 -> 31
      28 -> 217
      29 -> 32
      30 -> 244
      31 -> 220
      32 -> 8
      33 -> 149
      34 -> 52
      35 -> 10
      36 -> 29
      37 -> 173
      38 -> 132
      39 -> 175
      40 -> 180
      41 -> 75
      42 -> 186
      43 -> 226
      44 -> 191
      45 -> 200
      46 -> 181
      47 -> 197
      48 -> 139
      49 -> 150
      50 -> 101
      51 -> 51
      52 -> 145
      53 -> 17
      54 -> 99
      55 -> 73
      56 -> 5
      57 -> 53
      58 -> 128
      59 -> 120
      60 -> 36
      61 -> 216
      62 -> 14
      63 -> 44
      64 -> 38
      65 -> 235
      66 -> 234
      67 -> 196
      68 -> 57
      69 -> 192
      70 -> 206
      71 -> 66
      72 -> 113
      73 -> 103
      74 -> 112
      75 -> 6
      76 -> 229
      77 -> 241
      78 -> 250
      79 -> 183
      80 -> 205
      81 -> 219
      82 -> 208
      83 -> 85
      84 -> 81
      85 -> 238
      86 -> 248
      87 -> 98
      88 -> 166
      89 -> 227
      90 -> 161
      91 -> 67
      92 -> 172
      93 -> 140
      94 -> 26
      95 -> 4
      96 -> 130
      97 -> 108
      98 -> 158
      99 -> 213
      100 -> 230
      101 -> 77
      102 -> 49
      103 -> 93
      104 -> 164
      105 -> 58
      106 -> 214
      107 -> 0
      108 -> 249
      109 -> 246
      110 -> 92
      111 -> 62
      112 -> 105
      113 -> 15
      114 -> 203
      115 -> 24
      116 -> 138
      117 -> 135
      118 -> 65
      119 -> 30
      120 -> 159
      121 -> 78
      122 -> 35
      123 -> 59
      124 -> 79
      125 -> 50
      126 -> 225
      127 -> 64
      128 -> 193
      129 -> 194
      130 -> 115
      131 -> 127
      132 -> 47
      133 -> 198
      134 -> 89
      135 -> 13
      136 -> 126
      137 -> 74
      138 -> 48
      139 -> 144
      140 -> 154
      141 -> 133
      142 -> 107
      143 -> 109
      144 -> 12
      145 -> 21
      146 -> 34
      147 -> 72
      148 -> 187
      149 -> 114
      150 -> 125
      151 -> 255
      152 -> 243
      153 -> 218
      154 -> 240
      155 -> 90
      156 -> 156
      157 -> 171
      158 -> 88
      159 -> 28
      160 -> 102
      161 -> 54
      162 -> 7
      163 -> 137
      164 -> 76
      165 -> 253
      166 -> 199
      167 -> 236
      168 -> 210
      169 -> 212
      170 -> 211
      171 -> 27
      172 -> 134
      173 -> 179
      174 -> 188
      175 -> 39
      176 -> 111
      177 -> 33
      178 -> 19
      179 -> 86
      180 -> 23
      181 -> 237
      182 -> 184
      183 -> 231
      184 -> 131
      185 -> 146
      186 -> 45
      187 -> 11
      188 -> 71
      189 -> 176
      190 -> 42
      191 -> 228
      192 -> 60
      193 -> 174
      194 -> 251
      195 -> 221
      196 -> 209
      197 -> 100
      198 -> 232
      199 -> 61
      200 -> 152
      201 -> 178
      202 -> 223
      203 -> 56
      204 -> 233
      205 -> 136
      206 -> 142
      207 -> 41
      208 -> 155
      209 -> 94
      210 -> 1
      211 -> 202
      212 -> 162
      213 -> 9
      214 -> 165
      215 -> 185
      216 -> 141
      217 -> 124
      218 -> 182
      219 -> 195
      220 -> 63
      221 -> 201
      222 -> 169
      223 -> 123
      224 -> 207
      225 -> 80
      226 -> 222
      227 -> 242
      228 -> 189
      229 -> 106
      230 -> 37
      231 -> 116
      232 -> 163
      233 -> 84
      234 -> 190
      235 -> 151
      236 -> 95
      237 -> 82
      238 -> 20
      239 -> 16
      240 -> 69
      241 -> 247
      242 -> 147
      243 -> 170
      244 -> 254
      245 -> 239
      246 -> 121
      247 -> 245
      248 -> 153
      249 -> 55
      250 -> 119
      251 -> 204
      252 -> 215
      253 -> 224
      254 -> 83
      else -> 177
    }

    private fun decryptString(code: Int, mix: Int, seed: Int): String {
      // Only the low 16 bits remain, but the index must still be below 8 to address encoded and
      // cache.
      val index = (code xor seed xor 0xffff889e.toInt()) and 0xffff
      if (cache[index] == null) {
        val c = encoded[index]!!.toCharArray()
        // The shift comes from the first stored character, so the key bytes depend on the stored
        // text as well as on mix and seed.
        val shift = substitution(c[0].code and 0xff)
        val mixed = mix xor seed
        // Key bytes wrap into 0..255. For example, a low byte of 5 with a shift of 10 gives -5,
        // which is corrected to 251.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }

        for (z in c.indices) {
          if (z % 2 == 0) {
            c[z] = (c[z].code xor even).toChar()
            // Each step rotates the key right by three bits within eight bits and mixes in the
            // decoded character. For example, 0x10 gives 0x02 or 0x200, which is 0x202. XOR with
            // 0x41 gives 0x243, and masking leaves 0x43. Each character therefore depends on every
            // earlier character of the same parity.
            even = ((even ushr 3 or (even shl 5)) xor c[z].code) and 0xff
          } else {
            c[z] = (c[z].code xor odd).toChar()
            odd = ((odd ushr 3 or (odd shl 5)) xor c[z].code) and 0xff
          }
        }
        // Each slot is decoded only once. Later calls that reach the same slot return the cached
        // string even if mix differs.
        cache[index] = String(c).intern()
      }

      return cache[index]!!
    }
  }
}
