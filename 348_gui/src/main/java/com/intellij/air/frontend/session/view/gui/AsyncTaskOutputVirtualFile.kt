package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.testFramework.LightVirtualFile

// Non-writable in-memory editor file showing the rendered output of an async task.
class AsyncTaskOutputVirtualFile(
    task: ThreadGuiAsyncTask,
) : LightVirtualFile(
    asyncTaskFileName(task),
    PlainTextFileType.INSTANCE,
    renderAsyncTaskOutput(task),
) {
    /**
     * The text is rendered once from the task, and editors must not let the user change it.
     */
    override fun isWritable(): Boolean = false
}
