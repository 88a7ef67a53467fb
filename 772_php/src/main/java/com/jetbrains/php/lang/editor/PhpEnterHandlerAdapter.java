/*
 * Runs PHP-specific Enter behaviour before the platform inserts the line break. preprocessEnter
 * skips non-PHP files, missing projects, viewers and read-only documents. It then commits the
 * document and offers the token just before the caret to a fixed chain of handlers, where the
 * first whose beforeEnter returns true supplies the result. If none claims the keystroke, a caret
 * inside a line comment gets a comment prefix inserted so the new line stays commented.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.editor.enterHandlers.PhpArrayBracketsEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpCommentEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpDocEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpEndTagEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpEnterHandlerBase;
import com.jetbrains.php.lang.editor.enterHandlers.PhpHeredocEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpInStringEnterHandler;
import com.jetbrains.php.lang.editor.enterHandlers.PhpStartTagEnterHandler;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpEnterHandlerAdapter implements EnterHandlerDelegate, PhpTokenTypes {
  /**
   * Handlers are tried first to last and the first match wins, so an earlier handler shadows later
   * ones for the same element.
   */
  private static final PhpEnterHandlerBase[] HANDLERS = {
    new PhpCommentEnterHandler(),
    new PhpStartTagEnterHandler(),
    new PhpArrayBracketsEnterHandler(),
    new PhpInStringEnterHandler(),
    new PhpHeredocEnterHandler(),
    new PhpEndTagEnterHandler(),
  };
  private static final PhpDocEnterHandler DOC_HANDLER = new PhpDocEnterHandler();

  public PhpDocEnterHandler getDocEnterHandler() {
    return DOC_HANDLER;
  }

  @Override
  public Result preprocessEnter(@NotNull final PsiFile file,
                                @NotNull final Editor editor,
                                @NotNull final Ref<Integer> caretOffset,
                                @NotNull final Ref<Integer> caretAdvance,
                                @NotNull final DataContext dataContext,
                                final EditorActionHandler originalHandler) {
    if (!(file instanceof PhpFile)) return Result.Continue;

    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    //if there is no project, the editor is a viewer or the document is read-only
    if (project == null || editor.isViewer() || !editor.getDocument().isWritable()) {
      return Result.Continue;
    }

    // Commits pending edits so the PSI tree matches the text before findElementAt and the handlers
    // read it.
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());

    int caret = editor.getCaretModel().getOffset();
    // At offset 0 there is no character before the caret to inspect.
    if (caret == 0) {
      return Result.Continue;
    }

    final Document document = editor.getDocument();
    int lineNumber = document.getLineNumber(caret);
    PsiElement elementAt = file.findElementAt(caret - 1 /*just before caret*/);
    if (elementAt != null) {
      List<PhpEnterHandlerBase> handlers = new ArrayList<>(Arrays.asList(HANDLERS));
      // The doc handler is tried last, after every entry of HANDLERS, and is fetched through the
      // getter so a subclass overriding getDocEnterHandler replaces it.
      handlers.add(getDocEnterHandler());
      for (PhpEnterHandlerBase handler : handlers) {
        if (handler.beforeEnter(file, editor, dataContext, project, document, lineNumber, caret, elementAt)) {
          return handler.getNextAction();
        }
      }
    }
    if (handleInsideLineComment(document, caretOffset, caretAdvance, elementAt)) return Result.Continue; // after handling within line comment
    return Result.Continue;
  }

  /**
   * @return whether a line comment prefix was inserted
   */
  private static boolean handleInsideLineComment(@NotNull Document document,
                                                 Ref<Integer> caretOffset,
                                                 Ref<Integer> caretAdvance,
                                                 @Nullable PsiElement elementAt) {
    if (elementAt != null && PhpPsiUtil.isOfType(elementAt, LINE_COMMENT)) {
      boolean atCommentEnd = elementAt.getTextRange().getEndOffset() == caretOffset.get();
      boolean docComment = elementAt.getText().startsWith("///");
      // A plain // or # comment that ends at the caret is not continued, while a /// comment is
      // continued even at its end.
      if (atCommentEnd && !docComment) return false;
      int indent = 0;
      if (!atCommentEnd) {
        CharSequence text = document.getCharsSequence();
        int i = caretOffset.get() - 1;
        // Counts the spaces right before the caret, stopping at the comment's start, so that they
        // move to the new line after the prefix.
        while (i >= elementAt.getTextRange().getStartOffset() && text.charAt(i) == ' ') { // lookup indent
          indent++;
          i--;
        }
      }
      String prefix = docComment ? "/// " : getLineCommentPrefix(elementAt);
      // Example: in "// ab  cd" with the caret at 7, indent is 2 and "//" goes in at 5, so
      // caretOffset becomes 5 and caretAdvance 4; Enter splits there, and the caret lands before
      // "cd" on a line starting "//  ".
      document.insertString(caretOffset.get() - indent, prefix);
      caretOffset.set(caretOffset.get() - indent);
      caretAdvance.set(prefix.length() + indent);
      return true;
    }
    return false;
  }

  private static String getLineCommentPrefix(@NotNull PsiElement lineComment) {
    // Only the first character is checked: '#' yields "#" and anything else yields "//".
    char firstChar = lineComment.getNode().getChars().charAt(0);
    return firstChar == '#' ? "#" : "//";
  }
}
