/*
 * Sends session-lifecycle requests for a lobby server session, each to the URI built from the
 * configuration's apiBaseUrl. The host-side calls (client connect, client disconnect, session
 * removal) require a HostLobbyServerClientConfiguration and identify the host by its fingerprint
 * and session update token. The connect and disconnect calls try a newer request shape first and
 * resend an older one only after an IOException. Token fetching requires a guest authorization
 * configuration instead. Most posts go through postWithErrorResponseHandle, which turns HTTP 404
 * into LobbySessionNotFoundException, and every log or error text comes from decryptString.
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

/**
 * The configuration's runtime type decides which calls may run: a host method given a guest
 * configuration, or the reverse, fails its require check with IllegalArgumentException before any
 * request is built.
 */
class LobbyServerSessionClientImpl(
  private val configuration: LobbyServerSessionClientConfigurations
) : LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * A new URI is parsed from apiBaseUrl on every access, so a malformed base URL surfaces as
   * URISyntaxException at the first request rather than at construction.
   */
  override val sessionUrl: URI get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // The Long is narrowed to its low 32 bits, and that one mask is passed to every decryptString
    // call in this method.
    val stringKey = 1726969620674L.toInt()
    // The message lambda runs only when the check fails, so nothing is decoded on the normal path.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-392816790 - -(-18112).toChar().code, 392816790 - 27852, stringKey)
    }
    try {
      val configuration = configuration as HostLobbyServerClientConfiguration
      val hostFingerprint = configuration.hostFingerprint
      val sessionUpdateToken = configuration.sessionUpdateToken
      // Null monikers or subjects stay null; only present values are wrapped in HideableString.
      val request =
        ClientConnectedRequest2(
          hostFingerprint,
          sessionUpdateToken,
          transport,
          connectionClientId,
          connectedClientMoniker?.let(::HideableString),
          connectedUserSubject?.let(::HideableString)
        )
      val lobbyRequest = ClientConnected2LobbyRequest(sessionUrl, request)
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
      // Returning here is what keeps the legacy request below from also being sent after a
      // successful post.
      return
    } catch (ex: IOException) {
      // An IOException is logged at info level and control falls out of the try to the older
      // request.
      logger.info(
        decryptString(-392816790 - -(-18109).toChar().code, 392816790 - (-25544).toChar().code, stringKey),
        ex
      )
    } catch (ex: Throwable) {
      // Any non-IO failure is logged as a warning and ends the call with no fallback attempt.
      logger.warn(
        decryptString(-392816790 - -(-18110).toChar().code, -392816790 - -(-18725).toChar().code, stringKey),
        ex
      )
      return
    }

    // Fall back to clientConnected
    val lobbyRequest = ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId))
    // The older request carries only transport and client id, with no fingerprint, token or
    // monikers; its failures reach the caller, and a 404 here is not mapped to
    // LobbySessionNotFoundException.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(lobbyRequest)
  }

  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // Same narrowing as in clientConnected, giving this method its own decode mask.
    val stringKey = 19522813396172L.toInt()
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(2107867740 + (-1454).toChar().code, -2107867740 + -(-11607).toChar().code, stringKey)
    }
    try {
      val configuration = configuration as HostLobbyServerClientConfiguration
      val hostFingerprint = configuration.hostFingerprint
      val sessionUpdateToken = configuration.sessionUpdateToken
      val request =
        ClientDisconnectedRequest2(
          hostFingerprint,
          sessionUpdateToken,
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
          disconnectedClientMoniker?.let(::HideableString),
          disconnectedUserSubject?.let(::HideableString)
        )
      val lobbyRequest = ClientDisconnected2LobbyRequest(sessionUrl, request)
      // Follows the same try-new-then-fall-back order as clientConnected: IOException falls
      // through to the older request, other failures are logged and end the call.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
      return
    } catch (ex: IOException) {
      logger.info(
        decryptString(2107867740 + (-1455).toChar().code, -2107867740 + -(-16750).toChar().code, stringKey),
        ex
      )
    } catch (ex: Throwable) {
      logger.warn(
        decryptString(2107867740 + (-1456).toChar().code, -2107867740 + -(-9523).toChar().code, stringKey),
        ex
      )
      return
    }

    // Fall back to clientDisconnected
    val lobbyRequest =
      ClientDisconnectedLobbyRequest(
        sessionUrl,
        ClientDisconnectedRequest(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
        )
      )
    // Exceptions from this fallback post are not caught here and propagate to the caller.
    jsonPostRequest<LobbyServerApi.EmptyResponse>(lobbyRequest)
  }

  /**
   * A 404 from the server arrives as LobbySessionNotFoundException; other failures propagate
   * unchanged.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    val lobbyRequest = SessionInfoLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle<SessionInfoResponse>(lobbyRequest)
  }

  override fun join(request: JoinRequest): JoinResponse {
    val lobbyRequest = JoinSessionLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle<JoinResponse>(lobbyRequest)
  }

  /**
   * Unlike connect and disconnect there is no catch or fallback, so any failure, including the
   * mapped 404, reaches the caller.
   */
  override fun removeSession() {
    val stringKey = 3457954221271L.toInt()
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-505536990 - 10605, 505536990 + 16642, stringKey)
    }
    val configuration = configuration as HostLobbyServerClientConfiguration
    val request = RemoveSessionRequest(
      configuration.hostFingerprint,
      configuration.sessionUpdateToken
    )
    val lobbyRequest = RemoveSessionLobbyRequest(sessionUrl, request)
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    val stringKey = 57769798073458L.toInt()
    // Copying the property into a local lets the require check smart-cast it.
    val configuration = configuration
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decryptString(1807062090 - (-28620).toChar().code, -1807062090 - -23931, stringKey)
    }
    val lobbyRequest = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Posts directly rather than through postWithErrorResponseHandle, so an HTTP 404 comes back as
    // the raw ErrorHttpResponseException.
    return jsonPostRequest<SessionAuthTokenResponse>(lobbyRequest).first
  }

  /**
   * Inline with a reified type so TResp is still known when jsonPostRequest deserializes; only the
   * first component of its result is returned.
   */
  private inline fun <reified TResp> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request).first
    } catch (ex: ErrorHttpResponseException) {
      when (ex.responseCode) {
        // The when has a single branch and no else, so every other response code skips it and the
        // original exception is rethrown below.
        HttpURLConnection.HTTP_NOT_FOUND -> throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      }
      throw ex
    }
  }

  // Encoded table of log and error messages, decoded on first use by decryptString.
  private companion object {
    /**
     * Seven masks, picked by character position modulo 7 while the chunks are loaded in init.
     */
    private val CHUNK_MASKS = intArrayOf(11, 99, 92, 126, 15, 66, 91)

    /**
     * 256 entries, indexed by the low byte of an entry's first character to pick that entry's
     * seed.
     */
    private val SEED_TABLE = intArrayOf(
      222, 14, 128, 168, 218, 229, 141, 158, 169, 12,
      192, 200, 58, 23, 56, 162, 64, 180, 138, 88,
      127, 231, 177, 90, 161, 43, 53, 3, 242, 226,
      41, 214, 221, 92, 61, 210, 211, 47, 234, 76,
      37, 105, 116, 72, 149, 124, 51, 126, 81, 19,
      93, 77, 38, 31, 115, 212, 125, 30, 109, 73,
      97, 29, 228, 164, 25, 46, 80, 10, 5, 152,
      22, 120, 216, 0, 140, 83, 57, 4, 208, 24,
      48, 159, 146, 175, 16, 163, 94, 184, 121, 150,
      28, 106, 2, 136, 82, 110, 118, 153, 101, 34,
      196, 130, 188, 39, 191, 63, 69, 236, 11, 45,
      195, 100, 160, 224, 170, 60, 223, 254, 133, 213,
      185, 205, 67, 95, 26, 244, 248, 123, 79, 246,
      207, 144, 247, 245, 204, 111, 240, 104, 198, 40,
      183, 27, 237, 241, 186, 178, 42, 9, 89, 35,
      171, 108, 102, 6, 157, 227, 203, 166, 193, 1,
      148, 52, 238, 59, 78, 225, 84, 13, 134, 217,
      197, 132, 113, 202, 129, 91, 119, 220, 219, 143,
      137, 176, 235, 253, 32, 154, 107, 243, 49, 50,
      114, 174, 215, 75, 62, 71, 194, 239, 199, 173,
      103, 165, 15, 187, 18, 251, 252, 96, 98, 112,
      86, 68, 33, 182, 172, 206, 17, 85, 44, 8,
      142, 250, 54, 117, 70, 151, 55, 147, 87, 65,
      145, 209, 255, 190, 155, 233, 122, 7, 201, 181,
      36, 156, 99, 139, 20, 249, 74, 189, 167, 21,
      232, 66, 131, 230, 179, 135
    )

    /**
     * Seventeen slots filled by init; decryptedStrings holds each decoded text after its first
     * request.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var chunkLength = '\r'.code
      var position = -1
      var key = 74
      var secondBlob = false
      while (true) {
        // Each pass reads one chunk: its length was taken from the character just before it, and
        // position ends up on the next length character.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the chunk key combined with the mask for its position.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // After the first blob, the loop restarts once on the second blob with a new starting
        // length and key, then stops.
        if (secondBlob) break
        blob = ""
        chunkLength = '6'.code
        position = -1
        key = 103
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    private fun decryptString(indexSeed: Int, keySeed: Int, mask: Int): String {
      // The seed, the method's mask and a fixed constant are XORed and cut to 16 bits to give the
      // slot index.
      val index = (indexSeed xor mask xor 0xfffff86b.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The seed comes from SEED_TABLE at the low byte of the stored entry's first character.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val key = keySeed xor mask
        // The low byte of the key starts the even-position key and bits 8 to 15 start the odd one,
        // each reduced by the seed and wrapped into 0..255; for example, a low byte of 16 with a
        // seed of 40 gives -24, then 232.
        var evenKey = (key and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and XORs in the decoded character, so each
            // key depends on the earlier output: 232 rotates to 29, which is then XORed with the
            // decoded character.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so later calls for this index return the stored string without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
