/*
 * Supplies one cloud-kind completion affiliation that ties the commit message language group to
 * the commit message fake language id, with one of its flags derived from a registry key.
 */
package com.intellij.ml.llm.vcs.completion.groups

import com.intellij.fullLine.vcs.CommitMessageFakeLanguage
import com.intellij.fullLine.vcs.groups.CommitMessageLanguageGroup
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionFeatureGroupAffiliation
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionFeatureKind
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupAffiliationProvider
import com.intellij.openapi.util.registry.Registry
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class CommitMessageCloudAffiliationProvider : MLCompletionLanguageGroupAffiliationProvider {
  /**
   * The registry key is read on each call, not cached, so later calls reflect a changed setting.
   */
  override fun getAllAffiliations(): List<MLCompletionFeatureGroupAffiliation> {
    // The last argument is the negation of the key. With the key at its default of false, it is
    // passed as true.
    return listOf(
      MLCompletionFeatureGroupAffiliation(CommitMessageLanguageGroup.commitMessageGroupId, MLCompletionFeatureKind.CLOUD,
                                          CommitMessageFakeLanguage.id,
                                          true, !Registry.`is`("completion.cloud.enableCompletionInCommitMessage", false))
    )
  }
}
