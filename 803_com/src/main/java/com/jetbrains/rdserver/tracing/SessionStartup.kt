/*
 * Drives a client session's startup inside a telemetry span and resolves the span and event names
 * at run time from a cached table of encoded strings. run attaches the client, starts message
 * delivery, preloads services and completes startup, switching to the EDT for each listener call
 * and recording a span event between phases. The companion builds the table once in its
 * initializer by splitting packed blobs into chunks, then decodes an entry on first request and
 * keeps the result for later calls.
 */
package com.jetbrains.rdserver.tracing

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.useWithScopeBlocking
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the session objects that run hands to the listener and the listener manager; the same
 * lifetimeDefinition is passed to both attachClient and completeStartup.
 */
internal class SessionStartup(
    private val appSessionImpl: RemoteAppSessionImpl,
    private val listenerManager: PerClientProtocolExtListenerManager,
    private val projectSessionImpl: RemoteProjectSessionImpl,
    private val solution: Solution,
    private val clientListener: RemoteClientSessionListener,
    private val lifetimeDefinition: LifetimeDefinition
) {
    /**
     * The scope argument is used only by preloadServices; every other step runs inside the span
     * block and suspends at each withContext switch.
     */
    suspend fun run(scope: CoroutineScope) {
        // Long.toInt keeps only the low 32 bits of the literal, and this one key is passed to
        // every decryptString call in the method.
        val stringKey = 4404886605375L.toInt()
        TelemetryManager.getTracer(RDCT).spanBuilder(decryptString(1749784500 + (-22976).toChar().code, -1749784500 - 31608, stringKey)).useWithScopeBlocking {
            // Attaching runs on the EDT with the app session's client id and ModalityState.any in
            // context, so it runs as that client and is not held back by a modal dialog.
            withContext(Dispatchers.EDT + appSessionImpl.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                clientListener.attachClient(lifetimeDefinition, projectSessionImpl)
            }
            it.addEvent(decryptString(1749784500 + (-22980).toChar().code, 1749784500 + (-19444).toChar().code, stringKey))
            // Delivery starts only after attachClient has returned, because withContext suspends
            // until its EDT block finishes.
            listenerManager.startDeliveringMessages(projectSessionImpl, solution)
            // Unlike the attach and completion steps, this EDT switch carries no client id
            // element.
            withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                beginDelivery(solution)
            }
            it.addEvent(decryptString(1749784500 + (-22978).toChar().code, 1749784500 + (-15982).toChar().code, stringKey))

            // Services are preloaded in the caller's scope before completeStartup is called on the
            // EDT.
            projectSessionImpl.preloadServices(scope)
            withContext(Dispatchers.EDT + appSessionImpl.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                clientListener.completeStartup(lifetimeDefinition, projectSessionImpl, solution)
            }
        }
    }

    private companion object {
        // Per-position keys applied to each chunk of the packed string table
        private val CHUNK_KEYS = intArrayOf(114, 85, 127, 76, 19, 98, 92)

        // Substitution table selected by the first character of an encrypted string
        private val SHIFT_TABLE = intArrayOf(
            105, 139, 134, 64, 212, 107, 0, 239, 19, 169,
            50, 112, 127, 77, 75, 70, 252, 254, 163, 92,
            61, 230, 156, 146, 165, 190, 208, 46, 37, 27,
            108, 198, 57, 33, 154, 5, 117, 161, 41, 32,
            13, 3, 140, 205, 148, 224, 184, 217, 225, 136,
            250, 246, 83, 114, 167, 150, 101, 226, 103, 22,
            48, 60, 196, 18, 172, 174, 234, 152, 55, 232,
            210, 85, 242, 203, 158, 229, 109, 72, 215, 98,
            47, 121, 73, 138, 94, 175, 233, 222, 106, 132,
            26, 88, 137, 122, 197, 119, 247, 142, 168, 65,
            67, 63, 213, 221, 34, 195, 209, 86, 204, 68,
            171, 87, 71, 231, 199, 188, 14, 185, 177, 192,
            249, 228, 123, 11, 126, 39, 191, 53, 28, 79,
            145, 116, 244, 211, 166, 194, 44, 97, 24, 84,
            115, 157, 21, 4, 99, 74, 36, 129, 153, 96,
            240, 125, 141, 31, 236, 38, 7, 238, 1, 235,
            45, 133, 164, 62, 58, 186, 173, 241, 245, 180,
            35, 56, 178, 189, 193, 218, 176, 151, 25, 214,
            162, 113, 131, 223, 124, 170, 149, 102, 2, 76,
            29, 100, 253, 144, 9, 120, 54, 49, 91, 95,
            59, 187, 206, 66, 43, 110, 248, 40, 52, 42,
            104, 147, 128, 160, 93, 237, 183, 243, 16, 90,
            12, 220, 23, 219, 202, 251, 143, 201, 255, 179,
            130, 135, 81, 17, 159, 15, 69, 111, 227, 216,
            82, 20, 10, 182, 51, 30, 8, 118, 155, 181,
            78, 207, 89, 200, 80, 6
        )

        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(8)
            val count = unpack("", '\u001f'.code, 42, strings, 0)
            unpack("", '%'.code, 77, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(8)
        }

        // Splits a packed blob into length-prefixed chunks and stores each decoded chunk in target
        private fun unpack(packed: String, firstLength: Int, blobKey: Int, target: Array<String?>, start: Int): Int {
            // Returns the next free index in target, so a second call can append its chunks after
            // those of the first.
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with blobKey combined with one of the seven
                    // CHUNK_KEYS, chosen by position modulo 7, so the eighth character reuses the
                    // first key.
                    chars[j] = (chars[j].code xor (blobKey xor CHUNK_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                target[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) {
                    return count
                }
                // Each later chunk's length is the code of the single character just before it,
                // which is then skipped, so a chunk holds at most 65535 characters.
                length = packed[position].code
                position++
            }
        }

        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of index xor key xor the constant select the slot, and the
            // result has to fall in 0..7 for the eight-entry arrays.
            val slot = (index xor key xor 0xffffb3cb.toInt()) and 0xffff
            // Each slot is decoded once; later calls return the cached, interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key starts the even-position key and the next byte the
                // odd one, each reduced by shift modulo 256; for example a low byte of 10 with
                // shift 200 gives -190, which wraps to 66.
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
                        // After each character the key is rotated right by three bits within a
                        // byte and XORed with the decoded character, so each output depends on all
                        // earlier ones of the same parity; for example key 1 rotates to 32 before
                        // the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
