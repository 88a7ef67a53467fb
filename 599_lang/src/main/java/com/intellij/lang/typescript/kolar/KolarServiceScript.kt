/*
 * Pairs a virtual code with the file and document that expose it, plus its source file and
 * optional document.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile

data class KolarServiceScript(
    val code: KolarVirtualCode,
    val serviceVirtualFile: VirtualFile,
    val serviceDocument: Document,
    val sourceVirtualFile: VirtualFile,
    val sourceDocument: Document?,
)
