/*
 * Sends session lifecycle and lookup calls to a lobby server as JSON POSTs aimed at the
 * configuration's API base URL. Host-only calls (client connected, client disconnected, remove
 * session) first require a host configuration, and the token exchange requires a
 * guest-for-authorization configuration. Connect and disconnect first send a request that carries
 * the host fingerprint and session update token. On an IOException they log and resend an older,
 * smaller request; any other failure is logged and swallowed. Most calls go through
 * postWithErrorResponseHandle, which turns an HTTP 404 into LobbySessionNotFoundException, and
 * check and log messages come from a companion that decodes stored strings on first use.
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
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * The configuration is a private val, so the smart casts after each require can expose host or
 * guest fields without further casts.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(configuration),
                                                                                                       LobbyServerSessionClient {

  /**
   * Recomputed on every access by parsing apiBaseUrl again; a malformed base URL throws
   * URISyntaxException from whichever request constructor reads it.
   */
  @get:Throws(URISyntaxException::class)
  override val sessionUrl: URI
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(transport: CodeWithMeTransport,
                               connectionClientId: String,
                               connectedClientMoniker: String?,
                               connectedUserSubject: String?) {
    // The check sits outside the try, so a wrong configuration type reaches the caller as
    // IllegalArgumentException instead of being logged; it also smart-casts configuration for the
    // field reads below.
    require((configuration is HostLobbyServerClientConfiguration)) {
      decryptString(1500751500 - 31660, 1500751500 - (-25739).toChar().code, 131783982282035L.toInt())
    }
    try {
      // Moniker and subject are wrapped in HideableString only when non-null; null stays null in
      // the request.
      val request = ClientConnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionClientId,
                                            connectedClientMoniker?.let(::HideableString), connectedUserSubject?.let(::HideableString))
      val lobbyRequest = ClientConnected2LobbyRequest(sessionUrl, request)
      // The parsed EmptyResponse is discarded; the type argument only tells the JSON layer what to
      // expect.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
      // Returning here is what skips the fallback; only the IOException branch lets control reach
      // it.
      return
    }
    catch (e: IOException) {
      // Logged at info and then falls through to the older request below.
      logger.info(decryptString(1500751500 - 31653, 1500751500 - (-30156).toChar().code, 131783982282035L.toInt()), e)
    }
    catch (t: Throwable) {
      // Any non-IO failure, including a URISyntaxException from sessionUrl, is logged at warn and
      // the method returns normally, so the caller sees no error and no fallback is tried.
      logger.warn(decryptString(1500751500 - 31654, -1500751500 - -28992, 131783982282035L.toInt()), t)
      return
    }
    // fall back to previously implemented API
    val fallbackRequest = ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId))
    // The fallback carries only transport and client id and calls jsonPostRequest directly, so a
    // 404 is not converted and any exception here propagates to the caller.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(fallbackRequest.kind.description, fallbackRequest.url, fallbackRequest.method,
                                                  fallbackRequest.requestString, fallbackRequest.allowedHttpErrorCodes,
                                                  lobbyModelClientJsonFormat, fallbackRequest.additionalHeaders)
  }

  override fun clientDisconnected(transport: CodeWithMeTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                                  disconnectedClientMoniker: String?, disconnectedUserSubject: String?) {
    // Same host-only precondition as clientConnected, enforced before any request is built.
    require((configuration is HostLobbyServerClientConfiguration)) {
      decryptString(770691600 - 31100, -770691600 - -25100, 101220264904525L.toInt())
    }
    try {
      // The older request below drops the fingerprint, token, moniker and subject and keeps only
      // transport, duration, reason and client id.
      val request = ClientDisconnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport,
                                               connectionTimeMs,
                                               disconnectReason, connectionClientId, disconnectedClientMoniker?.let(::HideableString),
                                               disconnectedUserSubject?.let(::HideableString))
      val lobbyRequest = ClientDisconnected2LobbyRequest(sessionUrl, request)
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
      return
    }
    catch (e: IOException) {
      // An IOException is logged at info and control continues to the fallback request.
      logger.info(decryptString(770691600 - 31097, 770691600 - (-23516).toChar().code, 101220264904525L.toInt()), e)
    }
    catch (t: Throwable) {
      // Other failures are logged at warn and end the call without a fallback.
      logger.warn(decryptString(770691600 - 31098, 770691600 - (-27394).toChar().code, 101220264904525L.toInt()), t)
      return
    }
    // fall back to previously implemented API
    val fallbackRequest = ClientDisconnectedLobbyRequest(sessionUrl,
                                                         ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason,
                                                                                   connectionClientId))
    jsonPostRequest<LobbyServerApi.EmptyResponse>(fallbackRequest.kind.description, fallbackRequest.url, fallbackRequest.method,
                                                  fallbackRequest.requestString, fallbackRequest.allowedHttpErrorCodes,
                                                  lobbyModelClientJsonFormat, fallbackRequest.additionalHeaders)
  }

  /**
   * No configuration check: host and guest configurations can both query session info, and a 404
   * surfaces as LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    val lobbyRequest = SessionInfoLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle<SessionInfoResponse>(lobbyRequest)
  }

  /**
   * Like sessionInfo, this works with any configuration and maps a 404 to
   * LobbySessionNotFoundException.
   */
  override fun join(request: JoinRequest): JoinResponse {
    val lobbyRequest = JoinSessionLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle<JoinResponse>(lobbyRequest)
  }

  /**
   * There is no try here, so any network or HTTP failure propagates to the caller.
   */
  override fun removeSession() {
    require((configuration is HostLobbyServerClientConfiguration)) {
      decryptString(1366404750 - 28500, -1366404750 - -(-26912).toChar().code, 135056613007587L.toInt())
    }
    val lobbyRequest = RemoveSessionLobbyRequest(sessionUrl,
                                                 RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken))
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // The check acts as a guard only; no field of the cast configuration is read.
    require((configuration is LobbyServerSessionGuestClientConfigurationForAuthorization)) {
      decryptString(-476570520 - -(-18997).toChar().code, -476570520 - -(-18071).toChar().code, 22217389280748L.toInt())
    }
    val lobbyRequest = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Calls jsonPostRequest directly, so a 404 arrives as ErrorHttpResponseException rather than
    // LobbySessionNotFoundException; first takes the parsed body from the returned pair.
    return jsonPostRequest<SessionAuthTokenResponse>(lobbyRequest.kind.description, lobbyRequest.url, lobbyRequest.method,
                                                     lobbyRequest.requestString, lobbyRequest.allowedHttpErrorCodes,
                                                     lobbyModelClientJsonFormat, lobbyRequest.additionalHeaders).first
  }

  /**
   * Inline and reified so the concrete response type reaches jsonPostRequest for deserialization.
   * Only a 404 is rewrapped, with the original exception kept as the cause; every other
   * ErrorHttpResponseException is rethrown unchanged.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request.kind.description, request.url, request.method, request.requestString,
                                    request.allowedHttpErrorCodes, lobbyModelClientJsonFormat, request.additionalHeaders).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  // Strings are kept encoded and decoded lazily on first use.
  private companion object {
    /**
     * Filled once by init and only read afterwards; decryptString indexes it with the same slot
     * numbers as decodedStrings.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; a slot stays null until its first decode.
     */
    private val decodedStrings: Array<String?>

    init {
      // The pool holds 17 slots, so the two passes together can store at most 17 chunks before the
      // next store would overflow.
      val pool = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var chunkLength = 13
      var position = -1
      var key = 97
      var secondPass = false
      while (true) {
        // Steps past the length character, or from -1 to 0 on the first chunk of a pass.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        // A do-while body runs at least once, so every chunk must be at least one character long.
        do {
          // The mix value repeats every seven characters and is XORed with the pass key before
          // being applied.
          val mix = when (j % 7) {
            0 -> 43
            1 -> 46
            2 -> 27
            3 -> 27
            4 -> 102
            5 -> 122
            else -> 73
          }
          chars[j] = (chars[j].code xor (key xor mix)).toChar()
          j++
        }
        while (j < chars.size)
        pool[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          // The character right after a chunk gives the next chunk's length, so each chunk is read
          // in order from its predecessor.
          chunkLength = data[position].code
          continue
        }
        // Two sources are processed, each with its own starting length and key; the loop ends only
        // after the second one is used up.
        if (secondPass) {
          break
        }
        data = ""
        chunkLength = 54
        position = -1
        key = 70
        secondPass = true
      }
      encodedStrings = pool
      decodedStrings = arrayOfNulls(17)
    }

    private fun decryptString(indexBits: Int, keyBits: Int, mask: Int): String {
      // Only the low 16 bits pick the slot, so an XOR result of 0x10003 would select slot 3; the
      // result must land in 0..16.
      val index = (indexBits xor mask xor 0x5fd0) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the stored string's first character selects a shift from this 256-entry
        // table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 213; 1 -> 166; 2 -> 220; 3 -> 212; 4 -> 66; 5 -> 98; 6 -> 112; 7 -> 24
          8 -> 80; 9 -> 151; 10 -> 84; 11 -> 214; 12 -> 207; 13 -> 38; 14 -> 218; 15 -> 190
          16 -> 25; 17 -> 187; 18 -> 189; 19 -> 89; 20 -> 13; 21 -> 243; 22 -> 231; 23 -> 153
          24 -> 5; 25 -> 50; 26 -> 86; 27 -> 241; 28 -> 217; 29 -> 232; 30 -> 169; 31 -> 235
          32 -> 175; 33 -> 242; 34 -> 194; 35 -> 93; 36 -> 129; 37 -> 32; 38 -> 134; 39 -> 97
          40 -> 146; 41 -> 246; 42 -> 139; 43 -> 95; 44 -> 49; 45 -> 182; 46 -> 17; 47 -> 163
          48 -> 77; 49 -> 108; 50 -> 137; 51 -> 248; 52 -> 225; 53 -> 208; 54 -> 100; 55 -> 154
          56 -> 16; 57 -> 145; 58 -> 75; 59 -> 170; 60 -> 250; 61 -> 1; 62 -> 164; 63 -> 143
          64 -> 157; 65 -> 59; 66 -> 197; 67 -> 219; 68 -> 124; 69 -> 183; 70 -> 40; 71 -> 61
          72 -> 171; 73 -> 230; 74 -> 161; 75 -> 172; 76 -> 191; 77 -> 224; 78 -> 149; 79 -> 236
          80 -> 150; 81 -> 87; 82 -> 117; 83 -> 54; 84 -> 144; 85 -> 229; 86 -> 79; 87 -> 64
          88 -> 128; 89 -> 116; 90 -> 11; 91 -> 115; 92 -> 14; 93 -> 155; 94 -> 35; 95 -> 227
          96 -> 195; 97 -> 122; 98 -> 158; 99 -> 167; 100 -> 4; 101 -> 126; 102 -> 247; 103 -> 102
          104 -> 111; 105 -> 185; 106 -> 255; 107 -> 42; 108 -> 135; 109 -> 176; 110 -> 133; 111 -> 113
          112 -> 121; 113 -> 47; 114 -> 104; 115 -> 70; 116 -> 233; 117 -> 107; 118 -> 193; 119 -> 29
          120 -> 238; 121 -> 120; 122 -> 8; 123 -> 55; 124 -> 142; 125 -> 223; 126 -> 3; 127 -> 136
          128 -> 88; 129 -> 106; 130 -> 41; 131 -> 19; 132 -> 34; 133 -> 21; 134 -> 62; 135 -> 94
          136 -> 28; 137 -> 6; 138 -> 156; 139 -> 186; 140 -> 165; 141 -> 52; 142 -> 43; 143 -> 58
          144 -> 148; 145 -> 244; 146 -> 51; 147 -> 188; 148 -> 127; 149 -> 2; 150 -> 0; 151 -> 63
          152 -> 30; 153 -> 114; 154 -> 110; 155 -> 132; 156 -> 249; 157 -> 202; 158 -> 71; 159 -> 168
          160 -> 31; 161 -> 125; 162 -> 130; 163 -> 160; 164 -> 103; 165 -> 74; 166 -> 141; 167 -> 234
          168 -> 96; 169 -> 253; 170 -> 72; 171 -> 216; 172 -> 123; 173 -> 200; 174 -> 196; 175 -> 252
          176 -> 90; 177 -> 92; 178 -> 20; 179 -> 15; 180 -> 69; 181 -> 22; 182 -> 226; 183 -> 131
          184 -> 162; 185 -> 221; 186 -> 39; 187 -> 222; 188 -> 251; 189 -> 65; 190 -> 174; 191 -> 181
          192 -> 192; 193 -> 201; 194 -> 209; 195 -> 204; 196 -> 83; 197 -> 82; 198 -> 211; 199 -> 68
          200 -> 245; 201 -> 37; 202 -> 180; 203 -> 210; 204 -> 237; 205 -> 44; 206 -> 206; 207 -> 147
          208 -> 138; 209 -> 199; 210 -> 215; 211 -> 254; 212 -> 45; 213 -> 118; 214 -> 60; 215 -> 27
          216 -> 152; 217 -> 228; 218 -> 205; 219 -> 81; 220 -> 12; 221 -> 48; 222 -> 178; 223 -> 7
          224 -> 18; 225 -> 23; 226 -> 67; 227 -> 173; 228 -> 26; 229 -> 140; 230 -> 9; 231 -> 57
          232 -> 159; 233 -> 56; 234 -> 239; 235 -> 85; 236 -> 10; 237 -> 33; 238 -> 184; 239 -> 73
          240 -> 105; 241 -> 101; 242 -> 99; 243 -> 91; 244 -> 78; 245 -> 203; 246 -> 53; 247 -> 109
          248 -> 198; 249 -> 46; 250 -> 76; 251 -> 177; 252 -> 119; 253 -> 179; 254 -> 36
          else -> 240
        }
        // The cache is keyed on the slot alone, so keyBits and mask only matter on the first call
        // for a slot; later calls return the cached text.
        val combined = keyBits xor mask
        // Subtraction wraps into 0..255: a low byte of 10 with shift 213 gives -203, then 53.
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of the same combined value and wraps the
        // same way.
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys, and each key depends on every earlier
        // decoded character of its parity, so characters must be decoded in order from the start.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by three before mixing in the decoded character; for
            // example, a key of 0x01 becomes 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and stored so later calls for this slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      // Non-null here because the branch above fills the slot whenever it was empty.
      return decodedStrings[index]!!
    }
  }
}
