/*
 * Implements RemoteClient over HTTP against the endpoint's server URL. Each operation wraps its
 * payload in an ApiRequest built with that URI and sends it through HttpClientBase.performRequest,
 * mostly via execute, which maps a 404 to NotFoundException. connect and disconnect need a
 * CredentialsEndpoint; on IOException they log and send a fallback request without the credential
 * id and token, and other failures are only logged as warnings. Log and error texts come from the
 * companion object, which fills an encoded table when the class loads and decodes each entry on
 * first use.
 */
package com.intellij.cwm.http

import com.intellij.cwm.remote.http.requests.ApiRequest
import com.intellij.cwm.remote.http.requests.ClientRequestCall
import com.intellij.cwm.remote.http.requests.ConnectRequest
import com.intellij.cwm.remote.http.requests.DisconnectRequest
import com.intellij.cwm.remote.http.requests.FallbackConnectRequest
import com.intellij.cwm.remote.http.requests.FallbackDisconnectRequest
import com.intellij.cwm.remote.http.requests.FetchSessionRequest
import com.intellij.cwm.remote.http.requests.OneTimeTokenRequest
import com.intellij.cwm.remote.http.requests.RefreshRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ClientRequest
import com.jetbrains.codeWithMe.model.ClientResponse
import com.jetbrains.codeWithMe.model.ConnectPayload
import com.jetbrains.codeWithMe.model.DisconnectPayload
import com.jetbrains.codeWithMe.model.FallbackConnectPayload
import com.jetbrains.codeWithMe.model.FallbackDisconnectPayload
import com.jetbrains.codeWithMe.model.OneTimeTokenResponse
import com.jetbrains.codeWithMe.model.RefreshPayload
import com.jetbrains.codeWithMe.model.SessionRequest
import com.jetbrains.codeWithMe.model.SessionResponse
import com.jetbrains.codeWithMe.model.TextValue
import com.jetbrains.codeWithMe.model.Transport
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

internal class HttpRemoteClient(private val endpoint: RemoteEndpoint) : HttpClientBase(endpoint), RemoteClient {
  /**
   * A new URI is parsed from serverUrl() on every access, so a malformed URL surfaces as
   * URISyntaxException at each call that reads uri.
   */
  @get:Throws(URISyntaxException::class)
  override val uri: URI
    get() = URI(endpoint.serverUrl())

  override fun connect(transport: Transport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
    // require throws IllegalArgumentException before any request is built, which is what lets the
    // casts below succeed.
    require(endpoint is CredentialsEndpoint) { decode(1282651020 - 11883, -1282651020 - 17804, 52953934455572L.toInt()) }
    try {
      val request = ConnectRequest(
        this.uri,
        ConnectPayload((endpoint as CredentialsEndpoint).credentialId(), (endpoint as CredentialsEndpoint).credentialToken(), transport, connectionClientId, connectedClientMoniker?.let { TextValue(it) }, connectedUserSubject?.let { TextValue(it) })
      )
      // Any failure here other than an IOException, including NotFoundException from execute,
      // reaches the Throwable handler and is only logged, so connect returns normally.
      execute<EmptyResponse>(request)
    }
    catch (e: IOException) {
      LOG.info(decode(1282651020 - 11878, -1282651020 - 1707, 52953934455572L.toInt()), e)
      // The fallback payload carries only transport and client id. An exception thrown while
      // sending it is not caught by the Throwable handler below, so it leaves connect.
      val fallbackRequest = FallbackConnectRequest(uri, FallbackConnectPayload(transport, connectionClientId))
      // This calls performRequest directly, so a 404 on the fallback is not turned into
      // NotFoundException.
      performRequest<EmptyResponse>(fallbackRequest)
    }
    catch (t: Throwable) {
      LOG.warn(decode(1282651020 - 11877, 1282651020 + 13490, 52953934455572L.toInt()), t)
    }
  }

  override fun disconnect(transport: Transport,
                          connectionTimeMs: Long,
                          disconnectReason: String,
                          connectionClientId: String,
                          disconnectedClientMoniker: String?,
                          disconnectedUserSubject: String?) {
    // Same precondition as connect: disconnect also needs a credential id and token.
    require(endpoint is CredentialsEndpoint) { decode(1899466440 - 14507, -1899466440 + 11713, 81979940220962L.toInt()) }
    try {
      val request = DisconnectRequest(
        this.uri,
        DisconnectPayload((endpoint as CredentialsEndpoint).credentialId(), (endpoint as CredentialsEndpoint).credentialToken(), transport, connectionTimeMs, disconnectReason, connectionClientId, disconnectedClientMoniker?.let { TextValue(it) }, disconnectedUserSubject?.let { TextValue(it) })
      )
      execute<EmptyResponse>(request)
    }
    catch (e: IOException) {
      LOG.info(decode(1899466440 - 14506, 1899466440 - 6821, 81979940220962L.toInt()), e)
      // Unlike connect's fallback, this one keeps the timing and reason fields and drops only the
      // credentials and the client moniker and subject.
      val fallbackRequest = FallbackDisconnectRequest(this.uri, FallbackDisconnectPayload(transport, connectionTimeMs, disconnectReason, connectionClientId))
      performRequest<EmptyResponse>(fallbackRequest)
    }
    catch (t: Throwable) {
      // Non-IO failures are swallowed after logging, so callers cannot tell a failed disconnect
      // from a successful one.
      LOG.warn(decode(1899466440 - 14505, 1899466440 - 19347, 81979940220962L.toInt()), t)
    }
  }

  /**
   * The response type is inferred from the declared return type and passed to execute as its
   * reified type argument.
   */
  override fun sendRequest(request: ClientRequest): ClientResponse =
    execute(ClientRequestCall(uri, request))

