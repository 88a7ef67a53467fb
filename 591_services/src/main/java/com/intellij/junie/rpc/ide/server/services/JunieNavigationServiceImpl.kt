/*
 * Opens a file in the IDE editor for an RPC request, optionally placing the caret on a line and
 * bringing the project window forward. openInEditor resolves the project by id, makes a relative
 * path absolute under the project base path, and finds the file in the virtual file system. It
 * then switches to the EDT to open the editor. Failures come back as an unsuccessful result with a
 * message, while coroutine cancellation is rethrown.
 */
package com.intellij.junie.rpc.ide.server.services

import com.intellij.junie.rpc.ide.server.rpc.navigation.JunieNavigationService
import com.intellij.junie.rpc.ide.server.rpc.navigation.OpenInEditorRequest
import com.intellij.junie.rpc.ide.server.rpc.navigation.OpenInEditorResult
import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import com.intellij.junie.rpc.ide.server.services.utils.ProjectResolver
import com.intellij.openapi.application.getEDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.wm.WindowManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [JunieNavigationService] that handles
 * opening files in the editor with optional focus control.
 */
class JunieNavigationServiceImpl : JunieNavigationService {

    companion object {
        private val LOG = Logger.getInstance(JunieNavigationServiceImpl::class.java)
    }

    override suspend fun openInEditor(request: OpenInEditorRequest): OpenInEditorResult {
        LOG.info("RPC openInEditor: path=${request.path}, line=${request.line}, requestFocus=${request.requestFocus}")

        val project = ProjectResolver.resolve(request.projectId).getOrElse {
            return OpenInEditorResult(success = false, errorMessage = it.error)
        }

        // Relative paths are joined to the base path with "/", so "src/A.kt" under base
        // "/work/proj" becomes "/work/proj/src/A.kt".
        val absolutePath = if (Path.of(request.path).isAbsolute) {
            request.path
        } else {
            val basePath = project.basePath
                ?: return OpenInEditorResult(success = false, errorMessage = "Project base path is not available.")
            "$basePath/${request.path}"
        }

        // The true argument allows a refresh, so files created on disk but not yet known to the
        // VFS can still be found.
        val virtualFile = VfsUtil.findFile(Path.of(absolutePath), true)
            ?: return OpenInEditorResult(success = false, errorMessage = "File not found: ${request.path}")

        return try {
            // Editor and window calls must run on the EDT.
            withContext(Dispatchers.getEDT()) {
                val lineZeroBased = maxOf(0, request.line - 1)
                val descriptor = if (request.line > 0) {
                    OpenFileDescriptor(project, virtualFile, lineZeroBased, 0)
                } else {
                    OpenFileDescriptor(project, virtualFile)
                }

                FileEditorManager.getInstance(project).openFileEditor(descriptor, request.requestFocus)

                if (request.requestFocus) {
                    WindowManager.getInstance().getFrame(project)?.toFront()
                }
            }
            OpenInEditorResult(success = true)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.error("Failed to open file in editor: ${request.path}", e)
            OpenInEditorResult(success = false, errorMessage = "Failed to open file: ${e.message}")
        }
    }

}
