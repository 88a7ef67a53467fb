/*
 * Opens the project's cross-database workspace console and fills it with either a plain seed query
 * or a live template. Both openWorkspaceConsole overloads note whether a workspace data source
 * already existed before fetching or creating it. When it did not, they hand the content to
 * WorkspaceOnboarding; otherwise they append it directly. crossRef and crossSeed build the
 * qualified object reference and the query text used as a seed.
 */
package com.intellij.database.actions

import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.database.dataSource.CrossDatabaseQueryService
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasNamespace
import com.intellij.database.model.DasObject
import com.intellij.database.util.DbUIUtil
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project

internal fun openWorkspaceConsole(project: Project, seed: String, caretOffset: Int) = WriteIntentReadAction.run(Runnable {
  val service = CrossDatabaseQueryService.getInstance(project)
  // Checked before the get-or-create call, so onboarding runs only when no workspace data source
  // existed yet.
  val firstTime = service.crossDataSource == null
  val ds = service.orCreateCrossDataSource ?: return@Runnable
  if (firstTime) {
    WorkspaceOnboarding(project).start(ds, seed, caretOffset)
  }
  else {
    appendSeed(project, ds, seed, caretOffset)
  }
})

internal fun openWorkspaceConsole(project: Project, template: Template) = WriteIntentReadAction.run(Runnable {
  val service = CrossDatabaseQueryService.getInstance(project)
  val firstTime = service.crossDataSource == null
  val ds = service.orCreateCrossDataSource ?: return@Runnable
  if (firstTime) WorkspaceOnboarding(project).start(ds) { appendTemplate(project, ds, template) }
  else appendTemplate(project, ds, template)
})

private fun appendTemplate(project: Project, ds: LocalDataSource, template: Template) = WriteIntentReadAction.run(Runnable {
  val console = DbUIUtil.openInConsole(project, ds, null, "", true) ?: return@Runnable
  val editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, console), true) ?: return@Runnable
  val document = editor.document

  WriteCommandAction.runWriteCommandAction(project, null, null, Runnable {
    // Puts the template on its own line: a newline is added only when the console has text that
    // does not already end in one, and an empty console gets nothing.
    if (document.textLength > 0 && document.charsSequence.last() != '\n') {
      document.insertString(document.textLength, "\n")
    }
  })
  // The caret goes to the end so the template expands after any existing console text.
  editor.caretModel.moveToOffset(document.textLength)
  TemplateManager.getInstance(project).startTemplate(editor, template)
})

internal fun appendSeed(project: Project, ds: LocalDataSource, seed: String, caretOffset: Int) {
  val console = DbUIUtil.openInConsole(project, ds, null, seed, true) ?: return
  val document = FileDocumentManager.getInstance().getDocument(console) ?: return
  // Treats the seed as the document's last characters, so caretOffset is relative to the seed's
  // start. For example, a 100-char document with a 20-char seed and caretOffset 14 puts the caret
  // at 80 + 14 = 94.
  val startOffset = document.textLength - seed.length
  val pos = startOffset + caretOffset
  OpenFileDescriptor(project, console, pos).navigate(true)
}

internal fun crossSeed(ref: String): String = "select * from $ref"

internal fun crossRef(dsName: String, obj: DasObject?): String {
  // Walks upward from the object's parent while each ancestor is a namespace, drops blank names,
  // and reverses to outermost-first. For example, table t in schema s in database d of source pg
  // becomes pg.d.s.t, with each part quoted if needed, after sugarPrefix. A null obj yields only
  // the data source name.
  val segments = generateSequence(obj?.dasParent) { (it as? DasNamespace)?.dasParent }
    .takeWhile { it is DasNamespace }
    .map { it.name }
    .filter { it.isNotBlank() }
    .toList()
    .asReversed()

  val quote = { s: String -> CrossDatabaseQueryService.quoteSugarNameIfNeeded(s) }
  val sugarPrefix = CrossDatabaseQueryService.sugarPrefix
  val allParts = (listOf(dsName) + segments + listOfNotNull(obj?.name))
    .joinToString(".") { quote(it) }
  return "$sugarPrefix$allParts"
}
