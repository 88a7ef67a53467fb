/*
 * Keeps forwarded ports in three reactive lists, one per kind, and a combined list that UI
 * bindings observe. Adding or removing a port picks the list by the port's runtime type. A change
 * to any of the three lists rebuilds the combined list from scratch, in reverse, direct, exposed
 * order. An index-based removal uses that same order to turn a combined index into a position in
 * one list. A private companion decodes the text of the error raised for an unrecognised port kind
 * on first use and caches it.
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
 * UI state for the Port Forwarding tab
 */
data class PortForwardingTabState(
    var isSaving: Boolean = false,
    val hasPorts: Property<Boolean> = Property(false),
    val selectedPort: Property<ForwardedPortUiData?> = Property(null),

    val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    /**
     * Full list of all forwarded ports for data binding. To update it use one of the most recent
     * [reverse/direct/exposed]ForwardedPorts list as a source of information
     */
    val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

    val isRemote: Property<Boolean> = Property(false),
    val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
    var hasNoInputErrors: Property<Boolean> = Property(true),
) {
    /**
     * This order fixes both the order of entries in allForwardedPorts and how
     * removeForwardedPortAt maps a combined index onto a single list.
     */
    val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

    /**
     * Property initializers and init blocks run in the order they are written, so this block must
     * stay below allListsForForwardedPorts. The subscriptions use the eternal lifetime, so they
     * are never terminated.
     */
    init {
        allListsForForwardedPorts.forEach { viewableListToObserve ->
            viewableListToObserve.advise(Lifetime.eternal) {
                updateAllForwardedPortsList()
            }
        }
    }

    /**
     * A port whose type is none of the three known kinds makes findTargetForwardedPortsList throw
     * an IllegalStateException.
     */
    fun addForwardedPort(portData: ForwardedPortUiData) {
        findTargetForwardedPortsList(portData).add(portData)
    }

    /**
     * Each port is added on its own, so the combined list is rebuilt once per added port.
     */
    fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
        portsData.forEach(::addForwardedPort)
    }

    fun removeForwardedPort(portData: ForwardedPortUiData) {
        findTargetForwardedPortsList(portData).remove(portData)
    }

    /**
     * The index counts across the lists in reverse, direct, exposed order. With sizes 2, 3 and 1,
     * index 3 skips the first list (3 ≥ 2, leaving 1) and removes element 1 of the direct list. An
     * index at or past the total size returns null.
     */
    fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
        var remainingIndex = index
        allListsForForwardedPorts.forEach { targetList ->
            val targetListSize = targetList.size
            if (remainingIndex < targetListSize) {
                // This uses the index left over after subtracting the sizes of earlier lists, not
                // the caller's original index.
                return targetList.removeAt(index = remainingIndex)
            } else {
                remainingIndex -= targetListSize
            }
        }

        return null
    }

    /**
     * The error message is a decoded string followed by the simple class name of the port.
     */
    private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
        return when (portUiData) {
            is ForwardedReversePortUiData -> reverseForwardPorts
            is ForwardedExposedPortUiData -> exposedPorts
            is ForwardedDirectPortUiData -> directForwardPorts
            else -> error(
                decryptString(-912247200 - 13328, -912247200 - -15435, 95035653591312L.toInt()) +
                    portUiData::class.java.simpleName
            )
        }
    }

    /**
     * Observers of allForwardedPorts see a clear followed by bulk additions, not a single-element
     * change.
     */
    private fun updateAllForwardedPortsList() {
        allForwardedPorts.clear()
        allForwardedPorts.addAll(reverseForwardPorts)
        allForwardedPorts.addAll(directForwardPorts)
        allForwardedPorts.addAll(exposedPorts)
    }

    /**
     * Table of encoded strings used by this class; entries are decoded on first use and cached.
     */
    private companion object {
        /**
         * unpackSegment cycles through these seven masks by character position modulo 7.
         */
        private val SEGMENT_MASKS = intArrayOf(7, 124, 112, 75, 18, 64, 114)

        /**
         * This table has 256 entries and is indexed by the low byte of a stored string's first
         * character, giving the offset subtracted from both decode keys.
         */
        private val KEY_TABLE = intArrayOf(
            19, 219, 156, 183, 48, 203, 243, 209, 16, 177, 11, 157, 77, 44, 252, 103,
            53, 166, 128, 98, 84, 90, 62, 139, 86, 226, 192, 168, 0, 1, 179, 169,
            4, 59, 163, 127, 134, 242, 225, 210, 222, 230, 227, 198, 24, 87, 197, 178,
            182, 221, 138, 42, 215, 38, 239, 114, 67, 25, 28, 112, 185, 189, 207, 159,
            40, 135, 141, 61, 7, 80, 216, 246, 50, 70, 6, 29, 88, 58, 8, 69,
            187, 119, 60, 31, 170, 5, 35, 95, 175, 161, 9, 176, 234, 109, 201, 249,
            39, 191, 124, 100, 136, 106, 68, 49, 193, 17, 151, 237, 145, 116, 224, 81,
            15, 231, 171, 199, 184, 211, 204, 78, 202, 247, 45, 99, 155, 154, 107, 223,
            214, 123, 148, 51, 10, 105, 33, 26, 217, 194, 74, 150, 133, 158, 162, 92,
            232, 64, 18, 212, 143, 21, 205, 34, 89, 73, 253, 233, 94, 30, 91, 101,
            190, 71, 172, 238, 12, 248, 96, 43, 111, 140, 93, 126, 236, 146, 160, 130,
            251, 41, 181, 37, 165, 164, 36, 195, 149, 2, 23, 104, 241, 113, 240, 97,
            83, 56, 121, 27, 147, 65, 188, 254, 244, 220, 20, 47, 142, 196, 125, 63,
            54, 117, 255, 32, 186, 174, 228, 46, 200, 55, 13, 108, 110, 152, 208, 218,
            79, 132, 245, 102, 235, 153, 82, 229, 85, 76, 129, 213, 122, 180, 173, 206,
            118, 14, 66, 3, 22, 75, 52, 120, 57, 137, 167, 115, 250, 131, 144, 72,
        )

        /**
         * encryptedStrings holds the unpacked entries. decryptedStrings is filled lazily, one
         * index at a time.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(34)
            // The second segment is written starting at the slot count returned by the first, so
            // the two segments fill consecutive slots.
            val count = unpackSegment("", 8, 117, strings, 0)
            unpackSegment("", 19, 60, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(34)
        }

        // Splits a length-prefixed segment into chunks, unmasks each one and stores it starting at [start].
        private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            // Position starts at -1 because each loop turn increments it first. On later turns
            // that increment skips the length character that precedes each chunk.
            var position = -1
            var chunkLength = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                position += chunkLength
                if (position >= data.length) {
                    return count
                }
                // The character just after a chunk gives the length of the next chunk.
                chunkLength = data[position].code
            }
        }

        private fun decryptString(key1: Int, key2: Int, key3: Int): String {
            // The index is the low 16 bits of the mixed keys, and it must fall inside the 34
            // slots.
            val index = (key1 xor key3 xor 0xffff934d.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val offset = KEY_TABLE[chars[0].code and 0xff]
                val mixed = key2 xor key3
                var evenKey = (mixed and 0xff) - offset
                // For example, a low byte of 16 with an offset of 40 gives -24, which wraps to
                // 232.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character, so a key
                // of 1 becomes 32 before that XOR.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Once cached, later calls with the same index return the stored string without
                // decoding it again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
