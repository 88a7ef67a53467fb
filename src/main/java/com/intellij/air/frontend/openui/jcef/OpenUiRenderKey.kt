package com.intellij.air.frontend.openui.jcef

/** Identifies one render of a view: the view id and its revision. */
data class OpenUiRenderKey(
    val viewId: String,
    val revision: Long,
)
