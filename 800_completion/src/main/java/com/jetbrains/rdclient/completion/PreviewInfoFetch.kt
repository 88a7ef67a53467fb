/*
 * Requests a completion item's preview by its id and converts the reply using the file type of the
 * editor's document.
 */
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.ui.bindable.popup.preview.toInfo

  /**
   * Returns EMPTY before any request when there is no project or PSI file. It also returns EMPTY
   * when the conversion yields null.
   */
  suspend fun fetchPreviewInfo(customLookup: CustomLookupModel, item: CompletionItem, editor: Editor): IntentionPreviewInfo =
    customLookup.previewItem.startSuspending(item.id).toInfo(editor.project?.let {
      PsiDocumentManager.getInstance(it).getPsiFile(editor.document)?.fileType
    } ?: return IntentionPreviewInfo.EMPTY) ?: IntentionPreviewInfo.EMPTY
