package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.Job

// Open editor entry: the output file and the job that keeps it updated.
internal data class AsyncTaskEditorEntry(
    val file: AsyncTaskOutputVirtualFile,
    val subscription: Job,
)
