/*
 * Reports client connect and disconnect events, session lookups, joins, session removal and token
 * exchange to a lobby server as JSON POSTs against a URI built from the configured API base URL.
 * Connect and disconnect first send a richer request carrying the host fingerprint and update
 * token; an IOException from it is logged and followed by a simpler request, while any other
 * failure is logged and swallowed. postWithErrorResponseHandle turns HTTP 404 into
 * LobbySessionNotFoundException for the calls routed through it. Message texts come from a
 * companion table that is unpacked once at class load and decoded per entry on first use.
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

class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * Parsed anew on every access, so a malformed apiBaseUrl fails each request with
   * URISyntaxException rather than failing at construction.
   */
  @get:Throws(URISyntaxException::class)
  override val sessionUrl: URI
    get() = URI(configuration.apiBaseUrl)


  /**
   * Host-only: the require below throws IllegalArgumentException for any other configuration kind,
   * and it also smart-casts configuration so hostFingerprint and sessionUpdateToken can be read.
   */
  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // toInt keeps only the low 32 bits of the literal; the same salt must be passed to every
    // decode call in this method so the slot and key math match.
    val salt = 54669618365899L.toInt()
    require(configuration is HostLobbyServerClientConfiguration) { decode(1020379950 - 21569, 1020379950 - 17758, salt) }
    try {
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientConnected2LobbyRequest(
          sessionUrl,
          ClientConnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionClientId,
            connectedClientMoniker?.let { HideableString(it) },
            connectedUserSubject?.let { HideableString(it) })
        )
      )
      // Success returns here, so the older request below runs only after an IOException.
      return
    }
    catch (ex: IOException) {
      // Logged at info and not rethrown: control falls out of the try so the older request is
      // attempted instead.
      logger.info(decode(1020379950 - 21572, -1020379950 + 47717, salt), ex)
    }
    catch (ex: Throwable) {
      // Any other failure, including a not-found mapping from the helper if it is not an
      // IOException, ends the call without the fallback and without propagating.
      logger.warn(decode(1020379950 - 21571, -1020379950 - -17967, salt), ex)
      return
    }

    // Older form without fingerprint or token; it calls jsonPostRequest directly, so its errors
    // propagate unmapped to the caller.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(
      ClientConnectedLobbyRequest(
        sessionUrl,
        ClientConnectedRequest(transport, connectionClientId)
      )
    )
  }

  /**
   * Same try-new-then-fall-back flow as clientConnected, with connection duration and reason added
   * to both request forms.
   */
  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    val salt = 63311111514736L.toInt()
    require(configuration is HostLobbyServerClientConfiguration) { decode(1001374800 + 32012, -1001374800 - 44995, salt) }
    try {
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientDisconnected2LobbyRequest(
          sessionUrl,
          ClientDisconnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionTimeMs, disconnectReason,
            connectionClientId,
            disconnectedClientMoniker?.let { HideableString(it) },
            disconnectedUserSubject?.let { HideableString(it) })
        )
      )
      return
    }
    catch (ex: IOException) {
      logger.info(decode(1001374800 + 32015, -1001374800 - 34814, salt), ex)
    }
    catch (ex: Throwable) {
      logger.warn(decode(1001374800 + 32014, -1001374800 - 33275, salt), ex)
      return
    }

    // Fallback is reached only through the IOException branch above; a 404 here is not converted
    // to LobbySessionNotFoundException.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(
      ClientDisconnectedLobbyRequest(
        sessionUrl,
        ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
      )
    )
  }

  /**
   * Both lookups go through the 404-mapping helper, so a missing session surfaces as
   * LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse =
    postWithErrorResponseHandle(SessionInfoLobbyRequest(sessionUrl, request))

  override fun join(request: JoinRequest): JoinResponse =
    postWithErrorResponseHandle(JoinSessionLobbyRequest(sessionUrl, request))

  /**
   * Host-only and without a fallback: failures other than 404 propagate unchanged.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) {
      decode(-1851625890 + 41231, 1851625890 - 52166, 126076321571905L.toInt())
    }

    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
      RemoveSessionLobbyRequest(sessionUrl, RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken))
    )
  }

  /**
   * Only guest configurations for authorization are accepted; jsonPostRequest is called directly,
   * so a 404 is not remapped.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decode(-228848220 - 17395, 228848220 + 35524, 7881493865115L.toInt())
    }

    return jsonPostRequest<SessionAuthTokenResponse>(
      GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    ).first
  }

  /**
   * Inline with a reified type so TResp reaches jsonPostRequest for deserialization; .first keeps
   * only the body from its result.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp = try {
    jsonPostRequest<TResp>(request).first
  }
  catch (e: ErrorHttpResponseException) {
    // Only status 404 is translated; every other error response is rethrown as the original
    // exception.
    if (e.responseCode == 404)
      throw LobbySessionNotFoundException(e.presentableMessage, e)
    else throw e
  }

  /**
   * Holds a 17-entry table of encoded message texts and a parallel cache of decoded ones, filled
   * by decode on demand.
   */
  companion object {
    // Per-position masks applied while unpacking the encoded string chunks
    private val CHUNK_MASKS = intArrayOf(64, 88, 121, 81, 16, 53, 108)

    // Initial key offset chosen by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      235, 181, 57, 214, 118, 133, 75, 217, 239, 245,
      8, 185, 105, 77, 152, 61, 52, 0, 251, 144,
      218, 184, 142, 229, 123, 207, 165, 56, 132, 36,
      156, 73, 125, 219, 224, 64, 76, 216, 198, 190,
      252, 203, 59, 160, 117, 41, 254, 231, 107, 62,
      119, 80, 171, 51, 53, 225, 27, 232, 249, 193,
      163, 197, 35, 18, 201, 150, 13, 179, 81, 97,
      25, 22, 192, 66, 67, 161, 11, 227, 147, 230,
      255, 23, 37, 115, 188, 222, 69, 85, 155, 9,
      7, 183, 44, 32, 196, 1, 70, 246, 228, 145,
      223, 189, 21, 108, 79, 138, 154, 164, 55, 63,
      162, 92, 167, 78, 58, 241, 177, 204, 240, 15,
      180, 176, 134, 169, 116, 93, 40, 100, 141, 24,
      233, 6, 127, 114, 139, 34, 31, 82, 20, 38,
      124, 195, 208, 106, 104, 191, 33, 166, 46, 202,
      83, 26, 126, 12, 131, 39, 135, 129, 28, 3,
      101, 210, 19, 128, 65, 212, 226, 50, 91, 120,
      121, 248, 199, 173, 175, 148, 243, 236, 89, 45,
      4, 102, 103, 47, 178, 113, 74, 90, 158, 112,
      94, 14, 151, 42, 174, 143, 72, 209, 159, 221,
      170, 253, 237, 146, 153, 130, 99, 54, 186, 157,
      194, 205, 211, 98, 30, 247, 49, 234, 140, 84,
      71, 68, 122, 250, 215, 87, 213, 17, 168, 149,
      109, 60, 110, 10, 182, 242, 96, 220, 86, 206,
      200, 111, 238, 172, 48, 43, 187, 5, 16, 136,
      244, 88, 95, 29, 2, 137
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each chunk is preceded by a character whose code gives the chunk's length; characters are
     * XORed with the current key and a mask cycling through CHUNK_MASKS every 7 positions.
     */
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '\r'.code
      var position = -1
      var key = 86
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        }
        while (chars.size > index)
        // Interned entries are appended in order, so slot numbers follow their position across
        // both blobs.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the first blob is exhausted, the loop restarts once on a second blob with its own
        // key and initial chunk length; the end of the second blob stops it.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '6'.code
        position = -1
        key = 123
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Lazily decodes and caches one of the encoded strings
    private fun decode(index: Int, seed: Int, salt: Int): String {
      // The 0xffff mask keeps the slot non-negative; the index, salt and constant must combine to
      // 0..16 or the array access throws.
      val slot = (index xor salt xor 0xffffab25.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte picks the starting offset subtracted from both
        // keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Subtraction is wrapped into 0..255, e.g. a low byte of 10 with offset 30 gives -20, then
        // 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8..15 of seed xor salt, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, e.g. key 0x10
            // rotates to 0x02 before the XOR, so each output depends on all earlier same-parity
            // characters.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored in the cache, so later calls hitting the same slot return it without decoding
        // again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
