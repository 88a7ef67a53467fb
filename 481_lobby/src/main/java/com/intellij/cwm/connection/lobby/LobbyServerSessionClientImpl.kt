/*
 * Sends session lifecycle calls to a lobby server as JSON POST requests built on the base client.
 * Host calls (client connected, client disconnected, remove session) require a host configuration
 * and send its fingerprint and update token. Connect and disconnect first try the newer request
 * shape and, on an IOException, retry once with an older shape that carries fewer fields. Session
 * info and join go through a shared POST helper that turns an HTTP 404 into
 * LobbySessionNotFoundException, while the session-token call posts directly. Precondition and log
 * messages come from a string table in the companion object, which is decoded on first use and
 * cached by index.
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
 * Which calls are allowed depends on the runtime type of the configuration, and each call checks
 * it itself rather than the constructor checking it once.
 */
internal class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations,
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {

  /**
   * Builds a new URI from apiBaseUrl on every call. Each request below calls this, so a malformed
   * base URL throws URISyntaxException at request time.
   */
  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // This check sits outside the try, so a non-host configuration throws IllegalArgumentException
    // to the caller instead of being logged.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-592365675, 592363972, 96760725849197L.toInt())
    }
    try {
      val params = (configuration as HostLobbyServerClientConfiguration).let {
        // A missing moniker or subject stays null; only present values are wrapped in
        // HideableString.
        val internalConnectedClientMoniker = if (connectedClientMoniker == null) null else HideableString(connectedClientMoniker)
        val internalConnectedUserSubject = if (connectedUserSubject == null) null else HideableString(connectedUserSubject)

        ClientConnectedRequest2(it.hostFingerprint, it.sessionUpdateToken, transport, connectionClientId,
          internalConnectedClientMoniker, internalConnectedUserSubject)
      }

      val request = ClientConnected2LobbyRequest(getSessionUrl(), params)
      // Failures other than IOException, including a URISyntaxException from getSessionUrl, fall
      // to the Throwable branch and are only logged, so the caller does not see them.
      request.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>()
    }
    catch (e: IOException) {
      logger.info(decodeString(-592365678, 592364526, 96760725849197L.toInt()), e)
      // The fallback request has only the transport and client id, with no fingerprint, token,
      // moniker or subject. An exception thrown here is not caught by the sibling catch below, so
      // it propagates to the caller.
      val params = ClientConnectedRequest(transport, connectionClientId)
      val request = ClientConnectedLobbyRequest(getSessionUrl(), params)
      // Posted with plain jsonPostRequest, so a 404 here is not remapped to
      // LobbySessionNotFoundException.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(request.kind.description, request.url, request.method, request.requestString,
                                                    request.allowedHttpErrorCodes, request.additionalHeaders)
    }
    catch (e: Throwable) {
      // The final catch-all means this method throws only for the precondition or for a failed
      // fallback post.
      logger.warn(decodeString(-592365677, 592375396, 96760725849197L.toInt()), e)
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
    // Same flow as clientConnected: a host-only precondition, the newer request first, and on
    // IOException a single retry with the older shape.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(1004750077, 1004741965, 19375602218767L.toInt())
    }
    try {
      val params = (configuration as HostLobbyServerClientConfiguration).let {
        val internalDisconnectedClientMoniker = if (disconnectedClientMoniker == null) null else HideableString(disconnectedClientMoniker)
        val internalDisconnectedUserSubject = if (disconnectedUserSubject == null) null else HideableString(disconnectedUserSubject)

        ClientDisconnectedRequest2(it.hostFingerprint, it.sessionUpdateToken, transport, connectionTimeMs, disconnectReason,
          connectionClientId, internalDisconnectedClientMoniker, internalDisconnectedUserSubject)
      }

      val request = ClientDisconnected2LobbyRequest(getSessionUrl(), params)
      request.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>()
    }
    catch (e: IOException) {
      logger.info(decodeString(1004750078, 1004738780, 19375602218767L.toInt()), e)
      // The older disconnect shape keeps the connection time, reason and client id but drops the
      // host credentials, moniker and subject.
      val params = ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
      val request = ClientDisconnectedLobbyRequest(getSessionUrl(), params)
      jsonPostRequest<LobbyServerApi.EmptyResponse>(request.kind.description, request.url, request.method, request.requestString,
                                                    request.allowedHttpErrorCodes, request.additionalHeaders)
    }
    catch (e: Throwable) {
      logger.warn(decodeString(1004750079, -1004738283, 19375602218767L.toInt()), e)
    }
  }

  /**
   * No configuration check, so host and guest configurations can both query. A 404 becomes
   * LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return SessionInfoLobbyRequest(getSessionUrl(), request).postWithErrorResponseHandle()
  }

  /**
   * Like sessionInfo, this has no configuration check and maps a 404 the same way.
   */
  override fun join(request: JoinRequest): JoinResponse {
    return JoinSessionLobbyRequest(getSessionUrl(), request).postWithErrorResponseHandle()
  }

  override fun removeSession() {
    // Unlike connect and disconnect, this has no fallback and no catch, so every failure,
    // including a 404 as LobbySessionNotFoundException, reaches the caller.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(1316591141, 1316616085, 41198642914775L.toInt())
    }
    // The local val shadows the property so the lines below read the host fields without repeating
    // the cast.
    val configuration = configuration as HostLobbyServerClientConfiguration
    val params = RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken)
    val request = RemoveSessionLobbyRequest(getSessionUrl(), params)
    request.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>()
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only the guest authorization configuration may request a session token, and any other type
    // fails with IllegalArgumentException.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decodeString(-1377666288, 1377690441, 101570303887588L.toInt())
    }
    val request = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
    // Passes an explicit decoder lambda and response class and keeps only the first element of the
    // returned pair. Because it bypasses postWithErrorResponseHandle, a 404 keeps its original
    // exception type.
    return jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                           { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) },
                           SessionAuthTokenResponse::class, request.additionalHeaders).first
  }

  /**
   * Declared inline with a reified type so TResp reaches the jsonPostRequest call. Only response
   * code 404 is remapped, and the new exception keeps the presentable message and the original as
   * its cause. Every other error is rethrown unchanged.
   */
  private inline fun <reified TResp : Any> LobbyRequest.postWithErrorResponseHandle(): TResp {
    try {
      return jsonPostRequest<TResp>(kind.description, url, method, requestString, allowedHttpErrorCodes, additionalHeaders).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e)
      else throw e
    }
  }

  companion object {
    /**
     * Filled once during class initialization; entry i holds the still-encoded form of string i.
     */
    private val encodedStrings: Array<String?>
    /**
     * A lazy cache with the same size and indexing as encodedStrings; an entry stays null until
     * decodeString first asks for it.
     */
    private val decodedStrings: Array<String?>

    // Per-string key, selected by the low byte of the first character of an encoded string
    private val decodeKeys = intArrayOf(
      72, 29, 124, 17, 30, 125, 222, 115, 112, 33,
      160, 93, 234, 67, 7, 102, 34, 195, 88, 70,
      178, 255, 215, 191, 131, 173, 200, 55, 2, 171,
      103, 130, 145, 138, 109, 212, 221, 81, 21, 163,
      172, 186, 43, 190, 1, 20, 189, 117, 49, 101,
      57, 87, 80, 137, 126, 73, 53, 10, 177, 60,
      185, 199, 188, 146, 46, 98, 62, 192, 100, 58,
      59, 214, 54, 45, 237, 25, 23, 213, 15, 135,
      99, 164, 31, 27, 187, 157, 32, 143, 75, 90,
      69, 232, 239, 51, 37, 182, 86, 129, 175, 0,
      174, 151, 95, 82, 6, 141, 233, 179, 61, 66,
      193, 168, 108, 162, 217, 226, 68, 252, 152, 209,
      219, 121, 161, 123, 110, 245, 50, 136, 208, 147,
      196, 12, 166, 140, 56, 64, 206, 44, 230, 238,
      94, 134, 242, 116, 104, 211, 3, 85, 89, 184,
      114, 119, 225, 181, 84, 24, 5, 253, 170, 127,
      74, 39, 167, 254, 106, 105, 8, 4, 218, 91,
      76, 236, 26, 71, 128, 79, 180, 249, 202, 240,
      65, 165, 139, 36, 133, 97, 250, 246, 11, 220,
      150, 216, 248, 235, 41, 48, 231, 210, 204, 228,
      40, 18, 144, 247, 52, 183, 156, 169, 111, 38,
      148, 22, 47, 19, 28, 251, 122, 201, 149, 14,
      92, 42, 159, 132, 154, 155, 224, 77, 229, 9,
      243, 203, 205, 158, 35, 63, 142, 223, 113, 96,
      153, 198, 107, 194, 176, 118, 244, 16, 227, 83,
      197, 120, 78, 241, 13, 207,
    )

    // Masks cycled over the characters of each chunk while reading the encoded string table
    private val segmentMasks = intArrayOf(108, 76, 82, 103, 26, 73, 85)

    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // The second segment continues at the index where the first stopped, so both segments share
      // one table of 17 slots.
      count = readSegment("", '\r'.code, 35, strings, count)
      readSegment("", '6'.code, 25, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * Splits [data] into length-prefixed chunks (the first chunk's length is [firstLength]),
     * unmasks each chunk with [key] and stores it into [target] starting at [start].
     * Returns the index after the last stored chunk.
     */
    private fun readSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      // The first chunk has no length prefix, since its length comes from the caller. Each later
      // chunk is preceded by one character whose code is that chunk's length.
      var length = firstLength
      var position = -1
      while (true) {
        // Starting at -1 puts the first chunk at index 0. On later passes this increment steps
        // over the length character just read.
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each character is masked with key xor segmentMasks[index % 7], so the mask repeats
          // every seven characters. For example, with key 35, index 8 uses mask 76, giving 35 xor
          // 76 = 111.
          chars[index] = (chars[index].code xor (key xor segmentMasks[index % 7])).toChar()
          index++
        }
        // As a do-while, the body runs before the size check, so a chunk of length zero would
        // index past its end.
        while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Returning here means the data must end exactly at a chunk boundary; a length character
        // is read only when more data follows.
        if (position >= data.length) {
          return count
        }
        length = data[position].code
      }
    }

    /**
     * Decodes and caches the string selected by [id] and [salt], using [seed] and [salt]
     * to derive the rolling keys for even and odd positions.
     */
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The id and salt together pick a slot, masked to 16 bits, that must fall within the
      // 17-entry tables.
      val index = (id xor salt xor 0x73fb) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The key table is indexed by the low byte of the still-encoded first character.
        val key = decodeKeys[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Subtraction can go negative, and adding 256 brings it back into 0..255. For example, a
        // low byte of 16 with key 72 gives -56, which becomes 200.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each next key is the old 8-bit key rotated right by 3, xored with the character just
            // decoded. For example, 200 rotates to 25, and a decoded 65 then gives 88.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and stored, so later calls for the same slot skip decoding and return this
        // string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
