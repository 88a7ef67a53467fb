/*
 * Validates indentation in PHP flexible heredocs, where the closing tag's leading whitespace sets
 * the indent that content lines must carry. The indent is read from the last child, the closing
 * tag, by locating the heredoc's name in it. A mixed-character indent is reported first; otherwise
 * the body lines are scanned in order for the first non-empty line lacking the indent.
 */
package com.jetbrains.php.util;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpFrontBackBundle;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFlexibleHeredocHelper {

  public static @NotNull String getEndTagIndent(@NotNull StringLiteralExpression heredoc) {
      TextRange rangeInClosingTag = getEndTagIndentRangeInClosingTag(heredoc);
      if (rangeInClosingTag == null) return "";
      return rangeInClosingTag.substring(heredoc.getLastChild().getText());
  }

  @Nullable
  public static Pair<TextRange, @Nls String> validateHeredocIndentation(@NotNull StringLiteralExpression heredoc) {
    TextRange endTagIndentRangeInClosingTag = getEndTagIndentRangeInClosingTag(heredoc);
    if (endTagIndentRangeInClosingTag != null) {
      String endTagIndentString = getEndTagIndent(heredoc);

      String endTagIndentionError = validateEndTagIndent(endTagIndentString);

      String heredocText = heredoc.getText();
      String[] lines = heredocText.split("\n");

      if (endTagIndentionError != null) {
        // split drops trailing empty strings, so the last element is the closing-tag line, which
        // gets the mixed-indent error.
        return new Pair<>(getIndentRangeInHeredoc(heredoc, heredocText, lines.length - 1), endTagIndentionError);
      }
      for (int i = 1 /*skip first line with opening tag*/ ; i < lines.length; i++) {
        // Empty lines need no indent and are never reported.
        if (!lines[i].isEmpty() && !lines[i].startsWith(endTagIndentString)) {
          return new Pair<>(
            getIndentRangeInHeredoc(heredoc, heredocText, i),
            PhpFrontBackBundle.message("php.annotator.heredoc.indent.validation.wrong.content.indent")
          );
        }
      }
    }
    return null;
  }

  private static @Nullable TextRange getEndTagIndentRangeInClosingTag(@NotNull StringLiteralExpression heredoc) {
    // Callers must pass a heredoc.
    assert heredoc.isHeredoc();
    PsiElement heredocClosingTag = heredoc.getLastChild();
    String name = heredoc.getName();
    if (name != null) {
      //heredocClosingTag.getText() - contains closing tag identifier! name = identifier without spaces!
      int index = heredocClosingTag.getText().indexOf(name);
      if (index >= 1) {
        // The first character of the closing-tag text is skipped. For "\n    EOT" with name "EOT",
        // index is 5 and the range 1..5 covers four spaces; an index of 0 or below yields null.
        return new TextRange(1, index);
      }
    }
    return null;
  }

  private static @NotNull TextRange getIndentRangeInHeredoc(StringLiteralExpression heredoc, String heredocText, int indentNumber) {
    int indexOf = 0;
    // Steps to the indentNumber-th newline. For "<<<EOT\n  a\n  EOT" with indentNumber 2, indexOf
    // goes 6 then 10; no later newline exists, so the range is 10..16.
    for (int i = indentNumber; i > 0; i--) {
      indexOf = heredocText.indexOf("\n", indexOf + 1);
    }
    int endIndex = heredocText.indexOf("\n", indexOf + 1);
    // Shifting the heredoc's absolute range to start at 0 makes its end offset the text length.
    endIndex = endIndex == -1 ? heredoc.getTextRange().shiftLeft(heredoc.getTextRange().getStartOffset()).getEndOffset() : endIndex;
    return new TextRange(indexOf, endIndex);
  }

  public static @Nullable @Nls String validateEndTagIndent(@Nullable String endTagIndent) {
    if (endTagIndent == null || endTagIndent.isEmpty()) {
      return null;
    }
    // The first character fixes the expected kind; null or empty means no error.
    char spaceType = endTagIndent.charAt(0);
    for (char it : endTagIndent.toCharArray()) {
      if (it != spaceType) {
        return PhpFrontBackBundle.message("php.annotator.heredoc.indent.validation.mixed.space.and.tab.characters");
      }
    }
    return null;
  }
}
