/*
 * Merges the module information reported by the backend plugin with the information collected
 * locally for the frontend plugin into one ModulesInfo. collectAllModulesInfo fetches the backend
 * data over RPC, collects the frontend data with an FE helper, and joins modules and missing
 * mandatory extensions by name. Each merged module is tagged COMMON, BE or FE, and each of its
 * extensions gets a fresh allowed-flag for that tag. Error text for the impossible module case is
 * read from a small table that is unpacked once when the object is created and then decoded on
 * demand by decryptString.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Encoded message table, unpacked once when the object is created.
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded entries, parallel to encodedStrings and filled lazily by decryptString, so
   * each slot is decoded at most once.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(3)

  /**
   * Computed on first use; toInt keeps only the low 32 bits of the Long literal.
   */
  private val stringKey: Int by lazy {
    134468892298560L.toInt()
  }

  /**
   * Reads data as a run of segments: the first has a fixed length of 8, and each later segment's
   * length is the code of the single char just before it. Every char is XORed with 120 xor a mask
   * chosen by its position modulo 7, and the results are stored in order.
   */
  private fun unpackStrings(): Array<String?> {
    val result = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    var segmentLength = 8
    // Starting at -1 makes the first increment land on 0, while on later passes the same increment
    // steps over the length char.
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + segmentLength).toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 13
          1 -> 101
          2 -> 114
          3 -> 122
          4 -> 113
          5 -> 6
          else -> 51
        }
        chars[index] = (chars[index].code xor (120 xor mask)).toChar()
      }
      // result holds three entries, so data must not contain more than three segments.
      result[count++] = String(chars).intern()
      offset += segmentLength
      if (offset >= data.length) {
        break
      }
      // offset now points at the length char of the next segment.
      segmentLength = data[offset].code
    }
    return result
  }

  // Decodes an entry of the message table, caching the result.
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    val slot = (id xor key xor 0x777f) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first char selects the shift from this fixed table; every value 0 to
      // 254 has its own case and 255 falls to else.
      val shift = when (chars[0].code and 0xff) {
        0 -> 45
        1 -> 141
        2 -> 164
        3 -> 90
        4 -> 207
        5 -> 44
        6 -> 208
        7 -> 99
        8 -> 170
        9 -> 223
        10 -> 19
        11 -> 214
        12 -> 73
        13 -> 247
        14 -> 216
        15 -> 64
        16 -> 196
        17 -> 67
        18 -> 176
        19 -> 106
        20 -> 110
        21 -> 70
        22 -> 85
        23 -> 209
        24 -> 65
        25 -> 29
        26 -> 191
        27 -> 245
        28 -> 35
        29 -> 25
        30 -> 144
        31 -> 166
        32 -> 28
        33 -> 91
        34 -> 215
        35 -> 145
        36 -> 94
        37 -> 230
        38 -> 105
        39 -> 198
        40 -> 22
        41 -> 171
        42 -> 20
        43 -> 49
        44 -> 112
        45 -> 203
        46 -> 2
        47 -> 75
        48 -> 117
        49 -> 52
        50 -> 177
        51 -> 26
        52 -> 92
        53 -> 8
        54 -> 225
        55 -> 241
        56 -> 0
        57 -> 56
        58 -> 161
        59 -> 138
        60 -> 16
        61 -> 195
        62 -> 40
        63 -> 212
        64 -> 24
        65 -> 87
        66 -> 228
        67 -> 4
        68 -> 175
        69 -> 43
        70 -> 189
        71 -> 169
        72 -> 23
        73 -> 155
        74 -> 233
        75 -> 179
        76 -> 79
        77 -> 192
        78 -> 72
        79 -> 123
        80 -> 55
        81 -> 140
        82 -> 243
        83 -> 235
        84 -> 211
        85 -> 31
        86 -> 57
        87 -> 236
        88 -> 162
        89 -> 104
        90 -> 188
        91 -> 143
        92 -> 221
        93 -> 148
        94 -> 107
        95 -> 158
        96 -> 152
        97 -> 14
        98 -> 88
        99 -> 146
        100 -> 182
        101 -> 98
        102 -> 109
        103 -> 210
        104 -> 127
        105 -> 30
        106 -> 159
        107 -> 86
        108 -> 100
        109 -> 167
        110 -> 78
        111 -> 206
        112 -> 61
        113 -> 229
        114 -> 102
        115 -> 238
        116 -> 111
        117 -> 17
        118 -> 62
        119 -> 197
        120 -> 54
        121 -> 83
        122 -> 66
        123 -> 181
        124 -> 126
        125 -> 116
        126 -> 80
        127 -> 113
        128 -> 160
        129 -> 237
        130 -> 204
        131 -> 71
        132 -> 151
        133 -> 194
        134 -> 184
        135 -> 222
        136 -> 33
        137 -> 115
        138 -> 224
        139 -> 114
        140 -> 246
        141 -> 139
        142 -> 63
        143 -> 36
        144 -> 58
        145 -> 174
        146 -> 46
        147 -> 163
        148 -> 132
        149 -> 133
        150 -> 252
        151 -> 165
        152 -> 103
        153 -> 89
        154 -> 108
        155 -> 47
        156 -> 153
        157 -> 202
        158 -> 149
        159 -> 53
        160 -> 147
        161 -> 156
        162 -> 27
        163 -> 180
        164 -> 11
        165 -> 226
        166 -> 15
        167 -> 21
        168 -> 255
        169 -> 234
        170 -> 32
        171 -> 69
        172 -> 34
        173 -> 13
        174 -> 244
        175 -> 154
        176 -> 1
        177 -> 130
        178 -> 239
        179 -> 128
        180 -> 74
        181 -> 93
        182 -> 168
        183 -> 3
        184 -> 150
        185 -> 254
        186 -> 77
        187 -> 131
        188 -> 81
        189 -> 205
        190 -> 134
        191 -> 186
        192 -> 6
        193 -> 124
        194 -> 185
        195 -> 220
        196 -> 38
        197 -> 178
        198 -> 41
        199 -> 157
        200 -> 18
        201 -> 129
        202 -> 12
        203 -> 172
        204 -> 137
        205 -> 119
        206 -> 248
        207 -> 97
        208 -> 242
        209 -> 232
        210 -> 227
        211 -> 96
        212 -> 193
        213 -> 136
        214 -> 50
        215 -> 190
        216 -> 183
        217 -> 51
        218 -> 187
        219 -> 240
        220 -> 173
        221 -> 120
        222 -> 68
        223 -> 118
        224 -> 9
        225 -> 5
        226 -> 199
        227 -> 37
        228 -> 218
        229 -> 39
        230 -> 7
        231 -> 135
        232 -> 251
        233 -> 48
        234 -> 125
        235 -> 231
        236 -> 10
        237 -> 84
        238 -> 219
        239 -> 101
        240 -> 76
        241 -> 249
        242 -> 250
        243 -> 253
        244 -> 42
        245 -> 95
        246 -> 200
        247 -> 201
        248 -> 121
        249 -> 122
        250 -> 217
        251 -> 59
        252 -> 142
        253 -> 82
        254 -> 213
        else -> 60
      }
      val mixed = seed xor key
      // Subtracting the shift can go negative; adding 256 wraps it back into 0..255, e.g. low byte
      // 10 with shift 45 gives -35, then 221.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Uses the second byte of the mixed value, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        val c = chars[index]
        if (index % 2 == 0) {
          chars[index] = (c.code xor evenKey).toChar()
          // The shifts and mask form an 8-bit rotate right by 3, e.g. 1 becomes 32; XORing in the
          // just-decoded char chains each key to all earlier chars of the same parity, so decoding
          // must run from the start in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * Suspends for the backend RPC call, and both sides must be collected before any merging starts.
   */
  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rdLanguageSplitRpc: RdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    val modulesInfoBackend: RdLanguageSplitHelper.Companion.ModulesInfo = rdLanguageSplitRpc.getModulesInfo(backendPluginId)
    val modulesInfoFrontend: RdLanguageSplitHelper.Companion.ModulesInfo =
      RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        .collectModulesInfo(frontendPluginDescriptor)

    val modulesList: MutableList<RdLanguageSplitHelper.Companion.ModuleInfo> = ArrayList()
    // associateBy keeps the last entry when two modules share a name.
    val backendModuleMap: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> =
      modulesInfoBackend.modules.associateBy { it.moduleName }
    val frontendModuleMap: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> =
      modulesInfoFrontend.modules.associateBy { it.moduleName }

    // Adding two key sets gives a set, so a name present on both sides is visited once; backend
    // names come first, then frontend-only ones.
    for (moduleName: String in backendModuleMap.keys + frontendModuleMap.keys) {
      // A name present in both maps becomes COMMON, e.g. a module shipped by both plugins.
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
        moduleName in backendModuleMap && moduleName in frontendModuleMap ->
          RdLanguageSplitHelper.Companion.ModuleType.COMMON

        moduleName in backendModuleMap ->
          RdLanguageSplitHelper.Companion.ModuleType.BE

        moduleName in frontendModuleMap ->
          RdLanguageSplitHelper.Companion.ModuleType.FE

        else ->
          error(
            decryptString(
              2056226160 - 2865,
              2056226160 - 28306,
              stringKey,
            )
            + moduleName +
              decryptString(
                2056226160 - 2866,
                2056226160 - 7591,
                stringKey,
              )
          )
      }

      // For a COMMON module the backend entry is taken; the !! holds because the name came from
      // one of the maps.
      val moduleInfo: RdLanguageSplitHelper.Companion.ModuleInfo =
        backendModuleMap[moduleName] ?: frontendModuleMap[moduleName]!!
      // Copies each extension but recomputes its third field as whether the merged module type is
      // in whereItRuns.allowedTypes, e.g. an extension allowing only FE inside a COMMON module
      // gets false.
      val extensionsList: List<RdLanguageSplitHelper.Companion.ExtensionInfo> = moduleInfo.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          it.epName,
          it.whereItRuns,
          moduleType in it.whereItRuns.allowedTypes,
          it.severity,
          it.implementationList,
        )
      }
      // The merged module keeps the chosen entry's name and extensions but carries the merged
      // type.
      modulesList.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          moduleInfo.moduleName,
          moduleType,
          extensionsList,
        ),
      )
    }

    val missingExtensionsList: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = ArrayList()
    // Missing mandatory extensions are merged by epName the same way modules are, with the last
    // duplicate winning.
    val backendMissingMap: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> =
      modulesInfoBackend.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingMap: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> =
      modulesInfoFrontend.missingMandatoryExtensions.associateBy { it.epName }
    for (epName: String in backendMissingMap.keys + frontendMissingMap.keys) {
      // The backend entry is preferred when both sides report the same extension point.
      val extensionInfo: RdLanguageSplitHelper.Companion.ExtensionInfo =
        backendMissingMap[epName] ?: frontendMissingMap[epName]!!
      // An extension point that is not COMMON is reported if it is missing on either side; a
      // COMMON one only if it is missing on both, since one side providing it is enough.
      if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        missingExtensionsList.add(extensionInfo)
      } else if (epName in backendMissingMap && epName in frontendMissingMap) {
        missingExtensionsList.add(extensionInfo)
      }
    }

    // Modules keep the union order; missing extensions keep the order of the union of their names.
    return RdLanguageSplitHelper.Companion.ModulesInfo(
      modulesList,
      missingExtensionsList,
    )
  }
}
