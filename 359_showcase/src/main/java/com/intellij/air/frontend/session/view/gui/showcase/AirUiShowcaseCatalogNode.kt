package com.intellij.air.frontend.session.view.gui.showcase

/**
 * A node of the showcase navigator tree: either a group with children or a single entry.
 */
internal data class AirUiShowcaseCatalogNode(
  val id: String,
  val displayName: String,
  val children: List<AirUiShowcaseCatalogNode> = emptyList(),
  val entry: AirUiShowcaseEntry? = null,
) {
  init {
    // Exactly one is allowed: an entry, or a non-empty child list. Anything else throws
    // IllegalArgumentException.
    require((entry == null) != children.isEmpty()) { "A showcase node must be either a group or an entry" }
  }

  override fun toString(): String = displayName
}
