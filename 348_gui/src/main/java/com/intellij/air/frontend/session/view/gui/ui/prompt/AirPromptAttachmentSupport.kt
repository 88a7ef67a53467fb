/*
 * Installs image attachment handling on the prompt panel's editor field. Changes to context
 * attachments are forwarded to addContextItems, and insertion offsets, which may be null, are
 * forwarded to onInsertionOffset.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.image.AgentPromptImageTransferKind
import com.intellij.air.frontend.prompt.image.installAirPromptImageAttachments
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

internal fun installAirPromptImageAttachmentSupport(
    project: Project,
    promptPanel: AirPromptPanel,
    scope: CoroutineScope,
    onInsertionOffset: (Int?) -> Unit,
    addContextItems: (List<AgentPromptContextItem>) -> Unit,
) {
  installAirPromptImageAttachments(
    project = project,
    editorField = promptPanel.editorTextField,
    scope = scope,
    onContextAttachmentsChanged = { _: AgentPromptImageTransferKind, items -> addContextItems(items) },
    onAttachmentInserted = { _: AgentPromptImageTransferKind, offset -> onInsertionOffset(offset) },
  )
}
