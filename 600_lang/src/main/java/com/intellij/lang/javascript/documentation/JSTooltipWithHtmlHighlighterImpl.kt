/*
 * Turns plain text of a type or statement into HTML for JavaScript and TypeScript tooltips, plus
 * helpers that style names, attribute-colored text or lexer-highlighted snippets. Text first goes
 * through a skip pattern, then inside a read action it is parsed as a type element, which is
 * reformatted with tooltip code style and highlighted as the annotation of a dummy declaration;
 * failing that, it is parsed as TypeScript content and styled by the lexer. When both paths yield
 * null, the text is escaped line by line. The blocking and suspending entry points share this core
 * and differ only in how read access is obtained; results are optionally wrapped in an inline or
 * block code tag.
 */
package com.intellij.lang.javascript.documentation

import com.intellij.application.options.CodeStyle
import com.intellij.lang.Language
import com.intellij.lang.documentation.QuickDocHighlightingHelper
import com.intellij.lang.javascript.dialects.TypeScriptLanguageDialect
import com.intellij.lang.javascript.highlighting.JSTooltipWithHtmlHighlighter
import com.intellij.lang.javascript.psi.impl.JSChangeUtil
import com.intellij.lang.javascript.refactoring.FormatFixer
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.application
import com.intellij.xml.util.XmlStringUtil
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

/**
 * Holds the project that every service lookup, read action and lexer-based styling call depends
 * on.
 */
internal class JSTooltipWithHtmlHighlighterImpl(private val project: Project) : JSTooltipWithHtmlHighlighter {

  /**
   * The same wrapLimit picks the tooltip code style and decides block wrapping: with wrapLimit 40
   * a 50-character type is wrapped as pre/code, a 30-character one without line breaks stays
   * inline.
   */
  override fun highlightTypeOrStmt(typePlainText : String, wrapWithCodeTag: Boolean, wrapLimit : Int, allowSyntaxErrors: Boolean) : @Nls String {
    val html = highlightImpl(typePlainText, wrapLimit, allowSyntaxErrors)
    return if (wrapWithCodeTag) wrapWithCodeTag(html, shouldWrapWithBlock(typePlainText, html, wrapLimit)) else html
  }

  /**
   * Produces the same result as highlightTypeOrStmt but suspends for read access instead of
   * blocking the thread.
   */
  override suspend fun highlightTypeOrStmtSuspending(typePlainText : String, wrapWithCodeTag: Boolean, wrapLimit : Int, allowSyntaxErrors: Boolean) : @Nls String {
    val html = highlightImplSuspending(typePlainText, wrapLimit, allowSyntaxErrors)
    return if (wrapWithCodeTag) wrapWithCodeTag(html, shouldWrapWithBlock(typePlainText, html, wrapLimit)) else html
  }

  @NlsSafe
  override fun highlightName(name: String, element: PsiElement, wrapWithCodeTag: Boolean): String{
    val nameInHtml = JSQuickNavigateBuilder.buildHtmlForName(element, name)
    return if(wrapWithCodeTag) wrapWithCodeTag(nameInHtml, false) else nameInHtml
  }

  override fun applyAttributes(text: @NlsSafe String, textAttributesKey: TextAttributesKey, wrapWithCodeTag: Boolean): @NlsSafe String {
    val highlightedElement = QuickDocHighlightingHelper.getStyledFragment(text, textAttributesKey) // TODO: provide elementId?
    // No limit is passed here, so the default minCodeLengthToMultiline decides between inline and
    // block wrapping.
    return if (wrapWithCodeTag) wrapWithCodeTag(highlightedElement, shouldWrapWithBlock(text, highlightedElement)) else highlightedElement
  }

  override fun highlightWithLexer(text: @NlsSafe String, language: Language, wrapWithCodeTag: Boolean): @NlsSafe String {
    val highlightedElement = QuickDocHighlightingHelper.getStyledCodeFragment(project, language, text)
    return if (wrapWithCodeTag) wrapWithCodeTag(highlightedElement, shouldWrapWithBlock(text, highlightedElement)) else highlightedElement
  }
  override fun wrapWithCodeTag(text: String, isBlock: Boolean): @NlsSafe String {
    return wrapToCodeTagsForTooltip(text, isBlock)
  }

