/*
 * Looks up localized text for keys in the messages.AgentCommitMessageBundle resource bundle
 * through one shared DynamicBundle.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.DynamicBundle
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.PropertyKey

@ApiStatus.Internal
internal object AgentCommitMessageBundle {
  private val bundle = DynamicBundle(AgentCommitMessageBundle::class.java, "messages.AgentCommitMessageBundle")

  /**
   * Formats the text for key, filling its placeholders from params in order.
   */
  fun message(@PropertyKey(resourceBundle = "messages.AgentCommitMessageBundle") key: String, vararg params: Any): String {
    return bundle.getMessage(key, *params)
  }
}
