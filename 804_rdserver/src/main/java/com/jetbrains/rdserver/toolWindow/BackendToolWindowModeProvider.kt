/*
 * Returns the ToolWindowExtractorMode that decides how the backend presents a tool window,
 * identified by its id, to a client session. getBackendToolWindowMode tries these sources in
 * order: a registry override parsed by getForcedMode, a view-model extractor found for the
 * session, the first matching ToolWindowExtractorEP, a ViewModelToolWindowFactory check, and
 * finally the fixed table in getDefaultMode. The ids, registry keys and bundle keys compared along
 * the way come from a string table that the initializer builds once and that decodeString decodes
 * entry by entry. decodeString caches each decoded entry in decodedStrings.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

internal object BackendToolWindowModeProvider {
  /**
   * Both tables have 25 slots, and slots are shared by index: the initializer fills encodedStrings
   * in order, and decodedStrings starts all null and is filled lazily by decodeString.
   */
  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  // Unpacks the encoded string table from its two packed blobs.
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var blob = ""
    var length = blob.length
    var partLength = 7
    var position = -1
    var key = 121
    var secondBlob = false
    while (true) {
      // position starts at -1, so the first increment puts the first piece at 0; after each piece
      // it rests on the length char, and this increment skips that char.
      position++
      val chars = blob.substring(position, position + partLength).toCharArray()
      var j = 0
      do {
        // The mask repeats with period 7 over the piece's char index, so for example j = 8 uses
        // the same mask as j = 1.
        val mask = when (j % 7) {
          0 -> 26
          1 -> 38
          2 -> 11
          3 -> 111
          4 -> 44
          5 -> 78
          else -> 37
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
        j++
      } while (j < chars.size)
      // Pieces are stored in the order they are read, so the index of an entry is its position
      // across both blobs.
      strings[count++] = String(chars).intern()
      position += partLength
      // The char that follows a piece gives the length of the next piece as its code, so each blob
      // reads as a chain of length-prefixed pieces.
      if (position < length) {
        partLength = blob[position].code
        continue
      }
      // Reaching the end of the second blob ends the loop; reaching the end of the first switches
      // to the second, with its own key and a first piece length of '1'.code, which is 49.
      if (secondBlob) {
        break
      }
      blob = ""
      length = blob.length
      partLength = '1'.code
      position = -1
      key = 17
      secondBlob = true
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(25)
  }

  /**
   * The first source that yields a mode wins, so a registry override beats every extension point
   * and the default table.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val mode = run {
      // A null id never reaches any lookup and is disabled outright.
      if (id == null) return@run ToolWindowExtractorMode.DISABLE
      getForcedMode(id)?.let { return@run it }
      findViewModelExtractor(id, session)?.let { return@run it.mode }
      ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.let { return@run it.mode }
      // A tool window created by a ViewModelToolWindowFactory, with no other source matching, is
      // served per client.
      if (findToolWindowFactory(id) is ViewModelToolWindowFactory) return@run ToolWindowExtractorMode.PER_CLIENT
      getDefaultMode(id, session)
    }

    // A controller session never receives a mode for which isUnsupported holds; it gets DISABLE
    // instead, while other sessions get the mode unchanged.
    if (session.isController && mode.isUnsupported()) {
      return ToolWindowExtractorMode.DISABLE
    }

    return mode
  }

  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // Every decodeString call in this method passes the same salt, the low 32 bits of this Long
    // literal.
    val salt = 71833446305060L.toInt()
    // The first four branches apply whatever the session; only ids they don't match depend on
    // whether the app session is a controller.
    return when {
      id == decodeString(-118278772, -118266227, salt) -> ToolWindowExtractorMode.MIRROR

      id == decodeString(-118278769, -118282571, salt) ||
      id == decodeString(-118278770, -118259957, salt) ||
      id == decodeString(-118278775, -118262519, salt) ->
        ToolWindowExtractorMode.MIRROR

      id == decodeString(-118278776, 118276473, salt) ->
        ToolWindowExtractorMode.FALLBACK

      id == decodeString(-118278773, 118265718, salt) -> ToolWindowExtractorMode.DISABLE

      else -> {
        val appSession = session.appSession
        when {
          // For a controller app session, some ids depend on registry flags or debugger settings,
          // and every id not matched here gets PROJECTOR_STEALING.
          appSession.isController -> when {
            id == decodeString(-118278774, 118263543, salt) -> when {
              Registry.`is`(decodeString(-118278779, 118269226, salt)) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
              else -> ToolWindowExtractorMode.PER_CLIENT
            }

            // When this registry flag is on, the branch does not match and evaluation moves on to
            // the branches below.
            id == decodeString(-118278780, 118270355, salt) &&
            !Registry.`is`(decodeString(-118278777, -118260302, salt)) -> ToolWindowExtractorMode.MIRROR

            // If useLuxDebugger returns true for the app session, this branch is skipped in the
            // same way.
            id == decodeString(-118278778, 118262156, salt) &&
            !BackendDebuggerHost.useLuxDebugger(appSession) -> ToolWindowExtractorMode.FALLBACK

            id == decodeString(-118278783, -118264942, salt) -> when {
              Registry.`is`(decodeString(-118278784, -118284557, salt)) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
              else -> ToolWindowExtractorMode.FALLBACK
            }

            else -> ToolWindowExtractorMode.PROJECTOR_STEALING
          }
          else -> when {
            // For a session that is not a controller, only the listed ids get a mode, and all
            // others are UNSUPPORTED.
            id == decodeString(-118278781, 118279914, salt) && Registry.`is`(decodeString(-118278782, 118264235, salt)) -> ToolWindowExtractorMode.MIRROR
            id == decodeString(-118278755, -118268494, salt) -> ToolWindowExtractorMode.MIRROR
            id == decodeString(-118278756, -118267724, salt) -> ToolWindowExtractorMode.PER_CLIENT
            id == decodeString(-118278753, 118284662, salt) -> ToolWindowExtractorMode.PER_CLIENT
            else -> ToolWindowExtractorMode.UNSUPPORTED
          }
        }
      }
    }
  }

  /**
   * True only for ids equal to one of the two decoded table entries.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val salt = 135979463977356L.toInt()
    return id == decodeString(-799387340, -799407076, salt) || id == decodeString(-799387343, -799381442, salt)
  }

  /**
   * The registry value is a list such as "a=MIRROR; b = FALLBACK": for id "b", the entry " b =
   * FALLBACK" splits into " b " and " FALLBACK", trimming gives "b" and "FALLBACK", and FALLBACK
   * is returned.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val stringValue = Registry.stringValue(decodeString(1759599801, 1759576697, 37854082147333L.toInt()))
    if (stringValue.isEmpty()) {
      return null
    }
    val modes = stringValue.split(';')
    for (mode in modes) {
      val parts = mode.split('=', limit = 2)
      // An entry without '=' is skipped; limit 2 keeps any later '=' inside the mode part.
      if (parts.size != 2) {
        continue
      }
      val key = parts[0].trim()
      val modeString = parts[1].trim()
      if (id == key) {
        // valueOf needs the exact enum constant name, so a misspelt mode logs a warning and
        // scanning continues; a later entry for the same id can still apply.
        try {
          return ToolWindowExtractorMode.valueOf(modeString)
        } catch (e: IllegalArgumentException) {
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        }
      }
    }

    // With no usable entry, null lets the caller fall through to the next source.
    return null
  }

  val supportedToolWindowsList: String
    get() = when {
      // Both branches pass a decoded bundle key to SplitBackendBundle; which key is used depends
      // only on the PlatformUtils edition checks.
      PlatformUtils.isCLion() || PlatformUtils.isAppCode() ->
        SplitBackendBundle.message(decodeString(-958229795, 958220478, 112627378787L.toInt()))
      else ->
        SplitBackendBundle.message(decodeString(-958229806, -958211469, 112627378787L.toInt()))
    }

  // Decodes the string table entry picked by index and salt, caching the result.
  private fun decodeString(index: Int, seed: Int, salt: Int): String {
    // The slot is the low 16 bits of index xor salt xor the constant, and it must fall in 0..24,
    // or the array access throws.
    val slot = (index xor salt xor 0xfffff8a9.toInt()) and 0xffff
    // Each slot is decoded only once, and later calls return the cached string.
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The offset comes from a fixed 256-entry table, looked up by the low byte of the entry's
      // first encoded char.
      val offset = when (chars[0].code and 0xff) {
        0 -> 78
        1 -> 249
        2 -> 253
        3 -> 66
        4 -> 91
        5 -> 198
        6 -> 143
        7 -> 214
        8 -> 178
        9 -> 104
        10 -> 189
        11 -> 22
        12 -> 32
        13 -> 246
        14 -> 166
        15 -> 13
        16 -> 101
        17 -> 90
        18 -> 65
        19 -> 142
        20 -> 48
        21 -> 112
        22 -> 68
        23 -> 175
        24 -> 67
        25 -> 245
        26 -> 40
        27 -> 5
        28 -> 213
        29 -> 0
        30 -> 9
        31 -> 186
        32 -> 225
        33 -> 227
        34 -> 110
        35 -> 108
        36 -> 215
        37 -> 70
        38 -> 221
        39 -> 11
        40 -> 248
        41 -> 107
        42 -> 128
        43 -> 194
        44 -> 6
        45 -> 132
        46 -> 45
        47 -> 39
        48 -> 113
        49 -> 150
        50 -> 133
        51 -> 2
        52 -> 3
        53 -> 43
        54 -> 129
        55 -> 105
        56 -> 16
        57 -> 162
        58 -> 81
        59 -> 135
        60 -> 185
        61 -> 37
        62 -> 20
        63 -> 27
        64 -> 4
        65 -> 169
        66 -> 64
        67 -> 197
        68 -> 96
        69 -> 76
        70 -> 56
        71 -> 69
        72 -> 33
        73 -> 34
        74 -> 31
        75 -> 55
        76 -> 49
        77 -> 241
        78 -> 228
        79 -> 130
        80 -> 84
        81 -> 50
        82 -> 157
        83 -> 251
        84 -> 164
        85 -> 134
        86 -> 156
        87 -> 46
        88 -> 195
        89 -> 250
        90 -> 240
        91 -> 35
        92 -> 204
        93 -> 124
        94 -> 144
        95 -> 218
        96 -> 201
        97 -> 30
        98 -> 141
        99 -> 38
        100 -> 210
        101 -> 117
        102 -> 137
        103 -> 15
        104 -> 120
        105 -> 79
        106 -> 170
        107 -> 183
        108 -> 151
        109 -> 77
        110 -> 155
        111 -> 188
        112 -> 75
        113 -> 88
        114 -> 24
        115 -> 236
        116 -> 61
        117 -> 181
        118 -> 36
        119 -> 44
        120 -> 122
        121 -> 159
        122 -> 54
        123 -> 103
        124 -> 191
        125 -> 235
        126 -> 92
        127 -> 62
        128 -> 148
        129 -> 152
        130 -> 171
        131 -> 41
        132 -> 118
        133 -> 53
        134 -> 229
        135 -> 199
        136 -> 146
        137 -> 176
        138 -> 190
        139 -> 102
        140 -> 145
        141 -> 187
        142 -> 179
        143 -> 17
        144 -> 59
        145 -> 58
        146 -> 154
        147 -> 222
        148 -> 205
        149 -> 161
        150 -> 138
        151 -> 28
        152 -> 203
        153 -> 254
        154 -> 192
        155 -> 126
        156 -> 208
        157 -> 233
        158 -> 82
        159 -> 136
        160 -> 57
        161 -> 109
        162 -> 60
        163 -> 119
        164 -> 244
        165 -> 19
        166 -> 207
        167 -> 184
        168 -> 85
        169 -> 131
        170 -> 42
        171 -> 196
        172 -> 87
        173 -> 243
        174 -> 167
        175 -> 80
        176 -> 25
        177 -> 211
        178 -> 29
        179 -> 252
        180 -> 223
        181 -> 180
        182 -> 97
        183 -> 200
        184 -> 18
        185 -> 95
        186 -> 140
        187 -> 73
        188 -> 94
        189 -> 114
        190 -> 216
        191 -> 165
        192 -> 86
        193 -> 209
        194 -> 51
        195 -> 14
        196 -> 212
        197 -> 220
        198 -> 89
        199 -> 226
        200 -> 139
        201 -> 125
        202 -> 234
        203 -> 115
        204 -> 202
        205 -> 116
        206 -> 147
        207 -> 217
        208 -> 172
        209 -> 182
        210 -> 10
        211 -> 231
        212 -> 239
        213 -> 47
        214 -> 8
        215 -> 163
        216 -> 12
        217 -> 21
        218 -> 99
        219 -> 230
        220 -> 26
        221 -> 63
        222 -> 98
        223 -> 255
        224 -> 153
        225 -> 193
        226 -> 219
        227 -> 72
        228 -> 149
        229 -> 158
        230 -> 100
        231 -> 173
        232 -> 206
        233 -> 74
        234 -> 71
        235 -> 224
        236 -> 121
        237 -> 127
        238 -> 160
        239 -> 238
        240 -> 93
        241 -> 232
        242 -> 123
        243 -> 106
        244 -> 23
        245 -> 83
        246 -> 52
        247 -> 168
        248 -> 177
        249 -> 111
        250 -> 1
        251 -> 237
        252 -> 242
        253 -> 7
        254 -> 247
        else -> 174
      }
      // The even key comes from the low byte of seed xor salt, and the odd key from its second
      // byte. Each has the offset subtracted and wraps into 0..255: for example, a byte of 10 with
      // offset 78 gives -68, and adding 256 gives 188.
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Chars at even and odd positions use separate running keys. After each char, its key is
      // rotated right by 3 bits within a byte and XORed with the just-decoded char. Every char
      // therefore depends on all earlier chars of the same parity, so the order of decoding cannot
      // change.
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
      // The interned result is stored so that later calls with the same slot skip decoding.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
