/*
 * Suggests directories for a new test class, starting from the project's test source folders. For
 * each folder, it takes the target namespace without its prefix, adds the folder's test prefix,
 * and asks the subclass's test create info for the directory path. The starting directory is added
 * last when it lies outside test sources and differs from the subclass's target directory. If no
 * path is produced, the guessed project directory is returned. Subclasses supply the create info,
 * the target directory and the class namespace.
 */
package com.jetbrains.php.phpunit.codeGeneration

import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.roots.SourceFolder
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.intellij.util.ObjectUtils
import com.jetbrains.php.roots.PhpDirectoryByPsrProvider
import com.jetbrains.php.testFramework.PhpTestCreateInfo
import com.jetbrains.php.testFramework.PhpTestFrameworkType

abstract class PhpTestDirectoryByPsrProvider(private val myDirectory: PsiDirectory?) : PhpDirectoryByPsrProvider() {

    override fun suggestDirectories(
        project: Project,
        toNamespaceName: String,
        fromDir: VirtualFile,
        fromNamespace: String?,
    ): List<String> {
        // Uses the PSI directory for fromDir when one is found, otherwise the directory given to
        // the constructor.
        val fromDirectory = ObjectUtils.chooseNotNull(PsiManager.getInstance(project).findDirectory(fromDir), myDirectory)
        // Folder suggestions come first, in sorted order, and fromDir's path comes last. When plus
        // adds a null, filterNotNull removes it.
        val suggestedDirectories = getSortedTestFolders(project, testCreateInfo)
            .map { suggestDirectory(project, it, fromDirectory, toNamespaceName) }
            .plus(if (isOutsideOfSuggestion(project, fromDir)) fromDir.path else null)
            .filterNotNull()
            .toList()

        val projectDir = ProjectUtil.guessProjectDir(project)?.path
        // Only an empty result with a known project directory falls back; otherwise an empty list
        // is returned as is.
        if (suggestedDirectories.isEmpty() && projectDir != null) {
            return listOf(projectDir)
        }
        return suggestedDirectories
    }

    protected abstract val testCreateInfo: PhpTestCreateInfo

    protected abstract fun getTargetDirectory(project: Project): VirtualFile?

    protected abstract val classNamespace: String?

    private fun isOutsideOfSuggestion(project: Project, fromDir: VirtualFile): Boolean {
        val targetDirectory = getTargetDirectory(project)
        // For example, fromDir under a plain source root with no target directory gives true, so
        // its path is suggested.
        return !ProjectRootsUtil.isInTestSource(fromDir, project) && (targetDirectory == null || targetDirectory != fromDir)
    }

    private fun suggestDirectory(
        project: Project,
        sourceFolder: SourceFolder,
        fromDirectory: PsiDirectory,
        toNamespaceName: String
    ): String {
        // Requires classNamespace to be non-null; the !! operator throws otherwise.
        val namespaceWithoutPrefix = testCreateInfo.getNamespaceWithoutPrefix(project, toNamespaceName, classNamespace!!, sourceFolder.file)
        val folderPrefix = getFolderPrefix(sourceFolder)
        val namespaceWithTestPrefix = PhpNewTestDialog.getNamespaceWithTestPrefix(project, folderPrefix, fromDirectory, namespaceWithoutPrefix)
        return testCreateInfo.getTestDirectory(project, sourceFolder, namespaceWithTestPrefix, classNamespace!!)
    }
}

// Typically only one source folder is configured for test framework. However, if a source folder belongs to a different framework,
// it seems more appropriate to select one that is not yet configured.
fun getSortedTestFolders(project: Project, testCreateInfo: PhpTestCreateInfo): Sequence<SourceFolder> {
    // compareBy on a Boolean puts false before true, and the sort is stable. Folders not claimed
    // by another framework therefore come first, each group keeping the order getSourceFolders
    // returned.
    return PhpNewTestDialog.getSourceFolders(project).asSequence()
        .filter { it.isTestSource }
        .sortedWith(compareBy { isConfiguredForAnotherFrameworks(project, testCreateInfo, it) })
}

/**
 * True when any create info from a registered framework, other than the selected one, reports the
 * folder as configured. The selected framework's own configuration is not counted.
 */
private fun isConfiguredForAnotherFrameworks(project: Project, selectedInfo: PhpTestCreateInfo, folder: SourceFolder): Boolean {
    val testFrameworkTypes = PhpTestFrameworkType.getTestFrameworkTypes()
    val allInfos = testFrameworkTypes.flatMap { it.descriptor.testCreateInfos }
    val otherInfos = allInfos.filter { it != selectedInfo }
    return otherInfos.any { it.isConfiguredFolder(project, folder.file) }
}
