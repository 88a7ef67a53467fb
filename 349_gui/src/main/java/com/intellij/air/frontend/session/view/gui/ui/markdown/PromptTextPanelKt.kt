/*
 * Turns a prompt into HTML, sending markdown prompts to renderChatMarkdownHtml and all others to
 * PlainTextLinkRenderer; both receive the same snippets, attachment chips, skills and issue-link
 * project. promptAttachmentChip resolves a clicked link href to its chip through the enclosing
 * PromptTextPanel.
 */
@file:JvmName("PromptTextPanelKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.references.PlainTextLinkRenderer
import com.intellij.air.frontend.session.view.gui.references.PromptAttachmentChip
import com.intellij.air.frontend.session.view.gui.references.PromptDisplayText
import com.intellij.air.frontend.session.view.gui.references.detectAttachmentLinkIdentifier
import com.intellij.openapi.project.Project
import com.intellij.ui.ComponentUtil
import java.awt.Component

/**
 * Wraps the raw string with PromptDisplayText.of, passing no chips.
 */
fun renderPromptHtml(
    prompt: String,
    skills: List<Skill> = emptyList(),
    issueLinkProject: Project? = null,
): String = renderPromptHtml(PromptDisplayText.of(prompt), skills, issueLinkProject)

fun renderPromptHtml(
    display: PromptDisplayText,
    skills: List<Skill>,
    issueLinkProject: Project? = null,
): String =
    if (display.markdown) {
        // Markdown is chosen by display.markdown, so the same text can go either way depending on
        // how the display was built.
        renderChatMarkdownHtml(
            display.text,
            skills,
            true,
            snippets = display.snippets,
            issueLinkProject = issueLinkProject,
            attachmentChips = display.attachmentChips,
        )
    } else PlainTextLinkRenderer.render(
        display.text,
        skills,
        snippets = display.snippets,
        issueLinkProject = issueLinkProject,
        attachmentChips = display.attachmentChips,
    )

fun promptAttachmentChip(component: Component, href: String): PromptAttachmentChip? {
    // Gives null when the href is not an attachment link or the component has no enclosing
    // PromptTextPanel.
    val identifier = detectAttachmentLinkIdentifier(href) ?: return null
    return ComponentUtil.getParentOfType(PromptTextPanel::class.java, component)?.attachmentChip(identifier)
}
