/*
 * Lists the pieces a prompt's inline content is split into: plain text, an attached context entry,
 * a mention with a reference and folder flag, or a named skill.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentPromptInlineSegment {
  @ApiStatus.Internal
  data class Text(val text: String) : AgentPromptInlineSegment

  @ApiStatus.Internal
  data class Attachment(val entry: ContextEntry) : AgentPromptInlineSegment

  @ApiStatus.Internal
  data class Mention(val reference: String, val isFolder: Boolean) : AgentPromptInlineSegment

  @ApiStatus.Internal
  data class Skill(val name: String) : AgentPromptInlineSegment
}
