/*
 * Contributes exactly one language group, the Markdown descriptor, through the ML completion
 * groups provider interface.
 */
package com.intellij.fullLine.markdown.groups

import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupDescriptor
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupsProvider

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MarkdownLanguageGroupsProvider : MLCompletionLanguageGroupsProvider {

  override fun provideGroups(): List<MLCompletionLanguageGroupDescriptor> {
    // Each call builds a new one-element list, but the element is always the shared descriptor
    // object.
    return listOf(MarkdownLanguageGroup.markdown)
  }
}
