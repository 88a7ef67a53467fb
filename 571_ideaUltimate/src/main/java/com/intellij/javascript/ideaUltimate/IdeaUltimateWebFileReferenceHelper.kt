/*
 * Restricts web file-reference handling to host files whose type a registered provider lists, and
 * finds reference roots through the inherited lookup, else through the directory of the file's
 * project content root.
 */
package com.intellij.javascript.ideaUltimate

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.webcore.resourceRoots.WebIdeFileReferenceHelper

class IdeaUltimateWebFileReferenceHelper : WebIdeFileReferenceHelper() {
  override fun isMine(project: Project, hostFile: VirtualFile): Boolean {
    return isWebClientHostFileType(hostFile) && super.isMine(project, hostFile)
  }

  private fun isWebClientHostFileType(hostFile: VirtualFile): Boolean {
    val hostFileType = hostFile.fileType
    // One provider listing the type is enough; if no providers are registered, no host file
    // qualifies.
    return IdeaWebFileReferenceFileTypeProvider.EP_NAME.extensionList.any {
      it.fileTypes.contains(hostFileType)
    }
  }

  override fun findRoot(project: Project, dstVFile: VirtualFile): PsiFileSystemItem? {
    super.findRoot(project, dstVFile)?.let {
      return it
    }

    // Runs only when the inherited lookup gives null; a file outside every content root gets no
    // root.
    val contentRootFile = ProjectRootManager.getInstance(project).fileIndex.getContentRootForFile(dstVFile) ?: return null
    return PsiManager.getInstance(project).findDirectory(contentRootFile)
  }
}
