/*
 * Implements the client side of an HTTP transport: each public operation wraps its protocol
 * payload in a request object aimed at the server URI from config and sends it through dispatch,
 * which decodes the reply with the application parsers. Most calls go through execute, which turns
 * a 404 into NotFoundException, while exchangeOneTimeToken and the fallback requests call dispatch
 * directly and see the raw HTTP error. Connect, disconnect and refresh read the session id and
 * token from config when it is a ClientSession, and connect and reportDisconnect fall back to a
 * reduced request after an IOException. Message strings come from decodeString, which decodes
 * entries of a companion table once and caches them.
 */
package com.intellij.cwm.transport.http

import com.intellij.cwm.transport.http.requests.ConnectInfoRequest
import com.intellij.cwm.transport.http.requests.ConnectRequest
import com.intellij.cwm.transport.http.requests.DisconnectArgsRequest
import com.intellij.cwm.transport.http.requests.DisconnectRequest
import com.intellij.cwm.transport.http.requests.HttpRequest
import com.intellij.cwm.transport.http.requests.SendRequest
import com.intellij.cwm.transport.http.requests.SessionRequest
import com.intellij.cwm.transport.http.requests.StatusRequest
import com.intellij.cwm.transport.http.requests.TokenRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ApplicationParsers
import com.jetbrains.codeWithMe.protocol.ConnectInfo
import com.jetbrains.codeWithMe.protocol.ConnectionInfo
import com.jetbrains.codeWithMe.protocol.DisconnectArgs
import com.jetbrains.codeWithMe.protocol.DisconnectInfo
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResult
import com.jetbrains.codeWithMe.protocol.RequestBody
import com.jetbrains.codeWithMe.protocol.ResponseBody
import com.jetbrains.codeWithMe.protocol.SessionCredentials
import com.jetbrains.codeWithMe.protocol.StatusQuery
import com.jetbrains.codeWithMe.protocol.StatusResponse
import com.jetbrains.codeWithMe.protocol.TransportHandle
import com.jetbrains.codeWithMe.protocol.UserSubject

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * Holds the ServerConfig both for the base class and for the checks here; whether config is a
 * ClientSession or a TokenSession decides which operations go ahead.
 */
class HttpTransportClient(private val config: ServerConfig) : BaseTransportClient(config), TransportClientApi {
  /**
   * Builds a new URI from config.url on every call, so a malformed URL surfaces as
   * URISyntaxException at each request rather than at construction.
   */
  @Throws(URISyntaxException::class)
  override fun getServerUri(): URI = URI(config.url)

  override fun connect(
    transport: TransportHandle,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Precondition: unless exprAnchor is set, config must be a ClientSession, or require throws
    // IllegalArgumentException with the decoded message; this check sits before the try, so that
    // exception reaches the caller.
    require(exprAnchor != null || config is ClientSession) {
      decodeString(1091288820 - 31604, -1091288820 - -27596, 98667192433110L.toInt())
    }
    try {
      val baseUri = getServerUri()
      val session = config as ClientSession
      val sessionId = session.sessionId()
      val sessionToken = session.sessionToken()
      // The client moniker becomes a UserSubject only when exprAnchor is null and a moniker is
      // given; the user subject is wrapped whenever it is non-null, so null arguments yield null
      // fields.
      execute<EmptyResponse>(
        ConnectRequest(
          baseUri,
          ConnectInfo(
            sessionId,
            sessionToken,
            transport,
            connectionClientId,
            if (exprAnchor == null && connectedClientMoniker != null) UserSubject(connectedClientMoniker) else null,
            connectedUserSubject?.let { UserSubject(it) },
          ),
        ),
      )
    }
    catch (e: IOException) {
      // On an I/O failure the call is logged at info level and retried as a reduced
      // ConnectInfoRequest carrying only the transport and client id, with no session credentials.
      logger.info(decodeString(
        1091288820 - 31597, -1091288820 - -28659, 98667192433110L.toInt()), e)
      // The fallback bypasses execute, so a 404 is not mapped, and since it runs inside the catch
      // block any exception it throws propagates to the caller.
      ConnectInfoRequest(
        getServerUri(),
        ConnectionInfo(transport, connectionClientId),
      ).dispatch<EmptyResponse>()
    }
    catch (e: Throwable) {
      // Every other Throwable is logged as a warning and swallowed, so connect returns normally
      // even when the request failed.
      logger.warn(decodeString(
        1091288820 - 31598, -1091288820 - -31176, 98667192433110L.toInt()), e)
    }
  }