  override fun fetchSession(request: SessionRequest): SessionResponse =
    execute(FetchSessionRequest(uri, request))

  /**
   * refresh has no catch, so NotFoundException, HTTP errors and IOException all propagate to the
   * caller.
   */
  override fun refresh() {
    require(endpoint is CredentialsEndpoint) { decode(1726191900 - 56617, -1726060830 - 62411, 116915030908364L.toInt()) }
    val request = RefreshRequest(this.uri, RefreshPayload((endpoint as CredentialsEndpoint).credentialId(), (endpoint as CredentialsEndpoint).credentialToken()))
    execute<EmptyResponse>(request)
  }

  override fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse {
    require(endpoint is TokenExchangeEndpoint) { decode(-2097120000 + 41309, -2097120000 + 33751, 17001678469220L.toInt()) }
    // Only the first component of performRequest's result is returned. A 404 is not mapped here
    // because execute is bypassed.
    return performRequest<OneTimeTokenResponse>(OneTimeTokenRequest(uri, oneTimeToken)).first
  }

  // a 404 response is reported as NotFoundException, other HTTP errors are rethrown as they are
  private inline fun <reified TResp> execute(request: ApiRequest): TResp {
    try {
      return performRequest<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      // The original exception is kept as the cause, so its response details stay available to
      // whoever catches NotFoundException.
      if (e.responseCode == 404) {
        throw NotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  // log and error messages are stored encoded and decoded on first use
  private companion object {
    /**
     * Both arrays use the same 17 slots. unpack fills encoded, and decode caches its results in
     * decoded.
     */
    private val encoded = arrayOfNulls<String>(17)
    private val decoded = arrayOfNulls<String>(17)

    /**
     * Cycled by character position modulo 7 within each segment and XORed with the per-block key.
     * For example, with key 21 at position 8 the mask is 21 xor BLOCK_KEY[1] = 20.
     */
    private val BLOCK_KEY = intArrayOf(65, 1, 82, 71, 26, 72, 90)

    /**
     * Indexed by the low byte of an encoded string's first character; the value read is subtracted
     * from both starting keys in decode.
     */
    private val SUBSTITUTION = intArrayOf(
      250, 144, 253, 238, 214, 212, 45, 36, 252, 167,
      171, 249, 202, 29, 81, 61, 150, 231, 90, 19,
      67, 209, 120, 207, 93, 106, 124, 115, 225, 41,
      47, 208, 224, 74, 101, 161, 75, 210, 219, 182,
      98, 151, 91, 184, 142, 178, 24, 34, 28, 204,
      139, 216, 145, 9, 2, 14, 159, 152, 157, 168,
      96, 193, 174, 246, 179, 12, 173, 175, 85, 234,
      33, 211, 123, 64, 133, 244, 220, 97, 109, 35,
      79, 89, 30, 192, 10, 50, 54, 158, 77, 166,
      68, 125, 99, 143, 147, 112, 121, 92, 137, 107,
      82, 58, 95, 48, 23, 129, 248, 52, 102, 189,
      233, 83, 116, 38, 154, 131, 163, 197, 229, 108,
      134, 141, 162, 194, 185, 118, 140, 22, 180, 232,
      78, 169, 57, 148, 94, 119, 156, 44, 0, 20,
      237, 113, 230, 32, 183, 227, 49, 18, 186, 126,
      13, 187, 25, 73, 5, 87, 181, 170, 27, 149,
      130, 223, 65, 72, 84, 135, 122, 59, 254, 70,
      55, 4, 53, 136, 43, 165, 201, 222, 240, 76,
      117, 3, 42, 46, 199, 105, 17, 132, 114, 164,
      66, 155, 255, 200, 127, 21, 177, 60, 39, 56,
      213, 215, 241, 247, 236, 26, 15, 110, 63, 203,
      176, 80, 251, 160, 88, 153, 196, 6, 191, 62,
      195, 103, 86, 235, 242, 245, 100, 146, 37, 205,
      69, 226, 11, 206, 228, 218, 221, 51, 7, 8,
      111, 217, 190, 1, 243, 128, 40, 198, 172, 16,
      31, 188, 138, 239, 71, 104
    )

    /**
     * The second call starts at the slot count returned by the first, so the two blocks fill
     * consecutive slots of encoded.
     */
    init {
      val count = unpack("", 13, 21, 0)
      unpack("", 54, 17, count)
    }

    // each block holds length-prefixed segments; the first segment's length is passed in
    private fun unpack(block: String, firstLength: Int, key: Int, start: Int): Int {
      // Each segment is unmasked character by character, with index restarting at 0 per segment.
      // The character after a segment gives the next segment's length, and the return value is the
      // next free slot.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = block.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor BLOCK_KEY[index % 7])).toChar()
          index++
        } while (index < chars.size)
        encoded[count++] = String(chars).intern()
        offset += length
        if (offset >= block.length) return count
        length = block[offset].code
        offset++
      }
    }

    private fun decode(first: Int, second: Int, third: Int): String {
      // The three arguments select a slot: first xor third xor 0x6636, keeping the low 16 bits.
      // The result must fall within 0..16.
      val index = (first xor third xor 0x6636) and 0xffff
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      // For mixed = 0x1234 and a shift of 0x40, evenKey is 0x34 − 0x40 = −12 → 244, and oddKey is
      // 0x12 − 0x40 = −46 → 210.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = second xor third
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and then XORed with
          // the decoded character. Each key therefore depends on every earlier character of the
          // same parity, so decoding must run in order from position 0.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same slot return this cached string without decoding again.
      decoded[index] = result
      return result
    }
  }
}
