/*
 * Collects connection-loop events and drives connection processes from them: a disconnect event
 * cancels the current process and waits for it, and a new-connection event either redirects a
 * still-active process to the new link or starts a fresh connection attempt. The two Ref holders
 * carry the last process and the last link from one emission to the next, and any other holder of
 * the same Ref sees these changes. An attempt that yields an event source, a failure or a version
 * mismatch terminates the loop. Only a starter result launches a tracking coroutine in the given
 * scope. Log messages come from the companion's encoded string table through decode.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.F.m
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.ConnectionOptions
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.connection2.ConnectionStarter
import com.jetbrains.thinclient.connection.result.EventSource
import com.jetbrains.thinclient.connection2.VersionMismatch
import com.jetbrains.thinclient.connection.split.SplitConnectionProvider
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
) : FlowCollector<EventData> {
    override suspend fun emit(value: EventData) {
        when (value) {
            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decode(-592379488, 592359131, STRING_KEY.toInt()))
                // The job is joined after it is cancelled, so it has finished before the slot is
                // cleared and a later new-connection event cannot find it still active.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
            }
            is LinkConnectionLoop.NewConnection -> {
                val link = value.url
                // This uses URI equality, so the call below runs only when the link actually
                // changes and not for a repeated link.
                if (lastLink.element != link) {
                    m.F.F().F(false)
                    lastLink.element = link
                }

                val expected = lastConnection.element
                // A process whose job has completed or been cancelled counts as no process, so
                // control falls to the branch that starts a new attempt.
                if (expected != null && expected.job.isActive) {
                    // A connection is still running: hand it the new link instead of starting another one
                    val signal = expected.urlFlow
                    LinkConnectionLoop.logger.info(
                        decode(-592379487, 592374400, STRING_KEY.toInt()) +
                            signal.value.url +
                            decode(-592379486, -592369248, STRING_KEY.toInt()) +
                            link
                    )

                    // Assigning to the state flow is how the running tracker receives the link; if
                    // the new ConnectionOptions equals the current value, StateFlow emits nothing
                    // new.
                    signal.value = ConnectionOptions(link)
                } else {
                    val arguments = ConnectionFlowArguments(loop.userName, link)
                    // connect suspends this collector until it returns a result; each of the four
                    // result types below is handled separately.
                    val nextLink = ConnectionFlow.connect(arguments)
                    when (nextLink) {
                        is EventSource -> {
                            LinkConnectionLoop.logger.info(
                                decode(-592379485, 592364234, STRING_KEY.toInt()) +
                                    SplitConnectionProvider.getInstance().getConnection().F()
                            )
                            loop.terminate()
                        }
                        is ConnectionFailure -> {
                            LinkConnectionLoop.logger.error(decode(-592379484, -592348081, STRING_KEY.toInt()) + link)
                            loop.terminate()
                        }
                        is VersionMismatch -> {
                            LinkConnectionLoop.logger.error(
                                decode(-592379483, -592371535, STRING_KEY.toInt()) + nextLink.clientBuild +
                                    decode(-592379482, -592358451, STRING_KEY.toInt()) + nextLink.serverBuild
                            )
                            loop.terminate()
                        }
                        is ConnectionStarter -> {
                            LinkConnectionLoop.logger.info(decode(-592379481, 592354439, STRING_KEY.toInt()))
                            // The flow starts with the link that triggered this attempt and later
                            // receives any redirect from the active-process branch.
                            val url = MutableStateFlow(ConnectionOptions(link))
                            // The process is stored as soon as launch returns, so the next event
                            // sees its job even if the coroutine has not started running yet.
                            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                                url,
                                scope.launch(CoroutineName(decode(-592379480, -592349558, STRING_KEY.toInt()))) {
                                    trackConnection(loop, url, nextLink)
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Only its lower 32 bits are used, as the key argument of every decode call.
         */
        private const val STRING_KEY = 121419317822531L

        // Start value of the character keys, chosen by the first character of an encoded entry
        private val SHIFTS = intArrayOf(
            247, 86, 26, 6, 141, 233, 150, 14, 79, 22,
            199, 211, 122, 20, 193, 153, 184, 28, 67, 253,
            146, 85, 191, 182, 71, 115, 168, 255, 144, 177,
            9, 10, 80, 61, 254, 204, 0, 104, 170, 220,
            90, 112, 234, 58, 53, 99, 126, 214, 178, 49,
            96, 252, 57, 195, 72, 158, 106, 228, 149, 249,
            100, 187, 143, 127, 183, 48, 8, 42, 43, 227,
            171, 133, 164, 131, 132, 24, 33, 31, 216, 194,
            207, 242, 44, 197, 78, 145, 108, 175, 97, 70,
            74, 114, 120, 35, 213, 46, 188, 186, 62, 239,
            125, 2, 192, 225, 56, 209, 165, 11, 129, 36,
            140, 1, 38, 157, 148, 47, 64, 174, 162, 226,
            206, 139, 189, 240, 237, 3, 221, 179, 172, 82,
            27, 248, 69, 4, 51, 169, 190, 218, 116, 40,
            243, 151, 32, 173, 21, 111, 59, 118, 52, 101,
            41, 208, 196, 137, 250, 45, 210, 224, 105, 160,
            18, 136, 39, 229, 154, 88, 238, 5, 95, 77,
            73, 147, 155, 119, 246, 222, 202, 84, 180, 103,
            212, 17, 113, 124, 121, 102, 94, 37, 50, 215,
            185, 142, 89, 29, 232, 231, 181, 251, 83, 236,
            130, 55, 60, 203, 93, 163, 30, 152, 110, 7,
            167, 135, 13, 92, 245, 25, 117, 98, 19, 241,
            159, 223, 91, 34, 68, 200, 109, 198, 134, 65,
            63, 54, 244, 205, 66, 16, 166, 176, 219, 201,
            156, 76, 128, 217, 75, 230, 15, 138, 87, 23,
            12, 235, 81, 107, 161, 123,
        )

        /**
         * Filled by the init block with one entry per chunk; decode reads from it by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A lazy cache: each slot is decoded on first request and then returned as is.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Two blobs of chunks: the first chunk length is fixed, every later chunk is preceded by its length
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first chunk's length is this character's code. Every later length is read from
            // the character just before its chunk.
            var chunkLength = '6'.code
            var position = -1
            var key = 114
            var secondBlob = false
            while (true) {
                // Because position starts at -1, the first pass reads from index 0, and later
                // passes step over the length character.
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // Each character is XORed with key xor a mask picked by its index modulo 7, so
                    // the mask pattern repeats every seven characters within a chunk.
                    val mask = when (index % 7) {
                        0 -> 83
                        1 -> 62
                        2 -> 73
                        3 -> 85
                        4 -> 90
                        5 -> 91
                        else -> 18
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                // If characters remain, the one at position holds the next chunk length, and the
                // following pass skips over it.
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                if (secondBlob) {
                    break
                }
                // The second blob restarts with its own first length and key, and the loop ends
                // after that blob's last chunk.
                secondBlob = true
                blob = ""
                blobLength = blob.length
                chunkLength = '\u000f'.code
                position = -1
                key = 41
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        fun decode(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of index xor key xor a constant, and it has to land
            // inside the ten-slot arrays.
            val slot = (index xor key xor 0xffffc5e3.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character selects the shift, which is
                // subtracted from both character keys.
                val shift = SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // For example, a low byte of 10 with a shift of 200 gives -190, and adding 256
                // brings it to 66, keeping the key in 0..255.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then XORed with
                        // the character just decoded, so each key depends on the earlier
                        // characters of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching the interned result means repeated log calls for the same slot skip the
                // decoding loop.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
