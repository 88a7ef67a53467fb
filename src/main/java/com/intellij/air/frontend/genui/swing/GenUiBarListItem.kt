package com.intellij.air.frontend.genui.swing

/**
 * One ranked, horizontal bar. A non-null [href] marks the row as a link.
 */
data class GenUiBarListItem(
    val name: String,
    val value: Double,
    val key: String,
    val href: String?,
)
