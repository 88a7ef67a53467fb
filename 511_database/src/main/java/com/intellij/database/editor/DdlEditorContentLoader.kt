/*
 * Builds the DDL text for the database element behind a source virtual file and hands it to the
 * open editor document. run marks the file busy and shows the editor loading indicator. It then
 * waits for data sources, loads the content and syncs the document, stopping early once the
 * project is disposed or the file becomes invalid. The busy flag and the indicator are cleared in
 * a finally block, even under coroutine cancellation. The steps are protected open so tests can
 * replace them one at a time.
 */
package com.intellij.database.editor

import com.intellij.database.dataSource.awaitDataSourcesLoaded
import com.intellij.database.introspection.DBIntrospectorFactory
import com.intellij.database.script.generator.DefaultScriptingOptions
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.DatabaseDefinitionHelper
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.vfs.DatabaseElementSourceVirtualFileImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ExceptionUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

open class DdlEditorContentLoader(
    private val project: Project,
    private val codeFile: DatabaseElementSourceVirtualFileImpl,
    private val keepUserModifications: Boolean,
    private val scriptingOptions: ScriptingOptions = DefaultScriptingOptions,
) {
  /**
   * Checked between the steps, because waiting for data sources and loading can outlast the
   * project or the file.
   */
  private val isCancelled: Boolean get() = project.isDisposed || !codeFile.isValid

  suspend fun run() {
    try {
      codeFile.isBusy = true
      setVisualProgress(project, codeFile, true)

      waitForStorageInit()
      if (isCancelled) {
        return
      }

      loadContent()
      if (isCancelled) {
        return
      }

      syncDocument()
    }
    finally {
      // NonCancellable lets the suspending indicator reset still run after run() is cancelled, so
      // the loading panel does not keep spinning.
      withContext(NonCancellable) {
        codeFile.isBusy = false
        setVisualProgress(project, codeFile, false)
      }
    }
  }

  @VisibleForTesting
  protected open suspend fun waitForStorageInit() {
    awaitDataSourcesLoaded(project)
  }

  @VisibleForTesting
  protected open fun loadContent() {
    // Stays 0 when the target is missing or loading fails, and is stored with the content in the
    // finally block.
    var objectHash = 0
    val contentBuilder = StringBuilder()
    try {
      val target = codeFile.findElement(project)
      if (target == null) {
        contentBuilder.append("-- invalid target")
        // The return still runs the finally block, so this placeholder text is written to the
        // file.
        return
      }
      objectHash = DatabaseEditorHelper.computeObjectHashCode(target)
      val dbms = DbImplUtilCore.getDbms(target)
      // Stored or raw definition text is used only for a DBMS without a native introspector whose
      // raw definition is available; every other case gets a generated definition under a marker
      // comment.
      if (!DBIntrospectorFactory.hasNativeIntrospector(dbms) && DatabaseDefinitionHelper.isRawDefinitionAvailable(target)) {
        DatabaseEditorHelper.loadOrGenerateDefinition(target, contentBuilder, scriptingOptions)
      }
      else {
        contentBuilder.append("-- auto-generated definition\n")
        DatabaseDefinitionHelper.generateDefinition(target, contentBuilder, scriptingOptions)
      }
      if (contentBuilder.isEmpty()) {
        contentBuilder.append("-- definition is not available or empty")
      }
    }
    catch (ce: CancellationException) {
      // Rethrown so coroutine cancellation is not turned into a stack trace in the file content.
      throw ce
    }
    catch (e: Exception) {
      val trace = ExceptionUtil.getUserStackTrace(e, log)
      // Each trace line gets a "-- " prefix, so the error shows in the editor as SQL comments;
      // trailing empty lines are dropped.
      for (s in trace.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
        contentBuilder.append("-- ").append(s).append("\n")
      }
    }
    finally {
      val newContent = StringUtil.convertLineSeparators(contentBuilder.toString())
      // New content overwrites the file unless the user edited it and keepUserModifications is
      // set; identical content is written anyway, which also refreshes the stored hash.
      if (!codeFile.isModifiedByUser || !keepUserModifications || newContent == codeFile.getContent()) {
        codeFile.setContent(newContent, objectHash)
      }
    }
  }

  @VisibleForTesting
  protected open suspend fun syncDocument() {
    // The document lookup and the sync run on the EDT; the document is null when none exists for
    // the file.
    withContext(Dispatchers.EDT) {
      val document = resolveDocument()
      DdlEditorContentSynchronizer(project, codeFile, document).sync()
    }
  }

  @VisibleForTesting
  protected open fun resolveDocument(): Document? = FileDocumentManager.getInstance().getDocument(codeFile)
}
