/*
 * Chip target for a path mention in a prompt. It builds the label, icon and tooltip from the
 * mention text, derives its context item from the document, and on open navigates to the mention.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.mentions.navigateToAgentPromptMention
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

private class PathTokenChipTarget(
  project: Project,
  private val document: Document,
  private val value: String,
  private val file: VirtualFile,
) : AgentPromptTokenChipTarget {
  /**
   * Whether the chip counts as a folder is decided from the mention text, not from file.
   */
  override val presentation: AgentPromptTokenChipPresentation = AgentPromptTokenChipPresentation(
    label = mentionChipLabel(value),
    icon = mentionChipIcon(
      value = value,
      isFolder = isFolderMention(value),
      file = file,
      project = project,
    ),
    tooltip = { buildPlainTextTooltipContent(value) },
  )

  override val contextItem: AgentPromptContextItem?
    get() = agentPromptAttachmentMentionItem(document, value)

  /**
   * The chip stays valid only while its virtual file is valid.
   */
  override val isStillValid: Boolean
    get() = file.isValid

  /**
   * Navigation reports its outcome through a callback, but open returns true right away in every
   * case. A failed resolution is only logged as a warning.
   */
  override fun open(input: AgentPromptTokenChipOpenInput): Boolean {
    // The caret is placed one character past the token's start.
    navigateToAgentPromptMention(
      project = input.project,
      document = input.document,
      caret = input.range.first + 1,
      gesture = input.gesture,
      parentDisposable = input.lifetime,
    ) { navigated ->
      if (!navigated) {
        Logger.getInstance(PathTokenChipTarget::class.java).warn("mention chip resolved to nothing: $value")
      }
    }
    return true
  }
}
