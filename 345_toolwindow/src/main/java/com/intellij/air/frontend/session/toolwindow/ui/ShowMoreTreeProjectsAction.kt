/*
 * Stateless singleton function that asks for more tree projects.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private object ShowMoreTreeProjectsAction : () -> Unit {
  override fun invoke() {
    showMoreTreeProjects()
  }
}
