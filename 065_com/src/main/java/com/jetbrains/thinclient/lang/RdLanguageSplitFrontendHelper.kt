/*
 * Builds one combined module report for a language plugin split between a backend and a frontend.
 * Backend module data comes from RdLanguageSplitRpc, and frontend module data is collected locally
 * from the plugin descriptor. Modules are matched by name and typed by which side declares them.
 * Missing mandatory extensions from both sides are merged into a single list. The private
 * string-table helpers below supply the text of the exception message used for an unmatched module
 * name.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Fetches the backend report first and then collects the frontend one. The two are combined by
   * module name and by extension-point name.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo = rdLanguageSplitRpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // associateBy keeps only the last module when a name repeats, so every name maps to exactly
    // one entry per side.
    val beModulesByName = backendModulesInfo.modules.associateBy { it.moduleName }
    val feModulesByName = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The union of the two key sets yields each module name once. Every name comes from at least
    // one map, so the else branch below cannot be reached by these names.
    val modules = (beModulesByName.keys + feModulesByName.keys).map { moduleName ->
      val moduleType = when {
        beModulesByName.containsKey(moduleName) && feModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        beModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        feModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> throw IllegalStateException(
          decodeString(2048316459, -2048300017, 34903150887582L.toInt()) + moduleName +
          decodeString(2048316458, -2048326333, 34903150887582L.toInt())
        )
      }
      // The backend entry wins when both sides have the module, so a COMMON module reports the
      // backend's extension list.
      val moduleValue = beModulesByName[moduleName] ?: feModulesByName[moduleName]
      // Each extension's allowed flag is computed against the merged module type, not the side it
      // came from.
      RdLanguageSplitHelper.Companion.ModuleInfo(
        moduleValue!!.moduleName,
        moduleType,
        moduleValue.extensions.map { extension ->
          RdLanguageSplitHelper.Companion.ExtensionInfo(
            extension.epName,
            extension.whereItRuns,
            moduleType in extension.whereItRuns.allowedTypes,
            extension.severity,
            extension.implementationList
          )
        }
      )
    }

    val missingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    // Duplicate epName values collapse to the last entry on each side.
    val mandatoryExtensionsMapFromBackend = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val mandatoryExtensionsMapFromFrontend = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    (mandatoryExtensionsMapFromBackend.keys + mandatoryExtensionsMapFromFrontend.keys).forEach { extensionName ->
      val extension = mandatoryExtensionsMapFromBackend[extensionName] ?: mandatoryExtensionsMapFromFrontend[extensionName]

      // Non-COMMON extensions are reported if either side lists them as missing.
      if (extension!!.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        // A common extension counts as missing only when it is missing on both sides
        if (mandatoryExtensionsMapFromBackend.containsKey(extensionName) && mandatoryExtensionsMapFromFrontend.containsKey(extensionName)) {
          missingMandatoryExtensions.add(extension)
        }
      } else {
        missingMandatoryExtensions.add(extension)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modules, missingMandatoryExtensions)
  }

}

// XOR keys applied to the encoded string table, chosen by character position
private val CHUNK_KEYS = intArrayOf(115, 75, 9, 51, 76, 8, 122)

// Initial key for an encoded string, chosen by its first character
private val FIRST_CHAR_KEYS = intArrayOf(
  56, 206, 107, 125, 249, 36, 151, 192, 138, 191,
  51, 199, 111, 53, 222, 6, 30, 86, 52, 1,
  186, 12, 21, 73, 241, 134, 76, 50, 236, 251,
  177, 240, 135, 254, 25, 60, 145, 159, 34, 23,
  32, 41, 71, 178, 253, 46, 77, 243, 3, 40,
  198, 79, 22, 0, 146, 112, 70, 204, 69, 232,
  102, 233, 154, 27, 113, 190, 185, 24, 14, 168,
  217, 227, 252, 228, 99, 237, 38, 219, 92, 120,
  45, 144, 103, 196, 218, 195, 202, 211, 43, 209,
  2, 35, 48, 244, 136, 200, 91, 235, 224, 163,
  17, 132, 4, 130, 164, 193, 160, 116, 173, 201,
  205, 65, 74, 238, 156, 62, 140, 179, 108, 87,
  221, 119, 229, 98, 139, 114, 245, 26, 188, 100,
  19, 194, 215, 37, 85, 9, 170, 118, 150, 110,
  155, 106, 153, 15, 128, 121, 67, 231, 234, 105,
  124, 104, 8, 248, 115, 203, 127, 181, 83, 129,
  183, 230, 84, 29, 20, 246, 7, 137, 63, 11,
  109, 166, 174, 149, 216, 180, 42, 207, 95, 147,
  75, 214, 223, 197, 189, 39, 152, 148, 176, 59,
  213, 131, 93, 247, 172, 57, 16, 10, 31, 64,
  165, 81, 55, 82, 94, 68, 123, 96, 162, 161,
  28, 66, 158, 169, 239, 220, 242, 58, 187, 33,
  80, 208, 133, 54, 250, 143, 226, 210, 47, 5,
  141, 184, 175, 88, 157, 90, 61, 142, 117, 122,
  255, 182, 225, 167, 18, 72, 89, 126, 97, 49,
  78, 171, 101, 13, 44, 212
)

/**
 * Fills a three-slot table by cutting the data into chunks. Each character is XORed with 119 xor
 * CHUNK_KEYS[index % 7], and the result is interned.
 */
private val encodedStrings: Array<String?> = run {
  val strings = arrayOfNulls<String>(3)
  var count = 0
  val data = ""
  val length = data.length
  var chunkLength = 8
  var offset = -1
  while (true) {
    offset++
    val chars = data.substring(offset, offset + chunkLength).toCharArray()
    var index = 0
    do {
      chars[index] = (chars[index].code xor (119 xor CHUNK_KEYS[index % 7])).toChar()
      index++
    } while (index < chars.size)
    strings[count++] = String(chars).intern()
    offset += chunkLength
    if (offset >= length) break
    // The character after each chunk gives the next chunk's length. The offset++ at the top of the
    // loop then steps past that length character.
    chunkLength = data[offset].code
  }
  strings
}

/**
 * Lazily filled cache indexed the same way as encodedStrings.
 */
private val decodedStrings = arrayOfNulls<String>(3)

// Decodes an entry of the encoded string table and caches the result
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // The index is masked to 16 bits and must land inside the three-slot tables.
  val index = (id xor key xor 0xffffd6b5L.toInt()) and 0xffff
  decodedStrings[index]?.let { return it }
  val chars = encodedStrings[index]!!.toCharArray()
  // The low byte of the first stored character selects the shift applied to both starting keys.
  val shift = FIRST_CHAR_KEYS[chars[0].code and 0xff]
  val mixed = seed xor key
  // Subtracting shift can go negative, so 256 is added to keep each key in the range 0..255.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  // Even and odd positions use separate rolling keys. After each character is recovered, its key
  // is rotated right by 3 within a byte and XORed with that character. Each character therefore
  // depends on the earlier characters of the same parity.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  // Caching means later calls with the same index skip the work above.
  decodedStrings[index] = decoded
  return decoded
}