  override fun reportDisconnect(
    transport: TransportHandle,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  ) {
    // Same precondition as connect, checked before the try so its failure reaches the caller.
    require(exprAnchor != null || config is ClientSession) {
      decodeString(-2024769360 - 29895, -2024769360 - 26683, 29190622542261L.toInt())
    }
    try {
      val baseUri = getServerUri()
      val session = config as ClientSession
      val sessionId = session.sessionId()
      val sessionToken = session.sessionToken()
      // Builds DisconnectInfo from the session credentials plus timing, reason and client id;
      // moniker and user subject follow the same null rules as in connect.
      execute<EmptyResponse>(
        DisconnectRequest(
          baseUri,
          DisconnectInfo(
            sessionId,
            sessionToken,
            transport,
            connectionTimeMs,
            disconnectReason,
            connectionClientId,
            if (exprAnchor == null && disconnectedClientMoniker != null) UserSubject(disconnectedClientMoniker) else null,
            disconnectedUserSubject?.let { UserSubject(it) },
          ),
        ),
      )
    }
    catch (e: IOException) {
      // An IOException triggers a fallback DisconnectArgsRequest with the transport, duration,
      // reason and client id but no credentials or user subjects; like connect's fallback it skips
      // execute and its own failures escape.
      logger.info(decodeString(
        -2024769360 - 29894, 2024769360 + 1986, 29190622542261L.toInt()), e)
      DisconnectArgsRequest(
        getServerUri(),
        DisconnectArgs(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
        )
      ).dispatch<EmptyResponse>()
    }
    catch (e: Throwable) {
      // Other failures are logged and suppressed, so a failing main disconnect request does not
      // throw out of this method.
      logger.warn(decodeString(
        -2024769360 - 29893, -2024769360 - 17987, 29190622542261L.toInt()), e)
    }
  }

  /**
   * Forwards an arbitrary protocol request; a 404 reply surfaces as NotFoundException via execute,
   * other errors propagate unchanged.
   */
  override fun sendRequest(request: RequestBody): ResponseBody = execute(SendRequest(getServerUri(), request))

  /**
   * Status queries follow the same path and error mapping as sendRequest.
   */
  override fun sendStatusQuery(request: StatusQuery): StatusResponse =
    execute(StatusRequest(getServerUri(), request))

  override fun refresh() {
    // Unlike connect and reportDisconnect, refresh has no catch, so both this precondition failure
    // and any request error reach the caller.
    require(exprAnchor != null || config is ClientSession) {
      decodeString(-904120860 - -58729, -904120860 - -53997, 33909670863121L.toInt())
    }
    // Sends the current session id and token as SessionCredentials and expects an empty response.
    execute<EmptyResponse>(
      SessionRequest(
        getServerUri(),
        SessionCredentials((config as ClientSession).sessionId(), (config as ClientSession).sessionToken()),
      ),
    )
  }

  /**
   * Allowed only when exprAnchor is null and config is a TokenSession; any other case throws
   * IllegalArgumentException with a decoded message.
   */
  override fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResult =
    if (exprAnchor == null && config is TokenSession) {
      // Calls dispatch directly rather than execute, so a 404 arrives as the raw
      // ErrorHttpResponseException; the first component of the result is the parsed
      // OneTimeTokenResult.
      TokenRequest(getServerUri(), oneTimeToken).dispatch<OneTimeTokenResult>().first as OneTimeTokenResult
    }
    else {
      throw IllegalArgumentException(decodeString(
        1896976110 + 62281, -1897107180 - -59215, 17414195345517L.toInt()).toString())
    }

