/*
 * Completes an action delimiter in Go template files. When a '{' is typed right after another '{'
 * and bracket pairing is enabled, the handler inserts the text itself and stops default typing;
 * otherwise it lets typing continue.
 */
package com.selradex.template;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public final class GoTemplateBracesHandler extends TypedHandlerDelegate {
  @Override
  public @NotNull Result beforeCharTyped(char c,
                                         @NotNull Project project,
                                         @NotNull Editor editor,
                                         @NotNull PsiFile file,
                                         @NotNull FileType fileType) {
    if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return Result.CONTINUE;
    if (c != '{') return Result.CONTINUE;
    if (GoTemplateFileUtils.isGoTemplateFile(file)) {
      Document document = editor.getDocument();
      int offset = editor.getCaretModel().getOffset();
      CharSequence chars = document.getCharsSequence();
      if (offset > 0 && chars.charAt(offset - 1) == '{') {
        // With "{|}" already present, only "{}" is inserted, giving "{{|}}"; with no '}' after the
        // caret, "{}}" is inserted to reach the same text.
        String interpolation = offset < chars.length() && chars.charAt(offset) == '}' ? "{}" : "{}}";
        // A caret shift of 1 leaves the caret just after the typed '{', between the opening and
        // closing braces.
        EditorModificationUtil.insertStringAtCaret(editor, interpolation, true, 1);
        return Result.STOP;
      }
    }
    return Result.CONTINUE;
  }
}
