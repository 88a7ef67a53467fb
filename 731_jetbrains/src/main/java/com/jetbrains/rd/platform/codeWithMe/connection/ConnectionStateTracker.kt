/*
 * Keeps a connection's current state in a replaying shared flow and passes each requested change
 * through a transition check before publishing it. Callers hand states to publishState, which logs
 * them and emits them into a private event flow. A coroutine launched in the constructor collects
 * those events, compares each one with the latest published state and emits the accepted ones. A
 * second coroutine hands every published state, starting with the seeded NotConnected, to the
 * subclass's onStateChanged, while log and error texts come from a companion table decoded on
 * demand and cached.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Tracks connection state transitions and logs state changes.
 */
abstract class ConnectionStateTracker(protected val scope: CoroutineScope) {
    /**
     * A replay of one keeps the latest accepted state in the cache, which first() in
     * isValidTransition and awaitFirstState reads as the current state; the extra capacity lets up
     * to ten more values queue before emit waits for slow collectors.
     */
    protected val mutableStateFlow = MutableSharedFlow<ConnectionStateKind>(replay = replayCount, extraBufferCapacity = bufferCapacity)
    /**
     * Read-only view for outside observers; it wraps the same mutable flow, so a new subscriber
     * gets the latest state replayed first.
     */
    val stateFlow: SharedFlow<ConnectionStateKind>
        get() = mutableStateFlow.asSharedFlow()
    /**
     * Holds requested states before validation; only the constructor's first collector reads it,
     * so nothing emitted here reaches stateFlow until the check accepts it.
     */
    private val stateEvents = MutableSharedFlow<ConnectionStateKind>(replay = replayCount, extraBufferCapacity = bufferCapacity)
    /**
     * Prefix for the debug lines written by publishState and isValidTransition.
     */
    abstract val name: String

    init {
        // With no subscribers yet, tryEmit only fills the replay slot without suspending, so the
        // first validation compares against NotConnected.
        mutableStateFlow.tryEmit(INITIAL_STATE)
        // Events are handled one at a time in arrival order, and emit updates the replay cache
        // before the next event is read, so each check sees the state published by the previous
        // accepted event.
        scope.launch {
            stateEvents.collect { newState ->
                val currentState = mutableStateFlow.first()
                // A false result drops the request silently; a thrown error leaves collect and
                // ends this coroutine, after which no later request is validated or published.
                if (isValidTransition(currentState, newState)) {
                    mutableStateFlow.emit(newState)
                }
            }
        }
        // Runs in its own coroutine so handler work is decoupled from validation, up to the flow's
        // buffer.
        scope.launch {
            mutableStateFlow.collect { state ->
                onStateChanged(state)
            }
        }
    }

    abstract suspend fun close(exitCode: Int, message: String?)

    /**
     * Called from the second constructor coroutine once per published state, in publication order,
     * one call at a time.
     */
    abstract suspend fun onStateChanged(state: ConnectionStateKind)

    /**
     * Only queues the request; stateFlow changes later, if and when the validation coroutine
     * accepts it, so callers cannot assume the new state is visible when this returns.
     */
    suspend fun publishState(state: ConnectionStateKind) {
        // Salt for decryptString, taken from the low 32 bits of the Long.
        val key = 53024639123295L.toInt()
        // The guard keeps string decoding off the path when debug logging is off.
        if (LOGGER.isDebugEnabled) {
            // The decoded fragment sits between the tracker name and the requested state.
            LOGGER.debug("$name${decryptString(1027064520 + (-10071).toChar().code, -1027064520 + -(-6245).toChar().code, key)}$state")
        }
        // May suspend once the event buffer is full.
        stateEvents.emit(state)
    }

    /**
     * True publishes, false drops. Any move to NotConnected throws; repeating the current state
     * returns false; leaving Terminated throws; Connecting may go to any other state; Connected
     * may go to Faulted, Closed, Declined or Terminated; Faulted, Closed and Declined go cleanly
     * only to Connecting or Terminated. Pairs sent to logTransitionError are logged as errors but
     * still return true and are published, so Closed followed by Faulted logs an error and
     * stateFlow becomes Faulted.
     */
    private fun isValidTransition(current: ConnectionStateKind, new: ConnectionStateKind): Boolean {
        // One salt serves both fragments placed around the current and new state.
        val key = 65031082067850L.toInt()
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("$name${decryptString(-982238580 - 5861, 982238580 - 3524, key)}$current${decryptString(-982238580 - 5862, 982238580 - 9200, key)}$new")
        }

