/*
 * Publishes the data that actions see when they run against the project view selection of a client
 * session. It reads the session and the selected nodes from the snapshot and keeps only
 * `ProjectViewNode`s. Selection facts are set at once, while derived values are registered as lazy
 * lambdas computed on request. Copy, cut, paste and delete providers pass through
 * `withCheckingPermissions`, so they appear only for sessions with file write access.
 * `findPsiFileSystemItem` turns nodes into files or directories for the IDE view, virtual file,
 * paste target and module keys.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.pom.Navigatable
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
    // Without a session or a selection the method returns early, so none of the keys below are
    // set.
    val session = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    // `ifEmpty { null }` makes an empty selection null, so the keys below yield null rather than
    // empty arrays.
    val nodes = selection.getNodes(session).mapNotNull { it as? ProjectViewNode<*> }.ifEmpty { null }

    // File system items behind the selected nodes, or null when there are none
    fun psiItems(): List<PsiFileSystemItem>? =
      nodes?.mapNotNull { findPsiFileSystemItem(it) }?.ifEmpty { null }

    val project = session.project

    val delegator = DataSnapshotDelegator(nodes, this, project, JPanel())

    // `psiItems()` is passed as a lambda, so the view resolves the items only when it asks for
    // them.
    sink.set(LangDataKeys.IDE_VIEW, BackendIdeView { psiItems() })
    // A session without write access gets null here, and the delegator's provider is never read.
    sink.set(PlatformDataKeys.COPY_PROVIDER, withCheckingPermissions(session) { delegator.copyProvider })
    sink.set(PlatformDataKeys.CUT_PROVIDER, withCheckingPermissions(session) { delegator.cutProvider })
    sink.set(PlatformDataKeys.PASTE_PROVIDER, withCheckingPermissions(session) { delegator.pasteProvider })
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, withCheckingPermissions(session) { BackendProjectViewDeleteElementProvider })
    // The key holds a node only when exactly one is selected; two selected nodes give null.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, nodes?.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, nodes?.toTypedArray())

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) {
      nodes?.toTypedArray<Navigatable>()
    }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems()?.map { it.virtualFile }?.toTypedArray()
    }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      psiItems()?.firstOrNull()?.virtualFile
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT) {
      nodes?.firstNotNullOfOrNull { it.value as? PsiElement }
    }
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      val items = psiItems()
      when {
        // The first selected directory wins; with none, the directory of the first selected file
        // is used, so selecting `a.txt` in `src` together with folder `lib` gives `lib`.
        items == null -> null
        else -> items.filterIsInstance<PsiDirectory>().firstOrNull() ?: items.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
      }
    }
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      // Items without a module are skipped, and items from two different modules give null.
      psiItems()?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }?.distinct()?.singleOrNull()
    }
    sink.lazyNull(LangDataKeys.MODULE_CONTEXT)
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      nodes?.singleOrNull()?.let { moduleContext(session.project, it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      // With no selection, an empty array is passed instead of null.
      moduleContexts(session.project, nodes?.mapNotNull { it.value }?.toTypedArray<Any>() ?: emptyArray()).toTypedArray<Module>()
    }
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      // One group per module of the project, whatever is selected.
      ModuleGrouper.instanceFor(session.project).allModules.map { ModuleGroup(listOf(it.moduleFilePath)) }.toTypedArray()
    }
  }

  /**
   * The getter runs only when write access is granted.
   */
  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T?): T? {
    val permissionManager = ClientPermissionManager.getInstance(session)
    return if (permissionManager.hasFileWriteAccess()) getter() else null
  }

  /**
   * Files and directories are returned as they are, and other PSI elements give their containing
   * file. Any other node is resolved through its virtual file.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? = when (val value = node.value) {
    is PsiFileSystemItem -> value
    is PsiElement -> value.containingFile
    else -> (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem(node.project, it) }
  }
}
