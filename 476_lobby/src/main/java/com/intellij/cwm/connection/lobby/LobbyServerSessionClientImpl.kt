/*
 * Reports a hosted session's client connects and disconnects to a lobby server, queries and joins
 * sessions, removes a session and exchanges a one-time token for a session token, all as JSON
 * POSTs to the configured API base URL. Host-only calls require a
 * HostLobbyServerClientConfiguration, and the token exchange requires a guest authorization
 * configuration; a mismatch fails before any request is built. Connect and disconnect reports
 * first try a newer request shape and fall back to an older one on IOException. A 404 reply is
 * turned into LobbySessionNotFoundException by every call except the token exchange. Log and
 * precondition messages come from a companion string table that is decoded on first use and then
 * cached.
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
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * The same instance serves both host and guest roles, and the runtime type of the configuration
 * decides which calls can succeed.
 */
class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {

  /**
   * Builds a new URI from apiBaseUrl on every call, so a malformed base URL throws
   * URISyntaxException from each request method rather than once at construction.
   */
  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // The check sits outside the try, so a wrong configuration type reaches the caller as
    // IllegalArgumentException instead of being logged and swallowed by the Throwable handler
    // below.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(1909618252, 1909616621, 40207098459156L.toInt())
    }

    try {
      // Optional identity fields are wrapped only when present; a null moniker or subject is sent
      // as null.
      val connectionMonikerEntity = connectedClientMoniker?.let { HideableString(it) }
      val connectedUserSubjectEntity = connectedUserSubject?.let { HideableString(it) }

      val req = ClientConnected2LobbyRequest(
        getSessionUrl(),
        ClientConnectedRequest2(
          (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionClientId,
          connectionMonikerEntity,
          connectedUserSubjectEntity
        )
      )

      // Any IOException from this newer request, including one from the server or transport,
      // triggers the fallback; anything else, such as a URISyntaxException from getSessionUrl, is
      // only logged as a warning.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(req)
    }
    catch (e: IOException) {
      // retry with the original request format
      logger.info(decodeString(1909618251, 1909606737, 40207098459156L.toInt()), e)

      // The fallback sends just the transport and client id, dropping the fingerprint, token,
      // moniker and subject.
      val req = ClientConnectedLobbyRequest(
        getSessionUrl(),
        ClientConnectedRequest(
          transport,
          connectionClientId
        )
      )

      // Exceptions thrown here escape the method, because the sibling Throwable handler does not
      // cover code running inside another catch clause.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(req)
    }
    catch (t: Throwable) {
      // Swallowing the error keeps connection tracking from ever failing the caller once the
      // precondition has passed.
      logger.warn(decodeString(1909618250, -1909611614, 40207098459156L.toInt()), t)
    }
  }

  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(741734348, -741734123, 2912729544094L.toInt())
    }

    try {
      val disconnectedMonikerEntity = disconnectedClientMoniker?.let { HideableString(it) }
      val disconnectedUserSubjectEntity = disconnectedUserSubject?.let { HideableString(it) }

      // Carries the same host credentials as the connect report, plus the connection duration and
      // the disconnect reason.
      val req = ClientDisconnected2LobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest2(
          (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
          disconnectedMonikerEntity,
          disconnectedUserSubjectEntity
        )
      )

      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(req)
    }
    catch (e: IOException) {
      // retry with the original request format
      logger.info(decodeString(741734351, 741718694, 2912729544094L.toInt()), e)

      // The older shape keeps the timing and reason but drops the fingerprint, token and identity
      // fields, just as the connect fallback does.
      val req = ClientDisconnectedLobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId
        )
      )

      jsonPostRequest<LobbyServerApi.EmptyResponse>(req)
    }
    catch (t: Throwable) {
      // As with connect, only the first attempt is covered by this handler.
      logger.warn(decodeString(741734350, 741717064, 2912729544094L.toInt()), t)
    }
  }

  /**
   * Needs no configuration type check, so host and guest configurations can both query session
   * info and join.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle<SessionInfoResponse>(SessionInfoLobbyRequest(getSessionUrl(), request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle<JoinResponse>(JoinSessionLobbyRequest(getSessionUrl(), request))
  }

  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-1671901534, 1671901307, 27748111781104L.toInt())
    }

    // The request is built before the try, so a URISyntaxException here propagates unchanged.
    val req = RemoveSessionLobbyRequest(
      getSessionUrl(),
      RemoveSessionRequest(
        (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
        configuration.sessionUpdateToken
      )
    )

    try {
      // The response body is discarded; only success or failure matters.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(req).first
    }
    catch (e: ErrorHttpResponseException) {
      // Non-404 HTTP errors are rethrown as they are; 404 means the lobby no longer knows the
      // session.
      if (e.responseCode != 404) throw e
      throw LobbySessionNotFoundException(e.presentableMessage, e)
    }
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only a guest authorization configuration may exchange a one-time token.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decodeString(-583649574, 583658431, 100454406452366L.toInt())
    }

    val req = GetSessionTokenLobbyRequest(
      getSessionUrl(),
      oneTimeToken
    )

    // There is no 404 mapping here, so any HTTP error reaches the caller as
    // ErrorHttpResponseException.
    return jsonPostRequest<SessionAuthTokenResponse>(req).first
  }

  /**
   * Inline with a reified type so that TResp can be passed on to jsonPostRequest; it keeps the
   * first component of the result and maps 404 the same way removeSession does.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp = try {
    jsonPostRequest<TResp>(request).first
  }
  catch (e: ErrorHttpResponseException) {
    if (e.responseCode != 404) throw e
    throw LobbySessionNotFoundException(e.presentableMessage, e)
  }

  companion object {
    /**
     * Seven masks cycled by character position within each packed string during table
     * construction.
     */
    private val packMasks = intArrayOf(77, 45, 36, 54, 112, 43, 52)

    /**
     * 256 entries, indexed by the low byte of an encoded string's first character to offset its
     * decoding keys.
     */
    private val keyOffsets = intArrayOf(
      150, 114, 111, 234, 34, 72, 67, 236, 160, 35,
      59, 75, 199, 185, 74, 21, 157, 174, 178, 120,
      164, 19, 126, 45, 9, 93, 50, 162, 135, 231,
      88, 219, 107, 212, 233, 158, 95, 83, 250, 171,
      193, 203, 168, 143, 192, 118, 166, 246, 51, 42,
      204, 110, 94, 79, 207, 218, 32, 101, 226, 56,
      115, 52, 255, 223, 82, 62, 228, 28, 89, 16,
      33, 145, 237, 14, 78, 181, 102, 63, 8, 104,
      235, 58, 70, 65, 213, 92, 41, 66, 217, 196,
      176, 220, 141, 22, 210, 80, 85, 148, 245, 198,
      137, 54, 76, 182, 24, 221, 232, 224, 136, 200,
      73, 37, 20, 64, 39, 146, 129, 214, 155, 36,
      239, 156, 31, 242, 60, 173, 125, 170, 106, 47,
      103, 98, 188, 132, 43, 179, 154, 121, 249, 84,
      10, 90, 243, 184, 7, 48, 18, 71, 241, 172,
      6, 4, 191, 131, 186, 240, 29, 197, 69, 112,
      25, 81, 183, 161, 142, 252, 53, 2, 177, 152,
      5, 225, 247, 180, 190, 57, 109, 211, 86, 251,
      122, 151, 254, 87, 216, 30, 140, 189, 100, 222,
      194, 128, 91, 209, 27, 124, 38, 97, 159, 0,
      61, 149, 15, 205, 49, 113, 238, 40, 248, 253,
      133, 169, 144, 13, 147, 105, 163, 215, 195, 44,
      138, 77, 202, 117, 46, 119, 26, 17, 175, 116,
      139, 68, 244, 206, 12, 187, 153, 130, 201, 11,
      96, 134, 108, 227, 3, 167, 229, 165, 55, 127,
      1, 99, 23, 230, 123, 208
    )

    /**
     * Holds the encoded table entries filled in by the init block.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded results, one slot per entry of encodedStrings.
     */
    private val decodedStrings: Array<String?>

    init {
      // The table has 17 slots, so the packed blocks together must yield at most 17 strings.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // each packed block holds length-prefixed strings masked with the block's seed
      for ((packed, firstLength, seed) in listOf(Triple("", '\r'.code, 106), Triple("", '6'.code, 57))) {
        // Within a block, the first string's length is given by the triple and each later string
        // is preceded by one character holding its length.
        var position = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // The mask index restarts at zero for every string, so string k's character i uses
            // seed xor packMasks[i % 7].
            chars[i] = (chars[i].code xor (seed xor packMasks[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          // Stops exactly at the block end; a length prefix pointing past the end would make
          // substring throw.
          if (position >= packed.length) break
          length = packed[position].code
          position++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Decodes and caches an entry of the string table.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor 0x425b, masked to 16 bits, and must fall below 17 or the
      // array access throws.
      val slot = (index xor key xor 0x425b) and 0xffff
      // Returns the cached value, so each slot is decoded at most once.
      decodedStrings[slot]?.let { return it }

      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = keyOffsets[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even-position key is the low byte of seed xor key minus the table offset, wrapped into
      // 0..255; for example, a low byte of 10 with an offset of 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key uses the second byte of seed xor key in the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key rolls forward by rotating its byte right by 3 and xoring in the decoded
          // character; for example, 236 rotates to 29 or 128 = 157, so every character depends on
          // the ones decoded before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The result is cached without synchronization; concurrent callers may decode the same slot
      // twice but store equal interned strings.
      decodedStrings[slot] = result
      return result
    }
  }
}
