/*
 * Talks to the lobby server for one session: each call becomes a typed lobby request, posted as
 * JSON to the configured API base URL and decoded into a response model. Host-only calls (connect
 * and disconnect reports, session removal) first require a host configuration, whose fingerprint
 * and update token go into the request. Fetching a session token requires a guest authorization
 * configuration instead. Connect and disconnect reports try a newer request format and fall back
 * to an older one on I/O failure. Most requests pass through a helper that turns a 404 reply into
 * a session-not-found exception.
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
 * Keeping configuration as a private val lets the require checks below smart-cast it to the host
 * or guest subtype.
 */
internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(configuration), LobbyServerSessionClient {

  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI {
    // A new URI is parsed on every call, so a malformed apiBaseUrl fails each request with
    // URISyntaxException rather than at construction.
    return URI(configuration.apiBaseUrl)
  }

  override fun clientConnected(transport: CodeWithMeTransport,
                               connectionClientId: String,
                               connectedClientMoniker: String?,
                               connectedUserSubject: String?) {
    // This check sits outside the try block, so a wrong configuration type reaches the caller as
    // IllegalArgumentException instead of being logged. Passing it smart-casts configuration for
    // the fingerprint and token fields.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(22806180 + 4445, 22806180 + 3926, 90378973973098L.toInt())
    }
    try {
      // The nullable moniker and subject are wrapped in HideableString only when present; absent
      // values are sent as null.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientConnected2LobbyRequest(
        getSessionUrl(),
        ClientConnectedRequest2(configuration.hostFingerprint,
                                configuration.sessionUpdateToken,
                                transport,
                                connectionClientId,
                                connectedClientMoniker?.let { HideableString(it) },
                                connectedUserSubject?.let { HideableString(it) })))
    }
    catch (e: IOException) {
      // Retries with the older request format on I/O failure
      logger.info(decodeString(22806180 + 4450, 22806180 + 14101, 90378973973098L.toInt()), e)
      // This fallback runs inside a catch clause, so anything it throws escapes the Throwable
      // clause below and reaches the caller. It also skips the 404 mapping and sends no
      // fingerprint, token, moniker or subject.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientConnectedLobbyRequest(getSessionUrl(),
                                                                                ClientConnectedRequest(transport, connectionClientId)))
    }
    catch (e: Throwable) {
      // Other failures of the first attempt are logged at warn level and swallowed, so a failed
      // report does not interrupt the caller.
      logger.warn(decodeString(22806180 + 4451, -22806180 - 536, 90378973973098L.toInt()), e)
    }
  }

  override fun clientDisconnected(transport: CodeWithMeTransport,
                                  connectionTimeMs: Long,
                                  disconnectReason: String,
                                  connectionClientId: String,
                                  disconnectedClientMoniker: String?,
                                  disconnectedUserSubject: String?) {
    // This is the same host-only guard as in clientConnected, and a failure here likewise
    // propagates.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(394520700 - 50550, -394520700 + 44317, 61885789288807L.toInt())
    }
    try {
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest2(configuration.hostFingerprint,
                                   configuration.sessionUpdateToken,
                                   transport,
                                   connectionTimeMs,
                                   disconnectReason,
                                   connectionClientId,
                                   disconnectedClientMoniker?.let { HideableString(it) },
                                   disconnectedUserSubject?.let { HideableString(it) })))
    }
    catch (e: IOException) {
      // Retries with the older request format on I/O failure
      logger.info(decodeString(394520700 - 50551, 394520700 - 29846, 61885789288807L.toInt()), e)
      // The older format keeps the timing, reason and client id but drops the fingerprint, token,
      // moniker and subject. Its failures propagate as in clientConnected.
      jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientDisconnectedLobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)))
    }
    catch (e: Throwable) {
      logger.warn(decodeString(394520700 - 50552, -394520700 + 47187, 61885789288807L.toInt()), e)
    }
  }

  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    // Errors are not caught here, so a 404 reaches the caller as LobbySessionNotFoundException.
    return postWithErrorResponseHandle(SessionInfoLobbyRequest(getSessionUrl(), request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(JoinSessionLobbyRequest(getSessionUrl(), request))
  }

  override fun removeSession() {
    // Removal is host-only and has no fallback, so every failure, including the mapped 404,
    // propagates.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(729142410 - 49198, -729142410 + 51333, 68937790950973L.toInt())
    }
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(
      getSessionUrl(),
      RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken)))
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only the guest authorization configuration may ask for a session token.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decodeString(-114817320 - 18409, 114817320 + 21115, 108130211472520L.toInt())
    }
    val request = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
    // This uses the explicit overload with a serializer lambda and the request's own headers and
    // allowed error codes, keeping the first element of the returned pair. It bypasses
    // postWithErrorResponseHandle, so a 404 is not mapped.
    return jsonPostRequest(request.kind.description,
                           request.url,
                           request.method,
                           request.requestString,
                           request.allowedHttpErrorCodes,
                           { lobbyModelClientJsonFormat.decodeFromString(SessionAuthTokenResponse.serializer(), it) },
                           SessionAuthTokenResponse::class,
                           request.additionalHeaders).first
  }

  // Maps a 404 answer to LobbySessionNotFoundException
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      // The reified type lets jsonPostRequest pick the response class, and only the first element
      // of its pair is returned.
      return jsonPostRequest<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      // Only 404 is translated, and the original is kept as the cause; every other HTTP error is
      // rethrown unchanged.
      if (e.responseCode == 404) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  companion object {
    /**
     * The init block cycles through these by character position modulo 7, combined with each
     * blob's own mask.
     */
    private val CHAR_MASKS = intArrayOf(44, 36, 126, 8, 71, 50, 94)

    /**
     * decodeString looks this up by the low byte of an entry's first character, so indices run
     * from 0 through 255.
     */
    private val KEY_OFFSETS = intArrayOf(
      31, 89, 40, 84, 114, 192, 108, 1, 104, 171, 80, 190, 218, 184, 137, 206,
      41, 21, 239, 22, 220, 200, 66, 138, 85, 126, 65, 235, 172, 202, 93, 118,
      107, 11, 63, 209, 223, 169, 216, 96, 185, 79, 13, 186, 180, 44, 125, 143,
      68, 105, 252, 59, 87, 176, 250, 16, 100, 253, 174, 157, 163, 20, 37, 53,
      247, 101, 113, 189, 67, 175, 159, 198, 136, 46, 140, 142, 197, 241, 226, 9,
      81, 164, 214, 207, 188, 24, 73, 29, 194, 204, 92, 249, 211, 149, 55, 95,
      168, 0, 173, 219, 121, 36, 228, 26, 134, 17, 196, 117, 35, 122, 71, 225,
      42, 99, 165, 4, 156, 23, 128, 61, 25, 254, 112, 76, 233, 54, 199, 30,
      245, 5, 215, 28, 150, 45, 88, 115, 205, 213, 145, 74, 170, 124, 110, 148,
      193, 231, 98, 166, 60, 160, 229, 102, 139, 103, 2, 240, 77, 237, 246, 154,
      120, 221, 177, 52, 212, 144, 129, 238, 181, 187, 78, 109, 141, 161, 3, 43,
      15, 34, 86, 222, 242, 116, 201, 179, 195, 7, 227, 94, 14, 158, 210, 58,
      162, 18, 33, 178, 27, 8, 243, 91, 48, 203, 64, 39, 248, 38, 51, 83,
      50, 151, 167, 72, 217, 57, 232, 119, 133, 49, 153, 111, 32, 230, 6, 97,
      244, 106, 47, 251, 132, 90, 127, 82, 135, 152, 70, 130, 123, 75, 146, 208,
      69, 10, 12, 19, 183, 182, 131, 224, 62, 234, 56, 155, 255, 191, 236, 147)

    /**
     * Both arrays share slot numbering: init fills encryptedStrings in order, and decodeString
     * fills the matching decodedStrings slot on demand.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(17)
    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    // Splits the length-prefixed blobs into entries and unmasks each one
    init {
      var count = 0
      // count runs across both blobs, so the second blob's entries continue after the first's.
      for ((blob, firstLength, mask) in listOf(Triple("", 13, 57), Triple("", 54, 80))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (mask xor CHAR_MASKS[j % 7])).toChar()
          }
          encryptedStrings[count++] = String(chars).intern()
          start += length
          // The loop stops only when start reaches the blob end, so a blob has to end exactly on
          // an entry boundary.
          if (start >= blob.length) break
          // After the first entry, each entry is preceded by one character whose code gives its
          // length. A prefix of code 5, for example, means the next 5 characters form the entry.
          length = blob[start].code
          start++
        }
      }
    }

    // Decodes an encrypted string constant on first use and caches it
    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // The three arguments reduce to a 16-bit slot number. Beyond that, only salt xor key affects
      // the output.
      val slot = (index xor key xor 0xffff9a68.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte selects an offset, which is subtracted from both starting
        // keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - offset
        // This wraps the key into 0..255: a low byte of 10 with an offset of 30 gives -20, which
        // becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of salt xor key.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by 3 within a byte and is mixed with the character just
            // decoded, so each even-position result depends on all earlier even ones. A key of 1
            // rotates to 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            // Odd positions run their own independent key chain in the same way.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same slot skip the key
        // stream.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
