/*
 * Turns prompt-context chip actions into IDE navigation. Open, reveal and symbol requests go to
 * the project's AgentPromptChipNavigationService, and these entry points return right after
 * handing off. Text snippets are wrapped in read-only in-memory files before they are opened.
 * Declaration lookup goes through each DeclarationModel in a smart read action: it builds a goto
 * model under a short-lived disposable, runs contributor names, then fetches elements by short
 * name and filters them by full name. Symbol resolution first walks the PSI of the given file,
 * then tries an index lookup, and finally falls back to the file itself.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.air.frontend.core.navigation.AirDeclarationTarget
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.ide.projectView.ProjectView
import com.intellij.navigation.ChooseByNameContributorEx2
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.progress.blockingContextToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiRecursiveElementWalkingVisitor
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.Processor
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.indexing.FindSymbolParameters
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * IDE navigation behind prompt-context chips: opening files and snippets, revealing files in
 * the project view, and jumping to symbols and declarations.
 */
@ApiStatus.Internal
object AgentPromptContextChipNavigation {
  /**
   * Returns true once the service accepts the request, so the result does not say whether the path
   * resolved or opened.
   */
  fun openPath(input: AgentPromptChipInteractionInput, path: String, startLine: Int? = null, endLine: Int? = null): Boolean {
    input.project.service<AgentPromptChipNavigationService>().openPath(path, startLine, endLine, input.gesture)
    return true
  }

  fun revealPathInProjectView(project: Project, path: String): Boolean {
    project.service<AgentPromptChipNavigationService>().revealPath(path)
    return true
  }

  internal fun openFile(
    project: Project,
    file: VirtualFile,
    startLine: Int? = null,
    endLine: Int? = null,
    gesture: AirOpenGesture? = null,
  ): Boolean {
    // The only false result comes from an invalid file; a valid file returns true whatever the
    // service does next.
    if (!file.isValid) return false
    project.service<AgentPromptChipNavigationService>().openFile(file, startLine, endLine, gesture)
    return true
  }

  fun openSnippetContent(project: Project, name: String?, content: String, gesture: AirOpenGesture? = null): Boolean {
    val file = snippetFile(name, content)
    // Marked read-only so the opened snippet cannot be edited.
    file.isWritable = false
    return openFile(project, file, gesture = gesture)
  }

  fun snippetFile(name: String?, content: String): LightVirtualFile {
    // Example: "  Notes " becomes "Notes.txt", and null, "" or "   " become "Snippet.txt"; a name
    // already ending in ".txt" still gets the suffix, giving "a.txt.txt".
    val fileName = name?.trim()?.takeIf { it.isNotEmpty() }?.let { "$it.txt" } ?: "Snippet.txt"
    return LightVirtualFile(fileName, content)
  }

  fun openSnippetFile(project: Project, file: LightVirtualFile, gesture: AirOpenGesture? = null): Boolean {
    // Unlike openSnippetContent, this leaves the file's writability as the caller set it.
    return openFile(project, file, gesture = gesture)
  }

  fun openTextContent(project: Project, name: String, content: String, gesture: AirOpenGesture? = null): Boolean {
    // The name is used exactly as given, with no trimming, suffix or fallback.
    val file = LightVirtualFile(name, content)
    file.isWritable = false
    return openFile(project, file, gesture = gesture)
  }

  fun revealFileInProjectView(project: Project, file: VirtualFile): Boolean {
    if (!file.isValid) return false
    // Selection runs after the "Project" tool window activates if that window exists, and right
    // away otherwise.
    val select = Runnable {
      ProjectView.getInstance(project)?.select(null, file, true)
    }
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Project")
    if (toolWindow == null) {
      select.run()
    } else {
      toolWindow.activate(select)
    }
    return true
  }

  fun navigateToSymbol(project: Project, symbolName: String, filePath: String?, gesture: AirOpenGesture? = null): Boolean {
    // A blank symbol name is still accepted when a file path is given.
    if (symbolName.isBlank() && filePath == null) return false
    project.service<AgentPromptChipNavigationService>().navigateToSymbol(symbolName, filePath, gesture)
    return true
  }

