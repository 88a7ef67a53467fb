package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.presentationText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskProgress
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val LOG = Logger.getInstance(AsyncTaskOutputEditorSync::class.java)

// Refreshes and resolves the task's output file on the IO dispatcher; null for blank paths, directories or failures.
suspend fun findAttachedAsyncTaskOutputFile(path: String?): VirtualFile? {
    // A blank path returns null without switching to the IO dispatcher.
    if (path == null || path.isBlank()) return null
    return withContext(Dispatchers.IO) {
        // Path.of can throw on a malformed path string; runCatching turns that and any VFS failure
        // into null.
        runCatching {
            VirtualFileManager.getInstance().refreshAndFindFileByNioPath(Path.of(path))
                ?.takeIf { !it.isDirectory }
        }.getOrNull()
    }
}

// Determines whether the UI can show an inspectable output artifact for this task.
fun ThreadGuiAsyncTask.hasInspectableOutput(): Boolean = !outputFilePath.isNullOrBlank() || hasTransientOutput()

// Checks whether the task payload contains transient output details for preview rendering.
internal fun ThreadGuiAsyncTask.hasTransientOutput(): Boolean =
    progress.isNotEmpty() || !summary.isNullOrBlank()

// Renders an async task and its whole progress stream into readable text for the editor surface.
fun renderAsyncTaskOutput(task: ThreadGuiAsyncTask): String = buildString {
    appendLine(
        ThreadGuiInterfaceBundle.message(
            "chat.async.task.output.title",
            task.taskType,
            task.name,
        ),
    )
    appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.output.state", presentationText(task.state)))
    appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.output.description", task.description))
    appendLine()
    appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.output.progress"))
    if (task.progress.isEmpty()) {
        appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.console.empty"))
    } else {
        task.progress.forEachIndexed { index, progress ->
            if (index > 0) appendLine()
            appendProgress(progress)
        }
    }
    val summary = task.summary
    // A blank summary prints nothing, not even the separating blank line.
    if (!summary.isNullOrBlank()) {
        appendLine()
        appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.output.summary", summary))
    }
}

private fun StringBuilder.appendProgress(progress: ThreadGuiAsyncTaskProgress) {
    // Null or blank fields are left out, so an entry may print fewer lines or none.
    progress.description?.takeIf(String::isNotBlank)?.let { appendLine(it) }
    progress.summary?.takeIf(String::isNotBlank)?.let { appendLine(it) }
    progress.lastToolName?.takeIf(String::isNotBlank)?.let { tool ->
        appendLine(ThreadGuiInterfaceBundle.message("chat.async.task.output.last.tool", tool))
    }
    // The usage line appears if any one of the three values is set; unset ones print as 0.
    if (progress.totalTokens != null || progress.toolUses != null || progress.durationMs != null) {
        appendLine(
            ThreadGuiInterfaceBundle.message(
                "chat.async.task.output.usage",
                progress.totalTokens ?: 0L,
                progress.toolUses ?: 0L,
                progress.durationMs ?: 0L,
            ),
        )
    }
}

// Builds the display-only file name from the sanitized task name, falling back to a prefix of the task id.
internal fun asyncTaskFileName(task: ThreadGuiAsyncTask): String {
    // Replaces \ / : * ? " < > | with '_' and keeps 80 chars, e.g. "a/b:c" becomes "a_b_c". A name
    // that is blank after this falls back to the first 16 chars of the id.
    val safeName = task.name.replace(Regex("[\\\\/:*?\"<>|]"), "_").take(80).ifBlank { task.id.take(16) }
    return ThreadGuiInterfaceBundle.message("chat.async.task.output.file.name", safeName)
}
