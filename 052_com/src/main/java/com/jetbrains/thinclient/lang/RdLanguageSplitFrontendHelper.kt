/*
 * Merges the backend and frontend module descriptions of a plugin into one ModulesInfo, marking
 * each module BE, FE or COMMON by which side reports it. The backend side arrives over RPC, and
 * the frontend side comes from a local RdLanguageSplitHelper scan of the descriptor. Each
 * extension's allowed flag is recomputed for the merged module type, and missing mandatory
 * extensions from both sides are combined by name. The error text comes from decodeString, which
 * reads table entries that unpackStrings builds once when the object initializes.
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

internal object RdLanguageSplitFrontendHelper {
  // XOR key applied per character when unpacking the packed string table
  private val CHUNK_KEY = intArrayOf(16, 125, 1, 14, 60, 20, 114)

  // Initial key byte for decoding a table entry, selected by the entry's first character
  private val SHIFT_TABLE = intArrayOf(
    14, 199, 240, 207, 53, 200, 245, 208, 219, 159,
    48, 117, 2, 148, 238, 154, 217, 71, 133, 132,
    83, 93, 179, 122, 163, 150, 18, 243, 157, 28,
    236, 140, 11, 139, 247, 161, 98, 114, 3, 60,
    250, 80, 232, 124, 77, 137, 74, 35, 23, 115,
    119, 192, 19, 209, 169, 81, 141, 47, 223, 248,
    215, 66, 52, 112, 128, 75, 8, 62, 50, 181,
    239, 97, 190, 111, 188, 10, 173, 153, 41, 37,
    39, 177, 167, 55, 216, 204, 237, 241, 242, 206,
    174, 144, 58, 17, 172, 251, 90, 42, 162, 72,
    233, 184, 54, 195, 235, 234, 44, 202, 13, 95,
    16, 100, 29, 68, 129, 205, 109, 253, 85, 210,
    121, 1, 180, 5, 198, 7, 182, 56, 222, 106,
    220, 101, 64, 30, 49, 143, 46, 218, 170, 51,
    138, 221, 255, 194, 171, 136, 69, 224, 31, 20,
    147, 9, 102, 0, 252, 108, 25, 165, 103, 40,
    189, 254, 214, 228, 27, 151, 67, 87, 149, 86,
    127, 158, 99, 104, 65, 57, 94, 32, 21, 113,
    105, 126, 26, 38, 110, 79, 168, 89, 193, 82,
    33, 45, 226, 96, 249, 152, 155, 12, 116, 61,
    186, 88, 183, 178, 231, 203, 164, 6, 73, 131,
    201, 36, 197, 70, 92, 43, 213, 135, 142, 63,
    246, 146, 227, 130, 185, 84, 225, 212, 166, 125,
    107, 120, 34, 191, 76, 175, 15, 176, 59, 160,
    24, 78, 134, 123, 211, 229, 118, 156, 230, 196,
    22, 187, 4, 244, 145, 91
  )

  /**
   * Filled once during object initialization, and decodeString indexes into it, so its size must
   * match decodedStrings.
   */
  private val encodedStrings: Array<String?> = unpackStrings("")
  /**
   * Lazy cache parallel to encodedStrings; a slot stays null until its entry is first decoded.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  /**
   * Suspends because the backend data comes over RPC; the result lists backend modules first in
   * their order, then modules only the frontend reports.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()

    val backendModulesInfo = rpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val mergedModules = mutableListOf<ModuleInfo>()
    val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The set union lists each name once, with backend names first in their original order.
    val allModuleNames = backendModules.keys + frontendModules.keys
    for (moduleName in allModuleNames) {
      val beModuleInfo = backendModules[moduleName]
      val feModuleInfo = frontendModules[moduleName]
      // For example, a module named by both sides becomes COMMON, and one named only by the
      // backend becomes BE.
      val mergedModuleType = if (beModuleInfo != null && feModuleInfo != null) {
        ModuleType.COMMON
      } else if (beModuleInfo != null) {
        ModuleType.BE
      } else if (feModuleInfo != null) {
        ModuleType.FE
      } else {
        // Every name comes from one of the two maps, so this branch exists only to complete the
        // chain; error throws IllegalStateException.
        error(decodeString(1621799829, -1621791482, 1621813498) + moduleName + decodeString(1621799828, -1621788188, 1621813498))
      }

      // When both sides have the module, the backend copy supplies the name and the extension
      // list.
      val moduleInfo = beModuleInfo ?: feModuleInfo!!
      mergedModules.add(ModuleInfo(moduleInfo.moduleName, mergedModuleType, moduleInfo.extensions.map {
        // The third argument is true only if the merged type is among whereItRuns.allowedTypes, so
        // the flag reflects the merged type rather than the side that reported the extension.
        ExtensionInfo(it.epName, it.whereItRuns, mergedModuleType in it.whereItRuns.allowedTypes, it.severity, it.implementationList)
      }))
    }

    val mergedMissingExtensions = mutableListOf<ExtensionInfo>()
    val backendMissingExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val allMissingExtensionNames = backendMissingExtensions.keys + frontendMissingExtensions.keys
    for (epName in allMissingExtensionNames) {
      val bePresent = backendMissingExtensions[epName]
      val fePresent = frontendMissingExtensions[epName]
      val extInfo = (bePresent ?: fePresent!!)
      // A missing extension whose whereItRuns is not COMMON is kept when either side reports it; a
      // COMMON one is kept only when both sides report it missing.
      if (extInfo.whereItRuns != WhereItRuns.COMMON || (bePresent != null && fePresent != null))
        mergedMissingExtensions.add(extInfo)
    }

    return ModulesInfo(modules = mergedModules, missingMandatoryExtensions = mergedMissingExtensions)
  }

  // Splits the packed data into length-prefixed chunks and unmasks each one
  private fun unpackStrings(data: String): Array<String?> {
    val result = arrayOfNulls<String>(3)
    var count = 0
    var start = -1
    // The first chunk is eight characters long; after that, the character following each chunk
    // gives the next chunk's length and is skipped by start++.
    var chunkLength = 8
    do {
      start++
      val chars = data.substring(start, start + chunkLength).toCharArray()
      for (j in chars.indices) {
        // Each character is XORed with 2 xor a key entry that cycles every seven positions.
        chars[j] = (chars[j].code xor (2 xor CHUNK_KEY[j % 7])).toChar()
      }
      result[count++] = String(chars).intern()
      start += chunkLength
      if (start < data.length) {
        chunkLength = data[start].code
      }
    } while (start < data.length)
    return result
  }

  // Decodes a table entry on first use and caches the result
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // The index is the low 16 bits of id xor key xor a fixed constant, and it must fall within
    // 0..2.
    val index = (id xor key xor 0x5b6f) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The key bytes come from the low and high bytes of seed xor key, minus the shift, wrapped
      // into 0..255; for example, mixed 0x1234 with shift 5 gives evenKey 0x2F and oddKey 0x0D.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and mixed with the decoded
          // character, so each output depends on the earlier characters of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
