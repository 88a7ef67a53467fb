/*
 * Decides how each tool window, identified by its id, is extracted for a remote client session,
 * and returns a ToolWindowExtractorMode. getBackendToolWindowMode tries sources in a fixed order:
 * a registry override parsed by getForcedMode, then a view-model extractor found for the session,
 * then a ToolWindowExtractorEP registration, then a ViewModelToolWindowFactory check, and finally
 * the table in getDefaultMode. Every id, registry key and bundle key that the methods compare
 * against comes from decryptString. decryptString reads the table that the init block builds once
 * and caches each decoded entry in decryptedStrings, so the object's initialization must complete
 * before any lookup.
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

object BackendToolWindowModeProvider {
  /**
   * Holds the raw table entries built in init; decryptedStrings is a cache of the same size, 25
   * slots, that is filled one slot at a time on first use.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings: Array<String?>

  init {
    // Unpacks the string table: two blocks of length-prefixed chunks, each char masked with a per-block base
    val table = arrayOfNulls<String>(25)
    var count = 0
    var data = ""
    var dataLength = data.length
    // Only the first chunk's length comes from this constant; each later length is read from the
    // character that follows the previous chunk.
    var chunkLength = '\u0007'.code
    // Starts at -1 because the loop increments position before each substring, which steps over
    // the length character.
    var position = -1
    var base = 23
    var lastBlock = false
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask repeats every 7 characters and is XORed with the block's base, so the two
        // blocks use different effective keys; for example, index 9 gives 9 % 7 = 2, so mask 59,
        // and with base 23 the char is XORed with 23 xor 59 = 44.
        val mask = when (index % 7) {
          0 -> 47
          1 -> 87
          2 -> 59
          3 -> 85
          4 -> 43
          5 -> 100
          else -> 80
        }
        chars[index] = (chars[index].code xor (base xor mask)).toChar()
        index++
      } while (index < chars.size)
      table[count++] = String(chars).intern()
      // Moves position onto the next length character; if that lies past the end of data, the
      // current block is finished.
      position += chunkLength
      if (position < dataLength) {
        chunkLength = data[position].code
        continue
      }
      // The second pass loads the next block with base 2 and sets lastBlock, so the loop stops
      // after exactly two blocks.
      if (lastBlock) break
      data = ""
      dataLength = data.length
      chunkLength = '1'.code
      position = -1
      base = 2
      lastBlock = true
    }
    encryptedStrings = table
    decryptedStrings = arrayOfNulls(25)
  }

  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    // A null id never reaches any lookup and is simply disabled.
    if (id == null) return ToolWindowExtractorMode.DISABLE
    // The registry override wins over every other source; run is entered only when getForcedMode
    // finds no valid entry for this id.
    val mode = getForcedMode(id) ?: run {
      val extractor = findViewModelExtractor(id, session)
      if (extractor != null) return@run extractor.mode
      val ep = ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }
      if (ep != null) return@run ep.mode
      // A tool window with no extractor or extension-point entry still gets PER_CLIENT when its
      // factory is a view-model factory.
      if (findToolWindowFactory(id) is ViewModelToolWindowFactory) {
        ToolWindowExtractorMode.PER_CLIENT
      }
      else getDefaultMode(id, session)
    }
    // A controller session never receives an unsupported mode and gets DISABLE instead; other
    // sessions receive the mode unchanged.
    if (session.isController && mode!!.isUnsupported) return ToolWindowExtractorMode.DISABLE
    return mode!!
  }

  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // Only the low 32 bits of the literal survive toInt, and that same seed is passed to every
    // decryptString call in this method.
    val seed = 40399173372461L.toInt()
    // These ids map to the same mode for every session, before the session's controller state is
    // checked.
    when (id) {
      decryptString(711054750 - 57979, -710923680 - 47562, seed) -> return ToolWindowExtractorMode.MIRROR
      decryptString(711054750 - 57982, 710923680 + 46077, seed) -> return ToolWindowExtractorMode.MIRROR
      decryptString(711054750 - 57981, -710923680 - 46239, seed) -> return ToolWindowExtractorMode.MIRROR
      decryptString(711054750 - 57976, 710923680 + 59152, seed) -> return ToolWindowExtractorMode.MIRROR
      decryptString(711054750 - 57975, 711054750 - 62634, seed) -> {
        return ToolWindowExtractorMode.FALLBACK
      }
      decryptString(711054750 - 57978, 710923680 + 54154, seed) -> return ToolWindowExtractorMode.DISABLE
    }
    val appSession = session.appSession
    // The remaining ids are split by whether the application-level session is the controller.
    if (appSession.isController) {
      when (id) {
        decryptString(711054750 - 57977, -710923680 - 45037, seed) -> return if (Registry.`is`(decryptString(711054750 - 57972, 711054750 - 56979, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.PER_CLIENT
        // When the registry flag is set, no branch returns here, so control falls through to
        // PROJECTOR_STEALING below.
        decryptString(711054750 - 57971, 710923680 + 44579, seed) -> {
          if (!Registry.`is`(decryptString(711054750 - 57974, 711054750 - 64933, seed))) {
            return ToolWindowExtractorMode.MIRROR
          }
        }
        decryptString(711054750 - 57973, 711054750 - 58097, seed) -> {
          // With the Lux debugger in use, this branch does not return and the id also ends up as
          // PROJECTOR_STEALING.
          if (!BackendDebuggerHost.useLuxDebugger(appSession)) {
            return ToolWindowExtractorMode.FALLBACK
          }
        }
        decryptString(711054750 - 57968, 711054750 - 64939, seed) -> {
          return if (Registry.`is`(decryptString(711054750 - 57967, 710923680 + 44209, seed))) {
            ToolWindowExtractorMode.PROJECTOR_INSTANCING
          }
          else {
            ToolWindowExtractorMode.FALLBACK
          }
        }
      }
      // Any controller id not handled above, including the fall-through cases, is stolen by the
      // projector.
      return ToolWindowExtractorMode.PROJECTOR_STEALING
    }
    else {
      when (id) {
        // If the flag is off, this id falls through to UNSUPPORTED at the end of the method.
        decryptString(711054750 - 57970, 710923680 + 60069, seed) -> if (Registry.`is`(decryptString(711054750 - 57969, 711054750 - 54991, seed))) {
          return ToolWindowExtractorMode.MIRROR
        }
        decryptString(711054750 - 57964, -710923680 - 65528, seed) -> return ToolWindowExtractorMode.MIRROR
        decryptString(711054750 - 57963, -710923680 - 53981, seed) -> return ToolWindowExtractorMode.PER_CLIENT
        decryptString(711054750 - 57966, -710923680 - 44025, seed) -> return ToolWindowExtractorMode.PER_CLIENT
      }
    }
    // Non-controller sessions get UNSUPPORTED for any unlisted id; getBackendToolWindowMode passes
    // this value on unchanged for them.
    return ToolWindowExtractorMode.UNSUPPORTED
  }

  /**
   * Returns true for exactly two ids and false for every other id.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val seed = 124239392939039L.toInt()
    return when (id) {
      decryptString(-1126022370 - 7709, 1126022370 - 15153, seed) -> {
        true
      }
      decryptString(-1126022370 - 7706, 1126022370 + 2623, seed) -> true
      else -> false
    }
  }

  /**
   * Parses a registry string of semicolon-separated id=MODE pairs; for example, "A=MIRROR; B =
   * PER_CLIENT" gives PER_CLIENT for id "B" because each key and value is trimmed.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val seed = 111866773888734L.toInt()
    val list = Registry.stringValue(decryptString(55704750 - 5354, -55704750 + 17887, seed))
    // An empty registry value means no override, and the caller continues to its other sources.
    if (list.isEmpty()) return null
    for (pair in list.split(';')) {
      // limit = 2 keeps everything after the first '=' as the value, and pairs with no '=' are
      // skipped.
      val key = pair.split('=', limit = 2)
      if (key.size != 2) continue
      val k = key[0].trim()
      val v = key[1].trim()
      // The first pair whose key matches and whose value names a real enum constant wins.
      if (id == k) {
        try {
          return ToolWindowExtractorMode.valueOf(v)
        }
        catch (e: IllegalArgumentException) {
          // A bad mode name is only logged; the loop goes on, so a later pair for the same id can
          // still supply a valid mode.
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        }
      }
    }
    return null
  }

  fun getSupportedToolWindowsList(): String {
    val seed = 86018598818718L.toInt()
    // CLion and AppCode get a different bundle message from all other IDEs.
    return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode()) {
      SplitBackendBundle.message(decryptString(-1006224390 + 44684, 1006224390 - 24969, seed))
    }
    else {
      SplitBackendBundle.message(decryptString(-1006224390 + 44687, 1006224390 - 28886, seed))
    }
  }

  // Decodes an entry of the string table once and caches the result
  private fun decryptString(index: Int, key: Int, seed: Int): String {
    // The slot is the low 16 bits of index xor seed xor 0x390f; it must land in 0..24, or the
    // array access throws.
    val slot = (index xor seed xor 0x390f) and 0xffff
    // Each slot is decoded at most once, and later calls with the same slot return the cached,
    // interned string.
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects an offset from a 256-entry table; that
      // first character is itself decoded in the loop below along with the rest.
      val offset = when (chars[0].code and 0xff) {
        0 -> 49
        1 -> 108
        2 -> 169
        3 -> 162
        4 -> 63
        5 -> 57
        6 -> 139
        7 -> 144
        8 -> 86
        9 -> 106
        10 -> 76
        11 -> 237
        12 -> 205
        13 -> 26
        14 -> 78
        15 -> 27
        16 -> 16
        17 -> 34
        18 -> 10
        19 -> 67
        20 -> 238
        21 -> 173
        22 -> 203
        23 -> 197
        24 -> 110
        25 -> 250
        26 -> 136
        27 -> 229
        28 -> 254
        29 -> 90
        30 -> 214
        31 -> 194
        32 -> 145
        33 -> 5
        34 -> 32
        35 -> 87
        36 -> 125
        37 -> 126
        38 -> 89
        39 -> 74
        40 -> 117
        41 -> 40
        42 -> 17
        43 -> 137
        44 -> 201
        45 -> 73
        46 -> 9
        47 -> 230
        48 -> 158
        49 -> 185
        50 -> 152
        51 -> 14
        52 -> 97
        53 -> 161
        54 -> 187
        55 -> 7
        56 -> 92
        57 -> 100
        58 -> 112
        59 -> 218
        60 -> 217
        61 -> 25
        62 -> 253
        63 -> 45
        64 -> 246
        65 -> 104
        66 -> 29
        67 -> 130
        68 -> 198
        69 -> 41
        70 -> 236
        71 -> 47
        72 -> 31
        73 -> 48
        74 -> 109
        75 -> 85
        76 -> 18
        77 -> 2
        78 -> 23
        79 -> 65
        80 -> 219
        81 -> 154
        82 -> 153
        83 -> 12
        84 -> 134
        85 -> 176
        86 -> 193
        87 -> 167
        88 -> 177
        89 -> 99
        90 -> 61
        91 -> 224
        92 -> 71
        93 -> 35
        94 -> 186
        95 -> 252
        96 -> 142
        97 -> 207
        98 -> 208
        99 -> 225
        100 -> 178
        101 -> 129
        102 -> 199
        103 -> 234
        104 -> 210
        105 -> 82
        106 -> 52
        107 -> 36
        108 -> 72
        109 -> 11
        110 -> 84
        111 -> 56
        112 -> 53
        113 -> 251
        114 -> 39
        115 -> 255
        116 -> 70
        117 -> 24
        118 -> 38
        119 -> 175
        120 -> 80
        121 -> 202
        122 -> 148
        123 -> 239
        124 -> 50
        125 -> 221
        126 -> 160
        127 -> 227
        128 -> 226
        129 -> 122
        130 -> 115
        131 -> 121
        132 -> 116
        133 -> 174
        134 -> 138
        135 -> 1
        136 -> 20
        137 -> 114
        138 -> 119
        139 -> 0
        140 -> 55
        141 -> 181
        142 -> 128
        143 -> 212
        144 -> 120
        145 -> 43
        146 -> 241
        147 -> 118
        148 -> 102
        149 -> 66
        150 -> 223
        151 -> 195
        152 -> 101
        153 -> 149
        154 -> 180
        155 -> 172
        156 -> 15
        157 -> 107
        158 -> 96
        159 -> 220
        160 -> 91
        161 -> 247
        162 -> 59
        163 -> 21
        164 -> 147
        165 -> 83
        166 -> 245
        167 -> 159
        168 -> 228
        169 -> 77
        170 -> 111
        171 -> 51
        172 -> 165
        173 -> 69
        174 -> 46
        175 -> 30
        176 -> 28
        177 -> 58
        178 -> 188
        179 -> 155
        180 -> 4
        181 -> 213
        182 -> 189
        183 -> 242
        184 -> 179
        185 -> 170
        186 -> 209
        187 -> 191
        188 -> 240
        189 -> 60
        190 -> 123
        191 -> 124
        192 -> 249
        193 -> 244
        194 -> 44
        195 -> 42
        196 -> 68
        197 -> 81
        198 -> 190
        199 -> 98
        200 -> 171
        201 -> 182
        202 -> 22
        203 -> 13
        204 -> 93
        205 -> 3
        206 -> 64
        207 -> 196
        208 -> 132
        209 -> 133
        210 -> 62
        211 -> 54
        212 -> 232
        213 -> 216
        214 -> 94
        215 -> 156
        216 -> 150
        217 -> 6
        218 -> 95
        219 -> 79
        220 -> 222
        221 -> 105
        222 -> 215
        223 -> 131
        224 -> 143
        225 -> 204
        226 -> 146
        227 -> 103
        228 -> 75
        229 -> 127
        230 -> 164
        231 -> 88
        232 -> 8
        233 -> 157
        234 -> 37
        235 -> 235
        236 -> 113
        237 -> 135
        238 -> 141
        239 -> 183
        240 -> 33
        241 -> 151
        242 -> 233
        243 -> 192
        244 -> 166
        245 -> 184
        246 -> 200
        247 -> 248
        248 -> 19
        249 -> 206
        250 -> 168
        251 -> 163
        252 -> 243
        253 -> 211
        254 -> 140
        else -> 231
      }
      // The low byte of key xor seed seeds the even-position mask and the next byte seeds the
      // odd-position mask, each lowered by offset.
      val mixed = key xor seed
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) {
        // Wraps a negative result back into 0..255; for example, a low byte of 16 with offset 49
        // gives -33, which becomes 223.
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions keep separate running masks, so each character depends on every
      // earlier character of the same parity, and decoding must run front to back.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          // Rotates the 8-bit mask right by 3 and mixes in the character just decoded, then keeps
          // only the low 8 bits.
          evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Stores the interned result so that later lookups of this slot skip the decoding above.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
