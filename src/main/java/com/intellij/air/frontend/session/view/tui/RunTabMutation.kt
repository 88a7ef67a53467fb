/*
 * Runs the given suspend operation and returns its result unchanged.
 */
package com.intellij.air.frontend.session.view.tui

internal suspend inline fun <T> AgentThreadViewMutationToken.runTabMutation(
  operation: suspend () -> T,
): T = operation()
