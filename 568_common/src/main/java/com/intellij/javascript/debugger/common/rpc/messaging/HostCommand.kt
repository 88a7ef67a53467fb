/*
 * Defines a closed, serializable protocol of requests sent to the host and the responses it
 * returns. Each request's type parameter R ties it to the response type answering it. Because
 * requests and responses share the sealed, @Serializable root HostCommand, kotlinx.serialization
 * can encode and decode every variant polymorphically. Replies that can fail nest sealed success
 * and error variants under the request they answer.
 */
package com.intellij.javascript.debugger.common.rpc.messaging

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.javascript.debugger.common.browser.CdpTransport
import com.intellij.javascript.debugger.common.browser.DebugTargetDto
import com.intellij.javascript.debugger.common.browser.RunConfigurationId
import com.intellij.javascript.debugger.common.browser.WebBrowserDTO
import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 *  RPC commands sent to the host, together with the responses it returns.
 */
@ApiStatus.Internal
@Serializable
sealed interface HostCommand {
  /** Requests sent to the host. */
  @Serializable
  sealed interface Request<out R : Response> : HostCommand

  /** Responses returned by the host. */
  @Serializable
  sealed interface Response : HostCommand


  /** Ask the host to create new browser session and connect with it */
  @Serializable
  data class LaunchBrowserSession(
    val runConfigurationId: RunConfigurationId,
    val sessionId: XDebugSessionId,
    val browserId: WebBrowserId,
    val url: String?,
    val useTemporaryUserDataDir: Boolean,
  ) : Request<LaunchBrowserSession.LaunchBrowserSessionResponse> {
    /**
     * Sealed, so a receiver can match exhaustively on Success or one of the Error variants.
     */
    @Serializable
    sealed interface LaunchBrowserSessionResponse : Response

    /**
     * Carries the CdpTransport for the launched browser session.
     */
    @Serializable
    class Success(val transport: CdpTransport) : LaunchBrowserSessionResponse

    /**
     * Two failure kinds are kept apart, Cancelled and Failed, and both allow a null message.
     */
    @Serializable
    sealed interface Error : LaunchBrowserSessionResponse {
      @Serializable
      data class Cancelled(val message: String?) : Error

      /**
       * Only Failed marks its message as dialog text; Cancelled's message has no such annotation.
       */
      @Serializable
      data class Failed(@NlsContexts.DialogMessage val message: String?) : Error
    }
  }

  /** Terminates a browser session */
  @Serializable
  data class TerminateBrowserSession(
    val sessionId: XDebugSessionId,
  ) : Request<TerminateBrowserSession.TerminateBrowserSessionResponse> {
    @Serializable
    sealed interface TerminateBrowserSessionResponse : Response

    /**
     * Carries no data, so a single object serves every successful reply.
     */
    @Serializable
    object Success : TerminateBrowserSessionResponse

    @Serializable
    data class Error(val message: String?) : TerminateBrowserSessionResponse
  }

  /**
   * The browser family filter is nullable.
   */
  @Serializable
  data class GetAvailableBrowsers(
    val family: BrowserFamily?,
  ) : Request<GetAvailableBrowsers.GetAvailableBrowsersResponse> {
    /**
     * There is no error variant, so this reply always carries a list.
     */
    @Serializable
    data class GetAvailableBrowsersResponse(val browsers: List<WebBrowserDTO>) : Response
  }

  /** Asks the host to open URL in specific browser */
  @Serializable
  data class OpenInBrowser(
    val url: String,
    val browserId: WebBrowserId,
  ) : Request<OpenInBrowser.OpenInBrowserResponse> {
    /**
     * A data object with no fields, so it acknowledges the request without reporting any outcome.
     */
    @Serializable
    data object OpenInBrowserResponse : Response
  }

  /** Opens browser settings on the host */
  @Serializable
  data class OpenBrowserSettings(
    val family: BrowserFamily?,
  ) : Request<OpenBrowserSettings.OpenBrowserSettingsResponse> {
    /**
     * Unlike GetAvailableBrowsersResponse, the list is nullable, so a receiver must handle null
     * separately from an empty list.
     */
    @Serializable
    data class OpenBrowserSettingsResponse(val browsers: List<WebBrowserDTO>?) : Response
  }

  /**
   * The reply names the chosen candidate by its targetId string or reports Cancelled.
   */
  @Serializable
  data class SelectDebugTarget(val candidates: List<DebugTargetDto>) : Request<SelectDebugTarget.SelectDebugTargetResponse> {
    @Serializable
    sealed interface SelectDebugTargetResponse : Response

    @Serializable
    data class Selected(val targetId: String) : SelectDebugTargetResponse

    @Serializable
    data object Cancelled : SelectDebugTargetResponse
  }

  /** Test-only probe request. */
  @TestOnly
  @Serializable
  data class TestRequest(val payload: String) : Request<TestResponse>

  /**
   * Declared directly in HostCommand rather than nested, because TestRequest names it as its
   * response type R.
   */
  @TestOnly
  @Serializable
  data class TestResponse(val payload: String) : Response
}
