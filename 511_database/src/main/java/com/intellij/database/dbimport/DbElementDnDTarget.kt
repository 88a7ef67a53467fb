/*
 * Handles drops onto database tree elements and decides whether such drops are accepted. drop
 * tries three things in turn: copying dragged database elements through the import dialog, running
 * dragged files as a database script run configuration under modal progress, and finally opening
 * the file import dialog. update accepts a drag when canRunImport or canRunScript holds.
 * Subclasses narrow canRunImport by object kind, and a data source target groups dragged data
 * sources instead. ExpandHelper expands a collapsed tree node once the drag has hovered over it
 * for 500 ms; both drop and update do nothing on the free tier.
 */
package com.intellij.database.dbimport

import com.intellij.database.BasicModelRegistry
import com.intellij.database.DatabaseBundle
import com.intellij.database.DbScopeProvider
import com.intellij.database.actions.DatabaseViewActions
import com.intellij.database.actions.ImportAction
import com.intellij.database.console.runConfiguration.DatabaseScriptRunConfigurationProducer
import com.intellij.database.console.runConfiguration.DatabaseScriptRunConfigurationType
import com.intellij.database.dbimport.editor.DbImportAction
import com.intellij.database.dbimport.editor.DbImportDialog
import com.intellij.database.model.ObjectKind
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbNamespace
import com.intellij.database.psi.DbNamespaceImpl
import com.intellij.database.psi.DbTable
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbeTierUtilCore
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.RunConfigurationProducer
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.featureStatistics.FeatureUsageTracker
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDEventImpl
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDManagerImpl
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.dnd.FileCopyPasteUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.util.SingleAlarm
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.toArray

import java.awt.datatransfer.UnsupportedFlavorException
import java.io.IOException
import java.util.Objects

import javax.swing.JTree
import javax.swing.tree.TreePath

abstract class DbElementDnDTarget<E : DbElement>(element: E) : DnDTarget {
  protected val element = element

  val project: Project get() = element.project

  /**
   * Equality needs the same runtime class and an equal element, so targets of different subclasses
   * for one element differ; hashCode uses only the element, which stays consistent because equal
   * targets share it.
   */
  override fun equals(other: Any?): Boolean = javaClass == other?.javaClass && element == (other as DbElementDnDTarget<*>).element
  override fun hashCode(): Int = Objects.hash(element)

  /**
   * Order matters: once any database elements are dragged the drop is consumed there, and the file
   * import dialog opens only when no script run configuration could be created or run.
   */
  override fun drop(event: DnDEvent) {
    if (DbeTierUtilCore.isFreeTier()) return
    if (dropDbElement(event)) return
    if (dropSqlFiles(event)) return
    dropFile(event) // failed to create sql script run configuration for copied/moved file(s)
  }

  private fun dropDbElement(event: DnDEvent): Boolean {
    val elements = getProducers(event)
    if (elements.isEmpty()) return false

    val sources = (ImportAction.CopyTable.getSources(elements))
    // Producers were found but yield no sources, so the drop is still consumed (true) with no
    // dialog and the file branches are skipped.
    if (sources.isEmpty()) return true
    val project = element.project
    DbImportAction.showDialog(
      project, project.service<DbScopeProvider>().cs, sources,
      element, (element as DasSymbol).dbms,
      DbImportDialog.InvocationType.DND_DATABASE_ON_DATABASE
    )
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.copy.table")
    return true
  }

  private fun dropSqlFiles(event: DnDEvent): Boolean {
    val description = DatabaseScriptRunConfigurationType.getInstance().configurationTypeDescription

    // The data context is built before entering modal progress, so the slow part only reads the
    // already captured project, element and file array.
    val dataContext = createDataContext(event)

    return ActionUtil.underModalProgress(project, DatabaseBundle.message("progress.title.creating", description)) { dropSqlFilesSlow(dataContext) }
  }

  /**
   * Import is offered only when this element can consume data and the drag carries either other
   * database elements or at least one non-directory file.
   */
  protected open fun canRunImport(event: DnDEvent): Boolean = ImportUtil.canBeConsumer(element) && (updateDbElements(event, element) || updateFiles(event))

