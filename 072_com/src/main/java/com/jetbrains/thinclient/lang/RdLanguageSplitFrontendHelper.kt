/*
 * Merges the backend and frontend module lists of a split language plugin into one ModulesInfo.
 * Backend data comes over RdLanguageSplitRpc and frontend data from an FE-typed
 * RdLanguageSplitHelper run on the descriptor. Modules are matched by name and tagged COMMON, BE
 * or FE, and each extension's allowed flag is recomputed against that tag. Missing mandatory
 * extensions are merged by extension point name. Error text comes from a table that init unpacks
 * once and that decryptString decodes lazily and caches.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Used with period 7 over each chunk's characters in init.
   */
  private val tableKey = intArrayOf(119, 49, 111, 112, 71, 31, 87)
  private val seedTable = intArrayOf(
    239, 130, 252, 144, 56, 13, 203, 90, 224, 249, 225, 59, 118, 52, 21, 237,
    254, 101, 0, 110, 44, 150, 141, 38, 103, 35, 9, 140, 12, 48, 210, 85,
    99, 41, 2, 157, 226, 54, 217, 11, 45, 26, 173, 251, 25, 205, 247, 34,
    23, 113, 66, 112, 230, 86, 32, 122, 58, 93, 17, 96, 234, 154, 191, 87,
    200, 139, 15, 175, 151, 121, 192, 214, 201, 189, 158, 10, 145, 242, 162, 177,
    220, 105, 219, 176, 174, 80, 171, 181, 70, 20, 248, 208, 233, 132, 170, 82,
    167, 49, 142, 244, 213, 95, 30, 166, 40, 255, 117, 77, 73, 81, 47, 183,
    6, 111, 231, 211, 223, 75, 188, 63, 108, 238, 221, 74, 69, 131, 57, 193,
    204, 37, 107, 97, 179, 119, 64, 8, 43, 89, 27, 78, 83, 129, 18, 71,
    148, 53, 7, 250, 152, 137, 124, 128, 106, 195, 133, 68, 84, 190, 67, 232,
    156, 88, 216, 178, 4, 240, 22, 143, 116, 215, 138, 229, 62, 16, 123, 39,
    120, 209, 243, 207, 28, 29, 102, 164, 1, 50, 24, 235, 187, 185, 91, 76,
    194, 218, 202, 146, 126, 98, 55, 31, 241, 222, 253, 245, 227, 165, 114, 212,
    147, 33, 135, 125, 159, 14, 109, 127, 197, 169, 42, 79, 46, 160, 199, 134,
    36, 182, 149, 61, 19, 228, 236, 60, 163, 180, 5, 92, 100, 172, 94, 155,
    184, 246, 186, 72, 3, 65, 206, 198, 136, 51, 168, 153, 115, 104, 196, 161)
  /**
   * Unpacked entries, addressed by the index that decryptString computes from its arguments.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Decoded strings cached by the same index; an entry stays null until it is first requested.
   */
  private val decryptedStrings: Array<String?>

  init {
    // Unpacks the length-prefixed string table
    val decoded = arrayOfNulls<String>(3)
    // Reads chunks in sequence: the first is 8 characters long, and each later chunk's length is
    // the character that follows the previous chunk.
    var count = 0
    val blob = ""
    val blobLength = blob.length
    var chunkLength = 8
    var pos = -1
    while (true) {
      pos++
      val chars = blob.substring(pos, pos + chunkLength).toCharArray()
      var j = 0
      do {
        // The XOR key depends only on j mod 7; for j = 0 it is 62 xor 119 = 73, and for j = 8 it
        // is 62 xor 49 = 15.
        chars[j] = (chars[j].code xor (62 xor tableKey[j % 7])).toChar()
        j++
      } while (j < chars.size)
      decoded[count++] = String(chars).intern()
      pos += chunkLength
      if (pos >= blobLength) break
      // The length character at pos is skipped by the pos++ at the top of the loop, so it never
      // becomes part of a string.
      chunkLength = blob[pos].code
    }
    encryptedStrings = decoded
    decryptedStrings = arrayOfNulls(3)
  }

  /**
   * @param backendPluginId Backend part of the plugin to match with frontend part
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val js2kt = RdLanguageSplitRpc.getInstance()
    // Suspends while the backend side is queried by plugin id.
    val beModulesInfo = js2kt.getModulesInfo(backendPluginId)
    val feModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
    val commonModules = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry when a name repeats.
    val beModules = beModulesInfo.modules.associateBy { it.moduleName }
    val feModules = feModulesInfo.modules.associateBy { it.moduleName }
    (beModules.keys + feModules.keys).forEach { beFeXmlName->
      val whereItRuns = if (beFeXmlName in beModules && beFeXmlName in feModules) {
        // A name present in both maps, for example one module shared by both sides, is tagged
        // COMMON.
        RdLanguageSplitHelper.Companion.ModuleType.COMMON
      } else if (beFeXmlName in beModules) {
        RdLanguageSplitHelper.Companion.ModuleType.BE
      } else if (beFeXmlName in feModules) {
        RdLanguageSplitHelper.Companion.ModuleType.FE
      } else {
        error(decryptString(-1000850520 - -19629, 1000850520 - 31356, 33757442130777L.toInt()) + beFeXmlName +
              decryptString(-1000850520 - -19628, 1000850520 - 18428, 33757442130777L.toInt()))
      }
      // The backend entry wins for COMMON names; the !! holds because every name comes from the
      // union of both key sets.
      val moduleInfo = beModules.getOrElse(beFeXmlName) { feModules[beFeXmlName]!! }
      // allowed is true only when the extension's whereItRuns.allowedTypes contains this module's
      // tag.
      commonModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, whereItRuns,
        moduleInfo.extensions.map { RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(whereItRuns), it.severity, it.implementationList) }))
    }

    val commonMissingExtensions = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val beMissingExtensions = beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMissingExtensions = feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    (beMissingExtensions.keys + feMissingExtensions.keys).forEach { epName ->
      val missingExt = beMissingExtensions.getOrElse(epName) { feMissingExtensions[epName]!! }
      // Non-COMMON missing extensions are kept if either side reports them, while COMMON ones are
      // kept only when both sides report them.
      if (missingExt.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || (epName in beMissingExtensions && epName in feMissingExtensions)) {
        commonMissingExtensions.add(missingExt)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(commonModules, commonMissingExtensions)
  }

  private fun decryptString(selector: Int, keyBits: Int, salt: Int): String {
    // Only the low 16 bits are kept, so any selector maps to an index in 0..65535.
    val index = (selector xor salt xor 0x4b0c) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The seed is looked up by the low byte of the entry's first character.
      val seed = seedTable[chars[0].code and 0xff]
      val mixed = keyBits xor salt
      // Example: a mixed low byte of 10 with seed 20 gives -10, which wraps to 246.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is then XORed with the decoded character,
          // so each step depends on the previous output.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        } else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      // The result is cached, so later calls with the same index skip decoding.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
