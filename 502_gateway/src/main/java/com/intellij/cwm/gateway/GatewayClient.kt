/*
 * Sends gateway metadata calls to the URL of the wrapped session: client connect and disconnect
 * events, heartbeats, action and query requests, and one-time token exchange. Each call is an
 * operation object that is sent through the base class's sendRequest. Connect, disconnect and
 * heartbeat require an AuthenticatedGatewaySession and send its session id and secret, while
 * exchangeToken requires a OneTimeTokenGatewaySession. When the current connect or disconnect call
 * fails with an IOException, the client retries it with a legacy event shape. Log and error texts
 * are stored masked in a companion table and decoded on first use, and decode caches each result.
 */
package com.intellij.cwm.gateway

import com.intellij.cwm.gateway.metadata.operations.ActionOperation
import com.intellij.cwm.gateway.metadata.operations.ConnectOperation
import com.intellij.cwm.gateway.metadata.operations.DisconnectOperation
import com.intellij.cwm.gateway.metadata.operations.HeartbeatOperation
import com.intellij.cwm.gateway.metadata.operations.LegacyConnectOperation
import com.intellij.cwm.gateway.metadata.operations.LegacyDisconnectOperation
import com.intellij.cwm.gateway.metadata.operations.MetadataApiSyncOperation
import com.intellij.cwm.gateway.metadata.operations.QueryOperation
import com.intellij.cwm.gateway.metadata.operations.TokenExchangeOperation
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ActionRequest
import com.jetbrains.codeWithMe.model.ActionResponse
import com.jetbrains.codeWithMe.model.ClientConnectedEvent
import com.jetbrains.codeWithMe.model.ClientDisconnectedEvent
import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.GatewayJson
import com.jetbrains.codeWithMe.model.LegacyClientConnectedEvent
import com.jetbrains.codeWithMe.model.LegacyClientDisconnectedEvent
import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.QueryResponse
import com.jetbrains.codeWithMe.model.SessionHeartbeat
import com.jetbrains.codeWithMe.model.StringValue
import com.jetbrains.codeWithMe.model.TokenExchangeResponse
import java.io.IOException
import java.net.URI

class GatewayClient(private val session: GatewaySession) : BaseMetadataApiClient(session), GatewayMetadataApi {
    /**
     * A new URI is built from session.url() on every call, so a change in the session's URL takes
     * effect on the next request; a malformed URL makes URI throw before any request is sent.
     */
    override fun getUri() = URI(session.url())

    override fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
        // toInt keeps only the low 32 bits of the literal; the result is passed to decode as its
        // mask argument.
        val key = 57356363001276L.toInt()

        // The require sits outside the try, so a session of the wrong type gets an
        // IllegalArgumentException back to the caller instead of being logged; it also smart-casts
        // session so that sessionId() and secret() can be called below.
        require(session is AuthenticatedGatewaySession) { decode(-1369681500 - 26848, -1369681500 - 50781, key) }