  protected fun canRunScript(event: DnDEvent): Boolean = producer.canCreate(project,
                                                                            FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.attachedObject),
                                                                            listOf(element))

  /**
   * Returns false for an empty drag or one made only of directories.
   */
  protected fun updateFiles(event: DnDEvent): Boolean {
    val files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.attachedObject)
    return files.any { file -> !file.isDirectory }
  }

  private fun createContext(event: DnDEvent): ConfigurationContext = createConfigurationContext(createDataContext(event))

  private fun createDataContext(event: DnDEvent): DataContext {
    return SimpleDataContext.builder()
      .add(CommonDataKeys.PROJECT, project)
      .add(CommonDataKeys.PSI_ELEMENT, element)
      .add(CommonDataKeys.VIRTUAL_FILE_ARRAY,
           FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.attachedObject).toArray(VirtualFile.EMPTY_ARRAY))
      .build()
  }

  /**
   * Directories are dropped from the list; if nothing is left the drop does nothing.
   */
  private fun dropFile(event: DnDEvent) {
    val objects = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.attachedObject)
    val files = objects.filter { f -> !f.isDirectory }
    if (files.isEmpty()) return
    // The dialog opens later on the event thread, so the drop call returns first; any failure is
    // logged instead of reaching the drag-and-drop machinery.
    ApplicationManager.getApplication().invokeLater {
      try {
        val project = element.project
        val project1 = element.project
        DbImportAction.showDialog(
          project,
          project1.service<DbScopeProvider>().cs,
          element,
          files,
          DbImportDialog.InvocationType.DND_FILE_ON_DATABASE)
        FeatureUsageTracker.getInstance().triggerFeatureUsed("db.table.editor.wrapper")
      }
      catch (th: Throwable) {
        Logger.getInstance(this.javaClass).error(th)
      }
    }
  }

  /**
   * Free tier rejects every drag; otherwise import is checked first and script creation only when
   * import is not possible.
   */
  override fun update(event: DnDEvent) = !DbeTierUtilCore.isFreeTier() && (canRunImport(event) || canRunScript(event))

  companion object {

    // Runs inside modal progress; returning false (producer cannot create, or no configuration
    // found) makes drop fall back to dropFile.
    private fun dropSqlFilesSlow(dataContext: DataContext): Boolean {
      val context = createConfigurationContext(dataContext)
      val producer = producer
      if (!producer.canCreate(context)) return false

      val configurationDescription = producer.findOrCreateConfigurationFromContext(context) ?: return false
      ExecutionUtil.runConfiguration(configurationDescription.configurationSettings, DefaultRunExecutor.getRunExecutorInstance())
      return true
    }

    // The producer is looked up on each access rather than cached.
    private val producer: DatabaseScriptRunConfigurationProducer
      get() = RunConfigurationProducer.getInstance(DatabaseScriptRunConfigurationProducer::class.java)

    private fun createConfigurationContext(dataContext: DataContext): ConfigurationContext {
      return ConfigurationContext.getFromContext(dataContext, "DatabaseViewPopup")
    }

    private fun getProducers(event: DnDEvent): JBIterable<DbElement> {
      // Objects that are not DbElement are discarded, and a missing transfer array gives an empty
      // iterable.
      return ImportAction.CopyTable.getProducers(JBIterable.of(*(getObjects(event) ?: emptyArray())).filter(DbElement::class.java))
    }

    // Null when the event lacks this flavor, reading the data fails with IOException, or the data
    // is not an array.
    protected fun getObjects(event: DnDEvent): Array<out Any?>? = try {
      event.getTransferData(DnDEventImpl.ourDataFlavor) as? Array<*>
    }
    catch (ignored: UnsupportedFlavorException) { null }
    catch (ignored: IOException) { null }

    // JBIterable.single() is null unless there is exactly one producer, so dragging table T onto T
    // alone gives false, while dragging T and U onto T gives true.
    protected fun updateDbElements(event: DnDEvent, consumer: DbElement?): Boolean {
      val producers = getProducers(event)
      return producers.isNotEmpty() && producers.single() != consumer
    }
  }

  class DbTableDnDTarget(table: DbTable) : DbElementDnDTarget<DbTable>(table) {
    override fun canRunImport(event: DnDEvent): Boolean {
      // Only plain tables accept imports; other table-like kinds can still accept script drops.
      return super.canRunImport(event) && element.kind == ObjectKind.TABLE
    }
  }

  open class NamespaceDnDTarget(namespace: DbNamespace) : DbElementDnDTarget<DbNamespace>(namespace) {
    override fun canRunImport(event: DnDEvent): Boolean {
      return super.canRunImport(event) && element.kind == ObjectKind.SCHEMA
    }
  }

  /**
   * The kind is part of equality and hashing because several family groups can share one namespace
   * and must stay distinct targets.
   */
  class FamilyGroupDnDTarget(namespace: DbNamespaceImpl, private val myKind: ObjectKind) : NamespaceDnDTarget(namespace) {
    override fun canRunImport(event: DnDEvent): Boolean {
      return super.canRunImport(event) && myKind == ObjectKind.TABLE
    }

    override fun equals(other: Any?): Boolean {
      if (other !is FamilyGroupDnDTarget) return false

      return myKind == other.myKind && element == other.element
    }

    override fun hashCode(): Int = Objects.hash(myKind, element)
  }

  class DataSourceDnDTarget(dataSource: DbDataSource) : DbElementDnDTarget<DbDataSource>(dataSource) {
    /**
     * Grouping happens only when every dragged object is a data source; any other drag falls back
     * to the inherited drop.
     */
    override fun drop(event: DnDEvent) {
      val dataSources = getDataSources(event).toMutableList()
      if (dataSources.isEmpty()) {
        super.drop(event)
        return
      }

      // The target joins the dragged data sources so all of them move into the chosen group.
      dataSources.add(element)
      val project = project
      DatabaseViewActions.MoveToGroup.askForGroupName(project, null) { group ->
        if (!group.isNullOrBlank()) {
          val registry = BasicModelRegistry.instance()
          val nodes = dataSources
            .asSequence()
            .map { it.delegate }
            .map { registry.getDataSourceNode(it) }
            .toList()

          DatabaseViewActions.MoveToGroup.assignGroup(project, group, nodes)
        }
      }
    }

    override fun canRunImport(event: DnDEvent): Boolean {
      val dataSources = getDataSources(event)
      // && binds tighter than ||: accepted when dragged data sources do not include this one, or
      // when import is possible and the data source has a single top namespace.
      return dataSources.isNotEmpty() && element !in dataSources || super.canRunImport(event) && DbImplUtilCore.getTopSingleNamespace(element) != null
    }

    companion object {
      // empty unless every dragged object is a data source
      private fun getDataSources(event: DnDEvent) = getObjects(event)?.map { obj -> obj as? DbDataSource ?: return listOf() } ?: listOf()

    }
  }

  /**
   * LeakingThis is suppressed because the constructor passes this::expand to the alarm before the
   * object is fully built.
   */
  @Suppress("LeakingThis")
  class ExpandHelper(private val myTree: JTree, parentDisposable: Disposable) {
    private val myAlarm = SingleAlarm(this::expand, 500, parentDisposable)
    private var myCurrent: TreePath? = null

    fun update(event: DnDEvent) {
      val pt = event.getPointOn(myTree)
      val path = myTree.getPathForLocation(pt.x, pt.y)
      // An unchanged path leaves the pending alarm running, so hovering over one node keeps
      // counting toward its 500 ms delay.
      if (path == myCurrent) return

      myAlarm.cancel()
      myCurrent = path
      // Leaf, already expanded or empty locations cancel the timer without starting a new one.
      if (isExpandable(path)) myAlarm.request()
    }

    private fun isExpandable(path: TreePath?) = path != null && !myTree.isExpanded(path) && !myTree.model.isLeaf(path.lastPathComponent)

    /**
     * When no target handles the point, a collapsed expandable node still reports the drop as
     * possible and is highlighted, so the user keeps hovering until it expands.
     */
    fun notHandled(event: DnDEvent) {
      val path = myCurrent
      if (!isExpandable(path)) return

      event.isDropPossible = true
      val bounds = myTree.getPathBounds(path)
      if (bounds != null) {
        event.setHighlighting(RelativeRectangle(myTree, bounds), 64)
      }
    }

    fun leave() {
      myAlarm.cancel()
      myCurrent = null
    }

    private fun expand() {
      val path = myCurrent ?: return

      // The path is cleared before expanding so a later update over the same, now expanded node
      // re-evaluates it and does not re-arm the alarm; the current drag event is then refreshed so
      // targets in the revealed children are checked.
      myCurrent = null
      myTree.expandPath(path)
      (DnDManager.getInstance() as DnDManagerImpl).updateCurrentEvent()
    }
  }
}
