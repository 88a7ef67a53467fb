/*
 * Holds seven packed strings and turns them into readable text on demand. The init block splits
 * length-prefixed segments, unmasks each string with a repeating seven-value mask and a
 * per-segment key, and stores the results in encodedStC. decode picks a slot from its index key
 * and salt, derives two rolling keys from a per-string shift and the char key, unscrambles the
 * characters, and caches the interned result in decodedStC. Both arrays are set only in init,
 * which Kotlin runs before the first decode call.
 */
package com.jetbrains.thinclient.actions.internal

internal object TransferStrings {
  /**
   * Filled once by init. Entries stay in packed form here, and slot numbers match decodedStC.
   */
  private var encodedStC: Array<String?>? = null
  /**
   * A parallel cache where null means the slot has not been decoded yet. A decoded slot is never
   * written again.
   */
  private var decodedStC: Array<String?>? = null

  /** Decodes (and caches) the packed string selected by [indexKey] and [salt], using [charKey] for its characters. */
  @JvmStatic internal fun decode(indexKey: Int, charKey: Int, salt: Int): String {
    // The index keys differ from the salt only in low bits that cancel 0x18C7. With STRINGS_SALT,
    // for example, -1181267706 gives slot 0 and -1181267705 gives slot 1. The result must be below
    // 7, or the array access throws.
    val index: Int = (indexKey xor salt xor 0x18C7) and 0xFFFF
    if (decodedStC!![index] == null) {
      val chars: CharArray = encodedStC!![index]!!.toCharArray()
      // The low byte of the first character selects a shift from a fixed table, and codes 255 and
      // above fall to the else value. The packed string must be non-empty for chars[0] to exist.
      val shift: Int = when (chars[0].code and 0xFF) {
        0 -> 208
        1 -> 253
        2 -> 61
        3 -> 241
        4 -> 126
        5 -> 6
        6 -> 44
        7 -> 75
        8 -> 59
        9 -> 229
        10 -> 94
        11 -> 64
        12 -> 212
        13 -> 248
        14 -> 240
        15 -> 164
        16 -> 3
        17 -> 151
        18 -> 26
        19 -> 144
        20 -> 215
        21 -> 119
        22 -> 95
        23 -> 90
        24 -> 99
        25 -> 120
        26 -> 177
        27 -> 235
        28 -> 62
        29 -> 247
        30 -> 7
        31 -> 123
        32 -> 165
        33 -> 251
        34 -> 102
        35 -> 135
        36 -> 203
        37 -> 142
        38 -> 250
        39 -> 132
        40 -> 121
        41 -> 148
        42 -> 183
        43 -> 45
        44 -> 129
        45 -> 13
        46 -> 50
        47 -> 238
        48 -> 218
        49 -> 72
        50 -> 136
        51 -> 98
        52 -> 172
        53 -> 191
        54 -> 127
        55 -> 12
        56 -> 106
        57 -> 128
        58 -> 73
        59 -> 239
        60 -> 243
        61 -> 226
        62 -> 181
        63 -> 57
        64 -> 69
        65 -> 188
        66 -> 219
        67 -> 53
        68 -> 4
        69 -> 24
        70 -> 54
        71 -> 38
        72 -> 52
        73 -> 190
        74 -> 140
        75 -> 2
        76 -> 1
        77 -> 201
        78 -> 91
        79 -> 223
        80 -> 228
        81 -> 118
        82 -> 19
        83 -> 30
        84 -> 18
        85 -> 100
        86 -> 117
        87 -> 139
        88 -> 41
        89 -> 51
        90 -> 198
        91 -> 8
        92 -> 58
        93 -> 237
        94 -> 34
        95 -> 84
        96 -> 15
        97 -> 134
        98 -> 32
        99 -> 186
        100 -> 116
        101 -> 68
        102 -> 141
        103 -> 249
        104 -> 65
        105 -> 162
        106 -> 93
        107 -> 200
        108 -> 160
        109 -> 92
        110 -> 113
        111 -> 170
        112 -> 111
        113 -> 46
        114 -> 205
        115 -> 227
        116 -> 209
        117 -> 115
        118 -> 145
        119 -> 78
        120 -> 154
        121 -> 107
        122 -> 175
        123 -> 25
        124 -> 187
        125 -> 220
        126 -> 96
        127 -> 204
        128 -> 17
        129 -> 104
        130 -> 217
        131 -> 159
        132 -> 101
        133 -> 79
        134 -> 176
        135 -> 81
        136 -> 138
        137 -> 180
        138 -> 143
        139 -> 222
        140 -> 199
        141 -> 40
        142 -> 14
        143 -> 108
        144 -> 36
        145 -> 246
        146 -> 67
        147 -> 207
        148 -> 109
        149 -> 130
        150 -> 155
        151 -> 197
        152 -> 131
        153 -> 244
        154 -> 87
        155 -> 255
        156 -> 202
        157 -> 211
        158 -> 114
        159 -> 88
        160 -> 29
        161 -> 149
        162 -> 28
        163 -> 49
        164 -> 216
        165 -> 210
        166 -> 167
        167 -> 11
        168 -> 55
        169 -> 245
        170 -> 86
        171 -> 60
        172 -> 33
        173 -> 189
        174 -> 63
        175 -> 157
        176 -> 171
        177 -> 124
        178 -> 173
        179 -> 179
        180 -> 169
        181 -> 85
        182 -> 56
        183 -> 236
        184 -> 10
        185 -> 213
        186 -> 16
        187 -> 230
        188 -> 224
        189 -> 178
        190 -> 103
        191 -> 9
        192 -> 82
        193 -> 0
        194 -> 146
        195 -> 158
        196 -> 168
        197 -> 242
        198 -> 110
        199 -> 77
        200 -> 233
        201 -> 74
        202 -> 152
        203 -> 156
        204 -> 153
        205 -> 125
        206 -> 150
        207 -> 37
        208 -> 105
        209 -> 122
        210 -> 89
        211 -> 47
        212 -> 21
        213 -> 232
        214 -> 42
        215 -> 5
        216 -> 174
        217 -> 192
        218 -> 252
        219 -> 66
        220 -> 195
        221 -> 23
        222 -> 182
        223 -> 31
        224 -> 48
        225 -> 22
        226 -> 194
        227 -> 254
        228 -> 234
        229 -> 27
        230 -> 80
        231 -> 83
        232 -> 206
        233 -> 39
        234 -> 137
        235 -> 35
        236 -> 112
        237 -> 231
        238 -> 166
        239 -> 97
        240 -> 147
        241 -> 71
        242 -> 214
        243 -> 193
        244 -> 184
        245 -> 163
        246 -> 225
        247 -> 43
        248 -> 221
        249 -> 185
        250 -> 76
        251 -> 70
        252 -> 161
        253 -> 133
        254 -> 196
        else -> 20
      }
      // The salt is folded into charKey so that the same packed text needs a matching key and salt
      // pair to come out right.
      val mixedKey: Int = charKey xor salt
      // The even key is the low byte minus the shift, wrapped back into 0..255. For example, a low
      // byte of 10 with a shift of 20 gives -10, which becomes 246.
      var evenKey: Int = (mixedKey and 0xFF) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from bits 8 to 15 of the mixed key, with the same shift and wrap as the
      // even key.
      var oddKey: Int = ((mixedKey and 0xFFFF) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      var i = 0
      // Even and odd positions each use their own key. After each use, the key is rotated right by
      // 3 within 8 bits and mixed with the decoded character, so every character depends on all
      // earlier ones of the same parity, and decoding must run front to back.
      while (i < chars.size) {
        if (i % 2 == 0) {
          // The key is at most 255, so only the low byte of the character changes.
          chars[i] = (chars[i].code xor evenKey).toChar()
          // For example, a key of 1 rotates to 32 before the xor with the decoded code, and the
          // mask keeps the result in one byte.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
        }
        i += 1
      }
      // Interning makes repeated calls return the same String instance as any equal interned
      // literal.
      decodedStC!![index] = String(chars).intern()
    }
    return decodedStC!![index]!!
  }

  init {
    // Room for exactly seven strings. count rises across both segments and must not pass this
    // size.
    val strings = arrayOfNulls<String>(7)
    var count = 0
    // Each packed segment holds strings preceded by their length; the first length and the character key are given per segment
    for ((data, firstLength, charKey) in listOf(Triple("", ' '.code, 48), Triple("", '#'.code, 43))) {
      var pos = 0
      var length = firstLength
      while (true) {
        // length characters are taken from pos. For a later string, pos has already skipped its
        // length character.
        val chars = data.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // The mask cycles by position modulo 7 and is combined with the segment's charKey before
          // the xor.
          val mask = when (i % 7) {
            0 -> 37
            1 -> 12
            2 -> 77
            3 -> 74
            4 -> 32
            5 -> 34
            else -> 55
          }
          // The do-while touches chars[0] before checking the size, so each piece must have at
          // least one character.
          chars[i] = (chars[i].code xor (charKey xor mask)).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        pos += length
        // Reaching the end of the data ends the segment. Otherwise the character at pos gives the
        // length of the next string.
        if (pos >= data.length) break
        length = data[pos].code
        pos++
      }
    }
    encodedStC = strings
    // The cache starts empty with the same seven slots, so decode fills each slot on its first
    // request.
    decodedStC = arrayOfNulls<String>(7)
  }
}
