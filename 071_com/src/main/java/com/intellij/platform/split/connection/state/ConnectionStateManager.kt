/*
 * Keeps a connection's state as a checked state machine built on two shared flows. publishState
 * only queues a requested state in a private event flow. A coroutine started in init checks each
 * request against the latest value replayed by stateFlow and emits only accepted ones. A second
 * coroutine passes every accepted state to the subclass's handleState. Log and error text is built
 * from a string table that the companion unpacks at class load and decodes on first use.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class ConnectionStateManager(protected val scope: CoroutineScope) {
    companion object {
        /**
         * Both flows replay only the latest value to new collectors, and 10 extra slots sit on top
         * of it, so emit suspends only when a collector falls eleven values behind.
         */
        private const val replay = 1
        private const val bufferCapacity = 10

        /**
         * Filled once when the companion initializes. decodedStrings has the same nine slots, and
         * decode reads both tables with one computed index.
         */
        private val encodedStrings: Array<String?> = splitEncodedStrings()
        private val decodedStrings = arrayOfNulls<String>(9)

        /**
         * Shared by every subclass through the companion; messages are told apart by the logTag
         * prefix.
         */
        val logger: Logger = logger<Companion>()

        private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected

        // Builds the encoded string table from two packed blobs of length-prefixed segments
        private fun splitEncodedStrings(): Array<String?> {
            val result = arrayOfNulls<String>(9)
            val count = unpackSegments(result, 0, "", 14, 67)
            // Starts writing at the count returned by the first call, so the second blob's entries
            // follow the first blob's in adjacent slots.
            unpackSegments(result, count, "", 34, 116)
            return result
        }

        /**
         * Reads a first segment of firstLength chars. After each segment, the next char's code
         * gives the length of the following segment and is then skipped, so the blob is a chain of
         * length-prefixed runs. Returns the index after the last slot written, so a following call
         * can continue from there.
         */
        private fun unpackSegments(
            target: Array<String?>,
            offset: Int,
            data: String,
            firstLength: Int,
            key: Int,
        ): Int {
            var count = offset
            var length = firstLength
            var start = 0
            while (true) {
                val chars = data.substring(start, start + length).toCharArray()
                for (j in chars.indices) {
                    // The mask repeats every seven positions, and each char is XORed with key xor
                    // that mask. For example, position 9 uses the mask for 9 % 7 = 2.
                    val mask = when (j % 7) {
                        0 -> 91
                        1 -> 108
                        2 -> 25
                        3 -> 32
                        4 -> 59
                        5 -> 90
                        else -> 29
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                // Interning makes equal strings share one instance.
                target[count++] = String(chars).intern()
                start += length
                // The loop stops when start reaches the end of data. A length prefix that runs
                // past the end makes substring throw.
                if (start >= data.length) break
                length = data[start].code
                start++
            }
            return count
        }

        // Resolves and caches an entry of the encoded string table
        private fun decode(selector: Int, seed: Int, salt: Int): String {
            // The slot comes only from selector and salt, cut to 16 bits. seed affects the
            // decoding keys but not which slot is read.
            val index = (selector xor salt xor 0x463d) and 0xffff
            // A slot decoded once is returned directly, whatever seed the later call passes.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the entry's first stored char picks a shift from this fixed table.
            // It lists 0 to 254 explicitly, and else covers 255.
            val shift = when (chars[0].code and 0xff) {
                0 -> 233; 1 -> 71; 2 -> 196; 3 -> 92; 4 -> 97; 5 -> 165; 6 -> 183; 7 -> 14
                8 -> 186; 9 -> 10; 10 -> 225; 11 -> 234; 12 -> 240; 13 -> 75; 14 -> 187; 15 -> 232
                16 -> 45; 17 -> 175; 18 -> 150; 19 -> 157; 20 -> 33; 21 -> 29; 22 -> 206; 23 -> 147
                24 -> 78; 25 -> 231; 26 -> 212; 27 -> 185; 28 -> 244; 29 -> 136; 30 -> 132; 31 -> 68
                32 -> 91; 33 -> 184; 34 -> 65; 35 -> 143; 36 -> 162; 37 -> 36; 38 -> 174; 39 -> 109
                40 -> 70; 41 -> 60; 42 -> 137; 43 -> 79; 44 -> 106; 45 -> 214; 46 -> 11; 47 -> 124
                48 -> 191; 49 -> 24; 50 -> 167; 51 -> 172; 52 -> 255; 53 -> 226; 54 -> 25; 55 -> 30
                56 -> 116; 57 -> 193; 58 -> 140; 59 -> 211; 60 -> 239; 61 -> 252; 62 -> 221; 63 -> 248
                64 -> 171; 65 -> 63; 66 -> 197; 67 -> 87; 68 -> 138; 69 -> 236; 70 -> 179; 71 -> 192
                72 -> 148; 73 -> 213; 74 -> 181; 75 -> 142; 76 -> 72; 77 -> 69; 78 -> 247; 79 -> 81
                80 -> 108; 81 -> 160; 82 -> 204; 83 -> 229; 84 -> 110; 85 -> 145; 86 -> 76; 87 -> 166
                88 -> 59; 89 -> 201; 90 -> 98; 91 -> 146; 92 -> 155; 93 -> 7; 94 -> 118; 95 -> 53
                96 -> 158; 97 -> 131; 98 -> 16; 99 -> 23; 100 -> 83; 101 -> 112; 102 -> 249; 103 -> 22
                104 -> 104; 105 -> 39; 106 -> 209; 107 -> 80; 108 -> 90; 109 -> 21; 110 -> 210; 111 -> 37
                112 -> 41; 113 -> 8; 114 -> 230; 115 -> 117; 116 -> 125; 117 -> 178; 118 -> 152; 119 -> 238
                120 -> 54; 121 -> 235; 122 -> 253; 123 -> 64; 124 -> 246; 125 -> 66; 126 -> 220; 127 -> 218
                128 -> 207; 129 -> 195; 130 -> 151; 131 -> 27; 132 -> 139; 133 -> 188; 134 -> 173; 135 -> 4
                136 -> 180; 137 -> 133; 138 -> 102; 139 -> 237; 140 -> 219; 141 -> 202; 142 -> 250; 143 -> 52
                144 -> 9; 145 -> 46; 146 -> 99; 147 -> 120; 148 -> 122; 149 -> 169; 150 -> 2; 151 -> 85
                152 -> 48; 153 -> 199; 154 -> 222; 155 -> 161; 156 -> 243; 157 -> 18; 158 -> 208; 159 -> 1
                160 -> 20; 161 -> 58; 162 -> 189; 163 -> 159; 164 -> 89; 165 -> 73; 166 -> 19; 167 -> 205
                168 -> 113; 169 -> 88; 170 -> 94; 171 -> 163; 172 -> 176; 173 -> 182; 174 -> 57; 175 -> 13
                176 -> 177; 177 -> 101; 178 -> 84; 179 -> 26; 180 -> 168; 181 -> 55; 182 -> 198; 183 -> 154
                184 -> 17; 185 -> 216; 186 -> 74; 187 -> 77; 188 -> 200; 189 -> 242; 190 -> 129; 191 -> 62
                192 -> 215; 193 -> 141; 194 -> 6; 195 -> 114; 196 -> 127; 197 -> 156; 198 -> 203; 199 -> 28
                200 -> 32; 201 -> 227; 202 -> 5; 203 -> 107; 204 -> 115; 205 -> 241; 206 -> 49; 207 -> 44
                208 -> 56; 209 -> 47; 210 -> 51; 211 -> 190; 212 -> 119; 213 -> 34; 214 -> 42; 215 -> 254
                216 -> 223; 217 -> 86; 218 -> 224; 219 -> 149; 220 -> 50; 221 -> 135; 222 -> 134; 223 -> 111
                224 -> 170; 225 -> 123; 226 -> 67; 227 -> 217; 228 -> 130; 229 -> 38; 230 -> 100; 231 -> 128
                232 -> 245; 233 -> 153; 234 -> 35; 235 -> 121; 236 -> 105; 237 -> 82; 238 -> 144; 239 -> 251
                240 -> 93; 241 -> 12; 242 -> 96; 243 -> 228; 244 -> 3; 245 -> 40; 246 -> 103; 247 -> 15
                248 -> 126; 249 -> 43; 250 -> 95; 251 -> 61; 252 -> 194; 253 -> 0; 254 -> 164
                else -> 31
            }
            // seed xor salt yields two key bytes: the low byte for even positions and the next
            // byte for odd ones. Each has shift subtracted and is wrapped into 0..255. For
            // example, mixed = 0x1234 with shift = 100 gives even 52 - 100 = -48, which becomes
            // 208, and odd 18 - 100 = -82, which becomes 174.
            val mixed = seed xor salt
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // After each char, that parity's key is rotated right by 3 within eight bits and XORed
            // with the decoded char. Every output char therefore depends on all earlier chars of
            // the same parity, so the chars must be processed in order.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Caching here is what lets the early return above skip the work on later calls.
            decodedStrings[index] = result
            return result
        }
    }

    /**
     * Each read wraps the same stateFlow. A collector first receives the latest accepted state,
     * then every later one.
     */
    val sharedState: SharedFlow<ConnectionStateKind>
        get() = stateFlow.asSharedFlow()


    /**
     * Returns once the request is buffered. Validation and the update of stateFlow happen later in
     * the init collector, so the state may not be current yet on return and may still be dropped
     * or rejected.
     */
    suspend fun publishState(state: ConnectionStateKind) {
        // The lambda form builds the message, and so runs decode, only when debug logging is
        // enabled.
        logger.debug { logTag + decode(2025959623, -2025979124, 2025977595) + state }
        events.emit(state)
    }

    /**
     * Suspends until the current state is available.
     */
    suspend fun awaitCurrentState(): ConnectionStateKind {
        // The first value comes from the replay cache, which is seeded at construction, so this
        // returns at once.
        return stateFlow.first()
    }

    /**
     * Closes the connection with the given exit code and optional message.
     */
    abstract suspend fun close(exitCode: Int, message: String?)

    /**
     * Called once for each state stateFlow emits, starting with the replayed NotConnected, one at
     * a time from a single coroutine. A slow handler fills the buffer and can make emits suspend.
     */
    abstract suspend fun handleState(state: ConnectionStateKind)

    /**
     * Prefixed to the debug messages built in publishState and isValidTransition.
     */
    abstract val logTag: String

    /**
     * tryEmit succeeds here without subscribers because the replay slot keeps the value. This is
     * the only write in this class that skips isValidTransition.
     */
    protected val stateFlow = MutableSharedFlow<ConnectionStateKind>(
        replay = replay,
        extraBufferCapacity = bufferCapacity
    ).apply { tryEmit(initialState) }

    /**
     * Not seeded, so nothing is checked until the first publishState call.
     */
    private val events = MutableSharedFlow<ConnectionStateKind>(
        replay = replay,
        extraBufferCapacity = bufferCapacity
    )

    /**
     * Property initializers and init blocks run in text order. stateFlow and events are therefore
     * set before these coroutines start; moving this block above them could let the coroutines see
     * uninitialized flows.
     */
    init {
        // Publishes requested states that form a valid transition from the current one
        scope.launch {
            events.collect { newState ->
                val currentState = awaitCurrentState()
                // Example: with the current state Connected, a Faulted request is accepted and
                // emitted, then reaches handleState. A second Faulted request fails the check and
                // is dropped without a log.
                if (isValidTransition(currentState, newState)) {
                    stateFlow.emit(newState)
                }
            }
        }
        scope.launch {
            // Sees only states that passed the check, plus the initial seed.
            stateFlow.collect { state ->
                handleState(state)
            }
        }
    }

    /**
     * Returns true to apply a request and false to drop it silently. A same-state request is
     * dropped, except NotConnected to NotConnected, which throws. A move to NotConnected from any
     * state throws, and leaving Terminated for any other state throws. Moves that are tolerated
     * but unexpected are logged as errors and still applied.
     */
    private fun isValidTransition(
        currentState: ConnectionStateKind,
        nextState: ConnectionStateKind,
    ): Boolean {
        logger.debug {
            logTag + decode(1941136357, 1941123817, 1941120474) + currentState +
                decode(1941136356, -1941122308, 1941120474) + nextState
        }
        return when (currentState) {
            is ConnectionStateKind.NotConnected -> {
                // From NotConnected, only Connecting is an ordinary step. Jumps straight to
                // Connected, Faulted, Closed, Declined or Terminated are logged but accepted.
                when (nextState) {
                    is ConnectionStateKind.Connecting -> true
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Connected,
                    is ConnectionStateKind.Faulted,
                    is ConnectionStateKind.Closed,
                    is ConnectionStateKind.Declined,
                    is ConnectionStateKind.Terminated -> logUnexpectedTransition(currentState, nextState)
                }
            }

            is ConnectionStateKind.Connecting -> {
                // A connection attempt may end in any outcome state; a repeated Connecting request
                // is dropped.
                when (nextState) {
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Connecting -> false
                    is ConnectionStateKind.Connected,
                    is ConnectionStateKind.Faulted,
                    is ConnectionStateKind.Closed,
                    is ConnectionStateKind.Declined,
                    is ConnectionStateKind.Terminated -> true
                }
            }

            is ConnectionStateKind.Connected -> {
                // Connected may end in any outcome. Going back to Connecting is logged but still
                // applied.
                when (nextState) {
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Connected -> false
                    is ConnectionStateKind.Connecting -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Faulted,
                    is ConnectionStateKind.Closed,
                    is ConnectionStateKind.Declined,
                    is ConnectionStateKind.Terminated -> true
                }
            }

            is ConnectionStateKind.Faulted -> {
                // From Faulted, the connection may reconnect or terminate. Switching to Connected,
                // Closed or Declined is logged and applied.
                when (nextState) {
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Faulted -> false
                    is ConnectionStateKind.Connecting -> true
                    is ConnectionStateKind.Connected -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Closed -> logUnexpectedTransition(currentState, nextState)
                    is ConnectionStateKind.Declined -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Terminated -> true
                }
            }

            is ConnectionStateKind.Closed -> {
                // Closed follows the same rules as Faulted: reconnect or terminate normally, and
                // log other moves.
                when (nextState) {
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Connecting -> true
                    is ConnectionStateKind.Closed -> false
                    is ConnectionStateKind.Connected -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Faulted -> logUnexpectedTransition(currentState, nextState)
                    is ConnectionStateKind.Declined -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Terminated -> true
                }
            }

            is ConnectionStateKind.Declined -> {
                // Declined also allows a retry through Connecting or a move to Terminated.
                when (nextState) {
                    is ConnectionStateKind.NotConnected -> rejectFromNotConnected(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Connecting -> true
                    is ConnectionStateKind.Connected -> logUnexpectedTransition(
                        currentState,
                        nextState
                    )

                    is ConnectionStateKind.Closed -> logUnexpectedTransition(currentState, nextState)
                    is ConnectionStateKind.Faulted -> logUnexpectedTransition(currentState, nextState)
                    is ConnectionStateKind.Declined -> false
                    is ConnectionStateKind.Terminated -> true
                }
            }

            is ConnectionStateKind.Terminated -> {
                // Terminated is final. Every move away from it throws, and a repeated Terminated
                // request is dropped.
                when (nextState) {
                    is ConnectionStateKind.Terminated -> false
                    is ConnectionStateKind.NotConnected,
                    is ConnectionStateKind.Connecting,
                    is ConnectionStateKind.Connected,
                    is ConnectionStateKind.Faulted,
                    is ConnectionStateKind.Closed,
                    is ConnectionStateKind.Declined -> rejectFromTerminated(currentState, nextState)
                }
            }
        }
    }

    /**
     * The Nothing return type lets the call stand in a Boolean branch. error throws
     * IllegalStateException out of the events collector started in init.
     */
    private fun rejectFromNotConnected(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind.NotConnected,
    ): Nothing {
        error(
            decode(978958802, -978946346, 978976747) + currentState +
                decode(978958803, -978969602, 978976747) + newState
        )
    }

    /**
     * Same as rejectFromNotConnected, but for any move that leaves Terminated.
     */
    private fun rejectFromTerminated(
        currentState: ConnectionStateKind.Terminated,
        newState: ConnectionStateKind,
    ): Nothing {
        error(
            decode(-96152709, -96173777, -96168639) + currentState +
                decode(-96152711, 96170324, -96168639) + newState
        )
    }

    /**
     * Logs at error level, then returns true, so the move is still emitted to stateFlow and
     * handleState.
     */
    private fun logUnexpectedTransition(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind,
    ): Boolean {
        logger.error(
            decode(-1246685593, -1246690079, -1246670756) + currentState +
                decode(-1246685596, 1246671945, -1246670756) + newState
        )
        return true
    }

}
