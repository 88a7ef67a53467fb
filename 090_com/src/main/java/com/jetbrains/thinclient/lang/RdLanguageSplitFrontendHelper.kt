/*
 * Merges the module and mandatory-extension reports of a language plugin's frontend and backend
 * halves into one ModulesInfo, and holds a private string table for an error message.
 * collectAllModulesInfo fetches the backend report through RdLanguageSplitRpc and builds the
 * frontend report locally with an FE-typed RdLanguageSplitHelper. It then classifies each module
 * name by which side reports it. The init block fills encodedStrings once, when the object is
 * first used. decryptString later turns an entry into text on demand and stores it in
 * decodedCache, so both arrays are state shared between those two steps.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * @see RdLanguageSplitHelper
 */
object RdLanguageSplitFrontendHelper {
    /**
     * Passed to decryptString through toInt(), which keeps only its low 32 bits.
     */
    private const val STRING_SEED = 60198194359180L

    /**
     * Filled once in init with one entry per chunk of the packed table; decryptString reads
     * entries by index and never writes them.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same length as encodedStrings; a slot stays null until decryptString first decodes that
     * index, and later calls reuse the stored string.
     */
    private val decodedCache: Array<String?>

    init {
        // Packed table: chunks whose length is given by the char preceding each chunk
        val packed = ""
        // Room for exactly three chunks; a fourth chunk would fail with an index error when stored
        // below.
        val strings = arrayOfNulls<String>(3)
        var count = 0
        // The first chunk has a fixed length of 8; every later length is read from the char just
        // before that chunk.
        var chunkLength = 8
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and
        // past the length char for each later chunk.
        var offset = -1
        while (true) {
            offset++
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            for (pos in chars.indices) {
                // The mask cycles through seven values by position within the chunk, and each is
                // combined with 96 before the XOR below.
                val mask = when (pos % 7) {
                    0 -> 21
                    1 -> 95
                    2 -> 69
                    3 -> 111
                    4 -> 122
                    5 -> 46
                    else -> 99
                }
                // XOR is its own inverse, so applying the same per-position value restores each
                // char; the position restarts at 0 for every chunk.
                chars[pos] = (chars[pos].code xor (96 xor mask)).toChar()
            }
            strings[count++] = String(chars).intern()
            offset += chunkLength
            // After a chunk, offset points at the next chunk's length char; an offset at or past
            // the end ends the loop.
            if (offset < packed.length) {
                chunkLength = packed[offset].code
            } else {
                break
            }
        }
        encodedStrings = strings
        decodedCache = arrayOfNulls(3)
    }

