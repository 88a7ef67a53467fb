package com.intellij.air.frontend.openui.jcef

/** Visibility model for the Open UI panel inside the Session View. */
data class OpenUiHeaderState(
    val title: String?,
    val views: List<OpenUiViewChoice>,
    val selectedViewId: String?,
    val placement: OpenUiPlacement,
    val collapsed: Boolean,
    val hasDocument: Boolean,
) {
    /**
     * False whenever the document is missing, the panel is collapsed, or it is placed in the
     * editor.
     */
    val bodyVisibleInSessionView: Boolean
        get() = hasDocument && placement == OpenUiPlacement.SESSION_VIEW && !collapsed
}
