package com.intellij.junie.rpc.ide.server.services

import com.intellij.junie.rpc.ide.core.rpc.JunieRpcProjectIds
import com.intellij.junie.rpc.ide.server.rpc.editorstate.GetEditorContextRequest
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.runBlocking

/**
 * Entry points for integration tests that read the guidelines path from the editor context
 * of the first open project. Errors are returned as text instead of being thrown.
 */
@Suppress("unused")
object EditorStateIntegrationTestBridge {

  /**
   * Reads the guidelines path from the editor context; the given path is not applied.
   */
  @JvmStatic
  fun setGuidelinesPathAndGetEditorContext(guidelinesPath: String): String {
    return try {
      runBlocking {
        // With no open project, checkNotNull throws IllegalStateException, which the catch below
        // returns as "ERROR: ..." text. With several open, only the first is read.
        val project = checkNotNull(ProjectManager.getInstance().openProjects.firstOrNull()) {
          "EditorStateIntegrationTestBridge: no open project"
        }

        val id = JunieRpcProjectIds.getId(project)
        val service = JunieEditorStateServiceImpl()

        // Read editor context
        val updatedEditorCtx = service.getEditorContext(GetEditorContextRequest(projectId = id))
        // Missing project settings and a missing path both yield the literal "<null>".
        updatedEditorCtx.projectSettings?.guidelinesPath ?: "<null>"
      }
    } catch (t: Throwable) {
      "ERROR: ${t::class.java.name}: ${t.message}\n${t.stackTraceToString()}"
    }
  }

  /**
   * Reads the current guidelines path from editor context (no mutation).
   */
  @JvmStatic
  fun getGuidelinesPathFromEditorContext(): String {
    // Catching Throwable turns even Errors into an "ERROR: " string, so callers must check that
    // prefix.
    return try {
      // runBlocking lets Java test code call this synchronously, blocking until the context is
      // read.
      runBlocking {
        val project = checkNotNull(ProjectManager.getInstance().openProjects.firstOrNull()) {
          "EditorStateIntegrationTestBridge: no open project"
        }

        val id = JunieRpcProjectIds.getId(project)
        val service = JunieEditorStateServiceImpl()
        val editorCtx = service.getEditorContext(GetEditorContextRequest(projectId = id))
        editorCtx.projectSettings?.guidelinesPath ?: "<null>"
      }
    } catch (t: Throwable) {
      "ERROR: ${t::class.java.name}: ${t.message}\n${t.stackTraceToString()}"
    }
  }
}
