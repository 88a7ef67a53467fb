/*
 * Shows an HTML balloon above the commit message editor and ties it to an owner's lifetime. It
 * resolves a location first, then builds a balloon whose link clicks hide it before calling
 * onLink. For a BalloonImpl it also attaches an editor layout listener until the balloon is
 * disposed.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.ui.BalloonImpl
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.event.HyperlinkEvent

internal class AgentCommitMessageBalloonServiceImpl : AgentCommitMessageBalloonService {
  override fun show(
    html: String,
    messageType: MessageType,
    owner: Disposable,
    anchor: ActionToolbar?,
    editor: Component,
    persistent: Boolean,
    onUnavailable: (() -> Unit)?,
    onLink: (String) -> Unit,
  ) {
    // When no location resolves, nothing is shown and onUnavailable, if given, is the only signal.
    val location = commitMessageFeedbackLocation(anchor, editor) ?: run {
      onUnavailable?.invoke()
      return
    }
    // lateinit lets the link handler refer to its own balloon; links can only fire after this
    // assignment completes.
    lateinit var balloon: Balloon
    balloon =
      JBPopupFactory
        .getInstance()
        .createHtmlTextBalloonBuilder(html, messageType.defaultIcon, UIUtil.getPanelBackground()) { event ->
          if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
            // Hiding first means the balloon is gone even if onLink throws.
            balloon.hide(true)
            onLink(event.description)
          }
        }
        .setShowCallout(false)
        .setHideOnClickOutside(!persistent)
        .setHideOnCloseClick(!persistent)
        .setHideOnKeyOutside(!persistent)
        .setHideOnAction(!persistent)
        .setHideOnFrameResize(!persistent)
        .setCloseButtonEnabled(false)
        .also { builder ->
          if (persistent) {
            // Persistent balloons skip animation and ignore every hide trigger above, so they stay
            // until a link is clicked or they are hidden elsewhere.
            builder.setAnimationCycle(0)
          }
        }
        .createBalloon()
        .also { createdBalloon ->
          val lifetime = CommitMessageFeedbackLifetime(createdBalloon)
          // The balloon is thereby linked to the owner's disposal and to its own listener events.
          Disposer.register(owner, lifetime)
          createdBalloon.addListener(lifetime)
        }

    val target = commitMessageFeedbackTarget(balloon, location, editor)
    if (balloon is BalloonImpl) {
      val listener = CommitMessageFeedbackLayoutListener(balloon, anchor, editor, target, onUnavailable)
      editor.addComponentListener(listener)
      editor.addHierarchyListener(listener)
      // Removing the listeners on disposal keeps the editor from holding a closed balloon.
      Disposer.register(balloon) {
        editor.removeComponentListener(listener)
        editor.removeHierarchyListener(listener)
      }
    }
    balloon.show(target, Balloon.Position.above)
  }
}
