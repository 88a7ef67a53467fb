/*
 * Builds one combined ModulesInfo from the backend's module data, fetched over RPC, and the
 * frontend's, collected from a plugin descriptor. Modules are joined by name and typed by the side
 * they occur on, and each extension's flag is recomputed against that type. Missing mandatory
 * extensions from both sides are joined by extension-point name. The text of the error raised for
 * an unmatched module name is decoded by decryptString, which reads encryptedStrings and caches
 * its output in decryptedStrings.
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
    // Encoded string table: the first entry is 8 chars long, every following entry is prefixed by its length
    private val encryptedStrings: Array<String?> = run {
        val packed = ""
        val result = arrayOfNulls<String>(3)
        var count = 0
        var segmentLength = 8
        var position = -1
        while (true) {
            position++
            val chars = packed.substring(position, position + segmentLength).toCharArray()
            for (index in chars.indices) {
                // The mask cycles with period 7 and is XORed with 13 before use, so index 9 takes
                // 41 xor 13 = 36.
                val mask = when (index % 7) {
                    0 -> 116
                    1 -> 97
                    2 -> 41
                    3 -> 106
                    4 -> 60
                    5 -> 83
                    else -> 80
                }
                chars[index] = (chars[index].code xor (13 xor mask)).toChar()
            }
            // result has three slots, so at most three segments can be stored.
            result[count++] = String(chars).intern()
            position += segmentLength
            if (position >= packed.length) {
                break
            }
            // The char right after a segment gives the next segment's length, and the increment at
            // the top of the loop steps over that char.
            segmentLength = packed[position].code
        }
        result
    }

    /**
     * Same indexing as encryptedStrings; each slot stays null until decryptString first fills it.
     */
    private val decryptedStrings = arrayOfNulls<String>(3)

    // Offset table indexed by the low byte of an encoded string's first char
    private val substitutionTable = intArrayOf(
        173, 228, 109, 204, 6, 110, 78, 219, 156, 197,
        21, 77, 188, 50, 39, 252, 199, 229, 18, 171,
        158, 101, 146, 213, 65, 66, 126, 166, 231, 45,
        178, 233, 97, 230, 244, 56, 32, 207, 84, 119,
        150, 108, 31, 41, 1, 224, 130, 215, 236, 98,
        139, 29, 60, 149, 79, 202, 140, 134, 163, 227,
        186, 245, 124, 72, 107, 88, 210, 177, 46, 131,
        151, 193, 127, 154, 25, 196, 96, 30, 226, 255,
        76, 54, 83, 28, 58, 23, 112, 93, 179, 136,
        57, 111, 238, 123, 198, 249, 116, 194, 20, 12,
        64, 200, 15, 35, 85, 184, 201, 125, 33, 100,
        176, 81, 168, 165, 67, 218, 141, 145, 175, 242,
        47, 99, 195, 222, 250, 38, 17, 169, 10, 16,
        95, 234, 142, 147, 180, 75, 80, 132, 157, 253,
        144, 185, 19, 155, 235, 143, 187, 129, 208, 247,
        183, 190, 8, 9, 5, 48, 239, 122, 52, 181,
        22, 161, 153, 61, 74, 26, 221, 203, 220, 3,
        117, 160, 86, 90, 243, 44, 135, 137, 105, 172,
        42, 53, 36, 248, 115, 246, 254, 34, 55, 2,
        241, 121, 71, 216, 118, 164, 103, 106, 237, 214,
        167, 225, 43, 232, 212, 209, 206, 0, 205, 59,
        92, 27, 63, 14, 49, 174, 223, 251, 191, 51,
        152, 162, 170, 4, 159, 62, 91, 217, 68, 192,
        113, 70, 138, 148, 11, 69, 114, 24, 182, 73,
        7, 128, 40, 94, 89, 13, 82, 133, 211, 102,
        87, 120, 37, 240, 104, 189,
    )

    suspend fun collectAllModulesInfo(
        frontendPluginDescriptor: IdeaPluginDescriptor,
        backendPluginId: String,
    ): ModulesInfo {
        val stringKey = 44174587256202L
        val rpc = RdLanguageSplitRpc.getInstance()
        // Suspends until the backend replies, so the frontend is read only after the backend data
        // arrives.
        val backendModulesInfo = rpc.getModulesInfo(backendPluginId)
        val frontendModulesInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

        val moduleList = mutableListOf<ModuleInfo>()
        // associateBy keeps the last entry when a name repeats on one side.
        val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
        val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }

        // A set, so a module present on both sides is handled once.
        val moduleNames = mutableSetOf<String>().apply {
            addAll(backendModules.keys)
            addAll(frontendModules.keys)
        }

        moduleNames.forEach { moduleName ->
            val fullModuleInfo = when {
                backendModules.containsKey(moduleName) && frontendModules.containsKey(moduleName) -> ModuleType.COMMON
                backendModules.containsKey(moduleName) -> ModuleType.BE
                frontendModules.containsKey(moduleName) -> ModuleType.FE
                else -> error(
                    decryptString(848611737, -848594733, stringKey.toInt()) + moduleName +
                        decryptString(848611736, 848602037, stringKey.toInt())
                )
            }
            // When both sides have the module, the backend entry and its extensions are used and
            // the frontend's are dropped.
            val mi = backendModules[moduleName] ?: frontendModules[moduleName]!!

            moduleList.add(ModuleInfo(
                mi.moduleName,
                fullModuleInfo,
                mi.extensions.map {
                    // The flag depends on the merged type: a module on both sides becomes COMMON,
                    // so an extension is flagged true only if COMMON is in its allowedTypes.
                    ExtensionInfo(it.epName, it.whereItRuns, fullModuleInfo in it.whereItRuns.allowedTypes, it.severity, it.implementationList)
                }
            ))
        }

        val notSatisfiedExtensions = mutableListOf<ExtensionInfo>()
        // Keyed by epName, so one extension-point name yields one candidate per side.
        val backendExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        val frontendExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

        val extensionNames = mutableSetOf<String>().apply {
            addAll(backendExtensions.keys)
            addAll(frontendExtensions.keys)
        }

        // Extensions that run on both sides are reported only when they are missing on both backend and frontend.
        extensionNames.forEach { extensionName ->
            val extensionInfo = backendExtensions[extensionName] ?: frontendExtensions[extensionName]!!
            // An extension not marked COMMON is reported if it is missing on either side, using
            // the backend entry when both have it.
            if (extensionInfo.whereItRuns != WhereItRuns.COMMON) {
                notSatisfiedExtensions.add(extensionInfo)
            } else {
                if (backendExtensions.containsKey(extensionName) && frontendExtensions.containsKey(extensionName)) {
                    notSatisfiedExtensions.add(extensionInfo)
                }
            }
        }

        return ModulesInfo(moduleList, notSatisfiedExtensions)
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Only the low 16 bits are kept, and the result must be 0, 1 or 2 to index the three-slot
        // arrays.
        val index = (id xor key xor 0x1413) and 0xffff
        // Later calls for the same index return the cached string without decoding again.
        decryptedStrings[index]?.let { return it }
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = substitutionTable[chars[0].code and 0xff]
        val mixedSeed = seed xor key
        // The even and odd masks come from the low and second bytes of seed xor key, minus the
        // table offset and wrapped into 0..255. For example, 10 minus 20 gives -10, which becomes
        // 246.
        var evenMask = (mixedSeed and 0xff) - offset
        if (evenMask < 0) {
            evenMask += 256
        }
        var oddMask = ((mixedSeed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
            oddMask += 256
        }
        for (i in chars.indices) {
            // After each char, its parity's mask is rotated right by 3 within 8 bits and XORed
            // with the decoded char. A mask of 1 becomes 32 before that XOR, so each char depends
            // on the earlier chars of the same parity.
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenMask).toChar()
                evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddMask).toChar()
                oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
            }
        }
        // Stored so the cache check above finds it next time.
        val decoded = String(chars).intern()
        decryptedStrings[index] = decoded
        return decoded
    }
}
