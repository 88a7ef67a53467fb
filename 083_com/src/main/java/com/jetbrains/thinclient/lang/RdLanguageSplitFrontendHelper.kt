/*
 * Merges the frontend's and the backend's module descriptions for a split language plugin into one
 * ModulesInfo. collectAllModulesInfo gets the backend view from the RPC service by plugin id,
 * collects the frontend view locally from the descriptor, then joins both by module name and by
 * extension point name. Each module is tagged COMMON, BE or FE by which side reports it, and each
 * of its extensions is checked against that tag. A private string table, decoded on demand into a
 * cache by decodeString, supplies the text of the error raised in the module loop.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Used only as the key argument to decodeString; toInt keeps its low 32 bits.
    val stringKey = 41201239199455L
    val rpc = RdLanguageSplitRpc.getInstance()
    // The backend description is fetched before the frontend one is collected; the merge needs
    // both.
    val backendModuleInfo = rpc.getModulesInfo(backendPluginId)
    val frontendModuleInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val resultList = java.util.ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last module when a name repeats within one side.
    val backendModules = backendModuleInfo.modules.associateBy { it.moduleName }
    val frontendModules = frontendModuleInfo.modules.associateBy { it.moduleName }
    // Set plus Set keeps insertion order, so backend names come first, then names that only the
    // frontend reports; each name is visited once.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      // For example, a module named on both sides becomes COMMON, and one named only by the
      // backend becomes BE.
      val moduleType = when {
        moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decodeString(382069050 - 10377, 382069050 - 1392, stringKey.toInt()) + moduleName +
                      decodeString(382069050 - 10378, -382069050 - -26667, stringKey.toInt()))
      }
      // The backend record wins for COMMON modules; the non-null assertion holds because every
      // name in the loop comes from one of the two maps.
      val module = backendModules[moduleName] ?: frontendModules[moduleName]!!
      // The third argument is true only when the extension's whereItRuns allows the module's type,
      // so an extension allowed only on BE inside a COMMON module gets false.
      val extensions = module.extensions.map { e ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(e.epName, e.whereItRuns, e.whereItRuns.allowedTypes.contains(moduleType), e.severity, e.implementationList)
      }
      resultList.add(RdLanguageSplitHelper.Companion.ModuleInfo(module.moduleName, moduleType, extensions))
    }
    // Mandatory extensions reported missing by either side are merged by extension point name
    // below.
    val missingExtentionResult = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMissedExtensions = backendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissedExtensions = frontendModuleInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (epName in backendMissedExtensions.keys + frontendMissedExtensions.keys) {
      // As with modules, the backend's record is preferred when both sides report the same name.
      val ei = backendMissedExtensions[epName] ?: frontendMissedExtensions[epName]!!
      // A COMMON extension counts as missing only when both sides lack it; any other kind counts
      // when either side lacks it. For example, a COMMON point missing only on the backend is
      // dropped.
      if (ei.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        if (epName in backendMissedExtensions && epName in frontendMissedExtensions) {
          missingExtentionResult.add(ei)
        }
      }
      else {
        missingExtentionResult.add(ei)
      }
    }

    // The result holds every module from both sides plus the filtered missing extensions.
    return RdLanguageSplitHelper.Companion.ModulesInfo(resultList, missingExtentionResult)
  }

  /**
   * Three encoded entries; decodeString picks one by index and decodes it with a running key.
   */
  private val encodedStrings = arrayOf(
    "\u6F2F\u3F5F\u3B6F\uEA13\u1D94\uE513\uE3CC\uF0CD\uEF7A\uF861\uCBA0\uC697\uEFC4\uD257\uEB75\uF5A3\uF050\uD32D\uC8BC\uCFC4\uCAA1\uCFCC\uCE2A\uC8C2\uD6F5\uC622\uD0AA\uE90F\uF634\uD49D\uE942",
    "\uA01D\u997F\u5752\uBB22\uE5E5\uF5C4\uA3B4\uACC9\uEEF3\uBE71\uDBFC\uEE12\u0CFF\uB09B\u2BC4\uD3B2\uF775\uB3C6\u3690\uD2BA\u1DBE\uDA96\ueb3b\uB6F7\uC777\uF27A\uABCB\uDF8E\uE106\u1CA3\uB997",
    "\u1C30\u377A\u0D2A\u0D14\u16B5\uD5FB\uD1E6\u4A21\uD739\uEFB2\u2E31\uC0D4\u2B54\uDE4A\uB6C7\uD70E\u35F1\uD0A5\uCE93\u345A\u1F2B\uEE0D\u7B3F\u6C5B\uC151\uAC3B\u133A\uDB52\u3777"
  )

  /**
   * One cache slot per table entry, null until that entry is first decoded.
   */
  private val decodedStrings = arrayOfNulls<kotlin.String?>(3)

  // Decodes an entry of the string table once and caches the result.
  private fun decodeString(id: Int, seed: Int, key: Int): kotlin.String {
    // The index is the low 16 bits of id xor key xor a fixed mask; a result outside 0..2 throws
    // ArrayIndexOutOfBoundsException.
    val index = (id xor key xor 0xffffce6e.toInt()) and 0xffff
    var decoded = decodedStrings[index]
    if (decoded == null) {
      val chars = encodedStrings[index].toCharArray()
      // The low byte of the entry's first char selects a shift from a fixed table of byte values.
      val shift = when (chars[0].code and 0xff) {
        0 -> 206
        1 -> 14
        2 -> 241
        3 -> 51
        4 -> 12
        5 -> 114
        6 -> 167
        7 -> 100
        8 -> 15
        9 -> 202
        10 -> 170
        11 -> 204
        12 -> 237
        13 -> 177
        14 -> 154
        15 -> 194
        16 -> 5
        17 -> 150
        18 -> 166
        19 -> 72
        20 -> 108
        21 -> 140
        22 -> 188
        23 -> 216
        24 -> 159
        25 -> 218
        26 -> 0
        27 -> 123
        28 -> 124
        29 -> 155
        30 -> 178
        31 -> 165
        32 -> 199
        33 -> 79
        34 -> 46
        35 -> 54
        36 -> 244
        37 -> 133
        38 -> 179
        39 -> 56
        40 -> 26
        41 -> 49
        42 -> 1
        43 -> 59
        44 -> 143
        45 -> 183
        46 -> 103
        47 -> 128
        48 -> 225
        49 -> 135
        50 -> 109
        51 -> 209
        52 -> 174
        53 -> 107
        54 -> 84
        55 -> 86
        56 -> 111
        57 -> 221
        58 -> 102
        59 -> 47
        60 -> 95
        61 -> 16
        62 -> 160
        63 -> 233
        64 -> 227
        65 -> 213
        66 -> 242
        67 -> 136
        68 -> 181
        69 -> 169
        70 -> 119
        71 -> 219
        72 -> 157
        73 -> 106
        74 -> 141
        75 -> 81
        76 -> 130
        77 -> 240
        78 -> 210
        79 -> 151
        80 -> 205
        81 -> 32
        82 -> 197
        83 -> 156
        84 -> 23
        85 -> 50
        86 -> 104
        87 -> 145
        88 -> 31
        89 -> 191
        90 -> 82
        91 -> 43
        92 -> 112
        93 -> 18
        94 -> 161
        95 -> 41
        96 -> 126
        97 -> 243
        98 -> 90
        99 -> 172
        100 -> 64
        101 -> 19
        102 -> 250
        103 -> 44
        104 -> 230
        105 -> 39
        106 -> 17
        107 -> 239
        108 -> 42
        109 -> 73
        110 -> 152
        111 -> 164
        112 -> 189
        113 -> 200
        114 -> 122
        115 -> 186
        116 -> 68
        117 -> 27
        118 -> 48
        119 -> 176
        120 -> 96
        121 -> 249
        122 -> 182
        123 -> 94
        124 -> 163
        125 -> 137
        126 -> 180
        127 -> 2
        128 -> 35
        129 -> 252
        130 -> 80
        131 -> 168
        132 -> 25
        133 -> 171
        134 -> 62
        135 -> 223
        136 -> 71
        137 -> 195
        138 -> 251
        139 -> 129
        140 -> 162
        141 -> 11
        142 -> 87
        143 -> 185
        144 -> 131
        145 -> 132
        146 -> 255
        147 -> 116
        148 -> 173
        149 -> 149
        150 -> 76
        151 -> 69
        152 -> 247
        153 -> 232
        154 -> 88
        155 -> 207
        156 -> 226
        157 -> 53
        158 -> 34
        159 -> 57
        160 -> 85
        161 -> 93
        162 -> 3
        163 -> 201
        164 -> 97
        165 -> 33
        166 -> 192
        167 -> 77
        168 -> 40
        169 -> 30
        170 -> 7
        171 -> 89
        172 -> 203
        173 -> 4
        174 -> 138
        175 -> 105
        176 -> 158
        177 -> 235
        178 -> 66
        179 -> 234
        180 -> 121
        181 -> 175
        182 -> 144
        183 -> 198
        184 -> 184
        185 -> 36
        186 -> 117
        187 -> 113
        188 -> 9
        189 -> 214
        190 -> 10
        191 -> 24
        192 -> 55
        193 -> 231
        194 -> 13
        195 -> 193
        196 -> 222
        197 -> 220
        198 -> 118
        199 -> 253
        200 -> 153
        201 -> 38
        202 -> 187
        203 -> 65
        204 -> 75
        205 -> 190
        206 -> 74
        207 -> 60
        208 -> 6
        209 -> 148
        210 -> 99
        211 -> 21
        212 -> 212
        213 -> 37
        214 -> 91
        215 -> 208
        216 -> 246
        217 -> 101
        218 -> 29
        219 -> 92
        220 -> 20
        221 -> 245
        222 -> 120
        223 -> 236
        224 -> 125
        225 -> 22
        226 -> 254
        227 -> 115
        228 -> 127
        229 -> 78
        230 -> 238
        231 -> 52
        232 -> 228
        233 -> 142
        234 -> 224
        235 -> 215
        236 -> 139
        237 -> 196
        238 -> 98
        239 -> 58
        240 -> 83
        241 -> 8
        242 -> 67
        243 -> 134
        244 -> 61
        245 -> 110
        246 -> 28
        247 -> 63
        248 -> 45
        249 -> 70
        250 -> 211
        251 -> 147
        252 -> 146
        253 -> 217
        254 -> 229
        else -> 248
      }
      // The low byte of seed xor key starts the key for even positions and the next byte starts
      // the key for odd positions, each reduced by shift and wrapped into 0..255. For example, a
      // low byte of 10 with shift 14 gives -4, then 252.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys. After each char is xored, its key is
      // rotated right by 3 within a byte and mixed with the newly decoded char. Each char
      // therefore depends on the earlier char of the same parity, and decoding must go from front
      // to back.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The decoded text is interned and then cached, so later calls for the same index skip
      // decoding and return the same instance.
      decoded = String(chars).intern()
      decodedStrings[index] = decoded
    }
    return decoded
  }
}