  // Sends the request and maps a 404 response to NotFoundException.
  private inline fun <reified TResp : Any> execute(request: HttpRequest): TResp {
    try {
      // dispatch returns a value whose first element is the decoded body, cast here to the reified
      // type.
      return request.dispatch<TResp>().first as TResp
    }
    catch (e: ErrorHttpResponseException) {
      // Only a 404 with exprAnchor null is translated, keeping the server's presentable message
      // and the original exception as cause; every other status code is rethrown as is.
      if (exprAnchor == null && e.responseCode == 404) {
        throw NotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  /**
   * Adapts a request object to the client's own dispatch by passing its URI, path, method, body,
   * headers and timeout, plus a decoder lambda built from the shared ApplicationParsers instance;
   * the reified TResp lets both the lambda and the class argument name the expected response type.
   */
  private inline fun <reified TResp : Any> HttpRequest.dispatch() = run {
    val parsers = ApplicationParsers.instance()
    this@HttpTransportClient.dispatch(
      uri().asString(), path(), method(), body(), headers(), { parsers.decode<TResp>(it) },
      TResp::class, timeoutMs()
    )
  }

  companion object {
    /**
     * Holds the seventeen strings produced by the init block, still encoded; decodeString indexes
     * into it.
     */
    private val encodedStrings: Array<String?>

    /**
     * Lazily filled cache parallel to encodedStrings; a slot stays null until decodeString first
     * decodes that index.
     */
    private val decodedStrings: Array<String?>

    /**
     * Walks a blob as a chain of segments: the first segment's length is preset, each segment is
     * XOR-decoded and stored, and the character right after it gives the next segment's length.
     * When the current blob is used up the loop switches once to a second blob with its own preset
     * length and key, then stops.
     */
    init {
      val strings = arrayOfNulls<String>(17)
      var stringIndex = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = '\r'.code
      var position = -1
      var key = 26
      var lastBlob = false

      while (true) {
        position++
        val charArray = blob.substring(position, position + segmentLength).toCharArray()
        var charIndex = 0
        do {
          // The XOR value for each character is key xor a mask that repeats every seven
          // characters; at charIndex 9 the case is 9 % 7 = 2, mask 8, so with key 26 the character
          // is XORed with 26 xor 8 = 18.
          val mask = when (charIndex % 7) {
            0 -> 3
            1 -> 14
            2 -> 8
            3 -> 102
            4 -> 25
            5 -> 39
            else -> 70
          }
          charArray[charIndex] = (charArray[charIndex].code xor (key xor mask)).toChar()
          charIndex++
        }
        while (charArray.size > charIndex)

        // Interning lets equal decoded strings share one instance; stringIndex advances once per
        // segment into the seventeen-slot array.
        strings[stringIndex++] = String(charArray).intern()
        // Moves past the segment so position lands on its length character; the loop's position++
        // then steps over that character to the next segment's start.
        position += segmentLength
        if (position < blobLength) {
          // the character after a segment holds the length of the next one
          segmentLength = blob[position].code
          continue
        }
        // The second pass sets lastBlob, so running out of the second blob ends the loop instead
        // of starting another pass.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        segmentLength = '6'.code
        position = -1
        key = 76
        lastBlob = true
      }

      encodedStrings = strings
      decodedStrings = arrayOfNulls<String>(17)
    }

    private fun decodeString(indexKey: Int, cipherKey: Int, sharedKey: Int): String {
      // Derives the cache slot from indexKey and sharedKey and keeps only the low 16 bits; within
      // each method here every call passes the same sharedKey and a different indexKey to pick its
      // slot.
      val cacheIndex = (indexKey xor sharedKey xor 0xfffffa55.toInt()) and 0xffff
      if (decodedStrings[cacheIndex] == null) {
        val charArray = encodedStrings[cacheIndex]!!.toCharArray()

        // The low byte of the first encoded character selects a per-string offset from the fixed
        // table below.
        val ffBranch = charArray[0].code and 255
        val ffKey = when (ffBranch) {
          0x0 -> 0x53
          0x1 -> 0xb5
          0x2 -> 0x85
          0x3 -> 0x92
          0x4 -> 0x77
          0x5 -> 0x81
          0x6 -> 0x55
          0x7 -> 0xa3
          0x8 -> 0x87
          0x9 -> 0xf0
          0xa -> 0xe1
          0xb -> 0x47
          0xc -> 0x8f
          0xd -> 0xe9
          0xe -> 0x33
          0xf -> 0x1d
          0x10 -> 0x51
          0x11 -> 0x12
          0x12 -> 0x34
          0x13 -> 0x84
          0x14 -> 0x5f
          0x15 -> 0xb4
          0x16 -> 0xb9
          0x17 -> 0x43
          0x18 -> 0xeb
          0x19 -> 0x5b
          0x1a -> 0x75
          0x1b -> 0x3a
          0x1c -> 0x6d
          0x1d -> 0xc3
          0x1e -> 0xf1
          0x1f -> 0x93
          0x20 -> 0xfd
          0x21 -> 0xc6
          0x22 -> 0x2d
          0x23 -> 0x19
          0x24 -> 0xa7
          0x25 -> 0x4f
          0x26 -> 0x4b
          0x27 -> 0xa6
          0x28 -> 0x39
          0x29 -> 0xd4
          0x2a -> 0x5a
          0x2b -> 0x3c
          0x2c -> 0xd7
          0x2d -> 0x1
          0x2e -> 0x27
          0x2f -> 0xc0
          0x30 -> 0x16
          0x31 -> 0xd2
          0x32 -> 0x64
          0x33 -> 0xc1
          0x34 -> 0x6f
          0x35 -> 0x7c
          0x36 -> 0x94
          0x37 -> 0x76
          0x38 -> 0x2a
          0x39 -> 0xe6
          0x3a -> 0x95
          0x3b -> 0xea
          0x3c -> 0x23
          0x3d -> 0xfe
          0x3e -> 0x72
          0x3f -> 0xd6
          0x40 -> 0xf5
          0x41 -> 0xc7
          0x42 -> 0xf3
          0x43 -> 0x67
          0x44 -> 0x98
          0x45 -> 0xbf
          0x46 -> 0x2f
          0x47 -> 0xfc
          0x48 -> 0x4e
          0x49 -> 0x5
          0x4a -> 0x3b
          0x4b -> 0x48
          0x4c -> 0xfa
          0x4d -> 0xbe
          0x4e -> 0x8e
          0x4f -> 0x40
          0x50 -> 0xab
          0x51 -> 0x9a
          0x52 -> 0x28
          0x53 -> 0x5d
          0x54 -> 0x13
          0x55 -> 0x30
          0x56 -> 0x38
          0x57 -> 0xb8
          0x58 -> 0xbb
          0x59 -> 0x21
          0x5a -> 0xc2
          0x5b -> 0x50
          0x5c -> 0xcc
          0x5d -> 0xda
          0x5e -> 0x6a
          0x5f -> 0x8a
          0x60 -> 0x20
          0x61 -> 0x63
          0x62 -> 0x6c
          0x63 -> 0x6e
          0x64 -> 0xae
          0x65 -> 0xed
          0x66 -> 0x7e
          0x67 -> 0xb6
          0x68 -> 0x97
          0x69 -> 0x74
          0x6a -> 0xff
          0x6b -> 0x71
          0x6c -> 0x9
          0x6d -> 0xb2
          0x6e -> 0xdb
          0x6f -> 0x82
          0x70 -> 0xa1
          0x71 -> 0x45
          0x72 -> 0xdf
          0x73 -> 0x36
          0x74 -> 0x0
          0x75 -> 0xa5
          0x76 -> 0x17
          0x77 -> 0x6b
          0x78 -> 0x7f
          0x79 -> 0x46
          0x7a -> 0x9f
          0x7b -> 0x32
          0x7c -> 0xe8
          0x7d -> 0xbc
          0x7e -> 0x4a
          0x7f -> 0xdd
          0x80 -> 0xc9
          0x81 -> 0x4d
          0x82 -> 0xd1
          0x83 -> 0xb1
          0x84 -> 0x3f
          0x85 -> 0xc8
          0x86 -> 0x7d
          0x87 -> 0x24
          0x88 -> 0xb7
          0x89 -> 0xf
          0x8a -> 0x80
          0x8b -> 0x9c
          0x8c -> 0x56
          0x8d -> 0x6
          0x8e -> 0xc4
          0x8f -> 0xb3
          0x90 -> 0xa
          0x91 -> 0x54
          0x92 -> 0x11
          0x93 -> 0x2e
          0x94 -> 0xba
          0x95 -> 0x65
          0x96 -> 0x8c
          0x97 -> 0x5c
          0x98 -> 0x70
          0x99 -> 0xec
          0x9a -> 0x8d
          0x9b -> 0xac
          0x9c -> 0xcb
          0x9d -> 0x9b
          0x9e -> 0x15
          0x9f -> 0xfb
          0xa0 -> 0x35
          0xa1 -> 0x83
          0xa2 -> 0xe7
          0xa3 -> 0xd9
          0xa4 -> 0x9e
          0xa5 -> 0x60
          0xa6 -> 0x3e
          0xa7 -> 0xee
          0xa8 -> 0x8b
          0xa9 -> 0x41
          0xaa -> 0x79
          0xab -> 0x89
          0xac -> 0x52
          0xad -> 0xc
          0xae -> 0x96
          0xaf -> 0x2c
          0xb0 -> 0x18
          0xb1 -> 0xd0
          0xb2 -> 0x4
          0xb3 -> 0x99
          0xb4 -> 0x88
          0xb5 -> 0xa4
          0xb6 -> 0xd5
          0xb7 -> 0x22
          0xb8 -> 0x90
          0xb9 -> 0xef
          0xba -> 0xa2
          0xbb -> 0x31
          0xbc -> 0xe3
          0xbd -> 0x49
          0xbe -> 0xaf
          0xbf -> 0x9d
          0xc0 -> 0xbd
          0xc1 -> 0xd8
          0xc2 -> 0xe0
          0xc3 -> 0x1a
          0xc4 -> 0xca
          0xc5 -> 0xf6
          0xc6 -> 0xde
          0xc7 -> 0xf8
          0xc8 -> 0x5e
          0xc9 -> 0x26
          0xca -> 0x3d
          0xcb -> 0x3
          0xcc -> 0xa0
          0xcd -> 0xe4
          0xce -> 0x10
          0xcf -> 0x37
          0xd0 -> 0xd
          0xd1 -> 0xe5
          0xd2 -> 0x1c
          0xd3 -> 0x4c
          0xd4 -> 0x78
          0xd5 -> 0xa9
          0xd6 -> 0x73
          0xd7 -> 0x69
          0xd8 -> 0x59
          0xd9 -> 0xdc
          0xda -> 0xaa
          0xdb -> 0x2
          0xdc -> 0x68
          0xdd -> 0xce
          0xde -> 0x1b
          0xdf -> 0xf9
          0xe0 -> 0xc5
          0xe1 -> 0xb
          0xe2 -> 0xcf
          0xe3 -> 0x14
          0xe4 -> 0x58
          0xe5 -> 0x25
          0xe6 -> 0x62
          0xe7 -> 0xf2
          0xe8 -> 0x7b
          0xe9 -> 0x66
          0xea -> 0xf7
          0xeb -> 0x1e
          0xec -> 0x1f
          0xed -> 0x42
          0xee -> 0x57
          0xef -> 0x2b
          0xf0 -> 0xa8
          0xf1 -> 0x61
          0xf2 -> 0x8
          0xf3 -> 0x7a
          0xf4 -> 0xe
          0xf5 -> 0xf4
          0xf6 -> 0x86
          0xf7 -> 0xad
          0xf8 -> 0x44
          0xf9 -> 0x7
          0xfa -> 0x29
          0xfb -> 0xe2
          0xfc -> 0xd3
          0xfd -> 0xcd
          0xfe -> 0xb0
          else -> 0x91
        }

        // Two 8-bit starting keys come from cipherKey xor sharedKey: the low byte for even
        // positions and the second byte for odd ones, each reduced by the table offset modulo 256.
        val mixedKey = cipherKey xor sharedKey
        var evenKey = (mixedKey and 0xff) - ffKey
        // Wraps a negative difference into 0..255; a low byte of 0x10 minus an offset of 0x20
        // gives -16, stored as 240.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - ffKey
        if (oddKey < 0) {
          oddKey += 256
        }

        // Even and odd positions keep separate running keys; after each character its key is
        // rotated right by three bits within a byte and XORed with the decoded character, so each
        // output character depends on earlier ones of the same parity. For key 0x01 the rotation
        // gives 0x20 before the XOR.
        for (index in charArray.indices) {
          val charCode = charArray[index].code
          if (index % 2 == 0) {
            charArray[index] = (charCode xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[index].code) and 0xff
          }
          else {
            charArray[index] = (charCode xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[index].code) and 0xff
          }
        }

        val resultStr = String(charArray)
        // Stored interned, so later calls for this slot skip decoding and return the same
        // instance.
        decodedStrings[cacheIndex] = resultStr.intern()
      }

      return decodedStrings[cacheIndex]!!
    }

  }
}
