/*
 * Sends session requests to the lobby server at the configured API base URL and turns HTTP 404
 * replies into LobbySessionNotFoundException. Host-only calls (connect, disconnect, removal) check
 * the configuration type first and take the host fingerprint and session update token from it.
 * Connect and disconnect try a newer request shape and, on an IOException, resend an older shape
 * without those fields. Most calls go through postWithErrorResponseHandle, while exception and log
 * texts come from a companion table that is unpacked once at class load and decoded lazily per
 * entry.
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
import java.net.HttpURLConnection
import java.net.URI

/**
 * Lobby server client for session requests.
 */
class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations,
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * A new URI is built from configuration.apiBaseUrl on every read, so a malformed value throws
   * URISyntaxException at each call that needs the URL, not at construction.
   */
  override val sessionUrl: URI
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Checked outside the try, so a non-host configuration throws to the caller instead of being
    // logged; the check also smart-casts configuration so the with block can read hostFingerprint
    // and sessionUpdateToken.
    if (configuration !is HostLobbyServerClientConfiguration) {
      throw IllegalArgumentException(decodeString(-430433880 - -20891, 430433880 - 11621, 132783639354995L.toInt()))
    }
    try {
      with(configuration) {
        // Newer form with host credentials; moniker and subject are wrapped in HideableString only
        // when non-null, so a null stays null in the request.
        postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
          ClientConnected2LobbyRequest(
            sessionUrl,
            ClientConnectedRequest2(hostFingerprint, sessionUpdateToken,
                                    transport, connectionClientId,
                                    connectedClientMoniker?.let { HideableString(it) },
                                    connectedUserSubject?.let { HideableString(it) })
          )
        )
      }
    }
    catch (e: IOException) {
      // Only an IOException leads to the fallback, so it is logged at info level before the older
      // form is sent.
      logger.info(decodeString(-430433880 - -20892, 430433880 - 1712, 132783639354995L.toInt()), e)
      // Fall back to the older request form
      val request = ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId))
      // This runs inside a catch block, so if it throws, the exception reaches the caller; the
      // sibling Throwable handler does not catch it. It also skips the 404 mapping and sends no
      // moniker, subject or host fields.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(
        debugLabel = request.kind.description,
        url = request.url,
        method = request.method,
        requestString = request.requestString,
        allowedHttpErrorCodes = request.allowedHttpErrorCodes,
        json = lobbyModelClientJsonFormat,
        additionalHeaders = request.additionalHeaders
      )
    }
    catch (e: Throwable) {
      // Any other failure of the first attempt is logged and swallowed, and the method returns
      // normally.
      logger.warn(decodeString(-430433880 - -20893, 430433880 - 9391, 132783639354995L.toInt()), e)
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
    // Same guard as in clientConnected: it throws before any request and narrows configuration to
    // the host type.
    if (configuration !is HostLobbyServerClientConfiguration) {
      throw IllegalArgumentException(
        decodeString(-1756731210 - -32283, -1756731210 - -(-31425).toChar().code, 102372302214123L.toInt()))
    }
    try {
      with(configuration) {
        postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
          ClientDisconnected2LobbyRequest(
            sessionUrl,
            ClientDisconnectedRequest2(hostFingerprint,
                                       sessionUpdateToken,
                                       transport,
                                       connectionTimeMs,
                                       disconnectReason,
                                       connectionClientId,
                                       disconnectedClientMoniker?.let { HideableString(it) },
                                       disconnectedUserSubject?.let { HideableString(it) })
          )
        )
      }
    }
    catch (e: IOException) {
      logger.info(decodeString(-1756731210 - -32284, 1756731210 - 22947, 102372302214123L.toInt()), e)
      // Fall back to the older request form
      val request = ClientDisconnectedLobbyRequest(
        sessionUrl,
        ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
      )
      // Older form keeps duration, reason and client id but no host fields; an exception here
      // escapes to the caller.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(
        debugLabel = request.kind.description,
        url = request.url,
        method = request.method,
        requestString = request.requestString,
        allowedHttpErrorCodes = request.allowedHttpErrorCodes,
        json = lobbyModelClientJsonFormat,
        additionalHeaders = request.additionalHeaders
      )
    }
    catch (e: Throwable) {
      logger.warn(decodeString(-1756731210 - -32285, -1756731210 - -23610, 102372302214123L.toInt()), e)
    }
  }

  /**
   * No configuration check, so host and guest configurations alike may call this; a 404 surfaces
   * as LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle(SessionInfoLobbyRequest(sessionUrl, request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(JoinSessionLobbyRequest(sessionUrl, request))
  }

  override fun removeSession() {
    // Unlike connect and disconnect, removal has no fallback or catch, so any failure, including a
    // 404 mapped to LobbySessionNotFoundException, reaches the caller.
    if (configuration !is HostLobbyServerClientConfiguration) {
      throw IllegalArgumentException(
        decodeString(-1930530030 + -(-27744).toChar().code, -1930530030 + -(-24900).toChar().code,
                     92116094184008L.toInt()))
    }
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(
      sessionUrl,
      RemoveSessionRequest(
        configuration.hostFingerprint,
        configuration.sessionUpdateToken
      )
    ))
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only the guest authorization configuration may exchange a one-time token; any other throws
    // without contacting the server.
    return if (configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
      // Calls jsonPostRequest directly, so a 404 here stays an ErrorHttpResponseException rather
      // than becoming LobbySessionNotFoundException.
      jsonPostRequest<SessionAuthTokenResponse>(
        debugLabel = request.kind.description,
        url = request.url,
        method = request.method,
        requestString = request.requestString,
        allowedHttpErrorCodes = request.allowedHttpErrorCodes,
        json = lobbyModelClientJsonFormat,
        additionalHeaders = request.additionalHeaders
      ).first
    }
    else {
      throw IllegalArgumentException(decodeString(-991675620 - -8688, 991675620 - 4745, 13027627493424L.toInt()))
    }
  }

  /**
   * Inline with a reified type so the response class reaches the generic jsonPostRequest; every
   * transport field comes from the LobbyRequest, and only the first component of the result is
   * returned.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    return try {
      super.jsonPostRequest<TResp>(
        debugLabel = request.kind.description,
        url = request.url,
        method = request.method,
        requestString = request.requestString,
        allowedHttpErrorCodes = request.allowedHttpErrorCodes,
        json = lobbyModelClientJsonFormat,
        additionalHeaders = request.additionalHeaders
      ).first
    }
    catch (notFoundException: ErrorHttpResponseException) {
      val responseCode = notFoundException.responseCode
      // Only 404 is translated, keeping the presentable message and the original as cause; any
      // other status is rethrown unchanged.
      if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw LobbySessionNotFoundException(notFoundException.presentableMessage, notFoundException)
      }
      else {
        throw notFoundException
      }
    }
  }

  companion object {
    // Per-position mask applied while unpacking the encoded string table
    private val CHUNK_MASK = intArrayOf(111, 70, 64, 37, 85, 4, 91)

    // Seed lookup indexed by the low byte of an encoded string's first char
    private val SEED_TABLE = intArrayOf(
      224, 200, 216, 122, 179, 243, 138, 55, 89, 6,
      95, 229, 37, 173, 126, 186, 241, 11, 127, 189,
      232, 71, 145, 169, 88, 118, 220, 132, 17, 144,
      140, 14, 168, 190, 65, 193, 164, 57, 81, 199,
      35, 63, 116, 182, 98, 18, 146, 99, 180, 123,
      206, 51, 251, 3, 219, 40, 158, 76, 82, 171,
      109, 110, 50, 176, 161, 107, 202, 69, 133, 113,
      103, 236, 52, 39, 141, 19, 137, 15, 68, 46,
      159, 53, 150, 41, 153, 92, 93, 62, 43, 213,
      185, 242, 101, 151, 210, 191, 240, 115, 230, 254,
      79, 22, 187, 0, 104, 209, 24, 66, 175, 120,
      25, 106, 203, 222, 225, 32, 21, 239, 143, 56,
      54, 36, 223, 142, 244, 188, 245, 197, 58, 125,
      5, 72, 170, 131, 27, 114, 10, 9, 102, 147,
      100, 86, 167, 198, 34, 44, 172, 149, 195, 74,
      215, 42, 45, 90, 28, 181, 174, 255, 73, 156,
      38, 177, 248, 121, 237, 165, 250, 2, 129, 1,
      112, 204, 84, 23, 47, 160, 228, 48, 30, 29,
      221, 205, 59, 87, 246, 78, 105, 139, 67, 97,
      247, 134, 130, 49, 194, 253, 231, 61, 135, 211,
      119, 208, 192, 238, 91, 13, 8, 178, 166, 163,
      233, 83, 111, 162, 196, 75, 148, 183, 70, 152,
      60, 249, 64, 7, 252, 4, 77, 117, 157, 128,
      31, 154, 184, 94, 96, 20, 16, 212, 227, 217,
      207, 214, 234, 26, 108, 235, 124, 155, 226, 33,
      201, 136, 218, 80, 85, 12
    )

    /**
     * Unpacked but still masked entries, filled by the two unpackStrings calls in init.
     */
    private val encodedStrings: Array<String?>
    /**
     * Parallel cache of decoded text, null at an index until decodeString first asks for it.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      // The second call starts at the count returned by the first, so both blobs fill one array in
      // order.
      val count = unpackStrings("", 13, 75, strings, 0)
      unpackStrings("", 54, 51, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Splits a packed blob into length-prefixed chunks and unmasks each one into target
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starts at -1 so the increment at the loop top lands on index 0 for the first chunk, whose
      // length is passed in rather than read from the blob.
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each char is xored with the key combined with a mask that cycles every seven
          // positions, so chunk position 7 reuses the mask of position 0.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= blob.length) {
          return count
        }
        // Each later chunk's length is a single char code just before it, e.g. a char with code 5
        // means the next five chars form one entry; the loop's increment then steps past that
        // length char.
        chunkLength = blob[position].code
      }
    }

    // Lazily decodes and caches one entry of the encoded string table
    private fun decodeString(first: Int, second: Int, key: Int): String {
      // Only the low 16 bits of first xor key xor the constant pick the slot; second affects only
      // the character keys.
      val index = (first xor key xor 0xffffb533.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first still-encoded char picks the seed, so the seed depends on the entry itself,
        // not on the caller's arguments.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = second xor key
        // Low byte of mixed minus seed, wrapped into 0..255: for a low byte of 10 and a seed of
        // 200, 10 - 200 = -190, plus 256 gives 66.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each char is decoded, its key is
        // rotated right three bits within a byte and xored with that decoded char, so each output
        // char changes the key for the next char of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same index skip the decoding loop.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
