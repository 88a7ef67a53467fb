/*
 * Posts JSON requests for one session to a lobby server at the configured API base URL: connect
 * and disconnect reports, session info, joining, session removal and token exchange. Each call
 * wraps sessionUrl and a payload in a request object and passes it to jsonPostRequest from
 * LobbyServerClientBase, mostly through postWithErrorResponseHandle, which turns an HTTP 404 into
 * LobbySessionNotFoundException. Host calls require a HostLobbyServerClientConfiguration, and
 * getSessionToken requires the guest authorization configuration. Connect and disconnect reports
 * first send the request form carrying fingerprint and update token, and on IOException resend a
 * shorter form. Message text comes from decodeString, which fills a cache kept in the companion.
 */
package com.intellij.cwm.connection.lobby

import com.intellij.cwm.connection.lobby.request.ClientConnected2LobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientConnectedLobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientDisconnected2LobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientDisconnectedLobbyRequest
import com.intellij.cwm.connection.lobby.request.GetSessionTokenLobbyRequest
import com.intellij.cwm.connection.lobby.request.JoinSessionLobbyRequest
import com.intellij.cwm.connection.lobby.request.LobbyRequest
import com.intellij.cwm.connection.lobby.request.RemoveSessionLobbyRequest
import com.intellij.cwm.connection.lobby.request.SessionInfoLobbyRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.lobby.ClientConnectedRequest
import com.jetbrains.codeWithMe.lobby.ClientConnectedRequest2
import com.jetbrains.codeWithMe.lobby.ClientDisconnectedRequest
import com.jetbrains.codeWithMe.lobby.ClientDisconnectedRequest2
import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import com.jetbrains.codeWithMe.lobby.HideableString
import com.jetbrains.codeWithMe.lobby.JoinRequest
import com.jetbrains.codeWithMe.lobby.JoinResponse
import com.jetbrains.codeWithMe.lobby.RemoveSessionRequest
import com.jetbrains.codeWithMe.lobby.SessionAuthTokenResponse
import com.jetbrains.codeWithMe.lobby.SessionInfoRequest
import com.jetbrains.codeWithMe.lobby.SessionInfoResponse
import com.jetbrains.codeWithMe.lobby.lobbyModelClientJsonFormat
import kotlinx.serialization.decodeFromString
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

