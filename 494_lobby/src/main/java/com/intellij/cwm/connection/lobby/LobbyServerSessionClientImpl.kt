/*
 * Sends session-related calls to a lobby server as JSON POST requests, all addressed to a URI
 * built from the configured API base URL. Each public method wraps its payload in a lobby request
 * object and hands it to the inherited jsonPostRequest, usually through
 * postWithErrorResponseHandle, which turns an HTTP 404 into LobbySessionNotFoundException.
 * Host-only calls check that the configuration is the host kind, and the token call checks for the
 * guest authorization kind. The connect and disconnect notifications try the newer request format
 * first and resend in the older format on IOException. Message text for failed checks and log
 * lines comes from a lazily filled string table in the companion object.
 */
package com.intellij.cwm.connection.lobby

import com.intellij.cwm.connection.lobby.LobbyServerApi.EmptyResponse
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

internal class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations,
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * Rebuilt from configuration.apiBaseUrl on every read, so a malformed base URL surfaces as
   * URISyntaxException inside whichever call reads it first.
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
    // Throws IllegalArgumentException for any other configuration type; passing the check also
    // smart-casts configuration so hostFingerprint and sessionUpdateToken can be read below.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(-1395359739, -1395345808, 44892393521341L.toInt())
    }

    try {
      // Moniker and user subject are wrapped in HideableString only when non-null, so absent
      // values stay null in the newer request.
      postWithErrorResponseHandle<EmptyResponse>(
        ClientConnected2LobbyRequest(
          sessionUrl,
          ClientConnectedRequest2(
            configuration.hostFingerprint,
            configuration.sessionUpdateToken,
            transport,
            connectionClientId,
            connectedClientMoniker?.let { HideableString(connectedClientMoniker) },
            connectedUserSubject?.let { HideableString(connectedUserSubject) }
          )
        )
      )
    }
    catch (e: IOException) {
      // The older request carries only transport and client id, so moniker and subject are
      // dropped. An exception thrown by this resend is not caught by the Throwable clause below
      // and reaches the caller.
      logger.info(decodeString(-1395359742, 1395344038, 44892393521341L.toInt()), e)
      // Fall back to the older request format
      val request = ClientConnectedLobbyRequest(
        sessionUrl,
        ClientConnectedRequest(transport, connectionClientId)
      )
      jsonPostRequest<EmptyResponse>(
        request.kind.description,
        request.url,
        request.method,
        request.requestString,
        request.allowedHttpErrorCodes,
        additionalHeaders = request.additionalHeaders
      )
    }
    catch (e: Throwable) {
      // Any other failure from the first attempt, including a 404 mapped to
      // LobbySessionNotFoundException, is logged as a warning and swallowed, so the notification
      // does not fail its caller.
      logger.warn(decodeString(-1395359741, 1395336641, 44892393521341L.toInt()), e)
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
    // Same host-only check and smart cast as in clientConnected.
    require(configuration is HostLobbyServerClientConfiguration) {
      decodeString(1055681567, -1055666702, 100793236827309L.toInt())
    }

    try {
      postWithErrorResponseHandle<EmptyResponse>(
        ClientDisconnected2LobbyRequest(
          sessionUrl,
          ClientDisconnectedRequest2(
            configuration.hostFingerprint,
            configuration.sessionUpdateToken,
            transport,
            connectionTimeMs,
            disconnectReason,
            connectionClientId,
            disconnectedClientMoniker?.let { HideableString(disconnectedClientMoniker) },
            disconnectedUserSubject?.let { HideableString(disconnectedUserSubject) }
          )
        )
      )
    }
    catch (e: IOException) {
      // The older disconnect format keeps timing, reason and client id but drops moniker and
      // subject; a failure here propagates to the caller.
      logger.info(decodeString(1055681564, 1055661231, 100793236827309L.toInt()), e)
      // Fall back to the older request format
      val request = ClientDisconnectedLobbyRequest(
        sessionUrl,
        ClientDisconnectedRequest(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
        )
      )
      jsonPostRequest<EmptyResponse>(
        request.kind.description,
        request.url,
        request.method,
        request.requestString,
        request.allowedHttpErrorCodes,
        additionalHeaders = request.additionalHeaders
      )
    }
    catch (e: Throwable) {
      // As in clientConnected, errors from the first attempt are only logged and never rethrown.
      logger.warn(decodeString(1055681565, 1055676340, 100793236827309L.toInt()), e)
    }
  }

  /**
   * No configuration check, so this call works with host and guest configurations alike; a 404
   * arrives as LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle(
      SessionInfoLobbyRequest(
        sessionUrl,
        request
      )
    )
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(
      JoinSessionLobbyRequest(
        sessionUrl,
        request
      )
    )
  }

  /**
   * Unlike the connect and disconnect notifications, there is no fallback or catch here, so every
   * failure reaches the caller.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration)
    {
      decodeString(-530243386, 530219307, 107778439569524L.toInt())
    }

    postWithErrorResponseHandle<EmptyResponse>(
      RemoveSessionLobbyRequest(
        sessionUrl,
        RemoveSessionRequest(
          configuration.hostFingerprint,
          configuration.sessionUpdateToken,
        )
      )
    )
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only the guest authorization configuration may exchange a one-time token; other
    // configurations fail with IllegalArgumentException.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decodeString(2062983709, -2063002382, 52624171295401L.toInt())
    }

    val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Calls jsonPostRequest directly with an explicit decoder and response class rather than going
    // through postWithErrorResponseHandle, so a 404 is not turned into
    // LobbySessionNotFoundException. The first element of the returned pair is the decoded body.
    return jsonPostRequest(
      request.kind.description,
      request.url,
      request.method,
      request.requestString,
      request.allowedHttpErrorCodes,
      { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) },
      SessionAuthTokenResponse::class,
      request.additionalHeaders
    ).first
  }

  /**
   * The reified type lets jsonPostRequest know the response type at each call site. Only a 404
   * changes the exception type; every other ErrorHttpResponseException is rethrown unchanged.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest) =
    try {
      jsonPostRequest<TResp>(
        request.kind.description,
        request.url,
        request.method,
        request.requestString,
        request.allowedHttpErrorCodes,
        additionalHeaders = request.additionalHeaders
      ).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }
      throw e
    }

  private companion object {
    // Per-first-character offsets used when decoding a table entry
    private val SHIFT_TABLE = intArrayOf(
      242, 125, 196, 202, 122, 16, 138, 53, 203, 121,
      33, 31, 177, 69, 6, 103, 36, 151, 173, 102,
      118, 248, 166, 231, 253, 145, 205, 216, 110, 235,
      170, 52, 176, 90, 131, 12, 160, 47, 78, 164,
      243, 61, 215, 101, 245, 180, 211, 108, 74, 183,
      184, 152, 234, 117, 220, 213, 241, 116, 28, 228,
      237, 236, 208, 192, 172, 128, 218, 20, 112, 247,
      187, 191, 84, 104, 190, 201, 169, 212, 115, 64,
      224, 163, 43, 73, 75, 68, 204, 42, 14, 93,
      159, 179, 140, 45, 124, 79, 72, 193, 54, 22,
      58, 59, 136, 132, 39, 157, 167, 11, 23, 178,
      66, 105, 96, 24, 149, 81, 32, 123, 94, 5,
      250, 134, 19, 119, 147, 30, 10, 60, 244, 226,
      223, 25, 62, 26, 195, 7, 181, 120, 255, 37,
      219, 85, 153, 111, 40, 4, 48, 80, 87, 34,
      194, 230, 150, 29, 89, 51, 162, 95, 197, 41,
      83, 1, 225, 55, 222, 107, 50, 199, 27, 165,
      146, 127, 98, 207, 9, 206, 229, 88, 70, 18,
      174, 144, 135, 49, 185, 44, 158, 38, 77, 71,
      232, 239, 13, 97, 249, 114, 35, 99, 67, 214,
      92, 15, 65, 142, 198, 141, 188, 175, 0, 156,
      217, 240, 86, 182, 57, 17, 100, 139, 209, 200,
      154, 2, 171, 221, 76, 56, 109, 91, 82, 252,
      168, 186, 143, 46, 251, 210, 113, 8, 129, 130,
      238, 3, 63, 155, 148, 161, 254, 233, 189, 246,
      227, 133, 137, 106, 126, 21,
    )

    // Masks applied by character position when unpacking the string table
    private val CHUNK_MASKS = intArrayOf(27, 28, 21, 116, 91, 1, 64)

    // Encrypted string table and its lazily filled decoded counterpart
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The table has 17 slots, and count advances once per unpacked chunk across both sources.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // Each packed source holds length-prefixed chunks; the first chunk length is given separately
      for ((data, firstLength, key) in listOf(Triple("", 13, 76), Triple("", 54, 117))) {
        var offset = 0
        var length = firstLength
        while (true) {
          // Each chunk is unmasked character by character: key is XORed with a mask picked by
          // position modulo 7, so positions 0 and 7 use the same mask.
          val chars = data.substring(offset, offset + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          // Stops when the offset reaches the end of the data; otherwise the character at the
          // offset gives the next chunk's length and is skipped.
          if (offset >= data.length) break
          length = data[offset].code
          offset++
        }
      }
      encodedStrings = strings
      // Cache with the same 17 slots, filled on demand by decodeString.
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * Resolves a table slot from index and key, returns the cached string if present, and
     * otherwise unmasks the stored entry with two rolling byte keys, one for even and one for odd
     * positions.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits choose the slot, and the result must fall within 0..16 or the array
      // access throws.
      val slot = (index xor key xor 0xffffc0bb.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps into 0..255. For example, a low byte of 5 with a shift of 20 gives -15,
      // which becomes 241.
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
          // Rotates the 8-bit key right by 3 and mixes in the character just produced. For
          // example, key 10 (00001010) becomes 65 (01000001) before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching means later calls for the same slot return the same interned string without
      // repeating the work.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
