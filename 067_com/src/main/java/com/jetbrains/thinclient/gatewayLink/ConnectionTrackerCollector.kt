/*
 * Reacts to a stream of gateway link commands by starting, redirecting or stopping a single
 * tracked thin client connection. The current ConnectionProcess lives in a shared Ref, so each
 * emit sees what the previous one left. Disconnect cancels and clears it. NewConnection either
 * pushes the new URL into the running process's state flow or, when none exists, asks
 * ConnectionClient to connect and launches a monitoring coroutine in the given scope. Log texts
 * come from a companion that rebuilds them from packed tables on first use and caches them.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.client.ConnectionClient
import com.jetbrains.thinclient.client.ConnectionSettings
import com.jetbrains.thinclient.client.events.ConnectRequest
import com.jetbrains.thinclient.client.events.ConnectionFailure
import com.jetbrains.thinclient.client.events.ProcessDone
import com.jetbrains.thinclient.client.events.ProcessExit
import com.jetbrains.thinclient.client.events.ThinClientConnection
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.ConnectionProcess
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.Disconnect
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.NewConnection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The Ref is a mutable holder passed in rather than owned here, so whoever built the collector
 * shares the same tracked process across emissions.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<ConnectionProcess?>,
    private val gatewayLinkHandler: GatewayLinkHandler,
    private val scope: CoroutineScope,
) : FlowCollector<GatewayLinkCommand> {
    /**
     * Flow collection delivers commands one at a time, so the read and update of lastConnection in
     * one call complete before the next command is handled.
     */
    override suspend fun emit(value: GatewayLinkCommand) {
        // Only the low 32 bits of the Long are kept. The same key goes to every decryptString
        // call, where it selects the table slot and seeds the character keys.
        val key = 120725900806021L.toInt()
        when (value) {
            is Disconnect -> run {
                GatewayLinkHandler.logger.info(decryptString(-1334931814, -1334925640, key))
                // cancelAndJoin waits for the monitoring coroutine to finish before the reference
                // is cleared, so a later NewConnection cannot run beside the old monitor. With
                // nothing tracked, the safe calls skip it.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
                return
            }

            is NewConnection -> run {
                val uri = value.url
                val lastProcess = lastConnection.element
                // An existing process is reused: only its URL changes, and no new connect request
                // is made.
                if (lastProcess != null) {
                    val urlFlow = lastProcess.urlFlow
                    GatewayLinkHandler.logger.info(
                        decryptString(
                            -1334931813,
                            1334926475,
                            key
                        ) + urlFlow.value.url + decryptString(
                            -1334931816,
                            -1334920634,
                            key
                        ) + uri + ""
                    )
                    // Assigning to the MutableStateFlow publishes the new settings to any
                    // collector of urlFlow. withUrl derives them from the current value.
                    urlFlow.value = urlFlow.value.withUrl(uri)
                } else {
                    val connectRequest = ConnectRequest(gatewayLinkHandler.userName, uri)
                    // Three outcomes log and close the handler. Only ThinClientConnection leads to
                    // a tracked process.
                    val result = ConnectionClient.connect(connectRequest)
                    when (result) {
                        is ProcessDone -> run {
                            GatewayLinkHandler.logger.info(decryptString(-1334931815, -1334904337, key) + result.status)
                            // The handler is closed after a finished process, and return skips the
                            // rest of emit.
                            gatewayLinkHandler.close()
                            return
                        }

                        is ProcessExit -> run {
                            GatewayLinkHandler.logger.error(decryptString(-1334931810, 1334904909, key) + uri)
                            gatewayLinkHandler.close()
                            return
                        }

                        is ConnectionFailure -> run {
                            GatewayLinkHandler.logger.error(
                                decryptString(-1334931809, 1334917508, key) + result.reason + decryptString(
                                    -1334931812,
                                    1334930787,
                                    key
                                ) + result.details
                            )
                            gatewayLinkHandler.close()
                            return
                        }

                        is ThinClientConnection -> run {
                            GatewayLinkHandler.logger.info(decryptString(-1334931811, 1334930930, key))
                            // The flow is created before launch so the same instance is both
                            // stored in ConnectionProcess and handed to monitorConnection. Later
                            // NewConnection commands write to it.
                            val urlFlow = MutableStateFlow(ConnectionSettings(uri))
                            lastConnection.element = ConnectionProcess(
                                urlFlow,
                                scope.launch {
                                    monitorConnection(gatewayLinkHandler, urlFlow, result)
                                },
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * encryptedStrings is filled when the companion is first initialized. decryptedStrings starts
     * empty and fills slot by slot on demand.
     */
    private companion object {
        // Offset table for the per-string key, indexed by the first encoded character
        private val keyTable = intArrayOf(
            163, 242, 64, 196, 143, 83, 27, 129, 126, 105,
            219, 109, 173, 157, 211, 160, 254, 147, 189, 253,
            97, 114, 236, 235, 172, 28, 164, 162, 3, 26,
            191, 21, 45, 53, 193, 148, 71, 204, 101, 34,
            171, 100, 44, 123, 229, 221, 179, 202, 0, 61,
            5, 135, 181, 88, 99, 231, 41, 218, 217, 145,
            118, 14, 47, 232, 84, 194, 200, 234, 239, 230,
            251, 30, 46, 195, 210, 96, 153, 37, 224, 248,
            98, 205, 110, 35, 203, 227, 68, 167, 81, 8,
            90, 106, 155, 50, 94, 255, 7, 199, 40, 20,
            154, 60, 208, 108, 59, 122, 121, 168, 115, 92,
            141, 176, 183, 138, 70, 38, 166, 24, 209, 139,
            185, 86, 36, 67, 245, 161, 252, 11, 240, 128,
            249, 150, 178, 31, 144, 29, 247, 124, 15, 66,
            132, 16, 4, 48, 130, 55, 95, 206, 241, 79,
            77, 159, 233, 190, 222, 32, 214, 226, 12, 78,
            212, 103, 104, 180, 102, 23, 207, 152, 117, 127,
            75, 120, 182, 133, 54, 244, 146, 39, 169, 131,
            9, 149, 111, 91, 43, 51, 107, 140, 175, 116,
            63, 198, 174, 237, 62, 22, 85, 1, 73, 2,
            192, 184, 25, 246, 216, 197, 52, 170, 80, 82,
            243, 6, 69, 186, 65, 228, 201, 49, 213, 238,
            250, 177, 56, 165, 188, 215, 87, 42, 158, 225,
            93, 89, 223, 142, 57, 33, 113, 136, 151, 156,
            13, 125, 119, 74, 112, 134, 76, 19, 220, 18,
            17, 137, 58, 10, 187, 72,
        )

        private val encryptedStrings: Array<String?> = loadEncryptedStrings()
        private val decryptedStrings = arrayOfNulls<String>(9)

        // Splits the length-prefixed encoded tables and removes their outer masking
        private fun loadEncryptedStrings(): Array<String?> {
            // Each character is XORed with mask xor salt[i % 7], so the salt repeats every seven
            // characters within a segment; for example, character 8 uses salt[1].
            val salt = intArrayOf(12, 70, 113, 94, 103, 104, 54)
            val strings = arrayOfNulls<String>(9)
            var count = 0
            // Each triple gives a packed table, the length of its first segment and its mask.
            for ((data, firstLength, mask) in listOf(Triple("", 59, 86), Triple("", 68, 17))) {
                var start = 0
                var length = firstLength
                while (true) {
                    val chars = data.substring(start, start + length).toCharArray()
                    for (i in chars.indices) {
                        chars[i] = (chars[i].code xor (mask xor salt[i % 7])).toChar()
                    }
                    // count carries over between tables, so segments from the second table follow
                    // those from the first in the nine slots.
                    strings[count++] = String(chars).intern()
                    start += length
                    // A table ends when the cursor reaches its end, so no trailing length
                    // character follows the last segment.
                    if (start >= data.length) break
                    // Every segment after the first is preceded by one character whose code is its
                    // length.
                    length = data[start].code
                    start++
                }
            }
            return strings
        }

        // Decodes a string once and caches it
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Masking to 16 bits keeps the slot non-negative. It must land in 0..8, the size of
            // both arrays.
            val slot = (index xor key xor 0x491f) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first stored character, limited to a byte, picks an offset from keyTable that
            // lowers both starting keys.
            val offset = keyTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // This is the low byte of mixed minus offset, wrapped into 0..255: a low byte of 10
            // with offset 30 gives -20, which becomes 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of mixed gives the key for odd positions, wrapped the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each character, the key rotates right by three bits within a byte and
                    // is XORed with the decoded character, so each output depends on earlier ones
                    // of the same parity; a key of 1 rotates to 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // The result is cached, so later calls for the same slot return at the first check
            // without decoding again.
            decryptedStrings[slot] = decoded
            return decoded
        }
    }
}
