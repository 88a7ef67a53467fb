/*
 * Sends one client's session calls to a lobby server: connect and disconnect notices, session
 * info, join, session removal and token exchange. Each call builds a request object carrying the
 * session URL and a payload, then posts it as JSON through the inherited jsonPostRequest, mostly
 * via postWithErrorResponseHandle. Host-only and guest-only operations check the configuration's
 * runtime type before building anything. The connect and disconnect notices first try the extended
 * form of the request and retry with the plain form only after an I/O failure.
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
 * The configuration is kept as a property because its subtype decides which operations are
 * allowed.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration), LobbyServerSessionClient {

  /**
   * Built again from apiBaseUrl on every read, so a malformed base URL fails with
   * URISyntaxException each time a request is built, not at construction.
   */
  override val sessionUrl: URI
    @Throws(URISyntaxException::class)
    get() = URI(configuration.apiBaseUrl)

  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // Only a host configuration supplies the fingerprint and update token, so any other
    // configuration fails here with IllegalArgumentException before any request is sent.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString("", 28) }

    // Every failure of the extended request is caught here, including URI errors and any not-found
    // exception mapped by postWithErrorResponseHandle, and is handled by the when below.
    val ex = runCatching {
      val hostConfiguration = configuration as HostLobbyServerClientConfiguration
      val hostFingerprint = hostConfiguration.hostFingerprint
      val sessionUpdateToken = hostConfiguration.sessionUpdateToken

      // A null moniker or subject stays null rather than being wrapped, so the extended payload
      // carries them only when the caller has them.
      val someMoniker = connectedClientMoniker?.let { HideableString(it) }
      val someSubject = connectedUserSubject?.let { HideableString(it) }
      val lobbyRequest = ClientConnected2LobbyRequest(
        sessionUrl,
        ClientConnectedRequest2(hostFingerprint, sessionUpdateToken, transport, connectionClientId, someMoniker, someSubject)
      )
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
    }.exceptionOrNull()

    // A null ex means the extended request succeeded, and the when then matches no branch and does
    // nothing.
    when (ex) {
      // Fall back to the plain request when the extended one fails on I/O
      is IOException -> {
        logger.info(decodeString("", 50), ex)

        // The plain request sends only the transport and client id and goes straight to
        // jsonPostRequest, so a 404 is not turned into LobbySessionNotFoundException, and any
        // failure here reaches the caller.
        val request = ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(
          transport, connectionClientId))
        jsonPostRequest<LobbyServerApi.EmptyResponse>(request.kind.description,
                                                      request.url, request.method, request.requestString,
                                                      request.allowedHttpErrorCodes,
                                                      additionalHeaders = request.additionalHeaders)
      }
      is Throwable -> {
        // Failures other than IOException are only logged, and clientConnected then returns
        // normally.
        logger.warn(decodeString("", 50), ex)
      }
    }
  }

  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    require(configuration is HostLobbyServerClientConfiguration) { decodeString("", 107) }

    // Follows the same steps as clientConnected, adding the connection time and disconnect reason
    // to both the extended and the plain payload.
    val ex = runCatching {
      val hostConfiguration = configuration as HostLobbyServerClientConfiguration
      val hostFingerprint = hostConfiguration.hostFingerprint
      val sessionUpdateToken = hostConfiguration.sessionUpdateToken

      val someMoniker = disconnectedClientMoniker?.let { HideableString(it) }
      val someSubject = disconnectedUserSubject?.let { HideableString(it) }
      val lobbyRequest = ClientDisconnected2LobbyRequest(
        sessionUrl,
        ClientDisconnectedRequest2(hostFingerprint, sessionUpdateToken, transport, connectionTimeMs,
                                   disconnectReason, connectionClientId, someMoniker, someSubject)
      )
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
    }.exceptionOrNull()

    when (ex) {
      // Fall back to the plain request when the extended one fails on I/O
      is IOException -> {
        logger.info(decodeString("", 64), ex)

        // The plain disconnect payload drops the moniker and subject but keeps the timing and
        // reason, and like the connect fallback, any error it raises is not caught.
        val request = ClientDisconnectedLobbyRequest(sessionUrl, ClientDisconnectedRequest(
          transport, connectionTimeMs, disconnectReason, connectionClientId))
        jsonPostRequest<LobbyServerApi.EmptyResponse>(kind = request.kind.description,
                                                      url = request.url, method = request.method, requestString = request.requestString,
                                                      expectedHttpErrorCodes = request.allowedHttpErrorCodes,
                                                      additionalHeaders = request.additionalHeaders)
      }
      is Throwable -> {
        // Only a non-I/O failure of the extended disconnect request ends here, logged and not
        // rethrown.
        logger.warn(decodeString("", 7), ex)
      }
    }
  }

  /**
   * The caller's request is sent unchanged, and a 404 surfaces as LobbySessionNotFoundException.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse =
    postWithErrorResponseHandle<SessionInfoResponse>(SessionInfoLobbyRequest(sessionUrl, request))

  override fun join(request: JoinRequest): JoinResponse = postWithErrorResponseHandle<JoinResponse>(JoinSessionLobbyRequest(sessionUrl, request))

  override fun removeSession() {
    // After this check, configuration is smart-cast to the host type, so the fingerprint and token
    // below are read without an explicit cast.
    require(configuration is HostLobbyServerClientConfiguration) { decodeString("", 135) }
    val request =
      RemoveSessionLobbyRequest(sessionUrl,
                               RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken))

    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Token exchange is allowed only for a guest authorization configuration, so a host
    // configuration is rejected here.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) { decodeString("", 161) }
    val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Unlike the other guest calls, this posts directly, so HTTP errors come back as thrown by
    // jsonPostRequest, without the 404 mapping, and only the first element of the result is
    // returned.
    return jsonPostRequest<SessionAuthTokenResponse>(
      kind = request.kind.description,
      url = request.url,
      method = request.method,
      requestString = request.requestString,
      expectedHttpErrorCodes = request.allowedHttpErrorCodes,
      additionalHeaders = request.additionalHeaders
    ).first
  }

  // Maps a 404 response to LobbySessionNotFoundException
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp =
    runCatching {
      // The request object supplies every argument, including which HTTP error codes
      // jsonPostRequest treats as expected instead of failing on.
      jsonPostRequest<TResp>(
        kind = request.kind.description,
        url = request.url,
        method = request.method,
        requestString = request.requestString,
        expectedHttpErrorCodes = request.allowedHttpErrorCodes,
        additionalHeaders = request.additionalHeaders
      )
    }.getOrElse {
      // Only an ErrorHttpResponseException with code 404 is replaced, with its message and cause
      // kept, and every other exception is rethrown unchanged.
      if (it is ErrorHttpResponseException && it.responseCode == 404) {
        throw LobbySessionNotFoundException(it.presentableMessage, it)
      }
      throw it
    }.first
}
