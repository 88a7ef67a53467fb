/*
 * Builds one showcase row from media samples. The samples are written through a clip service, and
 * their markdown becomes the single block of an agent message. That message is rendered as a
 * revealed chat panel, which replaces everything the host panel held before. The message is
 * registered under the messages disposable, so it lives until that parent is disposed.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.messages.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

import java.awt.BorderLayout
import javax.swing.JPanel

import kotlinx.coroutines.CoroutineScope

/**
 * Writes media samples of the given kind and shows them as a markdown agent message inside the host panel.
 */
internal suspend fun createMediaEmbedsBlock(
  kind: AirUiShowcaseMediaKind,
  scope: CoroutineScope,
  actionHandler: ThreadGuiActionHandler,
  messages: Disposable,
  host: JPanel,
  project: Project,
) {
  // A new clip service is created on each call.
  val clipService: AirUiShowcaseMediaClipService = AirUiShowcaseMediaClipServiceImpl()
  val samples = AirUiShowcaseMediaSamples.write(kind, clipService)
  val message = AirUiShowcaseFactory.createAgentMessage(
    listOf(
      ThreadGuiChatMessageBlockEvent(
        eventId = ThreadGuiChatEventId("air-ui-showcase-media-embeds-block"),
        block = ThreadGuiMarkdownBlock(markdown = samples.markdown),
      ),
    ),
    "air-ui-showcase-media-embeds",
    scope,
    actionHandler,
  )
  // Ties the message's disposal to the messages parent rather than to the host panel.
  Disposer.register(messages, message)
  val row = ChatMessagePanelFactory.create(message, ThreadGuiPresentation.current(), scope, TranscriptReadiness.REVEALED)
  // Clearing first means that calling this again swaps the content instead of stacking rows.
  host.removeAll()
  // The row is wrapped together with the directory that the samples were written to.
  host.add(showcaseSessionHost("air-ui-showcase-media-embeds", samples.directory, project, row.component), BorderLayout.CENTER)
  // After children change, revalidate and repaint make Swing lay out and redraw the host.
  host.revalidate()
  host.repaint()
}
