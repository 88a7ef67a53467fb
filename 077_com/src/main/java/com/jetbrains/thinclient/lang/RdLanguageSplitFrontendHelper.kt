/*
 * Merges a plugin's backend and frontend module reports into one result. Each module is marked
 * backend-only, frontend-only or common, and only the missing mandatory extensions that have no
 * home on either side are kept. The backend report arrives through RdLanguageSplitRpc, and the
 * frontend one is built locally by an FE-typed RdLanguageSplitHelper. A string table, unpacked
 * once when the object initialises and decoded lazily per entry, supplies the error message text.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Per-position keys used when unpacking the encoded string table
  private val chunkKeys = intArrayOf(43, 121, 39, 90, 44, 26, 96)

  // Substitution table selecting the initial key from the first char of an encoded string
  private val seedKeys = intArrayOf(
    32, 123, 197, 211, 2, 218, 72, 116, 201, 148,
    104, 230, 13, 204, 170, 64, 45, 106, 25, 255,
    11, 135, 245, 143, 185, 234, 98, 68, 87, 132,
    22, 152, 125, 131, 96, 182, 69, 7, 95, 107,
    151, 154, 198, 89, 29, 63, 127, 187, 244, 237,
    222, 155, 137, 84, 225, 162, 179, 214, 0, 42,
    171, 44, 100, 140, 49, 250, 5, 39, 102, 243,
    23, 20, 17, 83, 120, 74, 180, 75, 103, 9,
    240, 85, 159, 228, 205, 90, 160, 173, 136, 233,
    166, 65, 12, 36, 167, 18, 105, 209, 112, 202,
    79, 61, 128, 190, 66, 141, 81, 76, 224, 40,
    115, 114, 196, 238, 8, 47, 149, 60, 194, 254,
    247, 144, 73, 92, 94, 239, 226, 195, 241, 30,
    221, 174, 156, 35, 99, 176, 26, 134, 186, 184,
    251, 223, 51, 122, 4, 212, 242, 210, 208, 153,
    164, 48, 193, 50, 168, 229, 236, 57, 110, 93,
    249, 109, 138, 178, 19, 177, 139, 80, 165, 113,
    217, 200, 181, 126, 163, 91, 199, 108, 6, 129,
    82, 38, 24, 1, 53, 248, 15, 55, 192, 172,
    175, 203, 133, 142, 124, 157, 41, 145, 28, 219,
    117, 52, 130, 71, 56, 189, 235, 216, 46, 232,
    119, 97, 111, 118, 14, 59, 246, 191, 31, 253,
    169, 207, 37, 58, 147, 158, 215, 16, 21, 183,
    34, 188, 78, 206, 146, 121, 43, 227, 33, 88,
    101, 161, 54, 231, 67, 220, 150, 3, 213, 10,
    252, 62, 86, 70, 77, 27
  )

  /**
   * Raw entries unpacked by init; decodeString picks one by the index it computes from its
   * arguments.
   */
  private val encodedStrings: Array<String?>
  /**
   * Per-index cache of decoded text, the same size as encodedStrings, filled lazily by
   * decodeString.
   */
  private val decodedStrings: Array<String?>

  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    // The first chunk is 8 chars long; each later chunk's length is read from the char that
    // follows the previous chunk.
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // Each char is XORed with 10 combined with a key chosen by its position modulo 7.
        chars[j] = (chars[j].code xor (10 xor chunkKeys[j % 7])).toChar()
        j++
      } while (j < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < data.length) {
        chunkLength = data[offset].code
      }
      else {
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    // The backend report is fetched before the frontend report is collected.
    val beExtensionsInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val feExtensionsInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
      .collectModulesInfo(frontendPluginDescriptor)

    // associateBy keeps the last entry when two modules share a name.
    val beExtensionsByModule = beExtensionsInfo.modules.associateBy { it.moduleName }
    val feExtensionsByModule = feExtensionsInfo.modules.associateBy { it.moduleName }

    val modulesResult = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // The set union keeps backend names first, then frontend-only names, so each module appears
    // once.
    for (moduleName in beExtensionsByModule.keys + feExtensionsByModule.keys) {
      // For example, backend {a, b} and frontend {b, c} give a as BE, b as COMMON and c as FE.
      val moduleType = when {
        beExtensionsByModule.containsKey(moduleName) && feExtensionsByModule.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        beExtensionsByModule.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        feExtensionsByModule.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decodeString(1774949940 + 2627, 1774949940 + 21940, 118676761378804L.toInt()) + moduleName +
                      decodeString(1774949940 + 2626, 1774949940 + 17588, 118676761378804L.toInt()))
      }

      // For a COMMON module, the backend entry's name and extensions are used.
      modulesResult.add(RdLanguageSplitHelper.Companion.ModuleInfo(
        (beExtensionsByModule[moduleName] ?: feExtensionsByModule[moduleName])!!.moduleName,
        moduleType,
        (beExtensionsByModule[moduleName] ?: feExtensionsByModule[moduleName])!!.extensions.map {
          // The third field records whether the extension's allowed types include the module type
          // worked out above.
          RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName,
                                                        it.whereItRuns,
                                                        it.whereItRuns.allowedTypes.contains(moduleType),
                                                        it.severity,
                                                        it.implementationList)
        }
      ))
    }

    val beMissingExtensions = beExtensionsInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMissingExtensions = feExtensionsInfo.missingMandatoryExtensions.associateBy { it.epName }

    val missingExtensionsResult = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    // An extension missing on both sides appears once, and the backend copy is preferred.
    for (missingExtensionName in beMissingExtensions.keys + feMissingExtensions.keys) {
      val ep = beMissingExtensions[missingExtensionName] ?: feMissingExtensions[missingExtensionName]!!
      // An extension not marked COMMON is kept when reported missing by either side.
      if (ep.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        missingExtensionsResult.add(ep)
      }
      else if (beMissingExtensions.containsKey(missingExtensionName) && feMissingExtensions.containsKey(missingExtensionName)) {
        missingExtensionsResult.add(ep)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modulesResult, missingExtensionsResult)
  }

  // Decodes an entry of the encoded string table once and caches the result
  private fun decodeString(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of the XOR form the index, so callers must pass values that land inside
    // the table.
    val index = (id xor seed xor 0xffffdf83.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte selects the base key from the substitution table.
      val initialKey = seedKeys[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key XOR seed drives even positions, and the next byte drives odd ones. For
      // example, a low byte of 0x34 with a base of 0x40 gives -12, which wraps to 244.
      var evenKey = (mixed and 0xff) - initialKey
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - initialKey
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        val c = chars[j]
        if (j % 2 == 0) {
          chars[j] = (c.code xor evenKey).toChar()
          // The next key is the current key rotated right by 3 within a byte, XORed with the char
          // just decoded, so each char depends on the ones before it at the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (c.code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning lets repeated lookups share one string instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }

}
