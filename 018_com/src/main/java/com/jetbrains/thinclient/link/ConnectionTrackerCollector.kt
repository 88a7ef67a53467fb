/*
 * Turns a stream of ProxyToken values into starting, redirecting or stopping one tracked
 * connection. lastConnection and lastLink are Ref holders passed in from outside, so their state
 * persists across tokens. A Disconnect token cancels the stored job and clears it. A NewConnection
 * token either pushes the new URL into a still-active process or calls ConnectionFlow.connect and,
 * on a ConnectionSession result, launches loop.trackConnection in scope. Every other result is
 * logged and ends the loop. The log texts come from decrypt, which reads a table the companion
 * init fills once and caches each slot after its first decode.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.Y.k
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.split.core.SplitConnectionHolder
import com.jetbrains.thinclient.session.CancelledResult
import com.jetbrains.thinclient.session.ConnectionSession
import com.jetbrains.thinclient.session.FailedResult
import com.jetbrains.thinclient.session.ProjectContext
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val loop: LinkConnectionLoop,
    private val scope: CoroutineScope,
) : FlowCollector<ProxyToken> {
    /**
     * Tokens are handled one at a time as the flow emits them, and this suspends on cancelAndJoin
     * and connect, so the next token waits until the current one is fully handled.
     */
    override suspend fun emit(value: ProxyToken) {
        // toInt keeps only the low 32 bits of the Long, and this same key is passed to every
        // decrypt call below.
        val key = 107890868387166L.toInt()
        when (value) {
            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decrypt(1289880423, -1289894398, key))
                // cancelAndJoin returns only after the job has completed, so a following
                // NewConnection finds no active job and takes the connect path; with nothing
                // stored the safe call skips it.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
            }

            is LinkConnectionLoop.NewConnection -> {
                val newLink = value.url
                // Runs only when the URL differs from the stored one, such as on the first token
                // while lastLink is still null; repeating the same URL skips the call.
                if (lastLink.element != newLink) {
                    k.S.s().s(false)
                    lastLink.element = newLink
                }
                val lastProcess = lastConnection.element

                // A job that is still active gets the new URL through its state flow instead of a
                // second connect; a finished or cancelled job falls through to a fresh connect.
                if (lastProcess != null && lastProcess.job.isActive) {
                    val urlFlow = lastProcess.urlFlow
                    val previousUrl = urlFlow.value.url
                    LinkConnectionLoop.logger.info(
                        "${decrypt(1289880422, -1289888235, key)}$previousUrl${decrypt(1289880421, -1289892291, key)}$newLink"
                    )
                    // Assigning the state flow value hands the new URL to the trackConnection
                    // coroutine already collecting this flow.
                    urlFlow.value = ConnectionInfo(newLink)
                } else {
                    val arguments = ConnectionFlowArguments(loop.userName, newLink)
                    // Suspends until a result arrives, and each of the four result types below is
                    // handled separately.
                    val session = ConnectionFlow.connect(arguments)
                    when (session) {
                        is CancelledResult -> {
                            val logger = LinkConnectionLoop.logger
                            val status = SplitConnectionHolder.getInstance().splitConnection().s()
                            logger.info("${decrypt(1289880420, -1289885795, key)}$status")
                            // None of the three failure branches changes lastConnection, so any
                            // earlier inactive process stays referenced.
                            loop.terminate()
                        }

                        is FailedResult -> {
                            LinkConnectionLoop.logger.error("${decrypt(1289880419, -1289893733, key)}$newLink")
                            loop.terminate()
                        }

                        is ProjectContext -> {
                            LinkConnectionLoop.logger.error(
                                "${decrypt(1289880418, -1289889382, key)}${session.clientBuild}${decrypt(1289880417, -1289884649, key)}${session.hostBuild}"
                            )
                            loop.terminate()
                        }

                        is ConnectionSession -> {
                            LinkConnectionLoop.logger.info(decrypt(1289880416, 1289906510, key))
                            val urlFlow = MutableStateFlow(ConnectionInfo(newLink))
                            // The job is stored together with its urlFlow so that later tokens can
                            // redirect it through the flow or cancel it, while scope owns the
                            // job's lifetime.
                            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                                urlFlow = urlFlow,
                                job = scope.launch(
                                    CoroutineName(decrypt(1289880431, 1289888834, key))
                                ) {
                                    loop.trackConnection(urlFlow, session)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * Holds 256 entries and is indexed by the low byte of a stored string's first char; the
         * value is subtracted from both key bytes in decrypt.
         */
        private val SHIFT_TABLE = intArrayOf(
            128, 212, 82, 50, 40, 76, 155, 64, 211, 39,
            24, 165, 101, 131, 119, 152, 9, 235, 35, 243,
            239, 229, 167, 210, 125, 99, 141, 43, 54, 143,
            12, 129, 84, 65, 34, 14, 53, 246, 134, 83,
            69, 42, 179, 7, 187, 0, 90, 144, 74, 104,
            58, 213, 217, 66, 80, 25, 31, 197, 173, 171,
            145, 70, 230, 220, 201, 206, 219, 221, 159, 112,
            108, 215, 132, 16, 245, 218, 89, 241, 46, 91,
            164, 140, 67, 13, 225, 10, 111, 8, 47, 227,
            45, 231, 51, 32, 216, 110, 20, 85, 120, 244,
            4, 238, 71, 254, 250, 100, 163, 222, 48, 26,
            59, 103, 15, 248, 95, 191, 115, 137, 182, 185,
            1, 22, 177, 223, 166, 107, 180, 226, 122, 11,
            172, 204, 105, 96, 202, 146, 41, 157, 249, 253,
            224, 93, 186, 199, 113, 150, 77, 208, 109, 36,
            38, 130, 88, 21, 18, 62, 123, 190, 49, 194,
            63, 154, 181, 242, 19, 207, 79, 118, 156, 60,
            92, 23, 94, 176, 251, 178, 102, 68, 33, 28,
            126, 247, 5, 133, 106, 87, 151, 200, 193, 121,
            149, 162, 236, 116, 75, 203, 142, 209, 196, 234,
            37, 160, 147, 161, 237, 6, 240, 183, 184, 98,
            228, 97, 29, 52, 189, 44, 214, 232, 30, 138,
            55, 233, 148, 255, 114, 117, 135, 2, 252, 170,
            158, 168, 198, 72, 205, 127, 61, 57, 3, 17,
            139, 56, 81, 169, 188, 124, 153, 195, 175, 86,
            78, 192, 27, 73, 174, 136,
        )

        // Unpacks the length-prefixed string segments of both data blocks.
        init {
            // Ten slots cover both blocks, and each decoded segment takes the next slot in order.
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var segmentLength = '6'.code
            var pos = -1
            var mask = 57
            var lastBlock = false
            while (true) {
                // Skips the length char so that pos points at the first char of the segment.
                pos++
                val chars = data.substring(pos, pos + segmentLength).toCharArray()
                for (j in chars.indices) {
                    val keyByte = when (j % 7) {
                        0 -> 122
                        1 -> 118
                        2 -> 125
                        3 -> 52
                        4 -> 69
                        5 -> 6
                        else -> 39
                    }
                    // The key byte cycles every 7 positions: at j = 8, j % 7 = 1 selects 118, and
                    // with mask 57 the char is XORed with 57 xor 118 = 79.
                    chars[j] = (chars[j].code xor (mask xor keyByte)).toChar()
                }
                strings[count++] = String(chars).intern()
                pos += segmentLength
                // The char right after a segment gives the next segment's length; when the block
                // is exhausted, the second block starts with length 15 and mask 100.
                if (pos < data.length) {
                    segmentLength = data[pos].code
                    continue
                }
                if (lastBlock) break
                data = ""
                segmentLength = 15
                pos = -1
                mask = 100
                lastBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        // Decodes a string of the table on first use and caches it.
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of index xor key xor 0x7e39 are kept, and the result is used
            // directly as an array slot.
            val slot = (index xor key xor 0x7e39) and 0xffff
            // A slot decodes once, and later calls return the cached interned string.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // A negative difference wraps into 0..255: a low byte of 10 with a shift of 20 gives
            // -10, which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key starts from the second byte of mixed, so even and odd chars
            // follow two independent key chains.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The next key rotates the 8-bit key right by 3 and XORs it with the
                    // just-decoded char: starting from key 1, the rotation gives 32 before that
                    // XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }
    }
}
