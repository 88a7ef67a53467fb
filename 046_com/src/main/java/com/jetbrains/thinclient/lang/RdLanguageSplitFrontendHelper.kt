/*
 * Merges the module lists reported by the backend over RPC with those collected locally on the
 * frontend into one ModulesInfo. Each module is tagged by which side reports it, and each
 * extension is flagged by whether its allowed run types include that tag. Missing mandatory
 * extensions from both sides are combined into one list. The text of the error raised for an
 * unclassifiable module comes from a string table that the object's init block fills and
 * decryptString decodes on demand, so init must run before any decoding.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * As a Kotlin object, the init block runs once, on first access to the object, before
 * collectAllModulesInfo or decryptString can read the tables.
 */
internal object RdLanguageSplitFrontendHelper {
    /**
     * Slot i here and slot i in decryptedStrings refer to the same entry; init writes this array
     * and decryptString only reads it.
     */
    private val encryptedStrings = arrayOfNulls<String>(3)
    /**
     * Starts as all nulls and is filled one slot at a time, the first time decryptString asks for
     * that slot.
     */
    private val decryptedStrings = arrayOfNulls<String>(3)

    init {
        // Unpacks length-prefixed, XOR-masked segments into encryptedStrings
        val data = ""
        // Index of the next slot in encryptedStrings to fill; each segment read fills one slot.
        var count = 0
        // Only the first segment has a fixed length; every later length is read from the character
        // just before that segment.
        var segmentLength = 8
        // Starts at -1 so the first offset++ lands on 0. After a segment, offset points at its
        // length character, and the next offset++ steps past it: the first segment covers 0..7,
        // index 8 holds the next length, and the next segment starts at 9.
        var offset = -1
        while (true) {
            offset++
            val chars = data.substring(offset, offset + segmentLength).toCharArray()
            for (j in chars.indices) {
                // The mask depends only on position within the segment, modulo 7, so it restarts
                // at the beginning of every segment.
                val mask = when (j % 7) {
                    0 -> 65
                    1 -> 34
                    2 -> 61
                    3 -> 99
                    4 -> 72
                    5 -> 18
                    else -> 17
                }
                chars[j] = (chars[j].code xor (19 xor mask)).toChar()
            }
            // Interning makes equal decoded segments share one String instance.
            encryptedStrings[count++] = String(chars).intern()
            offset += segmentLength
            // The loop ends once the offset reaches or passes the end of data; otherwise the
            // character at offset gives the next segment's length.
            if (offset >= data.length) break
            segmentLength = data[offset].code
        }
    }

    /**
     * Suspends while the backend is queried over RPC, then classifies every module name seen on
     * either side. The returned ModulesInfo holds one ModuleInfo per distinct name and the merged
     * missing-extension list.
     */
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
        val rpc = RdLanguageSplitRpc.getInstance()
        val modulesInfoFromBackend = rpc.getModulesInfo(backendPluginId)
        // The local scan is tagged FE, so its modules and missing extensions describe the frontend
        // side.
        val modulesInfoFromFinder = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

        val modules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

        // associateBy keeps the last entry when two modules share a name, so duplicates collapse
        // to one module per side.
        val backendModules = modulesInfoFromBackend.modules.associateBy { it.moduleName }
        val finderModules = modulesInfoFromFinder.modules.associateBy { it.moduleName }

        // Iterates the union of names, with backend names first in their own order, then
        // frontend-only names; a name on both sides appears once.
        for (name in (backendModules.keys + finderModules.keys)) {
            // Example: a name present in both maps becomes COMMON, one only in backendModules
            // becomes BE, and one only in finderModules becomes FE.
            val groupedBySide: RdLanguageSplitHelper.Companion.ModuleType = when {
                backendModules.containsKey(name) && finderModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                backendModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                finderModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> {
                    // toInt keeps only the low 32 bits of the Long; both decryptString calls use
                    // this same key.
                    val stringKey = 97950912664115L.toInt()
                    error(decryptString(111490576, -111505028, stringKey) + name + decryptString(111490577, -111497611, stringKey))
                }
            }
            // The backend's entry wins when both sides report the module; the !! holds because the
            // name came from one of the two maps.
            val module = backendModules[name] ?: finderModules[name]!!

            // Each extension is copied, and the third argument records whether its whereItRuns
            // allows the module's side. For example, an extension on a BE-only module is false
            // unless allowedTypes contains BE.
            val extensions = module.extensions.map {
                RdLanguageSplitHelper.Companion.ExtensionInfo(
                    it.epName,
                    it.whereItRuns,
                    it.whereItRuns.allowedTypes.contains(groupedBySide),
                    it.severity,
                    it.implementationList
                )
            }
            modules.add(
                RdLanguageSplitHelper.Companion.ModuleInfo(
                    module.moduleName,
                    groupedBySide,
                    extensions
                )
            )
        }

