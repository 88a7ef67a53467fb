/*
 * Defines the single Markdown language group for ML completion: a fixed id and display name
 * combined into one descriptor, kept in a singleton object so all readers share the same
 * instances.
 */
package com.intellij.fullLine.markdown.groups

import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupDescriptor
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object MarkdownLanguageGroup {
  const val MARKDOWN_GROUP_DISPLAY_NAME: String = "Markdown"

  val markdownGroupId: MLCompletionLanguageGroupId = MLCompletionLanguageGroupId("markdown")

  /**
   * Built from the two members above, so changing either also changes this descriptor.
   */
  val markdown: MLCompletionLanguageGroupDescriptor = MLCompletionLanguageGroupDescriptor(markdownGroupId, MARKDOWN_GROUP_DISPLAY_NAME)
}
