/*
 * Builds one merged module report for a split front-end/back-end language plugin. The report
 * combines a module list fetched over `RdLanguageSplitRpc` for the given plugin id with one that
 * `RdLanguageSplitHelper` collects from the local plugin descriptor. Modules are matched by name
 * and given a side, and each extension's allowed flag is recomputed for that side. The two lists
 * of missing mandatory extensions are merged as well. The error-message text comes from a string
 * table that `init` fills, and `decodeString` decodes one entry on first use and caches it.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Raw table entries, filled once by `init`. `decodedStrings` is a cache with the same slots and
   * stays null until `decodeString` fills a slot.
   */
  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  /**
   * Looked up by the low byte of an entry's first char; the value found is subtracted from both
   * starting keys in `decodeString`.
   */
  private val SEED_TABLE = intArrayOf(
    18, 166, 66, 116, 99, 67, 7, 180, 182, 49, 20, 15, 203, 2, 122, 142,
    239, 156, 71, 242, 249, 8, 199, 185, 160, 55, 195, 39, 90, 121, 186, 56,
    29, 190, 194, 75, 206, 220, 76, 95, 237, 70, 109, 216, 118, 205, 223, 155,
    165, 17, 89, 161, 253, 226, 217, 22, 19, 170, 162, 240, 167, 36, 218, 123,
    107, 200, 173, 98, 144, 215, 124, 213, 31, 231, 255, 197, 245, 13, 191, 207,
    91, 134, 126, 140, 53, 252, 202, 212, 135, 149, 228, 125, 88, 112, 61, 62,
    187, 163, 54, 77, 221, 198, 93, 120, 9, 171, 74, 85, 148, 179, 6, 30,
    225, 152, 108, 183, 243, 137, 97, 129, 73, 188, 214, 100, 210, 69, 105, 254,
    172, 128, 145, 164, 40, 82, 169, 5, 154, 38, 146, 106, 86, 193, 234, 72,
    138, 41, 117, 196, 233, 136, 11, 251, 235, 24, 103, 3, 158, 104, 184, 96,
    189, 23, 244, 101, 92, 63, 230, 78, 47, 37, 139, 14, 111, 64, 4, 174,
    222, 127, 115, 10, 46, 151, 42, 248, 143, 48, 21, 58, 211, 159, 178, 232,
    168, 87, 229, 113, 208, 25, 60, 34, 84, 141, 157, 43, 83, 32, 247, 110,
    201, 51, 114, 52, 28, 219, 94, 153, 192, 102, 81, 0, 26, 246, 227, 175,
    16, 50, 204, 131, 209, 33, 236, 181, 27, 238, 59, 65, 44, 241, 80, 68,
    133, 176, 177, 79, 150, 12, 147, 45, 57, 35, 224, 130, 119, 250, 132, 1,
  )

  init {
    // Unpacks the string table: the first entry is 8 chars long, every following entry is prefixed by its length.
    val packed = ""
    val strings = arrayOfNulls<String>(3)
    var count = 0
    var chunkLength = 8
    var offset = -1
    while (true) {
      // Starts at -1 so the first pass reads from 0; on later passes this step skips the length
      // char read at the loop's end.
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // The key repeats every 7 chars of a chunk and is combined with 94 before being applied.
        val key = when (j % 7) {
          0 -> 110
          1 -> 85
          2 -> 82
          3 -> 65
          4 -> 42
          5 -> 109
          else -> 98
        }
        chars[j] = (chars[j].code xor (94 xor key)).toChar()
        j++
      } while (j < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= packed.length) break
      // The char just past the chunk gives the next chunk's length; a chunk of 8 starting at 0
      // puts that char at offset 8 and the next chunk at 9.
      chunkLength = packed[offset].code
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Lazy, so the decoding runs only when the error below is built.
   */
  private val errorPrefix by lazy { decodeString(1788667555, 1788657439, -1788645102) }
  private val errorSuffix by lazy { decodeString(1788667554, 1788655658, -1788645102) }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val linfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val rinfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val extensions = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // `associateBy` keeps the last entry for a repeated name, so duplicates collapse to one
    // module.
    val left = linfo.modules.associateBy { it.moduleName }
    val right = rinfo.modules.associateBy { it.moduleName }

    // A module present on both sides is common, otherwise it belongs to the side that reported it.
    for (moduleName in left.keys + right.keys) {
      val moduleType = when {
        left.containsKey(moduleName) && right.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        left.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        right.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error("$errorPrefix$moduleName$errorSuffix")
      }

      // For a common module the entry from `linfo` is used and the one from `rinfo` is ignored.
      val moduleInfo = left[moduleName] ?: right[moduleName]!!

      // The allowed flag is recomputed from the merged type: a module found on both sides becomes
      // COMMON, so an extension whose `allowedTypes` holds only FE gets false.
      val extensionInfo = moduleInfo.extensions.map { extensionInfo ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          extensionInfo.epName,
          extensionInfo.whereItRuns,
          extensionInfo.whereItRuns.allowedTypes.contains(moduleType),
          extensionInfo.severity,
          extensionInfo.implementationList,
        )
      }

      extensions.add(RdLanguageSplitHelper.Companion.ModuleInfo(
        moduleInfo.moduleName,
        moduleType,
        extensionInfo
      ))
    }

    val missingResult = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    val leftEx = linfo.missingMandatoryExtensions.associateBy { it.epName }
    val rightEx = rinfo.missingMandatoryExtensions.associateBy { it.epName }

    for (epName in leftEx.keys + rightEx.keys) {
      // As with modules, the `linfo` entry wins when both sides report the same extension point.
      val epInfo = leftEx[epName] ?: rightEx[epName]!!

      // Non-common extensions are always reported; common ones only when they are missing on both sides.
      if (epInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        missingResult.add(epInfo)
      } else if (leftEx.containsKey(epName) && rightEx.containsKey(epName)) {
        missingResult.add(epInfo)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(extensions, missingResult)
  }

  private fun decodeString(index: Int, key: Int, salt: Int): String {
    // The three arguments are folded and masked to 16 bits to pick the slot, so only combinations
    // that land in 0..2 are valid here.
    val slot = (index xor salt xor 0xffff97b1.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val cc = encodedStrings[slot]!!.toCharArray()
      val seed = SEED_TABLE[cc[0].code and 0xff]
      val mixed = key xor salt
      // With a key low byte of 10 and a seed of 30 this gives -20, and the step below wraps it to
      // 236.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key takes the second byte of `key xor salt`, so even and odd positions start from
      // separate keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in cc.indices) {
        if (i % 2 == 0) {
          cc[i] = (cc[i].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits, then mixed with the char just decoded,
          // so each char's key depends on every earlier char at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cc[i].code) and 0xff
        }
        else {
          cc[i] = (cc[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cc[i].code) and 0xff
        }
      }
      // Interned and stored, so later calls for the same slot return the cached string without
      // decoding it again.
      decodedStrings[slot] = String(cc).intern()
    }
    return decodedStrings[slot]!!
  }
}
