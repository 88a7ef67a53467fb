/*
 * Handles a sequence of link commands while keeping at most one live connection process in a
 * reference shared with the caller. A disconnect command cancels the recorded watcher job, waits
 * for it to finish and clears the reference. A new-connection command with nothing recorded calls
 * ThinClientConnector. On success it launches a ConnectionWatcher over a state flow of the URL and
 * records it; a rejection, failure or version mismatch is logged and closes the handler. A
 * new-connection command while a process is recorded only swaps the URI in that process's flow,
 * and every log text comes from decryptString.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionUrl
import com.jetbrains.thinclient.connection.ThinClientConnector
import com.jetbrains.thinclient.connection.attempt.Connected
import com.jetbrains.thinclient.connection.attempt.ConnectionParams
import com.jetbrains.thinclient.connection.attempt.Failed
import com.jetbrains.thinclient.connection.attempt.Rejected
import com.jetbrains.thinclient.connection.attempt.VersionMismatch
import com.jetbrains.thinclient.connection.services.ClientServices

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The caller owns lastConnection, and this collector both reads and replaces it. Flow collection
 * calls emit for one command at a time, so each command sees the state the previous one left.
 */
private class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
    private val handler: GatewayLinkHandler,
    private val scope: CoroutineScope,
) : FlowCollector<LinkCommand> {

    override suspend fun emit(request: LinkCommand) {
        // toInt keeps only the low 32 bits of the literal, and this one value is passed as the key
        // to every decryptString call in emit.
        val stringKey = 114660890647919L.toInt()
        when (request) {
            is GatewayLinkHandler.Disconnect -> {
                GatewayLinkHandler.logger.info(decryptString(1851232680 - 4443, 1851232680 + 8810, stringKey))
                val process = lastConnection.element
                if (process != null) {
                    // Waiting for the job to end before clearing means the next command is handled
                    // only after the old watcher has stopped. With nothing recorded, a disconnect
                    // only logs.
                    process.job.cancelAndJoin()
                    lastConnection.element = null
                }
            }
            is GatewayLinkHandler.NewConnection -> {
                val uri = request.url
                val oldProcess = lastConnection.element
                if (oldProcess == null) {
                    // A connection is attempted only when no process is recorded, so two
                    // new-connection commands in a row never open two connections.
                    val response = ThinClientConnector.connect(ConnectionParams(handler.userName, uri))
                    when (response) {
                        is Rejected -> {
                            // For a rejection, the session status is fetched just to add it to the
                            // log line.
                            val status = ClientServices.instance.session().statusSource().fetchStatus()
                            GatewayLinkHandler.logger.info(
                                decryptString(1851232680 - 4442, -1851232680 - 9401, stringKey) + status
                            )
                            // Every unsuccessful outcome closes the handler and leaves
                            // lastConnection null.
                            handler.close()
                        }
                        is Failed -> {
                            GatewayLinkHandler.logger.error(
                                decryptString(1851232680 - 4447, 1851232680 + 6963, stringKey) + uri
                            )
                            handler.close()
                        }
                        is VersionMismatch -> {
                            GatewayLinkHandler.logger.error(
                                decryptString(1851232680 - 4448, 1851232680 + 1546, stringKey) + response.hostBuild +
                                    decryptString(1851232680 - 4445, -1851232680 - 8329, stringKey) + response.clientBuild
                            )
                            handler.close()
                        }
                        is Connected -> {
                            GatewayLinkHandler.logger.info(decryptString(1851232680 - 4446, 1851232680 + 6561, stringKey))
                            // The URL is held in a state flow so the launched watcher can follow
                            // later URI changes without being restarted.
                            val urlFlow = MutableStateFlow(ConnectionUrl(uri))
                            val job = scope.launch(block = ConnectionWatcher(handler, urlFlow, response))
                            // Recording the flow and job lets a later disconnect cancel this
                            // watcher and a later new-connection command redirect it.
                            lastConnection.element = GatewayLinkHandler.ConnectionProcess(urlFlow, job)
                        }
                    }
                } else {
                    val urlFlow = oldProcess.urlFlow
                    GatewayLinkHandler.logger.info(
                        decryptString(1851232680 - 4444, -1851232680 - 24213, stringKey) + urlFlow.value.uri +
                            decryptString(1851232680 - 4441, -1851232680 - 6952, stringKey) + uri
                    )
                    // An existing connection is redirected, not reopened; the watcher observes the
                    // new value through urlFlow, and a state flow emits nothing when the new value
                    // equals the current one.
                    urlFlow.value = urlFlow.value.withUri(uri)
                }
            }
        }
    }

    companion object {
        // Per-position keys applied to each stored string chunk.
        private val CHUNK_KEYS = intArrayOf(15, 51, 88, 22, 47, 123, 118)

        // Substitution table selected by the first character of an encrypted string.
        private val SUBSTITUTION = intArrayOf(
            179, 13, 20, 115, 59, 253, 125, 116, 81, 195,
            39, 144, 143, 4, 74, 69, 209, 119, 161, 236,
            17, 46, 16, 112, 89, 180, 90, 73, 52, 244,
            107, 10, 49, 146, 47, 62, 78, 151, 114, 165,
            169, 156, 221, 82, 58, 208, 206, 64, 118, 183,
            210, 23, 45, 32, 75, 222, 77, 133, 197, 104,
            15, 174, 31, 30, 106, 71, 215, 83, 117, 132,
            7, 142, 88, 217, 185, 121, 187, 137, 201, 105,
            38, 198, 155, 134, 231, 223, 0, 14, 224, 181,
            8, 193, 154, 56, 218, 235, 111, 103, 141, 140,
            202, 249, 136, 96, 61, 194, 95, 1, 178, 203,
            196, 21, 33, 191, 98, 5, 237, 28, 234, 152,
            51, 12, 227, 130, 129, 42, 19, 109, 84, 94,
            248, 138, 172, 22, 76, 170, 243, 162, 247, 35,
            126, 211, 43, 67, 79, 54, 85, 122, 255, 220,
            189, 18, 60, 113, 207, 124, 2, 239, 41, 86,
            240, 233, 158, 68, 153, 27, 199, 66, 241, 213,
            145, 171, 200, 242, 25, 92, 53, 229, 131, 6,
            135, 186, 147, 188, 55, 26, 11, 48, 254, 9,
            182, 57, 44, 205, 150, 29, 148, 97, 212, 40,
            214, 87, 101, 139, 225, 110, 3, 63, 65, 108,
            192, 99, 184, 164, 72, 216, 246, 50, 228, 163,
            37, 160, 190, 34, 230, 252, 149, 250, 245, 168,
            100, 219, 36, 91, 175, 176, 167, 177, 251, 70,
            80, 226, 173, 232, 127, 166, 204, 128, 159, 24,
            120, 93, 157, 238, 123, 102,
        )

        /**
         * Both arrays have nine slots; the first is filled once in init, the second lazily as
         * decryptString caches each decoded text.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the length-prefixed string chunks of both data segments.
        init {
            val strings = arrayOfNulls<String>(9)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = ';'.code
            var offset = -1
            var segmentKey = 12
            var inSecondSegment = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (segmentKey xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                } else if (!inSecondSegment) {
                    data = ""
                    dataLength = "".length
                    chunkLength = 'D'.code
                    offset = -1
                    segmentKey = 95
                    inSecondSegment = true
                } else {
                    break
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(9)
        }

        // Decodes the stored string selected by id and caches the result.
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot comes from id, key and a fixed mask, cut to 16 bits. The result must fall
            // within the nine slots, or the array access throws.
            val index = (id xor key xor 0xffff9d22.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored character selects a base value from
                // SUBSTITUTION, which both key streams start from.
                val base = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key minus base, wrapped into 0..255. For example, a low
                // byte of 10 with base 20 gives -10, which becomes 246.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte of seed xor key gives the odd-position key, wrapped the same
                // way, so even and odd characters use separate streams.
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte and is then mixed with
                        // the decoded character, so each step depends on the text before it. For
                        // example, key 1 rotates to 32 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching means each slot is decoded at most once, and later calls return the
                // stored string.
                decryptedStrings[index] = String(chars).intern()
            }
            // The slot is non-null here because the branch above has filled it if it was empty.
            return decryptedStrings[index]!!
        }
    }
}