        try {
            // Optional moniker and subject are wrapped in StringValue only when present; null
            // stays null in the event.
            ConnectOperation(getUri(), ClientConnectedEvent(session.sessionId(), session.secret(),
                                                            transport, connectionClientId,
                                                            if (connectedClientMoniker != null) StringValue(connectedClientMoniker) else null,
                                                            if (connectedUserSubject != null) StringValue(connectedUserSubject) else null))
                .invoke<EmptyResponse>()
        }
        // Fall back to the legacy connect operation
        catch (e: IOException) {
            // Only an IOException leads to the legacy path. The legacy event drops the session id,
            // secret, moniker and subject. This call goes straight to sendRequest rather than
            // through invoke, so a 404 here is not turned into EndpointNotFoundException. Its
            // failures are not caught by the Throwable clause below and reach the caller.
            LOG.info(decode(-1369681500 - 26849, 1369681500 + 50796, key), e)
            val operation = LegacyConnectOperation(getUri(), LegacyClientConnectedEvent(transport, connectionClientId))
            // The lambda parses the response body into EmptyResponse with the shared GatewayJson
            // mapper; the parsed value is discarded.
            sendRequest(operation.target().address(), operation.path(), operation.method(), operation.body(), operation.headers(),
                        GatewayJson.mapper().let { mapper -> { response: String -> mapper.readValue(response, EmptyResponse::class.java) } },
                        EmptyResponse::class, operation.options())
        }
        catch (e: Throwable) {
            // Any other failure of the current call, such as an exception thrown by invoke that is
            // not an IOException, is logged as a warning and swallowed, so connect returns
            // normally.
            LOG.warn(decode(-1369681500 - 26850, 1369681500 + 47670, key), e)
        }
    }

    override fun disconnect(transport: ConnectionTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String, disconnectedClientMoniker: String?, disconnectedUserSubject: String?) {
        val key = 39763550504073L.toInt()

        // As in connect, this check runs before the try, so a wrong session type fails loudly
        // rather than being logged.
        require(session is AuthenticatedGatewaySession) { decode(-743297970 - 10835, -743297970 + 19661, key) }

        try {
            DisconnectOperation(getUri(), ClientDisconnectedEvent(session.sessionId(), session.secret(),
                                                                  transport, connectionTimeMs, disconnectReason, connectionClientId,
                                                                  if (disconnectedClientMoniker != null) StringValue(disconnectedClientMoniker) else null,
                                                                  if (disconnectedUserSubject != null) StringValue(disconnectedUserSubject) else null))
                .invoke<EmptyResponse>()
        }
        // Fall back to the legacy disconnect operation
        catch (e: IOException) {
            // Falls back on IOException only; the legacy event keeps transport, time, reason and
            // client id but not the session credentials or optional moniker and subject.
            LOG.info(decode(-743297970 - 10838, 743297970 - 6457, key), e)
            val operation = LegacyDisconnectOperation(getUri(),
                                                      LegacyClientDisconnectedEvent(transport,
                                                                                    connectionTimeMs,
                                                                                    disconnectReason,
                                                                                    connectionClientId))
            // Failures of this legacy request escape to the caller, because the following catch
            // clause covers only the try block.
            sendRequest(operation.target().address(), operation.path(), operation.method(), operation.body(), operation.headers(),
                        GatewayJson.mapper().let { mapper -> { response: String -> mapper.readValue(response, EmptyResponse::class.java) } },
                        EmptyResponse::class, operation.options())
        }
        catch (e: Throwable) {
            // Non-IO failures of the current disconnect call are logged and swallowed.
            LOG.warn(decode(-743297970 - 10837, 743297970 - 6663, key), e)
        }
    }

    /**
     * No session-type check and no fallback: every error reaches the caller, and a 404 arrives as
     * EndpointNotFoundException through invoke.
     */
    override fun execute(request: ActionRequest): ActionResponse {
        return ActionOperation(getUri(), request).invoke<ActionResponse>()
    }

    /**
     * Behaves like the action overload, but sends a QueryRequest and parses the response into a
     * QueryResponse.
     */
    override fun execute(request: QueryRequest): QueryResponse {
        return QueryOperation(getUri(), request).invoke<QueryResponse>()
    }

    override fun heartbeat() {
        val key = 25401594900407L.toInt()

        // A session without credentials fails here before any request is sent.
        require(session is AuthenticatedGatewaySession) { decode(-1158265590 - 23109, -1158265590 - 45797, key) }

        // Heartbeat has no legacy fallback and no catch, so network errors and
        // EndpointNotFoundException reach the caller.
        HeartbeatOperation(getUri(), SessionHeartbeat(session.sessionId(), session.secret())).invoke<EmptyResponse>()
    }

    override fun exchangeToken(oneTimeToken: String): TokenExchangeResponse {
        val key = 31103019515180L.toInt()
        // An if test is used here instead of require. The request is sent directly rather than
        // through invoke, so an HTTP 404 stays an ErrorHttpResponseException. first takes the
        // parsed body from the pair that sendRequest returns.
        if (session is OneTimeTokenGatewaySession) {
            val operation = TokenExchangeOperation(getUri(), oneTimeToken)
            return sendRequest(operation.target().address(), operation.path(), operation.method(), operation.body(), operation.headers(),
                               GatewayJson.mapper().let { mapper -> { response: String -> mapper.readValue(response, TokenExchangeResponse::class.java) } },
                               TokenExchangeResponse::class, operation.options()).first
        }

        // Reached for every session type other than OneTimeTokenGatewaySession, including
        // authenticated sessions.
        throw IllegalArgumentException(decode(1133624430 + 48106, -1133624430 - 27471, key))
    }

    /**
     * The function must be inline with a reified type parameter so that TResp::class and
     * TResp::class.java exist at runtime for the mapper and for sendRequest. It is an extension,
     * so any MetadataApiSyncOperation supplies its own target, path, method, body, headers and
     * options.
     */
    private inline fun <reified TResp : Any> MetadataApiSyncOperation.invoke(): TResp {
        try {
            return sendRequest(target().address(), path(), method(), body(), headers(),
                               GatewayJson.mapper().let { mapper -> { response: String -> mapper.readValue(response, TResp::class.java) } },
                               TResp::class, options()).first
        }
        catch (e: ErrorHttpResponseException) {
            // A 404 becomes EndpointNotFoundException, which keeps the presentable message and the
            // original as its cause. Every other response code is rethrown unchanged.
            if (e.responseCode == 404)
                throw EndpointNotFoundException(e.presentableMessage, e)

            throw e
        }
    }

    companion object {
        /**
         * Filled once by the init block below; decode indexes it by the computed slot.
         */
        private val encodedStrings: Array<String?>
        /**
         * Holds decoded results in the same 17 slots as encodedStrings; a null entry means that
         * slot has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(17)

        // Builds the table of encoded strings from two chunked parts, each chunk masked with its part's key
        init {
            // The data is read as a sequence of chunks. The first chunk's length comes from the
            // character literal, and every later chunk is preceded by one character whose code
            // gives its length.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = '\r'.code
            var position = -1
            // The first part is unmasked with this key, and the second part switches to its own
            // key.
            var key = 71
            var lastPart = false
            while (true) {
                // Starting at -1, the increment puts the first read at index 0. On later passes it
                // skips the length character read at the end of the previous pass.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // The per-character mask repeats every 7 positions within a chunk and is
                    // combined with the part key. For example, index 8 uses the same mask as index
                    // 1.
                    val mask = when (i % 7) { 0 -> 110; 1 -> 122; 2 -> 66; 3 -> 14; 4 -> 52; 5 -> 119; else -> 42 }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                // count is not checked against the array size, so the two parts together must hold
                // no more than 17 chunks.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                // After the second part runs out the loop ends; after the first part it switches
                // data, first chunk length, position and key, then continues.
                if (lastPart) break
                data = ""
                length = data.length
                chunkLength = '6'.code
                position = -1
                key = 108
                lastPart = true
            }
            encodedStrings = strings
        }

        // Decodes and caches the string selected by the given values
        private fun decode(selector: Int, seed: Int, mask: Int): String {
            // The slot is selector xor mask xor a fixed constant, keeping the low 16 bits. Callers
            // must choose selector and mask so that the result falls in 0..16, otherwise the array
            // access throws.
            val slot = (selector xor mask xor 0xffff857b.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character's low byte selects a fixed offset from this table;
                // the offset is subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 228; 1 -> 111; 2 -> 179; 3 -> 102; 4 -> 123; 5 -> 156; 6 -> 39; 7 -> 125
                    8 -> 75; 9 -> 235; 10 -> 153; 11 -> 23; 12 -> 248; 13 -> 45; 14 -> 247; 15 -> 196
                    16 -> 150; 17 -> 158; 18 -> 64; 19 -> 25; 20 -> 254; 21 -> 96; 22 -> 252; 23 -> 152
                    24 -> 42; 25 -> 16; 26 -> 33; 27 -> 130; 28 -> 37; 29 -> 104; 30 -> 161; 31 -> 90
                    32 -> 9; 33 -> 17; 34 -> 147; 35 -> 49; 36 -> 178; 37 -> 191; 38 -> 54; 39 -> 185
                    40 -> 218; 41 -> 122; 42 -> 13; 43 -> 15; 44 -> 63; 45 -> 187; 46 -> 242; 47 -> 87
                    48 -> 93; 49 -> 34; 50 -> 100; 51 -> 244; 52 -> 117; 53 -> 246; 54 -> 198; 55 -> 29
                    56 -> 112; 57 -> 223; 58 -> 3; 59 -> 53; 60 -> 166; 61 -> 12; 62 -> 121; 63 -> 138
                    64 -> 208; 65 -> 167; 66 -> 180; 67 -> 181; 68 -> 136; 69 -> 108; 70 -> 165; 71 -> 69
                    72 -> 18; 73 -> 200; 74 -> 169; 75 -> 183; 76 -> 253; 77 -> 174; 78 -> 148; 79 -> 11
                    80 -> 120; 81 -> 189; 82 -> 227; 83 -> 220; 84 -> 163; 85 -> 51; 86 -> 81; 87 -> 131
                    88 -> 170; 89 -> 1; 90 -> 0; 91 -> 126; 92 -> 114; 93 -> 14; 94 -> 209; 95 -> 127
                    96 -> 194; 97 -> 245; 98 -> 143; 99 -> 240; 100 -> 105; 101 -> 35; 102 -> 48; 103 -> 202
                    104 -> 89; 105 -> 188; 106 -> 79; 107 -> 149; 108 -> 74; 109 -> 236; 110 -> 205; 111 -> 65
                    112 -> 24; 113 -> 67; 114 -> 230; 115 -> 30; 116 -> 206; 117 -> 113; 118 -> 182; 119 -> 201
                    120 -> 19; 121 -> 217; 122 -> 110; 123 -> 141; 124 -> 61; 125 -> 77; 126 -> 241; 127 -> 226
                    128 -> 144; 129 -> 66; 130 -> 225; 131 -> 97; 132 -> 119; 133 -> 5; 134 -> 171; 135 -> 243
                    136 -> 193; 137 -> 222; 138 -> 55; 139 -> 70; 140 -> 10; 141 -> 76; 142 -> 60; 143 -> 249
                    144 -> 184; 145 -> 103; 146 -> 186; 147 -> 86; 148 -> 80; 149 -> 116; 150 -> 139; 151 -> 175
                    152 -> 26; 153 -> 154; 154 -> 109; 155 -> 128; 156 -> 197; 157 -> 84; 158 -> 59; 159 -> 229
                    160 -> 2; 161 -> 133; 162 -> 159; 163 -> 41; 164 -> 233; 165 -> 118; 166 -> 43; 167 -> 239
                    168 -> 32; 169 -> 52; 170 -> 94; 171 -> 203; 172 -> 250; 173 -> 50; 174 -> 137; 175 -> 101
                    176 -> 38; 177 -> 28; 178 -> 146; 179 -> 56; 180 -> 73; 181 -> 58; 182 -> 160; 183 -> 71
                    184 -> 31; 185 -> 40; 186 -> 107; 187 -> 78; 188 -> 98; 189 -> 221; 190 -> 224; 191 -> 176
                    192 -> 106; 193 -> 44; 194 -> 173; 195 -> 57; 196 -> 47; 197 -> 62; 198 -> 6; 199 -> 232
                    200 -> 124; 201 -> 7; 202 -> 162; 203 -> 8; 204 -> 4; 205 -> 145; 206 -> 83; 207 -> 172
                    208 -> 95; 209 -> 177; 210 -> 142; 211 -> 164; 212 -> 215; 213 -> 207; 214 -> 99; 215 -> 192
                    216 -> 68; 217 -> 92; 218 -> 27; 219 -> 20; 220 -> 251; 221 -> 213; 222 -> 115; 223 -> 46
                    224 -> 157; 225 -> 210; 226 -> 135; 227 -> 234; 228 -> 214; 229 -> 21; 230 -> 85; 231 -> 129
                    232 -> 204; 233 -> 211; 234 -> 36; 235 -> 255; 236 -> 190; 237 -> 212; 238 -> 82; 239 -> 140
                    240 -> 238; 241 -> 88; 242 -> 216; 243 -> 22; 244 -> 155; 245 -> 195; 246 -> 168; 247 -> 132
                    248 -> 231; 249 -> 91; 250 -> 72; 251 -> 151; 252 -> 237; 253 -> 134; 254 -> 199
                    else -> 219
                }
                // seed xor mask supplies two key bytes. Bits 0 to 7 seed the even-index key and
                // bits 8 to 15 seed the odd-index key, each reduced by offset modulo 256. For
                // example, a low byte of 10 with an offset of 20 gives -10, which becomes 246.
                val mixed = seed xor mask
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character the key is rotated right by 3 within 8 bits and
                        // xored with the decoded character. For example, a key of 1 becomes 32
                        // before the xor. Each character of a given parity therefore depends on
                        // all earlier decoded characters of that parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded text is cached, so each slot is decoded at most once as long as
                // calls do not overlap.
                decodedStrings[slot] = String(chars).intern()
            }
            // The slot is non-null here because either it was already cached or it was filled just
            // above.
            return decodedStrings[slot]!!
        }
    }
}
