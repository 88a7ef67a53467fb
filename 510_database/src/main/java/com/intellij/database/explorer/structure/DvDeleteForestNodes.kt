package com.intellij.database.explorer.structure

import com.intellij.CommonBundle
import com.intellij.database.explorer.forest.DvForestService
import com.intellij.database.explorer.forest.DvNiceFolder
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.DataSourceNode
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/**
 * A general command that deletes folders and data sources.
 *
 * Deleting a folder requires deleting all nodes that are enclosed in the folder.
 * All folders to delete can be passed as arguments to the command and the command will figure out the rest.
 */
class DvDeleteForestNodes(
  project: Project,
  foldersToDelete: Collection<DvNiceFolder>,
  dataSourcesToDelete: Collection<DataSourceNode>
) : DvForestCommand(project) {

  /**
   * Holds the given nodes plus everything nested in the given folders, without duplicates, in
   * first-seen order.
   */
  internal val forestNodesToDelete: DvForestActionService.DeletingForestNodes

  init {
    val tree = project.service<DvForestService>().forest.visibleTree

    // Collect all folders and data sources nested in the folders to delete.
    val allFoldersToDelete = LinkedHashSet<DvNiceFolder>().apply { addAll(foldersToDelete) }
    val allDataSourcesToDelete = LinkedHashSet<DataSourceNode>().apply { addAll(dataSourcesToDelete) }
    for (folder in foldersToDelete) {
      // The first node of the traversal is the folder itself, which is already in the set.
      val nestedNodes: Sequence<BasicNode> = tree.traverseBreadthFirst(folder).asSequence().drop(1)
      nestedNodes.forEach {
        when (it) {
          is DvNiceFolder -> allFoldersToDelete += it
          is DataSourceNode -> allDataSourcesToDelete += it
          else -> {}
        }
      }
    }
    forestNodesToDelete = DvForestActionService.DeletingForestNodes(allFoldersToDelete.toList(), allDataSourcesToDelete.toList())
  }

  /**
   * For example, 2 folders and 1 data source give "Delete 2 folders and 1 data source".
   */
  override fun getDisplayName(): String = buildString {
    val nFolders = forestNodesToDelete.deletedFolders.size
    val nDataSources = forestNodesToDelete.deletedDataSources.size
    append("Delete ")
    if (nFolders > 0) {
      append(nFolders).append(if (nFolders == 1) " folder" else " folders")
    }
    if (nFolders > 0 && nDataSources > 0) {
      append(" and ")
    }
    if (nDataSources > 0) {
      append(nDataSources).append(if (nDataSources == 1) " data source" else " data sources")
    }
  }

  override fun perform() {
    service.deleteForestNodes(forestNodesToDelete)
  }

  /**
   * Undo brings back exactly the folders and data sources collected in init.
   */
  override fun makeUndoCommand(): DvForestCommand = DvResurrectForestNodes(this)

  /**
   * Displays a message to the user to confirm deletion of the targeted forest nodes. If confirmed, all nodes are deleted immediately.
   */
  fun confirmAndDoIt(): Boolean = when {
    // With nothing to delete, no dialog is shown and false is returned.
    forestNodesToDelete.deletedFolders.isEmpty() && forestNodesToDelete.deletedDataSources.isEmpty() -> false
    !showConfirmationDialog() -> false
    else -> doIt().let { true }
  }

  private fun showConfirmationDialog(): Boolean {
    val message: String = buildConfirmationMessage()
    val ret = Messages.showOkCancelDialog(project, message, CommonBundle.message("title.confirmation"), Messages.getOkButton(),
                                          Messages.getCancelButton(), Messages.getWarningIcon())
    // Any result other than OK, including closing the dialog, is treated as a cancel.
    return ret == Messages.OK
  }

  private fun buildConfirmationMessage(): String = buildString {
    append("<html><body>")
    append("The following will be deleted:")
    val folders = forestNodesToDelete.deletedFolders
    val dataSources = forestNodesToDelete.deletedDataSources
    append("""<ul>""")
    folders.forEach { folder ->
      append("<li>Folder \"").append(folder.name).append("\"</li>")
    }
    dataSources.forEach { dsn ->
      append("<li>Data source \"").append(dsn.name).append("\"")
      // Warns when other data sources use this one as a linked data source.
      val usageCount: Int = DbImplUtilCore.countUsagesAsLinkedDataSource(project, dsn.uniqueId)
      if (usageCount > 0) {
        append(" (").append(DbImplUtilCore.usageAsLinkedDSMessage(usageCount)).append(")")
      }
      append("</li>")
    }
    append("""</ul>""")
    append("</body></html>")
  }
}
