/*
 * Merges the module layout reported by the backend over RPC with the one collected locally on the
 * frontend into one ModulesInfo, marking each module as common, backend-only or frontend-only.
 * Each extension is re-checked against that merged type, and the missing mandatory extensions from
 * both sides are merged by extension point name. A small table of masked strings is unpacked when
 * the object initializes and unmasked lazily for the error message, so the string fields must be
 * set up before collectAllModulesInfo can fail.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

@Suppress("DEPRECATION")
object RdLanguageSplitFrontendHelper {
    /**
     * Repeating masks for readEncodedStrings: character j of every chunk is XORed with entry j % 7
     * combined with 4.
     */
    private val CHUNK_KEYS = intArrayOf(88, 88, 77, 11, 122, 39, 54)

    /**
     * A 256-entry table indexed by the low byte of a string's first character, so every index from
     * 0 to 255 is in range; the value found is subtracted from both key bytes in decodeString.
     */
    private val SEED_OFFSETS = intArrayOf(
        70, 209, 21, 67, 252, 220, 93, 106, 105, 170,
        162, 57, 9, 74, 66, 65, 73, 118, 193, 72,
        134, 37, 137, 192, 217, 250, 4, 3, 31, 181,
        107, 131, 28, 52, 230, 159, 197, 200, 27, 148,
        58, 196, 176, 183, 30, 108, 112, 225, 185, 84,
        44, 55, 126, 76, 179, 158, 143, 228, 161, 130,
        1, 23, 234, 43, 45, 25, 8, 222, 245, 215,
        92, 160, 115, 48, 141, 165, 34, 244, 0, 99,
        94, 50, 142, 186, 59, 116, 139, 216, 133, 41,
        204, 82, 69, 202, 103, 182, 227, 184, 12, 62,
        90, 17, 113, 154, 100, 109, 40, 85, 2, 232,
        210, 156, 78, 56, 101, 233, 254, 221, 213, 111,
        91, 237, 6, 164, 117, 188, 255, 238, 144, 153,
        80, 124, 135, 195, 198, 61, 125, 203, 7, 247,
        39, 127, 145, 140, 177, 38, 248, 150, 110, 175,
        226, 173, 168, 218, 169, 211, 68, 166, 212, 201,
        241, 97, 54, 64, 129, 167, 251, 214, 20, 75,
        180, 151, 49, 191, 231, 18, 229, 146, 71, 243,
        223, 147, 79, 102, 35, 155, 83, 11, 207, 121,
        104, 236, 29, 128, 42, 51, 206, 240, 224, 16,
        178, 98, 63, 249, 26, 13, 194, 36, 81, 5,
        60, 242, 132, 253, 19, 239, 171, 53, 205, 123,
        189, 190, 120, 136, 114, 32, 122, 163, 77, 208,
        149, 10, 89, 235, 199, 46, 157, 96, 87, 172,
        47, 24, 138, 246, 119, 33, 86, 219, 174, 88,
        152, 22, 95, 15, 187, 14
    )

    /**
     * Object properties initialize top to bottom, so this has to stay below CHUNK_KEYS, which
     * readEncodedStrings reads.
     */
    private val encodedStrings: Array<String?> = readEncodedStrings()
    /**
     * Lazily filled cache with one slot per entry of encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(3)

    /**
     * Suspends while the backend answers the RPC, then builds the merged result from both sides.
     */
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
        val rpc = RdLanguageSplitRpc.getInstance()
        val backendInfo = rpc.getModulesInfo(backendPluginId)
        val frontendInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

        // associateBy keeps the last entry for a repeated name, so duplicates within one side
        // collapse into one module.
        val backendModulesMap = backendInfo.modules.associateBy { it.moduleName }
        val frontendModulesMap = frontendInfo.modules.associateBy { it.moduleName }
        val resultModules = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()
        // Set plus set keeps insertion order, so backend names come first in their own order,
        // followed by frontend-only names, and each name is visited once.
        for (m in backendModulesMap.keys + frontendModulesMap.keys) {
            // Every m is a key of at least one map, so the else arm is not reached from this loop.
            val moduleType = when {
                backendModulesMap.containsKey(m) && frontendModulesMap.containsKey(m) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                backendModulesMap.containsKey(m) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                frontendModulesMap.containsKey(m) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error(decodeString(-376472990, 376502665, 376498027) + m + decodeString(-376472989, 376500672, 376498027))
            }
            // When both sides report the module, the backend entry supplies the name and
            // extensions.
            val moduleInfo = backendModulesMap[m] ?: frontendModulesMap[m]!!
            // The allowed flag is recomputed for the merged type: a module found on both sides
            // becomes COMMON, so an extension whose allowedTypes holds only BE gets false.
            val extensions = moduleInfo.extensions.map { extension ->
                RdLanguageSplitHelper.Companion.ExtensionInfo(extension.epName,
                                                              extension.whereItRuns,
                                                              extension.whereItRuns.allowedTypes.contains(moduleType),
                                                              extension.severity,
                                                              extension.implementationList)
            }

            resultModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, moduleType, extensions))
        }

        val resultMissingMandatoryExtensions = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()
        val backendMissingExtensionsMap = backendInfo.missingMandatoryExtensions.associateBy { it.epName }
        val frontendMissingExtensionsMap = frontendInfo.missingMandatoryExtensions.associateBy { it.epName }
        for (ext in backendMissingExtensionsMap.keys + frontendMissingExtensionsMap.keys) {
            val extensionInfo = backendMissingExtensionsMap[ext] ?: frontendMissingExtensionsMap[ext]!!
            // A non-COMMON extension is reported if either side misses it, while a COMMON one is
            // reported only when both sides miss it.
            if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
                resultMissingMandatoryExtensions.add(extensionInfo)
            }
            else if (backendMissingExtensionsMap.containsKey(ext) && frontendMissingExtensionsMap.containsKey(ext)) {
                resultMissingMandatoryExtensions.add(extensionInfo)
            }
        }
        return RdLanguageSplitHelper.Companion.ModulesInfo(resultModules, resultMissingMandatoryExtensions)
    }

    // Splits the packed source into length-prefixed chunks and unmasks each of them.
    private fun readEncodedStrings(): Array<String?> {
        val source = ""
        val strings = arrayOfNulls<String>(3)
        var count = 0
        // The first chunk has a fixed length of 8, and each later length is read from the
        // character just after the previous chunk.
        var chunkLength = 8
        // Starting at -1 makes the first increment land on 0; later increments step past the
        // length character.
        var offset = -1
        while (true) {
            offset++
            val chars = source.substring(offset, offset + chunkLength).toCharArray()
            for (j in chars.indices) {
                chars[j] = (chars[j].code xor (4 xor CHUNK_KEYS[j % 7])).toChar()
            }
            // Chunks fill the slots in order, and their number must not exceed the three slots.
            strings[count++] = String(chars).intern()
            offset += chunkLength
            if (offset >= source.length) {
                return strings
            }
            chunkLength = source[offset].code
        }
    }

    // Decodes the selected string on first use and caches the result.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
        // The selector and key arguments together choose the slot, and only the low 16 bits of the
        // combination are kept.
        val slot = (selector xor key xor 0xffff9d09.toInt()) and 0xffff
        decodedStrings[slot]?.let { return it }
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte chooses the offset that shifts both key bytes.
        val offset = SEED_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The byte is wrapped into 0..255: a low byte of 10 with an offset of 20 gives -10, which
        // becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (j in chars.indices) {
            // Even and odd positions keep separate keys, and each key is rotated right by 3 within
            // a byte and mixed with the character just unmasked, so every character affects the
            // next one of the same parity.
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            }
            else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
        }
        // The interned result is cached so that later calls with the same slot skip the unmasking.
        val decoded = String(chars).intern()
        decodedStrings[slot] = decoded
        return decoded
    }
}
