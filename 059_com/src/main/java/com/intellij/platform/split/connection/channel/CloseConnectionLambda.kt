/*
 * Forwards frames for one connection until it stops, then shuts it down. invoke reads a frame with
 * FrameChannelConnection.readFrameOf and passes it to connection.sendFrame until the coroutine
 * scope is no longer active, the channel is closed or no frame is returned. Each way out of the
 * loop, normal or by exception, is logged as connection.name plus a message taken from the
 * companion's masked string table. The init block fills that table once, and decodeString unmasks
 * an entry on first use and caches it. Afterwards the connection's channel, the frame queue's
 * channel and the error queue's channel are closed in that order.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

internal class CloseConnectionLambda(private val connection: FrameChannelConnection) {
  private companion object {
    /**
     * Has sixteen slots, and the init loop fills one per entry through count++, so the two
     * segments together must hold at most sixteen entries.
     */
    private val encodedStrings = arrayOfNulls<String>(16)

    // Fills the string table from two length-prefixed segments, each masked with its own key
    init {
      var count = 0
      var data = ""
      // Length of the entry about to be read; after each entry it is taken from the character that
      // follows it.
      var entryLength = '+'.code
      // Marks which segment is being read and is folded into every character mask; switching it to
      // 119 is how the loop knows the second segment has started.
      var segmentKey = 2
      // Starts at -1 because each pass first steps past one length character with pos++, so the
      // first entry begins at index 0.
      var pos = -1
      while (true) {
        pos++
        val cs = data.substring(pos, pos + entryLength).toCharArray()
        var ci = 0
        do {
          // The mask repeats every seven characters by position within the entry and is xored
          // together with segmentKey before it is applied.
          val mask = when (ci % 7) {
            0 -> 63
            1 -> 96
            2 -> 90
            3 -> 14
            4 -> 125
            5 -> 14
            else -> 78
          }
          cs[ci] = (cs[ci].code xor (segmentKey xor mask)).toChar()
          ci++
        } while (ci < cs.size)
        // Interned, so equal entries share one instance.
        encodedStrings[count++] = String(cs).intern()
        pos += entryLength
        // If data remains, the character at pos gives the next entry's length; otherwise the loop
        // moves on to the second segment or stops.
        if (pos < data.length) {
          entryLength = data[pos].code
        }
        else if (segmentKey == 2) {
          data = ""
          entryLength = '3'.code
          segmentKey = 119
          pos = -1
        }
        else {
          break
        }
      }
    }

    /**
     * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)

    // Decodes a string-table entry once and caches it
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The slot is id xor key xor a constant, cut to 16 bits; it must come out between 0 and 15
      // or the array access throws.
      val slot = ((id xor key xor 0x7ec6) and 0xFFFF)
      if (decodedStrings[slot] == null) {
        val cs = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a starting offset from a fixed
        // 256-case table, with else covering 255.
        val offset = when (cs[0].code and 0xff) {
          0 -> 158
          1 -> 194
          2 -> 170
          3 -> 178
          4 -> 248
          5 -> 142
          6 -> 89
          7 -> 146
          8 -> 223
          9 -> 241
          10 -> 250
          11 -> 233
          12 -> 234
          13 -> 251
          14 -> 126
          15 -> 196
          16 -> 165
          17 -> 45
          18 -> 87
          19 -> 205
          20 -> 255
          21 -> 23
          22 -> 41
          23 -> 61
          24 -> 47
          25 -> 211
          26 -> 21
          27 -> 238
          28 -> 193
          29 -> 12
          30 -> 137
          31 -> 78
          32 -> 134
          33 -> 129
          34 -> 189
          35 -> 204
          36 -> 133
          37 -> 60
          38 -> 53
          39 -> 28
          40 -> 86
          41 -> 91
          42 -> 76
          43 -> 58
          44 -> 237
          45 -> 140
          46 -> 79
          47 -> 46
          48 -> 11
          49 -> 100
          50 -> 127
          51 -> 184
          52 -> 55
          53 -> 2
          54 -> 77
          55 -> 141
          56 -> 83
          57 -> 145
          58 -> 132
          59 -> 169
          60 -> 70
          61 -> 40
          62 -> 19
          63 -> 115
          64 -> 33
          65 -> 191
          66 -> 222
          67 -> 101
          68 -> 68
          69 -> 106
          70 -> 202
          71 -> 85
          72 -> 72
          73 -> 230
          74 -> 32
          75 -> 62
          76 -> 136
          77 -> 35
          78 -> 199
          79 -> 220
          80 -> 160
          81 -> 26
          82 -> 38
          83 -> 152
          84 -> 111
          85 -> 13
          86 -> 226
          87 -> 155
          88 -> 173
          89 -> 120
          90 -> 48
          91 -> 151
          92 -> 147
          93 -> 17
          94 -> 25
          95 -> 163
          96 -> 84
          97 -> 214
          98 -> 74
          99 -> 215
          100 -> 217
          101 -> 113
          102 -> 221
          103 -> 182
          104 -> 15
          105 -> 59
          106 -> 81
          107 -> 90
          108 -> 36
          109 -> 162
          110 -> 16
          111 -> 105
          112 -> 88
          113 -> 6
          114 -> 187
          115 -> 8
          116 -> 92
          117 -> 135
          118 -> 229
          119 -> 103
          120 -> 9
          121 -> 64
          122 -> 254
          123 -> 225
          124 -> 99
          125 -> 176
          126 -> 192
          127 -> 43
          128 -> 235
          129 -> 249
          130 -> 209
          131 -> 42
          132 -> 37
          133 -> 44
          134 -> 67
          135 -> 93
          136 -> 118
          137 -> 14
          138 -> 95
          139 -> 121
          140 -> 117
          141 -> 206
          142 -> 207
          143 -> 24
          144 -> 232
          145 -> 164
          146 -> 71
          147 -> 0
          148 -> 123
          149 -> 208
          150 -> 10
          151 -> 246
          152 -> 203
          153 -> 181
          154 -> 171
          155 -> 236
          156 -> 57
          157 -> 39
          158 -> 177
          159 -> 213
          160 -> 51
          161 -> 7
          162 -> 52
          163 -> 148
          164 -> 82
          165 -> 156
          166 -> 201
          167 -> 195
          168 -> 197
          169 -> 240
          170 -> 224
          171 -> 179
          172 -> 175
          173 -> 154
          174 -> 94
          175 -> 104
          176 -> 198
          177 -> 185
          178 -> 153
          179 -> 252
          180 -> 210
          181 -> 143
          182 -> 149
          183 -> 159
          184 -> 166
          185 -> 31
          186 -> 124
          187 -> 98
          188 -> 128
          189 -> 107
          190 -> 190
          191 -> 212
          192 -> 139
          193 -> 20
          194 -> 18
          195 -> 242
          196 -> 122
          197 -> 119
          198 -> 186
          199 -> 131
          200 -> 97
          201 -> 114
          202 -> 138
          203 -> 239
          204 -> 183
          205 -> 102
          206 -> 157
          207 -> 180
          208 -> 116
          209 -> 112
          210 -> 228
          211 -> 144
          212 -> 244
          213 -> 168
          214 -> 65
          215 -> 80
          216 -> 227
          217 -> 109
          218 -> 125
          219 -> 167
          220 -> 172
          221 -> 150
          222 -> 66
          223 -> 50
          224 -> 30
          225 -> 22
          226 -> 56
          227 -> 1
          228 -> 108
          229 -> 3
          230 -> 4
          231 -> 243
          232 -> 96
          233 -> 253
          234 -> 5
          235 -> 29
          236 -> 49
          237 -> 110
          238 -> 247
          239 -> 73
          240 -> 161
          241 -> 130
          242 -> 27
          243 -> 200
          244 -> 75
          245 -> 219
          246 -> 218
          247 -> 245
          248 -> 188
          249 -> 231
          250 -> 34
          251 -> 174
          252 -> 63
          253 -> 69
          254 -> 54
          else -> 216
        }
        // The low byte of salt xor key, minus the offset, is wrapped into 0..255; for example a
        // low byte of 10 with offset 158 gives -148, which becomes 108.
        var saltLo = ((salt xor key) and 0xff) - offset
        if (saltLo < 0) saltLo += 256
        // The same is done with the second byte of salt xor key, for odd positions.
        var saltHi = (((salt xor key) and 0xffff) ushr 8) - offset
        if (saltHi < 0) saltHi += 256
        var ci = 0
        while (ci < cs.size) {
          // Even positions use saltLo and odd ones saltHi; after each character its stream rotates
          // left by 5 within a byte and xors in the decoded character, so every character depends
          // on the earlier ones of the same parity.
          if (ci % 2 == 0) {
            cs[ci] = (cs[ci].code xor saltLo).toChar()
            saltLo = ((saltLo shl 5 or (saltLo ushr 3)) xor cs[ci].code) and 0xff
          } else {
            cs[ci] = (cs[ci].code xor saltHi).toChar()
            saltHi = ((saltHi shl 5 or (saltHi ushr 3)) xor cs[ci].code) and 0xff
          }
          ci++
        }
        decodedStrings[slot] = String(cs).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * The scope is only checked for isActive at the top of each pass, so cancellation is noticed
   * between frames.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // The low 32 bits of the literal; every decodeString call below pairs its id and salt with
    // this same key.
    val stringKey = 97476721771779L.toInt()
    FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3365, 1855951200 + 10292, stringKey))
    try {
      while (true) {
        if (!scope.isActive) break
        if (!connection.channel.isOpen) break
        // A null result means no further frame, which ends the loop after an info log.
        val buf = FrameChannelConnection.readFrameOf(connection)
        if (buf == null) {
          FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3364, -1855951200 - 2088, stringKey))
          break
        }
        // Frames are forwarded one at a time, in the order they were read.
        connection.sendFrame(buf)
      }
    }
    catch (e: CancellationException) {
      // Coroutine cancellation is thrown as this type, so it ends up here and is not rethrown,
      // which lets the close steps below run.
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3367, -1855951200 - -3800, stringKey))
    }
    catch (e: ClosedByInterruptException) {
      // Must stay ahead of the ClosedChannelException clause, because ClosedByInterruptException
      // is a subclass and would otherwise be caught there.
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3366, 1855951200 + 13172, stringKey))
    }
    catch (e: InterruptedException) {
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3361, -1855951200 - 1560, stringKey))
    }
    catch (e: ClosedChannelException) {
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3360, -1855951200 - 10212, stringKey))
    }
    catch (e: NeedsReadException) {
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3363, 1855951200 + 3328, stringKey))
    }
    catch (e: Throwable) {
      // Catches anything not matched above, Errors included, and logs its message.
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3362, -1855951200 - 10213, stringKey) + e.message)
      // The comparison with false holds only for a non-null message that lacks the table entry; a
      // null message or one containing it skips the error log and sendError.
      if (e.message?.contains(decodeString(-1855951200 - -3373, -1855951200 - 1048, stringKey)) == false) {
        // IOExceptions are only logged at info level, while anything else is also logged at error
        // level with its stack trace.
        if (e !is IOException) {
          FrameChannelConnection.LOG.error(connection.name + decodeString(-1855951200 - -3372, -1855951200 - 27996, stringKey) + e.message, e)
        }
        FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3375, 1855951200 + 1784, stringKey) + e.message)
        // Passes the failure to the connection's error path before the channels are closed below.
        connection.sendError(e)
      }
    }

    // Each close sits in its own try with an empty catch, so a failure closing one channel does
    // not keep the later ones from being closed.
    try {
      // Logs the channel's hashCode and whether it is still open just before closing it.
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3374, 1855951200 + 17516, stringKey) + connection.channel.hashCode() + decodeString(-1855951200 - -3369, -1855951200 - 23782, stringKey) + connection.channel.isOpen)
      connection.channel.close()
    }
    catch (e: Throwable) {
    }

    try {
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3368, 1855951200 + 20051, stringKey))
      // The frame queue's channel is closed after the connection's channel.
      FrameChannelConnection.getFrameQueue(connection).channel().close()
    }
    catch (e: Throwable) {
    }

    try {
      FrameChannelConnection.LOG.info(connection.name + decodeString(-1855951200 - -3371, -1855951200 - 22668, stringKey))
      // The error queue's channel is closed last, after sendError above has had its chance to use
      // it.
      FrameChannelConnection.getErrorQueue(connection).channel().close()
    }
    catch (e: Throwable) {
    }
  }
}
