/*
 * Dispatches a requested dialog name to the plugin manager, the settings dialog or one of three
 * actions, and shows an error dialog and returns exit code 1 for any other name. Every literal the
 * dispatcher compares or passes on is made at call time by decodeString. decodeString indexes a
 * table built once by unpackStrings, reverses a rolling per-character XOR seeded from
 * substitutionTable, and caches the result. Top-level values initialise in file order, so the
 * encoded table and the cache exist before the first decode.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

// Maps the first encoded character to the shift applied to both key bytes
private val substitutionTable = intArrayOf(
    105, 87, 181, 178, 218, 185, 156, 13, 102, 3,
    255, 184, 246, 180, 227, 138, 60, 80, 90, 65,
    9, 159, 58, 164, 209, 250, 199, 176, 249, 154,
    142, 153, 18, 25, 86, 155, 160, 14, 151, 55,
    144, 117, 61, 74, 226, 173, 82, 158, 145, 30,
    187, 91, 83, 219, 189, 19, 27, 119, 69, 129,
    73, 241, 84, 215, 186, 29, 118, 152, 70, 247,
    101, 231, 127, 228, 137, 248, 193, 168, 205, 32,
    72, 179, 140, 157, 66, 242, 79, 229, 64, 116,
    183, 194, 98, 211, 244, 113, 141, 93, 167, 46,
    49, 198, 68, 20, 223, 10, 81, 17, 192, 166,
    34, 163, 31, 111, 232, 122, 245, 236, 121, 165,
    212, 202, 5, 147, 52, 235, 48, 254, 251, 103,
    161, 71, 240, 2, 124, 177, 143, 56, 12, 33,
    126, 76, 190, 95, 125, 252, 149, 8, 40, 207,
    110, 67, 108, 243, 206, 21, 94, 182, 92, 134,
    115, 225, 54, 171, 109, 216, 201, 15, 0, 204,
    253, 7, 42, 41, 38, 4, 28, 22, 148, 11,
    195, 59, 104, 97, 135, 44, 139, 237, 112, 107,
    200, 16, 233, 131, 203, 220, 175, 221, 191, 169,
    75, 170, 213, 224, 210, 136, 24, 35, 196, 99,
    51, 132, 6, 174, 208, 47, 89, 214, 53, 234,
    133, 222, 172, 114, 50, 37, 1, 62, 26, 230,
    123, 130, 146, 217, 23, 100, 77, 78, 63, 150,
    188, 197, 239, 45, 39, 43, 162, 57, 106, 238,
    88, 36, 128, 96, 85, 120,
)

// Splits two packed segments into length-prefixed chunks and removes each segment's XOR mask
private fun unpackStrings(): Array<String?> {
    // Holds 17 slots, filled in order by currentStringIndex with one chunk each, so more than 17
    // chunks in total would index past the end.
    val data = arrayOfNulls<String>(17)
    var currentStringIndex = 0
    var encoded = ""
    var key = 101
    // Only the first chunk of a segment uses this fixed size; each later chunk's size is read from
    // the character just after the previous chunk.
    var chunkLength = 8
    var position = -1
    var lastSegment = false
    while (true) {
        position++
        val chars = encoded.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
            // The mask cycles through seven constants by position within the chunk, and is
            // combined with the segment's key before it is XORed into the character.
            val mask = when (index % 7) {
                0 -> 59
                1 -> 23
                2 -> 13
                3 -> 41
                4 -> 7
                5 -> 6
                else -> 19
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
            index++
        } while (index < chars.size)
        data[currentStringIndex++] = String(chars).intern()
        position += chunkLength
        // Once the current segment runs out, the first pass loads the second segment with its own
        // key and first chunk length; running out of that second segment returns the table.
        if (position < encoded.length) {
            chunkLength = encoded[position].code
        } else if (lastSegment) {
            return data
        } else {
            encoded = ""
            key = 28
            chunkLength = 2
            position = -1
            lastSegment = true
        }
    }
}

private val encodedStrings: Array<String?> = unpackStrings()

/**
 * Indexed the same way as encodedStrings, so each entry is decoded at most once and later calls
 * return the cached instance.
 */
private val decodedCache = arrayOfNulls<String>(17)

