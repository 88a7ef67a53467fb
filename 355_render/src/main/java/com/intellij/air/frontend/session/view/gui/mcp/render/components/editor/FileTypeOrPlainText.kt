package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import org.jetbrains.annotations.ApiStatus

/** Resolves [fileName] to an IntelliJ [FileType], falling back to plain text. */
@ApiStatus.Internal
fun fileTypeOrPlainText(fileName: String): FileType =
    FileTypeManager.getInstance().getFileTypeByFileName(fileName).takeIf { it != FileTypes.UNKNOWN }
        ?: FileTypes.PLAIN_TEXT