  private fun highlightImpl(typePlainText: @NonNls String, wrapLimit: Int, allowSyntaxErrors: Boolean): @Nls String {
    // Text matching the skip pattern is returned as is, neither parsed nor escaped.
    if (SKIP_HTML_HIGHLIGHT_PATTERN.matcher(typePlainText).matches()) {
      return typePlainText
    }
    val highlighted = doHighlight(project, typePlainText, wrapLimit, allowSyntaxErrors)
    // Null comes from a disposed project, a failed reformat lookup, or text that cannot be parsed
    // cleanly, and then the escaped plain lines are used instead.
    return highlighted ?: simpleLinesFallback(typePlainText)
  }

  private suspend fun highlightImplSuspending(typePlainText: @NonNls String, wrapLimit: Int, allowSyntaxErrors: Boolean): @Nls String {
    if (SKIP_HTML_HIGHLIGHT_PATTERN.matcher(typePlainText).matches()) {
      return typePlainText
    }
    val highlighted = doHighlightSuspending(project, typePlainText, wrapLimit, allowSyntaxErrors)
    return highlighted ?: simpleLinesFallback(typePlainText)
  }



  private fun doHighlight(project: Project, code: String, limit: Int, allowSyntaxErrors: Boolean): @Nls String? {
    // This uses >= while shouldWrapWithBlock uses >, so with limit 50 a 50-character text gets the
    // long-code settings yet, without a line break in the HTML, is still wrapped inline.
    val tooltipStyleSettings = project.getService(JSTooltipCachedCodeStyleSettingsService::class.java)
      .getTooltipSettings(code.length >= limit)

    // Yields null without running the highlighter when the project is disposed.
    return projectReadAction(project){ doHighlightInReadAction(project, code, tooltipStyleSettings, allowSyntaxErrors) }
  }

  private suspend fun doHighlightSuspending(project: Project, code: String, limit: Int, allowSyntaxErrors: Boolean): @Nls String? {
    val tooltipStyleSettings = project.getService(JSTooltipCachedCodeStyleSettingsService::class.java)
      .getTooltipSettings(code.length >= limit)
    return projectReadActionSuspending(project){ doHighlightInReadAction(project, code, tooltipStyleSettings, allowSyntaxErrors) }
  }

  private fun doHighlightInReadAction(project: Project, code: String, tooltipStyleSettings: CodeStyleSettings, allowSyntaxErrors: Boolean): @Nls String? {
    // A type element is tried first and is used only when its file has no error elements.
    val (typeElement, typeElementHasErrors) = buildPsiInReadActionWithErrorsChecked { JSChangeUtil.tryCreateTypeElement(code, project) }

    if (typeElement != null && !typeElementHasErrors) {
      // The pointer lets the element be found again after the commit and reformat below may have
      // changed the tree; if it no longer resolves, null is returned.
      val typePtr = SmartPointerManager.createPointer(typeElement)
      val doc = typeElement.containingFile.viewProvider.document
      if (doc != null) {
        // Committing first makes the PSI match the document before the formatter runs.
        PsiDocumentManager.getInstance(project).commitDocument(doc)
      }
      // The tooltip settings apply only while this reformat runs, leaving the project's own code
      // style untouched.
      CodeStyle.runWithLocalSettings(project, tooltipStyleSettings) {
        FormatFixer.create(typeElement, FormatFixer.Mode.Reformat).fixFormat()
      }
      val codeFragment = typePtr.element ?: return null

      // the type is highlighted as the annotation of a variable declaration
      val stmtStartPrefix = "let foo: "

      val typeText = codeFragment.text ?: return null
      val fakeText = stmtStartPrefix + typeText
      // With typeText "string", fakeText is "let foo: string", fakeStart is 9 and fakeEnd is 15,
      // so only the type part is highlighted.
      val fakeStart = stmtStartPrefix.length
      val fakeEnd = fakeText.length

      val elementWithHighlighting = JSHtmlHighlightingUtil.tryGetHtmlHighlighting(codeFragment, fakeText, null, fakeStart, fakeEnd)
      return elementWithHighlighting?.toString()
    }
    else {
      // Reached when the text is not a type or the type had errors; it is then parsed as
      // TypeScript content.
      val (exprFragment, codeError) = buildPsiInReadActionWithErrorsChecked {
        JSChangeUtil.createJSContentFromText(project, code, TypeScriptLanguageDialect.INSTANCE) as PsiElement?
      }

      // && binds tighter than ||, so this returns null when nothing was built, or when errors were
      // found and allowSyntaxErrors is false.
      if (exprFragment == null || !allowSyntaxErrors && codeError) {
        return null
      }
      val fakeText = exprFragment.text

      // Styling here is lexer-based on the fragment's text, with no reformatting.
      return QuickDocHighlightingHelper.getStyledCodeFragment(project, TypeScriptLanguageDialect.INSTANCE, fakeText!!)
    }
  }

