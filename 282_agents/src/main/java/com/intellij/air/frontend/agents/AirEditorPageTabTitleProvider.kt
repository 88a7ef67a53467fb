/*
 * Gives AirEditorPageFile instances their editor tab title and tooltip and returns null for other
 * files; DumbAware lets it run during indexing.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.vfs.VirtualFile

internal class AirEditorPageTabTitleProvider : EditorTabTitleProvider, DumbAware {
  override fun getEditorTabTitle(project: Project, file: VirtualFile): String? {
    return (file as? AirEditorPageFile)?.tabTitle
  }

  override fun getEditorTabTooltipHtml(project: Project, virtualFile: VirtualFile): HtmlChunk? {
    // The tooltip is wrapped as plain text, so it is escaped, not parsed as HTML.
    return (virtualFile as? AirEditorPageFile)?.tabTooltip?.let(HtmlChunk::text)
  }
}
