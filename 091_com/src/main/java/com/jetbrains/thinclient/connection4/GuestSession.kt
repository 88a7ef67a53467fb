/*
 * Drives a guest's connection to a remote server and keeps it going until it is rejected,
 * cancelled or fails with reconnecting turned off. start points the shared ConnectionManager at
 * the server URI, and connect sets the user name and then runs the retry loop. Each attempt
 * collects connection data from a StateFlow and, for each item, writes a session fingerprint and
 * reports a connection or reconnection event. The companion object holds the nullable sharedToken,
 * which controls both retrying and which event is reported, and a lazily filled string table that
 * supplies the log messages and fallback values.
 */
package com.jetbrains.thinclient.connection4

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.fingerprint.ClientFingerprint
import com.jetbrains.rd.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionManager
import com.jetbrains.thinclient.connection4.RejectedState
import com.jetbrains.rd.platform.codeWithMe.connection.errors.RetryableConnectionException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.thinclient.connection.ClientState
import com.jetbrains.thinclient.connection.ConnectionInfoCollector
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.SessionFingerprintProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Implements ConnectionEvent, so its description is computed when the object is built, and
 * serverUri is used by both start and the fingerprint step.
 */
class GuestSession(private val sessionId: String, private val serverUri: URI) : ConnectionEvent {

    companion object{

        private val LOG = Logger.getInstance(Companion::class.java)
        /**
         * Starts as a non-null value, so retries after unexpected errors are allowed and the first
         * report is a guest-connected event. Setting it to null disables both.
         */
        var sharedToken: String? = ""

        /**
         * Filled once when the companion is initialised, and read only by decrypt.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        /**
         * Cache parallel to encryptedStrings with the same size of 13, where a null slot means the
         * entry has not been decoded yet.
         */
        private val decryptedStrings = arrayOfNulls<String>(13)

        // Builds the table of encoded strings from the packed blobs
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(13)
            // The second blob's entries are placed after the first blob's, using the count the
            // first call returns.
            val count = decodeBlob("", 8, 16, table, 0)
            decodeBlob("", 9, 18, table, count)
            return table
        }

