/*
 * Builds one merged view of a language plugin's modules, split between a backend and a frontend.
 * collectAllModulesInfo requests the backend's ModulesInfo for a plugin id through
 * RdLanguageSplitRpc, collects the frontend's from a plugin descriptor, and merges the two by
 * module name and by extension point name. Each module is typed COMMON, BE or FE by which side
 * reports it. The private decode helper supplies the text of an error message from constants
 * unpacked once in init and cached after first use.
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

object RdLanguageSplitFrontendHelper {

    // Per-character keys used to unpack the stored string constants
    private val charKeys = intArrayOf(19, 113, 93, 100, 83, 62, 51)

    // Substitution table used when decoding a string constant
    private val keyTable = intArrayOf(
        158, 45, 240, 102, 252, 51, 132, 217, 63, 136, 99, 50, 195, 190, 212, 206,
        254, 203, 129, 19, 28, 180, 56, 171, 47, 157, 172, 46, 141, 244, 84, 121,
        248, 55, 125, 183, 20, 98, 133, 200, 170, 33, 163, 24, 164, 189, 32, 177,
        138, 83, 247, 126, 54, 218, 100, 118, 81, 8, 238, 108, 30, 18, 228, 151,
        1, 160, 139, 213, 90, 209, 245, 234, 226, 78, 89, 75, 95, 149, 231, 239,
        72, 17, 166, 86, 246, 220, 91, 9, 5, 77, 7, 159, 156, 93, 204, 233,
        59, 36, 208, 143, 42, 210, 215, 3, 25, 43, 211, 142, 88, 73, 214, 229,
        97, 219, 198, 11, 117, 150, 120, 153, 116, 64, 197, 127, 221, 199, 135, 69,
        242, 168, 60, 194, 137, 23, 122, 241, 184, 2, 207, 182, 202, 188, 251, 82,
        147, 152, 79, 227, 130, 255, 253, 104, 31, 80, 12, 85, 174, 94, 185, 232,
        40, 216, 74, 96, 105, 154, 61, 67, 13, 34, 148, 181, 113, 57, 68, 205,
        66, 103, 26, 140, 230, 222, 48, 167, 145, 192, 128, 39, 165, 124, 41, 106,
        16, 112, 146, 37, 249, 179, 101, 115, 10, 196, 186, 6, 4, 225, 87, 176,
        62, 44, 178, 123, 49, 76, 15, 191, 193, 35, 52, 224, 119, 235, 29, 114,
        22, 0, 110, 70, 237, 92, 236, 27, 223, 144, 201, 134, 71, 169, 38, 175,
        53, 111, 155, 65, 173, 107, 187, 250, 21, 58, 109, 162, 243, 131, 161, 14
    )

    /**
     * Packed constants filled by init; decode reads them by slot index and never changes them.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded text with the same three slots; a slot stays null until decode first fills
     * it.
     */
    private val decodedStrings: Array<String?>

    init {
        val strings = arrayOfNulls<String>(3)
        var count = 0
        val data = ""
        val length = data.length
        // The first chunk is 8 chars long, and the char after each chunk gives the length of the
        // next one, so the increment at the top of the loop steps past that length char.
        var chunkLength = 8
        var offset = -1
        while (true) {
            offset++
            val chars = data.substring(offset, offset + chunkLength).toCharArray()
            var index = 0
            do {
                // Each char is XORed with 82 combined with a key picked by its position modulo 7,
                // so positions 0 and 7 share charKeys[0].
                chars[index] = (chars[index].code xor (82 xor charKeys[index % 7])).toChar()
                index++
            } while (index < chars.size)
            strings[count++] = String(chars).intern()
            offset += chunkLength
            if (offset < length) {
                chunkLength = data[offset].code
            } else {
                break
            }
        }
        encodedStrings = strings
        decodedStrings = arrayOfNulls(3)
    }

    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                      backendPluginId: String
    ): ModulesInfo {
        val stringKey = 110457499946790L

        // The backend answer is awaited first, which is why this function suspends; the frontend
        // side is collected locally with ModuleType.FE.
        val backendInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
        val frontendInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

        val modules = ArrayList<ModuleInfo>()
        // Indexing by name means a name repeated on one side keeps only its last module.
        val moduleInfoBackend = backendInfo.modules.associateBy { it.moduleName }
        val moduleInfoFrontend = frontendInfo.modules.associateBy { it.moduleName }

        // The set union lists backend names in their order, then frontend-only names, each once;
        // every name comes from one of the two maps, so the else branch below is never taken.
        for (moduleName in moduleInfoBackend.keys + moduleInfoFrontend.keys) {
            val moduleType = when {
                moduleInfoBackend.containsKey(moduleName) && moduleInfoFrontend.containsKey(moduleName) -> ModuleType.COMMON
                moduleInfoBackend.containsKey(moduleName) -> ModuleType.BE
                moduleInfoFrontend.containsKey(moduleName) -> ModuleType.FE
                else -> error(decode(-468968460 - -2919, -468968460 - -17846, stringKey.toInt()) + moduleName +
                              decode(-468968460 - -2918, 468968460 - 23108, stringKey.toInt()))
            }

            // When both sides report a module, the backend's copy supplies the name and
            // extensions.
            val moduleInfo = moduleInfoBackend[moduleName] ?: moduleInfoFrontend[moduleName]!!

            // The third argument is true only when the module's resolved type is among the types
            // its run location allows; if allowedTypes held only FE, an extension in a BE-only
            // module would get false.
            val extensions = moduleInfo.extensions.map { ext ->
                ExtensionInfo(ext.epName,
                              ext.whereItRuns,
                              moduleType in ext.whereItRuns.allowedTypes,
                              ext.severity,
                              ext.implementationList)
            }

            modules.add(ModuleInfo(moduleInfo.moduleName, moduleType, extensions))
        }

        val commonExtensions = ArrayList<ExtensionInfo>()
        val backendMissing = backendInfo.missingMandatoryExtensions.associateBy { ext -> ext.epName }
        val frontendMissing = frontendInfo.missingMandatoryExtensions.associateBy { ext -> ext.epName }

        for (epName in backendMissing.keys + frontendMissing.keys) {
            // The backend entry wins when both sides miss the same point, and a non-COMMON point
            // missed by either side is always kept.
            val res = backendMissing[epName] ?: frontendMissing[epName]!!
            // a common extension counts as missing only when both sides miss it
            if (res.whereItRuns != WhereItRuns.COMMON ||
                (backendMissing.containsKey(epName) && frontendMissing.containsKey(epName))) {
                commonExtensions.add(res)
            }
        }

        // Pairs the merged modules with the missing mandatory extensions that passed the filter
        // above.
        return ModulesInfo(modules, commonExtensions)
    }

    // Decodes one of the stored string constants
    private fun decode(id: Int, seed: Int, key: Int): String {
        // The slot comes from XORing id with key and a fixed mask, cut to 16 bits; it has to land
        // within the three slots of encodedStrings.
        val index = (id xor key xor 0x287d) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            // The first packed char, looked up in keyTable, gives a shift subtracted from both
            // keys.
            val shift = keyTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // Example: with mixed = 0x1234 and shift 0x50, evenKey is 0x34 - 0x50 = -28, wrapped
            // to 228, and oddKey is 0x12 - 0x50 = -62, wrapped to 194.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                val c = chars[position]
                if (position % 2 == 0) {
                    chars[position] = (c.code xor evenKey).toChar()
                    // Each key is rotated right by 3 within 8 bits and XORed with the char just
                    // decoded, so every output depends on all earlier chars of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (c.code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Caching the interned result lets later calls for the same slot return it without
            // repeating the work.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }

}
