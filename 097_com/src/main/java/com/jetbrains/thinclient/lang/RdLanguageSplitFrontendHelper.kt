/*
 * Merges the module and extension reports of a plugin's backend and frontend halves into one
 * ModulesInfo. collectAllModulesInfo fetches the backend report over RPC and builds the frontend
 * report locally with RdLanguageSplitHelper. It then joins both reports by module name and by
 * extension point name. A module seen on both sides becomes COMMON, and each extension is marked
 * enabled or not for that merged type. Exception text comes from decodeString, which reads a
 * string table that the object's init block fills before any call.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {


  /**
   * Suspends while the backend report is fetched, so it must be called from a coroutine; the
   * result holds one ModuleInfo per distinct module name and a merged list of missing mandatory
   * extensions.
   */
  suspend fun collectAllModulesInfo(
      frontendPluginDescriptor: IdeaPluginDescriptor,
      backendPluginId: String
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val stringKey = 57773011615075L
    RdLanguageSplitHelperAction.flowFlag()

    val rdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    // The backend side is queried by plugin id, while the frontend side below is read from the
    // descriptor, so the two reports can disagree on which modules exist.
    val moduleInfoBEOnly = rdLanguageSplitRpc.getModulesInfo(backendPluginId)

    var moduleInfoFEOnly = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // Keyed by module name; if one side lists the same name twice, associateBy keeps the last
    // entry.
    val moduleInfoBEOnlyMap = moduleInfoBEOnly.modules.associateBy { it.moduleName }
    val moduleInfoFEOnlyMap = moduleInfoFEOnly.modules.associateBy { it.moduleName }

    // Adding the two key sets yields each name once: backend names come first in their order, then
    // names found only on the frontend.
    val resultModules = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()
    (moduleInfoBEOnlyMap.keys + moduleInfoFEOnlyMap.keys).forEach { key ->
      val moduleType = if (key in moduleInfoBEOnlyMap && key in moduleInfoFEOnlyMap) RdLanguageSplitHelper.Companion.ModuleType.COMMON
      else if (key in moduleInfoBEOnlyMap) RdLanguageSplitHelper.Companion.ModuleType.BE
      else if (key in moduleInfoFEOnlyMap) RdLanguageSplitHelper.Companion.ModuleType.FE else throw IllegalStateException((decodeString(-1406512170 - 20224, -1406512170 - 192, stringKey.toInt()) + key + decodeString(-1406512170 - 20223, -1406512170 - 5286, stringKey.toInt())).toString())
      val extensions = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()
      // When a module exists on both sides, its extensions come from the backend entry only, and
      // the frontend entry's list is ignored.
      val moduleData = moduleInfoBEOnlyMap[key] ?: moduleInfoFEOnlyMap[key]!!
      // An extension is enabled only if its whereItRuns allows the merged module type; for
      // example, an extension whose allowedTypes holds only BE is disabled when its module is
      // found on both sides and so is COMMON.
      moduleData.extensions.forEach { extensionData ->
        val extensionEnabled = extensionData.whereItRuns.allowedTypes.contains(moduleType)
        // Everything but the enabled flag is copied unchanged from the source entry.
        extensions.add(RdLanguageSplitHelper.Companion.ExtensionInfo(extensionData.epName, extensionData.whereItRuns, extensionEnabled, extensionData.severity, extensionData.implementationList))
      }
      resultModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleData.moduleName, moduleType, extensions))
    }
    val resultMissingExtensions = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    // Missing mandatory extensions are joined by extension point name, and again the backend entry
    // wins when both sides report the same name.
    val missingExtensionsBEMap = moduleInfoBEOnly.missingMandatoryExtensions.associateBy { it.epName }
    val missingExtensionsFEMap = moduleInfoFEOnly.missingMandatoryExtensions.associateBy { it.epName }

    (missingExtensionsBEMap.keys + missingExtensionsFEMap.keys).forEach { key ->
      val extensionInfo = missingExtensionsBEMap[key] ?: missingExtensionsFEMap[key]!!
      // Extensions not marked COMMON are reported when they are missing on either side.
      if (extensionInfo.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        // a common extension counts as missing only when it is missing on both sides
        if (key in missingExtensionsBEMap && key in missingExtensionsFEMap) {
          resultMissingExtensions.add(extensionInfo)
        }
      } else resultMissingExtensions.add(extensionInfo)
    }
    // Modules keep the union-key order, and missing extensions keep the same backend-first order.
    return RdLanguageSplitHelper.Companion.ModulesInfo(resultModules, resultMissingExtensions)
  }


  /**
   * Encoded source strings indexed by slot; the init block replaces this empty array with its
   * table.
   */
  private var encodedStrings: Array<String?> = arrayOfNulls(0)
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes it,
   * and later calls return the cached string.
   */
  private var decodedStrings: Array<String?> = arrayOfNulls(0)

  // Decodes the string at the slot selected by index and key, caching the result.
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of index xor key xor the constant pick the slot, so the result must
    // fall inside the table or the array access throws.
    val slot = (index xor key xor 0xffffb9b5.toInt()) and 0xFFFF
    if (decodedStrings[slot] == null) {
      val cs: CharArray = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char selects a shift from this fixed table, and any byte
      // not listed falls to the else value.
      val shift: Int = when ((cs[0].code) and 0xFF) {
        0 -> 205
        1 -> 134
        2 -> 231
        3 -> 60
        4 -> 225
        5 -> 10
        6 -> 172
        7 -> 53
        8 -> 180
        9 -> 155
        10 -> 203
        11 -> 241
        12 -> 52
        13 -> 253
        14 -> 112
        15 -> 123
        16 -> 187
        17 -> 8
        18 -> 72
        19 -> 220
        20 -> 184
        21 -> 255
        22 -> 102
        23 -> 132
        24 -> 13
        25 -> 33
        26 -> 163
        27 -> 114
        28 -> 87
        29 -> 216
        30 -> 223
        31 -> 63
        32 -> 65
        33 -> 29
        34 -> 228
        35 -> 169
        36 -> 62
        37 -> 19
        38 -> 215
        39 -> 143
        40 -> 11
        41 -> 37
        42 -> 248
        43 -> 181
        44 -> 234
        45 -> 213
        46 -> 101
        47 -> 99
        48 -> 55
        49 -> 232
        50 -> 190
        51 -> 250
        52 -> 189
        53 -> 200
        54 -> 2
        55 -> 177
        56 -> 246
        57 -> 226
        58 -> 58
        59 -> 127
        60 -> 69
        61 -> 221
        62 -> 214
        63 -> 118
        64 -> 236
        65 -> 105
        66 -> 154
        67 -> 197
        68 -> 107
        69 -> 245
        70 -> 5
        71 -> 119
        72 -> 61
        73 -> 4
        74 -> 244
        75 -> 68
        76 -> 209
        77 -> 18
        78 -> 56
        79 -> 124
        80 -> 79
        81 -> 165
        82 -> 199
        83 -> 211
        84 -> 158
        85 -> 254
        86 -> 149
        87 -> 242
        88 -> 194
        89 -> 88
        90 -> 230
        91 -> 80
        92 -> 71
        93 -> 210
        94 -> 238
        95 -> 100
        96 -> 40
        97 -> 144
        98 -> 152
        99 -> 117
        100 -> 38
        101 -> 166
        102 -> 89
        103 -> 34
        104 -> 219
        105 -> 188
        106 -> 126
        107 -> 106
        108 -> 125
        109 -> 28
        110 -> 174
        111 -> 240
        112 -> 229
        113 -> 103
        114 -> 78
        115 -> 233
        116 -> 153
        117 -> 57
        118 -> 32
        119 -> 95
        120 -> 59
        121 -> 212
        122 -> 9
        123 -> 14
        124 -> 7
        125 -> 46
        126 -> 204
        127 -> 146
        128 -> 129
        129 -> 182
        130 -> 208
        131 -> 31
        132 -> 122
        133 -> 195
        134 -> 42
        135 -> 77
        136 -> 185
        137 -> 249
        138 -> 198
        139 -> 24
        140 -> 138
        141 -> 66
        142 -> 202
        143 -> 239
        144 -> 136
        145 -> 15
        146 -> 150
        147 -> 130
        148 -> 162
        149 -> 6
        150 -> 196
        151 -> 45
        152 -> 191
        153 -> 179
        154 -> 159
        155 -> 98
        156 -> 70
        157 -> 43
        158 -> 171
        159 -> 227
        160 -> 73
        161 -> 75
        162 -> 0
        163 -> 142
        164 -> 76
        165 -> 192
        166 -> 48
        167 -> 115
        168 -> 47
        169 -> 131
        170 -> 167
        171 -> 178
        172 -> 90
        173 -> 17
        174 -> 104
        175 -> 201
        176 -> 116
        177 -> 235
        178 -> 120
        179 -> 113
        180 -> 67
        181 -> 137
        182 -> 30
        183 -> 3
        184 -> 26
        185 -> 25
        186 -> 20
        187 -> 251
        188 -> 175
        189 -> 74
        190 -> 160
        191 -> 217
        192 -> 218
        193 -> 161
        194 -> 164
        195 -> 207
        196 -> 140
        197 -> 141
        198 -> 121
        199 -> 41
        200 -> 176
        201 -> 186
        202 -> 133
        203 -> 252
        204 -> 84
        205 -> 145
        206 -> 168
        207 -> 1
        208 -> 111
        209 -> 96
        210 -> 206
        211 -> 151
        212 -> 81
        213 -> 109
        214 -> 139
        215 -> 224
        216 -> 173
        217 -> 157
        218 -> 94
        219 -> 147
        220 -> 51
        221 -> 27
        222 -> 23
        223 -> 35
        224 -> 135
        225 -> 91
        226 -> 83
        227 -> 36
        228 -> 16
        229 -> 108
        230 -> 97
        231 -> 243
        232 -> 22
        233 -> 92
        234 -> 49
        235 -> 50
        236 -> 85
        237 -> 86
        238 -> 193
        239 -> 39
        240 -> 12
        241 -> 156
        242 -> 64
        243 -> 82
        244 -> 148
        245 -> 54
        246 -> 247
        247 -> 93
        248 -> 128
        249 -> 21
        250 -> 110
        251 -> 170
        252 -> 183
        253 -> 44
        254 -> 222
        else -> 237
      }
      val mix: Int = seed xor key
      // Even positions start from the low byte of seed xor key minus the shift, wrapped into
      // 0..255; for example, a low byte of 10 and a shift of 20 give -10, which becomes 246.
      var evenKey: Int = (mix and 0xFF) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Odd positions use the second byte of the mix in the same way, so the two interleaved
      // halves of the string run on separate keys.
      var oddKey: Int = (((mix and 0xFFFF) ushr 8) - shift)
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in cs.indices) {
        if (pos % 2 == 0) {
          cs[pos] = (cs[pos].code xor evenKey).toChar()
          // After each char, the key is rotated right by three bits within a byte and xored with
          // the just-decoded char, so every output depends on all earlier chars of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[pos].code) and 0xFF
        } else {
          cs[pos] = (cs[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[pos].code) and 0xFF
        }
      }
      // Interning lets repeated decodes of a slot share one String instance.
      decodedStrings[slot] = String(cs).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * Splits a packed char string into length-prefixed chunks: the first chunk is 8 chars long, and
   * each later length is the code of the char just before that chunk.
   */
  init {
    val strings: Array<String?> = arrayOfNulls(3)
    var count: Int = 0
    val data: String = ""
    val length: Int = "".length
    var chunkLength: Int = '\b'.code
    var offset: Int = -1
    while (true) {
      // The increment skips the length char, and on the first pass it moves offset from -1 to 0.
      offset++
      val chars: CharArray = data.substring(offset, offset + chunkLength).toCharArray()
      var index: Int = 0
      // each char is xored with 99 and a key cycling over seven values
      do {
        val mask: Int = when (index % 7) {
          0 -> 84
          1 -> 50
          2 -> 25
          3 -> 63
          4 -> 18
          5 -> 32
          else -> 20
        }
        chars[index] = (chars[index].code xor (99 xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Chunks are stored in order, so a chunk's position becomes the slot number that
      // decodeString looks up.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      // Stops once the offset reaches the packed string's end; otherwise the char there gives the
      // next chunk's length.
      if (offset >= length) {
        break
      }
      chunkLength = data[offset].code
    }
    // Publishing the table together with a fresh cache of the same size lets decodeString look up
    // and cache any slot.
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

}
