/*
 * Shows the link in the transcript, then dispatches it to the connection store as an
 * authentication-link action tagged with this presenter's attempt number.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAuthUrlPresenter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionAuthenticationLink
import com.intellij.air.shared.session.connection.SessionConnectionAction

/** URL presenter that shows the link in the transcript and dispatches it to the connection of the given attempt. */
internal class AcpLiveAuthenticationLinkPresenter(
  private val ref: SessionRef,
  private val attempt: Long,
  private val transcript: AcpAuthUrlElicitationPresentation,
  private val connections: ChannelStore,
) : AcpAuthUrlPresenter {
  override suspend fun showUrl(message: String, url: String) {
    val presentableMessage = message.trim()
    // The transcript gets the message as given, while the dispatched link carries the trimmed
    // copy; e.g. " Sign in " appears untrimmed here but as "Sign in" in the action.
    transcript.showUrl(message = message, url = url)
    connections.dispatch(
      ref,
      SessionConnectionAction.AuthenticationLink(
        attempt = attempt,
        link = SessionAuthenticationLink(message = presentableMessage, url = url),
      ),
    )
  }
}
