package com.intellij.figma.model.shared

/**
 * Scope used when neither a file key nor a file name is known.
 */
const val FIGMA_UNKNOWN_FILE_SCOPE: String = "unknown"


/**
 * Ref-free file scope: file key when present, else file name, else [FIGMA_UNKNOWN_FILE_SCOPE].
 */
fun figmaFileScopeOf(fileKey: String?, fileName: String?): String = fileKey ?: fileName ?: FIGMA_UNKNOWN_FILE_SCOPE

/**
 * Key takes precedence over name; a null receiver yields the unknown scope.
 */
val FigmaFileRef?.figmaFileScope: String
    get() = figmaFileScopeOf(this?.key, this?.name)