  fun navigateToDeclaration(project: Project, qualifiedName: String, memberName: String? = null, gesture: AirOpenGesture? = null): Boolean {
    if (qualifiedName.isBlank()) return false
    project.service<AgentPromptChipNavigationService>().navigateToDeclaration(qualifiedName, memberName, gesture)
    return true
  }

  /** Waits for queued navigations to dispatch. */
  @TestOnly
  suspend fun awaitNavigations(project: Project) {
    project.serviceAsync<AgentPromptChipNavigationService>().awaitNavigations()
  }

  /**
   * Looks up project declarations for [name] model by model, each in a smart read action, and returns
   * up to [maxResults] mapped unique matches from the first model that yields any.
   */
  suspend fun <T> findDeclarations(project: Project, name: String, maxResults: Int, read: (NavigationItem) -> T?): List<T> {
    if (maxResults <= 0) return emptyList()
    // Example: "com.foo.Bar" gives "Bar", "Bar" stays "Bar", and "Bar." has a blank suffix, so the
    // result is an empty list.
    val shortName = name.substringAfterLast('.').takeIf { it.isNotBlank() } ?: return emptyList()
    // Models are tried in enum order; a later model is searched only if every earlier one gave no
    // mapped results.
    for (model in DeclarationModel.entries) {
      val declarations = smartReadAction(project) {
        findInModel(project, model, name, shortName, maxResults, read)
      }
      if (declarations.isNotEmpty()) return declarations
    }
    return emptyList()
  }

  /** Resolves the declaration member named [memberName] within the source file that owns [declaration]. */
  fun findMemberIn(declaration: NavigationItem, memberName: String): PsiElement? {
    // Only PSI-backed items have a containing file; the whole file is searched, so an element with
    // the same name that appears earlier in the file is found first.
    val containingFile = (declaration as? PsiElement)?.containingFile ?: return null
    return findNamedElement(containingFile, memberName)
  }

  /** Resolves a path to a virtual file, refreshing the VFS when needed. */
  internal fun findFile(path: String): VirtualFile? {
    // Must run off the EDT because refreshAndFindFileByPath can touch the disk synchronously.
    ThreadingAssertions.assertBackgroundThread()
    // Example: " C:\a\b.kt " becomes "C:/a/b.kt"; input that is only whitespace becomes empty and
    // returns null.
    val normalizedPath = FileUtilRt.toSystemIndependentName(path.trim())
    if (normalizedPath.isEmpty()) return null
    val fileSystem = StandardFileSystems.local()
    // The cached lookup is tried first, and a refresh happens only when the VFS does not yet know
    // the path.
    return fileSystem.findFileByPath(normalizedPath)
      ?: fileSystem.refreshAndFindFileByPath(normalizedPath)
  }

  /** Resolves the path carried by one chip (or its parent) to an absolute path. */
  fun resolveItemPath(
    item: AgentPromptContextItem,
    parentItem: AgentPromptContextItem?,
    projectBasePath: String?,
    pathFromBody: Boolean = false,
  ): String? {
    // The item's own payload path wins, and its body is used only with pathFromBody; the parent is
    // checked next, always with its body allowed.
    val path = itemPath(item, pathFromBody) ?: parentItem?.let { itemPath(it, pathFromBody = true) } ?: return null
    return resolveAbsoluteAgentPromptPath(path, projectBasePath)
  }

  internal suspend fun resolveSymbolNavigation(
    project: Project,
    file: VirtualFile?,
    symbolName: String,
    withIndex: Boolean = true,
  ): AirDeclarationTarget? {
    // Without the index a plain read action is used, which does not wait for indexing but also
    // skips the index fallback below.
    val target = if (withIndex) {
      smartReadAction(project) { findNamedElementInFile(project, file, symbolName)?.let { AirDeclarationTarget.of(it) } }
    } else {
      readAction { findNamedElementInFile(project, file, symbolName)?.let { AirDeclarationTarget.of(it) } }
    }
    if (target != null) return target
    if (withIndex) {
      findDeclaration(project, symbolName, memberName = null)?.let { return it }
    }
    // As a last resort this targets the file with no element, so navigation still lands in the
    // file.
    return file?.takeIf { it.isValid }?.let { AirDeclarationTarget.InFile(it, null) }
  }

