package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiRef

// Editor identity for one thread and one async task id.
internal data class AsyncTaskEditorKey(
    val ref: ThreadGuiRef,
    val taskId: String,
)
