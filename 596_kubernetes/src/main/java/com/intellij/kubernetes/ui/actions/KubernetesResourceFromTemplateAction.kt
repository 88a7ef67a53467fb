package com.intellij.kubernetes.ui.actions

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.IdeView
import com.intellij.ide.SelectInManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun createResourceFromTemplateAction(project: Project) {
  // Create a PsiDirectory for the project's base directory or first content root so the action
  // will be offered
  val psiDir = getPsiDirectoryForProject(project) ?: return

  // Create an IdeView that returns the project base/content root directory so the action shows

  // Get the "Kubernetes.CreateResource" action and execute it with DataContext containing IdeView
  val action = ActionManager.getInstance().getAction("Kubernetes.CreateResource") ?: return
  // Offers only psiDir and returns it without asking, so the resource is always created in that
  // directory.
  val ideView = object : IdeView {

    override fun getDirectories(): Array<PsiDirectory> {
      return arrayOf(psiDir)
    }

    override fun getOrChooseDirectory(): PsiDirectory {
      return psiDir
    }

    override fun selectElement(element: PsiElement) {
      // Ensure the created element is selected in the Project tool window
      val project = element.project
      val psiFile = element.containingFile
      // Elements without a backing file are neither selected nor opened.
      val vFile = psiFile?.virtualFile ?: return
      val manager = SelectInManager.getInstance(project)
      // If no Project view target is registered, selection is skipped but the file still opens.
      val target = manager.targetList.firstOrNull { it.toolWindowId == "Project" }
      if (target != null) {
        val context = FileSelectInContext(project, vFile)
        if (target.canSelect(context)) {
          target.selectIn(context, false)
        }
      }
      // Open the created file in the editor on the EDT
      project.service<KubernetesCreateResource>().coroutineScope.launch {
        withContext(Dispatchers.EDT) {
          FileEditorManager.getInstance(project).openFile(vFile, true)
        }
      }
    }
  }

  val dataContext = SimpleDataContext.builder()
    .add(CommonDataKeys.PROJECT, project)
    .add(LangDataKeys.IDE_VIEW, ideView)
    .build()

  // The template presentation is cloned so anything update changes stays on this event and leaves
  // the registered action's template untouched.
  val event = AnActionEvent.createEvent(dataContext, action.templatePresentation.clone(), "unknown", ActionUiKind.NONE, null)
  // update runs before actionPerformed so the action prepares its presentation from this same
  // context, as it would when shown in a menu.
  action.update(event)
  action.actionPerformed(event)
}

private fun getPsiDirectoryForProject(project: Project): PsiDirectory? {
  // The VFS and PSI lookups below need read access.
  return ApplicationManager.getApplication().runReadAction<PsiDirectory?> {
    // Prefer project base path if available
    val basePath = project.basePath
    val vBase = if (basePath != null) LocalFileSystem.getInstance().findFileByPath(basePath) else null
    val dirFromBase = if (vBase != null) PsiManager.getInstance(project).findDirectory(vBase) else null
    if (dirFromBase != null) {
      return@runReadAction dirFromBase
    }
    // Fallback: try first content root
    val roots = ProjectRootManager.getInstance(project).contentRoots
    if (roots.isNotEmpty()) {
      // Only the first content root is tried; null here makes the caller return without running
      // the action.
      val vRoot = roots[0]
      return@runReadAction PsiManager.getInstance(project).findDirectory(vRoot)
    }
    null
  }
}
