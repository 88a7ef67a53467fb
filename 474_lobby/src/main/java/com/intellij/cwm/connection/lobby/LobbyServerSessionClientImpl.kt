/*
 * Client for a lobby server's session API: each operation wraps its payload in a request object
 * addressed to the configured API base URL and posts it through the base class's JSON request
 * method. Host-only calls (connect, disconnect, remove) and the guest token call first check the
 * configuration subtype and fail with an IllegalArgumentException otherwise. Connect and
 * disconnect try the newer request form first and, if it fails with an IOException, log it and
 * send the older, smaller form. An HTTP 404 in the session calls becomes
 * LobbySessionNotFoundException. Log and check messages come from a companion table, filled at
 * class initialization and deciphered on first lookup.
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
 * Holds no state of its own beyond the configuration; every call rebuilds its URL and request from
 * it, so the configuration's current values are used each time.
 */
internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration), LobbyServerSessionClient {

  /**
   * Parses the base URL again on every call, so a malformed value surfaces as URISyntaxException
   * from whichever operation first builds a request.
   */
  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI {
    return URI(configuration.apiBaseUrl)
  }

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?) {
    // The smart cast from this check gives access to hostFingerprint and sessionUpdateToken below;
    // the message lambda runs only when the check fails, so the string is deciphered only then.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-1742313510 + 15184, -1742313510 + 9171, 24787998541925L.toInt())
    }

    // Declared outside the try because the fallback path below reassigns it to the older request
    // type.
    var request: LobbyRequest

    try {
      // Exceptions thrown from the inner catch, including the not-found exception, are still
      // inside the outer try and reach the outer catch clauses.
      try {
        request = ClientConnected2LobbyRequest(getSessionUrl(), ClientConnectedRequest2(configuration.hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionClientId,
          connectedClientMoniker?.let { HideableString(it) },
          connectedUserSubject?.let { HideableString(it) }))
        // The response value is discarded; the call is made only for its side effect and its
        // exceptions.
        jsonPostRequest<LobbyServerApi.EmptyResponse>(request).first
        return
      }
      catch (errorHttpResponseException: ErrorHttpResponseException) {
        if (errorHttpResponseException.responseCode == 404) {
          throw LobbySessionNotFoundException(errorHttpResponseException.presentableMessage, errorHttpResponseException)
        }
        else throw errorHttpResponseException
      }
    }
    catch (e: IOException) {
      // Logs at info level and falls through to the fallback request below instead of returning.
      logger.info(decodeString(-1742313510 + 15187, 1742313510 - 35787, 24787998541925L.toInt()), e)
    }
    catch (e: Throwable) {
      // Returns the Unit result of warn, ending the call without any fallback.
      return logger.warn(decodeString(-1742313510 + 15186, -1742313510 + 11996, 24787998541925L.toInt()), e)
    }

    //fallback to previous handler on network errors
    request = ClientConnectedLobbyRequest(getSessionUrl(), ClientConnectedRequest(transport, connectionClientId))
    // Unlike the first attempt, nothing catches here, so any failure of the older request
    // propagates to the caller.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(request)
  }


  override fun clientDisconnected(transport: CodeWithMeTransport,
                                  connectionTimeMs: Long,
                                  disconnectReason: String,
                                  connectionClientId: String,
                                  disconnectedClientMoniker: String?,
                                  disconnectedUserSubject: String?) {
    // Same host-configuration check as clientConnected, needed for the fingerprint and update
    // token in the newer request.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-1661705460 + 34040, -1661705460 + 36510, 8170689479489L.toInt())
    }

    var request: LobbyRequest

    try {
      try {
        request = ClientDisconnected2LobbyRequest(getSessionUrl(), ClientDisconnectedRequest2(configuration.hostFingerprint,
          configuration.sessionUpdateToken,
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
          disconnectedClientMoniker?.let { HideableString(it) },
          disconnectedUserSubject?.let { HideableString(it) }))
        jsonPostRequest<LobbyServerApi.EmptyResponse>(request).first
        return
      }
      catch (errorHttpResponseException: ErrorHttpResponseException) {
        if (errorHttpResponseException.responseCode == 404) {
          throw LobbySessionNotFoundException(errorHttpResponseException.presentableMessage, errorHttpResponseException)
        }
        else throw errorHttpResponseException
      }
    }
    catch (e: IOException) {
      // As in clientConnected, an IOException leads to the older disconnect request, which omits
      // fingerprint, token, moniker and subject.
      logger.info(decodeString(-1661705460 + 34043, -1661705460 + 34413, 8170689479489L.toInt()), e)
    }
    catch (e: Throwable) {
      return logger.warn(decodeString(-1661705460 + 34042, -1661705460 + 33742, 8170689479489L.toInt()), e)
    }

    //fallback to previous handler on network errors
    request = ClientDisconnectedLobbyRequest(getSessionUrl(),
      ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId))
    jsonPostRequest<LobbyServerApi.EmptyResponse>(request)
  }

  /**
   * Has no configuration check, so it is not limited to host configurations; a 404 becomes
   * LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle(SessionInfoLobbyRequest(getSessionUrl(), request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(JoinSessionLobbyRequest(getSessionUrl(), request))
  }

  /**
   * Host-only; unlike connect and disconnect it has no fallback and lets non-404 errors propagate
   * unchanged.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-437380590 + 12505, -437380590 + 14643, 78297691185582L.toInt())
    }
    val request = RemoveSessionLobbyRequest(getSessionUrl(),
      RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken))

    try {
      jsonPostRequest<LobbyServerApi.EmptyResponse>(request).first
    }
    catch (errorHttpResponseException: ErrorHttpResponseException) {
      if (errorHttpResponseException.responseCode == 404) {
        throw LobbySessionNotFoundException(errorHttpResponseException.presentableMessage, errorHttpResponseException)
      }
      else throw errorHttpResponseException
    }
  }

  /**
   * Only a guest configuration for authorization may call this; the one-time token is exchanged
   * for a session token, and HTTP errors are not mapped to LobbySessionNotFoundException.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decodeString(1785173400 + 40512, -1785173400 - 44989, 101337968122011L.toInt())
    }
    val request = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)

    return jsonPostRequest<SessionAuthTokenResponse>(request).first
  }

  /**
   * Inline with a reified type so the concrete response type reaches jsonPostRequest; the 404
   * mapping is the same as in removeSession.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request).first
    }
    catch (errorHttpResponseException: ErrorHttpResponseException) {
      if (errorHttpResponseException.responseCode == 404) {
        throw LobbySessionNotFoundException(errorHttpResponseException.presentableMessage, errorHttpResponseException)
      }
      else throw errorHttpResponseException
    }
  }

  // Enciphered string table: chunks are unpacked at class initialization, entries are deciphered on first lookup.
  private companion object {
    /**
     * Has 256 entries, so the low byte of any first character indexes it; the value found is
     * subtracted from both key bytes in decodeString.
     */
    private val offsetTable = intArrayOf(
      132, 210, 143, 134, 238, 57, 148, 252, 169, 168,
      58, 53, 196, 7, 122, 240, 178, 11, 2, 227,
      212, 153, 189, 220, 130, 147, 52, 23, 176, 41,
      128, 152, 158, 182, 172, 97, 197, 111, 101, 226,
      45, 114, 91, 201, 78, 199, 121, 202, 233, 237,
      28, 31, 22, 213, 218, 221, 49, 85, 80, 83,
      109, 244, 33, 217, 160, 27, 183, 87, 66, 161,
      24, 198, 125, 216, 64, 140, 113, 82, 186, 231,
      236, 163, 204, 232, 187, 254, 26, 175, 60, 117,
      157, 239, 63, 29, 42, 38, 211, 21, 4, 74,
      115, 86, 126, 145, 194, 234, 191, 203, 129, 75,
      179, 16, 5, 123, 8, 88, 162, 195, 246, 135,
      241, 77, 167, 133, 102, 110, 229, 36, 155, 55,
      209, 215, 166, 151, 93, 92, 205, 12, 165, 98,
      35, 84, 174, 37, 192, 146, 180, 62, 124, 47,
      61, 44, 181, 104, 245, 6, 100, 46, 137, 32,
      142, 131, 118, 249, 150, 116, 51, 67, 48, 96,
      107, 156, 127, 119, 230, 208, 120, 173, 99, 225,
      69, 228, 59, 253, 184, 185, 164, 1, 43, 190,
      20, 138, 13, 159, 76, 139, 25, 95, 3, 30,
      255, 103, 71, 214, 242, 251, 219, 250, 154, 94,
      40, 207, 106, 89, 15, 73, 108, 141, 248, 70,
      222, 193, 224, 14, 39, 19, 188, 144, 136, 10,
      18, 90, 171, 223, 79, 177, 105, 112, 34, 65,
      56, 247, 68, 50, 17, 149, 243, 200, 170, 54,
      9, 81, 206, 235, 0, 72
    )
    /**
     * Filled in order by the initializer; an index from decodeString must stay below 17.
     */
    private val encodedStrings = arrayOfNulls<String>(17)
    /**
     * Cache of deciphered entries; a null slot means that entry has not been looked up yet.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    init {
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 13
      // Starts at -1 so the increment at the top of the loop makes the first chunk begin at index
      // 0; afterwards it points at a length character, which the increment skips.
      var offset = -1
      var xorKey = 44
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // The mask cycles with period 7 by position inside the chunk and is combined with the
          // current blob's key, so equal characters at different positions change differently.
          val mask = when (position % 7) {
            0 -> 7
            1 -> 32
            2 -> 26
            3 -> 69
            4 -> 77
            5 -> 7
            else -> 94
          }
          chars[position] = (chars[position].code xor (xorKey xor mask)).toChar()
          position++
        } while (position < chars.size)
        encodedStrings[count++] = String(chars).intern()
        offset += chunkLength
        // The character right after a chunk gives the next chunk's length; e.g. with length 13 the
        // first chunk spans 0..12 and blob[13] holds the next length.
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // The second blob is the last, so its end stops the loop; otherwise the loop switches to
        // it with a new key and first chunk length.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 54
        offset = -1
        xorKey = 116
        lastBlob = true
      }
    }

    private fun decodeString(slot: Int, key: Int, seed: Int): String {
      // Masking with 0xffff keeps only the low 16 bits of the combined arguments as the slot
      // index.
      val index = (slot xor seed xor 0xffffab4c.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val base = offsetTable[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - base
        // Wraps a negative difference into 0..255; e.g. a difference of -10 becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of the mixed value, the even one from bits
        // 0 to 7.
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (1 becomes 32) and mixes in the just-deciphered
            // character, so each output depends on all earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored so later calls with the same slot skip the work and return the same interned
        // string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
