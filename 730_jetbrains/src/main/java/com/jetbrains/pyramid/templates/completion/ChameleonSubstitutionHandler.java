/*
 * Auto-inserts closing text while typing in Chameleon templates. Typing '{' right after '$'
 * inserts "{}" with the caret between the braces. Typing a space right after "<?python" appends "
 * ?>". Files whose view provider is not a ChameleonFileViewProvider are left to normal typing.
 */
package com.jetbrains.pyramid.templates.completion;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.jetbrains.pyramid.templates.file.ChameleonFileViewProvider;

public class ChameleonSubstitutionHandler extends TypedHandlerDelegate {

  /**
   * moveBy is where the caret ends up, counted from the start of the inserted text; 1 with "{}"
   * places it between the braces.
   */
  static void typeInStringAndMoveCaret(Editor editor, String text, int moveBy) {
    EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, text, true, moveBy);
  }

  @Override
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
    if (file.getViewProvider() instanceof ChameleonFileViewProvider) {
      Document document = editor.getDocument();

      int offset = editor.getCaretModel().getOffset();
      CharSequence charSequence = document.getCharsSequence();
      // The offset check keeps charAt from reading index -1 when the caret is at the start of the
      // document.
      if (offset > 0 && charSequence.charAt(offset - 1) == '$') {
        if (c == '{') {
          // STOP means the typed '{' is not inserted again, since "{}" already contains it.
          typeInStringAndMoveCaret(editor, "{}", 1);
          return Result.STOP;
        }
      }
      else if (StringUtil.endsWith(charSequence.subSequence(0, offset), "<?python") && c == ' ') {
        // The caret stays before the inserted " ?>". CONTINUE then lets the typed space go in at
        // the caret, giving "<?python  ?>" with the caret between the two spaces.
        typeInStringAndMoveCaret(editor, " ?>", 0);
        return Result.CONTINUE;
      }
    }
    return Result.CONTINUE;
  }
}
