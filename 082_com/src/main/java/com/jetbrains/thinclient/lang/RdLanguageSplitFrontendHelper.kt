/*
 * Merges the backend's module information, fetched over RPC, with the frontend's locally collected
 * module information into one ModulesInfo. Each module name is typed COMMON, BE or FE by which
 * side reports it. Each extension's allowed flag is then checked against that type. Missing
 * mandatory extensions are filtered by where they run. Error text comes from decryptString, which
 * decodes entries of the lazily unpacked encryptedStrings table on demand and caches them in
 * decryptedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {

  // Per-position keys used to unpack the encoded string table
  private val TABLE_XOR_KEYS = intArrayOf(109, 38, 93, 64, 45, 6, 66)

  // Substitution table indexed by the first character of an encoded string
  private val STRING_KEY_TABLE = intArrayOf(
    112, 209, 22, 121, 191, 254, 239, 218, 84, 98, 74, 185, 223, 111, 128, 52,
    3, 37, 103, 119, 130, 201, 25, 245, 38, 23, 204, 238, 255, 250, 56, 152,
    42, 55, 92, 174, 70, 196, 138, 49, 144, 82, 77, 189, 48, 31, 134, 101,
    63, 211, 177, 247, 140, 193, 15, 171, 183, 249, 126, 104, 164, 124, 81, 96,
    148, 123, 118, 69, 24, 100, 246, 251, 224, 222, 21, 41, 240, 71, 68, 47,
    178, 45, 110, 10, 76, 72, 64, 50, 26, 44, 175, 8, 88, 212, 141, 7,
    33, 147, 192, 137, 113, 117, 225, 235, 5, 203, 14, 91, 219, 12, 160, 27,
    93, 67, 122, 99, 51, 151, 179, 186, 149, 46, 139, 158, 80, 142, 200, 30,
    217, 243, 199, 184, 155, 58, 125, 173, 35, 230, 221, 62, 90, 172, 20, 210,
    18, 248, 143, 206, 79, 120, 127, 75, 234, 53, 214, 4, 114, 135, 226, 165,
    163, 106, 237, 244, 16, 29, 242, 61, 208, 97, 197, 252, 54, 181, 169, 36,
    157, 116, 109, 188, 180, 231, 168, 83, 95, 86, 60, 2, 150, 133, 233, 40,
    108, 107, 78, 85, 39, 187, 9, 162, 253, 159, 176, 207, 11, 136, 66, 105,
    145, 43, 205, 156, 115, 102, 87, 220, 57, 216, 170, 215, 0, 6, 241, 131,
    32, 13, 167, 166, 1, 194, 236, 202, 73, 190, 34, 153, 19, 229, 28, 132,
    182, 227, 129, 94, 198, 59, 195, 213, 232, 161, 89, 65, 17, 146, 228, 154,
  )

  // Encoded strings, unpacked from a length-prefixed source
  private val encryptedStrings: Array<String?> by lazy {
    val source = ""
    val result = arrayOfNulls<String>(3)
    var count = 0
    // Records are read in sequence: the first is 8 characters long, and after each record the
    // character at the next position gives the length of the following one.
    var length = 8
    var offset = -1
    while (true) {
      offset++
      val chars = source.substring(offset, offset + length).toCharArray()
      var j = 0
      do {
        // Each character is XORed with 117 combined with TABLE_XOR_KEYS at position j modulo 7, so
        // the key pattern repeats every seven characters.
        chars[j] = (chars[j].code xor (117 xor TABLE_XOR_KEYS[j % 7])).toChar()
        j++
      } while (j < chars.size)
      result[count++] = String(chars).intern()
      offset += length
      if (offset >= source.length) {
        break
      }
      length = source[offset].code
    }
    result
  }

  /**
   * Cache of decoded entries, indexed by the same slot as encryptedStrings and filled on first use
   * by decryptString.
   */
  private val decryptedStrings = arrayOfNulls<String>(3)

  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val stringKey = 90700331741413L
    // Backend data comes over RPC, while frontend data is gathered locally with a helper set to
    // the FE module type.
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
      .collectModulesInfo(frontendPluginDescriptor)

    // associateBy keeps the last module when a name repeats within one side's list.
    val backendModulesMap = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModulesMap = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The union is a set, so a name reported by both sides appears once, and backend names come
    // before frontend-only ones.
    val frontendBackendModulesList = backendModulesMap.keys.plus(frontendModulesMap.keys).map {
      val moduleType = if (backendModulesMap.containsKey(it) && frontendModulesMap.containsKey(it))
        RdLanguageSplitHelper.Companion.ModuleType.COMMON
      else if (backendModulesMap.containsKey(it))
        RdLanguageSplitHelper.Companion.ModuleType.BE
      else if (frontendModulesMap.containsKey(it))
        RdLanguageSplitHelper.Companion.ModuleType.FE
      else
        throw IllegalStateException(
          decryptString(787599630 + (-24388 and 0xFFFF), 787599630 + (-31702 and 0xFFFF), stringKey.toInt()) +
          it +
          decryptString(787599630 + (-24387 and 0xFFFF), 787599630 + 30472, stringKey.toInt())
        )

      // The backend entry wins when both sides have the module; the non-null assertion holds
      // because every name came from one of the two maps.
      val frontendOnlyModule = backendModulesMap[it] ?: frontendModulesMap[it]!!
      RdLanguageSplitHelper.Companion.ModuleInfo(
        frontendOnlyModule.moduleName,
        moduleType,
        frontendOnlyModule.extensions.map { extension ->
          RdLanguageSplitHelper.Companion.ExtensionInfo(
            extension.epName,
            extension.whereItRuns,
            extension.whereItRuns.allowedTypes.contains(moduleType),
            extension.severity,
            extension.implementationList,
          )
        }
      )
    }

    val backendExtensionsMap = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendExtensionsMap = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // Non-COMMON extensions are always kept; a COMMON one is kept only when both sides report it
    // missing, e.g. missing on the backend alone, it is dropped.
    val frontendBackendExtensionsList = backendExtensionsMap.keys.plus(frontendExtensionsMap.keys).mapNotNull {
      val extensionInfo = backendExtensionsMap[it] ?: frontendExtensionsMap[it]!!
      if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        return@mapNotNull extensionInfo
      }
      else if (backendExtensionsMap.containsKey(it) && frontendExtensionsMap.containsKey(it)) {
        return@mapNotNull extensionInfo
      }

      null
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(
      frontendBackendModulesList,
      frontendBackendExtensionsList
    )
  }

  // Decodes and caches an entry of the encoded string table
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of index XOR key XOR a fixed mask, and it indexes both tables.
    val slot = (index xor key xor 0xffff812f.toInt()) and 0xffff
    // A cached entry returns at once, so each slot is decoded at most once.
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
    val mixed = seed xor key
    // Results below zero wrap into 0..255, e.g. a low byte of 10 with a shift of 30 gives -20,
    // then 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      val c = chars[i]
      if (i % 2 == 0) {
        chars[i] = (c.code xor evenKey).toChar()
        // The key is rotated right by 3 bits within one byte and then mixed with the decoded
        // character, so each output depends on all earlier characters at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (c.code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}
