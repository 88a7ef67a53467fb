/*
 * Sends lifecycle requests for one lobby session to the lobby server, each posted to a URI built
 * from configuration.apiBaseUrl. Host-side calls (client connected, client disconnected, remove
 * session) need a HostLobbyServerClientConfiguration and send its hostFingerprint and
 * sessionUpdateToken, while getSessionToken needs the guest authorization configuration. The
 * connect and disconnect calls first post the newer request form and post the older form only
 * after an IOException. postWithErrorResponseHandle turns an HTTP 404 into
 * LobbySessionNotFoundException. Message texts come from a string table in the companion that is
 * decrypted on first use and then cached.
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

internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(
    configuration), LobbyServerSessionClient {

  /**
   * Rebuilt on every access, so a malformed apiBaseUrl throws URISyntaxException each time a
   * request is built.
   */
  override val sessionUrl: URI
    @Throws(URISyntaxException::class)
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(transport: CodeWithMeTransport,
                               connectionClientId: String,
                               connectedClientMoniker: String?,
                               connectedUserSubject: String?) {
    // Copying the property into a local lets the `is` check inside require smart-cast it for the
    // rest of the method.
    val configuration = configuration
    // Throws IllegalArgumentException, with a message decrypted from the table, before any request
    // is sent when the configuration is not a host configuration.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(1979288070 - 18852, 1979288070 - 29927, 18307466319170L.toInt())
    }
    try {
      // The moniker and the subject are wrapped in HideableString only when present; null stays
      // null in the request.
      this.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientConnected2LobbyRequest(this.sessionUrl,
                                     ClientConnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport,
                                                             connectionClientId,
                                                             connectedClientMoniker?.let { connectedClientMoniker: String ->
                                                               HideableString(connectedClientMoniker)
                                                             },
                                                             connectedUserSubject?.let { connectedUserSubject: String ->
                                                               HideableString(connectedUserSubject)
                                                             }))
      )
      // Returning on success means the older request form is posted only when the newer one failed
      // with IOException.
      return
    }
    catch (e: IOException) {
      // An IOException is only logged at info level, and control falls through to the fallback
      // post below.
      logger.info(decryptString(1979288070 - 18849, 1979288070 - 23714, 18307466319170L.toInt()), e)
    }
    catch (t: Throwable) {
      // Any other failure is logged and swallowed, so the caller sees no error and the older form
      // is not tried.
      logger.warn(decryptString(1979288070 - 18850, 1979288070 - 12784, 18307466319170L.toInt()), t)
      return
    }

    //fallback on old API
    this.postRequest<LobbyServerApi.EmptyResponse>(
      ClientConnectedLobbyRequest(this.sessionUrl,
                                  ClientConnectedRequest(transport, connectionClientId)))

  }

  /**
   * Follows the same newer-then-older pattern as clientConnected; the older form sends no
   * fingerprint, token, moniker or subject.
   */
  override fun clientDisconnected(transport: CodeWithMeTransport,
                                  connectionTimeMs: Long,
                                  disconnectReason: String,
                                  connectionClientId: String,
                                  disconnectedClientMoniker: String?,
                                  disconnectedUserSubject: String?) {

    val configuration = configuration
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(839634420 - 3401, 839634420 + 4954, 5909035373953L.toInt())
    }
    try {
      this.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(
        this.sessionUrl, ClientDisconnectedRequest2(configuration.hostFingerprint,
                                                    configuration.sessionUpdateToken,
                                                    transport, connectionTimeMs,
                                                    disconnectReason, connectionClientId,
                                                    disconnectedClientMoniker?.let { disconnectedClientMoniker: String ->
                                                      HideableString(disconnectedClientMoniker)
                                                    }, disconnectedUserSubject?.let { disconnectedUserSubject: String ->
      HideableString(disconnectedUserSubject)
    })))
      // Skips the fallback once the newer request succeeded.
      return
    }
    catch (e: IOException) {
      logger.info(decryptString(839634420 - 3404, -839634420 - -17491, 5909035373953L.toInt()), e)
    }
    catch (t: Throwable) {
      // Non-IO failures end the call quietly after a warning.
      logger.warn(decryptString(839634420 - 3403, 839634420 - 8020, 5909035373953L.toInt()), t)
      return
    }

    //fallback on old API
    this.postRequest<LobbyServerApi.EmptyResponse>(
      ClientDisconnectedLobbyRequest(this.sessionUrl,
                                     ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)))
  }

  /**
   * Needs no particular configuration type; a 404 from the server surfaces as
   * LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return this.postWithErrorResponseHandle(SessionInfoLobbyRequest(this.sessionUrl, request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return this.postWithErrorResponseHandle(JoinSessionLobbyRequest(this.sessionUrl, request))
  }

  /**
   * Has no fallback: failures other than the 404 translation reach the caller unchanged.
   */
  override fun removeSession() {
    val configuration = configuration
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-1771148910 - 10360, -1771148910 - 2195, 70422054949936L.toInt())
    }
    this.postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(this.sessionUrl,
                                                                                             RemoveSessionRequest(configuration.hostFingerprint,
                                                                                                                  configuration.sessionUpdateToken)))
  }

  /**
   * Uses postRequest directly, so a 404 here is not turned into LobbySessionNotFoundException.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    if (!(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization)) {
      throw IllegalArgumentException(decryptString(-1802343570 + 43600, 1802343570 - 40370, 98803229950098L.toInt()))
    }

    return this.postRequest(GetSessionTokenLobbyRequest(this.sessionUrl, oneTimeToken))
  }

  /**
   * Inline and reified so TResp can be passed on to postRequest; a 404 is wrapped with its
   * presentableMessage and keeps the original as cause, while every other response code is
   * rethrown as is.
   */
  private inline fun <reified TResp> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    return try {
      this.postRequest(request)
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }

      throw e
    }

  }

  companion object {
    /**
     * Cycled by character position (index % 7) while the table is unpacked.
     */
    private val CHUNK_KEYS = intArrayOf(108, 84, 46, 101, 99, 46, 24)

    /**
     * Holds 256 entries, indexed by the low byte of an encrypted string's first character.
     */
    private val SHIFT_TABLE = intArrayOf(
      15, 151, 16, 129, 36, 175, 84, 156, 141, 211,
      183, 23, 190, 119, 155, 224, 208, 203, 33, 50,
      67, 118, 198, 42, 65, 145, 255, 209, 210, 25,
      95, 5, 113, 74, 121, 53, 73, 243, 116, 106,
      184, 139, 228, 213, 46, 48, 167, 97, 169, 127,
      98, 248, 58, 179, 37, 41, 200, 101, 240, 196,
      242, 24, 124, 178, 140, 80, 12, 112, 63, 135,
      9, 252, 223, 90, 168, 17, 72, 160, 235, 96,
      85, 250, 234, 71, 220, 55, 214, 49, 229, 191,
      164, 189, 99, 215, 19, 144, 26, 199, 159, 22,
      34, 114, 180, 1, 103, 193, 105, 219, 225, 185,
      163, 195, 128, 218, 104, 188, 13, 110, 79, 227,
      75, 241, 115, 14, 60, 244, 253, 166, 126, 181,
      76, 32, 237, 131, 217, 40, 148, 82, 87, 249,
      207, 64, 132, 61, 54, 27, 222, 165, 52, 81,
      122, 221, 88, 77, 171, 66, 8, 91, 212, 201,
      161, 38, 142, 177, 120, 94, 78, 226, 43, 83,
      238, 31, 4, 147, 7, 107, 154, 56, 109, 130,
      18, 86, 44, 251, 152, 204, 194, 57, 35, 2,
      39, 92, 69, 153, 146, 6, 45, 134, 133, 205,
      51, 70, 47, 125, 173, 149, 143, 232, 172, 182,
      138, 150, 0, 176, 30, 202, 136, 28, 111, 206,
      68, 10, 230, 170, 239, 197, 3, 247, 233, 20,
      162, 123, 187, 216, 192, 137, 62, 29, 158, 186,
      236, 93, 89, 102, 100, 21, 117, 59, 108, 245,
      246, 11, 157, 254, 231, 174)

    /**
     * Holds the unpacked but still encrypted strings, addressed by the index computed in
     * decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Filled one slot at a time as decryptString first needs each string.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed encrypted string table; the first part uses key 26, the second key 6
    init {
      // Room for a fixed 17 strings across both parts of the data.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var position = -1
      var key = 26
      var lastPart = false
      while (true) {
        // Starting at -1 and incrementing here steps over the character that held the chunk
        // length.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with key xor CHUNK_KEYS[index % 7]; with key 26 at index 0
          // that is 26 xor 108 = 118.
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Moves position onto the length character of the next chunk, if one exists.
        position += chunkLength
        if (position < dataLength) {
          // The next chunk's length is taken from that character's code.
          chunkLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // Switches to the second part, with its own data, key 6 and a first chunk of '6'.code = 54
        // characters.
        data = ""
        dataLength = data.length
        chunkLength = '6'.code
        position = -1
        key = 6
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    // Lazily decrypts and caches a string of the table; the index and the two rolling keys come from the arguments
    private fun decryptString(indexKey: Int, streamKey: Int, seed: Int): String {
      // Only the low 16 bits form the table index, and that index must fall inside the 17 slots.
      val index = (indexKey xor seed xor 0xffff9523.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encrypted character picks the shift applied to both starting keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = streamKey xor seed
        // The low byte of streamKey xor seed, minus the shift, wrapped into 0..255; for example 10
        // - 15 = -5 becomes 251.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of the mixed value seeds the key for odd positions in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the decrypted
            // character (1 rotates to 32), so each character depends on the earlier characters at
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached and interned, so later calls with the same index skip decryption.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
