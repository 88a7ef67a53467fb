/*
 * Shows a prompt in a chat text panel, remembering the last PromptDisplayText so the plain text
 * the base class hands back can be matched to its attachment chips. setPrompt and setSkills update
 * this state and call sourceStateChanged when a change would not show through the text alone.
 * Rendering, size estimation and plain-text extraction all resolve the text through display().
 * During size estimation, the markdown decision is computed on Dispatchers.Default, and the panel
 * is re-rendered on the EDT once it is known.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.references.PromptAttachmentChip
import com.intellij.air.frontend.session.view.gui.references.PromptDisplayText
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Dimension

/** A [ChatTextPanel] that renders a prompt either as markdown or as plain text with attachment chips. */
class PromptTextPanel(
    owner: Disposable,
    parentScope: CoroutineScope,
    readiness: TranscriptReadiness,
    initialPrompt: PromptDisplayText?,
    initialSkills: List<Skill> = emptyList(),
    lazyContent: Boolean = false,
    messageText: Boolean = false,
    private val issueLinkProject: () -> Project? = { null },
) : ChatTextPanel(owner, parentScope, readiness, lazyContent, messageText) {
    // Builds a prompt from bare text with no chips; an empty initialText gives a null
    // initialPrompt, so init sets nothing, and messageText keeps its default of false.
    constructor(
        owner: Disposable,
        parentScope: CoroutineScope,
        readiness: TranscriptReadiness,
        initialText: String = "",
        initialSkills: List<Skill> = emptyList(),
        lazyContent: Boolean = false,
        issueLinkProject: () -> Project? = { null },
    ) : this(
        owner = owner,
        parentScope = parentScope,
        readiness = readiness,
        initialPrompt = initialText.takeIf(String::isNotEmpty)?.let(PromptDisplayText::of),
        initialSkills = initialSkills,
        lazyContent = lazyContent,
        issueLinkProject = issueLinkProject,
    )

    // Compared by equality in setSkills, so assigning an equal list triggers no re-render.
    @Volatile
    private var skills: List<Skill> = initialSkills

    // The display that display() reuses when the text matches; display() also replaces it when the
    // text differs.
    @Volatile
    internal var lastDisplay: PromptDisplayText? = null

    // Compared by identity, so each display object starts at most one background markdown
    // decision.
    private var decidingDisplay: PromptDisplayText? = null

    init {
        // An empty prompt is not set, leaving lastDisplay null until text arrives.
        if (initialPrompt != null && initialPrompt.prompt.isNotEmpty()) setPrompt(initialPrompt)
        startRendering()
    }

    fun setPrompt(prompt: PromptDisplayText) {
        val previous = lastDisplay
        lastDisplay = prompt
        // When only the chips differ, setText receives the same text, so sourceStateChanged
        // reports the change explicitly.
        if (previous != null && previous.prompt == prompt.prompt &&
            previous.attachmentChips != prompt.attachmentChips
        ) {
            sourceStateChanged()
        }
        setText(prompt.prompt)
    }

    fun setSkills(newSkills: List<Skill>) {
        if (newSkills == skills) return
        skills = newSkills
        sourceStateChanged()
    }

    override fun renderHtml(text: String): String = renderPromptHtml(display(text), skills, issueLinkProject())

    override fun estimateSourceSize(
        text: String,
        width: Int,
        metrics: MarkdownLayoutMetrics,
    ): Dimension {
        val d = display(text)
        // While markdownIfDecided is null, the decision starts in the background and the size is
        // estimated as plain text for now.
        return if (d.markdownIfDecided ?: { decideMarkdownOffEdt(d); false }()) estimateMarkdownSourceSize(d.labelText, width, metrics)
        else estimatePlainSourceSize(d.labelText, width, metrics, d.mentionChips)
    }

    /** Decides off the EDT whether [display] is markdown, so layout does not wait for it. */
    private fun decideMarkdownOffEdt(display: PromptDisplayText) {
        if (decidingDisplay === display) return
        decidingDisplay = display
        lifeScope.launch(Dispatchers.Default) {
            display.markdown
            withContext(Dispatchers.EDT) {
                // A result is dropped if a newer display replaced this one while it was being
                // decided.
                if (lastDisplay === display) sourceStateChanged()
            }
        }
    }

    override fun rendersMarkdown(text: String): Boolean = display(text).markdown

    override fun sourcePlainText(text: String): String {
        val d = display(text)
        return if (d.markdown) markdownSourcePlainText(d.labelText) else plainSourcePlainText(d.labelText)
    }

    private fun display(text: String): PromptDisplayText {
        // Identity is kept for unchanged text, so chips and a decided markdown flag carry over.
        val prompt = lastDisplay?.takeIf { it.prompt == text }
        if (prompt != null) return prompt
        val attachmentChips = lastDisplay?.attachmentChips.orEmpty()
        // Example: if lastDisplay holds text "a" with chips and the text is now "b", a display of
        // "b" is built with those same chips and stored.
        return PromptDisplayText.of(text, attachmentChips).also { lastDisplay = it }
    }

    // Gives null when no prompt has been displayed yet or when the identifier has no chip.
    fun attachmentChip(identifier: String): PromptAttachmentChip? = lastDisplay?.attachmentChips?.get(identifier)
}
