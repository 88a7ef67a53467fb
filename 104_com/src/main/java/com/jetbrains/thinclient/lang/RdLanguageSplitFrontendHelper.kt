/*
 * Builds one merged view of a language plugin's modules by fetching the backend plugin's module
 * info over RPC and collecting the frontend descriptor's modules locally. Modules are matched by
 * name, tagged COMMON, BE or FE by which side reported them, and each extension's allowed flag is
 * recomputed for that merged tag. Missing mandatory extensions from both sides are merged by
 * extension-point name. The error text for an unclassifiable module is produced by decryptString,
 * which decodes entries of encryptedStrings on first use and caches them in decryptedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    /**
     * Encoded text entries; decryptString selects one by slot and decodes it on first request.
     */
    private val encryptedStrings = arrayOf(
        "S5ĶҽĢ锻ά",
        "\u018Aƀȅʆ̇҈..ȱš",
        "dž\u0482\u0485\u0486·",
    )
    /**
     * Decode cache with one slot per encoded entry; a slot stays null until decryptString first
     * fills it.
     */
    private var decryptedStrings: Array<String?> = arrayOfNulls(3)

    /**
     * Collects the modules of [frontendPluginDescriptor] on the frontend and the modules of the
     * backend plugin having [backendPluginId] id, and merges both into a single [RdLanguageSplitHelper.Companion.ModulesInfo].
     */
    suspend fun collectAllModulesInfo(
        frontendPluginDescriptor: IdeaPluginDescriptor,
        backendPluginId: String,
    ): RdLanguageSplitHelper.Companion.ModulesInfo {
        // Narrowed to Int and passed as the seed to decryptString when building the error message.
        val stringKey = 117600841706350L
        val rpc = RdLanguageSplitRpc.getInstance()
        // Suspends while the backend answers; the backend side is queried by plugin id, not by
        // descriptor.
        val backendInfo = rpc.getModulesInfo(backendPluginId)
        val frontendInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(
            frontendPluginDescriptor
        )

        // associateBy keeps the last entry when two modules share a name, so duplicates collapse
        // to one.
        val backendModules =
            backendInfo.modules.associateBy { it.moduleName }
        val frontendModules =
            frontendInfo.modules.associateBy { it.moduleName }

        // Set union keeps backend names first, then frontend-only names, so output order follows
        // that; the error branch cannot fire because every name comes from one of the two maps.
        val resultModules = backendModules.keys.plus(frontendModules.keys).mapNotNull { module ->
            val type = when {
                // A module named on both sides becomes COMMON, e.g. reported by both the backend
                // and the frontend collection.
                module in backendModules && module in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                module in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
                module in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error(decryptString(342223770 - (-23227).toChar().code, -342223770 - -(-30959).toChar().code, stringKey.toInt()) + module + decryptString(342223770 - (-23226).toChar().code, 342223770 - (-28013).toChar().code, stringKey.toInt()))
            }

            // For a COMMON module the backend record wins, so its name and extensions come from
            // the backend.
            val moduleInfo = backendModules[module] ?: frontendModules[module]
            // The non-null assertion holds because the name was taken from one of the two maps'
            // keys.
            RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo!!.moduleName, type, moduleInfo.extensions.map {
                // The allowed flag is true only when the merged type is in the extension's
                // allowedTypes, e.g. false if a COMMON module's extension lists only BE.
                RdLanguageSplitHelper.Companion.ExtensionInfo(
                    it.epName,
                    it.whereItRuns,
                    it.whereItRuns.allowedTypes.contains(type),
                    it.severity,
                    it.implementationList,
                )
            })
        }

        // Same name-keyed merge as for modules, keyed by extension-point name; the backend record
        // wins on a clash.
        val beMandatoryExtensions =
            backendInfo.missingMandatoryExtensions.associateBy { it.epName }
        val feMandatoryExtension =
            frontendInfo.missingMandatoryExtensions.associateBy { it.epName }
        val resultMandatoryExtensions = beMandatoryExtensions.keys.plus(feMandatoryExtension.keys).mapNotNull { ext ->
            val mandatoryExtension = beMandatoryExtensions[ext] ?: feMandatoryExtension[ext]
            // A common extension is only reported when it is missing on both sides
            if (mandatoryExtension!!.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON &&
                !(ext in beMandatoryExtensions && ext in feMandatoryExtension)) return@mapNotNull null
            return@mapNotNull mandatoryExtension
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(resultModules, resultMandatoryExtensions);
    }

    /**
     * Decodes the obfuscated string constant selected by [index] and [seed], caching the result.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
        // Both arguments and the seed pick the slot; the result must fall inside the arrays'
        // bounds.
        val slot = ((0x6d3b xor seed) xor index) and 0xffff
        if (decryptedStrings[slot] == null) {
            val chars = encryptedStrings[slot].toCharArray()
            val table = intArrayOf(
                0xB4, 0x5A, 0xB3, 0x5F, 0x4C, 0xE4, 0x56, 0x62, 0x9F, 0x4D,
                0x8B, 0x7D, 0x4E, 0x7C, 0x7B, 0xA4, 0x51, 0xB1, 0x69, 0xAE,
                0xAA, 0x0F, 0x9D, 0xC8, 0x36, 0x25, 0x1C, 0x2A, 0x26, 0xD7,
                0x73, 0x0C, 0x0B, 0xA2, 0x5C, 0x68, 0x6B, 0x37, 0x99, 0xE7,
                0xD9, 0x3A, 0xE3, 0x61, 0x1E, 0x03, 0x6C, 0xD0, 0x08, 0x43,
                0x18, 0x8E, 0xC4, 0x8F, 0xAF, 0x07, 0xD3, 0x82, 0x38, 0x91,
                0xCB, 0x87, 0xA3, 0x4A, 0xCD, 0x8D, 0xA1, 0xA8, 0xB6, 0x72,
                0xCA, 0x7F, 0x8A, 0xD6, 0x66, 0xF3, 0x74, 0xEB, 0x5E, 0x20,
                0x44, 0xC3, 0x4B, 0xA0, 0xB8, 0x83, 0x90, 0xC1, 0xF6, 0xEE,
                0x3D, 0x19, 0x0A, 0x28, 0x23, 0x53, 0xDF, 0x12, 0x79, 0xE2,
                0xC6, 0xAD, 0x02, 0x40, 0xF8, 0x14, 0xDE, 0xE5, 0x6E, 0xB9,
                0x63, 0x64, 0x93, 0xB5, 0xFE, 0x94, 0x7E, 0xF0, 0x31, 0xF1,
                0x86, 0x7A, 0x1F, 0x30, 0x21, 0x59, 0x0D, 0xFA, 0xE6, 0x1B,
                0xF9, 0x54, 0x3F, 0x3C, 0xF5, 0xEF, 0x60, 0xAC, 0x32, 0xD4,
                0xBB, 0x16, 0x5B, 0x01, 0xAB, 0x67, 0x39, 0x65, 0xC5, 0xA9,
                0xEC, 0x52, 0xEA, 0x5D, 0x2F, 0x24, 0x81, 0xCE, 0xBD, 0xE8,
                0x1D, 0x98, 0xE9, 0x48, 0x8C, 0xDA, 0x00, 0x95, 0x22, 0x78,
                0x05, 0xC2, 0x10, 0x0E, 0xF7, 0x84, 0x34, 0x17, 0xD1, 0x85,
                0xD5, 0xA5, 0x35, 0x6A, 0x80, 0x89, 0x97, 0x3B, 0x77, 0xFC,
                0xC7, 0xCF, 0xBC, 0xF4, 0xB2, 0xF2, 0x57, 0x3E, 0xA6, 0x06,
                0x29, 0x2B, 0xBF, 0xFB, 0x4F, 0x2E, 0xBA, 0x09, 0x1A, 0x45,
                0x49, 0x76, 0xFD, 0x9A, 0x11, 0x92, 0xED, 0x58, 0x47, 0x9B,
                0xDB, 0xDD, 0x42, 0x15, 0x27, 0x88, 0x04, 0x96, 0x70, 0x71,
                0x75, 0x9E, 0x2C, 0x46, 0xE1, 0xD8, 0x13, 0x55, 0x6D, 0xCC,
                0x2D, 0xC0, 0x33, 0xC9, 0xB0, 0x9C, 0xA7, 0xE0, 0x6F, 0xB7,
                0x50, 0xFF, 0xBE, 0xD2, 0x41, 0xDC
            )

            // The first encoded character selects a table entry that offsets both running keys.
            val shift = table[chars[0].code and 0xff]
            // The low byte seeds even positions and the next byte seeds odd positions; each is
            // lowered by shift and wrapped into 0..255.
            val mixedKey = key xor seed
            var evenKey = (mixedKey and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }

            // After each XOR the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, e.g. key 0x01 rotates to 0x20.
            for (pos in chars.indices) {
                if (pos % 2 == 0) {
                    chars[pos] = (chars[pos].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[pos].code) and 0xff
                } else {
                    chars[pos] = (chars[pos].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[pos].code) and 0xff
                }
            }
            // Interned and stored so later calls return the same instance without decoding again.
            decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
    }
}