        when (current) {
            is ConnectionStateKind.NotConnected -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return true
                is ConnectionStateKind.Connected -> return logTransitionError(current, new)
                is ConnectionStateKind.Faulted -> return logTransitionError(current, new)
                is ConnectionStateKind.Closed -> return logTransitionError(current, new)
                is ConnectionStateKind.Declined -> return logTransitionError(current, new)
                is ConnectionStateKind.Terminated -> return logTransitionError(current, new)
            }

            is ConnectionStateKind.Connecting -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return false
                is ConnectionStateKind.Connected -> return true
                is ConnectionStateKind.Faulted -> return true
                is ConnectionStateKind.Closed -> return true
                is ConnectionStateKind.Declined -> return true
                is ConnectionStateKind.Terminated -> return true
            }

            is ConnectionStateKind.Connected -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return logTransitionError(current, new)
                is ConnectionStateKind.Connected -> return false
                is ConnectionStateKind.Faulted -> return true
                is ConnectionStateKind.Closed -> return true
                is ConnectionStateKind.Declined -> return true
                is ConnectionStateKind.Terminated -> return true
            }

            is ConnectionStateKind.Faulted -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return true
                is ConnectionStateKind.Connected -> return logTransitionError(current, new)
                is ConnectionStateKind.Faulted -> return false
                is ConnectionStateKind.Closed -> return logTransitionError(current, new)
                is ConnectionStateKind.Declined -> return logTransitionError(current, new)
                is ConnectionStateKind.Terminated -> return true
            }

            is ConnectionStateKind.Closed -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return true
                is ConnectionStateKind.Connected -> return logTransitionError(current, new)
                is ConnectionStateKind.Faulted -> return logTransitionError(current, new)
                is ConnectionStateKind.Closed -> return false
                is ConnectionStateKind.Declined -> return logTransitionError(current, new)
                is ConnectionStateKind.Terminated -> return true
            }

            is ConnectionStateKind.Declined -> when (new) {
                is ConnectionStateKind.NotConnected -> failNotConnected(current, new)
                is ConnectionStateKind.Connecting -> return true
                is ConnectionStateKind.Connected -> return logTransitionError(current, new)
                is ConnectionStateKind.Faulted -> return logTransitionError(current, new)
                is ConnectionStateKind.Closed -> return logTransitionError(current, new)
                is ConnectionStateKind.Declined -> return false
                is ConnectionStateKind.Terminated -> return true
            }

            is ConnectionStateKind.Terminated -> when (new) {
                is ConnectionStateKind.NotConnected -> failTerminated(current, new)
                is ConnectionStateKind.Connecting -> failTerminated(current, new)
                is ConnectionStateKind.Connected -> failTerminated(current, new)
                is ConnectionStateKind.Faulted -> failTerminated(current, new)
                is ConnectionStateKind.Closed -> failTerminated(current, new)
                is ConnectionStateKind.Declined -> failTerminated(current, new)
                is ConnectionStateKind.Terminated -> return false
            }
        }
    }

    /**
     * Throws IllegalStateException through error(); NotConnected exists only as the seeded initial
     * state, and no transition into it is allowed.
     */
    private fun failNotConnected(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind.NotConnected
    ): Nothing {
        // Salt for the two fragments placed around the states in the message.
        val key = 17388363525033L.toInt()
        error("${decryptString(1959103290 - (-17480).toChar().code, -1959103290 - -(-29423).toChar().code, key)}$currentState${decryptString(1959103290 - (-17481).toChar().code, -1959103290 - -(-24913).toChar().code, key)}$newState")
    }

    /**
     * Logs at error level and returns true, so the caller's return value publishes the state
     * anyway.
     */
    private fun logTransitionError(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind
    ): Boolean {
        val key = 76580183514456L.toInt()
        LOGGER.error("${decryptString(-916572510 + -(-17103).toChar().code, 916703580 - (-427).toChar().code, key)}$currentState${decryptString(-916572510 + -(-17104).toChar().code, 916572510 + (-9178).toChar().code, key)}$newState")
        return true
    }

    /**
     * Throws IllegalStateException for every move out of Terminated; Terminated to Terminated
     * never gets here because it returns false first.
     */
    private fun failTerminated(
        currentState: ConnectionStateKind.Terminated,
        newState: ConnectionStateKind
    ): Nothing {
        val key = 35491451770424L.toInt()
        error("${decryptString(-2136965280 + -(-29360).toChar().code, 2136965280 + (-20862).toChar().code, key)}$currentState${decryptString(-2136965280 + -(-29362).toChar().code, 2136965280 + (-20924).toChar().code, key)}$newState")
    }

    /**
     * Returns at once with the latest accepted state because the constructor always seeds the
     * replay cache.
     */
    suspend fun awaitFirstState(): ConnectionStateKind = mutableStateFlow.first()

    companion object {
        // Shared by both flows: one replayed value plus ten buffered values.
        private const val replayCount = 1
        private const val bufferCapacity = 10
        // Raw table filled once by the companion init, nine slots.
        private val encodedStrings: Array<String?>
        // Cache with the same indices as encodedStrings; a null slot means not yet decoded.
        private val decodedStrings: Array<String?>

        init {
            // Unpacks the encoded string table from its length-prefixed segments
            val strings = arrayOfNulls<String>(9)
            var count = 0
            var source = ""
            var sourceLength = "".length
            // Length of the first chunk; after each chunk, the next length is read from the char
            // that follows it.
            var chunkLength = 14
            var offset = -1
            // Per-segment key combined with the position mask; the second segment switches it to
            // 71.
            var key = 34
            var secondSegment = false
            while (true) {
                offset++
                val chars = source.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven fixed values by position, so char i is XORed
                    // with key xor mask(i mod 7).
                    val mask = when (index % 7) {
                        0 -> 74
                        1 -> 68
                        2 -> 23
                        3 -> 2
                        4 -> 89
                        5 -> 102
                        else -> 70
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Chunks are stored in order; count is the next free slot.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // While data remains, the char at offset gives the next chunk length, and the next
                // offset++ steps past it.
                if (offset < sourceLength) {
                    chunkLength = source[offset].code
                    continue
                }
                // The end of the second segment finishes the table; the end of the first resets
                // source, length, key and offset for the second.
                if (secondSegment) {
                    break
                }
                source = ""
                sourceLength = "".length
                // First chunk length of the second segment.
                chunkLength = '"'.code
                offset = -1
                key = 71
                secondSegment = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }

        // Companion properties initialize in declaration order, so the logger is created after the
        // table is built.
        private val LOGGER = Logger.getInstance(Companion::class.java)
        // Seeded into the replay cache by every instance's constructor.
        private val INITIAL_STATE: ConnectionStateKind = ConnectionStateKind.NotConnected

        // Decodes an entry of the encoded string table once and caches the result
        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits select the slot, after id, salt and the fixed constant are
            // XORed together.
            val index = (id xor salt xor 0xffffe42f.toInt()) and 0xffff
            // Each slot is decoded at most once per successful check; later calls return the
            // cached string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The shift comes from a fixed 256-entry table indexed by the low byte of the
                // entry's first char.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 236; 1 -> 54; 2 -> 5; 3 -> 235; 4 -> 158; 5 -> 161; 6 -> 165; 7 -> 79
                    8 -> 50; 9 -> 99; 10 -> 136; 11 -> 191; 12 -> 98; 13 -> 148; 14 -> 112; 15 -> 213
                    16 -> 152; 17 -> 133; 18 -> 34; 19 -> 39; 20 -> 255; 21 -> 227; 22 -> 10; 23 -> 130
                    24 -> 144; 25 -> 89; 26 -> 211; 27 -> 38; 28 -> 204; 29 -> 29; 30 -> 3; 31 -> 21
                    32 -> 251; 33 -> 24; 34 -> 13; 35 -> 214; 36 -> 200; 37 -> 138; 38 -> 116; 39 -> 26
                    40 -> 60; 41 -> 176; 42 -> 219; 43 -> 168; 44 -> 93; 45 -> 124; 46 -> 81; 47 -> 212
                    48 -> 57; 49 -> 113; 50 -> 239; 51 -> 110; 52 -> 86; 53 -> 7; 54 -> 77; 55 -> 182
                    56 -> 100; 57 -> 33; 58 -> 105; 59 -> 35; 60 -> 141; 61 -> 82; 62 -> 121; 63 -> 107
                    64 -> 167; 65 -> 174; 66 -> 67; 67 -> 78; 68 -> 223; 69 -> 118; 70 -> 16; 71 -> 4
                    72 -> 177; 73 -> 162; 74 -> 185; 75 -> 155; 76 -> 137; 77 -> 27; 78 -> 154; 79 -> 61
                    80 -> 232; 81 -> 37; 82 -> 205; 83 -> 252; 84 -> 220; 85 -> 210; 86 -> 243; 87 -> 73
                    88 -> 119; 89 -> 217; 90 -> 196; 91 -> 229; 92 -> 166; 93 -> 96; 94 -> 157; 95 -> 150
                    96 -> 122; 97 -> 66; 98 -> 127; 99 -> 203; 100 -> 103; 101 -> 31; 102 -> 83; 103 -> 184
                    104 -> 242; 105 -> 19; 106 -> 56; 107 -> 15; 108 -> 231; 109 -> 9; 110 -> 246; 111 -> 160
                    112 -> 117; 113 -> 88; 114 -> 22; 115 -> 145; 116 -> 139; 117 -> 250; 118 -> 68; 119 -> 193
                    120 -> 6; 121 -> 170; 122 -> 101; 123 -> 206; 124 -> 188; 125 -> 92; 126 -> 97; 127 -> 41
                    128 -> 102; 129 -> 241; 130 -> 90; 131 -> 172; 132 -> 244; 133 -> 147; 134 -> 91; 135 -> 228
                    136 -> 131; 137 -> 230; 138 -> 183; 139 -> 87; 140 -> 245; 141 -> 42; 142 -> 208; 143 -> 159
                    144 -> 11; 145 -> 114; 146 -> 51; 147 -> 253; 148 -> 36; 149 -> 153; 150 -> 72; 151 -> 23
                    152 -> 64; 153 -> 135; 154 -> 233; 155 -> 189; 156 -> 108; 157 -> 169; 158 -> 240; 159 -> 126
                    160 -> 62; 161 -> 53; 162 -> 123; 163 -> 58; 164 -> 143; 165 -> 84; 166 -> 221; 167 -> 75
                    168 -> 146; 169 -> 85; 170 -> 194; 171 -> 129; 172 -> 95; 173 -> 224; 174 -> 0; 175 -> 207
                    176 -> 142; 177 -> 247; 178 -> 175; 179 -> 215; 180 -> 14; 181 -> 178; 182 -> 115; 183 -> 106
                    184 -> 65; 185 -> 20; 186 -> 192; 187 -> 43; 188 -> 222; 189 -> 226; 190 -> 209; 191 -> 71
                    192 -> 17; 193 -> 70; 194 -> 59; 195 -> 156; 196 -> 63; 197 -> 132; 198 -> 76; 199 -> 25
                    200 -> 128; 201 -> 238; 202 -> 80; 203 -> 125; 204 -> 40; 205 -> 44; 206 -> 140; 207 -> 8
                    208 -> 164; 209 -> 32; 210 -> 225; 211 -> 111; 212 -> 45; 213 -> 55; 214 -> 187; 215 -> 2
                    216 -> 249; 217 -> 12; 218 -> 120; 219 -> 18; 220 -> 173; 221 -> 179; 222 -> 28; 223 -> 181
                    224 -> 197; 225 -> 47; 226 -> 248; 227 -> 186; 228 -> 198; 229 -> 190; 230 -> 30; 231 -> 49
                    232 -> 69; 233 -> 134; 234 -> 199; 235 -> 48; 236 -> 46; 237 -> 1; 238 -> 216; 239 -> 218
                    240 -> 109; 241 -> 195; 242 -> 237; 243 -> 201; 244 -> 151; 245 -> 171; 246 -> 254; 247 -> 234
                    248 -> 180; 249 -> 52; 250 -> 202; 251 -> 104; 252 -> 74; 253 -> 149; 254 -> 94
                    else -> 163
                }
                // Seed and salt together supply two key bytes: the low byte starts the
                // even-position key and the next byte the odd-position key, each reduced by shift
                // and wrapped into 0..255; a low byte of 10 with shift 20 gives -10, corrected to
                // 246.
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate rolling keys, so each char's key depends on
                // every earlier decoded char of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by three, then mixes in the char just
                        // decoded; key 1 rotates to 32 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned so repeated lookups share one instance.
                decodedStrings[index] = String(chars).intern()
            }
            // Non-null because the branch above fills an empty slot.
            return decodedStrings[index]!!
        }
    }
}
