/*
 * Sends session requests to a lobby server whose endpoint is built from the configured base URL,
 * posting each one as JSON through the inherited jsonPostRequest. Host calls (client connected,
 * client disconnected, remove session) require a HostLobbyServerClientConfiguration and send its
 * fingerprint and update token, while getSessionToken requires a guest authorization configuration
 * instead. Most calls go through postWithErrorResponseHandle, which turns an HTTP 404 into
 * LobbySessionNotFoundException. The texts for failed require checks and log lines come from the
 * companion object, which unpacks a string table once and decodes each entry on first use, caching
 * it.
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
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

/**
 * Lobby client for the session API located at [LobbyServerSessionClientConfigurations.apiBaseUrl].
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(
  configuration), LobbyServerSessionClient {

  /**
   * Builds a new URI from apiBaseUrl on each call, so a malformed base URL throws
   * URISyntaxException at whichever request method calls it.
   */
  @Throws(URISyntaxException::class)
  override fun getSessionUrl(): URI = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // Fails with IllegalArgumentException before anything is sent; passing it also smart-casts
    // configuration so the host fingerprint and update token can be read below.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-1483450260 - -1921, 1483450260 - 4570, 30616010342484L.toInt())
    }

    // Falls back to the older ClientConnectedLobbyRequest when the newer request fails with an I/O error.
    try {
      // The newer request shape carries host credentials; the optional moniker and subject are
      // wrapped in HideableString only when non-null, so a null argument stays null.
      val request = ClientConnected2LobbyRequest(
        getSessionUrl(), ClientConnectedRequest2(
        hostFingerprint = configuration.hostFingerprint,
        sessionUpdateToken = configuration.sessionUpdateToken,
        transport = transport,
        connectionClientId = connectionClientId,
        connectedClientMoniker = connectedClientMoniker?.let(::HideableString),
        connectedUserSubject = connectedUserSubject?.let(::HideableString),
      ))

      // If this fails with an IOException, the older request is tried; any other Throwable reaches
      // the last catch.
      this.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
    } catch (e: IOException) {
      // Logs the I/O failure at info level with its cause before retrying with the older request,
      // which sends only the transport and connection client id.
      logger.info(decryptString(-1483450260 - -1918, 1483450260 + 577, 30616010342484L.toInt()), e)

      // This fallback runs inside a catch block, so if it throws, the exception escapes the
      // method; the catch Throwable below covers only the try body, not sibling catch blocks.
      this.jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientConnectedLobbyRequest(
        endpoint = getSessionUrl(),
        requestInfo = ClientConnectedRequest(
          transport = transport,
          connectionClientId = connectionClientId
        )
      ))
    } catch (e: Throwable) {
      // Failures other than IOException from the newer request are logged at warn level and
      // swallowed, so the caller sees a normal return.
      logger.warn(decryptString(-1483450260 - -1919, -1483450260 - -1863, 30616010342484L.toInt()), e)
    }
  }

  /**
   * Mirrors clientConnected: the newer request goes out first, falls back to the older shape on
   * IOException, and other failures are logged and swallowed.
   */
  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // Host-only, like clientConnected; the check runs before any network call.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-1429318350 - -(-15758).toChar().code, 1429318350 - (-7040).toChar().code, 85200695494679L.toInt())
    }

    // Falls back to the older ClientDisconnectedLobbyRequest when the newer request fails with an I/O error.
    try {
      // Besides the host credentials, this carries the connection duration and the disconnect
      // reason; the moniker and subject are wrapped only when present.
      val request = ClientDisconnected2LobbyRequest(
        getSessionUrl(), ClientDisconnectedRequest2(
        hostFingerprint = configuration.hostFingerprint,
        sessionUpdateToken = configuration.sessionUpdateToken,
        transport = transport,
        connectionTimeMs = connectionTimeMs,
        disconnectReason = disconnectReason,
        connectionClientId = connectionClientId,
        disconnectedClientMoniker = disconnectedClientMoniker?.let(::HideableString),
        disconnectedUserSubject = disconnectedUserSubject?.let(::HideableString)
      ))

      this.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
    } catch (e: IOException) {
      // The older disconnect request keeps the duration, reason and client id but drops the host
      // credentials and the optional moniker and subject.
      logger.info(decryptString(-1429318350 - -(-15755).toChar().code, -1429187280 + -(-3275).toChar().code,
                                85200695494679L.toInt()), e)

      this.jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientDisconnectedLobbyRequest(
        endpoint = getSessionUrl(),
        requestInfo = ClientDisconnectedRequest(
          transport = transport,
          connectionTimeMs = connectionTimeMs,
          disconnectReason = disconnectReason,
          connectionClientId = connectionClientId
        )
      ))
    } catch (e: Throwable) {
      // Logged and not rethrown, so a failed disconnect report never reaches the caller.
      logger.warn(decryptString(-1429318350 - -(-15756).toChar().code, 1429318350 - (-11756).toChar().code,
                                85200695494679L.toInt()), e)
    }
  }

  /**
   * No configuration type is checked here, so host and guest configurations can both query session
   * info.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    // The local val shadows the parameter and wraps it with the endpoint; after this line, request
    // refers to the wrapped one.
    val request = SessionInfoLobbyRequest(getSessionUrl(), request)
    return postWithErrorResponseHandle<SessionInfoResponse>(request)
  }

  /**
   * Like sessionInfo, this works for any configuration, and a 404 surfaces as
   * LobbySessionNotFoundException.
   */
  override fun join(request: JoinRequest): JoinResponse {
    val request = JoinSessionLobbyRequest(getSessionUrl(), request)
    return postWithErrorResponseHandle<JoinResponse>(request)
  }

  /**
   * Unlike the connect and disconnect reports, failures here are not caught, so callers must
   * handle I/O errors and LobbySessionNotFoundException.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(1797100770 - (-21513).toChar().code, -1797100770 - -(-12829).toChar().code, 35633546622808L.toInt())
    }
    val request =
      RemoveSessionLobbyRequest(getSessionUrl(), RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken))
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
  }

  /**
   * Only a guest authorization configuration is accepted; host configurations fail the require.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decryptString(505274850 + 24384, 505274850 + 8958, 32250404134551L.toInt())
    }
    val request = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
    // This posts directly instead of through postWithErrorResponseHandle, so a 404 stays an
    // ErrorHttpResponseException; only the first element of the returned pair is kept.
    return jsonPostRequest<SessionAuthTokenResponse>(request).first
  }

  /**
   * Inline with a reified type so that TResp reaches jsonPostRequest unchanged; the result is the
   * first element of its pair.
   */
  private inline fun <reified TResp> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request).first
    } catch (e: ErrorHttpResponseException) {
      // Only 404 is remapped, keeping the original exception as the cause; other status codes, and
      // exceptions of other types, propagate unchanged.
      when (e.responseCode) {
        HttpURLConnection.HTTP_NOT_FOUND -> throw LobbySessionNotFoundException(e.presentableMessage, e)
        else -> throw e
      }
    }
  }

  /**
   * Holds the string table shared by all instances; the init block fills encryptedStrings once,
   * and decryptString fills decryptedStrings lazily.
   */
  private companion object {
    /** Per-position masks used when unpacking the packed string table. */
    private val SEGMENT_MASKS = intArrayOf(101, 54, 42, 31, 58, 13, 29)

    /** Substitution table selected by the first character of an encrypted string. */
    private val CHAR_SUBSTITUTION = intArrayOf(
      116, 10, 172, 4, 129, 229, 81, 160, 67, 18,
      46, 138, 56, 65, 216, 77, 252, 86, 103, 55,
      132, 34, 144, 201, 29, 87, 118, 207, 200, 38,
      2, 137, 74, 185, 205, 157, 135, 165, 148, 21,
      195, 196, 14, 27, 125, 212, 240, 162, 5, 63,
      99, 114, 233, 181, 75, 225, 23, 220, 239, 249,
      208, 251, 90, 26, 122, 1, 44, 89, 202, 253,
      214, 25, 176, 28, 92, 79, 104, 16, 184, 47,
      250, 76, 182, 210, 52, 97, 217, 9, 183, 33,
      19, 53, 143, 247, 107, 170, 59, 35, 88, 167,
      234, 78, 155, 91, 39, 115, 156, 198, 187, 24,
      194, 222, 134, 193, 221, 136, 113, 238, 153, 40,
      49, 100, 48, 175, 94, 7, 108, 8, 231, 112,
      43, 73, 154, 95, 164, 80, 72, 111, 22, 150,
      84, 62, 206, 36, 69, 133, 177, 224, 178, 61,
      227, 126, 190, 131, 98, 96, 174, 204, 246, 128,
      140, 219, 152, 151, 188, 168, 142, 12, 147, 209,
      139, 102, 93, 130, 149, 248, 255, 203, 254, 11,
      37, 228, 83, 235, 120, 161, 13, 70, 171, 124,
      226, 68, 232, 30, 146, 42, 159, 242, 106, 186,
      105, 85, 141, 237, 236, 82, 179, 32, 17, 191,
      64, 41, 218, 15, 71, 54, 145, 6, 121, 199,
      163, 213, 3, 197, 60, 127, 66, 244, 117, 123,
      189, 215, 192, 45, 101, 50, 223, 110, 0, 245,
      158, 58, 51, 166, 241, 211, 243, 119, 31, 57,
      169, 109, 20, 173, 230, 180
    )

    /**
     * Both arrays have 17 slots; a slot index from decryptString addresses the same entry in each.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // The returned count is passed to the second call, so its strings are stored after the first
      // batch instead of overwriting it.
      count = unpackStrings("", 13, 14, strings, count)
      unpackStrings("", 54, 120, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    /**
     * Splits [data] into length-prefixed segments (the first segment's length is [firstLength]),
     * unmasks each one with [key] and stores them into [target] starting at [start].
     * Returns the next free index of [target].
     */
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each segment's mask index j restarts at 0, so SEGMENT_MASKS is applied per segment rather
      // than across the whole data string.
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with key XOR a mask chosen by its position in the segment; for
          // example key 14 and mask 54 give 56.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Ends when the read position reaches or passes the end; otherwise the char after a
        // segment holds the next segment's length and is skipped before reading.
        if (position >= data.length) {
          return index
        }
        length = data[position].code
        position++
      }
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined value are kept; the result must fall in 0..16 or the
      // array access throws.
      val slot = (selector xor salt xor 0xffff9fba.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encrypted char selects the offset subtracted from both
        // starting keys.
        val offset = CHAR_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The starting even key is the low byte of seed XOR salt minus the offset, wrapped into
        // 0..255; for example a byte of 10 and an offset of 20 give -10, then 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of seed XOR salt, wrapped into 0..255 the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits, then XORs in the char just decoded, so
            // each char depends on the earlier ones at the same parity and decoding must run from
            // index 0 upward; for example a key of 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached and interned, so later calls for the same slot return the stored string without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
