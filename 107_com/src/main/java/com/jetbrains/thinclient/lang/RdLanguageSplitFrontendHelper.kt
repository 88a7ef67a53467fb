/*
 * Merges two views of a plugin's modules into one ModulesInfo: one obtained from the
 * RdLanguageSplitRpc service for a backend plugin id, the other collected locally from a frontend
 * plugin descriptor by an FE-typed RdLanguageSplitHelper. Each module name found on either side
 * gets a single placement, and its extensions are rebuilt with a flag telling whether that
 * placement is among the types the extension allows. Missing mandatory extensions from both sides
 * are merged under a rule for COMMON ones. The private members below fill a small string table in
 * the object's init block and decode entries on demand with a cache, for use in the error message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

@Suppress("UnstableApiUsage", "ConstPropertyName", "DuplicatedCode")
object RdLanguageSplitFrontendHelper {
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
        val service = RdLanguageSplitRpc.getInstance()
        // The backend view is fetched first; the frontend view is then built from the descriptor,
        // and all later steps read only these two values.
        val beModulesInfo = service.getModulesInfo(backendPluginId)
        val feHelper = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        val feModulesInfo = feHelper.collectModulesInfo(frontendPluginDescriptor)

        val allModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
        // Set union removes duplicates, so a module on both sides is visited once; backend names
        // come first, then frontend-only names. associateBy keeps the last entry when one side
        // lists a name twice.
        val allModuleNames = (beModulesInfo.modules.associateBy { it.moduleName }.keys +
                feModulesInfo.modules.associateBy { it.moduleName }.keys)

        for (name in allModuleNames) {
            // Example: a name listed by both sides becomes COMMON, one listed only by the backend
            // becomes BE, one listed only by the frontend becomes FE.
            val placement: RdLanguageSplitHelper.Companion.ModuleType = when {
                beModulesInfo.modules.associateBy { it.moduleName }.containsKey(name) && feModulesInfo.modules.associateBy { it.moduleName }
                    .containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                beModulesInfo.modules.associateBy { it.moduleName }.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                feModulesInfo.modules.associateBy { it.moduleName }.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error(decryptString(994667214, 994656119, 994664730) + name + decryptString(994667215, -994669864, 994664730))
            }

            // When the module exists on both sides, the backend entry supplies the extension list;
            // the frontend lookup runs only as a fallback.
            val moduleInfo = beModulesInfo.modules.associateBy { it.moduleName }[name]
                ?: feModulesInfo.modules.associateBy { it.moduleName }[name]!!

            // Each extension is copied with a computed third field: true only if its whereItRuns
            // allows the placement chosen above, so the same extension can be valid as FE and
            // invalid as BE.
            val allExtensions = moduleInfo.extensions.map { extension ->
                RdLanguageSplitHelper.Companion.ExtensionInfo(
                    extension.epName,
                    extension.whereItRuns,
                    extension.whereItRuns.allowedTypes.contains(placement),
                    extension.severity,
                    extension.implementationList
                )
            }

            allModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, placement, allExtensions))
        }

        val allMissingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
        // Missing extensions are matched by epName, with the same backend-first order and
        // de-duplication as module names.
        val allMissingExnames = (beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }.keys +
                feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }.keys)

        for (name in allMissingExnames) {
            // As with modules, the backend record wins when both sides report the same epName.
            val missingExtension = beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }[name] ?:
                feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }[name]!!

            // edge case: extension can belong to both BE and FE, but only one of them missing
            val bothBeAndFeMissing = beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }.containsKey(name) &&
                    feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }.containsKey(name)
            // A COMMON extension reported missing by only one side is dropped; a non-COMMON one is
            // kept even if only one side reports it.
            if (missingExtension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || bothBeAndFeMissing)
                allMissingExtensions.add(missingExtension)
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allMissingExtensions)
    }

    /**
     * Filled once by the init block, in chunk order.
     */
    private val encryptedStrings = arrayOfNulls<String>(3)

    /**
     * Same size as encryptedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(encryptedStrings.size)

    // Offset table indexed by the low byte of an encrypted string's first character
    private val firstCharKeys = intArrayOf(
        112, 44, 34, 117, 167, 58, 199, 161, 149, 229, 255, 99, 103, 47, 128, 234,
        66, 94, 164, 183, 152, 27, 143, 208, 72, 222, 123, 2, 113, 21, 231, 172,
        11, 5, 189, 218, 84, 243, 206, 214, 107, 104, 139, 194, 213, 125, 254, 80,
        211, 186, 79, 15, 25, 217, 144, 215, 91, 170, 248, 29, 39, 3, 181, 221,
        252, 45, 174, 151, 220, 147, 163, 18, 41, 216, 32, 198, 62, 33, 130, 35,
        43, 30, 204, 78, 179, 114, 64, 188, 184, 37, 70, 244, 24, 108, 226, 22,
        142, 129, 191, 92, 154, 36, 240, 90, 38, 122, 180, 135, 83, 51, 178, 0,
        195, 59, 236, 251, 182, 89, 57, 176, 210, 105, 150, 55, 201, 196, 119, 40,
        138, 101, 223, 28, 237, 224, 106, 238, 158, 175, 87, 19, 136, 42, 13, 77,
        185, 121, 165, 46, 110, 69, 73, 127, 225, 53, 246, 169, 88, 171, 193, 60,
        74, 140, 146, 141, 68, 160, 132, 133, 82, 173, 76, 228, 10, 190, 16, 71,
        23, 54, 49, 200, 205, 197, 63, 233, 50, 20, 102, 48, 26, 134, 61, 100,
        120, 75, 242, 212, 118, 65, 17, 97, 209, 239, 148, 250, 86, 124, 202, 253,
        156, 115, 249, 85, 157, 7, 187, 98, 227, 1, 155, 116, 93, 131, 4, 245,
        96, 232, 235, 145, 56, 192, 203, 14, 95, 31, 67, 219, 177, 126, 111, 159,
        162, 81, 207, 166, 168, 230, 153, 52, 247, 109, 12, 137, 241, 9, 8, 6
    )

    // Decodes the string at slot (len xor shift xor 0xbd4) once and caches it
    @Suppress("SameParameterValue")
    private fun decryptString(len: Int, key: Int, shift: Int): String {
        // The low 16 bits of len xor shift xor 0xbd4 select the slot, so callers must pass a
        // triple that lands inside the three-slot table.
        val keyMix = len xor shift xor 0xbd4 and 0xffff
        if (decryptedStrings[keyMix] == null) {
            val str = encryptedStrings[keyMix]!!.toCharArray()
            // The first character's low byte picks an offset from firstCharKeys, which is
            // subtracted from both starting states.
            val sum = firstCharKeys[str[0].code and 0xff]
            val mixed = key xor shift
            // The low byte of key xor shift seeds the state for even positions; a negative result
            // wraps into 0..255, e.g. 10 minus 30 gives 236.
            var v0 = (mixed and 0xff) - sum
            if (v0 < 0) {
                v0 += 256
            }
            // Bits 8 to 15 seed the state for odd positions, wrapped the same way.
            var v1 = ((mixed and 0xffff) ushr 8) - sum
            if (v1 < 0) {
                v1 += 256
            }
            for (i in str.indices) {
                val v2 = str[i].code
                if (i % 2 == 0) {
                    str[i] = (v2 xor v0).toChar()
                    // Rotates the 8-bit state right by three and mixes in the character just
                    // decoded, so each output depends on earlier ones; for example, a state of 1
                    // rotates to 32.
                    v0 = ((v0 ushr 3) or (v0 shl 5)) xor str[i].code
                    v0 = v0 and 0xff
                } else {
                    str[i] = (v2 xor v1).toChar()
                    v1 = ((v1 ushr 3) or (v1 shl 5)) xor str[i].code
                    v1 = v1 and 0xff
                }
            }
            // Decoding runs at most once per slot; later calls return the cached, interned result.
            decryptedStrings[keyMix] = String(str).intern()
        }
        return decryptedStrings[keyMix]!!
    }

    // The first chunk is 8 characters long; every later chunk is preceded by a character holding its length
    init {
        // Chunks are written to consecutive slots, so the source string must contain exactly as
        // many chunks as the table has slots.
        var index = 0
        val encString = ""
        val len = encString.length
        var pos = -1
        var dif = '\b'.code
        while (true) {
            pos++
            val chunk = encString.substring(pos, pos + dif).toCharArray()
            var i = 0
            do {
                val pi = i % 7
                // A seven-step cycle of constants, each combined with 0x5f, is XORed into the
                // characters by their position within the chunk.
                val v2 = when (pi) {
                    0 -> 0x64
                    1 -> 0x4f
                    2 -> 0x74
                    3 -> 0x02
                    4 -> 0x52
                    5 -> 0x06
                    else -> 0x36
                }
                chunk[i] = (chunk[i].code xor (0x5f xor v2)).toChar()
                ++i
            } while (i < chunk.size)
            encryptedStrings[index++] = String(chunk).intern()
            pos += dif
            if (pos >= len) {
                break
            }
            // The character just after a chunk sets the next chunk's length, and pos++ at the top
            // of the loop skips past it.
            dif = encString[pos].code
        }
    }
}
