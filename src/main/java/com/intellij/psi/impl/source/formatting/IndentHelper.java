/*
 * Whitespace and column work on the tree for the indent visitor. It reads the column where an
 * element's line starts, turns columns into indent strings, and finds, inserts or replaces the
 * whitespace leaf between two siblings. When an indent changes, it can shift the line starts
 * inside a subtree by the same amount. Whitespace leaves it creates have element type 1, and the
 * sibling searches skip such leaves along with empty elements. Columns are measured by columnOf,
 * so a tab reaches the next multiple of TAB_SIZE, and tree edits go through ChangeUtil.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.expression.ChameleonExpander;

class IndentHelper {
  private final CodeStyleSettings settings;

  public IndentHelper(CodeStyleSettings settings) {
    this.settings = settings;
  }

  /**
   * Walks forward through nextSibling, skipping type 1 and zero-length elements; returns the first
   * other element, or null.
   */
  public TreeElement findPrevNonEmpty(TreeElement element) {
    while(element != null && (element.elementType == 1 || element.getTextLength() <= 0)) element = element.nextSibling;
    return element;
  }

  /**
   * Uses the same skip rule, walking backward through prevSibling.
   */
  public TreeElement findNextNonEmpty(TreeElement element) {
    while(element != null && (element.elementType == 1 || element.getTextLength() <= 0)) element = element.prevSibling;
    return element;
  }

  /**
   * Descends to the leaf whose half-open range holds offset, taken relative to node's start,
   * expanding chameleons first. Example: with children of lengths 3 and 5, offset 4 enters the
   * second child at offset 1. An offset past the last child gives null.
   */
  public LeafElement findLeafAt(TreeElement node, int offset) {
    if (node instanceof CompositeElement) {
      ChameleonExpander.expandAll((CompositeElement)node);
      int offset1 = 0;
      for (TreeElement child = ((CompositeElement)node).firstChild; child != null; child = child.nextSibling) {
        int offset2 = offset1 + child.getTextLength();
        if (offset1 <= offset && offset < offset2) return findLeafAt(child, offset - offset1);
        offset1 = offset2;
      }
      PsiLogger.isDefaultEnabled(false);
      return null;
    }
    else {
      PsiLogger.isDefaultEnabled(0 <= offset && offset < node.getTextLength());
      return (LeafElement)node;
    }
  }

  /**
   * Adds up the lengths of preceding siblings at each level while climbing to base, so base must
   * be element or one of its ancestors.
   */
  public int offsetWithin(TreeElement base, TreeElement element) {
    if (element == base) return 0;
    CompositeElement parent = element.parent;
    int offset = 0;
    for (TreeElement child = parent.firstChild; child != element; child = child.nextSibling) {
      offset += child.getTextLength();
    }
    return offsetWithin(base, parent) + offset;
  }

  /**
   * Splits a type 1 leaf at offset into two type 1 leaves that take its place in order. For
   * example, a five-character text split at 1 gives a one-character and a four-character leaf; the
   * first is returned.
   */
  public TreeElement splitLeaf(TreeElement leaf, int offset) {
    PsiLogger.isDefaultEnabled(leaf.elementType == 1);
    char[] buffer = leaf.getName().toCharArray();
    TreeElement first = ElementFactory.createLeaf((short)1, buffer, 0, offset);
    LeafElement second = ElementFactory.createLeaf((short)1, buffer, offset, buffer.length);
    CompositeElement parent = leaf.parent;
    ChangeUtil.replaceChild(parent, leaf, first);
    ChangeUtil.addChild(parent, second, first.nextSibling);
    return first;
  }

  /**
   * Climbs while the current node has no previous sibling, returning 0 at the root. If that
   * sibling is a type 1 leaf with a line break, the text after the last break gives the column.
   * Otherwise the root's getName() text is searched for the last break at or before current's end
   * offset, and the whitespace run after it, up to that offset, is measured.
   */
  public int getLineIndent(TreeElement element) {
    CompositeElement parent = element.parent;
    TreeElement current = element;
    while (true) {
      if (parent == null) return 0;
      if (current.prevSibling != null) break;
      current = parent;
      parent = parent.parent;
    }

    if (current.prevSibling.elementType == 1) {
      String whiteSpace = current.prevSibling.getName();
      int lineBreak = Math.max(whiteSpace.lastIndexOf('\n'), whiteSpace.lastIndexOf('\r'));
      if (lineBreak >= 0) {
        return columnOf(whiteSpace.substring(lineBreak + 1));
      }
    }

    while (parent.parent != null) parent = parent.parent;
    String fileName = parent.getName();
    int offset = current.getTextRange().getEnd();
    int lineBreak = Math.max(fileName.lastIndexOf('\n', offset), fileName.lastIndexOf('\r', offset));
    int indentEndIndex = lineBreak + 1;
    while (indentEndIndex < offset) {
      if (!Character.isWhitespace(fileName.charAt(indentEndIndex))) break;
      indentEndIndex++;
    }
    return columnOf(fileName.substring(lineBreak + 1, indentEndIndex));
  }

  public int addIndent(int indent) {
    return indent + settings.INDENT_SIZE;
  }

  public int addContinuationIndent(int indent) {
    return indent + settings.CONTINUATION_INDENT_SIZE;
  }

  /**
   * With USE_TAB_CHARACTER, each full TAB_SIZE chunk becomes a tab and the rest becomes spaces.
   * Example: indent 10 with TAB_SIZE 4 gives two tabs and two spaces; zero or a negative indent
   * gives an empty string.
   */
  public String createIndentString(int indent) {
    StringBuffer whiteSpace = new StringBuffer();
    while(indent > 0) {
      if(settings.USE_TAB_CHARACTER) {
        if(indent >= settings.TAB_SIZE) {
          whiteSpace.append('\t');
          indent -= settings.TAB_SIZE;
        }
        else { // indent is less than tab size
          whiteSpace.append(' ');
          indent--;
        }
      }
      else {
        whiteSpace.append(' ');
        indent--;
      }
    }
    return whiteSpace.toString();
  }

  public TreeElement setSpaces(CompositeElement parent, TreeElement child1, TreeElement child2, int spaceCount) {
    return setSpacesKeepBlanks(parent, child1, child2, spaceCount, true);
  }

  /**
   * With keepBlankLines, existing line breaks win over spaces. Their count is capped at the
   * blank-line setting plus one: KEEP_BLANK_LINES_IN_DECLARATIONS when parent is a FILE or CLASS,
   * KEEP_BLANK_LINES_IN_CODE otherwise. A lone break is dropped when KEEP_LINE_BREAKS is off.
   * Example: five breaks with KEEP_BLANK_LINES_IN_CODE 2 keep three.
   */
  public TreeElement setSpacesKeepBlanks(CompositeElement parent, TreeElement child1, TreeElement child2, int spaceCount, boolean keepBlankLines) {
    if(keepBlankLines) {
      int lineBreakCount = countLineBreaksBefore(parent, child1, child2);
      boolean inCode = parent.elementType != ElementType.FILE && parent.elementType != ElementType.CLASS;
      if (lineBreakCount > 0) { // there were line breaks between the tokens
        lineBreakCount = Math.min(lineBreakCount, (inCode ? settings.KEEP_BLANK_LINES_IN_CODE : settings.KEEP_BLANK_LINES_IN_DECLARATIONS) + 1);
        if (lineBreakCount == 1 && !settings.KEEP_LINE_BREAKS) lineBreakCount = 0;
        if (lineBreakCount > 0) {
          return insertLineBreaks(parent, child1, child2, lineBreakCount);
        }
      }
    }

    // After a child of type 4, one line break is forced whatever the space count.
    if(child1.elementType == 4) {
      return insertLineBreaks(parent, child1, child2, 1);
    }

    String whiteSpace;
    if (spaceCount == 0) {
      whiteSpace = "";
    }
    else if (spaceCount == 1) {
      whiteSpace = " ";
    }
    else {
      whiteSpace = "";
      for( int i=0; i<spaceCount; i++)
        whiteSpace = whiteSpace + " ";
    }

    return setWhitespace(parent, child1, child2, whiteSpace);
  }

  public TreeElement ensureLineBreaks(CompositeElement parent, TreeElement child1, TreeElement child2, int lineBreaks) {
    return ensureLineBreaksKeepBlanks(parent, child1, child2, lineBreaks, true);
  }

  /**
   * lineBreaks counts blank lines, so lineBreaks + 1 breaks is the minimum. With keepBlankLines,
   * the existing count, capped as in setSpacesKeepBlanks, may raise it. Example: one existing
   * break, lineBreaks 1 and a cap of 3 give two breaks.
   */
  public TreeElement ensureLineBreaksKeepBlanks(CompositeElement parent, TreeElement child1, TreeElement child2, int lineBreaks, boolean keepBlankLines) {
    if(keepBlankLines) {
      int keepBlankLines1 = (parent.elementType != ElementType.FILE && parent.elementType != ElementType.CLASS) ? settings.KEEP_BLANK_LINES_IN_CODE : settings.KEEP_BLANK_LINES_IN_DECLARATIONS;
      return insertLineBreaks(parent, child1, child2, Math.max(Math.min(countLineBreaksBefore(parent, child1, child2), keepBlankLines1 + 1), lineBreaks + 1));
    }
    return insertLineBreaks(parent, child1, child2, lineBreaks + 1);
  }

  public TreeElement setWhitespace(CompositeElement parent, TreeElement child1, TreeElement child2, String whiteSpace) {
    return replaceWhitespace(parent, child1, child2, whiteSpace, false);
  }

  public String getWhitespaceText(CompositeElement parent, TreeElement child1, TreeElement child2) {
    AbstractPsiElement whiteSpaceElement = findWhitespaceLeaf(parent, child1, child2);
    return whiteSpaceElement != null ? whiteSpaceElement.getName() : "";
  }

  /**
   * Looks only at siblings strictly between child1 and child2, starting at firstChild when child1
   * is null, and ignores empty composites. Each other sibling there is checked to be of type 1 and
   * to be the only one. Returns the last such sibling or null.
   */
  public LeafElement findWhitespaceLeaf(CompositeElement parent, TreeElement child1, TreeElement child2) {
    LeafElement leaf = null;
    for (TreeElement child = child1 != null ? child1.nextSibling : parent.firstChild; child != child2; child = child.nextSibling) {
      if (!(child instanceof CompositeElement && child.getTextLength() == 0)) {
        PsiLogger.isDefaultEnabled(child.elementType == 1);
        PsiLogger.isDefaultEnabled(leaf == null);
        leaf = (LeafElement) child;
      }
    }

    return leaf;
  }

  /**
   * A CR LF pair counts once, and a lone CR or LF counts once each; CR LF CR gives 2.
   */
  public int countNewlines(String s) {
    int newlineCount = 0;
    for(int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '\n') {
        newlineCount++;
      }
      else if (ch == '\r') {
        if (i+1 < s.length() && s.charAt(i+1) == '\n') {
          i++;
          newlineCount++;
        }
        else newlineCount++;
      }
    }
    return newlineCount;
  }

  public int countLineBreaksBefore(CompositeElement parent, TreeElement child1, TreeElement child2) {
    return countNewlines(getWhitespaceText(parent, child1, child2));
  }

  /**
   * Appends the platform line separator the required number of times, then the old indent, that
   * is, the text after the last break of the old whitespace, so the next line keeps its column.
   * When there was no old whitespace, a single space follows the breaks.
   */
  public TreeElement insertLineBreaks(CompositeElement parent, TreeElement child1, TreeElement child2, int requiredLineBreaks) {
    StringBuffer whiteSpaceBuffer = new StringBuffer();

    String newLine = System.getProperty("line.separator");
    for(int i = 0; i < requiredLineBreaks; i++) whiteSpaceBuffer.append(newLine);

    String oldWhiteSpace = getWhitespaceText(parent, child1, child2);
    int indentEnd = Math.max(oldWhiteSpace.lastIndexOf('\n'), oldWhiteSpace.lastIndexOf('\r')) + 1;
    whiteSpaceBuffer.append(oldWhiteSpace.substring(indentEnd));

    if(requiredLineBreaks > 0 && oldWhiteSpace.length() == 0) whiteSpaceBuffer.append(" ");

    return setWhitespace(parent, child1, child2, whiteSpaceBuffer.toString());
  }

  /**
   * Only text after the last line break counts, and a tab jumps to the next multiple of TAB_SIZE.
   * Example with TAB_SIZE 4: space, tab, space, space gives 1, then 4, then 6.
   */
  public int columnOf(String whiteSpace) {
    int indentStart = -1;
    for(indentStart = whiteSpace.length() - 1; indentStart >= 0; indentStart--) {
      char ch = whiteSpace.charAt(indentStart);
      if (ch == '\n' || ch == '\r') break;
    }
    indentStart++;

    int indentColumn = 0;
    for(int i=indentStart; i<whiteSpace.length(); i++) {
      if(whiteSpace.charAt(i) != '\t')
        indentColumn++;
      else
        indentColumn = (indentColumn / settings.TAB_SIZE + 1) * settings.TAB_SIZE;
    }
    return indentColumn;
  }

  /**
   * With no whitespace leaf, a new type 1 leaf is inserted before child2; an empty whiteSpace then
   * changes nothing. An empty whiteSpace removes an existing leaf, and any other text replaces it.
   * columnDiff is the change in column after the last break. keepLineComments hands it to
   * shiftCommentLines, whose result, possibly a replacement of child2 or null, is returned.
   */
  public TreeElement replaceWhitespace(CompositeElement parent, TreeElement child1, TreeElement child2, String whiteSpace, boolean keepLineComments) {
    LeafElement whiteSpaceElement = findWhitespaceLeaf(parent, child1, child2);
    int columnDiff;
    if (whiteSpaceElement == null) {
      if(whiteSpace.length() == 0) return child2;
      whiteSpaceElement = ElementFactory.createLeaf((short)1, whiteSpace.toCharArray(), 0, whiteSpace.length());
      ChangeUtil.addChild(parent, whiteSpaceElement, child2);
      columnDiff = columnOf(whiteSpaceElement.getName());
    }
    else if (whiteSpace.length() == 0) {
      ChangeUtil.removeChild(parent, whiteSpaceElement);
      columnDiff = -columnOf(whiteSpaceElement.getName());
    }
    else {
      // Compares against the leaf's backing buffer slice; identical text returns at once, so the
      // tree is left untouched and nothing is shifted.
      if (whiteSpace.length() == whiteSpaceElement.getTextLength()) {
        int i;
        for(i = 0; i < whiteSpace.length(); i++) {
          if (whiteSpace.charAt(i) != whiteSpaceElement.buffer[whiteSpaceElement.start + i]) {
            break;
          }
        }
        if (i == whiteSpace.length()) return child2;
      }
      LeafElement newText = ElementFactory.createLeaf((short)1, whiteSpace.toCharArray(), 0, whiteSpace.length());
      ChangeUtil.replaceChild(parent, whiteSpaceElement, newText);
      columnDiff = columnOf(newText.getName()) - columnOf(whiteSpaceElement.getName());
    }

    if(keepLineComments) {
      child2 = shiftCommentLines(child2, columnDiff);
    }

    return child2;
  }

  /**
   * Adjusts indentation of comment lines by columnDiff columns. Columns are counted as in columnOf(string) method.
   * @return result
   *   the possibly replaced start element, or null if an indentation range does not fit into its leaf
   */
  public TreeElement shiftCommentLines(TreeElement start, int columnDiff) {
    // For each line break in start's text, measures the spaces and tabs that follow and skips the
    // line when another break comes right after. The new indent is the old column plus columnDiff:
    // with columnDiff 4, a line indented two spaces gets six columns.
    if (columnDiff == 0) return start;

    final String text = start.getName();
    String s = text;
    for(int idx = 0; idx < s.length(); idx++) {
      char ch = s.charAt(idx);
      if (ch == '\n' || ch == '\r') {
        int i = idx+1;
        while(i < s.length()) {
          ch = s.charAt(i);
          if (ch == ' ' || ch == '\t') i++;
          else break;
        }
        if (ch == '\n' || ch == '\r') continue;

        int indentEnd = i;

        String whiteSpace = s.substring(idx + 1, indentEnd);
        String newIndent = createIndentString(columnOf(whiteSpace) + columnDiff);

        // The leaf holding the break character must be of type 1, 3 or 5; only the indent part of
        // its text is rewritten.
        LeafElement leaf = findLeafAt(start, idx);
        PsiLogger.isDefaultEnabled(leaf.elementType == 1 ||
                      leaf.elementType == 3 ||
                      leaf.elementType == 5);

        // With KEEP_FIRST_COLUMN_COMMENT, a literal token other than start that begins at column 0
        // keeps its indent.
        if(settings.KEEP_FIRST_COLUMN_COMMENT) {
          LeafElement endLeaf = findLeafAt(start, i);

          if (endLeaf instanceof PsiLiteralToken && endLeaf != start   &&
              getLineIndent(endLeaf) == 0) {
            continue;
          }

        }

        // Offsets of the indent within that leaf; the result of the PsiLogger call below decides
        // whether the method returns null.
        int leafStart = offsetWithin(start, leaf);
        int indentStartInLeaf = idx + 1 - leafStart;
        int indentEndInLeaf = indentEnd - leafStart;
        if (!PsiLogger.isDefaultEnabled(0 <= indentStartInLeaf && indentStartInLeaf <= indentEndInLeaf && indentEndInLeaf <= leaf.length)) return null;
        String leafName = leaf.getName();
        String changedLeafName = leafName.substring(0, indentStartInLeaf) + newIndent + leafName.substring(indentEndInLeaf);
        LeafElement newLeaf = ElementFactory.createLeaf(leaf.elementType, changedLeafName.toCharArray(), 0, changedLeafName.length());

        // A leaf without a parent is not put into the tree; if it is start, it is only returned as
        // the new start.
        if (leaf.parent != null) ChangeUtil.replaceChild(leaf.parent, leaf, newLeaf);
        if (leaf == start) start = newLeaf;

        // Keeps s in step with the rewritten text so later indices, which continue after idx,
        // point at the same characters.
        s = s.substring(0, idx + 1) + newIndent + s.substring(indentEnd);
      }
    }
    return start;
  }
}
