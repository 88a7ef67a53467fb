/*
 * Publishes project-view data for actions run in a backend client session. It reads the session
 * and the view selection from the snapshot and resolves them to project-view nodes once. It then
 * fills the sink with clipboard and delete providers, selected items, files, PSI elements and
 * module data. The local psiItems helper maps nodes to files and directories again on every call,
 * and the IDE view, the clipboard delegator and the lazy values all share it. Edit providers are
 * set only when the client may write files, and lazy entries are computed only when a consumer
 * asks for their key.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView

import javax.swing.JPanel

internal class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // Without a client session or a selection, nothing is put in the sink.
    val project = snapshot[BackendDataKeys.PROJECT_SESSION] as? ClientProjectSession ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] as? BackendProjectViewSelection ?: return
    // An empty node list becomes null, so every key below treats "nothing selected" the same way.
    val nodes = selection.getNodes(project).filterIsInstance<ProjectViewNode<*>>().takeIf { it.isNotEmpty() }

    // Gives null rather than an empty list when no node maps to a file or directory.
    fun psiItems(): List<PsiFileSystemItem>? {
      if (nodes == null) return null
      return nodes.mapNotNull { findPsiFileSystemItem(it) }.takeIf { it.isNotEmpty() }
    }

    // The delegator needs a component, so an unattached panel is used; the selected elements come
    // from the override below, not from the panel.
    val dummyComponent = JPanel()
    val delegator = object : CopyPasteDelegator(project.project, dummyComponent) {
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        return psiItems()?.toTypedArray() ?: emptyArray()
      }
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView {
      psiItems()
    }

    // Each provider is fetched only when write access exists; otherwise the key is set to null.
    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(project) { delegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(project) { delegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(project) { delegator.pasteProvider }
    // Module contexts or unloaded modules in the selection mean a module delete; otherwise the backend element provider is used.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(project) {
      // An empty selection is passed on as an empty list rather than skipping the check.
      psiItems().orEmpty().let { psiItems ->
        val contexts = moduleContexts(project.project, psiItems.toTypedArray())

        // Only selected directories that are content roots of unloaded modules count here.
        val unloadedModules = getUnloadedModules(project.project, psiItems)

        if (contexts.isEmpty() && unloadedModules.isEmpty()) {
          BackendProjectViewDeleteElementProvider
        }
        else {
          ModuleDeleteProvider.getInstance()
        }
      }
    }

    // Set only when exactly one node is selected; with two nodes it is null.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes?.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes?.toTypedArray()

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodes?.toTypedArray() }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems()?.map { it.virtualFile }?.toTypedArray()
    }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      // Uses only the first file-system item, in selection order.
      psiItems()?.firstOrNull()?.virtualFile
    }
    // Nodes whose value is not a PsiElement are dropped from the array.
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { nodes?.firstNotNullOfOrNull { it.value as? PsiElement } }
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      val psiTargets = psiItems()

      // The target is a selected directory, else the containing directory of a selected file
      val directory = psiTargets?.filterIsInstance<PsiDirectory>()?.firstOrNull()

      // For a selection of plain files, the target is the containing directory of the first file
      // that has one.
      directory ?: psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }
    // A module is given only when every item that has a module resolves to the same one; files
    // from two modules give null.
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      psiItems()
        ?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }
        ?.distinct()
        ?.singleOrNull()
    }

    sink.lazyNull(LangDataKeys.MODULE_CONTEXT)
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      // Only a single-node selection has a module context.
      val node = nodes?.singleOrNull() ?: return@lazy null
      moduleContext(project.project, node.value)
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      // Node values are passed without filtering by type, and an empty selection becomes an empty
      // array.
      val nodes = nodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()
      val modules = moduleContexts(project.project, nodes)
      modules.toTypedArray()
    }
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      // Builds one single-path group for every module in the project, regardless of what is
      // selected.
      ModuleGrouper.instanceFor(project.project).getAllModules().map { ModuleGroup(listOf(it.moduleFilePath)) }.toTypedArray()
    }
  }

  /**
   * Returns the getter's value when the session's client has file write access; otherwise it
   * returns null without calling the getter.
   */
  private fun <T> withCheckingPermissions(clientSession: ClientProjectSession, getter: () -> T): T? {
    val permissionManager = ClientPermissionManager.getInstance(clientSession)
    if (permissionManager.hasFileWriteAccess()) return getter()
    return null
  }

  /**
   * Maps each selected directory that is a content root of an unloaded module to that module's
   * description; files are skipped.
   */
  private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
    return psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull { dir ->
        ProjectRootsUtil.findUnloadedModuleByContentRoot(dir.virtualFile, project)?.let {
          ModuleManager.getInstance(project).getUnloadedModuleDescription(it)
        }
      }
  }

  /**
   * Tries, in order, the node's value as a file-system item, then the containing file of a PSI
   * value, then a lookup by the node's virtual file; a node without a virtual file gives null.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    return node.value as? PsiFileSystemItem
           ?: (node.value as? PsiElement)?.containingFile
           ?: (node as? ProjectViewNode<*>)?.let { PsiUtilCore.findFileSystemItem(it.project, it.virtualFile ?: return null) }
  }
}
