/*
 * Resolves localized labels for chat link actions, each function looking up one fixed
 * ThreadGuiBundle key when called.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.util.SystemInfoRt

fun openFileText(): String {
    return ThreadGuiBundle.message("thread.gui.links.open.file")
}

fun openExternallyText(): String {
    return ThreadGuiBundle.message("thread.gui.links.open.externally")
}

fun openSourceText(): String {
    return ThreadGuiBundle.message("thread.gui.links.open.source")
}

fun openInFileManagerText(): String {
    // Only this label varies by platform: macOS gets its own key, and every other system shares a
    // second one.
    val key = if (SystemInfoRt.isMac) "thread.gui.links.open.file.manager.mac" else "thread.gui.links.open.file.manager.other"
    return ThreadGuiBundle.message(key)
}

fun ideBrowserText(): String {
    return ThreadGuiBundle.message("thread.gui.links.open.mode.internal.browser")
}

fun showDiffText(): String {
    return ThreadGuiBundle.message("thread.gui.links.show.diff")
}
