/*
 * Computes and applies the indentation of a tree element that starts a line, from its parent's
 * kind, the element's role in that parent and the brace-style settings. computeIndent stores the
 * element and its nearest non-empty predecessor in the child and prevSibling fields and resets
 * indent. It then dispatches the parent to the matching visit method, which writes a column into
 * indent; a negative value means the element stays as it is. replaceIndentation keeps the existing
 * line breaks before the element and rewrites only the text after the last one through
 * IndentHelper. All of this state lives in shared fields, and visitNode calls computeIndent again,
 * which overwrites child and prevSibling.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.PsiAnnotationList;
import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiBinaryExpressionHolder;
import com.intellij.psi.PsiCatchBlock;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiMemberHolder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;

class CodeIndentVisitor extends PsiElementVisitor {
  private CodeStyleSettings settings;
  private IndentHelper helper;
  /**
   * Nearest sibling before child that is neither of type 1 nor empty, or null; set by
   * computeIndent so the visit methods can read the previous child's role.
   */
  private TreeElement prevSibling;
  /**
   * Element whose column is being computed; the visit methods look up its role in the visited
   * parent.
   */
  private TreeElement child;
  /**
   * Result slot written by the visit methods; a negative value means no change.
   */
  private int indent;

  public CodeIndentVisitor(CodeStyleSettings settings, IndentHelper helper) {
    this.settings = settings;
    this.helper = helper;
  }

  /**
   * Here keepSpaceOnTheLeft is false, so replaceIndentation asks replaceWhitespace to also shift
   * the line starts inside element by the same column change. Returns the possibly replaced
   * element, or element itself when no indent applies.
   */
  public TreeElement adjustIndentBefore(TreeElement element) {
    int indent = computeIndent(element);
    if (indent < 0) return element;

    return replaceIndentation(element, indent, false);
  }

  /**
   * Only the whitespace before element changes; line starts inside element keep their columns.
   */
  public TreeElement adjustIndentAfter(TreeElement element) {
    int indent = computeIndent(element);
    if (indent < 0) return element;

    return replaceIndentation(element, indent, true);
  }

  private TreeElement replaceIndentation(TreeElement element, int indent, boolean keepSpaceOnTheLeft) {
    CompositeElement parent = element.parent;
    TreeElement prevLeaf = helper.findNextNonEmpty(element.prevSibling);
    String whiteSpace = helper.getWhitespaceText(parent, prevLeaf, element);
    // This is the position of the last line break of either kind, or -1 at file top. The substring
    // keeps everything through that break and drops the old indent. Example: two newlines, a tab
    // and two spaces, with indent 8, become the two newlines followed by createIndentString(8).
    int lineBreak = Math.max(whiteSpace.lastIndexOf('\n'), whiteSpace.lastIndexOf('\r'));
    whiteSpace = new StringBuffer()
      .append(whiteSpace.substring(0, lineBreak + 1))
      .append(helper.createIndentString(indent))
      .toString();

    return helper.replaceWhitespace(parent, prevLeaf, element, whiteSpace, !keepSpaceOnTheLeft);
  }

  /**
   * Returns -1 when element has no parent, when the whitespace before it holds no line break and
   * it is not at the top of the file, or when the first-column literal rule applies.
   */
  private int computeIndent(TreeElement element) {
    child = element;
    prevSibling = helper.findNextNonEmpty(child.prevSibling);
    CompositeElement parent = child.parent;
    if (parent == null) return -1;
    String whiteSpace = helper.getWhitespaceText(parent, prevSibling, child);
    boolean lineBreakBefore = whiteSpace.indexOf('\n') >= 0 || whiteSpace.indexOf('\r') >= 0;
    // The top-of-file case: the parent is the root, nothing non-empty precedes the element, and
    // the element's end offset equals the length of the whitespace before it.
    boolean fileTop = parent.parent == null && prevSibling == null && child.getTextRange().getEnd() == whiteSpace.length();
    if (!lineBreakBefore && !fileTop) return -1;

    // With KEEP_FIRST_COLUMN_COMMENT, a literal token that sits at column 0 keeps its place.
    if (element instanceof PsiLiteralToken && settings.KEEP_FIRST_COLUMN_COMMENT && helper.getLineIndent(element) == 0) return -1;

    // Reset so that a visit method that assigns nothing yields -1 and the element is left alone.
    // This covers visitLabeledStatement and a brace style no case matches.
    indent = -1;
    // The parent's type picks the visit method, which then reads child and prevSibling from the
    // fields.
    parent.accept(this);
    return indent;
  }

  /**
   * Lookup table indexed by element type. It is true for the types in ElementType.EXPRESSION_SET
   * and those passed to makeSet; visitNode stops at the first ancestor so marked.
   */
  private static final boolean[] blockStopTypes = BooleanArrayUtil.union(
    ElementType.EXPRESSION_SET,
    BooleanArrayUtil.makeSet((short)173, new short[]{127, 128, 119, 122, 118}));

  /**
   * Handles parents that have no specific visit method. If the node or an ancestor has a type
   * marked in blockStopTypes, the child gets a continuation indent from the nearest such element's
   * line; for example, column 8 with CONTINUATION_INDENT_SIZE 8 gives 16. Otherwise the child
   * takes the indent the node itself would get. A nested computeIndent computes it and returns -1
   * when the node does not start a line.
   */
  public void visitNode(PsiNode node) {
    CompositeElement composite = (CompositeElement)node;
    for (TreeElement element = composite; element != null; element = element.parent) {
      if (blockStopTypes[element.elementType]) {
        int indentBefore = helper.getLineIndent(element);
        indent = helper.addContinuationIndent(indentBefore);
        return;
      }
    }
    indent = computeIndent(composite);
  }

  /**
   * Direct children of a file start at column 0.
   */
  public void visitFile(PsiFile file) {
    indent = 0;
  }

  public void visitImportList(PsiEnumConstant node) {
    indent = 0;
  }

  /**
   * After a role 7 child the column equals the parent's. Roles 18 and 19 follow CLASS_BRACE_STYLE.
   * A CLASS_INITIALIZER whose first non-empty child is a code block gets one to three steps by
   * style. Other children get a continuation indent when no earlier sibling has type 63, otherwise
   * one or two steps. Styles not named in a switch leave -1.
   */
  public void visitClass(PsiClassLike aClass) {
    CompositeElement parent = (CompositeElement)aClass;
    int parentIndent = helper.getLineIndent(parent);

    int preChildRole = prevSibling != null ? parent.getChildRole(prevSibling) : 0;
    int childRole = parent.getChildRole(child);

    if (preChildRole == 7) {
      indent = parentIndent;
      return;
    }

    if (childRole == 18) {
      switch (settings.CLASS_BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else if (childRole == 19) {
      switch (settings.CLASS_BRACE_STYLE) {
        case 1:
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else if (child.elementType == ElementType.CLASS_INITIALIZER && helper.findPrevNonEmpty(((CompositeElement)child).firstChild).elementType == ElementType.CODE_BLOCK) {
      switch (settings.CLASS_BRACE_STYLE) {
        case 1:
        case 2:
          indent = helper.addIndent(parentIndent);
          return;

        case 3:
          indent = helper.addIndent(helper.addIndent(parentIndent));
          return;

        case 4:
          // Example: parent at column 4 with INDENT_SIZE 4 gives 16.
          indent = helper.addIndent(helper.addIndent(helper.addIndent(parentIndent)));
          return;
      }

    }
    else {
      boolean anon = true;
      // The local variable shadows the field. The loop stops at this.child, so only earlier
      // siblings count; when child is the first child, anon stays true.
      TreeElement child = parent.firstChild;
      for (; child != this.child; child = child.nextSibling) {
        if (child.elementType == 63) {
          anon = false;
          break;
        }
      }
      if (anon) {
        indent = helper.addContinuationIndent(parentIndent);
        return;
      }

      switch (settings.CLASS_BRACE_STYLE) {
        case 1:
        case 2:
        case 3:
          indent = helper.addIndent(parentIndent);
          return;

        case 4:
          indent = helper.addIndent(helper.addIndent(parentIndent));
          return;
      }
    }
  }

  /**
   * Right after a role 7 child the column matches the field's line; every other child gets a
   * continuation indent.
   */
  public void visitField(PsiField field) {
    CompositeElement parent = (CompositeElement)field;
    int parentIndent = helper.getLineIndent(parent);

    int preChildRole = prevSibling != null ? parent.getChildRole(prevSibling) : 0;
    int childRole = parent.getChildRole(child);

    if (preChildRole == 7) {
      indent = parentIndent;
    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
    }
  }

  /**
   * After a role 7 child the column equals the method's. For role 17, METHOD_BRACE_STYLE 2 aligns,
   * styles 3 and 4 add one step, and any other style leaves -1. All other children get a
   * continuation indent.
   */
  public void visitMethod(PsiMethod method) {
    CompositeElement parent = (CompositeElement)method;
    int parentIndent = helper.getLineIndent(parent);

    int preChildRole = prevSibling != null ? parent.getChildRole(prevSibling) : 0;
    int childRole = parent.getChildRole(child);

    if (preChildRole == 7) {
      indent = parentIndent;
      return;
    }

    if (childRole == 17) {
      switch (settings.METHOD_BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
      return;
    }
  }

  /**
   * Only a role 17 child gets an indent here, chosen by METHOD_BRACE_STYLE as in visitMethod; any
   * other child keeps -1.
   */
  public void visitClassInitializer(PsiClassOwner classOwner) {
    CompositeElement parent = (CompositeElement)classOwner;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 17) {
      switch (settings.METHOD_BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
  }

  public void visitCodeBlock(PsiCodeBlock block) {
    CompositeElement parent = (CompositeElement)block;

    // When the block sits in a BLOCK_STATEMENT that is not itself inside a code block, the anchor
    // moves up to the construct owning that statement. Brace style 1 then lines up with that
    // construct's line.
    TreeElement anchor = parent.parent;
    if (anchor.elementType == ElementType.BLOCK_STATEMENT && anchor.parent.elementType != ElementType.CODE_BLOCK) {
      anchor = anchor.parent;
    }

    int childRole = parent.getChildRole(child);

    // For a role 19 child, style 1 uses the anchor's column and styles 2 to 4 use the block's own
    // column.
    if (childRole == 19) {
      switch (settings.BRACE_STYLE) {
        case 1:
          indent = helper.getLineIndent(anchor);
          return;

        case 2:
        case 3:
        case 4:
          indent = helper.getLineIndent(parent);
          return;
      }

    }
    else if(parent.parent.elementType == ElementType.SWITCH_STATEMENT) {
      switch (settings.BRACE_STYLE) {
        case 1:
          indent = helper.getLineIndent(parent.parent);
          break;

        case 4:
        case 2:
          indent = helper.getLineIndent(parent);
          break;

        case 3:
          indent = helper.getLineIndent(parent.parent);
          break;
      }
      if(child.elementType != ElementType.SWITCH_LABEL_STATEMENT) {
        if(child.elementType == ElementType.TEMP_ELEMENT) {
          TreeElement prevSibling1 = helper.findNextNonEmpty(child.prevSibling);
          if (prevSibling1.elementType != 63) {
            indent = helper.addIndent(indent);
          }
        } else {
          indent = helper.addIndent(indent);
        }
      }
      if(settings.INDENT_CASE_FROM_SWITCH) {
        indent = helper.addIndent(indent);
      }

    }
    else {
      // Other block children sit one step past the anchor for style 1, one step past the block for
      // styles 2 and 4, and level with the block for style 3.
      switch (settings.BRACE_STYLE) {
        case 1:
          indent = helper.addIndent(helper.getLineIndent(anchor));
          break;

        case 2:
        case 4:
          indent = helper.addIndent(helper.getLineIndent(parent));
          break;

        case 3:
          indent = helper.getLineIndent(parent);
          break;
      }

    }
  }

  /**
   * Roles 33 and 34 take one step, unless they are BLOCK_STATEMENTs; those follow BRACE_STYLE, and
   * style 1 or any unlisted style leaves -1. Roles 30, 31 and any unlisted role align with the
   * statement, and role 32 gets a continuation indent.
   */
  public void visitIfStatement(PsiBinaryExpressionHolder binary) {
    CompositeElement parent = (CompositeElement)binary;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 33 || childRole == 34) {
      if (child.elementType == ElementType.BLOCK_STATEMENT) {
        switch (settings.BRACE_STYLE) {
          case 2:
            indent = parentIndent;
            return;

          case 3:
          case 4:
            indent = helper.addIndent(parentIndent);
            return;
        }
      }
      else {
        indent = helper.addIndent(parentIndent);
      }
      return;
    }

    if (childRole == 30 || childRole == 31) {
      indent = parentIndent;
      return;
    }

    if (childRole == 32) {
      indent = helper.addContinuationIndent(parentIndent);
    }
    else {
      indent = parentIndent;
    }
  }

  /**
   * A role 38 body is handled like an if branch, role 35 aligns with the statement, and everything
   * else gets a continuation indent.
   */
  public void visitWhileStatement(PsiMemberHolder member) {
    CompositeElement parent = (CompositeElement)member;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 38) {
      if (child.elementType == ElementType.BLOCK_STATEMENT) {
        switch (settings.BRACE_STYLE) {
          case 2:
            indent = parentIndent;
            return;

          case 3:
          case 4:
            indent = helper.addIndent(parentIndent);
            return;
        }

      }
      else {
        indent = helper.addIndent(parentIndent);
      }
    }
    else if (childRole == 35) {
      indent = parentIndent;
    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
    }

  }

  /**
   * Same scheme as visitWhileStatement, with roles 35 and 36 aligned.
   */
  public void visitDoWhileStatement(PsiThisExpression aThis) {
    CompositeElement parent = (CompositeElement)aThis;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 38) {
      if (child.elementType == ElementType.BLOCK_STATEMENT) {
        switch (settings.BRACE_STYLE) {
          case 2:
            indent = parentIndent;
            return;

          case 3:
          case 4:
            indent = helper.addIndent(parentIndent);
            return;
        }

      }
      else {
        indent = helper.addIndent(parentIndent);
      }
    }
    else if (childRole == 35 || childRole == 36) {
      indent = parentIndent;
    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
    }

  }

  /**
   * Same scheme as visitWhileStatement, with role 37 aligned.
   */
  public void visitForStatement(PsiReferenceListOwner refList) {
    CompositeElement parent = (CompositeElement)refList;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 38) {
      if (child.elementType == ElementType.BLOCK_STATEMENT) {
        switch (settings.BRACE_STYLE) {
          case 2:
            indent = parentIndent;
            return;

          case 3:
          case 4:
            indent = helper.addIndent(parentIndent);
            return;
        }

      }
      else {
        indent = helper.addIndent(parentIndent);
      }
    }
    else if (childRole == 37) {
      indent = parentIndent;
    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
    }

  }

  /**
   * A role 44 child follows BRACE_STYLE without checking its element type, role 42 aligns, and
   * other children get a continuation indent.
   */
  public void visitSwitchStatement(PsiCatchBlock catchBlock) {
    CompositeElement parent = (CompositeElement)catchBlock;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 44) {
      switch (settings.BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else if (childRole == 42) {
      indent = parentIndent;
    }
    else  {
      indent = helper.addContinuationIndent(parentIndent);
    }
  }

  /**
   * Roles 48, 49 and 52 follow BRACE_STYLE, roles 45 to 47 align with the statement, and anything
   * else gets a continuation indent.
   */
  public void visitTryStatement(PsiParameterHolder parameterList) {
    CompositeElement parent = (CompositeElement)parameterList;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 48
        || childRole == 49
                    || childRole == 52) {
      switch (settings.BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else if (childRole == 45 || childRole == 46
    || childRole == 47) {
      indent = parentIndent;
    }
    else {
      indent = helper.addContinuationIndent(parentIndent);
    }
  }

  public void visitLabeledStatement(PsiAnnotationTarget annotationTarget) {
  }

  /**
   * Role 60 follows BRACE_STYLE, role 79 aligns, and other children get a continuation indent.
   */
  public void visitSynchronizedStatement(PsiAnnotationList annotationList) {
    CompositeElement parent = (CompositeElement)annotationList;
    int parentIndent = helper.getLineIndent(parent);

    int childRole = parent.getChildRole(child);

    if (childRole == 60) {
      switch (settings.BRACE_STYLE) {
        case 2:
          indent = parentIndent;
          return;

        case 3:
        case 4:
          indent = helper.addIndent(parentIndent);
          return;
      }

    }
    else if (childRole == 79) {
      indent = parentIndent;
    }
    else  {
      indent = helper.addContinuationIndent(parentIndent);
    }
  }
}