        // Each blob holds length-prefixed chunks; the first chunk's length is given
        private fun decodeBlob(blob: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
            // Returns the next free table index, so callers can chain several blobs into one
            // table.
            var count = start
            var length = firstLength
            var pos = -1
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + length).toCharArray()
                var j = 0
                do {
                    // The pad cycles with period 7 over character positions and is combined with
                    // the per-blob mask before the XOR.
                    val pad = when (j % 7) { 0 -> 62; 1 -> 62; 2 -> 39; 3 -> 98; 4 -> 95; 5 -> 33; else -> 113 }
                    chars[j] = (chars[j].code xor (mask xor pad)).toChar()
                    j++
                } while (j < chars.size)
                table[count++] = String(chars).intern()
                // After a chunk, the character at pos holds the length of the next chunk. The loop
                // advances past it at the top of the next iteration.
                pos += length
                if (pos >= blob.length) return count
                length = blob[pos].code
            }
        }

        // Decodes a table entry on first use and caches it
        private fun decrypt(index: Int, key: Int): String {
            // Uses a cached result first, so each index is decoded at most once.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first character's low byte picks a shift from this fixed permutation of 0..255,
            // and the shift is subtracted from both key bytes.
            val shift = when (chars[0].code and 0xff) {
                0 -> 240; 1 -> 55; 2 -> 99; 3 -> 241; 4 -> 186; 5 -> 24; 6 -> 15; 7 -> 22; 8 -> 239; 9 -> 131
                10 -> 218; 11 -> 50; 12 -> 29; 13 -> 34; 14 -> 61; 15 -> 52; 16 -> 147; 17 -> 171; 18 -> 38; 19 -> 129
                20 -> 100; 21 -> 43; 22 -> 252; 23 -> 181; 24 -> 51; 25 -> 90; 26 -> 153; 27 -> 72; 28 -> 212; 29 -> 66
                30 -> 69; 31 -> 145; 32 -> 179; 33 -> 89; 34 -> 125; 35 -> 57; 36 -> 150; 37 -> 205; 38 -> 165; 39 -> 231
                40 -> 136; 41 -> 97; 42 -> 172; 43 -> 16; 44 -> 123; 45 -> 20; 46 -> 4; 47 -> 45; 48 -> 73; 49 -> 255
                50 -> 108; 51 -> 139; 52 -> 33; 53 -> 19; 54 -> 141; 55 -> 155; 56 -> 227; 57 -> 77; 58 -> 158; 59 -> 80
                60 -> 201; 61 -> 216; 62 -> 219; 63 -> 217; 64 -> 174; 65 -> 183; 66 -> 41; 67 -> 246; 68 -> 160; 69 -> 237
                70 -> 54; 71 -> 178; 72 -> 173; 73 -> 164; 74 -> 207; 75 -> 94; 76 -> 11; 77 -> 122; 78 -> 169; 79 -> 232
                80 -> 70; 81 -> 209; 82 -> 107; 83 -> 189; 84 -> 229; 85 -> 228; 86 -> 81; 87 -> 195; 88 -> 102; 89 -> 135
                90 -> 148; 91 -> 105; 92 -> 142; 93 -> 53; 94 -> 196; 95 -> 151; 96 -> 13; 97 -> 60; 98 -> 157; 99 -> 76
                100 -> 67; 101 -> 35; 102 -> 2; 103 -> 159; 104 -> 109; 105 -> 30; 106 -> 110; 107 -> 197; 108 -> 250; 109 -> 222
                110 -> 177; 111 -> 134; 112 -> 27; 113 -> 213; 114 -> 74; 115 -> 25; 116 -> 202; 117 -> 133; 118 -> 86; 119 -> 162
                120 -> 42; 121 -> 21; 122 -> 238; 123 -> 192; 124 -> 194; 125 -> 233; 126 -> 175; 127 -> 48; 128 -> 182; 129 -> 225
                130 -> 220; 131 -> 1; 132 -> 243; 133 -> 199; 134 -> 235; 135 -> 208; 136 -> 116; 137 -> 47; 138 -> 117; 139 -> 230
                140 -> 149; 141 -> 59; 142 -> 198; 143 -> 143; 144 -> 211; 145 -> 124; 146 -> 112; 147 -> 185; 148 -> 40; 149 -> 180
                150 -> 156; 151 -> 221; 152 -> 176; 153 -> 214; 154 -> 49; 155 -> 84; 156 -> 119; 157 -> 203; 158 -> 58; 159 -> 249
                160 -> 79; 161 -> 18; 162 -> 28; 163 -> 64; 164 -> 191; 165 -> 248; 166 -> 32; 167 -> 14; 168 -> 46; 169 -> 154
                170 -> 146; 171 -> 170; 172 -> 247; 173 -> 10; 174 -> 12; 175 -> 104; 176 -> 126; 177 -> 87; 178 -> 121; 179 -> 200
                180 -> 7; 181 -> 98; 182 -> 6; 183 -> 215; 184 -> 168; 185 -> 95; 186 -> 8; 187 -> 184; 188 -> 188; 189 -> 254
                190 -> 26; 191 -> 152; 192 -> 44; 193 -> 166; 194 -> 115; 195 -> 96; 196 -> 167; 197 -> 242; 198 -> 210; 199 -> 245
                200 -> 244; 201 -> 106; 202 -> 224; 203 -> 71; 204 -> 37; 205 -> 78; 206 -> 36; 207 -> 9; 208 -> 65; 209 -> 120
                210 -> 187; 211 -> 223; 212 -> 23; 213 -> 3; 214 -> 204; 215 -> 68; 216 -> 92; 217 -> 88; 218 -> 5; 219 -> 118
                220 -> 101; 221 -> 114; 222 -> 193; 223 -> 163; 224 -> 130; 225 -> 0; 226 -> 103; 227 -> 75; 228 -> 127; 229 -> 251
                230 -> 137; 231 -> 206; 232 -> 236; 233 -> 17; 234 -> 113; 235 -> 161; 236 -> 128; 237 -> 63; 238 -> 140; 239 -> 62
                240 -> 226; 241 -> 144; 242 -> 93; 243 -> 85; 244 -> 234; 245 -> 91; 246 -> 132; 247 -> 56; 248 -> 190; 249 -> 82
                250 -> 83; 251 -> 111; 252 -> 39; 253 -> 31; 254 -> 138
                else -> 253
            }
            // Wraps into 0..255. For example, a low key byte of 0x8F (143) with a shift of 200
            // gives -57, and adding 256 gives 199.
            var evenKey = (key and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Takes the key's second byte, so 0xE58F gives 0xE5 (229) before the shift.
            var oddKey = ((key and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each character, its key is
            // rotated right by 3 bits within a byte and XORed with the character just decoded, so
            // every output depends on all earlier ones at that parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decryptedStrings[index] = decoded
            return decoded
        }
    }

    /**
     * Reading this forces the companion's string table to be built when the object is constructed.
     */
    override val description: String = decrypt(2, 0xE58F)

    override suspend fun start() {

        // Both launches go to the manager's connection scope, so start returns without waiting for
        // them. Only setServerUri runs before start returns.
        ConnectionManager.getInstance().connectionScope().launch {
            ProxyWebsocketLog.setEnabled(true)
        }

        ConnectionManager.getInstance().setServerUri(serverUri)

        ConnectionManager.getInstance().connectionScope().launch {
            ConnectionManager.getInstance().connectionScope().waitResult()
        }
    }

    /**
     * Never returns normally, and it ends only by throwing. The user name is stored before the
     * first attempt, so it applies to every connection the loop makes.
     */
    suspend fun connect(connectionInfoFlow: StateFlow<ClientState>, username: String): Nothing {
        LocalUserSettings.setUserName(username)
        coroutineScope { connectWithRetry(connectionInfoFlow) }
    }

    private suspend fun connectWithRetry(connectionInfoFlow: StateFlow<ClientState>): Nothing {

        // Read once, so changing sharedToken later does not affect this loop.
        val allowReconnect = sharedToken!= null

        ConnectionManager.getInstance().setPassedState(true)

        while(true) {
            // Checked before each attempt so that a cancelled caller stops the loop even when
            // attempts keep failing without suspending.
            currentCoroutineContext().ensureActive()
            try {
                // A normal return from monitoring also falls through to another attempt.
                monitorConnection(connectionInfoFlow)
            } catch (e: RejectedState) {
                LOG.info("${decrypt(4, 0x5EAA)}${e.message}${decrypt(5, 0xCB90)}")
                throw e
            } catch (e: RetryableConnectionException) {
                LOG.info("${decrypt(6, 0x2027)}${e.message}${decrypt(7, 0x0266)}")
            } catch (e: CancellationException) {
                LOG.info(decrypt(8, 0x2EED))
                throw e
            } catch (e: Throwable) {
                // error report
                LOG.error(decrypt(9, 0xB291), e)
                // When allowReconnect is true, the error is only logged and the loop tries again.
                if(!allowReconnect) {
                    throw IllegalStateException(decrypt(10, 0x8DCC))
                }
            }
        }
    }

    private suspend fun monitorConnection(connectionInfoFlow: StateFlow<ClientState>) {
        // Each connection item first records a fingerprint and then reports the connection, in
        // that order.
        ConnectionInfoCollector.collectConnections(connectionInfoFlow) { connectionData ->
            runCatching { writeFingerprint(serverUri) }
                .onFailure {
                    LOG.error(it)
                }

            reportConnected(connectionData)
        }
    }

    private fun writeFingerprint(uri: URI) {
        val serverFingerprint = kotlin.runCatching {
            // If the provider throws, a fixed fallback string from the table is used, so a client
            // fingerprint is still written.
            SessionFingerprintProvider.sessionFingerprint()
        }.getOrElse { decrypt(11, 0x7AEB) }

        val clientFingerprint = ClientFingerprint.from(uri, serverFingerprint)
        FingerprintJsonManager().writeSessionFingerprint(clientFingerprint)
    }

    private fun reportConnected(protocolConnectionData: ProtocolConnectionData) {
        val protocol = protocolConnectionData.sessionDetails().protocolName()
        val connToken = sharedToken
        val pingTracker = protocolConnectionData.pingTracker()
        // A guest-connected event is sent only if sharedToken is non-null and the manager reports
        // an initial connection. Every other case is logged as a successful reconnection.
        if (connToken != null && ConnectionManager.getInstance().isInitialConnection()) {
            CodeWithMeLifecycleLogger.onGuestConnected(
                protocol,
                protocolConnectionData.sessionDetails().transportType(),
                protocolConnectionData.sessionDetails().sessionType(),
                pingTracker.pingDirect.value.toInt(),
                pingTracker.pingUiThread.value.toInt()
            )
        } else {
            CodeWithMeLifecycleLogger.onReconnectionSucceeded(
                protocolConnectionData.sessionDetails().sessionType(),
                false,
                protocol,
                pingTracker.pingDirect.value.toInt(),
                pingTracker.pingUiThread.value.toInt()
            )
        }
    }




}
