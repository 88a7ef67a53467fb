/*
 * Reports a permission setup (a mode plus file, terminal, run and other tool window access levels)
 * as one structured statistics value. The companion object defines one enum event field per
 * property and bundles all five into two object fields that share the same inner fields. Each
 * field name is resolved while the companion initializes, through a cached lookup into a string
 * table that is built once. Order matters: the table and its cache are declared first, so they
 * exist before the field definitions call decodeString. getStatisticsData pairs each enum field
 * with its matching property.
 */
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.ObjectEventData
import com.intellij.internal.statistic.eventLog.events.ObjectEventField
import com.jetbrains.rd.platform.codeWithMe.permissions.FileAccessLevel
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import com.jetbrains.rd.platform.codeWithMe.permissions.RunAccessLevel
import com.jetbrains.rd.platform.codeWithMe.permissions.TerminalAccessLevel
import com.jetbrains.rd.platform.codeWithMe.permissions.ToolWindowAccessLevel

/**
 * Being a data class, two instances with the same five values are equal and hash alike, so
 * identical snapshots can be compared directly.
 */
internal data class PermissionStatisticsData(
  val mode: PermissionsMode,
  val file: FileAccessLevel,
  val terminal: TerminalAccessLevel,
  val run: RunAccessLevel,
  val otherToolWindows: ToolWindowAccessLevel,
) {
  companion object {
    /**
     * Kotlin initializes companion properties in textual order, so this must stay above every
     * field that calls decodeString, which reads it.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Parallel cache for encodedStrings with the same 19 slots; a slot stays null until its entry
     * is first requested.
     */
    private val decodedStrings = arrayOfNulls<String>(19)

    /**
     * The three numeric arguments are not text: decodeString combines them to pick a table slot
     * and to derive the per-string keys.
     */
    private val PERMISSIONS_MODE_FIELD =
      EventFields.Enum(decodeString(-2049541590 - -29794, -2049541590 - -12959, 87829835761477L.toInt()), PermissionsMode::class.java)
    private val PERMISSIONS_FILE_ACCESS_LEVEL_FIELD =
      EventFields.Enum(decodeString(-2049541590 - -29788, -2049541590 - -6850, 87829835761477L.toInt()), FileAccessLevel::class.java)
    private val PERMISSIONS_TERMINAL_ACCESS_LEVEL_FIELD =
      EventFields.Enum(decodeString(-2049541590 - -29796, -2049541590 - -21969, 87829835761477L.toInt()), TerminalAccessLevel::class.java)
    private val PERMISSIONS_RUN_ACCESS_LEVEL_FIELD =
      EventFields.Enum(decodeString(-2049541590 - -29783, -2049541590 - -6594, 87829835761477L.toInt()), RunAccessLevel::class.java)
    private val PERMISSIONS_OTHER_TOOLWINDOWS_ACCESS_LEVEL_FIELD =
      EventFields.Enum(decodeString(-2049541590 - -29807, 2049541590 - 20446, 87829835761477L.toInt()), ToolWindowAccessLevel::class.java)

    /**
     * Both object fields below take this same array, so they accept the same five inner fields in
     * this order.
     */
    private val PERMISSIONS_LIST = arrayOf(
      PERMISSIONS_MODE_FIELD,
      PERMISSIONS_FILE_ACCESS_LEVEL_FIELD,
      PERMISSIONS_TERMINAL_ACCESS_LEVEL_FIELD,
      PERMISSIONS_RUN_ACCESS_LEVEL_FIELD,
      PERMISSIONS_OTHER_TOOLWINDOWS_ACCESS_LEVEL_FIELD
    )

    /**
     * PERMISSIONS_FIELD and PERMISSIONS_CHANGED_FIELD differ only in their decoded names, so data
     * from getStatisticsData fits either.
     */
    val PERMISSIONS_FIELD =
      ObjectEventField(decodeString(-2049541590 - -29806, -2049541590 - -2207, 87829835761477L.toInt()), *PERMISSIONS_LIST)
    val PERMISSIONS_CHANGED_FIELD =
      ObjectEventField(decodeString(-2049541590 - -29809, -2049541590 - -32088, 87829835761477L.toInt()), *PERMISSIONS_LIST)

    // Builds the encoded string table from two length-prefixed chunk sets, each chunk xor-masked with its own key
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      var length = data.length
      // Only the first chunk of a set has a fixed length; each later length is read from the char
      // that directly follows the previous chunk.
      var chunkLength = 4
      var pos = -1
      var key = 51
      var secondSet = false
      while (true) {
        // pos sits on a length char before each chunk, and this increment skips it; starting at -1
        // lets the first chunk begin at index 0 without a prefix.
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 positions, and each char is xored with key xor mask, so
          // applying the step again restores it. For example, first-set key 51 with mask 77 gives
          // 126, and index 7 reuses 77.
          val mask = when (index % 7) {
            0 -> 77
            1 -> 89
            2 -> 107
            3 -> 80
            4 -> 69
            5 -> 22
            else -> 8
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        // count grows by one per chunk across both sets, so together they must yield at most 19
        // chunks or this write goes out of bounds.
        strings[count++] = String(chars).intern()
        pos += chunkLength
        // While pos is still inside data, the char there gives the next chunk's length; otherwise
        // the current set is finished.
        if (pos < length) {
          chunkLength = data[pos].code
          continue
        }
        // The second pass resets pos, starts with a chunk length of 11 and uses key 40. With mask
        // 77, the combined xor value becomes 101.
        if (secondSet) {
          break
        }
        data = ""
        length = data.length
        chunkLength = 11
        pos = -1
        key = 40
        secondSet = true
      }
      return strings
    }

    // Lazily decodes one entry of the string table; the result is cached
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must be below 19 to fit both arrays. Every
      // caller passes the same key, so id alone selects the slot.
      val index = (id xor key xor 0xffffa9cc.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from a 256-entry table indexed by the low byte of the still-encoded
        // first char; that char is then decoded like the rest.
        val shift = when (chars[0].code and 0xff) {
          0 -> 134
          1 -> 207
          2 -> 2
          3 -> 112
          4 -> 124
          5 -> 152
          6 -> 98
          7 -> 110
          8 -> 244
          9 -> 236
          10 -> 154
          11 -> 187
          12 -> 183
          13 -> 71
          14 -> 57
          15 -> 99
          16 -> 50
          17 -> 167
          18 -> 128
          19 -> 40
          20 -> 106
          21 -> 222
          22 -> 103
          23 -> 3
          24 -> 246
          25 -> 248
          26 -> 105
          27 -> 14
          28 -> 39
          29 -> 33
          30 -> 144
          31 -> 160
          32 -> 113
          33 -> 89
          34 -> 118
          35 -> 136
          36 -> 46
          37 -> 101
          38 -> 232
          39 -> 23
          40 -> 190
          41 -> 63
          42 -> 177
          43 -> 161
          44 -> 83
          45 -> 37
          46 -> 36
          47 -> 199
          48 -> 131
          49 -> 137
          50 -> 1
          51 -> 88
          52 -> 175
          53 -> 95
          54 -> 178
          55 -> 18
          56 -> 38
          57 -> 165
          58 -> 191
          59 -> 151
          60 -> 13
          61 -> 92
          62 -> 173
          63 -> 224
          64 -> 127
          65 -> 245
          66 -> 188
          67 -> 15
          68 -> 223
          69 -> 204
          70 -> 155
          71 -> 54
          72 -> 114
          73 -> 117
          74 -> 31
          75 -> 216
          76 -> 64
          77 -> 42
          78 -> 96
          79 -> 87
          80 -> 52
          81 -> 120
          82 -> 55
          83 -> 129
          84 -> 240
          85 -> 185
          86 -> 104
          87 -> 208
          88 -> 21
          89 -> 179
          90 -> 180
          91 -> 200
          92 -> 111
          93 -> 253
          94 -> 109
          95 -> 140
          96 -> 201
          97 -> 53
          98 -> 30
          99 -> 65
          100 -> 132
          101 -> 123
          102 -> 205
          103 -> 116
          104 -> 251
          105 -> 168
          106 -> 61
          107 -> 182
          108 -> 215
          109 -> 68
          110 -> 74
          111 -> 249
          112 -> 86
          113 -> 90
          114 -> 225
          115 -> 214
          116 -> 217
          117 -> 203
          118 -> 254
          119 -> 115
          120 -> 48
          121 -> 97
          122 -> 130
          123 -> 93
          124 -> 250
          125 -> 82
          126 -> 7
          127 -> 77
          128 -> 49
          129 -> 119
          130 -> 60
          131 -> 255
          132 -> 107
          133 -> 73
          134 -> 20
          135 -> 11
          136 -> 67
          137 -> 156
          138 -> 159
          139 -> 143
          140 -> 243
          141 -> 220
          142 -> 169
          143 -> 51
          144 -> 171
          145 -> 25
          146 -> 197
          147 -> 166
          148 -> 230
          149 -> 32
          150 -> 17
          151 -> 210
          152 -> 29
          153 -> 150
          154 -> 212
          155 -> 163
          156 -> 78
          157 -> 162
          158 -> 234
          159 -> 28
          160 -> 213
          161 -> 198
          162 -> 242
          163 -> 241
          164 -> 226
          165 -> 85
          166 -> 84
          167 -> 189
          168 -> 56
          169 -> 27
          170 -> 80
          171 -> 44
          172 -> 102
          173 -> 9
          174 -> 195
          175 -> 233
          176 -> 202
          177 -> 81
          178 -> 138
          179 -> 184
          180 -> 47
          181 -> 121
          182 -> 72
          183 -> 5
          184 -> 231
          185 -> 148
          186 -> 34
          187 -> 235
          188 -> 192
          189 -> 0
          190 -> 59
          191 -> 133
          192 -> 142
          193 -> 174
          194 -> 58
          195 -> 26
          196 -> 141
          197 -> 172
          198 -> 219
          199 -> 16
          200 -> 194
          201 -> 122
          202 -> 247
          203 -> 211
          204 -> 79
          205 -> 237
          206 -> 70
          207 -> 75
          208 -> 157
          209 -> 170
          210 -> 6
          211 -> 238
          212 -> 186
          213 -> 147
          214 -> 209
          215 -> 4
          216 -> 91
          217 -> 158
          218 -> 12
          219 -> 181
          220 -> 22
          221 -> 10
          222 -> 125
          223 -> 76
          224 -> 41
          225 -> 229
          226 -> 193
          227 -> 206
          228 -> 227
          229 -> 196
          230 -> 24
          231 -> 69
          232 -> 228
          233 -> 126
          234 -> 108
          235 -> 19
          236 -> 35
          237 -> 252
          238 -> 43
          239 -> 164
          240 -> 8
          241 -> 218
          242 -> 146
          243 -> 145
          244 -> 176
          245 -> 139
          246 -> 100
          247 -> 135
          248 -> 221
          249 -> 45
          250 -> 66
          251 -> 62
          252 -> 149
          253 -> 239
          254 -> 94
          else -> 153
        }
        // salt xor key supplies two bytes: the low byte seeds the key for even positions and the
        // next byte the key for odd positions. Each is reduced by shift modulo 256, so a low byte
        // of 10 with shift 134 gives 10 - 134 + 256 = 132.
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each char is decoded, its parity's key is rotated right by 3 within 8 bits and
        // xored with that decoded char. For example, key 1 becomes 32 before the xor. Each output
        // therefore depends on every earlier char of the same parity, so decoding must run from
        // the start.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning lets equal names share one instance, and caching means each slot is decoded at
        // most once.
        decodedStrings[index] = String(chars).intern()
      }
      // The branch above always fills the slot, so the non-null assertion holds once that branch
      // completes.
      return decodedStrings[index]!!
    }
  }

  /**
   * The five pairs follow the order of PERMISSIONS_LIST and use the same field objects, so the
   * result matches the inner fields declared on both object fields.
   */
  fun getStatisticsData(): ObjectEventData {
    return ObjectEventData(listOf(
      PERMISSIONS_MODE_FIELD with mode,
      PERMISSIONS_FILE_ACCESS_LEVEL_FIELD with file,
      PERMISSIONS_TERMINAL_ACCESS_LEVEL_FIELD with terminal,
      PERMISSIONS_RUN_ACCESS_LEVEL_FIELD with run,
      PERMISSIONS_OTHER_TOOLWINDOWS_ACCESS_LEVEL_FIELD with otherToolWindows,
    ))
  }
}
