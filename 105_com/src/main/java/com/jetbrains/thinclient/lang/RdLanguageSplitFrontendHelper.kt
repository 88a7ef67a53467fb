/*
 * Merges module information reported by the backend plugin with module information collected
 * locally for the frontend plugin into one ModulesInfo, and holds a private string decoder for its
 * error message. collectAllModulesInfo fetches the backend half over RdLanguageSplitRpc, gathers
 * the frontend half with an FE-typed RdLanguageSplitHelper, then unions both sides by module name
 * and by extension-point name. decodeString reads from encodedStrings, which the init block fills,
 * and caches each result in decodedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * Stateless apart from the two string arrays, which are filled once when the object is first
 * initialized and then only read or cached into.
 */
object RdLanguageSplitFrontendHelper {
  /**
   * Only the low 32 bits reach decodeString, through toInt().
   */
  private val stringKey = 14378332947399L

  /**
   * Suspends while the backend answers the RPC call; the frontend side is collected only after
   * that call returns.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val backendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
    val modulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // associateBy keeps the last module for a repeated name, so each side contributes at most one
    // module per name.
    val modulesBackend = backendModulesInfo.modules.associateBy { it.moduleName }
    val modulesFrontend = frontendModulesInfo.modules.associateBy { it.moduleName }

    // Set union: a name present on both sides appears once, in backend-first iteration order,
    // followed by frontend-only names.
    val moduleNames = modulesBackend.keys + modulesFrontend.keys

    for (moduleName in moduleNames) {
      // Classifies each name by which side reported it, for example present in both maps gives
      // COMMON and only in modulesFrontend gives FE; the error branch cannot be reached because
      // every name came from one of the two maps.
      var moduleType = when {
        moduleName in modulesBackend && moduleName in modulesFrontend -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in modulesBackend -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in modulesFrontend -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decodeString(1217509230+(-22826).toChar().code,1217509230+(-24801).toChar().code,stringKey.toInt()) + moduleName + decodeString(1217509230+(-22825).toChar().code,-1217509230-29279,stringKey.toInt()))
      }
      // For a COMMON module the backend entry wins and the frontend copy is ignored; the !! cannot
      // throw because the name is in at least one map.
      val module = modulesBackend[moduleName] ?: modulesFrontend[moduleName]!!
      // Equal to the loop variable, since both maps are keyed by module.moduleName.
      val moduleName = module.moduleName

      val extensions = module.extensions
      val epInfoList: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = mutableListOf()

      for (extensionInfo in extensions) {
        // Rebuilds each extension with a flag computed against this merged module type: an
        // extension whose whereItRuns.allowedTypes is {BE} gets true in a backend-only module but
        // false once that module is also found on the frontend and becomes COMMON.
        epInfoList.add(
          RdLanguageSplitHelper.Companion.ExtensionInfo(
            extensionInfo.epName, extensionInfo.whereItRuns,
            extensionInfo.whereItRuns.allowedTypes.contains(moduleType),
            extensionInfo.severity,
            extensionInfo.implementationList
          )
        )
      }

      // Modules with no extensions are still added, with an empty list.
      modulesInfo.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleName, moduleType, epInfoList))
    }

    val missingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    // Keyed by epName, so duplicate names on one side collapse to a single entry.
    val missingMandatoryExtensionsBackend = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val missingMandatoryExtensionsFrontend = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val missingMandatoryExtensionsNames = missingMandatoryExtensionsBackend.keys + missingMandatoryExtensionsFrontend.keys
    for (extensionName in missingMandatoryExtensionsNames) {
      // The backend entry is preferred when both sides report the same epName.
      val extension = missingMandatoryExtensionsBackend[extensionName] ?: missingMandatoryExtensionsFrontend[extensionName]!!
      var addExtension = false
      // An extension whose whereItRuns is anything other than COMMON is reported as soon as either
      // side misses it.
      if (extension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        addExtension = true
      }
      else {
        // A COMMON extension is reported only when both sides miss it; for example missing on the
        // backend alone means the frontend supplies it, so it is dropped.
        if (extensionName in missingMandatoryExtensionsBackend && extensionName in missingMandatoryExtensionsFrontend) {
          addExtension = true
        }
      }
      if (addExtension) {
        missingMandatoryExtensions.add(extension)
      }
    }

    // The result lists merged modules first, then the filtered missing mandatory extensions.
    return RdLanguageSplitHelper.Companion.ModulesInfo(modulesInfo, missingMandatoryExtensions)
  }

  private fun unwrap(e: IllegalStateException): IllegalStateException = e
  /**
   * Returns the string in slot derived from id and key, decoding and interning it on first use so
   * later calls return the cached instance.
   */
  private fun decodeString(id: Int, salt: Int, key: Int): String {
    // Infix operators apply left to right, so this is ((id xor key) xor -8829) and 65535, giving a
    // slot in 0..65535.
    val slot = id xor key xor -8829 and 65535
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      var tableOffset: Int
      // The low byte of the first encoded character selects a per-string offset from the table;
      // values not listed fall to the else branch.
      tableOffset = when (chars[0].toInt() and 255) {
        0 -> 102
        1 -> 135
        2 -> 18
        3 -> 156
        4 -> 117
        5 -> 162
        6 -> 87
        7 -> 19
        8 -> 225
        9 -> 231
        10 -> 214
        11 -> 153
        12 -> 31
        13 -> 250
        14 -> 180
        15 -> 234
        16 -> 26
        17 -> 41
        18 -> 67
        19 -> 177
        20 -> 85
        21 -> 100
        22 -> 79
        23 -> 21
        24 -> 122
        25 -> 136
        26 -> 200
        27 -> 114
        28 -> 34
        29 -> 63
        30 -> 198
        31 -> 144
        32 -> 245
        33 -> 39
        34 -> 217
        35 -> 166
        36 -> 237
        37 -> 244
        38 -> 139
        39 -> 131
        40 -> 84
        41 -> 66
        42 -> 112
        43 -> 206
        44 -> 119
        45 -> 143
        46 -> 101
        47 -> 184
        48 -> 239
        49 -> 48
        50 -> 108
        51 -> 105
        52 -> 158
        53 -> 22
        54 -> 173
        55 -> 28
        56 -> 223
        57 -> 218
        58 -> 33
        59 -> 99
        60 -> 49
        61 -> 221
        62 -> 220
        63 -> 216
        64 -> 155
        65 -> 89
        66 -> 5
        67 -> 95
        68 -> 182
        69 -> 170
        70 -> 62
        71 -> 96
        72 -> 197
        73 -> 77
        74 -> 219
        75 -> 189
        76 -> 56
        77 -> 116
        78 -> 249
        79 -> 229
        80 -> 210
        81 -> 190
        82 -> 193
        83 -> 90
        84 -> 40
        85 -> 32
        86 -> 183
        87 -> 0
        88 -> 212
        89 -> 2
        90 -> 50
        91 -> 141
        92 -> 204
        93 -> 44
        94 -> 222
        95 -> 98
        96 -> 178
        97 -> 86
        98 -> 196
        99 -> 213
        100 -> 72
        101 -> 251
        102 -> 194
        103 -> 1
        104 -> 94
        105 -> 106
        106 -> 93
        107 -> 203
        108 -> 80
        109 -> 226
        110 -> 17
        111 -> 51
        112 -> 65
        113 -> 25
        114 -> 248
        115 -> 74
        116 -> 242
        117 -> 255
        118 -> 52
        119 -> 38
        120 -> 129
        121 -> 83
        122 -> 59
        123 -> 142
        124 -> 126
        125 -> 150
        126 -> 110
        127 -> 70
        128 -> 147
        129 -> 211
        130 -> 253
        131 -> 252
        132 -> 16
        133 -> 161
        134 -> 187
        135 -> 165
        136 -> 76
        137 -> 58
        138 -> 109
        139 -> 230
        140 -> 57
        141 -> 224
        142 -> 232
        143 -> 125
        144 -> 111
        145 -> 140
        146 -> 120
        147 -> 127
        148 -> 4
        149 -> 137
        150 -> 169
        151 -> 97
        152 -> 195
        153 -> 7
        154 -> 81
        155 -> 43
        156 -> 133
        157 -> 207
        158 -> 27
        159 -> 191
        160 -> 107
        161 -> 92
        162 -> 104
        163 -> 15
        164 -> 55
        165 -> 6
        166 -> 185
        167 -> 208
        168 -> 69
        169 -> 103
        170 -> 9
        171 -> 236
        172 -> 174
        173 -> 60
        174 -> 202
        175 -> 205
        176 -> 176
        177 -> 123
        178 -> 199
        179 -> 151
        180 -> 54
        181 -> 53
        182 -> 47
        183 -> 61
        184 -> 45
        185 -> 138
        186 -> 24
        187 -> 75
        188 -> 192
        189 -> 20
        190 -> 157
        191 -> 46
        192 -> 35
        193 -> 149
        194 -> 23
        195 -> 115
        196 -> 11
        197 -> 30
        198 -> 78
        199 -> 134
        200 -> 240
        201 -> 88
        202 -> 167
        203 -> 124
        204 -> 235
        205 -> 113
        206 -> 10
        207 -> 172
        208 -> 118
        209 -> 71
        210 -> 228
        211 -> 160
        212 -> 148
        213 -> 227
        214 -> 42
        215 -> 241
        216 -> 168
        217 -> 8
        218 -> 179
        219 -> 12
        220 -> 233
        221 -> 128
        222 -> 36
        223 -> 146
        224 -> 130
        225 -> 29
        226 -> 175
        227 -> 64
        228 -> 13
        229 -> 164
        230 -> 247
        231 -> 121
        232 -> 201
        233 -> 163
        234 -> 243
        235 -> 188
        236 -> 209
        237 -> 132
        238 -> 238
        239 -> 73
        240 -> 186
        241 -> 215
        242 -> 152
        243 -> 3
        244 -> 254
        245 -> 159
        246 -> 171
        247 -> 154
        248 -> 14
        249 -> 91
        250 -> 68
        251 -> 246
        252 -> 82
        253 -> 181
        254 -> 145
        else -> 37
      }
      val offset = tableOffset
      // salt and key are combined into 16 bits whose low byte seeds the even-position key and
      // whose high byte seeds the odd-position key.
      val mixed = (salt xor key) and 65535
      var evenKey = mixed and 255
      evenKey -= offset
      // Keeps the key in 0..255: a low byte of 10 with offset 20 gives -10, wrapped to 246.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = mixed ushr 8
      oddKey -= offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd character positions use two independent key streams.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = chars[index].toInt().xor(evenKey).toChar()
          // Rotates the 8-bit key left by 5 and mixes in the character just decoded, so each key
          // depends on every earlier decoded character of the same parity.
          evenKey = ((evenKey shl 5 or (evenKey ushr 3)) xor chars[index].toInt()) and 255
        }
        else {
          chars[index] = chars[index].toInt().xor(oddKey).toChar()
          oddKey = ((oddKey shl 5 or (oddKey ushr 3)) xor chars[index].toInt()) and 255
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * Both arrays are indexed by the same slot; a null in decodedStrings marks a string not yet
   * decoded.
   */
  private val encodedStrings = arrayOfNulls<String>(3)
  private val decodedStrings = arrayOfNulls<String>(3)

  /**
   * Splits packed into consecutive chunks, unmasks each chunk and stores it in encodedStrings in
   * order.
   */
  init {
    var count = 0
    val packed: String = ""
    val length = packed.length
    // Only the first chunk has a fixed length; each later chunk's length is the character that
    // follows the previous chunk.
    var chunkLength = 8
    var position = -1
    while (true) {
      position++
      val stringCharArray = packed.substring(position, position + chunkLength).toCharArray()
      var phase: Int
      // Starting in phase 1 checks the bound before touching any character.
      phase = if (stringCharArray.size <= 1) 0 else 1
      var charIndex = 0
      while (true) {
        if (phase == 0) {
          // The mask cycles through seven values by character position and is combined with 114
          // before being applied.
          val mask = when (charIndex % 7) {
            0 -> 85
            1 -> 67
            2 -> 12
            3 -> 116
            4 -> 20
            5 -> 10
            else -> 30
          }
          stringCharArray[charIndex] = stringCharArray[charIndex].toInt().xor(mask xor 114).toChar()
          charIndex++
          phase = 1
        }
        else {
          if (stringCharArray.size <= charIndex) {
            break
          }
          phase = 0
        }
      }
      encodedStrings[count] = String(stringCharArray).intern()
      // Moves past the chunk so position points at the length character of the next chunk, or past
      // the end.
      position += chunkLength
      if (position < length) {
        count = ++count
        // Reads the next chunk length; the loop's position++ then skips this length character.
        chunkLength = packed[position].toInt()
      }
      else break
    }
  }
}
