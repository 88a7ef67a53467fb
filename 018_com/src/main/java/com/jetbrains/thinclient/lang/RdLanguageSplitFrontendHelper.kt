/*
 * Builds a combined module report for a plugin split between frontend and backend. It asks the
 * backend for its modules over RPC and gathers the frontend's from the plugin descriptor. It then
 * merges the two lists by name, tags each module as shared, backend-only or frontend-only, and
 * marks whether each extension may run there. A private string table is unpacked once when the
 * object is first used. `decryptString` decodes entries from that table on demand and caches them,
 * and they supply the error message text.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * A singleton, so the `init` block runs once, before any call to `collectAllModulesInfo` or
 * `decryptString`, and both arrays are shared across calls.
 */
object RdLanguageSplitFrontendHelper  {
  /**
   * Holds the masked entries in the order `init` unpacked them; `decryptString` reads them by
   * index.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Starts all null, with the same size as the table; each slot is filled the first time its entry
   * is decoded.
   */
  private val decryptedCache: Array<String?>

  // Unpacks the string table: length-prefixed chunks, each char xored with a position-dependent mask
  init {
    val packed = ""
    val strings = arrayOfNulls<String>(3)
    var count = 0
    // The first chunk has an implied length of 8; later lengths are read from the character just
    // before each chunk.
    var chunkLength = 8
    var offset = -1
    while (true) {
      // Steps past the length-prefix character, so the chunk starts just after it.
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var i = 0
      do {
        // The mask cycles with period 7 over the position in the chunk, so the same character
        // value decodes differently at positions 0 and 7.
        val mask = when (i % 7) {
          0 -> 85
          1 -> 79
          2 -> 29
          3 -> 58
          4 -> 57
          5 -> 21
          else -> 64
        }
        chars[i] = (chars[i].code xor (61 xor mask)).toChar()
        i++
      } while (i < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= packed.length) break
      // The character at the new offset gives the next chunk's length, and the next pass's
      // `offset++` skips it.
      chunkLength = packed[offset].code
    }
    encryptedStrings = strings
    decryptedCache = arrayOfNulls(3)
  }

