/*
 * Adds one clickable inlay hint to a build file's dependencies element, drawn from an icon and
 * short text that subclasses supply. collect sends settings-preview elements straight to rendering
 * with no click action. For other elements it asks the BuildFileChecker chosen for the file
 * whether the element is the dependencies element. If so, a smart pointer to the whole file
 * becomes the click payload, paired with handlerName. A click looks up the handler by that name,
 * records the click in usage statistics and passes the payload to the handler.
 */
package com.intellij.microservices.jvm.dependencies

import com.intellij.codeInsight.hints.FactoryInlayHintsCollector
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.codeInsight.hints.declarative.PsiPointerInlayActionPayload
import com.intellij.codeInsight.hints.declarative.impl.InlayActionHandlerUsagesCollector
import com.intellij.codeInsight.hints.presentation.InlayPresentation
import com.intellij.codeInsight.hints.presentation.ScaleAwarePresentationFactory
import com.intellij.codeInsight.hints.settings.InlaySettingsPanel
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.psi.PsiElement
import com.intellij.psi.createSmartPointer
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.Icon

@Suppress("UnstableApiUsage")
abstract class FrameworkDependenciesInlayHintsCollectorBase(editor: Editor) : FactoryInlayHintsCollector(editor) {
  protected abstract val inlayText: @Nls String

  protected abstract val icon: Icon

  protected abstract val handlerName: @NonNls String

  override fun collect(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
    val previewKey = InlaySettingsPanel.PREVIEW_KEY.get(element)
    val isPreview = previewKey != null
    // The returned Boolean tells the inlay framework whether to keep visiting further elements of
    // the file.
    return if (isPreview) collectForPreview(element, editor, sink) else collectMain(element, editor, sink)
  }

  private fun collectForPreview(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
    addInlineElement(null, sink, element, editor)
    return false
  }

  private fun collectMain(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
    // With no file or no matching checker, collection stops without a hint. A non-dependencies
    // element returns true, so the search goes on to the next element.
    val containingFile = element.containingFile ?: return false

    val checker = BuildFileChecker.getInstance(containingFile) ?: return false

    if (!checker.isDependenciesElement(element)) return true

    // The pointer targets the containing file rather than the element, so the click handler
    // receives the file.
    val pointer = containingFile.createSmartPointer()
    val payload = PsiPointerInlayActionPayload(pointer)
    addInlineElement(payload, sink, element, editor)
    return false
  }

  private fun addInlineElement(payload: InlayActionPayload?, sink: InlayHintsSink, element: PsiElement, editor: Editor) {
    val actionData = payload?.let { InlayActionData(it, handlerName) }
    // The hint is anchored just after the element's last character.
    sink.addInlineElement(element.textRange.endOffset, false, buildPresentation(editor, actionData), false)
  }

  private fun buildPresentation(editor: Editor, actionData: InlayActionData?): InlayPresentation {
    return ScaleAwarePresentationFactory(editor, factory).run {
      // The icon and the text share a rounded background. The icon is moved down 2, the text right
      // 4 and down 3, and the whole badge up 2.
      factory.referenceOnHover(inset(factory.roundWithBackground(
        seq(
          inset(icon(icon), top = 2),
          inset(factory.smallText(inlayText), left = 4, top = 3)
        )
      ), top = -2)) { event: MouseEvent, _: Point ->
        if (actionData == null) return@referenceOnHover
        // Preview hints carry null actionData, so clicking them does nothing. A handlerId with no
        // registered handler is also ignored.
        val handler = InlayActionHandler.getActionHandler(actionData.handlerId) ?: return@referenceOnHover
        InlayActionHandlerUsagesCollector.clickHandled(actionData.handlerId, handler::class.java)
        handler.handleClick(EditorMouseEvent(editor, event, editor.getMouseEventArea(event)), actionData.payload)
      }
    }
  }
}
