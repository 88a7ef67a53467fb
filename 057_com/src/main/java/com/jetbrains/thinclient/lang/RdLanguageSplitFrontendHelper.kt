/*
 * Merges module and extension-point information from the backend, fetched over RPC, with
 * information collected locally from the frontend plugin descriptor into one ModulesInfo. Modules
 * are matched by name: a name present on both sides becomes COMMON, otherwise BE or FE, and each
 * extension is marked by whether that module type is allowed where it runs. Missing mandatory
 * extensions from both sides are merged by extension-point name and kept unless they are COMMON
 * ones missing on only one side. A private decoder turns entries of a table, built once in init,
 * into message fragments and caches each decoded entry.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Only its low 32 bits are used, via toInt, as the seed argument of decryptString.
    val seed = 21219055143026L
    RdLanguageSplitHelperAction.getFlowFlags()
    val rpc = RdLanguageSplitRpc.getInstance()
    // The backend side is requested first, and this call suspends; the frontend side is then
    // collected in-process with a helper built for FE.
    val backendModuleInfo = rpc.getModulesInfo(backendPluginId)
    val frontendModuleInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val unifiedModulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry for a repeated name, so duplicate module names on one side
    // collapse into a single entry.
    val backendModules = backendModuleInfo.modules.associateBy { it.moduleName }
    val frontendModules = frontendModuleInfo.modules.associateBy { it.moduleName }
    // The key-set union visits every name once, backend names first. For example, backend {a, b}
    // and frontend {b, c} yield a as BE, b as COMMON and c as FE.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      val moduleType = when {
        moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decryptString(-1916699092, -1916724030, seed.toInt()) + moduleName + decryptString(-1916699091, -1916702624, seed.toInt()))
      }

      // For a COMMON module the backend entry wins, so its extensions come only from the backend
      // side.
      val moduleInfo = backendModules[moduleName] ?: frontendModules[moduleName]!!

      // Each extension is rebuilt with its other fields unchanged; the third field is true only
      // when this module's type is among whereItRuns.allowedTypes.
      val resultingExtensions = moduleInfo.extensions.map { extensionInfo ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          extensionInfo.epName,
          extensionInfo.whereItRuns,
          moduleType in extensionInfo.whereItRuns.allowedTypes,
          extensionInfo.severity,
          extensionInfo.implementationList
        )
      }
      // Output order follows the union order used by the loop.
      unifiedModulesInfo += RdLanguageSplitHelper.Companion.ModuleInfo(moduleName, moduleType, resultingExtensions)
    }

    val modulesWithError = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendFailures = backendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontFailures = frontendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    // The filter below keeps an entry whose whereItRuns is not COMMON on either side. It keeps a
    // COMMON entry only when it is missing on both sides. A COMMON entry missing only on the
    // backend is dropped.
    for (epName in backendFailures.keys + frontFailures.keys) {
      // The backend entry is preferred when both sides report the same name.
      val extension = backendFailures[epName] ?: frontFailures[epName]!!
      // it is exceptional extension that should be available on each side
      if (extension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || (epName in backendFailures && epName in frontFailures)) {
        modulesWithError += extension
      }
    }

    // Holds the merged modules and the extensions that remain missing after the filter.
    return RdLanguageSplitHelper.Companion.ModulesInfo(unifiedModulesInfo, modulesWithError)
  }

  // Encoded string table, filled by the init block below
  private val encryptedStrings: Array<String?>
  // Lazily decoded strings, one slot per encoded entry
  private val decryptedStrings = arrayOfNulls<String?>(3)

  // Decodes the table entry selected by slotKey and seed, caching the result
  private fun decryptString(slotKey: Int, xorKey: Int, seed: Int): String {
    // The slot comes from the key xored with the seed and a constant, masked to 16 bits. It must
    // fall inside the three-entry tables.
    val slot: Int = (slotKey xor seed xor 0xfffff65e.toInt()) and 0xFFFF
    // Each slot is decoded at most once; later calls return the cached string.
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks an offset from the table below; a selector with
      // no listed case falls to the default.
      val selector = chars[0].code and 0xFF
      val offset = when (selector) {
        0 -> 60
        1 -> 68
        2 -> 52
        3 -> 238
        4 -> 151
        5 -> 117
        6 -> 171
        7 -> 51
        8 -> 188
        9 -> 245
        10 -> 243
        11 -> 100
        12 -> 122
        13 -> 126
        14 -> 70
        15 -> 230
        16 -> 146
        17 -> 190
        18 -> 179
        19 -> 217
        20 -> 87
        21 -> 193
        22 -> 203
        23 -> 97
        24 -> 234
        25 -> 115
        26 -> 24
        27 -> 3
        28 -> 147
        29 -> 211
        30 -> 132
        31 -> 228
        32 -> 172
        33 -> 109
        34 -> 50
        35 -> 197
        36 -> 145
        37 -> 83
        38 -> 251
        39 -> 101
        40 -> 142
        41 -> 166
        42 -> 36
        43 -> 5
        44 -> 125
        45 -> 157
        46 -> 247
        47 -> 183
        48 -> 4
        49 -> 244
        50 -> 198
        51 -> 110
        52 -> 200
        53 -> 9
        54 -> 161
        55 -> 37
        56 -> 64
        57 -> 124
        58 -> 213
        59 -> 58
        60 -> 144
        61 -> 99
        62 -> 174
        63 -> 28
        64 -> 216
        65 -> 46
        66 -> 91
        67 -> 114
        68 -> 199
        69 -> 180
        70 -> 232
        71 -> 61
        72 -> 181
        73 -> 221
        74 -> 72
        75 -> 98
        76 -> 89
        77 -> 242
        78 -> 120
        79 -> 0
        80 -> 71
        81 -> 94
        82 -> 209
        83 -> 185
        84 -> 139
        85 -> 233
        86 -> 78
        87 -> 39
        88 -> 16
        89 -> 102
        90 -> 170
        91 -> 55
        92 -> 75
        93 -> 103
        94 -> 49
        95 -> 15
        96 -> 11
        97 -> 148
        98 -> 207
        99 -> 84
        100 -> 77
        101 -> 176
        102 -> 236
        103 -> 254
        104 -> 140
        105 -> 92
        106 -> 159
        107 -> 131
        108 -> 6
        109 -> 235
        110 -> 237
        111 -> 219
        112 -> 10
        113 -> 240
        114 -> 154
        115 -> 130
        116 -> 196
        117 -> 95
        118 -> 249
        119 -> 25
        120 -> 1
        121 -> 108
        122 -> 40
        123 -> 69
        124 -> 118
        125 -> 81
        126 -> 104
        127 -> 239
        128 -> 65
        129 -> 173
        130 -> 158
        131 -> 93
        132 -> 143
        133 -> 231
        134 -> 137
        135 -> 44
        136 -> 27
        137 -> 189
        138 -> 119
        139 -> 206
        140 -> 12
        141 -> 169
        142 -> 218
        143 -> 129
        144 -> 153
        145 -> 227
        146 -> 74
        147 -> 220
        148 -> 29
        149 -> 59
        150 -> 18
        151 -> 31
        152 -> 34
        153 -> 14
        154 -> 248
        155 -> 205
        156 -> 195
        157 -> 21
        158 -> 116
        159 -> 168
        160 -> 128
        161 -> 112
        162 -> 85
        163 -> 63
        164 -> 8
        165 -> 67
        166 -> 136
        167 -> 253
        168 -> 76
        169 -> 17
        170 -> 57
        171 -> 56
        172 -> 177
        173 -> 246
        174 -> 164
        175 -> 175
        176 -> 194
        177 -> 222
        178 -> 134
        179 -> 241
        180 -> 48
        181 -> 167
        182 -> 90
        183 -> 149
        184 -> 215
        185 -> 160
        186 -> 156
        187 -> 30
        188 -> 106
        189 -> 45
        190 -> 178
        191 -> 105
        192 -> 255
        193 -> 123
        194 -> 2
        195 -> 214
        196 -> 192
        197 -> 121
        198 -> 252
        199 -> 35
        200 -> 86
        201 -> 73
        202 -> 42
        203 -> 62
        204 -> 155
        205 -> 13
        206 -> 204
        207 -> 182
        208 -> 162
        209 -> 23
        210 -> 202
        211 -> 225
        212 -> 53
        213 -> 226
        214 -> 150
        215 -> 47
        216 -> 33
        217 -> 210
        218 -> 26
        219 -> 96
        220 -> 19
        221 -> 138
        222 -> 7
        223 -> 20
        224 -> 163
        225 -> 22
        226 -> 66
        227 -> 208
        228 -> 184
        229 -> 43
        230 -> 113
        231 -> 111
        232 -> 80
        233 -> 165
        234 -> 38
        235 -> 223
        236 -> 187
        237 -> 107
        238 -> 191
        239 -> 82
        240 -> 250
        241 -> 212
        242 -> 41
        243 -> 133
        244 -> 79
        245 -> 54
        246 -> 152
        247 -> 201
        248 -> 127
        249 -> 229
        250 -> 32
        251 -> 224
        252 -> 135
        253 -> 88
        254 -> 141
        else -> 186
      }
      // Both starting keys come from xorKey xor seed: the low byte for even positions, the next
      // byte for odd ones. The offset is subtracted and the result is wrapped into 0..255. For
      // example, a low byte of 10 with offset 60 gives -50, which becomes 206.
      val mixed = xorKey xor seed
      var evenKey = (mixed and 0xFF) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xFFFF) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions are two independent streams. After each character, its stream's key
      // changes based on the character just decoded, so characters must be processed in order.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = chars[index].code.xor(evenKey).toChar()
          // This rotates the 8-bit key right by 3. For example, 1 becomes 32, because ushr 3 gives
          // 0, shl 5 gives 32, and the mask keeps 8 bits.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5)) and 0xFF
          evenKey = (evenKey xor chars[index].code) and 0xFF
        } else {
          chars[index] = chars[index].code.xor(oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5)) and 0xFF
          oddKey = (oddKey xor chars[index].code) and 0xFF
        }
      }
      // Interning makes equal decoded strings share one instance.
      decryptedStrings[slot] = (String(chars) as java.lang.String).intern()
    }
    // Non-null here because the branch above filled the slot if it was empty.
    return decryptedStrings[slot]!!
  }

  /**
   * Runs once when the object is first initialized, so the table is ready before any decryptString
   * call.
   */
  init {
    // Splits the packed data into length-prefixed chunks and unmasks each one
    val parts: Array<String?> = arrayOfNulls(3)
    // Counts the chunks stored so far and indexes parts.
    var count = 0
    val data = ""
    val dataLength = data.length
    // The first chunk is always 8 characters long; each later chunk's length is read from the
    // character just before it.
    var chunkLength = 8
    // Starting at -1 makes the first increment land on 0; later increments step over the length
    // character.
    var position = -1
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (index in chars.indices) {
        // The mask repeats every 7 characters of a chunk, restarting at each chunk. Each character
        // is xored with 125 xor the mask.
        val mask = when (index % 7) {
          0 -> 50
          1 -> 22
          2 -> 24
          3 -> 67
          4 -> 89
          5 -> 63
          else -> 53
        }
        chars[index] = (chars[index].code xor (125 xor mask)).toChar()
      }
      parts[count++] = (String(chars) as java.lang.String).intern()
      // Moves to the character after the chunk, which holds the next chunk's length.
      position += chunkLength
      // The loop stops once the position reaches the end of the data.
      if (position >= dataLength) break
      chunkLength = data[position].code
    }
    // Assigned once here; decryptString indexes this array by slot.
    encryptedStrings = parts
  }

}
