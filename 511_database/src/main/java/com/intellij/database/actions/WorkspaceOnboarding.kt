package com.intellij.database.actions

import com.intellij.codeInsight.documentation.render.DocRenderManager
import com.intellij.codeInsight.documentation.render.DocRenderPassFactory
import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.CrossDatabaseQueryService
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.introspection.IntrospectionTasks
import com.intellij.database.introspection.RunIntrospection
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.psi.DbPsiFacadeImpl
import com.intellij.database.util.DbUIUtil
import com.intellij.database.view.DatabaseView
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager

private const val GREETING_SHOWN_KEY = "database.workspace.onboarding.shown"

internal class WorkspaceOnboarding(private val project: Project) {
  private val facade = DbPsiFacade.getInstance(project)

  fun start(ds: LocalDataSource, query: String? = null, caretOffset: Int = 0, onReady: (() -> Unit)? = null) {
    RunIntrospection.queueIntrospection(project, ds, listOf(IntrospectionTasks.prepareGeneralTask(ds.uniqueId)))

    val props = PropertiesComponent.getInstance()
    val alreadyShown = props.getBoolean(GREETING_SHOWN_KEY, false)
    // The greeting is built only once per installation. The flag is set as soon as the greeting
    // text exists, before any console opens, so it will not be offered again even if opening
    // fails.
    val greeting = if (alreadyShown) "" else buildGreeting()
    if (greeting.isNotEmpty()) props.setValue(GREETING_SHOWN_KEY, true)

    val clickFile = {
      val consoleFile = if (query != null || onReady != null || Registry.`is`("database.generate.query.file.on.datasource.creation", true)) {
        DbUIUtil.openInConsole(project, ds, null, greeting, true)
      } else {
        null
      }
      if (consoleFile != null) {
        setupOnboardingConsole(consoleFile, ds, query, caretOffset, onReady)
      } else {
        appendQuery(ds, query, caretOffset)
        onReady?.invoke()
      }
    }

    // Opening waits until the facade reports ready. If the facade is not a DbPsiFacadeImpl, it
    // opens straight away.
    val dataSourceFuture = (facade as? DbPsiFacadeImpl)?.whenReady()
    if (dataSourceFuture != null) {
      dataSourceFuture.onProcessed { clickFile() }
    } else {
      clickFile()
    }
    (facade as? DbPsiFacadeImpl)?.whenReady()?.onProcessed {
      val aggrDs = (facade as DbPsiFacadeImpl).findDataSource(ds.uniqueId) ?: return@onProcessed
      DatabaseView.select(project, listOf(aggrDs), false)
    }
  }

  private fun setupOnboardingConsole(consoleFile: VirtualFile, ds: LocalDataSource, mlQuery: String?, caretOffset: Int, onReady: (() -> Unit)?) {
    val editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, consoleFile), true) ?: return

    moveCaretToFirstStatement(editor)

    renderGreeting(editor)

    // Rendering runs again after queued events. The editor may have closed in between, hence the
    // disposal check.
    ApplicationManager.getApplication().invokeLater {
      if (editor.isDisposed) return@invokeLater

      renderGreeting(editor)

      // The query goes in after the greeting is rendered, and onReady runs last.
      appendQuery(ds, mlQuery, caretOffset)

      onReady?.invoke()
    }
  }

  private fun appendQuery(ds: LocalDataSource, mlQuery: String?, caretOffset: Int) {
    mlQuery?.let { appendSeed(project, ds, it, caretOffset) }
  }

  // Places the caret on the first line that is neither blank nor part of a comment
  private fun moveCaretToFirstStatement(editor: Editor) {
    val doc = editor.document
    var inBlockComment = false
    for (line in 0 until doc.lineCount) {
      val start = doc.getLineStartOffset(line)
      val text = doc.charsSequence.subSequence(start, doc.getLineEndOffset(line)).trim()
      when {
        inBlockComment -> { if (text.endsWith("*/")) inBlockComment = false }
        // A block comment opened and closed on one line is skipped whole.
        text.startsWith("/*") -> { inBlockComment = !text.endsWith("*/") }
        text.isNotEmpty() && !text.startsWith("--") -> {
          editor.caretModel.moveToOffset(start)
          return
        }
      }
    }
    // If the file holds only comments or blank lines, the caret goes to the end.
    editor.caretModel.moveToOffset(doc.textLength)
  }

  private fun renderGreeting(editor: Editor) {
    DocRenderManager.setDocRenderingEnabled(editor, true)
    val docManager = PsiDocumentManager.getInstance(project)
    // Commit first so the PSI file matches the text that was just inserted.
    docManager.commitDocument(editor.document)
    val psiFile = docManager.getPsiFile(editor.document) ?: return
    val items = DocRenderPassFactory.calculateItemsToRender(editor, psiFile)
    if (!items.isEmpty()) {
      DocRenderPassFactory.applyItemsToRender(editor, project, items, true)
    }
  }

  private fun buildGreeting(): String {
    val p = CrossDatabaseQueryService.getSugarPrefix()
    val celeryIcon = "<icon src=\"AllIcons.Providers.DuckDB\"/>"
    val tryTemplateLink = HtmlChunk.link("#try-template-join", DatabaseBundle.message("workspace.console.greeting.try.template"))
    return buildString {
      appendLine("/*TIP ${DatabaseBundle.message("workspace.console.greeting.example", celeryIcon)}")
      appendLine("*/")
      appendLine()
      appendLine("/*TIP ${DatabaseBundle.message("workspace.console.greeting.reference")}")
      appendLine(DatabaseBundle.message("workspace.console.greeting.reference.syntax", p))
      appendLine()
      appendLine(DatabaseBundle.message("workspace.console.greeting.query.example"))
      appendLine("```sql")
      // "\$\$" escapes Kotlin templating so the SQL gets a literal $$ quote.
      appendLine("SELECT * FROM ${p}Demo_DB_PG.datagrip.public.${p}query(\$\$")
      appendLine("    SELECT film_id FROM film WHERE rental_rate > 2.99")
      appendLine("\$\$)")
      appendLine("```")
      appendLine()
      appendLine(DatabaseBundle.message("workspace.console.greeting.filter.example"))
      appendLine("```sql")
      appendLine("SELECT * FROM ${p}Demo_DB_PG.datagrip.public.film.${p}filter('rental_rate > 2.99')")
      appendLine("```")
      appendLine()
      appendLine(DatabaseBundle.message("workspace.console.greeting.join.example"))
      appendLine("```sql")
      appendLine("SELECT *")
      appendLine("FROM ${p}Demo_DB_PG.datagrip.customer c")
      appendLine("-- ${DatabaseBundle.message("workspace.console.greeting.join")}")
      appendLine("JOIN ${p}Demo_DB_MySQL.datagrip.payment p")
      appendLine("  ON c.customer_id = p.customer_id")
      appendLine("```")
      appendLine()
      appendLine(tryTemplateLink)
      appendLine("*/")
      appendLine()
    }
  }

  companion object {
    const val LEARN_MORE_HELP_ID = "cross.database.queries"
  }
}
