/*
 * Declares how commit-message generation feedback appears as a balloon, with link handling and an
 * optional unavailability callback.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.ui.MessageType
import java.awt.Component

/**
 * Shows commit-message generation feedback in a balloon.
 */
internal interface AgentCommitMessageBalloonService {
  /**
   * persistent and onUnavailable have defaults, so callers may omit them.
   */
  fun show(
    html: String,
    messageType: MessageType,
    owner: Disposable,
    anchor: ActionToolbar?,
    editor: Component,
    persistent: Boolean = false,
    onUnavailable: (() -> Unit)? = null,
    onLink: (String) -> Unit,
  )
}
