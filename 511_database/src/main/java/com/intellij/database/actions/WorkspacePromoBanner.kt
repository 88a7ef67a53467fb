/*
 * Builds a one-time info banner for a dialog that offers to close the dialog and open a Workspace
 * console prefilled with a seed string, plus a help link. The seed functions turn an export
 * source, import sources and target, or selected files and database elements into reference
 * strings. bannerSeed keeps the first reference found and passes it to crossSeed. crossFromRef and
 * fileRef produce those references and skip data sources they cannot resolve as local,
 * cross-database sources, and non-local files.
 */
package com.intellij.database.actions

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.CrossDatabaseQueryService
import com.intellij.database.datagrid.CoreGrid
import com.intellij.database.datagrid.DataGridUtilCore
import com.intellij.database.dbimport.AbstractDataSourceType
import com.intellij.database.dbimport.csv.CsvSourceType
import com.intellij.database.dbimport.scripted.ScriptedSourceType
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.DasNamespace
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.psi.DbElement
import com.intellij.database.run.actions.ConsoleSource
import com.intellij.database.run.actions.DbTablesSource
import com.intellij.database.run.actions.DumpSource
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.DbContextDataSourceElements
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.help.HelpManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

private const val PROMO_SHOWN_KEY = "database.workspace.promo.banner.shown"

/**
 * Returns a one-time promo banner component that points users at the cross-database Workspace
 * console, or null if the feature is disabled or the promo was already shown.
 */
fun createWorkspacePromoBanner(
  project: Project,
  dialog: DialogWrapper,
  seed: String,
  messageText: String,
): JComponent? {
  if (!CrossDatabaseQueryService.isEnabled) return null
  val properties = PropertiesComponent.getInstance()
  // The shown flag is written as soon as the banner is built, not when it is displayed or clicked,
  // so every later call returns null even if this banner never appears.
  if (properties.getBoolean(PROMO_SHOWN_KEY, false)) return null
  properties.setValue(PROMO_SHOWN_KEY, true)

  val panel = EditorNotificationPanel(EditorNotificationPanel.Status.Info).apply {
    noIcon()
    text = messageText
    createActionLabel(DatabaseBundle.message("workspace.promo.banner.open")) {
      closeDialogAndOpenConsole(project, dialog, seed)
    }
    createActionLabel(DatabaseBundle.message("workspace.promo.banner.learn.more")) {
      HelpManager.getInstance().invokeHelp("cross.database.queries")
    }
  }
  // The transparent outer wrapper only adds an 8-pixel gap below the banner and is the unit the
  // close action removes.
  val wrapper = JPanel(BorderLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.emptyBottom(8)
  }
  // The rounded panel takes the notification's background, and the notification is made
  // transparent below so that only the rounded shape paints it.
  val rounded = BackgroundRoundedPanel(JBUI.scale(16), BorderLayout()).apply {
    background = panel.background
    border = RoundedLineBorder(JBUI.CurrentTheme.Banner.INFO_BORDER_COLOR, JBUI.scale(16), 0, 4, null)
  }
  panel.isOpaque = false
  rounded.add(panel)
  wrapper.add(rounded)
  // Closing detaches the wrapper from whatever container holds it and relayouts that container; if
  // the wrapper was never added, nothing happens.
  panel.setCloseAction {
    val parent = wrapper.parent
    parent?.remove(wrapper)
    parent?.revalidate()
    parent?.repaint()
  }
  return wrapper
}

fun workspaceExportSeed(source: DumpSource<*>): String = bannerSeed(exportRefs(source))

fun workspaceImportSeed(): String = bannerSeed()

fun workspaceImportSeed(sources: List<ImportAction.SourceType>, target: DbElement?): String =
  bannerSeed(sources.mapNotNull(::sourceRef), listOfNotNull(targetRef(target)))

fun workspaceImportSeed(
  sourceFiles: Iterable<VirtualFile>,
  sourceSelection: Iterable<DbContextDataSourceElements<*>>,
): String = bannerSeed(sourceFiles.mapNotNull(::fileRef), selectionRefs(sourceSelection))

private fun bannerSeed(vararg refs: List<String>): String {
  // Earlier lists win: for ([], ["a", "b"]) the text is "a". Import sources come before the
  // target, and when every list is empty the sugar prefix is used.
  val insertText = refs.asSequence().flatten().firstOrNull() ?: CrossDatabaseQueryService.sugarPrefix.toString()
  return crossSeed(insertText)
}

/**
 * A data grid contributes its data source and table, a console only its data source, and any other
 * source type contributes nothing.
 */
private fun exportRefs(source: DumpSource<*>): List<String> = when (source) {
  is DbTablesSource -> source.sources.mapNotNull(::elementRef)
  is DumpSource.DataGridSource -> listOfNotNull(
    crossFromRef(
      DataGridUtilCore.getDatabaseSystem(source.grid as CoreGrid) as DasDataSource?,
      DataGridUtilCore.getDatabaseTable(source.grid as CoreGrid),
    )
  )
  is ConsoleSource -> listOfNotNull(crossFromRef(source.console.dataSource as DasDataSource?, null))
  else -> emptyList()
}

/**
 * Only the DbElement entries of each selection are kept; elements without a usable data source
 * drop out.
 */
private fun selectionRefs(selection: Iterable<DbContextDataSourceElements<*>>): List<String> =
  selection.asSequence()
    .flatMapIterable { it.asIterable().filterIsInstance<DbElement>() }
    .mapNotNull(::elementRef)
    .toList()

private fun sourceRef(type: ImportAction.SourceType): String? = when (type) {
  is CsvSourceType -> fileRef(type.file)
  is ScriptedSourceType -> fileRef(type.inputFile)
  is AbstractDataSourceType -> elementRef(type.table as DbElement?) ?: crossFromRef(type.producerSystem, null)
  else -> null
}

private fun elementRef(element: DbElement?): String? =
  crossFromRef(element?.dataSource, element)

/**
 * Only a table target yields a reference; namespaces and data sources are ignored.
 */
private fun targetRef(target: DbElement?): String? =
  if (target is DasTable) elementRef(target) else null

private fun crossFromRef(ds: DasDataSource?, obj: DasObject?): String? {
  if (ds == null) return null
  val local = DbImplUtilCore.getMaybeLocalDataSource(ds) ?: return null
  // cross-database data sources themselves get no reference
  if (CrossDatabaseQueryService.isCrossDatabaseDS(local)) return null
  // Table references are used as is, while namespace and bare data source references get a
  // trailing dot. The name comes from the original data source, not the resolved local one.
  return when (obj) {
    is DasTable -> crossRef(ds.name, obj)
    is DasNamespace -> crossRef(ds.name, obj) + "."
    else -> crossRef(ds.name, null) + "."
  }
}

/**
 * Local paths are quoted with embedded quotes doubled, so a"b becomes "a""b"; files outside the
 * local file system give null.
 */
private fun fileRef(file: VirtualFile): String? = file
  .takeIf { it.isInLocalFileSystem }
  ?.path
  ?.let { "\"${it.replace("\"", "\"\"")}\"" }

private fun closeDialogAndOpenConsole(project: Project, dialog: DialogWrapper, seed: String) {
  // The dialog is cancelled first, and the console opens later in a non-modal state, so it does
  // not open under the closing dialog. It is skipped if the project is disposed by then, and the
  // seed length places the caret at its end.
  dialog.doCancelAction()
  ApplicationManager.getApplication().invokeLater(
    Runnable {
      openWorkspaceConsole(project, seed, seed.length)
    },
    ModalityState.nonModal(),
    project.disposed
  )
}
