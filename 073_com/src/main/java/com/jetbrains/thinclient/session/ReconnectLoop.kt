/*
 * Retries a remote connection until it succeeds, reading the latest connection settings from a
 * StateFlow before each attempt. run starts a watcher coroutine, then loops: it sets the state to
 * Connecting, opens a nested lifetime for the attempt and calls manager.connect, terminating that
 * nested lifetime on any failure. A failure of type H or ConnectionException ends the loop by
 * being rethrown unless the URI changed in the meantime, while other failures are retried after a
 * delay. On success the watcher is cancelled and the elapsed time is logged, with log texts taken
 * from a companion table of masked strings that are decoded lazily and cached.
 */
package com.jetbrains.thinclient.session

import com.intellij.platform.split.connection.m.H.H
import com.intellij.platform.split.connection.m.H.X
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.session.errors.ConnectionException
import com.jetbrains.thinclient.session.options.reconnect.ReconnectTimeouts
import com.jetbrains.thinclient.session.state.StateManager
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds only the settings flow and the manager, and each call to run takes a new lifetime from
 * manager.lifetimes.
 */
internal class ReconnectLoop(
    private val stateFlow: StateFlow<ConnectionSettings>,
    private val manager: RemoteConnectionManager,
) {

    /**
     * Runs reconnect loop. Never returns unless reconnected.
     */
    suspend fun run(scope: CoroutineScope) {
        // Keeps the low 32 bits of the constant, and this value is the key for every decode call
        // in run, so it determines both the table slot and the cipher keys of each message.
        val stringKey = 124435806639172L.toInt()
        val logger = RemoteConnectionManager.logger
        // These settings are captured once for the start message and the watcher, while the loop
        // re-reads the flow on each pass.
        val settings = stateFlow.value
        manager.logMessage(logger, decode(2014152690 - 6005, -2014152690 - -33794, stringKey) + settings.uri, null)
        // The watcher runs on Dispatchers.Default in the caller's scope, alongside the loop, and
        // is cancelled only after connect returns normally.
        val connectionWatcherJob = scope.launch(Dispatchers.Default) {
            connectionWatcher(settings, scope)
        }

        // One parent lifetime spans all attempts, and each attempt gets a nested child so that a
        // failed attempt can be torn down without ending the parent.
        val lifetime = manager.lifetimes.next()
        var currentSettings = stateFlow.value
        // The mark is taken before the first attempt, so the reported time includes every failed
        // attempt and retry delay.
        val reconnectionTimerMark = TimeSource.Monotonic.markNow()
        while (true) {
            // Checked on every pass, so a cancelled scope ends the loop with CancellationException
            // before another attempt starts.
            scope.ensureActive()
            currentSettings = stateFlow.value
            StateManager.stateHandler.update(ConnectionStateKind.Connecting)
            val nestedLifetime = lifetime.createNested()
            try {
                // Only a normal return from connect leaves the loop, and the nested lifetime is
                // not terminated on that path.
                manager.connect(nestedLifetime.lifetime, currentSettings)
                break
            } catch (e: CancellationException) {
                nestedLifetime.terminate()
                throw unwrapCancellation(e)
            } catch (e: Throwable) {
                nestedLifetime.terminate()
                // Every other failure is reported with the session's connection type, protocol
                // type and current ping values before the loop decides whether to retry.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    manager.session.connectionInfo.connectionType,
                    true,
                    manager.session.connectionInfo.protocolType,
                    manager.session.pingStatistics.pingDirect.value,
                    manager.session.pingStatistics.pingUiThread.value
                )
                if (e !is H && e !is ConnectionException) {
                    // Other failures are retried after a delay
                    val retryDelay = ReconnectTimeouts.retryDelay().current()
                    manager.logMessage(
                        logger,
                        decode(2014152690 - 6013, 2014152690 - 9343, stringKey) + e.message +
                                decode(2014152690 - 6014, -2014152690 - -19826, stringKey) + retryDelay,
                        e
                    )
                    // delay is cancellable, so cancelling the scope during the wait ends run with
                    // CancellationException.
                    delay(retryDelay)
                    continue
                }
                // H and ConnectionException are retried only when the flow's URI differs from the
                // one just attempted. Example: if the attempt used A and the flow now holds B, the
                // loop logs this and immediately retries with B; if the flow still holds A, the
                // failure is logged and rethrown.
                val newUri = stateFlow.value.uri
                if (currentSettings.uri != newUri) {
                    // The target changed while connecting: retry at once with the new settings
                    manager.logMessage(
                        logger,
                        decode(2014152690 - 6006, -2014152690 - -25575, stringKey) + newUri +
                                decode(2014152690 - 6003, -2014152690 - -32423, stringKey) + currentSettings.uri +
                                decode(2014152690 - 6004, 2014152690 - 15338, stringKey),
                        null
                    )
                    continue
                }
                // Both branches only log with different message parts, then fall through to the
                // same rethrow.
                if (e is H) {
                    manager.logMessage(
                        logger,
                        decode(2014152690 - 6009, -2014152690 - -14813, stringKey) + e.message +
                                decode(2014152690 - 6010, -2014152690 - -4519, stringKey),
                        e
                    )
                } else {
                    manager.logMessage(
                        logger,
                        decode(2014152690 - 6007, -2014152690 - -5403, stringKey) + (e as X).message +
                                decode(2014152690 - 6008, -2014152690 - -8166, stringKey),
                        e
                    )
                }
                throw e
            }
        }
        // Elapsed time is read before the watcher is cancelled and covers the whole span since the
        // mark taken before the first attempt.
        val timeElapsed = reconnectionTimerMark.elapsedNow()
        connectionWatcherJob.cancel()
        // Checked again so that a scope cancelled just as connect returned ends with
        // CancellationException instead of logging success.
        scope.ensureActive()
        manager.logReconnectionSuccess(timeElapsed)
        manager.logMessage(
            logger,
            decode(2014152690 - 6011, 2014152690 - 25336, stringKey) + currentSettings.uri +
                    decode(2014152690 - 6012, 2014152690 - 26736, stringKey) + timeElapsed.inWholeMilliseconds +
                    decode(2014152690 - 6017, -2014152690 - -24642, stringKey),
            null
        )
    }

    private fun unwrapCancellation(e: CancellationException): CancellationException {
        return e
    }

    /**
     * Watches the connection while the reconnect loop runs; cancelled once reconnected.
     */
    private suspend fun connectionWatcher(settings: ConnectionSettings, scope: CoroutineScope) {
    }

    /**
     * Keeps two parallel 14-slot arrays: encodedStrings, filled once at class initialisation, and
     * decodedStrings, a cache that decode fills on demand.
     */
    private companion object {
        private val encodedStrings: Array<String?>
        private val decodedStrings = arrayOfNulls<String>(14)

        init {
            val strings = arrayOfNulls<String>(14)
            // unpack returns the next free slot, so the second call appends after the strings
            // written by the first.
            val count = unpack("", '+'.code, 93, strings, 0)
            unpack("", 3, 35, strings, count)
            encodedStrings = strings
        }

        // Splits a blob into length-prefixed chunks and unmasks each chunk
        private fun unpack(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Layout: the first chunk's length is firstLength, and after each chunk the next char
            // of the blob holds the following chunk's length. Trace with firstLength 3: position
            // becomes 0 and chars 0..2 form chunk one; position becomes 3 and char 3 gives a
            // length L; position becomes 4 and chars 4..3+L form chunk two.
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // Each char is XORed with key xor a seven-entry mask chosen by i % 7, so char
                    // 7 uses the same mask as char 0.
                    val mask = when (i % 7) {
                        0 -> 115
                        1 -> 20
                        2 -> 41
                        3 -> 67
                        4 -> 105
                        5 -> 60
                        else -> 66
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                // Interned so that equal strings share one instance.
                target[count++] = String(chars).intern()
                position += length
                // Returns the index after the last slot written, which the next unpack call takes
                // as its start.
                if (position >= blob.length) {
                    return count
                }
                length = blob[position].code
            }
        }

        private fun decode(id: Int, seed: Int, key: Int): String {
            // The slot comes from XORing id with key and a fixed constant and keeping the low 16
            // bits, and it must fall within 0..13 for the array access to succeed.
            val index = (id xor key xor 0x2439) and 0xffff
            // Each slot is decoded at most once, and later calls return the cached string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded char selects a shift from a fixed table, and
                // values not listed fall to the else result.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 5; 1 -> 49; 2 -> 181; 3 -> 173; 4 -> 225; 5 -> 169; 6 -> 201; 7 -> 237
                    8 -> 124; 9 -> 85; 10 -> 75; 11 -> 106; 12 -> 46; 13 -> 41; 14 -> 212; 15 -> 98
                    16 -> 109; 17 -> 11; 18 -> 232; 19 -> 143; 20 -> 253; 21 -> 3; 22 -> 81; 23 -> 187
                    24 -> 203; 25 -> 32; 26 -> 69; 27 -> 111; 28 -> 135; 29 -> 104; 30 -> 228; 31 -> 172
                    32 -> 101; 33 -> 92; 34 -> 230; 35 -> 73; 36 -> 110; 37 -> 20; 38 -> 99; 39 -> 248
                    40 -> 217; 41 -> 57; 42 -> 179; 43 -> 105; 44 -> 103; 45 -> 206; 46 -> 118; 47 -> 7
                    48 -> 231; 49 -> 240; 50 -> 157; 51 -> 22; 52 -> 80; 53 -> 42; 54 -> 114; 55 -> 119
                    56 -> 153; 57 -> 82; 58 -> 51; 59 -> 89; 60 -> 53; 61 -> 162; 62 -> 222; 63 -> 102
                    64 -> 33; 65 -> 9; 66 -> 250; 67 -> 21; 68 -> 1; 69 -> 161; 70 -> 176; 71 -> 90
                    72 -> 167; 73 -> 134; 74 -> 246; 75 -> 59; 76 -> 24; 77 -> 67; 78 -> 126; 79 -> 58
                    80 -> 196; 81 -> 64; 82 -> 17; 83 -> 145; 84 -> 243; 85 -> 236; 86 -> 83; 87 -> 38
                    88 -> 171; 89 -> 16; 90 -> 74; 91 -> 149; 92 -> 52; 93 -> 65; 94 -> 97; 95 -> 166
                    96 -> 47; 97 -> 244; 98 -> 4; 99 -> 87; 100 -> 229; 101 -> 84; 102 -> 36; 103 -> 165
                    104 -> 252; 105 -> 50; 106 -> 198; 107 -> 117; 108 -> 235; 109 -> 28; 110 -> 23; 111 -> 120
                    112 -> 66; 113 -> 131; 114 -> 123; 115 -> 208; 116 -> 158; 117 -> 146; 118 -> 79; 119 -> 136
                    120 -> 239; 121 -> 218; 122 -> 189; 123 -> 54; 124 -> 10; 125 -> 25; 126 -> 183; 127 -> 112
                    128 -> 139; 129 -> 56; 130 -> 199; 131 -> 77; 132 -> 96; 133 -> 200; 134 -> 190; 135 -> 182
                    136 -> 127; 137 -> 163; 138 -> 113; 139 -> 2; 140 -> 180; 141 -> 220; 142 -> 191; 143 -> 137
                    144 -> 95; 145 -> 247; 146 -> 215; 147 -> 209; 148 -> 154; 149 -> 12; 150 -> 233; 151 -> 254
                    152 -> 14; 153 -> 63; 154 -> 168; 155 -> 30; 156 -> 186; 157 -> 142; 158 -> 6; 159 -> 55
                    160 -> 170; 161 -> 122; 162 -> 178; 163 -> 175; 164 -> 27; 165 -> 223; 166 -> 204; 167 -> 219
                    168 -> 238; 169 -> 195; 170 -> 205; 171 -> 35; 172 -> 39; 173 -> 116; 174 -> 185; 175 -> 140
                    176 -> 159; 177 -> 138; 178 -> 45; 179 -> 214; 180 -> 130; 181 -> 221; 182 -> 68; 183 -> 177
                    184 -> 62; 185 -> 197; 186 -> 211; 187 -> 91; 188 -> 13; 189 -> 15; 190 -> 93; 191 -> 188
                    192 -> 0; 193 -> 144; 194 -> 164; 195 -> 108; 196 -> 194; 197 -> 249; 198 -> 207; 199 -> 227
                    200 -> 192; 201 -> 78; 202 -> 121; 203 -> 48; 204 -> 8; 205 -> 148; 206 -> 147; 207 -> 141
                    208 -> 216; 209 -> 43; 210 -> 86; 211 -> 34; 212 -> 210; 213 -> 224; 214 -> 241; 215 -> 40
                    216 -> 150; 217 -> 128; 218 -> 193; 219 -> 151; 220 -> 19; 221 -> 72; 222 -> 70; 223 -> 132
                    224 -> 226; 225 -> 202; 226 -> 60; 227 -> 133; 228 -> 100; 229 -> 18; 230 -> 160; 231 -> 251
                    232 -> 213; 233 -> 234; 234 -> 129; 235 -> 245; 236 -> 31; 237 -> 88; 238 -> 184; 239 -> 71
                    240 -> 44; 241 -> 37; 242 -> 155; 243 -> 174; 244 -> 115; 245 -> 61; 246 -> 242; 247 -> 107
                    248 -> 156; 249 -> 76; 250 -> 255; 251 -> 152; 252 -> 29; 253 -> 94; 254 -> 26
                    else -> 125
                }
                // Two 8-bit starting keys come from seed xor key: the low byte for even positions
                // and the next byte for odd positions, each minus shift and wrapped into 0..255.
                // Example: a low byte of 10 with shift 20 gives −10, which becomes 246.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each use, a key is rotated right by 3 bits within a byte and XORed with
                // the char just produced, so each output depends on all earlier chars of the same
                // parity and decoding must run in order from index 0.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached in place, so the next call with an id that maps to this slot skips the
                // decoding.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
