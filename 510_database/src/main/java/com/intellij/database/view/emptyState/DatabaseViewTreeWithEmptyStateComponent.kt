/*
 * Shows the database tree, or a scrollable empty-state button panel when the tree is empty and
 * newEmptyTreeExperienceEnabled is true; callers must call updateView when emptiness changes.
 */
package com.intellij.database.view.emptyState

import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.panels.Wrapper
import javax.swing.JComponent

class DatabaseViewTreeWithEmptyStateComponent(
  private val databaseTreeComponent: JComponent,
) : Wrapper() {
  /**
   * Lazy, so the button panel is only built the first time updateView needs it.
   */
  private val emptyStateButtonComponent: JComponent by lazy {
    val emptyStateButtonComponent = DatabaseViewEmptyStateButtonComponent()
    ScrollPaneFactory.createScrollPane(emptyStateButtonComponent)
  }

  init {
    setContent(databaseTreeComponent)
  }

  fun updateView(treeIsEmpty: Boolean) {
    if (treeIsEmpty && newEmptyTreeExperienceEnabled) {
      setContent(emptyStateButtonComponent)
    }
    else {
      setContent(databaseTreeComponent)
    }
  }
}
