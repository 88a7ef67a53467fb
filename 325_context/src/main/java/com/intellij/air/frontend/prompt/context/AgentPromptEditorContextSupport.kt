/*
 * Declares shared constants for editor-derived prompt context: a 2000-character snippet cap, a
 * caret context line radius of 3, and the ids for the file, symbol and snippet items.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AGENT_PROMPT_MAX_SNIPPET_CHARS: Int = 2000

private val LOG = logger<AgentPromptEditorContextSupport>()

/**
 * Only editors of kind UNTYPED are excluded as a context source; every other editor kind
 * qualifies.
 */
private fun Editor.isContextSource(): Boolean = editorKind != EditorKind.UNTYPED

private const val CARET_CONTEXT_LINE_RADIUS = 3

private const val EDITOR_CONTEXT_FILE_ITEM_ID = "editor.file"

private const val EDITOR_CONTEXT_SYMBOL_ITEM_ID = "editor.symbol"

private const val EDITOR_CONTEXT_SNIPPET_ITEM_ID = "editor.snippet"
