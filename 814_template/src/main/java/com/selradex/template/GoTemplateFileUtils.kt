/*
 * Adds a PsiFile extension property that tells whether a file belongs to a Go template.
 */
@file:JvmName("GoTemplateFileUtils")

package com.selradex.template

import com.selradex.template.file.GoTemplateFileViewProvider
import com.selradex.template.psi.GoTemplateFile
import com.intellij.psi.PsiFile

/**
 * Also true for a file of another PSI type whose view provider is a GoTemplateFileViewProvider.
 */
val PsiFile.isGoTemplateFile: Boolean get() =
  this is GoTemplateFile || viewProvider is GoTemplateFileViewProvider
