/*
 * Merges the backend's and the frontend's module reports for a language plugin into one
 * ModulesInfo. collectAllModulesInfo asks the backend over RPC and collects the frontend side
 * locally. It then tags each module name as COMMON, BE or FE, depending on which side reports it,
 * and rebuilds its extensions with a flag for whether that type may host them. Missing mandatory
 * extensions from both sides are merged by extension point name. Exception texts come from stored
 * strings that unpackStrings splits once at object creation and decodeString turns into text on
 * first use, caching each result.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal object RdLanguageSplitFrontendHelper {
    // Substitution table that picks the starting key for each encoded string
    private val seedTable = intArrayOf(
        237, 238, 109, 223, 94, 14, 89, 85, 174, 218,
        170, 23, 149, 15, 165, 77, 207, 3, 215, 18,
        41, 248, 65, 216, 51, 197, 57, 113, 209, 72,
        76, 66, 33, 194, 220, 32, 191, 87, 75, 70,
        225, 211, 154, 4, 246, 233, 200, 206, 62, 160,
        125, 122, 31, 168, 198, 202, 121, 205, 247, 0,
        241, 71, 186, 56, 141, 164, 115, 182, 119, 34,
        64, 244, 229, 196, 40, 93, 120, 204, 152, 138,
        58, 222, 213, 212, 221, 162, 22, 180, 110, 112,
        25, 43, 114, 19, 192, 20, 16, 127, 101, 147,
        230, 245, 118, 53, 83, 86, 255, 146, 158, 42,
        132, 190, 217, 123, 100, 181, 108, 106, 242, 187,
        99, 116, 117, 169, 131, 28, 250, 203, 69, 157,
        199, 144, 96, 251, 252, 136, 68, 79, 166, 210,
        167, 81, 143, 172, 239, 12, 8, 184, 124, 193,
        44, 90, 84, 45, 148, 145, 126, 60, 137, 38,
        178, 227, 214, 175, 179, 195, 224, 228, 139, 54,
        173, 189, 150, 201, 177, 63, 183, 55, 253, 153,
        6, 107, 208, 29, 156, 185, 88, 92, 82, 61,
        102, 27, 171, 128, 80, 159, 163, 46, 232, 1,
        235, 104, 234, 13, 11, 219, 103, 226, 95, 48,
        36, 73, 74, 105, 9, 161, 240, 130, 35, 111,
        37, 10, 129, 39, 50, 78, 188, 243, 97, 140,
        151, 231, 135, 98, 52, 91, 134, 26, 236, 30,
        254, 47, 176, 67, 49, 59, 133, 17, 249, 21,
        7, 142, 5, 24, 155, 2
    )

    /**
     * Built once when the object is first used; decodeString reads from it by slot, so it must be
     * filled before any decode.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encodedStrings; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(3)

    // Splits the packed literal into length-prefixed chunks and applies the first XOR layer
    private fun unpackStrings(): Array<String?> {
        val chunkKeys = intArrayOf(3, 34, 114, 1, 54, 107, 29)
        val result = arrayOfNulls<String>(3)
        var count = 0
        val packed = ""
        // The first chunk has a fixed length of 8; each later chunk's length is read from the
        // single char just before it, which the offset++ at the loop head then skips.
        var chunkLength = 8
        var offset = -1
        while (true) {
            offset++
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            for (index in chars.indices) {
                // Each char is XORed with 85 combined with a key that cycles through the seven
                // chunkKeys by position, restarting at every chunk.
                chars[index] = (chars[index].code xor (85 xor chunkKeys[index % 7])).toChar()
            }
            result[count++] = String(chars).intern()
            offset += chunkLength
            if (offset >= packed.length) {
                break
            }
            chunkLength = packed[offset].code
        }
        return result
    }

    // Decodes one stored string on first use and caches it
    private fun decodeString(slot: Int, key: Int, salt: Int): String {
        // Slot and salt are mixed to find the table index, masked to 16 bits.
        val index = (slot xor salt xor 0x3981) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            // The first stored char is masked to a byte, so the lookup stays within the 256 table
            // entries.
            val seed = seedTable[chars[0].code and 0xff]
            val mixed = key xor salt
            // The low byte of key xor salt drives even positions and the next byte drives odd
            // ones. Subtracting the seed and adding 256 when the result is negative keeps each key
            // in 0..255; for example, a low byte of 10 and a seed of 200 give 10-200+256 = 66.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within a byte and XORed with the char just
                    // decoded, so each key depends on all earlier decoded chars of the same
                    // parity; for example, key 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }

    /**
     * Suspends while the backend answers; an exception from the RPC ends the call before any
     * merging happens.
     */
    suspend fun collectAllModulesInfo(
        frontendPluginDescriptor: IdeaPluginDescriptor,
        backendPluginId: String
    ): RdLanguageSplitHelper.Companion.ModulesInfo {
        val beInfo =
            RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
        val feInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
            .collectModulesInfo(frontendPluginDescriptor)

        // associateBy keeps the last module for a repeated name on the same side.
        val beModuleNamesToModules = beInfo.modules.associateBy { it.moduleName }
        val feModuleNamesToModules = feInfo.modules.associateBy { it.moduleName }

        // The set union lists backend names first, then frontend-only names, with a shared name
        // appearing once.
        val allModulesInfo = (beModuleNamesToModules.keys + feModuleNamesToModules.keys)
            .map { moduleName ->
                val moduleType = when {
                    // A name found on both sides is COMMON. The else branch cannot be reached,
                    // because every name comes from one of the two maps.
                    moduleName in beModuleNamesToModules && moduleName in feModuleNamesToModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                    moduleName in beModuleNamesToModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
                    moduleName in feModuleNamesToModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
                    else -> throw IllegalStateException(
                        decodeString(492036780 - 8289, 492036780 - 18314, 38633722870730L.toInt()) + moduleName +
                            decodeString(492036780 - 8290, -492036780 - -4371, 38633722870730L.toInt())
                    )
                }
                // For a COMMON module, the backend's entry and its extensions are used and the
                // frontend's are ignored.
                val moduleInfo = (beModuleNamesToModules[moduleName] ?: feModuleNamesToModules[moduleName])!!
                // Each extension is copied with a third field telling whether its whereItRuns
                // allows the module type just chosen.
                val extensions = moduleInfo.extensions.map { extension ->
                    RdLanguageSplitHelper.Companion.ExtensionInfo(
                        extension.epName,
                        extension.whereItRuns,
                        extension.whereItRuns.allowedTypes.contains(moduleType),
                        extension.severity,
                        extension.implementationList
                    )
                }
                RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, moduleType, extensions)
            }

        val allMissingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

        // As with modules, a repeated extension point name on one side keeps its last entry.
        val beMissingMandatoryExtensionsEpMap = beInfo.missingMandatoryExtensions.associateBy { it.epName }
        val feMissingMandatoryExtensionsEpMap = feInfo.missingMandatoryExtensions.associateBy { it.epName }

        val allMissingMandatoryExtensionsEpNames = beMissingMandatoryExtensionsEpMap.keys + feMissingMandatoryExtensionsEpMap.keys
        for (epName in allMissingMandatoryExtensionsEpNames) {
            // The backend entry wins when both sides report the same point.
            val missingMandatoryExtension = beMissingMandatoryExtensionsEpMap[epName] ?: feMissingMandatoryExtensionsEpMap[epName]!!

            // A COMMON point counts as missing only when both sides lack it. For example, a COMMON
            // point missing only on the frontend is dropped, while a BE or FE point missing on
            // either side is kept.
            if (missingMandatoryExtension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || (epName in beMissingMandatoryExtensionsEpMap && epName in feMissingMandatoryExtensionsEpMap)) {
                allMissingMandatoryExtensions.add(missingMandatoryExtension)
            }
        }

        // Modules keep the union order; missing extensions keep the order of the combined
        // extension point names.
        return RdLanguageSplitHelper.Companion.ModulesInfo(allModulesInfo, allMissingMandatoryExtensions)
    }
}
