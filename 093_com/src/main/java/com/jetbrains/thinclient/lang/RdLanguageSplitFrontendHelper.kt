/*
 * Merges the frontend and backend views of a split plugin's modules into one ModulesInfo. The
 * backend view is fetched over RPC and the frontend view is collected locally. Each module is then
 * classified by which side reports it, and its extensions' run-location flag is recomputed for
 * that side. A missing mandatory extension is kept unless it is a COMMON one reported missing on
 * only one side. Message text comes from decodeString, which reads strings built into
 * encodedStrings by init and caches each result in decodedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

@Suppress("ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "unused", "LocalVariableName", "CanBeVal", "PropertyName", "EnumEntryName", "ClassName", "ObjectPropertyName", "UnnecessaryVariable", "SpellCheckingInspection")
object RdLanguageSplitFrontendHelper {
  /**
   * Suspends on the backend RPC call. The frontend side is gathered from frontendPluginDescriptor
   * using an FE-typed helper, so each side reports only its own modules and gaps.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = rpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
    // associateBy keeps the last entry for a repeated key, so duplicate module names within one
    // side collapse to a single entry.
    val backendModules: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModules: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> = frontendModulesInfo.modules.associateBy { it.moduleName }
    val resultModules: MutableList<RdLanguageSplitHelper.Companion.ModuleInfo> = mutableListOf()
    // Adding two key sets gives a set, so each name is visited once: backend names come first,
    // then the names only the frontend has.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      // A name reported by both sides becomes COMMON, by the backend only BE, and by the frontend
      // only FE. The else branch runs only for a name in neither map, which the union above rules
      // out.
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
        moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decodeString(2121236880 + (-23969).toChar().code, -2121236880 + -(-9159).toChar().code, 78789001374177L.toInt()) + moduleName + decodeString(2121236880 + (-23970).toChar().code, -2121236880 + -(-438).toChar().code, 78789001374177L.toInt()))
      }
      // The backend entry wins when both sides have the module. The !! cannot fail here because
      // the name came from one of the two key sets.
      val info = (backendModules[moduleName] ?: frontendModules[moduleName])!!
      // Each extension is copied with its third argument recomputed against the merged type. For
      // example, a module in both maps is COMMON, so an extension gets true only if its
      // whereItRuns.allowedTypes contains COMMON.
      val extensions: List<RdLanguageSplitHelper.Companion.ExtensionInfo> = info.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(moduleType), it.severity, it.implementationList)
      }
      // The name comes from the chosen entry, while the type is the merged one rather than that
      // entry's own.
      val moduleInfo: RdLanguageSplitHelper.Companion.ModuleInfo = RdLanguageSplitHelper.Companion.ModuleInfo(info.moduleName, moduleType, extensions)
      resultModules.add(moduleInfo)
    }
    val resultMissingMandatoryExtensions: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = mutableListOf()
    // Missing extensions are keyed by epName, so a name that is missing on both sides is handled
    // once below.
    val backendMissingMandatoryExtensions: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingMandatoryExtensions: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (epName in backendMissingMandatoryExtensions.keys + frontendMissingMandatoryExtensions.keys) {
      val ext = (backendMissingMandatoryExtensions[epName] ?: frontendMissingMandatoryExtensions[epName])!!
      // A BE or FE extension is kept if either side reports it missing. A COMMON one is kept only
      // if both sides do, since one side providing it counts as satisfied. When kept, the
      // backend's record is used.
      if (ext.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON
          || epName in backendMissingMandatoryExtensions && epName in frontendMissingMandatoryExtensions) {
        resultMissingMandatoryExtensions.add(ext)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(resultModules, resultMissingMandatoryExtensions)
  }
  
  /**
   * Filled once by init; decodeString only reads it.
   */
  private val encodedStrings: Array<String?>
  
  /**
   * Cache of decoded text, one slot per encoded string, null until decodeString fills it.
   */
  private val decodedStrings: Array<String?>
  
  init {
    // The source holds length-prefixed chunks, each xored with 80 and a rotating 7-entry key
    val source = ""
    val sourceLength = source.length
    val strings: Array<String?> = arrayOfNulls<String>(3)
    var count = 0
    // The first chunk is read with length 8. After each chunk, the character at the current offset
    // gives the next chunk's length.
    var chunkLength = 8
    // Starting at -1 lets the increment at the top of the loop reach 0 first, and afterwards skip
    // each length character. With a first chunk of 8, that chunk spans 0 to 7, the length sits at
    // 8, and the next chunk starts at 9.
    var offset = -1
    while (true) {
      offset++
      val chars: CharArray = source.substring(offset, offset + chunkLength).toCharArray()
      var i = 0
      do {
        // The key cycles with period 7 over the chunk, so chars 0 and 7 use 64, chars 1 and 8 use
        // 100, and so on.
        val key = when (i % 7) {
          0 -> 64
          1 -> 100
          2 -> 106
          3 -> 50
          4 -> 56
          5 -> 101
          else -> 44
        }
        chars[i] = (chars[i].code xor (80 xor key)).toChar()
        i++
      } while (i < chars.size)
      // count indexes an array of 3, so the source must hold at most 3 chunks.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < sourceLength) {
        chunkLength = source[offset].code
      } else {
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls<String>(3)
  }
  
  // Decodes the string selected by i and seed1 once and caches the result
  private fun decodeString(i: Int, seed0: Int, seed1: Int): String {
    // Both the call-site arguments and the fixed constant feed the index, which must land between
    // 0 and 2 for the arrays above.
    val index = (i xor seed1 xor 0x4a0e) and 0xffff
    if (decodedStrings[index] == null) {
      var chars: CharArray = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks key1 from the table below, with 255
      // falling to the else value.
      val index1 = chars[0].code and 0xff
      val key1 = when(index1) {
        0 -> 51
        1 -> 131
        2 -> 178
        3 -> 250
        4 -> 110
        5 -> 29
        6 -> 224
        7 -> 147
        8 -> 149
        9 -> 120
        10 -> 100
        11 -> 133
        12 -> 1
        13 -> 181
        14 -> 193
        15 -> 188
        16 -> 177
        17 -> 145
        18 -> 136
        19 -> 94
        20 -> 155
        21 -> 105
        22 -> 229
        23 -> 219
        24 -> 30
        25 -> 173
        26 -> 2
        27 -> 197
        28 -> 81
        29 -> 88
        30 -> 103
        31 -> 96
        32 -> 213
        33 -> 199
        34 -> 12
        35 -> 21
        36 -> 5
        37 -> 85
        38 -> 242
        39 -> 222
        40 -> 183
        41 -> 33
        42 -> 215
        43 -> 231
        44 -> 140
        45 -> 80
        46 -> 82
        47 -> 27
        48 -> 186
        49 -> 148
        50 -> 31
        51 -> 67
        52 -> 196
        53 -> 208
        54 -> 195
        55 -> 52
        56 -> 184
        57 -> 95
        58 -> 109
        59 -> 198
        60 -> 19
        61 -> 24
        62 -> 87
        63 -> 247
        64 -> 64
        65 -> 161
        66 -> 209
        67 -> 35
        68 -> 101
        69 -> 159
        70 -> 14
        71 -> 203
        72 -> 43
        73 -> 44
        74 -> 69
        75 -> 117
        76 -> 15
        77 -> 204
        78 -> 228
        79 -> 169
        80 -> 16
        81 -> 72
        82 -> 143
        83 -> 50
        84 -> 13
        85 -> 28
        86 -> 158
        87 -> 170
        88 -> 39
        89 -> 244
        90 -> 66
        91 -> 237
        92 -> 151
        93 -> 233
        94 -> 171
        95 -> 129
        96 -> 175
        97 -> 164
        98 -> 68
        99 -> 200
        100 -> 123
        101 -> 138
        102 -> 97
        103 -> 248
        104 -> 214
        105 -> 153
        106 -> 8
        107 -> 249
        108 -> 75
        109 -> 42
        110 -> 89
        111 -> 191
        112 -> 202
        113 -> 146
        114 -> 11
        115 -> 92
        116 -> 141
        117 -> 62
        118 -> 41
        119 -> 122
        120 -> 53
        121 -> 232
        122 -> 57
        123 -> 174
        124 -> 128
        125 -> 135
        126 -> 227
        127 -> 127
        128 -> 236
        129 -> 172
        130 -> 132
        131 -> 55
        132 -> 0
        133 -> 6
        134 -> 4
        135 -> 56
        136 -> 107
        137 -> 245
        138 -> 115
        139 -> 90
        140 -> 99
        141 -> 234
        142 -> 166
        143 -> 59
        144 -> 182
        145 -> 63
        146 -> 34
        147 -> 91
        148 -> 254
        149 -> 243
        150 -> 201
        151 -> 40
        152 -> 192
        153 -> 206
        154 -> 217
        155 -> 84
        156 -> 154
        157 -> 150
        158 -> 74
        159 -> 220
        160 -> 76
        161 -> 17
        162 -> 137
        163 -> 162
        164 -> 65
        165 -> 121
        166 -> 126
        167 -> 112
        168 -> 225
        169 -> 77
        170 -> 255
        171 -> 104
        172 -> 223
        173 -> 119
        174 -> 113
        175 -> 160
        176 -> 205
        177 -> 241
        178 -> 60
        179 -> 180
        180 -> 106
        181 -> 93
        182 -> 102
        183 -> 20
        184 -> 86
        185 -> 238
        186 -> 22
        187 -> 111
        188 -> 47
        189 -> 216
        190 -> 176
        191 -> 25
        192 -> 142
        193 -> 61
        194 -> 32
        195 -> 207
        196 -> 116
        197 -> 134
        198 -> 10
        199 -> 179
        200 -> 212
        201 -> 163
        202 -> 108
        203 -> 210
        204 -> 239
        205 -> 125
        206 -> 73
        207 -> 218
        208 -> 114
        209 -> 124
        210 -> 58
        211 -> 144
        212 -> 38
        213 -> 70
        214 -> 118
        215 -> 130
        216 -> 46
        217 -> 78
        218 -> 226
        219 -> 168
        220 -> 18
        221 -> 23
        222 -> 157
        223 -> 3
        224 -> 211
        225 -> 230
        226 -> 246
        227 -> 252
        228 -> 253
        229 -> 49
        230 -> 185
        231 -> 54
        232 -> 79
        233 -> 187
        234 -> 45
        235 -> 221
        236 -> 189
        237 -> 194
        238 -> 156
        239 -> 251
        240 -> 139
        241 -> 7
        242 -> 37
        243 -> 190
        244 -> 9
        245 -> 98
        246 -> 83
        247 -> 165
        248 -> 71
        249 -> 240
        250 -> 235
        251 -> 48
        252 -> 26
        253 -> 167
        254 -> 152
        else -> 36
      }
      // k1 takes the low byte of seed1 xor seed0 and k2 the next byte, each minus key1 and wrapped
      // into 0..255. For example, a low byte of 10 with key1 20 gives -10, then 246.
      var key2: Int = seed1 xor seed0
      var k1: Int = (key2 and 0xff) - key1
      if (k1 < 0) k1 += 256
      var k2: Int = ((key2 and 0xffff) ushr 8) - key1
      if (k2 < 0) k2 += 256
      var i = 0
      // Even positions decode with k1 and odd ones with k2. After each character, its key is
      // rotated right by 3 within 8 bits and xored with the decoded character. Each key therefore
      // depends on earlier output, so decoding must run front to back over the whole string.
      while (i < chars.size) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor k1).toChar()
          // With k1 = 1, the shift right gives 0 and the shift left gives 32, so the rotated key
          // is 32 before the xor.
          k1 = (((k1 ushr 3) or (k1 shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor k2).toChar()
          k2 = (((k2 ushr 3) or (k2 shl 5)) xor chars[i].code) and 0xff
        }
        i++
      }
      // Later calls with the same index skip decoding and return this interned instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
