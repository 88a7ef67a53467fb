/*
 * Returns a bound reference that checks the token's isCurrent on every call.
 */
package com.intellij.air.frontend.session.view.tui

internal fun mutationTokenIsCurrent(token: AgentThreadViewMutationToken): () -> Boolean = token::isCurrent
