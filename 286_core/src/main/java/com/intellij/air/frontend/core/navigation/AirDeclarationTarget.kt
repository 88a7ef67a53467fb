package com.intellij.air.frontend.core.navigation

import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.navigation.NavigationOptions
import com.intellij.platform.ide.navigation.NavigationService
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresReadLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Local description of where a declaration lives.
 *
 * [InFile] points to a valid, non-directory [VirtualFile] with an optional offset. [ByPlatform] wraps
 * a platform [Navigatable] for declarations without such a file.
 */
@ApiStatus.Internal
sealed interface AirDeclarationTarget {

  class InFile(val file: VirtualFile, val offset: Int?) : AirDeclarationTarget {
    val target: AirOpenTarget.File
      get() = AirOpenTarget.File(file, offset?.let { AirFilePosition.Offset(it) })
  }

  class ByPlatform(val missing: String, private val navigatable: Navigatable) : AirDeclarationTarget {
    /** The runtime type of the [Navigatable] backing this platform target. */
    val targetClass: String
      get() = navigatable.javaClass.name

    suspend fun navigate(project: Project, origin: AirOpenOrigin): Boolean {
      val service = (project as ComponentManagerEx).getServiceAsync(NavigationService::class.java)
      // Runs the navigation in the origin's modality so it is not held back by a modal dialog.
      return withContext(origin.modality.asContextElement()) {
        service.navigateRequests(NavigationOptions.requestFocus()) {
          readAction {
            // A navigatable that cannot navigate yields an empty list, so no request is made; both
            // checks run under a read lock.
            listOfNotNull(navigatable.takeIf { it.canNavigate() }?.navigationRequest())
          }
        }
      }
    }
  }

  companion object {
    /**
     * Resolves a symbol target into an [AirDeclarationTarget].
     *
     * - A valid `PsiElement` whose navigation element lives in a valid, non-directory file becomes [InFile].
     * - Otherwise a [Navigatable] from the element, the target or [declaration] becomes [ByPlatform].
     */
    @RequiresReadLock
    fun of(target: Any, declaration: NavigationItem? = null): AirDeclarationTarget? {
      ThreadingAssertions.softAssertReadAccess()

      if (target !is PsiElement) {
        val navigatable = (target as? Navigatable) ?: declaration
        // The missing value records why this path was taken: "PSI" here, "file" below.
        return navigatable?.let { ByPlatform(missing = "PSI", navigatable = it) }
      }

      // Invalid elements yield null rather than a platform fallback.
      if (!target.isValid) return null

      val baseElement = target.navigationElement ?: target

      val virtualFile = PsiUtilCore.getVirtualFile(baseElement)
      if (virtualFile != null && virtualFile.isValid && !virtualFile.isDirectory) {
        // A PsiFile gets no offset, so the whole file opens without a target position; other
        // elements use their text offset.
        return InFile(virtualFile, offset = if (baseElement is PsiFile) null else baseElement.textOffset)
      }

      // Prefers the navigation element, then the original target, then the declaration.
      val navigatable = (baseElement as? Navigatable) ?: (target as? Navigatable) ?: declaration
      return navigatable?.let { ByPlatform(missing = "file", navigatable = it) }
    }
  }
}
