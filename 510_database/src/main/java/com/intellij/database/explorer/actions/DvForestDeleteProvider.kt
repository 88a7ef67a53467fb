/*
 * Decides whether, and how, the nodes selected in the navigation tree get deleted. Both entry
 * points start from collectAllSelectedNodes, which falls back to the selected data sources, mapped
 * through the model registry, when no nodes are selected. canDeleteElement reduces the selection
 * to its top nodes in the visible tree, then checks node types and the folder flag. deleteElement
 * then runs exactly one command: a confirmed mixed delete, a confirmed data-source delete, or a
 * folder command. Every tree query fetches the visible tree from the project's DvForestService
 * afresh.
 */
package com.intellij.database.explorer.actions

import com.intellij.database.BasicModelRegistry
import com.intellij.database.explorer.DatabaseExplorerFlags
import com.intellij.database.explorer.forest.DvForestService
import com.intellij.database.explorer.forest.DvNiceFolder
import com.intellij.database.explorer.structure.DvDeleteDataSources
import com.intellij.database.explorer.structure.DvDeleteFolders
import com.intellij.database.explorer.structure.DvDeleteForestNodes
import com.intellij.database.explorer.structure.DvDeleteSingleEmptyFolder
import com.intellij.database.explorer.structure.DvForestCommand
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.DataSourceNode
import com.intellij.database.view.getSelectedDataSources
import com.intellij.database.view.getSelectedNodes
import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Handles deleting folders and/or data sources that are selected in the Data Source Navigation Tree.
 */
class DvForestDeleteProvider(private val project: Project) : DeleteProvider {

  /**
   * Declaring BGT makes canDeleteElement run on a background thread, so the tree traversals it
   * triggers stay off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun canDeleteElement(dataContext: DataContext): Boolean {
    // The type checks only see what filterTopForestNodes returns; a single selected node is
    // checked as is.
    val topNodes = filterTopForestNodes(collectAllSelectedNodes(dataContext))

    // Only data sources and folders can be deleted; folders containing data sources only if the flag allows it.
    return when {
      topNodes.isEmpty() -> false
      topNodes.any { it !is DataSourceNode && it !is DvNiceFolder } -> false
      // Any top folder with a data source anywhere in its subtree blocks deletion when the flag is
      // off.
      !DatabaseExplorerFlags.allowDropFolderWithDataSources() && topNodes.filterIsInstance<DvNiceFolder>()
        .any { folderHasNestedDataSource(it) } -> false
      else -> true
    }
  }

  override fun deleteElement(dataContext: DataContext) {
    // Unlike canDeleteElement, this uses the whole selection without reducing it to top nodes.
    val namedNodes = collectAllSelectedNodes(dataContext)
    if (namedNodes.isEmpty()) return

    val folders: List<DvNiceFolder> = namedNodes.filterIsInstance<DvNiceFolder>()
    val dataSources: List<DataSourceNode> = namedNodes.filterIsInstance<DataSourceNode>()

    // Folders together with data sources, or folders containing data sources, are deleted by one confirmed command.
    if (folders.isNotEmpty() && (dataSources.isNotEmpty() || folders.any { folderHasNestedDataSource(it) })) {
      // The command itself expands the folders to all nested folders and data sources; the return
      // stops the simpler commands below from running too.
      DvDeleteForestNodes(project, folders, dataSources).confirmAndDoIt()
      return
    }

    when {
      // Reaching here with folders means no data source was selected and none is nested in them.
      folders.isNotEmpty() -> deleteFolders(folders)
      dataSources.isNotEmpty() -> DvDeleteDataSources(project, dataSources).confirmAndDoIt()
    }
  }

  /**
   * Returns the nodes selected in [dataContext]; if there are none, the nodes of the selected data sources.
   */
  private fun collectAllSelectedNodes(dataContext: DataContext): Collection<BasicNode> {
    val selectedNodes: List<BasicNode> = getSelectedNodes(dataContext).toList()
    if (selectedNodes.isNotEmpty()) return selectedNodes

    val selectedDataSources: List<RawDataSource> = getSelectedDataSources(dataContext).toList()
    if (selectedDataSources.isNotEmpty()) {
      val registry = BasicModelRegistry.instance()
      return selectedDataSources.map { registry.getDataSourceNode(it) }
    }
    else return emptyList()
  }

  private fun filterTopForestNodes(nodes: Collection<BasicNode>): Collection<BasicNode> {
    // Fewer than two nodes cannot nest inside each other, so the service lookup is skipped.
    if (nodes.size < 2) return nodes
    val visibleTree = project.service<DvForestService>().forest.visibleTree
    return visibleTree.filterTopNodes(nodes)
  }

  private fun folderHasNestedDataSource(folder: DvNiceFolder): Boolean {
    val visibleTree = project.service<DvForestService>().forest.visibleTree
    return visibleTree.traverseBreadthFirst(folder).asSequence().filterIsInstance<DataSourceNode>().any()
  }

  private fun deleteFolders(foldersToDelete: List<DvNiceFolder>) {
    val singleFolder = foldersToDelete.singleOrNull()
    val command: DvForestCommand =
      if (singleFolder != null && singleFolder.isEmpty) DvDeleteSingleEmptyFolder(project, singleFolder)
      else DvDeleteFolders(project, foldersToDelete)
    // This calls doIt directly, with no confirmation dialog, unlike the other two paths.
    command.doIt()
  }
}
