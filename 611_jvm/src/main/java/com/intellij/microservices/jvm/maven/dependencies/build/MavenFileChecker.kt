/*
 * Recognises the POM files of modules that Maven manages and finds the closing '>' of the POM's
 * <dependencies> start tag. It also reports the module that owns a build file, with an empty list
 * of further modules. Each check first resolves the file's module and returns false or null when
 * there is none.
 */
package com.intellij.microservices.jvm.maven.dependencies.build

import com.intellij.jam.model.util.JamCommonUtil
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.xml.XmlToken
import com.intellij.psi.xml.XmlTokenType
import org.jetbrains.idea.maven.dom.model.MavenDomProjectModel
import org.jetbrains.idea.maven.project.MavenProjectsManager
import org.jetbrains.idea.maven.utils.MavenUtil

class MavenFileChecker : BuildFileChecker {
  override fun isBuildFile(file: PsiFile): Boolean {
    val module = ModuleUtilCore.findModuleForPsiElement(file) ?: return false
    if (!MavenProjectsManager.getInstance(module.project).isMavenizedModule(module)) return false
    // A file with no backing virtual file, such as one held only in memory, counts as not a build
    // file.
    return file.virtualFile?.let { MavenUtil.isPomFile(module.project, it) } ?: return false
  }

  override fun isDependenciesElement(element: PsiElement): Boolean {
    val file = element.containingFile ?: return false
    // The file is read through the Maven DOM model. A file that has no project model root gives
    // false.
    val rootElement = JamCommonUtil.getRootElement(file, MavenDomProjectModel::class.java) ?: return false
    // the first '>' token among the children of the <dependencies> tag
    val tagEnd = rootElement.dependencies.xmlTag?.children?.firstOrNull { it is XmlToken && it.tokenType == XmlTokenType.XML_TAG_END }
    // When the POM has no <dependencies> tag, tagEnd is null, so no element matches. Only this
    // exact token counts, so other tokens inside the tag give false.
    return element == tagEnd
  }

  override fun getRelatedModules(file: PsiFile): BuildFileChecker.RelatedModules? {
    return ModuleUtilCore.findModuleForPsiElement(file)?.let { BuildFileChecker.RelatedModules(it, emptyList()) }
  }
}
