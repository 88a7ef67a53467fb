package com.intellij.air.frontend.genui.swing

/** Which changes a [GenUiChangesPanel] shows. */
internal sealed interface GenUiChangesSource {
  /** The local changes. */
  data object Local : GenUiChangesSource

  /** A single commit, identified by [revision]. */
  data class Commit(val revision: String) : GenUiChangesSource

  /** The changes between [base] and [head]. */
  data class Range(val base: String, val head: String) : GenUiChangesSource
}
