/*
 * Merges the module and extension data reported by the backend through RdLanguageSplitRpc with the
 * data collected locally from the frontend plugin descriptor into one ModulesInfo.
 * collectAllModulesInfo fetches the backend data first and the frontend data second. It then takes
 * the union of module names, marks each module COMMON, BE or FE by which side reports it, and
 * recomputes for every extension whether it may run in that module's type. Missing mandatory
 * extensions are merged by extension point name under their own rule. A small string table,
 * unpacked once in init and decoded lazily by decodeString, supplies the text of the
 * classification error.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal object RdLanguageSplitFrontendHelper {
  /**
   * Holds the packed entries that init splits out, indexed by the slot decodeString derives from
   * its id; with three slots, any index outside 0..2 makes the array access throw.
   */
  private val encodedStrings = arrayOfNulls<String>(3)
  /**
   * Caches each entry after its first decoding so the keyed pass in decodeString runs at most once
   * per slot; a slot stays null until then.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  /**
   * Runs once when the object is first touched, so encodedStrings is filled before any
   * decodeString call can read it.
   */
  init {
    // The first entry is 8 chars long; every later entry is preceded by a char holding its length
    val packed = ""
    var count = 0
    var chunkLength = 8
    // Starts at -1 because the loop increments before reading: the first chunk then begins at 0,
    // and every later increment steps past that chunk's length char.
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      for (i in chars.indices) {
        // The mask cycles with period 7 over the char's position inside its chunk, so equal chars
        // at positions 0 and 7 get the same mask.
        val mask = when (i % 7) {
          0 -> 47
          1 -> 39
          2 -> 91
          3 -> 83
          4 -> 22
          5 -> 125
          else -> 73
        }
        chars[i] = (chars[i].code xor (59 xor mask)).toChar()
      }
      // Slots fill in packing order, so the n-th chunk becomes entry n.
      encodedStrings[count++] = String(chars).intern()
      offset += chunkLength
      // After the jump, offset points at the next chunk's length char unless the end is reached;
      // that char is read as the next chunkLength before the next increment skips it.
      if (offset >= packed.length) break
      chunkLength = packed[offset].code
    }
  }

  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val key = 100513890827999L
    // The backend data is fetched before any local work, so a failing RPC call stops the method
    // before the frontend descriptor is read.
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModules = buildList {
      // associateBy keeps the last module for a repeated name, so duplicates on one side collapse
      // into one entry.
      val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
      val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }

      // Set plus keeps insertion order, so backend names come first and frontend-only names
      // follow; a name reported by both sides is visited once.
      for (moduleName in backendModules.keys + frontendModules.keys) {
        val type = when {
          moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
          moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
          moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
          else -> error(decodeString(-1228823481, 1228823037, key.toInt()) + moduleName + decodeString(-1228823482, -1228805413, key.toInt()))
        }

        // For a COMMON name, the backend module is taken, so its extension list is the one
        // recorded; the non-null assertion holds because every name came from one of the two maps.
        val module = backendModules[moduleName] ?: frontendModules[moduleName]!!
        add(RdLanguageSplitHelper.Companion.ModuleInfo(
          module.moduleName,
          type,
          module.extensions.map {
            RdLanguageSplitHelper.Companion.ExtensionInfo(
              it.epName,
              it.whereItRuns,
              type in it.whereItRuns.allowedTypes,
              it.severity,
              it.implementationList
            )
          }
        ))
      }
    }

    val allMissingExtensions = buildList {
      // Keyed by extension point name, so an entry missing on both sides yields one record, taken
      // from the backend.
      val backendModules = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
      val frontendModules = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

      for (epName in backendModules.keys + frontendModules.keys) {
        val ext = backendModules[epName] ?: frontendModules[epName]!!
        // A non-COMMON extension is kept if either side reports it missing. A COMMON one is kept
        // only when both sides do, for example when it is missing on the backend alone it is
        // dropped.
        if (ext.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
          add(ext)
        } else if (epName in backendModules && epName in frontendModules) {
          add(ext)
        }
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allMissingExtensions)
  }

  // Decodes an entry of the string table on first use and caches it
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // The result is masked to 16 bits, but only values 0..2 address a slot; any other value
    // throws.
    val index = (id xor key xor 0x5a98) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char picks a fixed substitution value that is subtracted
      // from both starting keys below.
      val shift = when (chars[0].code and 0xff) {
        0 -> 207
        1 -> 246
        2 -> 82
        3 -> 30
        4 -> 55
        5 -> 233
        6 -> 113
        7 -> 240
        8 -> 107
        9 -> 216
        10 -> 29
        11 -> 27
        12 -> 253
        13 -> 142
        14 -> 227
        15 -> 59
        16 -> 1
        17 -> 74
        18 -> 164
        19 -> 154
        20 -> 217
        21 -> 22
        22 -> 255
        23 -> 51
        24 -> 98
        25 -> 135
        26 -> 219
        27 -> 24
        28 -> 34
        29 -> 114
        30 -> 70
        31 -> 148
        32 -> 173
        33 -> 91
        34 -> 202
        35 -> 247
        36 -> 232
        37 -> 170
        38 -> 123
        39 -> 57
        40 -> 49
        41 -> 220
        42 -> 168
        43 -> 69
        44 -> 251
        45 -> 5
        46 -> 71
        47 -> 100
        48 -> 106
        49 -> 121
        50 -> 99
        51 -> 115
        52 -> 197
        53 -> 120
        54 -> 193
        55 -> 210
        56 -> 136
        57 -> 16
        58 -> 238
        59 -> 157
        60 -> 145
        61 -> 178
        62 -> 156
        63 -> 133
        64 -> 117
        65 -> 89
        66 -> 87
        67 -> 81
        68 -> 64
        69 -> 187
        70 -> 236
        71 -> 38
        72 -> 48
        73 -> 28
        74 -> 35
        75 -> 244
        76 -> 172
        77 -> 222
        78 -> 36
        79 -> 248
        80 -> 208
        81 -> 254
        82 -> 239
        83 -> 186
        84 -> 97
        85 -> 213
        86 -> 9
        87 -> 39
        88 -> 147
        89 -> 21
        90 -> 63
        91 -> 13
        92 -> 177
        93 -> 85
        94 -> 84
        95 -> 66
        96 -> 20
        97 -> 237
        98 -> 131
        99 -> 60
        100 -> 33
        101 -> 4
        102 -> 58
        103 -> 53
        104 -> 230
        105 -> 249
        106 -> 96
        107 -> 226
        108 -> 228
        109 -> 3
        110 -> 176
        111 -> 11
        112 -> 40
        113 -> 134
        114 -> 235
        115 -> 46
        116 -> 180
        117 -> 119
        118 -> 195
        119 -> 198
        120 -> 221
        121 -> 181
        122 -> 14
        123 -> 161
        124 -> 203
        125 -> 105
        126 -> 54
        127 -> 252
        128 -> 182
        129 -> 189
        130 -> 146
        131 -> 2
        132 -> 111
        133 -> 169
        134 -> 143
        135 -> 17
        136 -> 211
        137 -> 32
        138 -> 122
        139 -> 7
        140 -> 41
        141 -> 61
        142 -> 102
        143 -> 166
        144 -> 95
        145 -> 250
        146 -> 50
        147 -> 200
        148 -> 184
        149 -> 112
        150 -> 234
        151 -> 77
        152 -> 149
        153 -> 188
        154 -> 159
        155 -> 0
        156 -> 37
        157 -> 126
        158 -> 26
        159 -> 10
        160 -> 62
        161 -> 67
        162 -> 137
        163 -> 183
        164 -> 65
        165 -> 116
        166 -> 243
        167 -> 171
        168 -> 229
        169 -> 212
        170 -> 192
        171 -> 45
        172 -> 118
        173 -> 92
        174 -> 103
        175 -> 83
        176 -> 80
        177 -> 44
        178 -> 101
        179 -> 215
        180 -> 144
        181 -> 52
        182 -> 141
        183 -> 73
        184 -> 162
        185 -> 124
        186 -> 191
        187 -> 130
        188 -> 78
        189 -> 86
        190 -> 201
        191 -> 76
        192 -> 204
        193 -> 179
        194 -> 79
        195 -> 185
        196 -> 47
        197 -> 90
        198 -> 223
        199 -> 151
        200 -> 194
        201 -> 224
        202 -> 241
        203 -> 199
        204 -> 155
        205 -> 42
        206 -> 158
        207 -> 163
        208 -> 19
        209 -> 94
        210 -> 109
        211 -> 225
        212 -> 56
        213 -> 75
        214 -> 93
        215 -> 167
        216 -> 108
        217 -> 231
        218 -> 128
        219 -> 245
        220 -> 88
        221 -> 209
        222 -> 125
        223 -> 104
        224 -> 196
        225 -> 127
        226 -> 25
        227 -> 31
        228 -> 150
        229 -> 140
        230 -> 218
        231 -> 129
        232 -> 174
        233 -> 205
        234 -> 160
        235 -> 18
        236 -> 6
        237 -> 43
        238 -> 68
        239 -> 242
        240 -> 152
        241 -> 214
        242 -> 139
        243 -> 190
        244 -> 72
        245 -> 175
        246 -> 165
        247 -> 12
        248 -> 206
        249 -> 23
        250 -> 15
        251 -> 138
        252 -> 110
        253 -> 153
        254 -> 132
        else -> 8
      }
      val mixed = seed xor key
      // The subtraction wraps into 0..255: a low byte of 10 with a shift of 30 gives -20, then
      // 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second key comes from bits 8..15 of the same mixed value, with the same wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys, so each half of the string decodes
      // independently.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded,
          // so every later key depends on all earlier chars of that parity; decoding must start at
          // the first char.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning makes repeated decodings of equal text share one instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
