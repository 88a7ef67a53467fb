/*
 * Merges the backend's and the frontend's descriptions of one plugin's modules into a single
 * ModulesInfo. The backend list comes over RPC and the frontend list is collected locally from the
 * plugin descriptor. Each module name is then tagged COMMON, BE or FE by which side reports it.
 * Missing mandatory extensions are merged the same way. Error texts come from a string table that
 * init unpacks once and decodeString decodes lazily into a per-slot cache, so init has to run
 * before any decodeString call.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // per-position masks used to unpack the string table
  private val UNPACK_MASKS = intArrayOf(107, 53, 55, 109, 114, 99, 114)

  // substitution table selected by the first character of an encoded string
  private val SHIFT_TABLE = intArrayOf(
    132, 141, 51, 231, 11, 147, 94, 116, 123, 17, 157, 255, 254, 163, 236, 23,
    103, 25, 128, 44, 199, 170, 49, 137, 173, 197, 240, 152, 169, 187, 117, 196,
    135, 251, 145, 208, 14, 219, 155, 59, 13, 105, 15, 114, 20, 53, 143, 186,
    229, 72, 178, 215, 28, 29, 139, 74, 50, 201, 70, 85, 41, 129, 166, 39,
    56, 104, 176, 136, 207, 18, 146, 140, 174, 249, 90, 225, 118, 32, 235, 245,
    33, 138, 93, 92, 188, 133, 175, 6, 110, 40, 95, 130, 19, 203, 66, 172,
    209, 189, 81, 26, 16, 34, 158, 3, 217, 144, 250, 37, 91, 31, 69, 1,
    30, 55, 248, 183, 198, 180, 86, 38, 58, 113, 223, 227, 36, 200, 121, 222,
    241, 126, 87, 185, 237, 45, 193, 191, 162, 5, 210, 43, 48, 148, 60, 77,
    252, 98, 35, 99, 230, 246, 131, 8, 239, 122, 101, 73, 218, 76, 232, 54,
    153, 88, 100, 9, 168, 221, 112, 243, 96, 68, 79, 233, 52, 22, 177, 84,
    63, 164, 65, 78, 83, 205, 46, 57, 119, 149, 247, 134, 213, 202, 242, 27,
    0, 142, 12, 75, 195, 181, 161, 151, 120, 2, 156, 125, 47, 226, 224, 194,
    108, 244, 102, 82, 206, 154, 109, 212, 64, 234, 179, 127, 89, 171, 106, 238,
    214, 97, 124, 253, 159, 42, 150, 220, 107, 7, 10, 184, 111, 167, 62, 228,
    216, 204, 4, 115, 67, 21, 211, 61, 190, 71, 24, 192, 165, 80, 160, 182
  )

  /**
   * Holds the unpacked but still encoded entries; decodeString reads them by slot and never writes
   * to them.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache parallel to encodedStrings: a null entry means that slot has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val packed = ""
    val length = packed.length
    // Only the first chunk has a fixed length; each later one takes its length from the char just
    // before it.
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      for (i in chars.indices) {
        // The mask index restarts at zero for every chunk, so the mask pattern repeats every seven
        // chars within a chunk.
        chars[i] = (chars[i].code xor (114 xor UNPACK_MASKS[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      // Leaves offset on the next chunk's length char; the offset++ at the top of the loop steps
      // past it before the next substring.
      offset += chunkLength
      if (offset >= length) {
        break
      }
      // each following chunk is preceded by its length
      chunkLength = packed[offset].code
    }
    encodedStrings = strings
  }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    // This suspends until the backend answers; the frontend side is collected only after that.
    val moduleInfoFromBackend = rpc.getModulesInfo(backendPluginId)
    val moduleInfoFromFrontend = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val mergedModules = kotlin.collections.buildList<RdLanguageSplitHelper.Companion.ModuleInfo> {
      // associateBy keeps the last entry for a repeated name, so duplicates within one side
      // collapse into one module.
      val backendModulesMap = moduleInfoFromBackend.modules.associateBy { it.moduleName }
      val frontendModulesMap = moduleInfoFromFrontend.modules.associateBy { it.moduleName }
      (backendModulesMap.keys + frontendModulesMap.keys).forEach { moduleName ->
        val moduleType = when {
          // A name reported by both sides becomes COMMON; every name in the union is in at least
          // one map, so the else branch only completes the when.
          backendModulesMap.contains(moduleName) && frontendModulesMap.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
          backendModulesMap.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
          frontendModulesMap.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
          else -> error(decodeString(1614258120 - 22947, -1614258120 + 40460, 53847619221626L.toInt()) + moduleName +
                        decodeString(1614258120 - 22948, 1614258120 - 30558, 53847619221626L.toInt()))
        }

        // For a COMMON module the backend's ModuleInfo, including its extension list, is used; the
        // frontend's is used only when the backend lacks the name.
        val moduleInfo = backendModulesMap[moduleName] ?: frontendModulesMap[moduleName]!!

        // The third ExtensionInfo argument is true when the extension's whereItRuns allows the
        // merged module type; for example, an extension allowing only BE inside a module seen on
        // both sides (COMMON) gets false.
        this.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName,
                                                            moduleType,
                                                            moduleInfo.extensions.map { extensionInfo ->
                                                              RdLanguageSplitHelper.Companion.ExtensionInfo(
                                                                extensionInfo.epName,
                                                                extensionInfo.whereItRuns,
                                                                extensionInfo.whereItRuns.allowedTypes.contains(moduleType),
                                                                extensionInfo.severity,
                                                                extensionInfo.implementationList
                                                              )
                                                            }))
      }
    }

    val allMissingMandatoryExts = kotlin.collections.buildList<RdLanguageSplitHelper.Companion.ExtensionInfo> {
      val backendMandatoryExtMap = moduleInfoFromBackend.missingMandatoryExtensions.associateBy { it.epName }
      val frontendMandatoryExtMap = moduleInfoFromFrontend.missingMandatoryExtensions.associateBy { it.epName }
      (backendMandatoryExtMap.keys + frontendMandatoryExtMap.keys).forEach { epName ->
        val extensionInfo = backendMandatoryExtMap[epName] ?: frontendMandatoryExtMap[epName]!!
        // A non-COMMON extension is kept if either side reports it missing; the backend's entry
        // wins when both do.
        if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
          this.add(extensionInfo)
        }
        else {
          // a COMMON extension counts as missing only when both BE and FE report it missing
          if (backendMandatoryExtMap.containsKey(epName) && frontendMandatoryExtMap.containsKey(epName)) {
            this.add(extensionInfo)
          }
        }
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(mergedModules, allMissingMandatoryExts)
  }

  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The slot must land in 0..2, since both arrays have three entries.
    val slot = (index xor key xor 0x7e5f) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char picks a shift from SHIFT_TABLE, which is then taken
      // off both key bytes modulo 256.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Uses the second byte of seed xor key, in the same way as the low byte above.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          // Even positions use evenKey and odd ones use oddKey; after each char the key is rotated
          // right by 3 within 8 bits and mixed with the decoded char, so each char depends on the
          // earlier chars of the same parity.
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Stored so that later calls for the same slot skip decoding.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

}
