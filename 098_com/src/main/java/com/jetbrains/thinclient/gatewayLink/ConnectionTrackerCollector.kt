/*
 * Reacts to gateway link events by starting, redirecting or stopping a single tracked guest
 * connection. For a Disconnect, emit cancels the running tracker coroutine. For a NewConnection,
 * it either connects through ConnectionService and launches connectionTrackerBlock in the given
 * scope, or, if a connection is already tracked, pushes the new url into that connection's state
 * flow. The lastConnection reference is the state shared between events and holds the current
 * ConnectionProcess or null. Log texts come from decodeString, which rebuilds them on first use
 * from tables filled in the companion's init and caches each result.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.connection.services.download.DownloadServices
import com.jetbrains.thinclient.connection2.ConnectionRequest
import com.jetbrains.thinclient.connection2.GuestConnection
import com.jetbrains.thinclient.connection2.ServiceUnavailable
import com.jetbrains.thinclient.connection2.VersionMismatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * lastConnection is a Ref, so whoever passed the same Ref sees every assignment made here. The
 * handler supplies userName for requests and is closed when a connect attempt fails, and scope
 * owns the tracker coroutines launched for successful connections.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
    private val handler: GatewayLinkHandler,
    private val scope: CoroutineScope
) : FlowCollector<GatewayLinkEvent> {
    /**
     * A flow hands events to its collector one at a time, so each branch finishes, including any
     * suspension in cancelAndJoin or connect, before the next event arrives.
     */
    override suspend fun emit(event: GatewayLinkEvent) {
        // toInt keeps the low 32 bits of this Long, and that Int is the mask passed to every
        // decodeString call in this method.
        val stringMask = 63911900137620L
        when (event) {
            is GatewayLinkHandler.Disconnect -> {
                GatewayLinkHandler.logger.info(decodeString(-1508222490 - -32041, -1508222490 - -39106, stringMask.toInt()))
                // With no tracked connection, run is skipped and the branch only logs and clears
                // the reference.
                lastConnection.element?.run {
                    // cancelAndJoin suspends until the tracker coroutine has fully finished, so
                    // the old connection has stopped before the reference is cleared and a later
                    // NewConnection can open a fresh one.
                    job?.cancelAndJoin()
                }
                lastConnection.element = null
            }

            is GatewayLinkHandler.NewConnection -> {
                val url = event.url
                val last = lastConnection.element
                // A new connection is opened only when none is tracked, so at most one
                // ConnectionProcess is held through this collector at a time.
                if(last == null) {
                    val guestContext = ConnectionService.connect(
                        ConnectionRequest(handler.userName, url)
                    )

                    // ServiceUnavailable, ConnectionError and VersionMismatch each log a failure
                    // and close the handler without storing anything, so lastConnection stays null
                    // and a later NewConnection attempts a fresh connect.
                    when (guestContext) {
                        is ServiceUnavailable -> {
                            // The download service status is fetched only to be appended to the
                            // log line.
                            val status = DownloadServices.getInstance().statusSource().requestStatus()
                            GatewayLinkHandler.logger.info(decodeString(-1508222490 - -32038, -1508222490 - -9796, stringMask.toInt()) + status)
                            handler.close()
                        }

                        is com.jetbrains.thinclient.connection2.ConnectionError -> {
                            GatewayLinkHandler.logger.error(decodeString(-1508222490 - -32037, 1508222490 - 26711, stringMask.toInt()) + url)
                            handler.close()
                        }

                        is VersionMismatch -> {
                            // The local and remote build values are joined into one error line
                            // between two decoded fragments.
                            GatewayLinkHandler.logger.error(
                                decodeString(-1508222490 - -32036, -1508222490 - -11538, stringMask.toInt()) + guestContext.localBuild() +
                                    decodeString(-1508222490 - -32035, -1508222490 - -26385, stringMask.toInt()) + guestContext.remoteBuild()
                            )
                            handler.close()
                        }

                        is GuestConnection -> {
                            GatewayLinkHandler.logger.info(decodeString(-1508222490 - -32034, 1508222490 - 42006, stringMask.toInt()))
                            // The flow starts with the requested url, and the same flow object is
                            // handed to both the tracker and the stored ConnectionProcess, so
                            // later url changes reach the running tracker.
                            val urlFlow = MutableStateFlow(ConnectionInfo(url))
                            // launch starts the tracker immediately with the default start mode,
                            // and its Job is kept beside the flow so that a Disconnect can cancel
                            // it.
                            lastConnection.element = GatewayLinkHandler.ConnectionProcess(
                                urlFlow,
                                scope.launch {
                                    connectionTrackerBlock(
                                        handler,
                                        urlFlow,
                                        guestContext,
                                    )
                                }
                            )
                        }
                    }
                } else {
                    // Here a connection is already tracked, so no new connect happens and the
                    // current url is only replaced in place.
                    last.urlFlow.run {
                        GatewayLinkHandler.logger.info(
                            decodeString(-1508222490 - -32040, -1508222490 - -36323, stringMask.toInt()) + value.currentUrl() +
                                decodeString(-1508222490 - -32039, -1508222490 - -21242, stringMask.toInt()) + url + ""
                        )
                        // A StateFlow notifies collectors only when the new value is not equal to
                        // the current one, so redirecting to an equal ConnectionInfo produces no
                        // update.
                        value = value.withUrl(url) // reconnection should be performed
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Nine raw entries filled once in init; decodeString reads them by index.
         */
        private val encodedStrings: Array<String?>
        /**
         * Same size as encodedStrings. Each slot stays null until decodeString first produces that
         * entry.
         */
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(9)
            // The first call fills slots from 0 and returns the next free slot, and the second
            // call continues from there, so both blobs end up in one array in order.
            val count = unpackStrings("", ';'.code, 34, strings, 0)
            unpackStrings("", 'D'.code, 110, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }

        // Splits a packed blob into length-prefixed pieces and unmasks each piece.
        private fun unpackStrings(packed: String, firstLength: Int, mask: Int, out: Array<String?>, start: Int): Int {
            // Worked trace: a blob holding a 3-char piece, then a length char with code 2, then 2
            // chars, yields pieces at 0..3 and 4..6. The length char at index 3 is read into
            // length and then skipped by pos++.
            var count = start
            var length = firstLength
            // pos starts at -1 because the loop increments it before each piece, which steps over
            // the length char for every piece after the first.
            var pos = -1
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + length).toCharArray()
                var i = 0
                do {
                    // The per-position shift repeats every seven chars, for example i = 9 gives 9
                    // % 7 = 2 and shift 126.
                    val shift = when (i % 7) {
                        0 -> 31
                        1 -> 85
                        2 -> 126
                        3 -> 124
                        4 -> 99
                        5 -> 79
                        else -> 24
                    }
                    // Each char is xored with mask xor shift, so the same mask unpacks differently
                    // at each position in the seven-step cycle.
                    chars[i] = (chars[i].code xor (mask xor shift)).toChar()
                    i++
                } while (i < chars.size)
                // intern makes equal texts share one String instance.
                out[count++] = String(chars).intern()
                pos += length
                // Reaching the end of the blob right after a piece ends the loop and returns the
                // next free slot index.
                if (pos >= packed.length) {
                    return count
                }
                // The char right after a piece gives the next piece's length through its code.
                length = packed[pos].code
            }
        }

        /**
         * Returns a byte-sized value for each index 0..254 and 0xa5 for anything else;
         * decodeString passes only values masked to 0..255, so the else branch serves 255.
         */
        @JvmStatic
        private fun keyByte(idx: Int): Int = when (idx) {
            0 -> 0x93
            1 -> 0x5f
            2 -> 0x4d
            3 -> 0x37
            4 -> 0x43
            5 -> 0x8b
            6 -> 0xac
            7 -> 0x0d
            8 -> 0xef
            9 -> 0xb2
            10 -> 0xca
            11 -> 0xd1
            12 -> 0xd4
            13 -> 0x03
            14 -> 0x1a
            15 -> 0xa1
            16 -> 0x6a
            17 -> 0x98
            18 -> 0x54
            19 -> 0x97
            20 -> 0x91
            21 -> 0x07
            22 -> 0x78
            23 -> 0x01
            24 -> 0xaa
            25 -> 0x1f
            26 -> 0x30
            27 -> 0x38
            28 -> 0xfc
            29 -> 0x24
            30 -> 0x4b
            31 -> 0x6d
            32 -> 0x8e
            33 -> 0x7e
            34 -> 0x0c
            35 -> 0x19
            36 -> 0x62
            37 -> 0x35
            38 -> 0x6e
            39 -> 0x7a
            40 -> 0x0e
            41 -> 0xce
            42 -> 0x4c
            43 -> 0x06
            44 -> 0x2c
            45 -> 0x1e
            46 -> 0xec
            47 -> 0x44
            48 -> 0xd8
            49 -> 0x89
            50 -> 0x39
            51 -> 0x00
            52 -> 0xe2
            53 -> 0x23
            54 -> 0xab
            55 -> 0xb8
            56 -> 0x09
            57 -> 0xf3
            58 -> 0x36
            59 -> 0xdd
            60 -> 0x11
            61 -> 0xf4
            62 -> 0xf1
            63 -> 0xa7
            64 -> 0x72
            65 -> 0x76
            66 -> 0xb4
            67 -> 0x7f
            68 -> 0x47
            69 -> 0x99
            70 -> 0xa8
            71 -> 0xd5
            72 -> 0xff
            73 -> 0xdb
            74 -> 0xe9
            75 -> 0x3d
            76 -> 0xc9
            77 -> 0x3e
            78 -> 0x6c
            79 -> 0x0a
            80 -> 0xeb
            81 -> 0x42
            82 -> 0xd0
            83 -> 0x58
            84 -> 0xf9
            85 -> 0xb5
            86 -> 0x34
            87 -> 0x56
            88 -> 0xfd
            89 -> 0xc8
            90 -> 0x1b
            91 -> 0xae
            92 -> 0x46
            93 -> 0x3a
            94 -> 0xcc
            95 -> 0x40
            96 -> 0xda
            97 -> 0x80
            98 -> 0x27
            99 -> 0x51
            100 -> 0x9b
            101 -> 0x71
            102 -> 0xbc
            103 -> 0xe7
            104 -> 0xe0
            105 -> 0x8d
            106 -> 0xc0
            107 -> 0x2d
            108 -> 0x49
            109 -> 0x82
            110 -> 0xc4
            111 -> 0x32
            112 -> 0x04
            113 -> 0xa4
            114 -> 0xf2
            115 -> 0x29
            116 -> 0xe4
            117 -> 0x4a
            118 -> 0x4f
            119 -> 0x74
            120 -> 0x57
            121 -> 0xbd
            122 -> 0x18
            123 -> 0xa2
            124 -> 0xc5
            125 -> 0x67
            126 -> 0x61
            127 -> 0xf0
            128 -> 0x77
            129 -> 0xad
            130 -> 0x45
            131 -> 0x6b
            132 -> 0xbe
            133 -> 0xea
            134 -> 0x87
            135 -> 0x5c
            136 -> 0x63
            137 -> 0xfe
            138 -> 0x08
            139 -> 0x83
            140 -> 0xb3
            141 -> 0xe6
            142 -> 0x79
            143 -> 0xbb
            144 -> 0x9a
            145 -> 0x7b
            146 -> 0x25
            147 -> 0xc6
            148 -> 0xe8
            149 -> 0x59
            150 -> 0xee
            151 -> 0x5e
            152 -> 0x3c
            153 -> 0x0b
            154 -> 0xe5
            155 -> 0x15
            156 -> 0xf5
            157 -> 0x9c
            158 -> 0x94
            159 -> 0xb9
            160 -> 0xf7
            161 -> 0x26
            162 -> 0x5d
            163 -> 0xc2
            164 -> 0xaf
            165 -> 0x2f
            166 -> 0xd6
            167 -> 0x73
            168 -> 0x3b
            169 -> 0x65
            170 -> 0x21
            171 -> 0x90
            172 -> 0xb1
            173 -> 0x75
            174 -> 0xd3
            175 -> 0xc7
            176 -> 0x10
            177 -> 0x52
            178 -> 0x2e
            179 -> 0xc1
            180 -> 0x64
            181 -> 0xfa
            182 -> 0xcb
            183 -> 0x48
            184 -> 0x6f
            185 -> 0xe1
            186 -> 0xba
            187 -> 0x88
            188 -> 0x13
            189 -> 0xc3
            190 -> 0xe3
            191 -> 0x8a
            192 -> 0x55
            193 -> 0xd7
            194 -> 0x60
            195 -> 0x41
            196 -> 0x5a
            197 -> 0x0f
            198 -> 0xbf
            199 -> 0xde
            200 -> 0x9e
            201 -> 0x84
            202 -> 0xdc
            203 -> 0x2a
            204 -> 0xa9
            205 -> 0x1c
            206 -> 0xed
            207 -> 0x7d
            208 -> 0x02
            209 -> 0x2b
            210 -> 0x92
            211 -> 0xf6
            212 -> 0xcd
            213 -> 0xa0
            214 -> 0xa6
            215 -> 0x3f
            216 -> 0xd2
            217 -> 0x8f
            218 -> 0x86
            219 -> 0x7c
            220 -> 0xdf
            221 -> 0x81
            222 -> 0x68
            223 -> 0x05
            224 -> 0x16
            225 -> 0x33
            226 -> 0x4e
            227 -> 0x70
            228 -> 0xb7
            229 -> 0xcf
            230 -> 0x9d
            231 -> 0xb0
            232 -> 0x95
            233 -> 0x1d
            234 -> 0xfb
            235 -> 0x5b
            236 -> 0x12
            237 -> 0x50
            238 -> 0x85
            239 -> 0xf8
            240 -> 0xd9
            241 -> 0x8c
            242 -> 0x53
            243 -> 0x69
            244 -> 0x9f
            245 -> 0x20
            246 -> 0x31
            247 -> 0x66
            248 -> 0x14
            249 -> 0x17
            250 -> 0xa3
            251 -> 0x28
            252 -> 0x22
            253 -> 0xb6
            254 -> 0x96
            else -> 0xa5
        }

    }

    /**
     * Yields a cached text for an id, decoding it on the first request only; later calls with the
     * same id, seed and mask return the same interned String.
     */
    private fun decodeString(id: Int, seed: Int, mask: Int): String {
        // The low 16 bits of id xor mask xor 0x1f9b select the slot, and the result must land in
        // 0..8 or the array access throws.
        val idx = (id xor mask xor 0x1f9b) and 0xFFFF

        if (decodedStrings[idx] == null) {
            val encodedString = encodedStrings[idx]!!
            val chars = encodedString.toCharArray()

            // The low byte of the first encoded char picks the key byte, which adjusts both
            // running keys below.
            val key = keyByte(chars[0].code and 0xFF)

            // The low 16 bits of seed xor mask split into two 8-bit running keys: the low byte
            // decodes even positions and the high byte decodes odd positions.
            var k1 = (seed xor mask) and 0xFFFF

            var k2 = (k1 and 0xFF)
            k1 = k1 ushr 8

            // Subtraction wraps modulo 256, for example 0x10 - 0x93 = -0x83, then +256 gives 0x7d.
            k2 = (k2 - key)
            if(k2 < 0) k2 += 256

            k1 = (k1 - key)
            if(k1 < 0) k1 += 256

            // After xoring each char, the key for that parity is rotated right by 3 within 8 bits
            // and mixed with the decoded char. Each output therefore depends on every earlier char
            // of the same parity, so decoding must run front to back.
            for (i in chars.indices) {
                if((i % 2) == 0) {
                    chars[i] = (chars[i].code xor k2).toChar()
                    // Worked rotation: 0x81 gives 0x10 or 0x1020 = 0x1030, and the following and
                    // 0xFF leaves 0x30, which is 0x81 rotated right by three bits, before the char
                    // is mixed in.
                    k2 = (k2 ushr 3) or (k2 shl 5)
                    k2 = k2 xor chars[i].code
                    k2 = k2 and 0xFF
                } else {
                    chars[i] = (chars[i].code xor k1).toChar()
                    k1 = (k1 ushr 3) or (k1 shl 5)
                    k1 = k1 xor chars[i].code
                    k1 = k1 and 0xFF
                }
            }

            // intern lets equal decoded texts share one String instance, and storing it means this
            // slot is never decoded again.
            decodedStrings[idx] = String(chars).intern()
        }

        return decodedStrings[idx]!!
    }

}
