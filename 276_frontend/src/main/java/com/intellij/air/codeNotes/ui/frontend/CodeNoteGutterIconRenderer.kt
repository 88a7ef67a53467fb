/*
 * Draws one code-note gutter mark and decides what clicking it does. On an ATTACHED mark whose
 * line the hover state reports as showing "add", the icon, tooltip and click action switch to the
 * add variant, which asks the hover state for a new note on that line. Otherwise the given icon,
 * tooltip and optional callback are used. Equality and hashing go through a key that leaves out
 * the hover state and the callback itself.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon

internal class CodeNoteGutterIconRenderer(
    internal val line: Int,
    internal val kind: CodeNoteGutterMarkKind,
    internal val icon: Icon,
    internal val hoverState: CodeNotesGutterHoverState = NoCodeNotesGutterHoverState,
    private val tooltip: String,
    private val actionText: String?,
    private val action: (() -> Unit)?,
) : GutterIconRenderer() {
    /**
     * Only whether a callback exists is compared, so two renderers for the same line built with
     * different lambdas still count as equal.
     */
    private val equalityKey = EqualityKey(
        line = line,
        kind = kind,
        icon = icon,
        tooltip = tooltip,
        actionText = actionText,
        hasAction = action != null,
    )

    /**
     * Read on each access rather than stored, so icon, tooltip and click action follow whatever
     * the hover state reports at that moment.
     */
    private val isPersistentAddVisible: Boolean
        get() = kind == CodeNoteGutterMarkKind.ATTACHED && hoverState.isAddVisibleOn(line)

    override fun getIcon(): Icon = if (isPersistentAddVisible) CodeNoteGutterHoveredAddIcon else icon

    override fun getTooltipText(): String =
        if (isPersistentAddVisible) CodeNotesUiBundle.message("code.notes.gutter.add.tooltip") else tooltip

    /**
     * Goes through the tooltip getter, so the accessible name also switches to the add text while
     * the add variant shows.
     */
    override fun getAccessibleName(): String = tooltipText

    override fun getClickAction(): AnAction? = if (isPersistentAddVisible) createAddAction() else createAction()

    /**
     * Returns null, meaning the mark has no click action, if either the callback or its text is
     * missing.
     */
    fun createAction(): AnAction? {
        val resolvedAction = action ?: return null
        val resolvedText = actionText ?: return null
        return object : DumbAwareAction(resolvedText) {
            override fun actionPerformed(e: AnActionEvent) {
                resolvedAction()
            }

            override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
        }
    }

    /**
     * Not cached: a new action is built on each call, bound to this renderer's line.
     */
    private fun createAddAction(): AnAction = object : DumbAwareAction(CodeNotesUiBundle.message("code.notes.gutter.add.action")) {
        override fun actionPerformed(e: AnActionEvent) {
            hoverState.requestNewNote(line)
        }

        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
    }

    override fun getAlignment(): Alignment = Alignment.LEFT

    override fun isNavigateAction(): Boolean = false

    override fun isDumbAware(): Boolean = true

    override fun equals(other: Any?): Boolean =
        other is CodeNoteGutterIconRenderer && other.equalityKey == equalityKey

    override fun hashCode(): Int = equalityKey.hashCode()

    private data class EqualityKey(
        val line: Int,
        val kind: CodeNoteGutterMarkKind,
        val icon: Icon,
        val tooltip: String,
        val actionText: String?,
        val hasAction: Boolean,
    )
}
