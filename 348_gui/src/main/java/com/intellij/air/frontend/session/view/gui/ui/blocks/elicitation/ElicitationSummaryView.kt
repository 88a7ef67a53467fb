/*
 * Renders the read-only summary of an answered elicitation as a message block, re-rendering
 * whenever the view model's state changes. Each state goes through render, which rebuilds the
 * question/answer rows and then calls updateLayout to choose the wrapper. Rows come from
 * summaryEntries, which prefers the structured answers and otherwise parses the plain
 * answerSummary text. The renderContext field is shared by render and applyRenderContext: the
 * Transcript context wraps the rows in a collapsible header, and any other context shows the rows
 * directly. The whole view stays hidden until the state reports answered.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.elicitation

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.PromptTextPanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.elicitation.elicitationTextPresentation
import com.intellij.air.frontend.session.view.gui.ui.elicitation.visibleElicitationAnswers
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.GridBagLayout
import java.util.Locale

internal class ElicitationSummaryView(
    override val viewModel: ElicitationViewModel,
) : MessageBlockView<ElicitationViewModel>() {
    private val title = ToolHeaderText()
    private val questionIcon = JBLabel("?").apply {
        horizontalAlignment = JBLabel.CENTER
        foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        border = RoundedLineBorder(foreground, JBUI.scale(16), JBUI.scale(1))
        preferredSize = Dimension(JBUI.scale(16), JBUI.scale(16))
        accessibleContext.accessibleName = ""
    }
    /**
     * GridBagLayout with default constraints centers the single child, so the fixed 16x16 icon
     * stays centered however tall the header row is.
     */
    private val questionIconHost = OpaquePanel(GridBagLayout()).apply { add(questionIcon) }
    private val summaryPanel = OpaquePanel(VerticalLayout(JBUI.scale(16))).apply {
        border = RoundBorder()
    }
    private val collapsibleBlock = CollapsibleBlockPanel().apply {
        setLeading(questionIconHost)
        setLeadingVisualOffset(0, -1)
        setHeaderContent(title)
    }
    /**
     * Starts as Transcript, so the view is collapsible until applyRenderContext reports a
     * different context.
     */
    private var renderContext = MessageBlockRenderContext.Transcript

    init {
        layout = BorderLayout()
        border = JBUI.Borders.empty(4)
        // The first render runs synchronously so the component has its content and visibility
        // before it is shown; launchOnShow then re-renders on every state emission while the
        // component is showing.
        isVisible = viewModel.state.value.answered
        render(viewModel.state.value)
        launchOnShow(javaClass.simpleName) {
            viewModel.state.collect { state ->
                render(state)
            }
        }
    }

    override fun applyRenderContext(renderContext: MessageBlockRenderContext) {
        // Returning early on an unchanged context skips a needless removeAll, revalidate and
        // repaint.
        if (this.renderContext == renderContext) return
        this.renderContext = renderContext
        // summaryPanel already holds the rows from the last render, so only the wrapping has to
        // change here.
        updateLayout(viewModel.state.value.answered)
    }

    private fun render(state: ElicitationModelState) {
        isVisible = state.answered
        title.update(
            text = ThreadGuiInterfaceBundle.message("elicitation.card.title"),
            status = state.status,
        )
        // Copied after title.update so the header's accessible name matches the freshly updated
        // title text.
        collapsibleBlock.setHeaderAccessibleName(title.accessibleContext.accessibleName)
        // Rows are rebuilt from scratch on every render, so repeated emissions never pile up
        // duplicate rows.
        summaryPanel.removeAll()
        val entries = summaryEntries(state)
        if (entries.isNotEmpty()) {
            entries.forEach { entry ->
                summaryPanel.add(OpaquePanel(VerticalLayout(JBUI.scale(4))).apply {
                    add(summaryText(entry.question, JBUI.CurrentTheme.ContextHelp.FOREGROUND))
                    // Free-form answers go into a PromptTextPanel, while picked options are plain
                    // wrapped text in the label color.
                    if (entry.answerIsUserProse) add(answerText(entry.answer))
                    else add(summaryText(entry.answer, JBUI.CurrentTheme.Label.foreground()))
                })
            }
        } else {
            // Without per-question rows, one status line is shown, or nothing at all when
            // summaryText returns null.
            summaryText(state)?.let { summaryPanel.add(JBLabel(it)) }
        }
        updateLayout(state.answered)
    }

    private fun updateLayout(answered: Boolean) {
        // Both children are detached first, so each branch re-adds at most one: nothing, the
        // collapsible block or the bare summary panel.
        removeAll()
        when {
            !answered -> {
                // An unanswered block adds nothing, which matches render hiding the view in that
                // case.
                collapsibleBlock.setContent(null)
                collapsibleBlock.setExpandable(false)
            }
            renderContext == MessageBlockRenderContext.Transcript -> {
                collapsibleBlock.setContent(summaryPanel)
                collapsibleBlock.setExpandable(true)
                add(collapsibleBlock, BorderLayout.CENTER)
            }
            else -> {
                // The collapsible block drops summaryPanel as its content here, because the panel
                // is added directly to this view instead.
                collapsibleBlock.setContent(null)
                collapsibleBlock.setExpandable(false)
                add(summaryPanel, BorderLayout.CENTER)
            }
        }
        revalidate()
        repaint()
    }

    /**
     * These expansion calls only act on the collapsible block, which is attached to the view only
     * in the Transcript context.
     */
    fun isExpanded(): Boolean = collapsibleBlock.isExpanded

    val canExpand: Boolean
        get() = collapsibleBlock.canExpand

    fun expand() {
        collapsibleBlock.expand()
    }

    fun collapse() {
        collapsibleBlock.collapse()
    }

    // A select answer counts as user prose when none of its values is one of the offered options.
    private fun answerIsUserProse(
        state: ElicitationModelState,
        answer: ThreadGuiElicitationAnswer,
    ): Boolean {
        // An answer whose field id matches no field is never treated as prose.
        val field = state.fields.firstOrNull { it.id == answer.fieldId } ?: return false
        return when (field.type) {
            ThreadGuiElicitationFieldType.String -> true
            ThreadGuiElicitationFieldType.SingleSelect,
            ThreadGuiElicitationFieldType.MultiSelect,
                -> {
                // With options {"a","b"}, the values ["other"] count as prose, ["a"] or
                // ["a","other"] do not, and an empty value list is never prose.
                val optionValues = field.options.mapTo(HashSet()) { option -> option.value }
                answer.values.isNotEmpty() && answer.values.none(optionValues::contains)
                    }
            ThreadGuiElicitationFieldType.Boolean,
            ThreadGuiElicitationFieldType.Integer,
            ThreadGuiElicitationFieldType.Number,
                -> false
                    }
    }

    private fun summaryEntries(state: ElicitationModelState): List<SummaryEntry> {
        // Structured answers win when present; an answer with a blank displayAnswer falls back to
        // its values joined with ", ", such as ["x","y"] giving "x, y", and an answer that is
        // blank both ways gets no row.
        visibleElicitationAnswers(state)?.let { answers ->
            return answers.mapNotNull { answer ->
                val displayAnswer = answer.displayAnswer?.takeIf(String::isNotBlank)
                    ?: answer.values.joinToString(", ").takeIf(String::isNotBlank)
                    ?: return@mapNotNull null
                SummaryEntry(
                    question = elicitationTextPresentation(answer.question).accessible,
                    answer = displayAnswer,
                    answerIsUserProse = answerIsUserProse(state, answer),
                )
            }
        }
        // This fallback parses the plain summary text, with each question built by displayQuestion
        // so it matches the prefix used in that text.
        val summary = state.answerSummary?.takeIf(String::isNotBlank) ?: return emptyList()
        val rawQuestions = state.fields.map { displayQuestion(state, it) }
        if (rawQuestions.isEmpty()) return emptyList()
        // Split the summary by the expected "question: " prefixes; if they don't match, parse it line by line.
        val entries = mutableListOf<SummaryEntry>()
        var offset = 0
        rawQuestions.forEachIndexed { index, rawQuestion ->
            val prefix = "$rawQuestion: "
            // Any mismatch throws away the rows built so far and splits the whole summary line by
            // line instead.
            if (!summary.startsWith(prefix, offset)) return summary.lines().map(::splitSummaryLine)
            val answerStart = offset + prefix.length
            val nextQuestion = rawQuestions.getOrNull(index + 1)
            // An answer runs up to the newline before the next question's prefix, so it can span
            // several lines. For the questions ["Name","Age"] and "Name: Bob\nAge: 3", the answer
            // starts at 6, "\nAge: " is found at 9, nextOffset is 10 and the answer is "Bob".
            val nextOffset = nextQuestion?.let { question ->
                summary.indexOf("\n$question: ", answerStart).takeIf { it >= 0 }?.plus(1)
            } ?: summary.length
            entries += SummaryEntry(
                question = elicitationTextPresentation(rawQuestion).accessible,
                answer = summary.substring(answerStart, nextOffset).trimEnd(),
            )
            offset = nextOffset
        }
        return entries
    }

    /**
     * The line is split at the first ": " only, so "Color: red: dark" gives the question "Color"
     * and the answer "red: dark". A line without a separator becomes the question with an empty
     * answer.
     */
    private fun splitSummaryLine(line: String): SummaryEntry {
        val separatorIndex = line.indexOf(": ")
        val question = if (separatorIndex < 0) line else line.substring(0, separatorIndex)
        val answer = if (separatorIndex < 0) "" else line.substring(separatorIndex + 2)
        return SummaryEntry(elicitationTextPresentation(question).accessible, answer)
    }

    private fun displayQuestion(
        state: ElicitationModelState,
        field: ThreadGuiElicitationField,
    ): String {
        val requestMessage = state.message.oneLine()
        val description = field.description.oneLine()
        // The request message names a lone field, then come the field description, the label, the
        // message again and finally the raw id.
        return when {
            state.fields.size == 1 && requestMessage != null -> requestMessage
            description != null -> description
            !field.label.isNullOrBlank() -> field.label ?: ""
            else -> requestMessage ?: field.id
        }
    }

    /**
     * Trims each line, joins the lines with spaces and collapses runs of whitespace, so "  Pick\n
     * one " becomes "Pick one". Null or blank input gives null.
     */
    private fun String?.oneLine(): String? {
        if (this == null) return null
        return trim()
            .lines()
            .joinToString(" ") { line -> line.trim() }
            .replace(Regex("\\s+"), " ")
            .takeIf { it.isNotBlank() }
    }

    private data class SummaryEntry(
        val question: String,
        val answer: String,
        val answerIsUserProse: Boolean = false,
    )

    private fun answerText(text: String): PromptTextPanel = PromptTextPanel(text)

    /**
     * A non-editable, unfocusable, transparent text area styled like a label, which wraps long
     * text at word boundaries.
     */
    private fun summaryText(text: String, color: Color): JBTextArea = JBTextArea(text).apply {
        isEditable = false
        isFocusable = false
        isOpaque = false
        lineWrap = true
        wrapStyleWord = true
        border = JBUI.Borders.empty()
        margin = JBUI.emptyInsets()
        font = JBFont.label()
        foreground = color
        /**
         * A 1x1 minimum size lets layouts shrink the area narrower than its text, so it can
         * rewrap.
         */
        minimumSize = Dimension(1, 1)
        accessibleContext.accessibleName = text
    }

    private fun summaryText(state: ElicitationModelState): String? {
        // When there are no structured answers, a non-blank summary text wins over any status
        // wording.
        if (state.answers == null) state.answerSummary?.takeIf(String::isNotBlank)?.let { return it }
        if (!state.answered) return null
        // The resolution status is matched case-insensitively and accepts both spellings of
        // cancelled; an unknown or missing value falls back to the step status.
        val key = when (state.resolutionStatus?.lowercase(Locale.ROOT)) {
            "accepted" -> "elicitation.summary.submitted"
            "declined" -> "elicitation.summary.skipped"
            "canceled", "cancelled" -> "elicitation.summary.cancelled"
            "expired" -> "elicitation.summary.expired"
            else -> when (state.status) {
                ThreadGuiStepStatus.COMPLETED -> "elicitation.summary.expired"
                ThreadGuiStepStatus.REJECTED -> "elicitation.summary.skipped"
                ThreadGuiStepStatus.CANCELED -> "elicitation.summary.cancelled"
                ThreadGuiStepStatus.FAILED -> "elicitation.summary.expired"
                ThreadGuiStepStatus.ASYNC -> "elicitation.summary.expired"
                // A step still in progress has no summary line, so render adds nothing to the
                // panel.
                ThreadGuiStepStatus.IN_PROGRESS -> return null
            }
        }
        return ThreadGuiInterfaceBundle.message(key)
    }
}
