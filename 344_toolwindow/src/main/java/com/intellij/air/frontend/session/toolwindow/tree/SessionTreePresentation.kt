package com.intellij.air.frontend.session.toolwindow.tree

/**
  * Presentation chosen by the classical tree view setting. The plain tree
  * has no section header rows.
  */
internal enum class SessionTreePresentation {
  SECTIONS,
  PLAIN_TREE,
  ;

  /**
   * Only the plain tree uses the platform's project row look.
   */
  val usesPlatformProjectRowLook: Boolean
    get() =
      when (this) {
        SECTIONS -> false
        PLAIN_TREE -> true
      }

  val usesPlatformRowGeometry: Boolean
    get() =
      when (this) {
        SECTIONS -> false
        PLAIN_TREE -> true
      }

  fun isHeaderRow(id: SessionTreeId?): Boolean =
    when (this) {
      // In sections mode, pinned, project, both group kinds and automations rows are headers.
      SECTIONS -> id == SessionTreeId.Pinned || id is SessionTreeId.Project ||
        id is SessionTreeId.SessionGroup || id is SessionTreeId.TopLevelSessionGroup ||
        id == SessionTreeId.Automations
      // Plain Tree has no grouping rows.
      PLAIN_TREE -> false
    }

  companion object {
    /**
     * A true classical tree view setting selects PLAIN_TREE.
     */
    fun of(classicalTreeView: Boolean): SessionTreePresentation =
      if (classicalTreeView) PLAIN_TREE else SECTIONS
  }
}
