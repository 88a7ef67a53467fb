package com.intellij.air.frontend.genui.jcef

/**
 * What a session is doing.
 */
enum class GenUiSessionState(val key: String) {
    /**
     * The key is the external name, so renaming a constant leaves it unchanged.
     */
    NEEDS_YOU("needsYou"),

    WORKING("working"),

    DONE("done"),
}
