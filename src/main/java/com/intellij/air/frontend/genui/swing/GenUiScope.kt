package com.intellij.air.frontend.genui.swing

/**
 * The data scope a component tree is resolved against: [base] is the path segments bindings are anchored under,
 * and [index] is the currently rendering template item (null outside a template).
 */
internal data class GenUiScope(val base: List<String>, val index: Int?) {
  /**
   * As a data class, two scopes with equal base and index compare equal.
   */
  companion object {
    /** The root scope: empty base, no index. */
    val ROOT: GenUiScope = GenUiScope(emptyList(), null)
  }
}
