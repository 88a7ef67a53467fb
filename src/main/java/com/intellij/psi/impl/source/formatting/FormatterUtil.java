/*
 * Static helpers that move, remove and re-indent nodes of the source tree while keeping its
 * whitespace consistent. Each takes the shared settings from CodeStyleManager.getInstance(), and
 * the larger ones pair a SpacingProcessor with a CodeIndentVisitor built on one IndentHelper.
 * moveNodesBetween relocates a sibling range under a new parent and then repairs spacing and
 * indent in a fixed order: around a previously empty target, before the first moved node, after
 * the last, then inside each moved node. removeNodeWithSpaces detaches a node and merges the
 * whitespace on its two sides. findImportAnchor picks where a new import statement goes among the
 * existing ones.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;
import com.intellij.psi.impl.source.TreeUtil;

public class FormatterUtil {
  /**
   * Moves a single node: moveNodesBetween with firstChild at both ends of the range.
   */
  public static TreeElement moveNodesUp(CompositeElement startNode, TreeElement firstChild, TreeElement anchor) {
    return moveNodesBetween(startNode, firstChild, firstChild, anchor);
  }

  /**
   * Moves the sibling range firstChild..lastChild into startNode before anchor and returns the
   * first moved node after spacing fixes. It returns null when trimming one whitespace node off
   * each end leaves nothing to move. Each step works on the node the previous one returned,
   * because SpacingProcessor and CodeIndentVisitor may replace nodes.
   */
  public static TreeElement moveNodesBetween(CompositeElement startNode, TreeElement firstChild, TreeElement lastChild, TreeElement anchor) {
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();
    IndentHelper indentHelper = new IndentHelper(settings);
    SpacingProcessor spacer = new SpacingProcessor(settings, indentHelper);
    CodeIndentVisitor indenter = new CodeIndentVisitor(settings, indentHelper);

    // Adjust first and last children of moved range if nesessary
    if (firstChild.elementType == 1) {
      if (firstChild == lastChild) return null;
      firstChild = firstChild.nextSibling;
    }
    if (lastChild.elementType == 1) {
      if (firstChild == lastChild) return null;
      lastChild = lastChild.prevSibling;
    }
    boolean singleElement = (firstChild == lastChild);

    // Both values are read before the move: afterwards startNode is no longer empty, and
    // firstChild's line indent reflects its new place. movedFrom is the column restored in step 3.
    boolean movedToEmptyNode = startNode.getTextLength() == 0;
    String startLine = firstChild.getName();
    int movedFrom = indentHelper.getLineIndent(firstChild);

    // Step 1 : Move subtree
    // Move leaves one by one
    {
      // The successor and the end marker are read before each addChild, because a moved node takes
      // new siblings inside startNode.
      TreeElement toMoveChild = firstChild;
      TreeElement afterLastMovedChild = lastChild.nextSibling;
      while (toMoveChild != afterLastMovedChild) {
        TreeElement next = toMoveChild.nextSibling;
        ChangeUtil.addChild(startNode, toMoveChild, anchor);
        toMoveChild = next;
      }
    }

    // Step 2 : if startNode was empty, fill it in (adjust its indent and children spacing),
    //          retreiving spacing from adjacent tree trees.
    if (movedToEmptyNode) {
      // A previously empty startNode had no spacing against its neighbours, so spacing and indent
      // are set on both its sides. startNode is reassigned because adjustIndentAfter may return a
      // replacement.
      TreeElement firstMoved = spacer.processPair(indentHelper.findNextNonEmpty(startNode.prevSibling), startNode);
      startNode = (CompositeElement) indenter.adjustIndentAfter((CompositeElement) firstMoved); // startNode could be changed, so adjust it!!

      TreeElement lastMoved = spacer.processPair(startNode, indentHelper.findPrevNonEmpty(startNode.nextSibling));
      indenter.adjustIndentAfter(lastMoved);
    }
    // Step 3 : Set proper indentation after the first moved element
    TreeElement firstMoved = spacer.processPair(indentHelper.findNextNonEmpty(firstChild.prevSibling), firstChild);
    TreeElement first = indentHelper.findNextNonEmpty(firstMoved.prevSibling);
    String lineIndentString = indentHelper.getWhitespaceText(startNode, first, firstMoved);
    // Offset of the last line break in the whitespace before the first moved node, or -1. E.g.
    // whitespace of two line breaks and two spaces with movedFrom 8 becomes the two breaks plus
    // the indent string for column 8, so the node keeps the column it had before the move.
    int lineEnd = Math.max(lineIndentString.lastIndexOf('\n'), lineIndentString.lastIndexOf('\r'));
    // The indent is also restored for a first node with nothing before it in a root, when the
    // whitespace begins the text.
    if (lineEnd >= 0 ||
        startNode.parent == null && first == null && firstMoved.getTextRange().getStart() == lineIndentString.length()) {
      // Apply line indent when first node in original subtree is last on its line.
      String newLineIndentString = lineIndentString.substring(0, lineEnd + 1) + indentHelper.createIndentString(movedFrom);
      firstMoved = indentHelper.replaceWhitespace(startNode, first, firstMoved, newLineIndentString, false);
    }

    // Step 3 : Fix spacing before the last element
    if (singleElement) lastChild = firstMoved;
    TreeElement geLast = spacer.processPair(lastChild, indentHelper.findPrevNonEmpty(lastChild.nextSibling));
    if (geLast != null) {
      indenter.adjustIndentAfter(geLast);
    }

    // Step 4 : inner elements
    {
      // The walk continues from the node adjustIndentBefore returns, since it can replace the
      // child. Inside a CODE_BLOCK, each child that is not a whitespace leaf is re-indented as
      // well.
      TreeElement toReindentChild = firstMoved;
      TreeElement afterLastMovedChild = lastChild.nextSibling;
      while (toReindentChild != afterLastMovedChild) {
        TreeElement reindented = indenter.adjustIndentBefore(toReindentChild);
        if (reindented.elementType == ElementType.CODE_BLOCK) {
          CompositeElement comment = (CompositeElement) reindented;
          PsiNode[] lines = comment.getChildren();
          for (int j = 0; j < lines.length; j++) {
            TreeElement line = (TreeElement) lines[j];
            if (line.elementType == 1) continue;
            indenter.adjustIndentBefore(line);
          }
        }
        toReindentChild = reindented.nextSibling;
      }
    }

    return firstMoved;
  }

  /**
   * Removes node from startNode and repairs the whitespace it leaves. Both whitespace leaves
   * around node are looked up before the removal, while node still separates them.
   */
  public static void removeNodeWithSpaces(CompositeElement startNode, TreeElement node) {
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();
    IndentHelper indentHelper = new IndentHelper(settings);
    SpacingProcessor spacer = new SpacingProcessor(settings, indentHelper);
    CodeIndentVisitor indenter = new CodeIndentVisitor(settings, indentHelper);

    TreeElement prevLeaf = node.prevSibling;
    TreeElement nextLeaf = node.nextSibling;

    // Retreive previous leaf and end of whitespace
    TreeElement newPrevLeaf = indentHelper.findNextNonEmpty(prevLeaf);
    TreeElement newNextLeaf = indentHelper.findPrevNonEmpty(nextLeaf);

    LeafElement whitespaceLeaf1 = indentHelper.findWhitespaceLeaf(startNode, newPrevLeaf, node);
    LeafElement whitespaceLeaf2 = indentHelper.findWhitespaceLeaf(startNode, node, newNextLeaf);
    ChangeUtil.removeChild(startNode, node);
    // With no non-empty neighbour, the whitespace leaves go too, leaving startNode empty. The
    // leaves around startNode in its parent are then merged, and spacing is recomputed between
    // those outer neighbours.
    if (newPrevLeaf == null && newNextLeaf == null) {
      if (whitespaceLeaf1 != null) ChangeUtil.removeChild(startNode, whitespaceLeaf1);
      if (whitespaceLeaf2 != null) ChangeUtil.removeChild(startNode, whitespaceLeaf2);
      PsiLogger.isDefaultEnabled(startNode.getTextLength() == 0);

      TreeElement leaf1 = indentHelper.findNextNonEmpty(startNode.prevSibling);
      TreeElement leaf2 = indentHelper.findPrevNonEmpty(startNode.nextSibling);
      TreeUtil.mergeLeavesBetween(startNode.parent, leaf1, leaf2);

      TreeElement lastLeaf = spacer.processPair(leaf1, leaf2);
      if (lastLeaf != null) {
        indenter.adjustIndentAfter(lastLeaf);
      }
    }
    else {
      // Line-break counts on each side decide how many breaks survive. E.g. 2 before and 1 after:
      // the sum 3 differs from the maximum 2, so insertLineBreaks sets 2. When either side has
      // none, the sum equals the maximum and nothing is inserted.
      int lineIndentBefore = whitespaceLeaf1 != null ? indentHelper.countNewlines(whitespaceLeaf1.getName()) : 0;
      int lineIndentAfter = whitespaceLeaf2 != null ? indentHelper.countNewlines(whitespaceLeaf2.getName()) : 0;
      TreeUtil.mergeLeavesBetween(startNode, newPrevLeaf, newNextLeaf);

      // Recalc spaces between removed node neighbours
      int lineIndent = Math.max(lineIndentBefore, lineIndentAfter);

      if (lineIndent != lineIndentBefore + lineIndentAfter) {
        // Insert line breaks into line start next to removed element
        indentHelper.insertLineBreaks(startNode, newPrevLeaf, newNextLeaf, lineIndent);
      }

      TreeElement lastLeaf = spacer.processPair(newPrevLeaf, newNextLeaf);
      if (lastLeaf != null) {
        indenter.adjustIndentAfter(lastLeaf);
      }
    }
  }

  /**
   * Replaces node with anchor in startNode and returns anchor, with no spacing or indent work.
   */
  public static TreeElement moveNode(CompositeElement startNode, TreeElement node, TreeElement anchor) {
    ChangeUtil.replaceChild(startNode, node, anchor);
    return anchor;
  }

  /**
   * Builds a type-1 indent leaf sized to startPosition's line indent, and a TEMP_ELEMENT composite
   * holding that leaf followed by leaf. With zero indent nothing is built.
   */
  public static void insertIndentBefore(TreeElement leaf, TreeElement startPosition) {
    String leafName = leaf.getName();
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();
    IndentHelper indentHelper = new IndentHelper(settings);
    int indent = indentHelper.getLineIndent(startPosition);
    if (indent > 0) {
      String indentStr = indentHelper.createIndentString(indent);
      LeafElement whiteSpaceLeaf = ElementFactory.createLeaf((short) 1, indentStr.toCharArray(), 0, indentStr.length());
      CompositeElement temp = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
      TreeLinks.appendChild(temp, whiteSpaceLeaf);
      TreeLinks.appendChild(temp, leaf);
    }
  }

  /**
   * Finds the node after which a new import should go by trying shorter and shorter package
   * prefixes of its qualified name. At each level, the last import directly in that package is
   * preferred, else the last import anywhere under the prefix, and its next sibling is returned;
   * no match at any level gives null. E.g. for 'java.util.List' the first prefix is 'java.util.',
   * and 'java.util.Map' wins over 'java.util.concurrent.Future'.
   */
  public static TreeElement findImportAnchor(PsiEnumConstant file, PsiThrowsHolder importStatement) {
    PsiThrowsHolder[] importStatements = file.getImportStatements();
    String qName = importStatement.getThrowsList().getNameString();
    // When isVarargs holds, a trailing '.' is added so the name compares as a package prefix; the
    // same is done for each existing import below.
    if (importStatement.isVarargs()) qName = qName + ".";
    int index = qName.length();
    while (true) {
      // Each pass moves to the previous dot, so prefixes run from longest to shortest.
      index = qName.lastIndexOf('.', index - 1);
      if (index < 0) return null;

      String prefix = qName.substring(0, index + 1);
      PsiThrowsHolder afterStatement = null;
      PsiThrowsHolder insertStatement = null;
      for (int i = 0; i < importStatements.length; i++) {
        PsiThrowsHolder statement = importStatements[i];
        String qName1 = statement.getThrowsList().getNameString();
        if (statement.isVarargs()) qName1 = qName1 + ".";
        if (qName1.startsWith(prefix)) {
          afterStatement = statement;
          int index1 = qName1.indexOf('.', prefix.length());
          if (index1 < 0) {
            insertStatement = statement;
          }
        }
      }
      if (insertStatement != null) {
        return ((TreeElement) insertStatement).nextSibling;
      }
      if (afterStatement != null) {
        return ((TreeElement) afterStatement).nextSibling;
      }
    }
  }
}
