/*
 * Runs one traced connection attempt. It records a zero-length marker span, then opens a main span
 * and launches the connection under a nested lifetime with a timeout. If no connection comes back,
 * it logs a warning and returns; otherwise it hands the connection to the launcher to bind.
 * Cancellation passes through untouched, any other failure marks the span as an error, and the
 * main span is ended on every path. A companion table of string constants is filled once when the
 * class initializes, and decryptString decodes each entry on first use and caches it.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Holds the inputs for a single attempt, and invoke is an operator, so a job instance can be
 * called like a function.
 */
private class TracedConnectionJob(
  private val parentLifetime: Lifetime,
  private val transportType: TransportType,
  private val connectionName: String,
  private val connector: ConnectionLauncher,
  private val useEdtScheduler: Boolean,
  private val connectionConfig: com.intellij.platform.split.connection.l.b.b.k
) {
  /**
   * Suspends while the launch runs, for at most the timeout duration.
   */
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    // Each decryptString call in this method passes the low 32 bits of this value as its key.
    val stringKey = 121995035091557L
    val tracer = TelemetryManager.getTracer(RDCT)
    // The same name is used twice: with a suffix for the marker span, and bare for the main span.
    val connectionSpanName = decryptString(784060740 - (-30229).toChar().code, 784060740 - (-16601).toChar().code, stringKey.toInt())
    // The marker span is started and ended at once, before the main span exists, so it has no
    // duration and is not a child of the main span.
    tracer.spanBuilder(connectionSpanName + decryptString(784060740 - (-30228).toChar().code, 784060740 - (-12819).toChar().code, stringKey.toInt())).startSpan().end()
    val span = tracer.spanBuilder(connectionSpanName).startSpan()
    try {
      // use closes the current-context scope before the catch and finally blocks run, so the span
      // is current only during launch and bind.
      span.makeCurrent().use {
        // The nested lifetime is only handed to launch, while bindConnection receives
        // parentLifetime itself.
        val connectionLifetime = parentLifetime.createNested()
        val timeoutDuration: Duration = com.intellij.platform.split.connection.V.V.w.X.O().V()
        // Returns null when interrupted by timeout
        val connection: com.intellij.platform.split.connection.l.b.b.S? = withTimeoutOrNull(timeoutDuration) {
          connectionConfig.launch(connectionLifetime)
        }
        // A null result ends the attempt with only a warning, leaving the span status unset; the
        // finally block still ends the span.
        if (connection == null) {
          // The message places three table strings around the transport type and the connection
          // name.
          ConnectionLog.logger().warn(
            decryptString(784060740 - (-30233).toChar().code, -784060740 - -(-14464).toChar().code, stringKey.toInt()) +
            transportType +
            decryptString(784060740 - (-30232).toChar().code, 784060740 - 25045, stringKey.toInt()) +
            connectionName +
            decryptString(784060740 - (-30235).toChar().code, -784060740 - -26651, stringKey.toInt())
          )
          return
        }
        // Runs only when a connection was obtained, passing the EDT scheduler together with the
        // flag that says whether to use it.
        connector.bindConnection(
          parentLifetime, connection, EdtScheduler, useEdtScheduler
        )
      }
    }
    catch (ce: CancellationException) {
      // This catch must come before the Throwable catch; otherwise a cancelled attempt would mark
      // the span as ERROR.
      throw ce
    }
    catch (t: Throwable) {
      // Any other failure marks the span as an error and is rethrown unchanged.
      span.setStatus(StatusCode.ERROR)
      throw t
    }
    finally {
      // Ends the main span on success, on the timeout return and on both exception paths.
      span.end()
    }
  }

  companion object {
    /**
     * Eight unpacked entries, indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache the same size as the table, where a slot stays null until its first decode.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Reads two batches of packed chunks, each with its own first-chunk length and XOR key. Every
     * chunk is decoded and stored in order, and the character after a chunk gives the length of
     * the next one.
     */
    init {
      val unpacked = arrayOfNulls<String>(8)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 33
      var xorKey = 81
      var secondBatch = false
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        // The first character is decoded before the length is checked
        var charIndex = 0
        do {
          // The round value cycles with period 7. For example, charIndex 8 gives 8 % 7 = 1, so
          // round 108 is combined with xorKey.
          val round = when (charIndex % 7) {
            0 -> 15
            1 -> 108
            2 -> 16
            3 -> 51
            4 -> 45
            5 -> 62
            else -> 126
          }
          chars[charIndex] = (chars[charIndex].code xor (xorKey xor round)).toChar()
          charIndex++
        } while (charIndex < chars.size)
        // Entries are stored in decode order, so the first batch fills the lower slots.
        unpacked[count++] = String(chars).intern()
        // Moves pos onto the length character; the pos++ at the top of the loop then skips past
        // it.
        pos += chunkLength
        if (pos < packedLength) {
          chunkLength = packed[pos].code
          continue
        }
        // A batch ends when no length character follows its last chunk, and the loop stops after
        // the second batch.
        if (secondBatch) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = 20
        xorKey = 99
        secondBatch = true
        pos = -1
      }
      encryptedStrings = unpacked
      decryptedStrings = arrayOfNulls(8)
    }

    // Decodes an obfuscated string constant and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only results from 0 to 7 are valid here; any larger slot makes the array access throw
      // ArrayIndexOutOfBoundsException.
      val slot = (index xor key xor 0x653c) and 0xffff
      // Only the first call for a slot decodes it; every later call returns the cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is picked by the low 8 bits of the entry's first character, and the else
        // branch covers 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 0
          1 -> 207
          2 -> 217
          3 -> 219
          4 -> 223
          5 -> 199
          6 -> 2
          7 -> 224
          8 -> 93
          9 -> 218
          10 -> 200
          11 -> 239
          12 -> 95
          13 -> 77
          14 -> 39
          15 -> 128
          16 -> 171
          17 -> 80
          18 -> 151
          19 -> 196
          20 -> 9
          21 -> 245
          22 -> 19
          23 -> 143
          24 -> 64
          25 -> 250
          26 -> 229
          27 -> 233
          28 -> 227
          29 -> 116
          30 -> 252
          31 -> 241
          32 -> 195
          33 -> 113
          34 -> 71
          35 -> 147
          36 -> 107
          37 -> 181
          38 -> 214
          39 -> 144
          40 -> 1
          41 -> 11
          42 -> 211
          43 -> 24
          44 -> 68
          45 -> 187
          46 -> 8
          47 -> 203
          48 -> 52
          49 -> 136
          50 -> 102
          51 -> 67
          52 -> 141
          53 -> 248
          54 -> 62
          55 -> 51
          56 -> 182
          57 -> 204
          58 -> 249
          59 -> 208
          60 -> 56
          61 -> 166
          62 -> 7
          63 -> 183
          64 -> 55
          65 -> 114
          66 -> 97
          67 -> 145
          68 -> 160
          69 -> 198
          70 -> 201
          71 -> 148
          72 -> 90
          73 -> 61
          74 -> 194
          75 -> 109
          76 -> 169
          77 -> 215
          78 -> 153
          79 -> 253
          80 -> 134
          81 -> 58
          82 -> 66
          83 -> 168
          84 -> 240
          85 -> 79
          86 -> 235
          87 -> 34
          88 -> 205
          89 -> 129
          90 -> 27
          91 -> 124
          92 -> 86
          93 -> 161
          94 -> 72
          95 -> 225
          96 -> 3
          97 -> 94
          98 -> 202
          99 -> 178
          100 -> 75
          101 -> 130
          102 -> 73
          103 -> 152
          104 -> 48
          105 -> 185
          106 -> 13
          107 -> 231
          108 -> 117
          109 -> 43
          110 -> 230
          111 -> 119
          112 -> 175
          113 -> 5
          114 -> 228
          115 -> 31
          116 -> 108
          117 -> 103
          118 -> 131
          119 -> 149
          120 -> 98
          121 -> 192
          122 -> 14
          123 -> 96
          124 -> 46
          125 -> 179
          126 -> 104
          127 -> 132
          128 -> 118
          129 -> 139
          130 -> 191
          131 -> 162
          132 -> 186
          133 -> 106
          134 -> 85
          135 -> 74
          136 -> 234
          137 -> 18
          138 -> 54
          139 -> 22
          140 -> 158
          141 -> 60
          142 -> 32
          143 -> 246
          144 -> 83
          145 -> 88
          146 -> 38
          147 -> 112
          148 -> 157
          149 -> 180
          150 -> 91
          151 -> 111
          152 -> 163
          153 -> 49
          154 -> 25
          155 -> 76
          156 -> 10
          157 -> 81
          158 -> 190
          159 -> 213
          160 -> 115
          161 -> 4
          162 -> 45
          163 -> 154
          164 -> 254
          165 -> 99
          166 -> 123
          167 -> 221
          168 -> 159
          169 -> 174
          170 -> 127
          171 -> 15
          172 -> 188
          173 -> 82
          174 -> 40
          175 -> 155
          176 -> 173
          177 -> 30
          178 -> 164
          179 -> 232
          180 -> 53
          181 -> 87
          182 -> 146
          183 -> 197
          184 -> 210
          185 -> 122
          186 -> 244
          187 -> 177
          188 -> 92
          189 -> 222
          190 -> 184
          191 -> 16
          192 -> 216
          193 -> 33
          194 -> 255
          195 -> 212
          196 -> 156
          197 -> 189
          198 -> 84
          199 -> 26
          200 -> 41
          201 -> 133
          202 -> 172
          203 -> 35
          204 -> 206
          205 -> 44
          206 -> 50
          207 -> 63
          208 -> 17
          209 -> 165
          210 -> 125
          211 -> 110
          212 -> 47
          213 -> 209
          214 -> 220
          215 -> 100
          216 -> 237
          217 -> 69
          218 -> 193
          219 -> 176
          220 -> 42
          221 -> 89
          222 -> 243
          223 -> 167
          224 -> 37
          225 -> 150
          226 -> 12
          227 -> 29
          228 -> 23
          229 -> 238
          230 -> 138
          231 -> 105
          232 -> 20
          233 -> 78
          234 -> 6
          235 -> 135
          236 -> 101
          237 -> 120
          238 -> 170
          239 -> 36
          240 -> 121
          241 -> 28
          242 -> 242
          243 -> 142
          244 -> 57
          245 -> 247
          246 -> 140
          247 -> 126
          248 -> 137
          249 -> 21
          250 -> 251
          251 -> 59
          252 -> 65
          253 -> 226
          254 -> 236
          else -> 70
        }
        val mixed = seed xor key
        // Wraps into 0..255. For example, a low byte of 10 with shift 207 gives -197, and adding
        // 256 makes it 59.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Built the same way as evenKey, but from the second byte of mixed.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions use separate keys, so each chain depends only on
        // earlier characters of the same parity.
        for (charIndex in chars.indices) {
          val ch = chars[charIndex]
          if (charIndex % 2 == 0) {
            chars[charIndex] = (ch.code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits, then mixes in the decoded character. For
            // example, key 1 becomes 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[charIndex].code) and 0xff
          }
          else {
            chars[charIndex] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[charIndex].code) and 0xff
          }
        }
        // Interned so that repeated lookups share one string instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      // Cannot be null here, because the branch above has filled the slot.
      return decryptedStrings[slot]!!
    }
  }
}
