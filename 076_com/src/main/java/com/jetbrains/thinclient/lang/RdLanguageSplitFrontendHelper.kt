/*
 * Gives the frontend a merged view of the language-split modules and the mandatory extensions
 * found missing, combining what the backend reports over RPC with what the frontend collects from
 * its own plugin descriptor. collectAllModulesInfo makes one call to each source, classifies every
 * module as COMMON, BE or FE, and flags each extension as allowed or not for that type. Error text
 * comes from a packed string table that the object's initializer builds once and decryptString
 * decodes on demand, caching each result.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Filled once by init with the masked chunks; decryptString only reads it, so every index it
   * computes must fall within these three slots.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings; a null slot means that entry has not been decoded yet.
   */
  private val decryptedStrings: Array<String?>

  // Per-string offset, picked by the first character of the encrypted entry
  private val shiftTable = intArrayOf(
    152, 201, 169, 23, 123, 119, 195, 232, 130, 134,
    174, 57, 214, 111, 155, 124, 60, 244, 105, 217,
    6, 176, 107, 213, 55, 37, 71, 36, 153, 74,
    29, 87, 253, 191, 255, 164, 103, 89, 144, 246,
    194, 33, 136, 215, 2, 181, 187, 122, 80, 7,
    235, 188, 116, 26, 58, 53, 112, 168, 221, 167,
    218, 223, 199, 196, 32, 120, 131, 237, 145, 189,
    25, 140, 226, 117, 3, 50, 184, 193, 27, 180,
    247, 252, 200, 219, 90, 99, 118, 248, 76, 241,
    163, 222, 212, 224, 75, 20, 240, 129, 233, 209,
    142, 147, 156, 4, 203, 61, 204, 159, 42, 77,
    162, 40, 135, 82, 138, 14, 88, 69, 186, 154,
    81, 158, 114, 161, 227, 49, 59, 92, 21, 220,
    230, 17, 231, 149, 242, 178, 106, 175, 210, 43,
    165, 177, 132, 28, 31, 179, 0, 238, 160, 125,
    206, 229, 127, 171, 35, 137, 139, 133, 128, 108,
    62, 100, 243, 225, 38, 52, 70, 91, 146, 150,
    148, 16, 51, 12, 216, 5, 192, 251, 93, 9,
    104, 172, 1, 86, 173, 48, 22, 110, 39, 115,
    109, 46, 97, 56, 54, 166, 197, 228, 98, 250,
    67, 30, 68, 211, 8, 202, 183, 94, 15, 190,
    78, 102, 24, 126, 72, 234, 249, 66, 18, 157,
    236, 245, 41, 141, 19, 254, 45, 47, 84, 208,
    239, 95, 185, 113, 85, 13, 182, 79, 96, 83,
    121, 205, 73, 170, 64, 198, 10, 143, 151, 101,
    34, 207, 11, 44, 63, 65
  )

  init {
    // Splits the packed data into length-prefixed chunks and unmasks each one
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var position = 0
      do {
        // The mask cycles over seven values by position, and each is XORed with 118 before use, so
        // position 0 uses 118 xor 121 and position 7 starts the cycle again.
        val mask = when (position % 7) {
          0 -> 121
          1 -> 33
          2 -> 31
          3 -> 108
          4 -> 7
          5 -> 74
          else -> 72
        }
        chars[position] = (chars[position].code xor (118 xor mask)).toChar()
        position++
      } while (position < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < length) {
        // offset now points at the length char, and the increment at the loop top steps past it to
        // the chunk's first char.
        chunkLength = data[offset].code
        continue
      }
      break
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(3)
  }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Only the low 32 bits survive the toInt calls below, and those are what decryptString mixes
    // into the index and the keys.
    val stringKey = 25759125356655L
    val rpc = RdLanguageSplitRpc.getInstance()
    // Backend data is requested first; the frontend side is then collected locally with the FE
    // module type.
    val modulesInfoFromBE = rpc.getModulesInfo(backendPluginId)
    val modulesInfoFromFE = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val modules = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()

    val beExistingModulesInfo = modulesInfoFromBE.modules.associateBy { it.moduleName }
    val feExistingModulesInfo = modulesInfoFromFE.modules.associateBy { it.moduleName }
    // The union of names ensures each module seen on either side appears in the result exactly
    // once.
    val allModules = beExistingModulesInfo.keys + feExistingModulesInfo.keys
    for (moduleName in allModules) {
      // A module reported by both sides is COMMON; otherwise it takes the type of the one side
      // that reported it.
      val moduleType = when {
        beExistingModulesInfo.containsKey(moduleName) && feExistingModulesInfo.containsKey(moduleName) -> {
          RdLanguageSplitHelper.Companion.ModuleType.COMMON
        }
        beExistingModulesInfo.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        feExistingModulesInfo.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> {
          // The error message places moduleName between two strings from the packed table.
          error(decryptString(2088469380 + 27022, 2088469380 + 1789, stringKey.toInt()) + moduleName +
                decryptString(2088469380 + 27023, 2088469380 + 7436, stringKey.toInt()))
        }
      }

      // When both sides report the module, the backend entry supplies its name and extensions.
      val module = beExistingModulesInfo[moduleName] ?: feExistingModulesInfo[moduleName]!!

      // The flag is true only when the module's type is in the extension's allowedTypes; for
      // example, an FE-only module gets false for an extension whose allowedTypes holds only BE.
      val extensions = module.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(moduleType), it.severity, it.implementationList)
      }
      modules.add(RdLanguageSplitHelper.Companion.ModuleInfo(module.moduleName, moduleType, extensions))
    }

    val missingMandatoryExtensions = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    val beExistingMissingMandatoryExtensionsInfo = modulesInfoFromBE.missingMandatoryExtensions.associateBy { it.epName }
    val feExistingMissingMandatoryExtensionsInfo = modulesInfoFromFE.missingMandatoryExtensions.associateBy { it.epName }
    val allMissingMandatoryExtensions = beExistingMissingMandatoryExtensionsInfo.keys + feExistingMissingMandatoryExtensionsInfo.keys
    for (extensionName in allMissingMandatoryExtensions) {
      // As with modules, the backend entry wins when both sides list the same extension point.
      val extension = beExistingMissingMandatoryExtensionsInfo[extensionName] ?: feExistingMissingMandatoryExtensionsInfo[extensionName]!!
      if (extension.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        if (beExistingMissingMandatoryExtensionsInfo.containsKey(extensionName) && feExistingMissingMandatoryExtensionsInfo.containsKey(extensionName)) {
          // This is a COMMON extension and it's missing on both sides.
          missingMandatoryExtensions.add(extension)
        }
        else {
          // This is a COMMON extension but it's missing only on one side, so it is skipped.
          continue
        }
      } else {
        // An extension not marked COMMON is reported whichever side listed it as missing.
        missingMandatoryExtensions.add(extension)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(modules, missingMandatoryExtensions)
  }

  // Decodes an entry of the encrypted string table and caches the result
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The id is XORed with the key and a fixed constant, and only the low 16 bits are kept as the
    // table index.
    val index = (id xor key xor 0xffffad7d.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char's low byte selects the shift applied to both starting keys.
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Subtracting the shift can go below zero, so 256 is added to keep the key a byte; for
      // example, 200 minus 210 gives 246.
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
          // After each decode the key is rotated right by 3 within one byte and XORed with the
          // decoded char, so each later char's key depends on the earlier output; for example, key
          // 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning makes repeated lookups of one index return the same String instance.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
