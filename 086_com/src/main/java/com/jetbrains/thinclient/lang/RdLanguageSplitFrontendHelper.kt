/*
 * Builds a merged view of a plugin's modules and missing mandatory extensions by combining what
 * the backend reports over RPC with what is collected locally on the frontend. Each module name
 * seen on either side is classified as COMMON, BE or FE, and its extensions are rechecked against
 * that type. The object also holds a small string table, unpacked once when the object is
 * initialised and decoded lazily on first use, which supplies the text of the exception message
 * thrown during classification.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * Stateless apart from the string table and its cache, so the only entry point is
 * collectAllModulesInfo.
 */
object RdLanguageSplitFrontendHelper {
  /**
   * Filled once by the init block below and read only by decryptString, which indexes it with the
   * same slot numbers as decryptedStrings.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings: a null slot means that entry has not been decoded yet, and
   * a filled slot is returned as is on later calls.
   */
  private val decryptedStrings: Array<String?>

  init {
    // Unpacks the length-prefixed encrypted string table
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val packed = ""
    val packedLength = packed.length
    // The first chunk length is fixed; every later length is read from the character that follows
    // the previous chunk.
    var chunkLength = 8
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and then
    // skips each length character afterwards.
    var position = -1
    while (true) {
      position++
      val chars = packed.substring(position, position + chunkLength).toCharArray()
      for (index in chars.indices) {
        // The per-character key cycles with period 7 over the position within the chunk, so
        // position 7 uses the same key as position 0.
        val key = when (index % 7) {
          0 -> 94
          1 -> 12
          2 -> 108
          3 -> 105
          4 -> 73
          5 -> 49
          else -> 123
        }
        // XOR with a fixed mask is its own inverse, so applying it once restores each character of
        // the chunk.
        chars[index] = (chars[index].code xor (46 xor key)).toChar()
      }
      // count must stay below 3, the size of the strings array, or this store throws.
      strings[count++] = String(chars).intern()
      position += chunkLength
      // When the end of a chunk reaches the end of the packed text the loop stops; otherwise the
      // character at that position gives the next chunk's length.
      if (position < packedLength) {
        chunkLength = packed[position].code
      }
      else {
        break
      }
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(3)
  }

  /**
   * Suspends on the RPC call, so it must run in a coroutine; the backend is queried before the
   * frontend descriptor is scanned.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo = rpc.getModulesInfo(backendPluginId)
    // Frontend modules are gathered with the FE helper from the given descriptor, while backend
    // modules come only from the RPC result.
    val frontendModulesInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
    // associateBy keeps the last entry for a repeated moduleName, so duplicate names within one
    // side collapse to one module.
    val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The union keeps insertion order: backend names come first, then names found only on the
    // frontend, and each name yields exactly one ModuleInfo.
    val modules = (backendModules.keys + frontendModules.keys).map {
      // A name present on both sides becomes COMMON, for example "x" reported by both yields
      // COMMON; the paired info is the backend's whenever it exists.
      val moduleInfo = when {
                         backendModules.containsKey(it) && frontendModules.containsKey(it) -> {
                           ModuleType.COMMON
                         }
                         backendModules.containsKey(it) -> {
                           ModuleType.BE
                         }
                         frontendModules.containsKey(it) -> {
                           ModuleType.FE
                         }
                         else -> {
                           throw IllegalStateException(decryptString(1392414430, -1392423225, -1392439572
                           ) + it + decryptString(1392414431, 1392415698, -1392439572))
                         }
                       } to (backendModules[it] ?: frontendModules[it])!!
      // The third ExtensionInfo argument is recomputed here: true only when the extension's
      // whereItRuns allows the type just assigned to the module.
      val extensions = (moduleInfo.second.extensions.map {
        ExtensionInfo(it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(moduleInfo.first), it.severity, it.implementationList)
      })
      return@map ModuleInfo(moduleInfo.second.moduleName, moduleInfo.first, extensions)
    }
    // Missing extensions are keyed by epName; a repeated epName on one side keeps only the last
    // entry.
    val backendMissing = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissing = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // The lambda parameter holds an epName despite its name; backend info is preferred when both
    // sides report the same point.
    val extensionInfos = (backendMissing.keys + frontendMissing.keys).mapNotNull { moduleId ->
      val extensionInfo = (backendMissing[moduleId] ?: frontendMissing[moduleId])!!
      // A COMMON extension counts as missing only if both sides report it missing, so one reported
      // only by the backend is dropped, while any other kind is kept when either side reports it.
      when (extensionInfo.whereItRuns) {
        WhereItRuns.COMMON -> {
          if (backendMissing.containsKey(moduleId) && frontendMissing.containsKey(
              moduleId)) {
            extensionInfo
          }
          else {
            null
          }
        }
        else -> {
          extensionInfo
        }
      }
    }
    // Modules and missing extensions are returned together in one ModulesInfo, each list in the
    // union order built above.
    return ModulesInfo(modules, extensionInfos)
  }

  // Decrypts and caches an entry of the string table
  private fun decryptString(id: Int, key: Int, salt: Int): String {
    // XORing id and salt with a fixed constant and keeping the low 16 bits gives the slot; callers
    // must pass values whose result falls in 0..2.
    val index = (id xor salt xor -0x7fce) and 0xFFFF
    // Decoding happens only on the first request for a slot; later calls return the cached
    // interned string.
    if (decryptedStrings[index] == null) {
      val charArray = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects the seed from this table, and values
      // above 254 fall to the default branch.
      val seed = when (charArray[0].code and 0xFF) {
        0 -> 46
        1 -> 58
        2 -> 35
        3 -> 67
        4 -> 20
        5 -> 110
        6 -> 42
        7 -> 245
        8 -> 101
        9 -> 170
        10 -> 168
        11 -> 183
        12 -> 204
        13 -> 112
        14 -> 50
        15 -> 144
        16 -> 189
        17 -> 114
        18 -> 188
        19 -> 193
        20 -> 80
        21 -> 149
        22 -> 14
        23 -> 124
        24 -> 221
        25 -> 219
        26 -> 31
        27 -> 109
        28 -> 19
        29 -> 36
        30 -> 242
        31 -> 88
        32 -> 116
        33 -> 236
        34 -> 68
        35 -> 49
        36 -> 24
        37 -> 176
        38 -> 33
        39 -> 93
        40 -> 238
        41 -> 163
        42 -> 97
        43 -> 87
        44 -> 162
        45 -> 178
        46 -> 41
        47 -> 43
        48 -> 98
        49 -> 214
        50 -> 206
        51 -> 173
        52 -> 48
        53 -> 22
        54 -> 161
        55 -> 212
        56 -> 57
        57 -> 13
        58 -> 233
        59 -> 115
        60 -> 32
        61 -> 239
        62 -> 3
        63 -> 104
        64 -> 220
        65 -> 252
        66 -> 73
        67 -> 77
        68 -> 75
        69 -> 179
        70 -> 185
        71 -> 47
        72 -> 16
        73 -> 54
        74 -> 135
        75 -> 224
        76 -> 11
        77 -> 89
        78 -> 65
        79 -> 210
        80 -> 111
        81 -> 70
        82 -> 72
        83 -> 167
        84 -> 23
        85 -> 250
        86 -> 223
        87 -> 147
        88 -> 61
        89 -> 64
        90 -> 108
        91 -> 39
        92 -> 53
        93 -> 209
        94 -> 7
        95 -> 164
        96 -> 155
        97 -> 15
        98 -> 207
        99 -> 12
        100 -> 100
        101 -> 226
        102 -> 171
        103 -> 246
        104 -> 79
        105 -> 159
        106 -> 1
        107 -> 240
        108 -> 234
        109 -> 222
        110 -> 175
        111 -> 74
        112 -> 160
        113 -> 94
        114 -> 34
        115 -> 248
        116 -> 134
        117 -> 125
        118 -> 138
        119 -> 113
        120 -> 122
        121 -> 131
        122 -> 244
        123 -> 197
        124 -> 181
        125 -> 154
        126 -> 126
        127 -> 40
        128 -> 177
        129 -> 156
        130 -> 62
        131 -> 230
        132 -> 227
        133 -> 187
        134 -> 81
        135 -> 157
        136 -> 129
        137 -> 235
        138 -> 231
        139 -> 136
        140 -> 195
        141 -> 249
        142 -> 225
        143 -> 243
        144 -> 218
        145 -> 192
        146 -> 118
        147 -> 253
        148 -> 66
        149 -> 217
        150 -> 30
        151 -> 18
        152 -> 51
        153 -> 69
        154 -> 120
        155 -> 82
        156 -> 4
        157 -> 200
        158 -> 84
        159 -> 254
        160 -> 133
        161 -> 205
        162 -> 251
        163 -> 146
        164 -> 137
        165 -> 90
        166 -> 194
        167 -> 21
        168 -> 59
        169 -> 141
        170 -> 8
        171 -> 2
        172 -> 232
        173 -> 172
        174 -> 99
        175 -> 85
        176 -> 123
        177 -> 166
        178 -> 60
        179 -> 169
        180 -> 150
        181 -> 86
        182 -> 25
        183 -> 145
        184 -> 228
        185 -> 202
        186 -> 127
        187 -> 174
        188 -> 27
        189 -> 103
        190 -> 105
        191 -> 78
        192 -> 180
        193 -> 63
        194 -> 119
        195 -> 107
        196 -> 95
        197 -> 92
        198 -> 151
        199 -> 153
        200 -> 28
        201 -> 203
        202 -> 6
        203 -> 229
        204 -> 247
        205 -> 132
        206 -> 142
        207 -> 165
        208 -> 152
        209 -> 241
        210 -> 211
        211 -> 91
        212 -> 121
        213 -> 0
        214 -> 216
        215 -> 106
        216 -> 55
        217 -> 45
        218 -> 130
        219 -> 52
        220 -> 182
        221 -> 213
        222 -> 199
        223 -> 38
        224 -> 44
        225 -> 5
        226 -> 215
        227 -> 255
        228 -> 201
        229 -> 83
        230 -> 17
        231 -> 198
        232 -> 184
        233 -> 237
        234 -> 56
        235 -> 76
        236 -> 102
        237 -> 71
        238 -> 191
        239 -> 140
        240 -> 10
        241 -> 186
        242 -> 158
        243 -> 128
        244 -> 148
        245 -> 208
        246 -> 139
        247 -> 9
        248 -> 96
        249 -> 190
        250 -> 37
        251 -> 26
        252 -> 196
        253 -> 117
        254 -> 143
        else -> 29
      }
      // key and salt together give two starting bytes: the low byte for even positions and the
      // next byte for odd ones.
      val mixed = key xor salt
      // The subtraction wraps modulo 256, for example a low byte of 10 with seed 46 gives -36 and
      // then 220.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions are decoded with separate running keys, so each key depends only on
      // the characters in its own half.
      for (position in charArray.indices) {
        if (position % 2 == 0) {
          charArray[position] = (charArray[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded,
          // for example 1 becomes 32 before the XOR, so each position depends on all earlier ones
          // of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[position].code) and 0xff
        }
        else {
          charArray[position] = (charArray[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[position].code) and 0xff
        }
      }
      // Interning and storing the decoded text here means any later caller gets the same String
      // instance for this slot.
      decryptedStrings[index] = String(charArray).intern()
    }
    return decryptedStrings[index]!!
  }
}
