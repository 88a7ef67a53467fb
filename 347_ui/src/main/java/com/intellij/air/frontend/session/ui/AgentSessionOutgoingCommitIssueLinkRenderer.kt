package com.intellij.air.frontend.session.ui

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmStatic

/**
 * Adds issue link rendering for outgoing commit text.
 */
@ApiStatus.Internal
interface AgentSessionOutgoingCommitIssueLinkRenderer {
  /** Appends [text], optionally as clickable fragments, and returns whether this extension handled it. */
  fun appendTextWithLinks(
    project: Project,
    text: String,
    attributes: SimpleTextAttributes,
    append: (text: String, attributes: SimpleTextAttributes, link: String?) -> Unit,
  ): Boolean

  companion object {
    private val EP_NAME = ExtensionPointName.create<AgentSessionOutgoingCommitIssueLinkRenderer>(
      "com.intellij.air.ui.outgoingCommitIssueLinkRenderer",
    )

    /** Lets the first renderer that handles [text] append it; otherwise appends it as plain text. */
    @JvmStatic
    fun appendTextWithLinks(
      project: Project,
      text: String,
      attributes: SimpleTextAttributes,
      append: (text: String, attributes: SimpleTextAttributes, link: String?) -> Unit,
    ) {
      for (renderer in EP_NAME.extensionList) {
        // Renderers are tried in extension order; the first to return true stops the search, so
        // later ones never see the text.
        if (renderer.appendTextWithLinks(project, text, attributes, append)) return
      }
      // Reached when no renderer is registered or none handled the text; a null link keeps it
      // plain.
      append(text, attributes, null)
    }
  }
}
