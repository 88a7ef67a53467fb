/*
 * Holds the reactive state behind a port forwarding tab: flags, the selected port, and one list
 * per port kind (reverse, direct, exposed) plus a combined list. Adding or removing a port picks
 * the list by the port's runtime type. Every change to one of the three lists rebuilds the
 * combined list in the order reverse, direct, exposed, so an index into the combined list can be
 * passed to removeForwardedPortAt. The companion object turns stored text into the message used
 * when a port has no matching list.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

/**
 * isSaving and hasNoInputErrors are var, so either can be reassigned from outside; the other
 * members stay the same objects for the state's lifetime.
 */
data class PortForwardingTabState(
  var isSaving: Boolean = false,

  val hasPorts: Property<Boolean> = Property(false),

  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true)
) {
  /**
   * This order is what updateAllForwardedPortsList and removeForwardedPortAt both assume, so
   * reordering it shifts every combined index.
   */
  val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)
  init {
    for (list in allListsForForwardedPorts) {
      // Subscribed with the eternal lifetime, so these handlers stay attached for as long as the
      // lists exist.
      list.advise(Lifetime.Eternal) {
        updateAllForwardedPortsList()
      }
    }
  }
  /**
   * Walks the lists, subtracting each size: with sizes 2, 3 and 1, index 4 becomes 2 after the
   * reverse list and removes directForwardPorts[2]; an index at or past the total returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var currentIndex = index
    for (list in allListsForForwardedPorts) {
      if (currentIndex < list.size)
        return list.removeAt(currentIndex)
      currentIndex -= list.size
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    targetList.add(portData)
  }

  /**
   * Each port is added separately, so the combined list is rebuilt once per element.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    for (data in portsData) {
      addForwardedPort(data)
    }
  }
  fun removeForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    targetList.remove(portData)
  }

  /**
   * Checks subclasses in the order reverse, exposed, direct, and the first match wins.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    val targetList = when (portUiData) {
      is ForwardedReversePortUiData -> reverseForwardPorts
      is ForwardedExposedPortUiData -> exposedPorts
      is ForwardedDirectPortUiData -> directForwardPorts
      else -> {
        // Any other subclass raises IllegalStateException, with the class's simple name appended
        // to the decoded text.
        error(decodeString(-576314790 - 3187, 576314790 + 3203, 42439148153902L.toInt()) + portUiData.javaClass.simpleName)
      }
    }
    return targetList
  }

  /**
   * A full clear and refill, so observers of allForwardedPorts see all removals and then all
   * additions on every change.
   */
  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    private val CHUNK_MASKS = intArrayOf(65, 37, 99, 117, 64, 126, 19)

    private val KEY_TABLE = intArrayOf(
      8, 163, 168, 133, 202, 218, 228, 100, 52, 108, 111, 196, 188, 90, 18, 17,
      58, 121, 240, 204, 125, 220, 207, 15, 245, 227, 192, 35, 99, 148, 197, 139,
      242, 26, 169, 103, 250, 131, 9, 34, 134, 3, 33, 201, 112, 233, 198, 244,
      64, 55, 6, 222, 234, 21, 48, 36, 255, 4, 119, 67, 161, 123, 246, 162,
      151, 183, 75, 254, 62, 53, 206, 42, 60, 51, 110, 54, 177, 115, 224, 231,
      238, 186, 37, 172, 156, 243, 80, 66, 132, 170, 253, 94, 82, 212, 138, 122,
      152, 61, 185, 92, 182, 78, 252, 116, 180, 216, 165, 59, 104, 14, 10, 176,
      174, 145, 223, 76, 142, 31, 39, 24, 140, 41, 184, 217, 175, 144, 135, 77,
      22, 71, 199, 137, 221, 13, 155, 241, 102, 73, 247, 98, 32, 30, 50, 56,
      105, 164, 136, 205, 149, 27, 213, 190, 147, 89, 194, 57, 117, 118, 40, 96,
      127, 1, 113, 2, 193, 226, 210, 69, 43, 109, 153, 225, 189, 171, 85, 20,
      157, 178, 95, 7, 16, 166, 101, 173, 19, 120, 158, 91, 248, 97, 23, 106,
      87, 81, 211, 49, 79, 93, 129, 150, 141, 65, 232, 38, 70, 160, 181, 251,
      167, 154, 47, 0, 107, 83, 74, 249, 200, 46, 29, 5, 72, 191, 235, 146,
      128, 159, 124, 187, 25, 230, 215, 208, 130, 11, 86, 239, 28, 219, 45, 143,
      12, 63, 84, 203, 114, 237, 179, 236, 44, 126, 214, 88, 68, 209, 195, 229
    )

    /**
     * Filled once in init and read by slot in decodeString; decodedStrings caches the decoded
     * result for each of the 34 slots.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings = arrayOfNulls<String>(34)

    init {
      val strings = arrayOfNulls<String>(34)
      var count = 0
      // Each blob holds chunks prefixed by their length; the first chunk's length is given here
      for ((blob, firstLength, key) in listOf(Triple("", 8, 99), Triple("", 19, 121))) {
        var chunkLength = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          var j = 0
          do {
            // Position j uses the blob key mixed with CHUNK_MASKS[j % 7], so the mask repeats
            // every seven characters.
            chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= blob.length) break
          chunkLength = blob[offset].code
        }
      }
      encryptedStrings = strings
    }

    // Decodes one of the stored strings on first use and caches the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, and they index both arrays directly.
      val slot = (index xor seed xor 0xffffb9c4.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) return cached
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first stored character's low byte selects the KEY_TABLE entry that is subtracted from
      // both starting keys.
      val tableKey = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - tableKey
      // Adding 256 keeps each starting key in the range 0 to 255.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The next even-position key is the current one rotated right by 3 within 8 bits, then
          // mixed with the character just decoded, so each result depends on all earlier even
          // positions; odd positions follow the same rule.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same slot return this cached string without decoding again.
      decodedStrings[slot] = result
      return result
    }
  }
}
