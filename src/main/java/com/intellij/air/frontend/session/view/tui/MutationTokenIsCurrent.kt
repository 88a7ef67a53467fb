/*
 * Wraps a mutation token as a function that rereads isCurrent on each call.
 */
package com.intellij.air.frontend.session.view.tui

private class MutationTokenIsCurrent(private val receiver: AgentThreadViewMutationToken) :
  () -> Boolean {
  override fun invoke(): Boolean = receiver.isCurrent
}
