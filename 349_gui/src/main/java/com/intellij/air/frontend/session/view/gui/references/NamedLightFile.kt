/*
 * Creates an in-memory light file holding the given content, with its file type resolved from the
 * file name by fileTypeOrPlainText.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.fileTypeOrPlainText
import com.intellij.testFramework.LightVirtualFile

fun namedLightFile(fileName: String, content: String): LightVirtualFile = LightVirtualFile(
  fileName,
  fileTypeOrPlainText(fileName),
  content,
)
