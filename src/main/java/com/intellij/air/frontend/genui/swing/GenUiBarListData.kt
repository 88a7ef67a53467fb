package com.intellij.air.frontend.genui.swing

/**
 * Ranked, horizontal bars sharing one value scale, formatted with [format] and [unit].
 */
data class GenUiBarListData(
    val items: List<GenUiBarListItem>,
    val format: String,
    val unit: String,
)
