package com.intellij.ide;

import com.intellij.editor.EditorLineSource;
import com.intellij.editor.EditorView;
import com.intellij.editor.highlight.LexerHighlighter;
import com.intellij.editor.highlight.UniformHighlighter;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.lexer.DfaLexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.lexer.MultiStateLexer;
import com.intellij.lexer.TableLexer;

/**
 * Builds the syntax highlighter of an editor view from the lexer of its language and the token
 * tables of the highlighter settings. After an edit the highlighters relex from the token before
 * the changed offset, since the edit may join that token with the next.
 */
public class HighlighterUtil {
  public static EditorLineSource createJavaHighlighter(EditorView view, HighlighterSettings settings) {
    return new LexerHighlighter(view, new LexerImpl(), settings.getJavaAttributes(), 1);
  }

  public static EditorLineSource createHtmlHighlighter(EditorView view, HighlighterSettings settings) {
    return new LexerHighlighter(view, new TableLexer(), settings.getHtmlAttributes(), 1);
  }

  public static EditorLineSource createXmlHighlighter(EditorView view, HighlighterSettings settings) {
    return new LexerHighlighter(view, new DfaLexer(), settings.getXmlAttributes(), 1);
  }

  public static EditorLineSource createJspHighlighter(EditorView view, HighlighterSettings settings) {
    return new LexerHighlighter(view, new MultiStateLexer(), settings.getJspAttributes(), 1);
  }

  /**
   * The highlighter for a file type of FileTypeManager; plain text and unknown types are drawn in
   * the TEXT attributes.
   */
  public static EditorLineSource createHighlighter(EditorView view, String fileType, HighlighterSettings settings) {
    if (FileTypeManager.JAVA_TYPE.equals(fileType)) return createJavaHighlighter(view, settings);
    if (FileTypeManager.HTML_TYPE.equals(fileType)) return createHtmlHighlighter(view, settings);
    if (FileTypeManager.XML_TYPE.equals(fileType)) return createXmlHighlighter(view, settings);
    if (FileTypeManager.JSP_TYPE.equals(fileType)) return createJspHighlighter(view, settings);
    return new UniformHighlighter(view, settings.TEXT);
  }
}
