/*
 * Talks to the lobby server over JSON POST requests about one session, all sent to the URI built
 * from the configured API base URL. Host-side calls (client connected, client disconnected, remove
 * session) need a host configuration that supplies the fingerprint and update token. Guest-side
 * token exchange needs an authorization configuration. Most calls go through one helper that turns
 * an HTTP 404 into a session-not-found exception. The companion object holds the log and
 * precondition messages in encoded form and decodes each one on its first request, then caches it.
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

class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * Rebuilt from configuration.apiBaseUrl on every read, so a malformed base URL fails here on
   * each call rather than once at construction.
   */
  override val sessionUrl: URI
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Stands outside the try, so a wrong configuration type escapes as IllegalArgumentException
    // instead of being swallowed by the Throwable catch; the smart cast it gives is what lets
    // hostFingerprint and sessionUpdateToken be read below.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString(-1448106568, -1448104903, 1448106687) }
    try {
      // Newer request form carrying the guest moniker and subject; each is wrapped in
      // HideableString only when non-null and is otherwise sent as null.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientConnected2LobbyRequest(sessionUrl, ClientConnectedRequest2(
        hostFingerprint = configuration.hostFingerprint,
        sessionUpdateToken = configuration.sessionUpdateToken,
        transport = transport,
        connectionClientId = connectionClientId,
        guestClientMoniker = connectedClientMoniker?.let { HideableString(it) },
        guestUserSubject = connectedUserSubject?.let { HideableString(it) },
      )))
    }
    catch (e: IOException) {
      // fall back
      logger.info(decodeString(-1448106561, 1448084309, 1448106687), e)
      // Older request form sends only transport and client id, so moniker and subject are lost on
      // this path; an exception thrown here is not caught by the sibling Throwable catch and
      // reaches the caller.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId)), lobbyModelClientJsonFormat)
    }
    catch (e: Throwable) {
      // Any other failure is logged and dropped, so callers never see an error from this
      // notification apart from the precondition and fallback cases.
      logger.warn(decodeString(-1448106562, -1448099128, 1448106687), e)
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
    // Same precondition as clientConnected, also checked before the try so it cannot be swallowed.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString(-1627021607, -1627007469, 1627021780) }
    try {
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(sessionUrl, ClientDisconnectedRequest2(
        hostFingerprint = configuration.hostFingerprint,
        sessionUpdateToken = configuration.sessionUpdateToken,
        transport = transport,
        connectionTimeMs = connectionTimeMs,
        disconnectReason = disconnectReason,
        connectionClientId = connectionClientId,
        guestClientMoniker = disconnectedClientMoniker?.let { HideableString(it) },
        guestUserSubject = disconnectedUserSubject?.let { HideableString(it) },
      )))
    }
    catch (e: IOException) {
      // fall back
      logger.info(decodeString(-1627021606, -1627004933, 1627021780), e)
      // Fallback keeps timing and reason but drops moniker and subject, as in clientConnected.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientDisconnectedLobbyRequest(sessionUrl, ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)), lobbyModelClientJsonFormat)
    }
    catch (e: Throwable) {
      logger.warn(decodeString(-1627021605, 1627012349, 1627021780), e)
    }
  }

  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    // A 404 from the server surfaces as LobbySessionNotFoundException; no configuration type is
    // required for this call or for join.
    val r = postWithErrorResponseHandle<SessionInfoResponse>(SessionInfoLobbyRequest(sessionUrl, request))
    return r
  }

  override fun join(request: JoinRequest): JoinResponse {
    val r = postWithErrorResponseHandle<JoinResponse>(JoinSessionLobbyRequest(sessionUrl, request))
    return r
  }

  override fun removeSession() {
    // Unlike the connect and disconnect notifications, nothing is caught here, so every failure,
    // including session not found, reaches the caller.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString(-893105320, -893123694, 893105237) }
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(sessionUrl, RemoveSessionRequest(
      hostFingerprint = configuration.hostFingerprint,
      sessionUpdateToken = configuration.sessionUpdateToken,
    )))
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) { decodeString(-1296368080, 1296396088, 1296367931) }
    val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Calls jsonPostRequest directly, so a 404 stays an ErrorHttpResponseException and is not
    // mapped to LobbySessionNotFoundException.
    return jsonPostRequest<SessionAuthTokenResponse>(request, lobbyModelClientJsonFormat).first
  }

  /**
   * Inline and reified so the response type reaches jsonPostRequest; only code 404 is rethrown as
   * the session-not-found exception, and all other error responses pass through unchanged.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp = try {
    this.jsonPostRequest<TResp>(request, lobbyModelClientJsonFormat).first
  }
  catch (e: ErrorHttpResponseException) {
    if (e.responseCode == 404) {
      throw LobbySessionNotFoundException(e.presentableMessage, e)
    } else throw e
  }

  // Message strings are kept encoded and decoded lazily on first use.
  private companion object {
    /**
     * Seven-entry XOR table used by unpackSegment, cycled by character position (i % 7).
     */
    private val charKeys = intArrayOf(48, 10, 15, 105, 36, 52, 53)

    /**
     * 256 entries, indexed by the low byte of an entry's first character, so every character code
     * selects one entry; the chosen value is subtracted from both key bytes in decodeString.
     */
    private val firstCharKeys = intArrayOf(
      142, 1, 11, 203, 206, 90, 166, 66, 187, 114,
      175, 242, 188, 177, 47, 100, 252, 22, 117, 95,
      0, 232, 186, 147, 151, 84, 6, 67, 184, 59,
      196, 80, 204, 123, 221, 144, 29, 200, 10, 255,
      217, 131, 134, 146, 41, 195, 164, 124, 74, 245,
      223, 156, 233, 72, 55, 9, 77, 140, 231, 225,
      105, 226, 110, 235, 37, 54, 99, 23, 87, 96,
      247, 40, 228, 171, 64, 50, 91, 191, 81, 57,
      214, 138, 129, 128, 216, 70, 149, 190, 106, 68,
      248, 36, 250, 222, 43, 165, 161, 167, 63, 218,
      154, 227, 42, 173, 52, 46, 17, 89, 83, 194,
      199, 198, 139, 172, 86, 126, 25, 98, 141, 179,
      170, 185, 60, 34, 239, 148, 2, 79, 65, 219,
      212, 44, 56, 101, 249, 39, 28, 85, 183, 213,
      69, 113, 229, 119, 7, 103, 75, 20, 111, 158,
      236, 24, 62, 116, 51, 108, 244, 94, 31, 27,
      137, 53, 163, 253, 153, 157, 230, 12, 33, 237,
      176, 92, 174, 201, 192, 32, 210, 243, 127, 193,
      208, 182, 115, 15, 246, 150, 160, 241, 181, 125,
      211, 76, 73, 159, 88, 121, 4, 155, 78, 104,
      118, 71, 207, 120, 8, 5, 49, 254, 251, 14,
      19, 162, 202, 189, 130, 224, 18, 240, 38, 16,
      234, 3, 30, 13, 61, 58, 26, 220, 238, 152,
      197, 82, 133, 209, 109, 135, 35, 132, 215, 143,
      112, 122, 145, 107, 136, 168, 178, 93, 48, 205,
      97, 102, 21, 45, 180, 169,
    )

    /**
     * Filled at companion initialization, before any decodeString call; list order fixes which
     * index each message gets.
     */
    private val packedStrings: Array<String> = unpackStrings()

    /**
     * Cache with one slot per packed entry; a null slot means the entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    private fun unpackStrings(): Array<String> {
      val result = ArrayList<String>(17)
      unpackSegment("", 13, 29, result)
      unpackSegment("", 54, 38, result)
      return result.toTypedArray()
    }

    // Each chunk is prefixed by its length, except the first one whose length is given.
    private fun unpackSegment(data: String, firstLength: Int, key: Int, out: MutableList<String>) {
      // Trace: index starts at -1 and becomes 0, so the first chunk is read from offset 0 with
      // firstLength chars; index then points at the length character of the next chunk, and the
      // next pass skips past it.
      var chunkLength = firstLength
      var index = -1
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the segment key combined with the cycling charKeys value,
          // which turns raw chunk text into the packed form decodeString expects.
          chars[i] = (chars[i].code xor (key xor charKeys[i % 7])).toChar()
        }
        out.add(String(chars).intern())
        index += chunkLength
        if (index >= data.length) return
        chunkLength = data[index].code
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // Folds id with seed and a fixed mask and keeps the low 16 bits; the result must be below 17
      // or the array accesses throw.
      val index = (id xor seed xor 0xffffff04.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = packedStrings[index].toCharArray()
      val shift = firstCharKeys[chars[0].code and 0xff]
      val mixed = key xor seed
      // Two key bytes come from mixed: the low byte for even positions and the second byte for odd
      // ones. Example: low byte 10 with shift 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the just-decoded character, so
          // each position depends on all earlier ones at the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Interned and cached, so later calls with the same index return the same instance without
      // decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