    /**
     * Maps id and key to a table index with an XOR and a 16-bit mask, decodes that entry on first
     * use, caches it and returns the cached string. The index must fall within decodedCache or an
     * index exception is thrown, and seed together with key sets the two starting keys.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        val i = (id xor key xor 0xffff8df1.toInt()) and 0xFFFF
        if (decodedCache[i] == null) {
            val encodedChars = encodedStrings[i]!!.toCharArray()
            // The low byte of the first encoded char selects a start value from this substitution,
            // which has a branch for every value from 0 to 254 and sends 255 to else.
            val start = when(encodedChars[0].code and 0xFF){
                0 ->  204
                1 ->  73
                2 ->  87
                3 ->  180
                4 ->  103
                5 ->  155
                6 ->  238
                7 ->  190
                8 ->  69
                9 ->  176
                10 ->  83
                11 ->  166
                12 ->  192
                13 ->  177
                14 ->  79
                15 ->  77
                16 ->  203
                17 ->  202
                18 ->  139
                19 ->  134
                20 ->  250
                21 ->  32
                22 ->  123
                23 ->  30
                24 ->  172
                25 ->  138
                26 ->  130
                27 ->  136
                28 ->  19
                29 ->  91
                30 ->  60
                31 ->  63
                32 ->  52
                33 ->  227
                34 ->  152
                35 ->  183
                36 ->  170
                37 ->  252
                38 ->  161
                39 ->  124
                40 ->  171
                41 ->  59
                42 ->  197
                43 ->  208
                44 ->  198
                45 ->  66
                46 ->  144
                47 ->  189
                48 ->  56
                49 ->  25
                50 ->  243
                51 ->  82
                52 ->  29
                53 ->  154
                54 ->  3
                55 ->  120
                56 ->  95
                57 ->  129
                58 ->  191
                59 ->  65
                60 ->  211
                61 ->  75
                62 ->  51
                63 ->  185
                64 ->  219
                65 ->  159
                66 ->  214
                67 ->  111
                68 ->  14
                69 ->  5
                70 ->  156
                71 ->  181
                72 ->  135
                73 ->  220
                74 ->  245
                75 ->  206
                76 ->  157
                77 ->  107
                78 ->  15
                79 ->  224
                80 ->  145
                81 ->  248
                82 ->  150
                83 ->  213
                84 ->  133
                85 ->  223
                86 ->  255
                87 ->  131
                88 ->  90
                89 ->  26
                90 ->  38
                91 ->  216
                92 ->  4
                93 ->  23
                94 ->  118
                95 ->  116
                96 ->  153
                97 ->  17
                98 ->  85
                99 ->  64
                100 ->  81
                101 ->  225
                102 ->  233
                103 ->  27
                104 ->  93
                105 ->  188
                106 ->  199
                107 ->  236
                108 ->  179
                109 ->  86
                110 ->  28
                111 ->  168
                112 ->  163
                113 ->  50
                114 ->  106
                115 ->  11
                116 ->  68
                117 ->  101
                118 ->  9
                119 ->  167
                120 ->  97
                121 ->  186
                122 ->  140
                123 ->  164
                124 ->  242
                125 ->  148
                126 ->  184
                127 ->  240
                128 ->  20
                129 ->  173
                130 ->  234
                131 ->  207
                132 ->  137
                133 ->  71
                134 ->  21
                135 ->  221
                136 ->  109
                137 ->  43
                138 ->  1
                139 ->  0
                140 ->  169
                141 ->  222
                142 ->  55
                143 ->  12
                144 ->  182
                145 ->  196
                146 ->  229
                147 ->  34
                148 ->  239
                149 ->  147
                150 ->  88
                151 ->  10
                152 ->  246
                153 ->  119
                154 ->  40
                155 ->  72
                156 ->  6
                157 ->  194
                158 ->  201
                159 ->  254
                160 ->  226
                161 ->  100
                162 ->  42
                163 ->  193
                164 ->  94
                165 ->  209
                166 ->  187
                167 ->  53
                168 ->  212
                169 ->  122
                170 ->  7
                171 ->  235
                172 ->  22
                173 ->  127
                174 ->  84
                175 ->  18
                176 ->  102
                177 ->  48
                178 ->  110
                179 ->  237
                180 ->  2
                181 ->  143
                182 ->  241
                183 ->  247
                184 ->  195
                185 ->  13
                186 ->  37
                187 ->  205
                188 ->  115
                189 ->  16
                190 ->  76
                191 ->  74
                192 ->  230
                193 ->  141
                194 ->  158
                195 ->  33
                196 ->  218
                197 ->  80
                198 ->  121
                199 ->  49
                200 ->  58
                201 ->  41
                202 ->  46
                203 ->  70
                204 ->  162
                205 ->  54
                206 ->  105
                207 ->  165
                208 ->  149
                209 ->  251
                210 ->  244
                211 ->  200
                212 ->  39
                213 ->  128
                214 ->  35
                215 ->  57
                216 ->  231
                217 ->  132
                218 ->  36
                219 ->  146
                220 ->  160
                221 ->  31
                222 ->  89
                223 ->  114
                224 ->  104
                225 ->  249
                226 ->  44
                227 ->  175
                228 ->  78
                229 ->  92
                230 ->  151
                231 ->  47
                232 ->  62
                233 ->  217
                234 ->  24
                235 ->  117
                236 ->  61
                237 ->  113
                238 ->  178
                239 ->  253
                240 ->  142
                241 ->  98
                242 ->  108
                243 ->  8
                244 ->  96
                245 ->  126
                246 ->  45
                247 ->  210
                248 ->  232
                249 ->  215
                250 ->  174
                251 ->  67
                252 ->  99
                253 ->  112
                254 ->  228
                else -> 125
            }

            // Both keys come from the low 16 bits of seed xor key: keyA from the low byte and keyB
            // from the next byte, each reduced by start and wrapped into 0 to 255. For example, a
            // low byte of 16 with a start of 73 gives -57, which becomes 199.
            val xorKey = seed xor key
            var keyA = (xorKey and 0xFF) - start // Low byte
            if (keyA < 0) {
                keyA += 256
            }
            var keyB = ((xorKey and 0xFFFF) ushr 8) - start // High byte
            if (keyB < 0) {
                keyB += 256
            }

            // Even and odd positions use separate key streams. After each char is restored, its
            // key is rotated left by 5 within 8 bits and XORed with the restored char code, so
            // every output depends on all earlier outputs of the same parity. For example, keyA
            // 199 rotates to 248 before that XOR.
            for (idx in encodedChars.indices) {
                if (idx % 2 == 0) {
                    // Decrypt even positions with A
                    encodedChars[idx] = encodedChars[idx].code.xor(keyA).toChar()
                    keyA = (keyA shl 5) or (keyA ushr 3) xor encodedChars[idx].code
                    keyA = keyA and 0xFF
                } else {
                    // Decrypt odd positions with B
                    encodedChars[idx] = encodedChars[idx].code.xor((keyB)).toChar()
                    keyB = (keyB shl 5) or (keyB ushr 3) xor encodedChars[idx].code
                    keyB = keyB and 0xFF
                }
            }
            // Later calls that map to the same index skip the whole decode and return this value.
            decodedCache[i] = String(encodedChars).intern()
        }
        return decodedCache[i]!!
    }

    /**
     * Suspends while the backend report is fetched. Returns every module reported by either side,
     * tagged COMMON, BE or FE, plus the mandatory extensions that count as missing for the
     * combined plugin.
     */
    suspend fun collectAllModulesInfo(
      frontendPluginDescriptor: IdeaPluginDescriptor,
      backendPluginId: String,
    ): RdLanguageSplitHelper.Companion.ModulesInfo {
      // The backend data comes over RPC by backendPluginId, while the frontend side is computed
      // from the descriptor. The two reports are matched only by module name below.
      val modulesInfoOnBackend = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
      val modulesInfoOnFrontend = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        .collectModulesInfo(frontendPluginDescriptor)

      val allModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

      // associateBy keeps the last module for each name, so a duplicate name within one side
      // collapses to a single entry.
      val backendModules = modulesInfoOnBackend.modules.associateBy { it.moduleName }
      val frontendModules = modulesInfoOnFrontend.modules.associateBy { it.moduleName }

      (backendModules.keys + frontendModules.keys).forEach { moduleName ->
        val type = when {
          // Names come from the union of both key sets: backend names first in their order, then
          // frontend-only names. A name on both sides becomes COMMON, and a module found only in
          // the frontend report is tagged FE.
          backendModules.containsKey(moduleName) && frontendModules.containsKey(moduleName) -> {
            RdLanguageSplitHelper.Companion.ModuleType.COMMON
          }
          backendModules.containsKey(moduleName) -> {
            RdLanguageSplitHelper.Companion.ModuleType.BE
          }
          frontendModules.containsKey(moduleName) -> {
            RdLanguageSplitHelper.Companion.ModuleType.FE
          }
          else -> {
            // The message places moduleName between two strings produced by decryptString.
            throw IllegalStateException(
              decryptString(67238910 + 10879, -67238910 - 8979, STRING_SEED.toInt()) + moduleName +
                decryptString(67238910 + 10878, -67238910 - 2975, STRING_SEED.toInt())
            )
          }
        }

        // For a COMMON module the backend entry is preferred, so its name and extension list are
        // the ones carried into the result.
        val module = backendModules[moduleName] ?: frontendModules[moduleName]!!

        // Each extension is rebuilt with a flag that tells whether its whereItRuns allows the
        // module's merged type. For example, an extension whose allowedTypes holds only FE gets
        // false once its module is tagged COMMON.
        allModules += RdLanguageSplitHelper.Companion.ModuleInfo(
          module.moduleName,
          type,
          module.extensions.map { e ->
            RdLanguageSplitHelper.Companion.ExtensionInfo(
              e.epName,
              e.whereItRuns,
              e.whereItRuns.allowedTypes.contains(type),
              e.severity,
              e.implementationList,
            )
          },
        )
      }

      // Collects the mandatory extensions missing for the merged plugin; as with modules, the
      // backend record wins when both sides report an epName.
      val allRequiredExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

      // Keyed by epName, so only the last entry for a duplicate name is kept.
      val missingMandatoryExtensionsOnBackend = modulesInfoOnBackend.missingMandatoryExtensions.associateBy { it.epName }
      val missingMandatoryExtensionsOnFrontend = modulesInfoOnFrontend.missingMandatoryExtensions.associateBy { it.epName }

      (missingMandatoryExtensionsOnBackend.keys + missingMandatoryExtensionsOnFrontend.keys).forEach { epName ->
        val missingExt = missingMandatoryExtensionsOnBackend[epName] ?: missingMandatoryExtensionsOnFrontend[epName]!!

        // The rule uses whereItRuns from the preferred record. Any non-COMMON value makes the
        // extension required when it is missing on either side, so one reported only by the
        // frontend is still added.
        when (missingExt.whereItRuns) {
          RdLanguageSplitHelper.Companion.WhereItRuns.COMMON -> {
            // A common extension is required only when it is missing on both sides
            if (
              (missingMandatoryExtensionsOnBackend.containsKey(epName) && missingMandatoryExtensionsOnFrontend.containsKey(epName))
            ) {
              allRequiredExtensions += missingExt
            }
          }
          else -> {
            allRequiredExtensions += missingExt
          }
        }
      }

      // Modules keep the order built above, and required extensions follow the order of the epName
      // union.
      return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allRequiredExtensions)
    }
}
