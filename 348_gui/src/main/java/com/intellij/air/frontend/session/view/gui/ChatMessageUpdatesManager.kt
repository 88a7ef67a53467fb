package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel

// Takes a cached row of type T out of the map for reuse, or returns null.
private inline fun <reified T : ChatMessageViewModel> MutableMap<String, ChatMessageViewModel>.reuseRow(
    renderRowId: String,
): T? {
    // A row of another type stays in the map. A matching row is removed, so it is reused at most
    // once.
    val cached = this[renderRowId] as? T ?: return null
    remove(renderRowId)
    return cached
}
