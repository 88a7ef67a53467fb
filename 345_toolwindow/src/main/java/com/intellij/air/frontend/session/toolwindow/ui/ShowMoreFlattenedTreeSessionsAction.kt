/*
 * Stateless singleton function that asks for more flattened tree sessions.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private object ShowMoreFlattenedTreeSessionsAction : () -> Unit {
  override fun invoke() {
    showMoreFlattenedTreeSessions()
  }
}