/**
 * configuration is a private val, so the is-checks below smart-cast it to the host or guest type
 * without a separate cast.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations)
  : LobbyServerClientBase(configuration), LobbyServerSessionClient {

  companion object {
    /**
     * Seventeen entries filled once in init; each is still masked and becomes readable only
     * through decodeString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size and slots as encryptedStrings; a null slot means that entry has not been unmasked
     * yet.
     */
    private val decodedStrings: Array<String?>

    // Builds the table of encrypted string constants from two packed blobs
    init {
      // Seventeen slots, so the two blobs together must yield at most 17 chunks or the count++
      // store goes out of bounds.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk's length is fixed here; every later length is read from the character
      // stored right after the previous chunk.
      var chunkLength = 13
      // Starts at -1 because each pass increments pos before reading, which steps over the length
      // character that follows each chunk.
      var pos = -1
      var key = 71
      var secondBlob = false
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles with period 7 over chunk positions and is combined with the per-blob
          // key before being xored into each character.
          val mask = when (j % 7) { 0 -> 118; 1 -> 97; 2 -> 70; 3 -> 74; 4 -> 67; 5 -> 101; else -> 49 }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        // Interned so every use of the same text shares one instance.
        strings[count++] = String(chars).intern()
        // After this step blob[pos] is the next chunk's length, and the next pass's pos++ skips
        // over it.
        pos += chunkLength
        if (pos < blobLength) {
          chunkLength = blob[pos].code
          continue
        }
        // Reaching the end of the second blob ends the table; reaching the end of the first
        // switches to the second with its own key and starting length.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '6'.code
        pos = -1
        key = 48
        secondBlob = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Decrypts a string constant on first use and caches it
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot must land in 0..16 or the array access throws.
      val slot = (index xor key xor 0x3fa5) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks an offset from a fixed table; the offset is
        // subtracted from both key bytes below.
        val offset = when (chars[0].code and 0xff) {
          0 -> 126; 1 -> 213; 2 -> 240; 3 -> 230; 4 -> 146; 5 -> 87; 6 -> 106; 7 -> 27
          8 -> 153; 9 -> 57; 10 -> 199; 11 -> 131; 12 -> 210; 13 -> 20; 14 -> 220; 15 -> 203
          16 -> 167; 17 -> 164; 18 -> 254; 19 -> 90; 20 -> 214; 21 -> 255; 22 -> 231; 23 -> 93
          24 -> 100; 25 -> 145; 26 -> 77; 27 -> 140; 28 -> 53; 29 -> 159; 30 -> 43; 31 -> 148
          32 -> 243; 33 -> 138; 34 -> 180; 35 -> 165; 36 -> 208; 37 -> 197; 38 -> 12; 39 -> 233
          40 -> 26; 41 -> 187; 42 -> 130; 43 -> 132; 44 -> 74; 45 -> 249; 46 -> 79; 47 -> 163
          48 -> 115; 49 -> 15; 50 -> 177; 51 -> 190; 52 -> 86; 53 -> 176; 54 -> 179; 55 -> 46
          56 -> 97; 57 -> 114; 58 -> 192; 59 -> 18; 60 -> 141; 61 -> 194; 62 -> 111; 63 -> 22
          64 -> 2; 65 -> 202; 66 -> 171; 67 -> 34; 68 -> 212; 69 -> 247; 70 -> 162; 71 -> 188
          72 -> 54; 73 -> 72; 74 -> 209; 75 -> 144; 76 -> 78; 77 -> 147; 78 -> 66; 79 -> 137
          80 -> 32; 81 -> 143; 82 -> 161; 83 -> 28; 84 -> 183; 85 -> 195; 86 -> 99; 87 -> 109
          88 -> 50; 89 -> 103; 90 -> 185; 91 -> 124; 92 -> 45; 93 -> 92; 94 -> 17; 95 -> 244
          96 -> 7; 97 -> 236; 98 -> 75; 99 -> 204; 100 -> 61; 101 -> 40; 102 -> 70; 103 -> 8
          104 -> 250; 105 -> 173; 106 -> 135; 107 -> 36; 108 -> 96; 109 -> 252; 110 -> 104; 111 -> 136
          112 -> 113; 113 -> 25; 114 -> 52; 115 -> 31; 116 -> 149; 117 -> 205; 118 -> 234; 119 -> 94
          120 -> 38; 121 -> 127; 122 -> 122; 123 -> 83; 124 -> 68; 125 -> 158; 126 -> 62; 127 -> 160
          128 -> 169; 129 -> 35; 130 -> 67; 131 -> 221; 132 -> 42; 133 -> 1; 134 -> 116; 135 -> 21
          136 -> 98; 137 -> 196; 138 -> 44; 139 -> 186; 140 -> 229; 141 -> 139; 142 -> 6; 143 -> 37
          144 -> 128; 145 -> 30; 146 -> 11; 147 -> 88; 148 -> 102; 149 -> 82; 150 -> 51; 151 -> 125
          152 -> 215; 153 -> 29; 154 -> 178; 155 -> 101; 156 -> 219; 157 -> 193; 158 -> 60; 159 -> 14
          160 -> 206; 161 -> 58; 162 -> 110; 163 -> 226; 164 -> 95; 165 -> 118; 166 -> 157; 167 -> 39
          168 -> 80; 169 -> 3; 170 -> 121; 171 -> 55; 172 -> 108; 173 -> 154; 174 -> 172; 175 -> 155
          176 -> 168; 177 -> 19; 178 -> 207; 179 -> 81; 180 -> 133; 181 -> 134; 182 -> 237; 183 -> 64
          184 -> 222; 185 -> 253; 186 -> 129; 187 -> 13; 188 -> 198; 189 -> 33; 190 -> 5; 191 -> 232
          192 -> 84; 193 -> 200; 194 -> 107; 195 -> 23; 196 -> 217; 197 -> 123; 198 -> 91; 199 -> 9
          200 -> 246; 201 -> 76; 202 -> 71; 203 -> 105; 204 -> 224; 205 -> 228; 206 -> 216; 207 -> 65
          208 -> 238; 209 -> 85; 210 -> 4; 211 -> 218; 212 -> 47; 213 -> 59; 214 -> 119; 215 -> 49
          216 -> 56; 217 -> 223; 218 -> 41; 219 -> 112; 220 -> 24; 221 -> 142; 222 -> 235; 223 -> 242
          224 -> 248; 225 -> 225; 226 -> 191; 227 -> 48; 228 -> 166; 229 -> 174; 230 -> 63; 231 -> 0
          232 -> 156; 233 -> 73; 234 -> 239; 235 -> 151; 236 -> 182; 237 -> 120; 238 -> 241; 239 -> 245
          240 -> 117; 241 -> 170; 242 -> 251; 243 -> 189; 244 -> 10; 245 -> 211; 246 -> 175; 247 -> 150
          248 -> 181; 249 -> 227; 250 -> 152; 251 -> 89; 252 -> 69; 253 -> 184; 254 -> 201
          else -> 16
        }
        // The low byte of seed xor key drives even positions and the next byte drives odd
        // positions; each is reduced by offset and wrapped into 0..255, so a low byte of 10 with
        // offset 126 gives 10 - 126 + 256 = 140.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key byte rotates right by 3 within 8 bits and is xored with the character just
            // produced, so each output depends on every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Parsed fresh from apiBaseUrl on every access, so a malformed URL raises URISyntaxException in
   * whichever call first reads it.
   */
  override val sessionUrl: URI
    @Throws(URISyntaxException::class)
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Throws IllegalArgumentException before any network call when the client is not a host, since
    // the fingerprint and update token come from that configuration.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString(2137598015, -2137609558, 2137593753) }

    try {
      // Moniker and subject are wrapped only when present; null stays null in the request.
      val moniker = connectedClientMoniker?.let { HideableString(it) }
      val subject = connectedUserSubject?.let { HideableString(it) }
      // Failures of this call that are IOExceptions trigger the shorter retry below.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientConnected2LobbyRequest(sessionUrl, ClientConnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionClientId, moniker, subject)))
    }
    catch (ex: IOException) {
      logger.info(decodeString(2137598008, -2137601456, 2137593753), ex)
      // The retry omits fingerprint, token, moniker and subject, and runs inside the catch block,
      // so its own failure propagates to the caller instead of reaching the Throwable handler.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId)))
    }
    catch (t: Throwable) {
      // Every other failure of the first request is logged and swallowed, so the caller gets no
      // signal.
      logger.warn(decodeString(2137598009, -2137611173, 2137593753), t)
    }
  }

  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  ) {
    // Same host check as clientConnected, for the same reason.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString(2080454732, 2080469763, 2080442336) }

    try {
      val moniker = disconnectedClientMoniker?.let { HideableString(it) }
      val subject = disconnectedUserSubject?.let { HideableString(it) }
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientDisconnected2LobbyRequest(sessionUrl, ClientDisconnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionTimeMs, disconnectReason, connectionClientId, moniker, subject)))
    }
    catch (ex: IOException) {
      logger.info(decodeString(2080454735, -2080457016, 2080442336), ex)
      // The shorter form keeps transport, connection time, reason and client id but drops
      // fingerprint, token, moniker and subject; as in clientConnected, a failure here propagates.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientDisconnectedLobbyRequest(sessionUrl, ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)))
    }
    catch (t: Throwable) {
      logger.warn(decodeString(2080454734, 2080449912, 2080442336), t)
    }
  }

  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    // A 404 from the server surfaces as LobbySessionNotFoundException; other errors pass through
    // unchanged.
    return postWithErrorResponseHandle<SessionInfoResponse>(SessionInfoLobbyRequest(sessionUrl, request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle<JoinResponse>(JoinSessionLobbyRequest(sessionUrl, request))
  }

  override fun removeSession() {
    // Host check written as a when, so config carries the host type for the fingerprint and token
    // below; nothing in this method catches request failures.
    val config = when(configuration) {
      is HostLobbyServerClientConfiguration -> configuration
      else -> throw IllegalArgumentException(decodeString(-793592108, -793578085, -793607816))
    }
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(sessionUrl, RemoveSessionRequest(config.hostFingerprint, config.sessionUpdateToken)))
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Guest authorization only; this path calls the full jsonPostRequest overload to supply the
    // decoder, expected class and extra headers, so a 404 is not remapped here.
    if (configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
      // first takes the decoded response from the returned pair and drops the other element.
      return jsonPostRequest(request.kind.description, request.url, request.method, request.requestString,
                             request.allowedHttpErrorCodes,
                             { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) },
                             SessionAuthTokenResponse::class,
                             request.additionalHeaders).first
    } else {
      throw IllegalArgumentException(decodeString(-115160427, 115174766, -115149505))
    }
  }

  /**
   * Inline and reified so TResp reaches the generic jsonPostRequest call.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request).first
    }
    catch (ex: ErrorHttpResponseException) {
      // Only 404 is remapped, keeping the server's presentable message and the original exception
      // as cause; any other code is rethrown as is.
      if (ex.responseCode == HttpURLConnection.HTTP_NOT_FOUND)
        throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      throw ex
    }
  }
}