  internal suspend fun resolveDeclarationNavigation(
    project: Project,
    qualifiedName: String,
    memberName: String?,
  ): AirDeclarationTarget? {
    findDeclaration(project, qualifiedName, memberName)?.let { return it }
    // A single retry splits off the last segment: "com.foo.Bar.baz" with no member becomes
    // declaration "com.foo.Bar" with member "baz".
    if (memberName != null || '.' !in qualifiedName) return null
    return findDeclaration(project, qualifiedName.substringBeforeLast('.'), qualifiedName.substringAfterLast('.'))
  }

  private suspend fun findDeclaration(project: Project, name: String, memberName: String?): AirDeclarationTarget? =
    findDeclarations(project, name, 1) { navigationTo(it, memberName) }.firstOrNull()

  private fun navigationTo(declaration: NavigationItem, memberName: String?): AirDeclarationTarget =
    AirDeclarationTarget.of(memberName?.takeIf { it.isNotBlank() }?.let { findMemberIn(declaration, it) } ?: declaration, declaration)

  private fun findNamedElementInFile(project: Project, file: VirtualFile?, name: String): PsiElement? {
    // Directories and invalid files are skipped because they give no PSI to walk.
    val validFile = file?.takeIf { it.isValid && !it.isDirectory } ?: return null
    val psiFile = PsiManager.getInstance(project).findFile(validFile) ?: return null
    return findNamedElement(psiFile, name)
  }

  private fun findNamedElement(root: PsiElement, name: String): PsiElement? {
    if (name.isBlank()) return null
    var found: PsiElement? = null
    // Walks the tree and stops at the first element with the given name.
    root.accept(object : PsiRecursiveElementWalkingVisitor() {
      override fun visitElement(element: PsiElement) {
        // The walk is pre-order, so a matching parent is taken before any children are visited.
        if (element is PsiNamedElement && element.name == name) {
          found = element
          stopWalking()
          return
        }
        super.visitElement(element)
      }
    })
    return found
  }

  private fun <T> findInModel(
    project: Project,
    model: DeclarationModel,
    name: String,
    shortName: String,
    maxResults: Int,
    read: (NavigationItem) -> T?,
  ): List<T> {
    // Null when the name has no qualifier, which turns off the full-name filter below.
    val qualifiedName = name.takeIf { it != shortName }
    val parameters = FindSymbolParameters(
      name,
      shortName,
      FindSymbolParameters.searchScopeFor(project, /* searchInLibraries = */ false),
    )
    // The disposable owns this lookup's goto model and is disposed in finally, even when the
    // lookup throws.
    val lookupDisposable = Disposer.newDisposable("Air declaration lookup of '$name'")
    try {
      val gotoModel = model.create(project, lookupDisposable)
      // Each ChooseByNameContributorEx2 has its names processed with an accept-all processor
      // before getElementsByName runs; other contributors are skipped here.
      for (contributor in model.contributors()) {
        if (contributor is ChooseByNameContributorEx2) {
          gotoModel.processContributorNames(contributor, parameters, Processor { true })
        }
      }
      val elements = blockingContextToIndicator {
        // Uses the current global indicator when there is one, so cancellation reaches the lookup;
        // otherwise a fresh empty indicator.
        val indicator: ProgressIndicator = ProgressIndicatorProvider.getGlobalProgressIndicator() ?: EmptyProgressIndicator()
        gotoModel.getElementsByName(shortName, parameters, indicator)
      }
      // Items that are not NavigationItems are dropped, full names must match when a qualifier
      // exists, and duplicates are removed; take runs after read, so maxResults counts only mapped
      // results.
      return elements.asSequence().mapNotNull { it as? NavigationItem }
        .filter { qualifiedName == null || gotoModel.getFullName(it) == qualifiedName }
        .distinct()
        .mapNotNull(read)
        .take(maxResults)
        .toList()
    } finally {
      Disposer.dispose(lookupDisposable)
    }
  }

  private fun itemPath(item: AgentPromptContextItem, pathFromBody: Boolean): String? {
    // A non-empty "path" in the payload wins; the trimmed first line of the body is used only when
    // pathFromBody is set, and an empty value yields null.
    return objOrNull(item.payload)?.string("path")?.trim()?.takeIf { it.isNotEmpty() }
      ?: item.body.takeIf { pathFromBody }?.lineSequence()?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
  }
}
