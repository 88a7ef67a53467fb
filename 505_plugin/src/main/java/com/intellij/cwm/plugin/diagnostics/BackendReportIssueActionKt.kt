/*
 * Sets up a logger tied to BackendReportIssueAction and a table of string constants that is built
 * once, when the file loads. YT_URL_TEMPLATE reads its entry from that table, so decode must
 * finish before the template is read.
 */
package com.intellij.cwm.plugin.diagnostics

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(BackendReportIssueAction::class.java)

/**
 * Filled during static initialisation; the array has two slots, and each slot stays null until
 * decode writes it.
 */
private val decodedStrings: Array<String?> = decode()

// Restores the string constants of this file from length-prefixed, XOR-masked chunks.
private fun decode(): Array<String?> {
    val decodedStrings = arrayOfNulls<String>(2)
    var decodedStringCount = 0
    val encoded = ""
    var chunkLength = 16
    var offset = -1
    while (true) {
        offset++
        val out = encoded.substring(offset, offset + chunkLength).toCharArray()
        for (index in out.indices) {
            // The key repeats every seven characters, so a character's mask depends only on its
            // position within its chunk.
            val key = when (index % 7) {
                0 -> 15
                1 -> 2
                2 -> 45
                3 -> 75
                4 -> 8
                5 -> 23
                else -> 48
            }
            out[index] = (out[index].code xor (113 xor key)).toChar()
        }
        decodedStrings[decodedStringCount++] = String(out).intern()
        // Skips past the chunk. The next character holds the length of the following chunk, and
        // the offset++ at the top of the loop steps over it.
        offset += chunkLength
        if (offset < encoded.length) {
            chunkLength = encoded[offset].code
        } else {
            break
        }
    }

    return decodedStrings
}

/**
 * The !! throws during initialisation if decode never filled slot 1.
 */
private val YT_URL_TEMPLATE: String = decodedStrings[1]!!