  private fun shouldWrapWithBlock(originalCode: String, htmlCode: String, limit: Int = JSTooltipWithHtmlHighlighter.minCodeLengthToMultiline): Boolean {
    // Either a text longer than the limit or a line break tag in the produced HTML makes the
    // result a block.
    val isMultiline  = originalCode.length > limit  || htmlCode.contains("<br")
    return isMultiline
  }

  private fun wrapToCodeTagsForTooltip(codeInnerHtml: String, isBlock: Boolean): @NlsSafe String {
    // The pre element keeps line breaks and spacing for block output; inline output uses a bare
    // code element.
    return if(isBlock) "<pre><code>$codeInnerHtml</code></pre>"
      else "<code>$codeInnerHtml</code>"
  }

  // TODO: replace with HTML single-line style
  // escapes the text and joins its lines with <br>, keeping leading indentation as &nbsp;
  private fun simpleLinesFallback(fullErrorText: String): @Nls String {
    // For "  a\nb\n" the rows are "  a" and "b" (trailing empty rows are dropped), giving
    // "&nbsp;&nbsp;a<br>b".
    val rows = XmlStringUtil.escapeString(fullErrorText)!!
      .split("\n".toRegex())
      .dropLastWhile { it.isEmpty() }
      .toTypedArray()
    return StringUtil.join(rows, {
        val trimLeading = StringUtil.trimLeading(it)
        // Each leading character removed by trimLeading becomes one &nbsp;, so "   x" yields three
        // &nbsp; before x.
        val spacesSize = it.length - trimLeading.length
        StringUtil.repeat("&nbsp;", spacesSize) + trimLeading
      }, "<br>")
  }

  // runs the action with read access, returning null if the project is already disposed
  private fun<T> projectReadAction(project: Project, action: () -> T): T? {
    return if (project.isDisposed) {
      null
    }
    else if (application.isReadAccessAllowed) {
      // Already inside read access, the action runs directly, avoiding a nested read action.
      action()
    }
    else if (application.isDispatchThread) {
      // On the dispatch thread the read lock is taken in a blocking way.
      ReadAction.compute<T, Throwable>{ action() }
    }
    else{
      // On other threads a non-blocking read action is run and waited for synchronously.
      ReadAction.nonBlocking { action() }.executeSynchronously()
    }
  }

  private suspend fun<T> projectReadActionSuspending(project: Project, action: () -> T): T? {
    return if (project.isDisposed) {
      null
    }
    else if (application.isReadAccessAllowed) {
      action()
    }
    else {
      // Without read access, the coroutine suspends until the read action can run.
      readAction(action)
    }
  }

  /**
   * @return A pair of the result of the build function and a boolean value indicating whether the containing file has errors.
   * If containing file is null, it is considered as having errors.
   */
  private fun<T: PsiElement> buildPsiInReadActionWithErrorsChecked(builder: () -> T?): Pair<T?, Boolean> {
    val result = builder()
    // The != false check counts a null result or a null containing file as an error; only a
    // definite false from hasErrorElements means error-free.
    val hasErrors = result?.containingFile?.let { PsiTreeUtil.hasErrorElements(it) } != false
    return result to hasErrors
  }

}
