/*
 * Wraps message text, after AgentSessionContentReferences converts it to markdown, together with
 * its completeness flag.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.ui.AgentSessionContentReferences
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentMessageMarkdownPanel>()

private fun messageText(text: String, complete: Boolean): MessageText {
  return MessageText(AgentSessionContentReferences.toMarkdown(text, complete), complete)
}