        val missing = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
        // Keyed by extension point name, so duplicate reports on one side collapse to one.
        val backendMissing = modulesInfoFromBackend.missingMandatoryExtensions.associateBy { it.epName }
        val frontendMissing = modulesInfoFromFinder.missingMandatoryExtensions.associateBy { it.epName }
        for (name in (backendMissing.keys + frontendMissing.keys)) {
            // The backend's entry is used when both sides report the same extension point; the !!
            // holds for the same reason as for modules.
            val extensionInfo = backendMissing[name] ?: frontendMissing[name]!!
            // A COMMON extension counts as missing only if both sides lack it, since one side
            // providing it is enough. Any other extension is kept if either side reports it
            // missing. Example: a COMMON extension missing only on the frontend is dropped.
            if (extensionInfo.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
                if (backendMissing.containsKey(name) && frontendMissing.containsKey(name)) {
                    missing.add(extensionInfo)
                }
            }
            else {
                missing.add(extensionInfo)
            }
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(modules, missing)
    }

    // Decodes an entry of encryptedStrings once and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Keeps the low 16 bits of the combined value as the index; it must fall within the table
        // size or the array access throws.
        val slot = (id xor key xor 0xffffe423.toInt()) and 0xffff
        if (decryptedStrings[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first character's low byte selects the shift from a fixed 256-entry table, so
            // the shift depends on the stored data as well as on the call's arguments.
            val shift = when (chars[0].code and 0xff) {
                0 -> 231
                1 -> 176
                2 -> 16
                3 -> 98
                4 -> 121
                5 -> 138
                6 -> 153
                7 -> 235
                8 -> 86
                9 -> 82
                10 -> 131
                11 -> 192
                12 -> 144
                13 -> 13
                14 -> 184
                15 -> 174
                16 -> 182
                17 -> 9
                18 -> 224
                19 -> 1
                20 -> 233
                21 -> 185
                22 -> 6
                23 -> 243
                24 -> 234
                25 -> 2
                26 -> 48
                27 -> 84
                28 -> 122
                29 -> 51
                30 -> 110
                31 -> 227
                32 -> 218
                33 -> 44
                34 -> 26
                35 -> 229
                36 -> 102
                37 -> 195
                38 -> 69
                39 -> 160
                40 -> 5
                41 -> 205
                42 -> 162
                43 -> 154
                44 -> 175
                45 -> 244
                46 -> 23
                47 -> 180
                48 -> 213
                49 -> 158
                50 -> 83
                51 -> 117
                52 -> 77
                53 -> 232
                54 -> 0
                55 -> 126
                56 -> 27
                57 -> 220
                58 -> 208
                59 -> 90
                60 -> 168
                61 -> 105
                62 -> 225
                63 -> 18
                64 -> 34
                65 -> 133
                66 -> 24
                67 -> 211
                68 -> 76
                69 -> 199
                70 -> 61
                71 -> 112
                72 -> 14
                73 -> 223
                74 -> 42
                75 -> 173
                76 -> 200
                77 -> 228
                78 -> 49
                79 -> 150
                80 -> 222
                81 -> 93
                82 -> 73
                83 -> 215
                84 -> 165
                85 -> 37
                86 -> 81
                87 -> 124
                88 -> 21
                89 -> 38
                90 -> 59
                91 -> 40
                92 -> 8
                93 -> 253
                94 -> 255
                95 -> 111
                96 -> 46
                97 -> 198
                98 -> 216
                99 -> 31
                100 -> 109
                101 -> 237
                102 -> 118
                103 -> 120
                104 -> 242
                105 -> 101
                106 -> 95
                107 -> 250
                108 -> 202
                109 -> 142
                110 -> 186
                111 -> 163
                112 -> 71
                113 -> 54
                114 -> 15
                115 -> 167
                116 -> 170
                117 -> 114
                118 -> 137
                119 -> 209
                120 -> 210
                121 -> 191
                122 -> 134
                123 -> 94
                124 -> 164
                125 -> 212
                126 -> 127
                127 -> 35
                128 -> 181
                129 -> 12
                130 -> 246
                131 -> 75
                132 -> 206
                133 -> 116
                134 -> 172
                135 -> 149
                136 -> 113
                137 -> 252
                138 -> 78
                139 -> 214
                140 -> 56
                141 -> 156
                142 -> 119
                143 -> 50
                144 -> 141
                145 -> 80
                146 -> 70
                147 -> 128
                148 -> 66
                149 -> 29
                150 -> 135
                151 -> 217
                152 -> 145
                153 -> 196
                154 -> 36
                155 -> 171
                156 -> 146
                157 -> 92
                158 -> 85
                159 -> 193
                160 -> 74
                161 -> 204
                162 -> 32
                163 -> 152
                164 -> 251
                165 -> 148
                166 -> 123
                167 -> 67
                168 -> 125
                169 -> 99
                170 -> 87
                171 -> 25
                172 -> 240
                173 -> 245
                174 -> 30
                175 -> 47
                176 -> 130
                177 -> 183
                178 -> 249
                179 -> 91
                180 -> 108
                181 -> 239
                182 -> 177
                183 -> 189
                184 -> 7
                185 -> 115
                186 -> 88
                187 -> 41
                188 -> 147
                189 -> 60
                190 -> 226
                191 -> 68
                192 -> 166
                193 -> 188
                194 -> 43
                195 -> 17
                196 -> 136
                197 -> 219
                198 -> 203
                199 -> 10
                200 -> 22
                201 -> 39
                202 -> 65
                203 -> 3
                204 -> 58
                205 -> 207
                206 -> 221
                207 -> 194
                208 -> 140
                209 -> 159
                210 -> 230
                211 -> 197
                212 -> 190
                213 -> 157
                214 -> 55
                215 -> 4
                216 -> 20
                217 -> 187
                218 -> 96
                219 -> 178
                220 -> 155
                221 -> 79
                222 -> 53
                223 -> 89
                224 -> 169
                225 -> 247
                226 -> 63
                227 -> 236
                228 -> 45
                229 -> 19
                230 -> 143
                231 -> 248
                232 -> 103
                233 -> 179
                234 -> 33
                235 -> 139
                236 -> 254
                237 -> 64
                238 -> 201
                239 -> 72
                240 -> 57
                241 -> 62
                242 -> 161
                243 -> 132
                244 -> 238
                245 -> 106
                246 -> 28
                247 -> 151
                248 -> 52
                249 -> 11
                250 -> 100
                251 -> 129
                252 -> 107
                253 -> 104
                254 -> 241
                else -> 97
            }
            // Seed and key together give two starting bytes, one for even positions and one for
            // odd positions.
            val mixed = seed xor key
            // Subtracting the shift and adding 256 when negative keeps the byte in 0..255; for
            // example, a low byte of 10 with a shift of 20 gives -10, then 246.
            var low = (mixed and 0xff) - shift
            if (low < 0) {
                low += 256
            }
            // The second byte of mixed gets the same shift and the same wrap into 0..255.
            var high = ((mixed and 0xffff) ushr 8) - shift
            if (high < 0) {
                high += 256
            }
            // Even indices are decoded with low and odd indices with high, so the two interleaved
            // streams each keep their own running key.
            for (j in chars.indices) {
                val c = chars[j]
                if (j % 2 == 0) {
                    chars[j] = (c.code xor low).toChar()
                    // After each character the key is rotated right by 3 within 8 bits and xored
                    // with the decoded character, so every decoded character changes the key for
                    // the next one of the same parity. For example, a key of 1 rotates to 32
                    // before the xor.
                    low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (c.code xor high).toChar()
                    high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The cache is written only after the whole string is decoded, so a failure part-way
            // leaves the slot null.
            decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
    }
}
