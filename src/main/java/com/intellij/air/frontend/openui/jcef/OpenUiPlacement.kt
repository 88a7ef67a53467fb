package com.intellij.air.frontend.openui.jcef

/** Where the Open UI panel is shown. */
enum class OpenUiPlacement {
    SESSION_VIEW,
    /**
     * In this placement the body is never visible in the Session View.
     */
    EDITOR,
}
