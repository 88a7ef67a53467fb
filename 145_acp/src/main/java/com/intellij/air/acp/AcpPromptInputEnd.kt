/*
 * Decides whether an elicitation ends: work ending ends only lifetimes bound to work, while
 * connection ending ends every one.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.events.SessionInteractionLifetime

internal enum class AcpPromptInputEnd {
  Work,
  Connection;

  fun endsElicitation(lifetime: SessionInteractionLifetime): Boolean =
    when (this) {
      Work -> lifetime.endsWithWork
      Connection -> true
    }
}
