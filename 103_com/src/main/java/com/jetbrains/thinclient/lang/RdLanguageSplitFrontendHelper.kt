/*
 * Merges a backend's and a frontend's module descriptions into one ModulesInfo report, and keeps a
 * small private string table that is used only for an error message. collectAllModulesInfo fetches
 * the backend side through RdLanguageSplitRpc and builds the frontend side locally with an
 * FE-typed RdLanguageSplitHelper. It then joins both sides by module name and by extension point
 * name. Each module is classed COMMON, BE or FE by which side lists it, and each extension's flag
 * is recomputed against that class. The init block fills encodedStrings once when the object
 * loads, and decodeString later turns one entry into text on demand and caches it.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    /**
     * Only the low 32 bits are used, through toInt(), as the i3 argument shared by every
     * decodeString call.
     */
    private val stringKey = 130235009841352L
    /**
     * Suspends while the backend info is fetched. Modules come out with backend names first, then
     * frontend-only names, because the associateBy maps and Set.plus both keep insertion order.
     */
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
        RdLanguageSplitHelperAction.controlFlowKey()
        val rpc = RdLanguageSplitRpc.getInstance()
        val backendInfo = rpc.getModulesInfo(backendPluginId)
        val frontendInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
        // associateBy keeps the last entry when one side lists a module name twice, so duplicates
        // within a side collapse to a single module.
        val beModuleMap = backendInfo.modules.associateBy { it.moduleName }
        val feModuleMap = frontendInfo.modules.associateBy { it.moduleName }
        // The set union holds a name listed by both sides only once, so each module is reported
        // once.
        val allModuleNames = beModuleMap.keys + feModuleMap.keys

        val allModules = allModuleNames.map { moduleName ->
            val moduleType = when {
                // For example, a name present in both maps becomes COMMON, and a name only the
                // backend lists becomes BE. The else branch cannot be reached for names taken from
                // the two key sets, but the when expression needs it to be exhaustive.
                beModuleMap.containsKey(moduleName) && feModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                beModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                feModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error(decodeString(-1283487393, -1283472092, stringKey.toInt()) + moduleName + decodeString(-1283487394, -1283485841, stringKey.toInt()))
            }
            // For a COMMON module the backend copy wins, so its name and extension list are the
            // ones reported. The !! holds because every name came from one of the two maps.
            val originalModule = beModuleMap[moduleName] ?: feModuleMap[moduleName]!!
            // The third ExtensionInfo argument is recomputed for the module's merged type. If an
            // extension's allowedTypes holds only FE and its module turns out COMMON, the flag
            // becomes false.
            RdLanguageSplitHelper.Companion.ModuleInfo(
                originalModule.moduleName,
                moduleType,
                originalModule.extensions.map { ext ->
                    RdLanguageSplitHelper.Companion.ExtensionInfo(
                        ext.epName,
                        ext.whereItRuns,
                        ext.whereItRuns.allowedTypes.contains(moduleType),
                        ext.severity,
                        ext.implementationList
                    )
                }
            )
        }

        // Missing extensions are keyed by epName, so a point reported twice on one side collapses
        // to one entry, and the union below removes duplicates across the two sides.
        val beMissingExtensionsMap = backendInfo.missingMandatoryExtensions.associateBy { it.epName }
        val feMissingExtensionsMap = frontendInfo.missingMandatoryExtensions.associateBy { it.epName }
        val allMissingExtensionNames = beMissingExtensionsMap.keys + feMissingExtensionsMap.keys

        // A common extension is only reported when it is missing on both sides
        val allMissingExtensions = allMissingExtensionNames.mapNotNull { extensionName ->
            val extension = beMissingExtensionsMap[extensionName] ?: feMissingExtensionsMap[extensionName]!!
            // A non-COMMON extension is kept when either side reports it missing. For example, a
            // COMMON point reported only by the frontend is dropped, while the same point reported
            // by both sides is kept, using the backend copy.
            if(extension.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON &&  beMissingExtensionsMap.contains(extensionName) && feMissingExtensionsMap.contains(extensionName)){
                return@mapNotNull extension
            }else if(extension.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON){
                return@mapNotNull null
            }
            return@mapNotNull extension
        }

        // The result pairs the merged module list with the filtered list of missing mandatory
        // extensions, each keeping the order of first appearance.
        return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allMissingExtensions)
    }

    /**
     * Holds one partly decoded chunk per slot, filled by init. decodeString reads it by slot
     * index.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache parallel to encodedStrings, so that each slot is fully decoded at most once and then
     * served from here.
     */
    private val decodedStrings: Array<String?>
    init {
        // Each chunk is prefixed by its length; the first chunk is 8 chars long
        val data = ""
        // Only three slots exist, so a fourth chunk in data would overflow the array.
        val result = arrayOfNulls<String>(3)
        var resultIndex = 0
        var chunkLength = 8
        // Starts at -1 so that the first increment lands on index 0. On later passes the increment
        // steps past the length char read at the end of the previous pass.
        var position = -1
        while (true) {
            position++
            val charArray = data.substring(position, position + chunkLength).toCharArray()
            var k = 0
            // a chunk of at most one char is decoded before its length is checked
            var decodeFirst = charArray.size <= 1
            while (decodeFirst || k < charArray.size) {
                decodeFirst = false
                // Each char is XORed with 52 combined with a value picked by k mod 7, so this key
                // repeats every seven positions of the chunk.
                charArray[k] =
                    (charArray[k].code xor (52 xor when (k % 7) {
                        0 -> 73
                        1 -> 81
                        2 -> 49
                        3 -> 2
                        4 -> 42
                        5 -> 62
                        else -> 108
                    })).toChar()
                k++
            }
            // Interning makes equal chunks share one String instance.
            result[resultIndex++] = String(charArray).intern()
            // After this step, position points at the char just past the chunk, which holds the
            // next chunk's length.
            position += chunkLength
            // Reaching or passing the end of data ends parsing, so the last chunk has no trailing
            // length char.
            if (position >= data.length) {
                break
            }
            // The code of this char is taken as the length of the next chunk.
            chunkLength = data[position].code
        }
        encodedStrings = result
        decodedStrings = arrayOfNulls(3)
    }

    // Decodes the string at the slot selected by i and i3, caching the result
    private fun decodeString(i: Int, i2: Int, i3: Int): String {
        // The slot comes from i xor i3 xor a constant, masked to 16 bits. It must fall in 0..2, or
        // the array access throws.
        val j = (i xor i3 xor 12695) and 65535
        // Only the first request for a slot runs the decoding below; later requests return the
        // cached string.
        if (decodedStrings[j] == null) {
            val chars = encodedStrings[j]!!.toCharArray()
            // The low byte of the first encoded char selects a seed from a fixed 256-entry table.
            // That first char is itself decoded in the loop below like any other char.
            val fixedSeed: Int = when (chars[0].code and 255) {
                0 -> 7
                1 -> 56
                2 -> 15
                3 -> 111
                4 -> 155
                5 -> 210
                6 -> 66
                7 -> 120
                8 -> 162
                9 -> 72
                10 -> 238
                11 -> 23
                12 -> 24
                13 -> 96
                14 -> 127
                15 -> 107
                16 -> 110
                17 -> 13
                18 -> 151
                19 -> 104
                20 -> 44
                21 -> 149
                22 -> 74
                23 -> 2
                24 -> 208
                25 -> 76
                26 -> 61
                27 -> 248
                28 -> 134
                29 -> 135
                30 -> 16
                31 -> 3
                32 -> 58
                33 -> 191
                34 -> 147
                35 -> 88
                36 -> 138
                37 -> 34
                38 -> 129
                39 -> 0
                40 -> 158
                41 -> 19
                42 -> 168
                43 -> 33
                44 -> 42
                45 -> 216
                46 -> 136
                47 -> 115
                48 -> 228
                49 -> 47
                50 -> 81
                51 -> 146
                52 -> 173
                53 -> 200
                54 -> 63
                55 -> 133
                56 -> 212
                57 -> 125
                58 -> 254
                59 -> 20
                60 -> 12
                61 -> 183
                62 -> 237
                63 -> 202
                64 -> 242
                65 -> 231
                66 -> 114
                67 -> 230
                68 -> 1
                69 -> 214
                70 -> 182
                71 -> 84
                72 -> 239
                73 -> 106
                74 -> 209
                75 -> 9
                76 -> 189
                77 -> 85
                78 -> 227
                79 -> 142
                80 -> 137
                81 -> 117
                82 -> 90
                83 -> 11
                84 -> 10
                85 -> 29
                86 -> 221
                87 -> 233
                88 -> 195
                89 -> 251
                90 -> 25
                91 -> 176
                92 -> 167
                93 -> 145
                94 -> 250
                95 -> 234
                96 -> 102
                97 -> 215
                98 -> 38
                99 -> 6
                100 -> 73
                101 -> 166
                102 -> 222
                103 -> 100
                104 -> 252
                105 -> 35
                106 -> 126
                107 -> 224
                108 -> 22
                109 -> 121
                110 -> 123
                111 -> 51
                112 -> 91
                113 -> 130
                114 -> 32
                115 -> 226
                116 -> 197
                117 -> 187
                118 -> 89
                119 -> 92
                120 -> 246
                121 -> 71
                122 -> 150
                123 -> 112
                124 -> 171
                125 -> 118
                126 -> 161
                127 -> 79
                128 -> 218
                129 -> 253
                130 -> 95
                131 -> 36
                132 -> 105
                133 -> 203
                134 -> 113
                135 -> 236
                136 -> 59
                137 -> 119
                138 -> 160
                139 -> 82
                140 -> 77
                141 -> 97
                142 -> 156
                143 -> 177
                144 -> 180
                145 -> 46
                146 -> 172
                147 -> 207
                148 -> 179
                149 -> 48
                150 -> 18
                151 -> 204
                152 -> 178
                153 -> 57
                154 -> 192
                155 -> 103
                156 -> 41
                157 -> 181
                158 -> 69
                159 -> 174
                160 -> 4
                161 -> 163
                162 -> 52
                163 -> 87
                164 -> 55
                165 -> 50
                166 -> 232
                167 -> 131
                168 -> 14
                169 -> 247
                170 -> 64
                171 -> 241
                172 -> 188
                173 -> 235
                174 -> 164
                175 -> 193
                176 -> 148
                177 -> 83
                178 -> 223
                179 -> 255
                180 -> 26
                181 -> 139
                182 -> 75
                183 -> 109
                184 -> 229
                185 -> 186
                186 -> 199
                187 -> 169
                188 -> 211
                189 -> 5
                190 -> 175
                191 -> 170
                192 -> 220
                193 -> 101
                194 -> 93
                195 -> 31
                196 -> 240
                197 -> 78
                198 -> 60
                199 -> 194
                200 -> 27
                201 -> 98
                202 -> 116
                203 -> 205
                204 -> 243
                205 -> 245
                206 -> 94
                207 -> 213
                208 -> 99
                209 -> 196
                210 -> 140
                211 -> 65
                212 -> 40
                213 -> 21
                214 -> 132
                215 -> 54
                216 -> 62
                217 -> 244
                218 -> 159
                219 -> 154
                220 -> 157
                221 -> 152
                222 -> 28
                223 -> 17
                224 -> 30
                225 -> 249
                226 -> 219
                227 -> 37
                228 -> 141
                229 -> 144
                230 -> 108
                231 -> 39
                232 -> 86
                233 -> 122
                234 -> 198
                235 -> 67
                236 -> 217
                237 -> 45
                238 -> 124
                239 -> 190
                240 -> 53
                241 -> 68
                242 -> 206
                243 -> 70
                244 -> 80
                245 -> 225
                246 -> 184
                247 -> 43
                248 -> 153
                249 -> 185
                250 -> 201
                251 -> 8
                252 -> 128
                253 -> 49
                254 -> 165
                else -> 143
            }
            // i2 and i3 are mixed once. Their low byte and their second byte each give one
            // starting seed after fixedSeed is subtracted.
            val mixedKey = i2 xor i3
            var lowSeed = (mixedKey and 255) - fixedSeed
            // Subtraction can go negative, so 256 is added back to keep the seed in 0..255. For
            // example, a low byte of 10 with fixedSeed 20 gives -10, which becomes 246.
            if (lowSeed < 0) {
                lowSeed += 256
            }
            var highSeed = ((mixedKey and 65535) ushr 8) - fixedSeed
            if (highSeed < 0) {
                highSeed += 256
            }
            // even positions use the low seed, odd ones the high seed; each seed rolls with the decoded char
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor lowSeed).toChar()
                    // The seed is rotated right by 3 within 8 bits and then XORed with the
                    // just-decoded char. For example, seed 1 rotates to 32 before the XOR, so each
                    // char depends on all earlier chars at the same parity.
                    lowSeed = (((lowSeed ushr 3) or (lowSeed shl 5)) xor chars[index].code) and 255
                } else {
                    chars[index] = (chars[index].code xor highSeed).toChar()
                    // This rolls the same way as the low seed, but only over odd positions, so the
                    // two seeds evolve independently.
                    highSeed = (((highSeed ushr 3) or (highSeed shl 5)) xor chars[index].code) and 255
                }
            }
            // The decoded text is interned and cached in the slot, and the encoded copy is left
            // unchanged.
            decodedStrings[j] = String(chars).intern()
        }
        // The !! holds because the slot was either already filled or was set just above.
        return decodedStrings[j]!!
    }
}
