/*
 * Makes a session's calls to the lobby server as JSON POST requests. Each public method wraps its
 * arguments in a request object aimed at getSessionUrl() and passes it to jsonPostRequest, mostly
 * through postWithErrorResponseHandle, which turns an HTTP 404 into LobbySessionNotFoundException.
 * Host calls need a HostLobbyServerClientConfiguration and send its fingerprint and update token,
 * while the token exchange needs the guest authorization configuration. Log and precondition
 * messages come from a companion table that is decoded on first use and cached by slot.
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
import java.net.URI
import java.net.URISyntaxException

internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration), LobbyServerSessionClient {

  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI {
    // A new URI is built from apiBaseUrl on every call, so a malformed base URL throws
    // URISyntaxException from each request method, not once at construction.
    return URI(configuration.apiBaseUrl)
  }

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // The type check also smart-casts configuration, which makes hostFingerprint and
    // sessionUpdateToken reachable below. A failure throws IllegalArgumentException before the
    // try, so the catch blocks do not swallow it.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(1676909580 - 20104, 1676909580 - 11215, 71173579944911L.toInt())
    }
    try {
      // Null moniker or subject values stay null; non-null ones are wrapped in HideableString.
      val requestMaker = ClientConnected2LobbyRequest(
        getSessionUrl(),
        ClientConnectedRequest2(
          configuration.hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionClientId,
          connectedClientMoniker?.let { HideableString(it) },
          connectedUserSubject?.let { HideableString(it) }
        )
      )
      // Only the call's outcome matters here, so the decoded EmptyResponse is discarded.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(requestMaker)
    }
    catch (e: IOException) {
      // On an I/O failure the older request form is sent instead
      logger.info(decryptString(1676909580 - 20105, 1676909580 - 14862, 71173579944911L.toInt()), e)
      val requestMaker = ClientConnectedLobbyRequest(
        getSessionUrl(),
        ClientConnectedRequest(transport, connectionClientId)
      )
      requestMaker.run {
        // The fallback calls jsonPostRequest directly, so a 404 is not mapped to
        // LobbySessionNotFoundException. An exception thrown here escapes the method, because the
        // catch blocks below cover only the try body.
        jsonPostRequest(kind.description, url, method, requestString, allowedHttpErrorCodes, { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) }, LobbyServerApi.EmptyResponse::class, additionalHeaders)
      }
    }
    catch (t: Throwable) {
      // Any non-I/O failure of the first request is logged as a warning and swallowed, so a caller
      // never sees it.
      logger.warn(decryptString(1676909580 - 20106, 1676909580 - 27194, 71173579944911L.toInt()), t)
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
    // As in clientConnected, this smart-casts configuration to the host form and throws outside
    // the try when it does not match.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-349563690 - 31668, -349563690 - 21965, 46423951927139L.toInt())
    }
    try {
      // Carries the same host credentials as the connect report, plus the connection time and
      // disconnect reason.
      val requestMaker = ClientDisconnected2LobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest2(
          configuration.hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
          disconnectedClientMoniker?.let { HideableString(it) },
          disconnectedUserSubject?.let { HideableString(it) }
        )
      )
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(requestMaker)
    }
    catch (e: IOException) {
      // On an I/O failure the older request form is sent instead
      logger.info(decryptString(-349563690 - 31669, -349563690 - 29468, 46423951927139L.toInt()), e)
      // The older form drops the fingerprint, token, moniker and subject and keeps only the
      // transport, timing, reason and client id.
      val requestMaker = ClientDisconnectedLobbyRequest(
        getSessionUrl(),
        ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
      )
      requestMaker.run {
        jsonPostRequest(kind.description, url, method, requestString, allowedHttpErrorCodes, { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) }, LobbyServerApi.EmptyResponse::class, additionalHeaders)
      }
    }
    catch (t: Throwable) {
      // A non-I/O failure ends here as a warning. Failures from the fallback post above still
      // propagate.
      logger.warn(decryptString(-349563690 - 31670, 349563690 + 13308, 46423951927139L.toInt()), t)
    }
  }

  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    val requestMaker = SessionInfoLobbyRequest(
      getSessionUrl(),
      request
    )
    // TResp is inferred as SessionInfoResponse from the return type. A missing session surfaces as
    // LobbySessionNotFoundException.
    return postWithErrorResponseHandle(requestMaker)
  }

  override fun join(request: JoinRequest): JoinResponse {
    val requestMaker = JoinSessionLobbyRequest(
      getSessionUrl(),
      request
    )
    return postWithErrorResponseHandle(requestMaker)
  }

  override fun removeSession() {
    // Only a host can remove a session. The smart cast supplies the credentials that the server
    // checks.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(1295495880 + 62398, 1295495880 + 52709, 134090174552263L.toInt())
    }

    val requestMaker = RemoveSessionLobbyRequest(
      getSessionUrl(),
      RemoveSessionRequest(
        configuration.hostFingerprint,
        configuration.sessionUpdateToken
      )
    )
    // Unlike the connect and disconnect reports, any failure here, including the 404 mapping,
    // reaches the caller.
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(requestMaker)
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // This requires the guest authorization configuration, although the request built below uses
    // only the URL and the one-time token.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decryptString(497017440 + 28700, -497017440 - 31046, 14178184080443L.toInt())
    }

    val requestMaker = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
    return requestMaker.run {
      // This bypasses postWithErrorResponseHandle, so an HTTP 404 keeps its original exception
      // type. .first takes the decoded response from the returned pair.
      jsonPostRequest(kind.description, url, method, requestString, allowedHttpErrorCodes, { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) }, SessionAuthTokenResponse::class, additionalHeaders).first
    }
  }

  /**
   * Being reified lets decodeFromString<TResp> and TResp::class resolve to each call site's
   * concrete response type.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    return try {
      request.run {
        jsonPostRequest(
          kind.description,
          url,
          method,
          requestString,
          allowedHttpErrorCodes,
          { lobbyModelClientJsonFormat.decodeFromString<TResp>(it) },
          TResp::class,
          additionalHeaders
        ).first
      }
    }
    catch (e: ErrorHttpResponseException) {
      // The presentable message and the original exception are kept as message and cause. All
      // other HTTP error codes are rethrown unchanged.
      if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e)
      throw e
    }
  }

  companion object {
    // Per-position masks applied to every chunk of the encoded string data
    private val chunkMasks = intArrayOf(49, 30, 67, 30, 65, 118, 53)

    // Maps the first character of an encoded string to its key offset
    private val keySubstitution = intArrayOf(
      223, 93, 130, 122, 148, 110, 41, 220, 29, 59, 246, 121, 140, 77, 2, 229,
      131, 231, 168, 175, 76, 25, 174, 32, 124, 6, 85, 177, 141, 165, 103, 91,
      55, 56, 255, 221, 181, 150, 194, 198, 73, 97, 128, 240, 69, 136, 57, 156,
      224, 217, 129, 143, 209, 204, 17, 34, 58, 186, 153, 112, 219, 172, 3, 207,
      40, 171, 35, 179, 254, 251, 12, 189, 33, 203, 222, 142, 205, 196, 30, 208,
      18, 70, 39, 154, 88, 36, 170, 145, 213, 238, 167, 237, 13, 210, 87, 134,
      155, 245, 19, 159, 104, 211, 105, 235, 127, 5, 44, 115, 144, 101, 247, 102,
      53, 147, 202, 45, 132, 68, 107, 248, 84, 9, 234, 64, 116, 193, 111, 14,
      54, 92, 120, 62, 233, 218, 176, 169, 95, 158, 24, 166, 250, 26, 146, 249,
      15, 188, 67, 46, 195, 253, 72, 79, 197, 138, 178, 228, 125, 164, 113, 1,
      96, 60, 161, 182, 43, 117, 149, 4, 226, 61, 152, 48, 51, 50, 239, 244,
      81, 133, 214, 192, 139, 212, 78, 190, 47, 82, 183, 173, 65, 227, 38, 118,
      52, 106, 66, 37, 74, 252, 86, 216, 27, 75, 90, 89, 20, 49, 100, 185,
      151, 201, 137, 199, 28, 225, 109, 23, 126, 80, 241, 232, 123, 83, 10, 184,
      200, 7, 42, 215, 11, 162, 94, 98, 119, 180, 191, 16, 135, 160, 0, 230,
      243, 236, 63, 71, 242, 31, 163, 8, 22, 108, 21, 206, 157, 114, 99, 187
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The data holds length-prefixed chunks; two parts with different keys are read in turn
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var offset = -1
      var key = 91
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the part key and a mask picked by its position modulo 7,
          // so the masks repeat every seven characters.
          chars[j] = (chars[j].code xor (key xor chunkMasks[j % 7])).toChar()
        }
        // Strings are stored in the order they are read. count indexes into the 17 slots.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // The character after a chunk holds the next chunk's length, and the loop resumes one
          // past it at the offset++ above.
          chunkLength = data[offset].code
          continue
        }
        // Reaching the end of the second part ends reading. Reaching the end of the first switches
        // to the second part's length, offset and key.
        if (secondPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 54
        offset = -1
        key = 72
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Decodes the string selected by the arguments once and caches it
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The three call arguments are XORed and masked to 16 bits to pick the slot.
      val slot = (index xor salt xor 0x7e48) and 0xffff
      // Each slot is decoded at most once. Later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from the 256-entry table,
        // and the shift is subtracted from both starting keys.
        val shift = keySubstitution[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even positions start from the low byte of seed xor salt, and odd positions start from
        // the next byte. For example, a low byte of 10 with a shift of 20 gives -10, which becomes
        // 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 bits within a byte and then XORed with the character
            // just decoded, so each key depends on all earlier output at the same parity. For
            // example, key 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            // Odd positions keep their own key chain, updated the same way and independent of the
            // even chain.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
