/*
 * Builds a merged view of a language plugin's modules by fetching the backend's module info over
 * RPC, collecting the frontend's locally, and joining both by module name. Each module is classed
 * as common, backend or frontend by which side reports it, and each of its extensions is
 * re-flagged by whether that class is among the extension's allowed run locations. Missing
 * mandatory extensions from both sides are then joined by extension point name and filtered. The
 * private decoding helpers produce the message text for the unreachable error branch.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    // The backend list comes from the remote side by plugin id, while the frontend list is
    // gathered locally with the helper set to the FE type.
    val backendModulesInfo = rpc.getModulesInfo(backendPluginId)

    val frontendModulesInfo =
      RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        .collectModulesInfo(frontendPluginDescriptor)

    val modulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last module when two share a name, so each side contributes at most
    // one entry per name.
    val backendModulesMap =
      backendModulesInfo
        .modules
        .associateBy {
          it.moduleName
        }
    val frontendModulesMap =
      frontendModulesInfo
        .modules
        .associateBy {
          it.moduleName
        }

    // Set plus yields a set that preserves order, so each name is visited once, backend names
    // first, then names seen only on the frontend.
    for (moduleName in backendModulesMap.keys + frontendModulesMap.keys) {
      val moduleType =
        when {
          // A name reported by both sides becomes COMMON; the order of the branches matters, since
          // both later checks would also match it.
          moduleName in backendModulesMap && moduleName in frontendModulesMap -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
          moduleName in backendModulesMap -> RdLanguageSplitHelper.Companion.ModuleType.BE
          // Every name comes from one of the two maps, so the error branch below cannot be
          // reached.
          moduleName in frontendModulesMap -> RdLanguageSplitHelper.Companion.ModuleType.FE
          else -> error(
            decodeString(-1724225850 - 27480, -1724225850 - 49336, 123155616521918L.toInt()) +
              moduleName +
              decodeString(-1724225850 - 27479, -1724225850 - 51668, 123155616521918L.toInt())
          )
        }
      // For a COMMON module the backend's copy, including its extensions, is used and the
      // frontend's is ignored; the non-null assertion holds because the name came from one of the
      // maps.
      val module = backendModulesMap[moduleName] ?: frontendModulesMap[moduleName]!!

      // The allowed flag is recomputed for the merged type, e.g. a module now classed COMMON gets
      // false for any extension whose allowed types omit COMMON.
      val extensionsInfo = module.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          it.epName,
          it.whereItRuns,
          moduleType in it.whereItRuns.allowedTypes,
          it.severity,
          it.implementationList
        )
      }

      modulesInfo.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          module.moduleName,
          moduleType,
          extensionsInfo
        )
      )
    }

    val missingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendExtensionsMap =
      backendModulesInfo
        .missingMandatoryExtensions
        .associateBy {
          it.epName
        }
    val frontendExtensionsMap =
      frontendModulesInfo
        .missingMandatoryExtensions
        .associateBy {
          it.epName
        }

    for (epName in backendExtensionsMap.keys + frontendExtensionsMap.keys) {
      // As with modules, the backend entry wins when both sides list the same extension point.
      val extension = backendExtensionsMap[epName] ?: frontendExtensionsMap[epName]!!
      // This is true only when both sides list the extension point as missing, e.g. a COMMON one
      // missing on the frontend alone is dropped, while a non-common one missing on either side is
      // kept.
      val extensionExists =
        backendExtensionsMap.containsKey(epName) && frontendExtensionsMap.containsKey(epName)
      // A common extension is only reported when it is missing on both sides
      val shouldBeReported =
        extension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON
          || extensionExists
      if (shouldBeReported) {
        missingExtensions.add(extension)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modulesInfo, missingExtensions)
  }

  /**
   * These seven values are cycled by character position when the table is unpacked.
   */
  private val CHUNK_KEYS = intArrayOf(87, 109, 121, 112, 18, 33, 47)

  // Encrypted string table, unpacked from length-prefixed chunks
  private val encryptedStrings: Array<String?> by lazy {
    val data = ""
    val strings = arrayOfNulls<String>(3)
    var count = 0
    // Each chunk after the first takes its length from the character just before it.
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (9 xor CHUNK_KEYS[j % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= data.length) {
        break
      }
      chunkLength = data[offset].code
    }
    strings
  }

  /**
   * Decoded results are cached per slot, so each entry is decoded at most once.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  private val SHIFT_TABLE = intArrayOf(
    7, 26, 63, 42, 240, 97, 115, 40, 224, 210,
    206, 151, 89, 117, 83, 129, 53, 60, 159, 29,
    90, 185, 13, 78, 220, 11, 17, 158, 230, 126,
    48, 66, 34, 8, 146, 106, 46, 99, 254, 79,
    61, 173, 100, 114, 202, 20, 6, 235, 214, 23,
    80, 182, 227, 56, 164, 123, 75, 241, 207, 234,
    205, 239, 165, 19, 209, 43, 58, 166, 221, 116,
    121, 25, 226, 2, 232, 189, 213, 183, 50, 172,
    119, 179, 138, 208, 187, 14, 18, 139, 252, 82,
    118, 246, 142, 33, 108, 247, 22, 44, 229, 36,
    109, 223, 134, 201, 77, 152, 157, 76, 21, 86,
    140, 124, 231, 132, 243, 188, 131, 70, 133, 64,
    15, 87, 244, 62, 110, 167, 250, 177, 204, 41,
    171, 94, 98, 1, 180, 251, 95, 149, 153, 32,
    228, 45, 155, 104, 57, 103, 170, 199, 184, 150,
    156, 145, 67, 222, 160, 193, 192, 12, 120, 175,
    225, 101, 3, 96, 28, 136, 30, 4, 107, 141,
    68, 74, 216, 211, 71, 39, 105, 237, 174, 31,
    37, 242, 111, 253, 125, 198, 92, 93, 169, 88,
    55, 176, 51, 238, 195, 190, 219, 16, 248, 148,
    147, 27, 137, 47, 162, 197, 35, 73, 38, 144,
    49, 127, 112, 218, 69, 72, 212, 178, 65, 191,
    10, 0, 91, 122, 113, 85, 217, 135, 215, 194,
    163, 236, 168, 255, 196, 186, 233, 130, 59, 9,
    54, 200, 249, 161, 154, 102, 181, 245, 84, 5,
    81, 143, 52, 24, 128, 203
  )

  // Decrypts and caches an entry of the encrypted string table
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The slot comes from the index and key, masked to 16 bits.
    val slot = (index xor key xor 0xffffa5d0.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first character picks a shift that offsets both running keys, wrapped into 0..255.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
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
          // Each running key rotates right by three bits within a byte and mixes in the character
          // just produced, so later characters depend on earlier ones.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