private fun decodeString(flags: Int, d: Int, flags2: Int): String {
    // Only the low 16 bits of the combined value survive. The result must be below 17, or the
    // array access throws.
    val offset = (flags xor flags2 xor 0xffffe24e.toInt()) and 0xffff
    if (decodedCache[offset] == null) {
        val toCharArray = encodedStrings[offset]!!.toCharArray()
        // The low byte of the first encoded character picks the shift, which is subtracted from
        // both starting keys.
        val shift = substitutionTable[toCharArray[0].code and 0xff]
        val mixed = d xor flags2
        // The low byte of d xor flags2 seeds the even-position key and the next byte seeds the
        // odd-position key, each wrapped into 0..255. For example, a low byte of 10 with shift 105
        // gives 10 - 105 + 256 = 161.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (charsIndex in toCharArray.indices) {
            // Each key byte rolls forward with the character it just decoded
            if (charsIndex % 2 == 0) {
                toCharArray[charsIndex] = (toCharArray[charsIndex].code xor evenKey).toChar()
                // The ushr 3 / shl 5 pair masked with 0xff rotates the 8-bit key right by 3.
                // Because the key then takes in the decoded character, decoding has to run
                // strictly left to right.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor toCharArray[charsIndex].code) and 0xff
            } else {
                toCharArray[charsIndex] = (toCharArray[charsIndex].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor toCharArray[charsIndex].code) and 0xff
            }
        }
        decodedCache[offset] = String(toCharArray).intern()
    }
    return decodedCache[offset]!!
}

/**
 * Each branch label is a decoded string compared to requestedDialog with equals. A null request
 * matches no label and reaches else.
 */
internal suspend fun ShowDialogStarter.showRequestedDialog(requestedDialog: String?): CliResult {
    // toInt keeps only the low 32 bits of this Long, and that value is the flags2 argument in
    // every decode call below.
    val randomFlags = 8598668185497L
    when (requestedDialog) {
        decodeString(-143652720 - 6842, -143652720 - 8816, randomFlags.toInt()),
        -> {
            // The dialog is opened against the default project, fetched through the asynchronous
            // ProjectManager service, so it needs no open project.
            val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
            val configurable = PluginManagerConfigurable()
            try {
                ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
            } finally {
                // The configurable's UI is released even when editConfigurable throws.
                configurable.disposeUIResources()
            }
        }

        decodeString(-143652720 - 6841, -143652720 - 15267, randomFlags.toInt()),
        -> {
            val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
            // All configurable groups of the default project are spread as varargs.
            ShowSettingsUtil.getInstance().showSettingsDialog(
                /* project = */
                project,
                *ShowSettingsUtilImpl.getConfigurableGroups(project, true),
            )
        }

        // This branch and the next two each pass a decoded action name to invokeAction.
        decodeString(-143652720 - 6843, 143652720 + 21179, randomFlags.toInt()),
        ->
            invokeAction(
                decodeString(-143652720 - 6834, 143652720 + 14333, randomFlags.toInt()),
            )

        decodeString(-143652720 - 6844, 143652720 + 24736, randomFlags.toInt()),
        ->
            invokeAction(
                decodeString(-143652720 - 6835, -143652720 - 7532, randomFlags.toInt()),
            )

        decodeString(-143652720 - 6845, -143652720 - 30964, randomFlags.toInt()),
        ->
            invokeAction(
                decodeString(-143652720 - 6836, -143652720 - 33143, randomFlags.toInt()),
            )

        else -> {
            // Both the message key and the fallback text used for a null request are decoded. A
            // non-null request is itself substituted into the message.
            val errorMessage = CodeWithMeUnattendedHostBundle.message(
                decodeString(
                    -143652720 - 6837,
                    -143652720 - 33750,
                    randomFlags.toInt(),
                ),
                requestedDialog ?: decodeString(
                    -143652720 - 6838,
                    143652720 + 24348,
                    randomFlags.toInt(),
                ),
            )
            Messages.showErrorDialog(
                /* message = */
                errorMessage,
                /* title = */
                CommonBundle.message(
                    decodeString(
                        -143652720 - 6839,
                        143652720 + 20000,
                        randomFlags.toInt(),
                    ),
                ),
            )
            // The same text is returned as the result message with exit code 1. Every other branch
            // falls through to CliResult.OK.
            return CliResult(1, errorMessage)
        }
    }
    return CliResult.OK
}