  /**
   * Collects all the information about FE and BE modules
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Only the low 32 bits survive `toInt()`, and that truncated value is what `decryptString`
    // receives as `key`.
    val stringKey = 56578754342209L
    val rdRpc = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo = rdRpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val classifiedModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // With `associateBy`, if two entries share a name, the later one wins.
    val beModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val feModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The set union keeps backend names first in their order, then frontend-only names; a name on
    // both sides appears once.
    for (moduleName in beModules.keys + feModules.keys) {
      // Example: "x" on both sides gives COMMON, "y" only on the backend gives BE. Every name
      // comes from one of the two key sets, so the error branch, whose message is built from two
      // table entries, is reached only if neither contains it.
      val moduleType = when {
        beModules.containsKey(moduleName) && feModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        beModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        feModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decryptString(1150139250 + 10788, -1150139250 - -572, stringKey.toInt()) + moduleName +
                      decryptString(1150139250 + 10789, 1150139250 - 6882, stringKey.toInt()))
      }
      // For a COMMON module, the backend's entry is used, so its extension list is the one
      // reported.
      val infoToExtract = beModules[moduleName] ?: feModules[moduleName]!!
      // Each extension gets a flag for whether its `whereItRuns` allows the module type just
      // computed; the other fields are copied as they are.
      val extensions = infoToExtract.extensions.map { ext ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(ext.epName,
                                                     ext.whereItRuns,
                                                     ext.whereItRuns.allowedTypes.contains(moduleType),
                                                     ext.severity,
                                                     ext.implementationList)
      }

      classifiedModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(infoToExtract.moduleName, moduleType, extensions))
    }

    val classifiedMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    // Missing mandatory extensions are merged by extension point name, in the same way as modules.
    val beMissingMandatoryExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMissingMandatoryExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (extensionPoint in beMissingMandatoryExtensions.keys + feMissingMandatoryExtensions.keys) {
      // When both sides report the extension point, the backend's record is kept.
      val refinedExtensionInfo = beMissingMandatoryExtensions[extensionPoint] ?: feMissingMandatoryExtensions[extensionPoint]!!
      // Non-COMMON extension points are kept if either side lacks them. COMMON ones are kept only
      // if both sides lack them; missing on just one side drops them.
      if (refinedExtensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        classifiedMandatoryExtensions.add(refinedExtensionInfo)
      } else if (extensionPoint in beMissingMandatoryExtensions && extensionPoint in feMissingMandatoryExtensions) {
        classifiedMandatoryExtensions.add(refinedExtensionInfo)
      }
    }

    // Modules come out in the union's order: backend names first, then frontend-only names.
    return RdLanguageSplitHelper.Companion.ModulesInfo(classifiedModules, classifiedMandatoryExtensions)
  }

  /**
   * Decodes one table entry. `id` and `key` select the entry, and `seed` and `key` derive the
   * starting keys.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of the combined value are used as the index, and the same index serves
    // both arrays.
    val cacheIndex = (id xor key xor 0x8D7) and 0xFFFF
    // A cached result is returned at once, so each entry is decoded at most once.
    decryptedCache[cacheIndex]?.let { return it }
    val chars = encryptedStrings[cacheIndex]!!.toCharArray()

    // The low byte of the first stored character selects a shift from a fixed table; the first
    // character itself is still decoded in the loop below.
    val shift = when (chars[0].code and 0xFF) {
      0 -> 229
      1 -> 191
      2 -> 248
      3 -> 187
      4 -> 195
      5 -> 242
      6 -> 162
      7 -> 217
      8 -> 29
      9 -> 35
      10 -> 108
      11 -> 209
      12 -> 150
      13 -> 153
      14 -> 50
      15 -> 26
      16 -> 221
      17 -> 163
      18 -> 121
      19 -> 85
      20 -> 70
      21 -> 126
      22 -> 54
      23 -> 132
      24 -> 82
      25 -> 31
      26 -> 9
      27 -> 98
      28 -> 66
      29 -> 234
      30 -> 241
      31 -> 90
      32 -> 51
      33 -> 174
      34 -> 93
      35 -> 28
      36 -> 61
      37 -> 223
      38 -> 129
      39 -> 181
      40 -> 86
      41 -> 251
      42 -> 240
      43 -> 175
      44 -> 136
      45 -> 92
      46 -> 155
      47 -> 74
      48 -> 40
      49 -> 116
      50 -> 94
      51 -> 80
      52 -> 34
      53 -> 96
      54 -> 139
      55 -> 157
      56 -> 27
      57 -> 245
      58 -> 168
      59 -> 25
      60 -> 117
      61 -> 91
      62 -> 235
      63 -> 142
      64 -> 198
      65 -> 243
      66 -> 67
      67 -> 18
      68 -> 43
      69 -> 232
      70 -> 193
      71 -> 149
      72 -> 249
      73 -> 135
      74 -> 59
      75 -> 177
      76 -> 16
      77 -> 172
      78 -> 247
      79 -> 13
      80 -> 152
      81 -> 212
      82 -> 206
      83 -> 6
      84 -> 109
      85 -> 203
      86 -> 222
      87 -> 147
      88 -> 89
      89 -> 69
      90 -> 178
      91 -> 188
      92 -> 72
      93 -> 254
      94 -> 230
      95 -> 202
      96 -> 56
      97 -> 171
      98 -> 180
      99 -> 64
      100 -> 156
      101 -> 169
      102 -> 144
      103 -> 65
      104 -> 237
      105 -> 253
      106 -> 125
      107 -> 255
      108 -> 118
      109 -> 8
      110 -> 32
      111 -> 63
      112 -> 199
      113 -> 200
      114 -> 112
      115 -> 252
      116 -> 161
      117 -> 170
      118 -> 14
      119 -> 138
      120 -> 238
      121 -> 213
      122 -> 133
      123 -> 106
      124 -> 17
      125 -> 10
      126 -> 88
      127 -> 143
      128 -> 30
      129 -> 250
      130 -> 115
      131 -> 22
      132 -> 225
      133 -> 148
      134 -> 111
      135 -> 218
      136 -> 244
      137 -> 119
      138 -> 101
      139 -> 12
      140 -> 49
      141 -> 166
      142 -> 210
      143 -> 211
      144 -> 226
      145 -> 165
      146 -> 0
      147 -> 224
      148 -> 11
      149 -> 100
      150 -> 3
      151 -> 107
      152 -> 44
      153 -> 83
      154 -> 38
      155 -> 197
      156 -> 99
      157 -> 151
      158 -> 134
      159 -> 216
      160 -> 220
      161 -> 167
      162 -> 87
      163 -> 60
      164 -> 39
      165 -> 37
      166 -> 95
      167 -> 48
      168 -> 105
      169 -> 79
      170 -> 2
      171 -> 215
      172 -> 76
      173 -> 227
      174 -> 158
      175 -> 104
      176 -> 246
      177 -> 71
      178 -> 53
      179 -> 114
      180 -> 81
      181 -> 236
      182 -> 58
      183 -> 73
      184 -> 201
      185 -> 20
      186 -> 190
      187 -> 228
      188 -> 159
      189 -> 68
      190 -> 140
      191 -> 15
      192 -> 23
      193 -> 120
      194 -> 103
      195 -> 46
      196 -> 124
      197 -> 185
      198 -> 231
      199 -> 127
      200 -> 160
      201 -> 52
      202 -> 182
      203 -> 21
      204 -> 130
      205 -> 113
      206 -> 204
      207 -> 24
      208 -> 207
      209 -> 122
      210 -> 189
      211 -> 41
      212 -> 219
      213 -> 154
      214 -> 110
      215 -> 75
      216 -> 173
      217 -> 194
      218 -> 233
      219 -> 7
      220 -> 5
      221 -> 192
      222 -> 102
      223 -> 179
      224 -> 141
      225 -> 33
      226 -> 97
      227 -> 145
      228 -> 123
      229 -> 176
      230 -> 205
      231 -> 55
      232 -> 57
      233 -> 208
      234 -> 47
      235 -> 19
      236 -> 183
      237 -> 184
      238 -> 146
      239 -> 196
      240 -> 128
      241 -> 239
      242 -> 1
      243 -> 42
      244 -> 4
      245 -> 131
      246 -> 214
      247 -> 36
      248 -> 77
      249 -> 78
      250 -> 62
      251 -> 137
      252 -> 164
      253 -> 45
      254 -> 186
      else -> 84
    }

    // The low byte of `mixed` seeds even positions and its second byte seeds odd positions.
    val mixed = seed xor key
    // Subtraction wraps into 0..255. Example: low byte 10 with shift 30 gives -20, and adding 256
    // gives 236.
    var evenKey = (mixed and 0xFF) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
    if (oddKey < 0) oddKey += 256

    // Even and odd positions use separate rolling keys, so each character depends on all earlier
    // decoded characters of the same parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by 3 within a byte, then xored with the decoded character.
        // Example: key 1 rotates to 32; xor with 'A' (65) gives 97.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
      }
    }
    // The string is interned and stored in the cache, so later calls with the same index return
    // this same instance.
    val result = String(chars).intern()
    decryptedCache[cacheIndex] = result
    return result
  }
}
