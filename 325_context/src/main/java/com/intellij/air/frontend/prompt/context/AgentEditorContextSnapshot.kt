package com.intellij.air.frontend.prompt.context

import com.intellij.openapi.vfs.VirtualFile

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

/**
 * Snapshot of the editor context used for an agent prompt.
 *
 * @property filePath file path of the focused snippet, or null.
 * @property virtualFile virtual file of the focused snippet, or null.
 * @property language language of the focused file, or null.
 * @property snippet focused caret symbol snippet.
 * @property symbolName name of the symbol at the caret, or null.
 * @property selection selection of the focused snippet.
 * @property selections editor selections of the focused file.
 * @property activeSelectionContent active selection text.
 */
@ApiStatus.Internal
data class AgentEditorContextSnapshot(
  @JvmField val filePath: String?,
  @JvmField val virtualFile: VirtualFile?,
  @JvmField val language: String?,
  @JvmField val snippet: AgentPromptSnippet,
  @JvmField val symbolName: String?,
  @JvmField val selection: AgentPromptTextRange,
  @JvmField val selections: List<AgentPromptTextRange>,
  @JvmField val activeSelectionContent: String,
  @JvmField val symbolIcon: Icon? = null,
)
