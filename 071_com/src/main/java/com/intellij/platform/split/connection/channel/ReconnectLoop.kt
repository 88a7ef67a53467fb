/*
 * Runs a receive loop over a FrameChannelTransport inside a coroutine scope and tears the
 * transport down when the loop ends. run keeps taking the next state from pollOutgoing and passing
 * it to receive until the scope is cancelled, the channel closes, or pollOutgoing yields null.
 * Each way out is logged, and a general failure may be passed to handleFailure. closeQuietly then
 * closes the transport channel and the two coroutine channels in turn. Log text comes from a
 * companion table that is unpacked once when the class loads and decoded one entry at a time on
 * first use.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException

/**
 * Keeps no state of its own; every read and close goes through the transport given here.
 */
internal class ReconnectLoop(private val transport: FrameChannelTransport) {

  @Suppress("TooGenericExceptionCaught")
  suspend fun run(scope: CoroutineScope) {
    transport.log.info(transport.name + decryptString(-2108129880 + -(-10044).toChar().code, -2108129880 + -(-22901).toChar().code, STRING_KEY))
    try {
      while (scope.isActive && transport.channel.isOpen) {
        val connectionState = transport.pollOutgoing()
        // A null state is the normal end signal: the loop breaks and goes straight to closeQuietly
        // with no failure handling.
        if (connectionState == null) {
          transport.log.info(transport.name + decryptString(-2108129880 + -(-10045).toChar().code, 2108129880 + (-11720).toChar().code, STRING_KEY))
          break
        }

        // An exception from receive or pollOutgoing leaves the loop at once and is sorted by the
        // catch clauses below; the first matching clause wins, so the specific types must stay
        // above the Throwable clause or they would be treated as failures.
        transport.receive(connectionState)
      }
    }
    catch (_: CancellationException) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10046).toChar().code, -2108129880 + -(-7134).toChar().code, STRING_KEY))
    }
    catch (_: ClosedByInterruptException) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10047).toChar().code, 2108129880 + (-6953).toChar().code, STRING_KEY))
    }
    catch (_: InterruptedException) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10040).toChar().code, -2108129880 + -(-28492).toChar().code, STRING_KEY))
    }
    catch (_: ClosedChannelException) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10041).toChar().code, 2108129880 + (-11607).toChar().code, STRING_KEY))
    }
    catch (_: NeedsReadException) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10042).toChar().code, -2108129880 + -(-27547).toChar().code, STRING_KEY))
    }
    catch (e: Throwable) {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10043).toChar().code, 2108129880 + (-3037).toChar().code, STRING_KEY) + e.message)
      // retry is true only when the message is non-null and lacks the decoded marker text; a null
      // message makes the ?. call yield null, and null == false is false, so such an exception is
      // logged but not handed on.
      val retry: Boolean = e.message?.contains(decryptString(-2108129880 + -(-10052).toChar().code, -2108129880 + -(-6846).toChar().code, STRING_KEY)) == false
      if (retry) {
        // IOExceptions stay at info level; any other type is also logged as an error with its
        // stack trace before being handled.
        if (e !is IOException) {
          transport.log.error(transport.name + decryptString(-2108129880 + -(-10053).toChar().code, -2108129880 + -(-7675).toChar().code, STRING_KEY) + e.message, e)
        }
        transport.log.info(transport.name + decryptString(-2108129880 + -(-10054).toChar().code, 2108129880 + (-26054).toChar().code, STRING_KEY) + e.message)
        transport.handleFailure(e)
      }
    }
    // Reached after a null poll, after the loop condition turns false, or after any caught
    // exception that does not escape from handleFailure.
    closeQuietly()
  }

  /**
   * Closes three resources in a fixed order, each in its own try block, so a throw while logging
   * or closing one does not leave the others open.
   */
  private fun closeQuietly() {
    try {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10055).toChar().code, -2108129880 + -(-16658).toChar().code, STRING_KEY) + transport.channel.hashCode() + decryptString(-2108129880 + -(-10048).toChar().code, -2108129880 + -(-16059).toChar().code, STRING_KEY) + transport.channel.isOpen + "")
      transport.channel.close()
    }
    catch (_: Throwable) {
    }
    // The outgoing frames channel is closed as a SendChannel; elements sent before the close can
    // still be received, and after that receivers see the channel as closed.
    try {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10049).toChar().code, 2108129880 + (-4289).toChar().code, STRING_KEY))
      (transport.outgoingFrames.channel as SendChannel<*>).close()
    }
    catch (_: Throwable) {
    }
    // The pending reader channel is closed last, under the same rule, so a failure in either
    // earlier block cannot skip it.
    try {
      transport.log.info(transport.name + decryptString(-2108129880 + -(-10050).toChar().code, 2108129880 + (-31100).toChar().code, STRING_KEY))
      (transport.pendingReader.channel as SendChannel<*>).close()
    }
    catch (_: Throwable) {
    }
  }

  /**
   * Property initialisers run in declaration order, so encodedStrings is filled before any
   * decryptString call reads it, and decodedStrings starts with all 16 slots empty.
   */
  private companion object {
    // Key shared by every encoded log message of this class
    private val STRING_KEY = 101715523668599L.toInt()

    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(16)

    // The encoded table is stored as two segments of length-prefixed entries
    private fun unpackStrings(): Array<String?> {
      // Both segments write into one 16-slot array; the second starts at the count returned by the
      // first, so entries are numbered one after another.
      val strings = arrayOfNulls<String>(16)
      val count = unpackSegment("", '+'.code, 51, strings, 0)
      unpackSegment("", '3'.code, 6, strings, count)
      return strings
    }

    /**
     * Returns the index one past the last entry written. The first entry's length comes from
     * firstLength; each later entry's length is the code of the char just after the previous
     * entry.
     */
    private fun unpackSegment(data: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every 7 positions within an entry; for example, position 9 uses the
          // mask for 9 % 7 = 2.
          val mask = when (j % 7) {
            0 -> 44
            1 -> 68
            2 -> 14
            3 -> 78
            4 -> 84
            5 -> 84
            else -> 108
          }
          // Each char is XORed with key xor mask, so the segment key and the position mask
          // together undo the packing.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        // intern returns the pooled instance, so equal strings share one object.
        strings[count++] = String(chars).intern()
        offset += length
        // Stops once the running offset reaches or passes the end of data, so no length char is
        // read after the last entry.
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    // Decodes one entry of the encoded table on first use and caches it
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined selector, key and constant are kept; the result must
      // fall in 0..15, or the array access throws.
      val index = (selector xor key xor 0xffffae93.toInt()) and 0xffff
      // Each slot is decoded once and then cached; later calls with the same index return the
      // cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The starting shift comes from looking up the low byte of the entry's first char in a
        // 256-way table, so it is fixed per entry whatever seed the call passes.
        val shift = when (chars[0].code and 0xff) {
          0 -> 182
          1 -> 144
          2 -> 143
          3 -> 249
          4 -> 167
          5 -> 140
          6 -> 85
          7 -> 39
          8 -> 92
          9 -> 65
          10 -> 68
          11 -> 48
          12 -> 172
          13 -> 237
          14 -> 136
          15 -> 120
          16 -> 123
          17 -> 147
          18 -> 82
          19 -> 154
          20 -> 30
          21 -> 118
          22 -> 164
          23 -> 23
          24 -> 52
          25 -> 15
          26 -> 125
          27 -> 169
          28 -> 96
          29 -> 156
          30 -> 215
          31 -> 60
          32 -> 127
          33 -> 165
          34 -> 86
          35 -> 206
          36 -> 145
          37 -> 17
          38 -> 69
          39 -> 46
          40 -> 196
          41 -> 13
          42 -> 77
          43 -> 160
          44 -> 173
          45 -> 89
          46 -> 74
          47 -> 194
          48 -> 49
          49 -> 159
          50 -> 241
          51 -> 227
          52 -> 228
          53 -> 75
          54 -> 93
          55 -> 91
          56 -> 180
          57 -> 57
          58 -> 70
          59 -> 25
          60 -> 158
          61 -> 44
          62 -> 239
          63 -> 224
          64 -> 177
          65 -> 111
          66 -> 178
          67 -> 208
          68 -> 184
          69 -> 122
          70 -> 33
          71 -> 171
          72 -> 231
          73 -> 218
          74 -> 99
          75 -> 31
          76 -> 130
          77 -> 213
          78 -> 105
          79 -> 138
          80 -> 97
          81 -> 195
          82 -> 61
          83 -> 142
          84 -> 79
          85 -> 155
          86 -> 129
          87 -> 126
          88 -> 188
          89 -> 185
          90 -> 193
          91 -> 103
          92 -> 7
          93 -> 192
          94 -> 197
          95 -> 152
          96 -> 37
          97 -> 216
          98 -> 222
          99 -> 225
          100 -> 139
          101 -> 181
          102 -> 18
          103 -> 16
          104 -> 244
          105 -> 117
          106 -> 81
          107 -> 187
          108 -> 55
          109 -> 11
          110 -> 8
          111 -> 54
          112 -> 10
          113 -> 40
          114 -> 202
          115 -> 47
          116 -> 108
          117 -> 248
          118 -> 0
          119 -> 53
          120 -> 135
          121 -> 153
          122 -> 191
          123 -> 63
          124 -> 95
          125 -> 190
          126 -> 253
          127 -> 226
          128 -> 255
          129 -> 9
          130 -> 189
          131 -> 170
          132 -> 28
          133 -> 104
          134 -> 176
          135 -> 101
          136 -> 56
          137 -> 205
          138 -> 221
          139 -> 203
          140 -> 132
          141 -> 200
          142 -> 50
          143 -> 3
          144 -> 110
          145 -> 51
          146 -> 59
          147 -> 183
          148 -> 5
          149 -> 219
          150 -> 157
          151 -> 223
          152 -> 175
          153 -> 201
          154 -> 247
          155 -> 207
          156 -> 116
          157 -> 141
          158 -> 32
          159 -> 35
          160 -> 109
          161 -> 80
          162 -> 168
          163 -> 19
          164 -> 67
          165 -> 88
          166 -> 238
          167 -> 6
          168 -> 83
          169 -> 2
          170 -> 29
          171 -> 198
          172 -> 26
          173 -> 254
          174 -> 211
          175 -> 38
          176 -> 100
          177 -> 151
          178 -> 162
          179 -> 66
          180 -> 174
          181 -> 22
          182 -> 199
          183 -> 41
          184 -> 1
          185 -> 64
          186 -> 87
          187 -> 76
          188 -> 4
          189 -> 72
          190 -> 27
          191 -> 62
          192 -> 114
          193 -> 115
          194 -> 58
          195 -> 43
          196 -> 240
          197 -> 128
          198 -> 217
          199 -> 94
          200 -> 251
          201 -> 119
          202 -> 107
          203 -> 14
          204 -> 45
          205 -> 42
          206 -> 21
          207 -> 230
          208 -> 24
          209 -> 220
          210 -> 245
          211 -> 204
          212 -> 137
          213 -> 209
          214 -> 166
          215 -> 150
          216 -> 214
          217 -> 133
          218 -> 121
          219 -> 242
          220 -> 148
          221 -> 36
          222 -> 232
          223 -> 250
          224 -> 236
          225 -> 179
          226 -> 113
          227 -> 186
          228 -> 90
          229 -> 243
          230 -> 12
          231 -> 34
          232 -> 112
          233 -> 106
          234 -> 252
          235 -> 212
          236 -> 78
          237 -> 98
          238 -> 234
          239 -> 161
          240 -> 149
          241 -> 246
          242 -> 20
          243 -> 102
          244 -> 163
          245 -> 233
          246 -> 229
          247 -> 84
          248 -> 124
          249 -> 235
          250 -> 146
          251 -> 71
          252 -> 210
          253 -> 131
          254 -> 134
          else -> 73
        }
        // Two byte keys come from seed xor key: the low byte for even positions and the next byte
        // for odd ones, each reduced by shift modulo 256. For example, a low byte of 10 with a
        // shift of 30 gives 10 - 30 = -20, which the wrap below turns into 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Masking to 16 bits and then applying ushr 8 selects bits 8 to 15, so oddKey also ends up
        // in 0..255 once wrapped.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Decoding is chained: after each char is XORed, its key is rotated right by 3 within 8
        // bits and mixed with the decoded char, so each char depends on all earlier chars of the
        // same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached before the non-null read below returns it.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}
