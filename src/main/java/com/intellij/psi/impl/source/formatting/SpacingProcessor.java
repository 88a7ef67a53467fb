/*
 * Walks a tree of TreeElement nodes one level at a time and, for each pair of neighbouring
 * non-empty siblings, rewrites the whitespace between them to match CodeStyleSettings. processTree
 * stores the pair in the prevNode and currNode fields and calls accept on the parent, so the visit
 * method for that parent's kind runs. That method picks a rule from the child roles or element
 * types and calls IndentHelper to set spaces or line breaks. The node the helper returns becomes
 * currNode; CodeIndentVisitor then fixes its indent and the walk moves on to its next sibling,
 * recursing into each child once the level is done. processPair sends a single pair through the
 * same visit methods, and both entry points share the two node fields, so calls on one instance
 * must not overlap.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiLabel;
import com.intellij.psi.PsiBinaryExpressionHolder;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiMemberHolder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeElementOwner;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiAnnotationList;
import com.intellij.psi.PsiAnnotationMember;
import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiArrayAccess;
import com.intellij.psi.PsiArrayHolder;
import com.intellij.psi.PsiAssignment;
import com.intellij.psi.PsiBinaryOperation;
import com.intellij.psi.PsiCallExpression;
import com.intellij.psi.PsiCastHolder;
import com.intellij.psi.PsiCatchBlock;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiInstanceOf;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiNonCodeElement;
import com.intellij.psi.PsiOperatorHolder;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiScopeOwner;
import com.intellij.psi.PsiStatementHolder;
import com.intellij.psi.PsiTypeCast;
import com.intellij.psi.PsiTypedElement;
import com.intellij.psi.PsiUnaryOperation;
import com.intellij.psi.PsiVariableDeclaration;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.TokenHolder;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.expression.ChameleonExpander;

/**
 * Adjusts the whitespace between neighbouring tree nodes according to the code style settings.
 * Child roles and element types are compared by their numeric ids.
 */
class SpacingProcessor extends PsiElementVisitor {

  /**
   * Style values that every visit method reads; the same object is also handed to lineBreaker.
   */
  private CodeStyleSettings settings;
  /**
   * Makes every whitespace edit. Each visit method passes it the parent, the two neighbours and a
   * space or blank-line count, and gets back the node the walk continues from.
   */
  private IndentHelper helper;
  /**
   * Runs after the spacing rule for each pair in processTree to set the indent before the current
   * node; it is built over the same settings and helper.
   */
  private CodeIndentVisitor lineBreaker;
  /**
   * Left node of the pair being formatted. accept gives visit methods only the parent element, so
   * they read the pair from these two fields; null means currNode has no earlier neighbour at this
   * level.
   */
  private TreeElement prevNode;
  /**
   * Right node of the pair. Every visit method that changes whitespace stores the helper's return
   * value here, and processTree continues from this node's next sibling, so a rule that makes no
   * assignment leaves the walk on the node it already had.
   */
  private TreeElement currNode;

  /**
   * lineBreaker is created here over the same settings and helper, so spacing and indenting read
   * one set of style values.
   */
  public SpacingProcessor(CodeStyleSettings settings, IndentHelper helper) {
    this.settings = settings;
    this.helper = helper;
    lineBreaker = new CodeIndentVisitor(settings, helper);
  }

  /**
   * Formats the direct children of a composite node and then each child subtree, and returns the
   * node it was given; a node that is not a CompositeElement is returned untouched.
   */
  public TreeElement processTree(TreeElement foot) {
    if (foot instanceof CompositeElement) {
      CompositeElement root = (CompositeElement)foot;
      // Expansion runs before the walk, so the pairs below are taken from the tree as it stands
      // after expandAll.
      ChameleonExpander.expandAll(root);

      // Clearing the left side ensures a node left over from an earlier call never acts as the
      // left neighbour of this level's first child.
      prevNode = null;
      currNode = helper.findPrevNonEmpty(root.firstChild);
      while (currNode != null) {

        // The first node of a level has no left neighbour, so no spacing rule runs for it and it
        // gets only the indent step below. Later pairs, whose left node is set, go through accept,
        // which runs the visit method for root's kind and may replace currNode.
        if (prevNode == null || currNode == null) {
        }
        else {
          root.accept(this);
        }

        if (currNode != null) {
          // Indent is set after spacing, so it works on the whitespace the visit method has just
          // written; its return value becomes the node the walk continues from.
          currNode = lineBreaker.adjustIndentBefore(currNode);
        }

        // Advance the pair: the node just processed becomes the left neighbour, and the result of
        // findPrevNonEmpty on its next sibling becomes the right one. The loop ends when that
        // result is null.
        prevNode = currNode;
        currNode = helper.findPrevNonEmpty(currNode.nextSibling);
      }

      // Recursion starts only after this whole level has been spaced, so the tree is formatted
      // top-down. Each child's next sibling is read from the node processTree returns for it.
      TreeElement tree = ((CompositeElement)foot).firstChild;
      while (tree != null) {
        tree = processTree(tree).nextSibling;
      }
      return foot;
    }

    return foot;
  }

  /**
   * Formats only the pair prevNode, currNode with the same visit methods, overwriting the walk
   * fields, and returns the node to continue from. One side may be null; root is taken from
   * whichever side is present.
   */
  public TreeElement processPair(TreeElement prevNode, TreeElement currNode) {
    this.prevNode = prevNode;
    this.currNode = currNode;
    CompositeElement root = prevNode != null ? prevNode.parent : currNode.parent;
    // When a neighbour is missing and the parent is not a file, the whitespace at that edge is set
    // to the empty string and no visit method runs. Inside a file the pair still reaches
    // visitFile, whose blank-line lookups return 0 for the null side. For example, a missing
    // prevNode with a package statement as currNode yields BLANK_LINES_BEFORE_PACKAGE blank lines.
    if (prevNode == null || currNode == null) {
      if (root instanceof PsiFile) {
      }
      else {
        helper.setWhitespace(root, prevNode, currNode, "");
        return currNode;
      }
    }
    root.accept(this);
    return currNode;
  }

  /**
   * Minimum blank lines wanted before a node of the given element type. A null node, or any type
   * not listed, gives 0, and class initializers share the method setting.
   */
  private int getBlankLinesBefore(TreeElement currNode){
    if(currNode == null) return 0;
    switch (currNode.elementType){
    case ElementType.CLASS: return settings.BLANK_LINES_AROUND_CLASS;
    case ElementType.METHOD: return settings.BLANK_LINES_AROUND_METHOD;
    case ElementType.CLASS_INITIALIZER: return settings.BLANK_LINES_AROUND_METHOD;
    case ElementType.FIELD: return settings.BLANK_LINES_AROUND_FIELD;
    case ElementType.PACKAGE_STATEMENT: return settings.BLANK_LINES_BEFORE_PACKAGE;
    case ElementType.IMPORT_LIST: return settings.BLANK_LINES_BEFORE_IMPORTS;
    default: return 0;
    }
  }
  /**
   * Counterpart of getBlankLinesBefore for the node that comes first. Only package statements and
   * import lists read separate after-settings; the rest reuse the around-settings.
   */
  private int getBlankLinesAfter(TreeElement prevNode){
    if(prevNode == null) return 0;
    switch (prevNode.elementType){
    case ElementType.CLASS: return settings.BLANK_LINES_AROUND_CLASS;
    case ElementType.METHOD: return settings.BLANK_LINES_AROUND_METHOD;
    case ElementType.CLASS_INITIALIZER: return settings.BLANK_LINES_AROUND_METHOD;
    case ElementType.FIELD: return settings.BLANK_LINES_AROUND_FIELD;
    case ElementType.PACKAGE_STATEMENT: return settings.BLANK_LINES_AFTER_PACKAGE;
    case ElementType.IMPORT_LIST: return settings.BLANK_LINES_AFTER_IMPORTS;
    default: return 0;
    }
  }

  public void visitFile(PsiFile file) {
    CompositeElement self = (CompositeElement)file;
    // The larger demand wins, so neighbours never get fewer blank lines than either side asks for.
    // With BLANK_LINES_AFTER_IMPORTS at 1 and BLANK_LINES_AROUND_CLASS at 2, an import list
    // followed by a class gets max(1, 2) = 2.
    int blankCount = Math.max(getBlankLinesAfter(prevNode), getBlankLinesBefore(currNode));
    currNode = helper.ensureLineBreaks(self, prevNode, currNode, blankCount);
  }

  public void visitPackageStatement(PsiStringHolder expr) {
    CompositeElement parent = (CompositeElement)expr;
    // Only the current node's element type decides here: a node of type 67 is attached with no
    // space, and any other node gets exactly one space, whatever precedes it.
    if (currNode.elementType == 67) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
    else {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
  }

  public void visitImportList(PsiEnumConstant enumConst) {
    CompositeElement parent = (CompositeElement)enumConst;
    // Every pair inside an import list is put on separate lines, with no blank line required
    // between them.
    currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
  }

  public void visitImportStatement(PsiThrowsHolder expr) {
    CompositeElement parent = (CompositeElement)expr;
    // No space before the semicolon, nor around the dot of an on-demand import ("a.b.*").
    if (currNode.elementType == 67 || currNode.elementType == 69 || prevNode.elementType == 69) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
    else {
      // Every pair not matched above gets exactly one space.
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
  }

  /**
   * Spaces the header and body of a class. The tests run in order and the first match decides, so
   * a role-7 left node gets a line break even when the right node has role 18.
   */
  public void visitClass(PsiClassLike aClass) {
    CompositeElement parent = (CompositeElement)aClass;
    int prevRole = parent.getChildRole(prevNode);
    int currRole = parent.getChildRole(currNode);
    if (prevRole == 7) {
      currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
    }
    else if (currRole == 18) {
      // Styles 2, 3 and 4 all force a line break. Style 1 keeps the node on the current line with
      // one space or none, as SPACE_BEFORE_LEFT_BRACE says. Any other style value matches no case,
      // so the whitespace and currNode stay as they were.
      switch (settings.CLASS_BRACE_STYLE) {
        case 2:
          currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
          break;
        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
          break;
        case 1:
          currNode = helper.setSpacesKeepBlanks(parent, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;
      }
    }
    else if (prevRole == 18) {
      // The node that follows role 18 gets BLANK_LINES_AFTER_CLASS_HEADER as its minimum number of
      // blank lines.
      currNode = helper.ensureLineBreaks(parent, prevNode, currNode, settings.BLANK_LINES_AFTER_CLASS_HEADER);
    }
    else if (currRole == 19) {
      currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
    }
    else{
      // members inside the class body are separated by line breaks, header parts by a space
      boolean has_line_breaks = false;
      // Scans the siblings before currNode for one of element type 63; finding one selects line
      // breaks, otherwise one space is used. The scan stops only when it reaches currNode, so
      // currNode must be a child of parent.
      for(TreeElement child = parent.firstChild; child != currNode; child = child.nextSibling){
        if(child.elementType == 63){
          has_line_breaks = true;
          break;
        }
      }
      if(has_line_breaks){
        // Blank lines follow the same max rule as visitFile. For example, a field followed by a
        // method gets max(BLANK_LINES_AROUND_FIELD, BLANK_LINES_AROUND_METHOD).
        int blankCount = Math.max(getBlankLinesAfter(prevNode), getBlankLinesBefore(currNode));
        currNode = helper.ensureLineBreaks(parent, prevNode, currNode, blankCount);
      }
      else {
        currNode = helper.setSpaces(parent, prevNode, currNode, 1);
      }
    }
  }

  /**
   * A role-73 right node uses the method-call parenthesis setting. Every other pair falls back to
   * the class rules, which compute the roles again on the same parent.
   */
  public void visitAnonymousClass(PsiAnonymousClass aClass) {
    CompositeElement parent = (CompositeElement)aClass;
    int prevRole = parent.getChildRole(prevNode);
    int currRole = parent.getChildRole(currNode);
    if (currRole == 73) {
      currNode = helper.setSpaces(parent, prevNode, currNode, settings.SPACE_BEFORE_METHOD_CALL_PARENTHESES ? 1 : 0);
    }
    else {
      visitClass(aClass);
    }
  }

  /**
   * Tests run in priority order. A role-7 left node forces a line break; role 8 or 10 on the left
   * gives one space; role 20 on either side uses SPACE_AROUND_ASSIGNMENT_OPERATORS; everything
   * else, role 22 included, is joined with no space.
   */
  public void visitField(PsiField field) {
    CompositeElement parent = (CompositeElement)field;
    int prevRole = parent.getChildRole(prevNode);
    int currRole = parent.getChildRole(currNode);
    if (prevRole == 7) {
      currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
    }
    else if (prevRole == 8) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
    else if (prevRole == 10) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
    else if (prevRole == 20 || currRole == 20) {
      currNode = helper.setSpaces(parent, prevNode, currNode, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS ? 1 : 0);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
  }

  /**
   * Uses the same priority order as visitField, with extra rules for a right node of role 14
   * (SPACE_BEFORE_METHOD_PARENTHESES), role 16 (one space) and role 17 (brace style). All
   * remaining pairs, role 22 included, get no space.
   */
  public void visitMethod(PsiMethod method) {
    CompositeElement parent = (CompositeElement)method;
    int prevRole = parent.getChildRole(prevNode);
    int currRole = parent.getChildRole(currNode);
    if (prevRole == 7) {
      currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
    }
    else if (prevRole == 8) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
    else if (prevRole == 10) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
    else if (currRole == 14) {
      currNode = helper.setSpaces(parent, prevNode, currNode, settings.SPACE_BEFORE_METHOD_PARENTHESES ? 1 : 0);
    }
    else if (currRole == 16) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 1);
    }
    else if (currRole == 17) {
      // Brace placement works as in visitClass: styles 2 to 4 break the line, style 1 uses
      // SPACE_BEFORE_LEFT_BRACE, and other values leave the pair untouched.
      switch (settings.METHOD_BRACE_STYLE) {
        case 2:
          currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
          break;

        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(parent, prevNode, currNode, 0);
          break;

        case 1:
          currNode = helper.setSpacesKeepBlanks(parent, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;
      }
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(parent, prevNode, currNode, 0);
    }
  }

  /**
   * Only the pair ending at role 17 is handled, using the method brace style. Every other pair
   * inside the initializer keeps its whitespace, and currNode is left as it was.
   */
  public void visitClassInitializer(PsiClassOwner classOwner) {
    CompositeElement self = (CompositeElement)classOwner;
    int currRole = self.getChildRole(currNode);
    if (currRole == 17) {
      switch (settings.METHOD_BRACE_STYLE) {
        case 2:
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          break;
        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          break;
        case 1:
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;
      }
    }
  }

  /**
   * Any two neighbours in a modifier list are separated by exactly one space.
   */
  public void visitModifierList(PsiModifierList list) {
    CompositeElement self = (CompositeElement)list;
    currNode = helper.setSpaces(self, prevNode, currNode, 1);
  }

  /**
   * Spaces a list that role 24 opens and role 25 closes, with role-23 separators between the
   * items.
   */
  public void visitParameterList(PsiLambdaExpression lambda) {
    CompositeElement self = (CompositeElement)lambda;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    // A role-24 node directly followed by role 25 is joined with no space, whatever
    // SPACE_WITHIN_PARENTHESES says. That setting applies only to the inner edges of a list with
    // something between them.
    if (prevRole == 24) {
      if (currRole == 25) {
        currNode = helper.setSpaces(self, prevNode, currNode, 0);
      }
      else {
        currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
      }
    }
    else if (currRole == 25) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 23) {
      // After a role-23 node, SPACE_AFTER_COMMA decides. Pairs not matched by any test, such as
      // two adjacent items, get no space.
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_COMMA ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A left node of role 8 or 10 is followed by one space; any other pair inside the parameter is
   * joined with no space.
   */
  public void visitParameter(PsiAnnotatedElement element) {
    CompositeElement self = (CompositeElement)element;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);

    if (prevRole == 8) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (prevRole == 10) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Every pair inside a type element is joined with no space.
   */
  public void visitTypeElement(PsiTypeElement typeElement){
    CompositeElement self = (CompositeElement)typeElement;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * Every pair inside a name holder is joined with no space.
   */
  public void visitNameHolder(PsiNameHolder name){
    CompositeElement self = (CompositeElement)name;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * A left node of role 26, 27 or 28 is followed by one space, and a role-23 node by a space only
   * when SPACE_AFTER_COMMA is set; all other pairs get none.
   */
  public void visitParameterList(PsiParameterList list){
    CompositeElement self = (CompositeElement)list;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 26 || prevRole == 27 || prevRole == 28) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (prevRole == 23) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_COMMA ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  public void visitCodeBlock(PsiCodeBlock block){
    CompositeElement self = (CompositeElement)block;
    CompositeElement parent = self.parent;
    if (parent.elementType == ElementType.BLOCK_STATEMENT) {
      CompositeElement gparent = parent.parent;
    }
    // Every branch below forces a line break with no required blank line, so each pair of children
    // in a code block ends up on separate lines whatever their roles.
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 18) {
      currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
    }
    else if (currRole == 19) {
      currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
    }
  }

  /**
   * The tests run in order: role 24 as the right node, then the inner edges of roles 24 and 25,
   * then the branches for roles 33, 31 and 34. A pair that matches none of them keeps its
   * whitespace.
   */
  public void visitIfStatement(PsiBinaryExpressionHolder expr){
    CompositeElement self = (CompositeElement)expr;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);

    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_IF_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if (currRole == 33){
      if(currNode.elementType == ElementType.BLOCK_STATEMENT){
        switch (settings.BRACE_STYLE) {
          case 2:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 3:
          case 4:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 1:
            currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE? 1 : 0, false);
            break;
        }
      }
      else{
        // A non-block body stays on the header line only when KEEP_CONTROL_STATEMENT_IN_ONE_LINE
        // is set and the statement's own text has no CR or LF anywhere. Once any part of the
        // statement spans lines, the body gets its own line.
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else {
          // Even when one line is allowed, a body whose getOperatorType result is a
          // PsiTypeElementOwner gets a line break; otherwise it gets one space. The instanceof
          // test already rejects null.
          PsiStatement operator = expr.getOperatorType();
          if (operator != null && operator instanceof PsiTypeElementOwner) {
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          }
          else{
            currNode = helper.setSpaces(self, prevNode, currNode, 1);
          }
        }
      }
    }
    else if (currRole == 31) {
      // Role 31 that directly follows a role-33 block is placed by ELSE_ON_NEW_LINE. After a
      // non-block body the one-line rule applies instead: with KEEP_CONTROL_STATEMENT_IN_ONE_LINE
      // true and a statement written on one line, the pair gets one space.
      if(prevRole == 33 && prevNode.elementType == ElementType.BLOCK_STATEMENT){
        if (settings.ELSE_ON_NEW_LINE) {
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else {
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, 1, false);
        }
      }
      else{
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
    else if(currRole == 34){
      // Role 34 is treated like role 33, except that the getOperatorType check is left out.
      if(currNode.elementType == ElementType.BLOCK_STATEMENT){
        switch (settings.BRACE_STYLE) {
          case 2:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 3:
          case 4:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 1:
            currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE? 1 : 0, false);
            break;
        }
      }
      else{
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
  }

  /**
   * Follows the if-statement rules, using SPACE_BEFORE_WHILE_PARENTHESES and role 38 for the body.
   * Pairs with any other roles keep their whitespace.
   */
  public void visitWhileStatement(PsiMemberHolder expr) {
    CompositeElement self = (CompositeElement)expr;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_WHILE_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if(currRole == 38){
      if(currNode.elementType == ElementType.BLOCK_STATEMENT){
        switch (settings.BRACE_STYLE) {
          case 2:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 3:
          case 4:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 1:
            currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE? 1 : 0, false);
            break;
        }
      }
      else{
        // A non-block body shares the header line only if one-line statements are kept and the
        // statement's text has no line break yet.
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
  }

  /**
   * Uses the while rules plus two more: role 35 after a role-38 block is placed by
   * WHILE_ON_NEW_LINE, and a role-22 node is joined with no space. The role-24 test comes first,
   * so SPACE_BEFORE_WHILE_PARENTHESES governs the pair that ends at role 24.
   */
  public void visitDoWhileStatement(PsiThisExpression expr) {
    CompositeElement self = (CompositeElement)expr;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_WHILE_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if(currRole == 38){
      if(currNode.elementType == ElementType.BLOCK_STATEMENT){
        switch (settings.BRACE_STYLE) {
          case 2:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 3:
          case 4:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;

          case 1:
            currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE? 1 : 0, false);
            break;
        }
      }
      else{
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
    else if (currRole == 35) {
      // After a non-block body, role 35 falls back to the one-line rule and gets one space only if
      // the whole statement still sits on one line.
      if(prevRole == 38 && prevNode.elementType == ElementType.BLOCK_STATEMENT){
        if (settings.WHILE_ON_NEW_LINE) {
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else {
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, 1, false);
        }
      }
      else{
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A right node of role 24 uses SPACE_BEFORE_FOR_PARENTHESES. A left node of role 39 or 41 uses
   * SPACE_AFTER_SEMICOLON, a left node of role 32 gets no space, and a role-38 body follows the
   * brace or one-line rules.
   */
  public void visitForStatement(PsiReferenceListOwner statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_FOR_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 39) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_SEMICOLON ? 1 : 0);
    }
    else if (prevRole == 32) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else if (prevRole == 41) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_SEMICOLON ? 1 : 0);
    }
    else if(currRole == 38){
      if(currNode.elementType == ElementType.BLOCK_STATEMENT){
        // Style 1 keeps a block body on the header line; styles 2 to 4 share one line-breaking
        // branch, and any other value leaves the pair unchanged.
        switch (settings.BRACE_STYLE) {
          case 1:
            currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE? 1 : 0, false);
            break;

          case 2:
          case 3:
          case 4:
            currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
            break;
        }
      }
      else{
        if(!settings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE
           || self.containsChar('\n')
           || self.containsChar('\r')){
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
        }
        else{
          currNode = helper.setSpaces(self, prevNode, currNode, 1);
        }
      }
    }
  }

  /**
   * Handles only role 24, the inner edges of roles 24 and 25, and the role-44 body, which is
   * placed by the brace style. Other pairs are left as found.
   */
  public void visitSwitchStatement(PsiCatchBlock statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_SWITCH_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if (currRole == 44) {
      switch (settings.BRACE_STYLE) {
        case 1:
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;

        case 2:
        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          break;
      }
    }
  }

  /**
   * Roles 48, 49 and 52 are placed by the brace style. Role 46 and role 47 follow
   * CATCH_ON_NEW_LINE and FINALLY_ON_NEW_LINE, with a single space when not breaking. Role 50 uses
   * SPACE_BEFORE_CATCH_PARENTHESES, while the node after role 50 and the node before role 51 use
   * SPACE_WITHIN_PARENTHESES.
   */
  public void visitTryStatement(PsiParameterHolder statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 48 || currRole == 49 || currRole == 52) {
      switch (settings.BRACE_STYLE) {
        case 1:
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;

        case 2:
        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          break;
      }
    }
    else if (currRole == 46) {
      if (settings.CATCH_ON_NEW_LINE) {
        currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
      }
      else {
        currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, 1, false);
      }
    }
    else if (currRole == 47) {
      if (settings.FINALLY_ON_NEW_LINE) {
        currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
      }
      else {
        currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, 1, false);
      }
    }
    else if (currRole == 50) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_CATCH_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 50 || currRole == 51) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
  }

  /**
   * Uses the visitField scheme without the role-7 line break: roles 8 and 10 on the left give one
   * space, role 20 on either side uses the assignment setting, and every other pair gets none.
   */
  public void visitLocalVariable(PsiMethodHolder variable) {
    CompositeElement self = (CompositeElement)variable;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 8 || prevRole == 10) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (prevRole == 20 || currRole == 20) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS ? 1 : 0);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A left node of role 23 uses SPACE_AFTER_COMMA; every other pair in the list is joined with no
   * space.
   */
  public void visitExpressionList(PsiConstructorCall list) {
    CompositeElement self = (CompositeElement)list;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 23) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_COMMA ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Applies the parenthesis rules with SPACE_BEFORE_SYNCHRONIZED_PARENTHESES and places the
   * role-60 body by brace style. Other pairs keep their whitespace.
   */
  public void visitSynchronizedStatement(PsiAnnotationList statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 24) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_SYNCHRONIZED_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 24 || currRole == 25){
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else if (currRole == 60) {
      switch (settings.BRACE_STYLE) {
        case 1:
          currNode = helper.setSpacesKeepBlanks(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0, false);
          break;

        case 2:
        case 3:
        case 4:
          currNode = helper.ensureLineBreaks(self, prevNode, currNode, 0);
          break;
      }
    }
  }

  /**
   * A right node of role 83 gets one space; everything else, role 22 included, gets none.
   */
  public void visitBreakStatement(PsiArrayAccess statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 83) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Uses the same rule as visitBreakStatement: one space before role 83 and none elsewhere.
   */
  public void visitContinueStatement(PsiAnnotationMember statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 83) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A right node of role 66 gets one space; every other pair gets none.
   */
  public void visitReturnStatement(PsiCastHolder statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 66) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A right node of role 58 gets one space; every other pair gets none.
   */
  public void visitThrowStatement(PsiScopeOwner statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 58) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 22) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Pairs inside a labeled statement keep their whitespace, because currNode is not reassigned
   * here.
   */
  public void visitLabeledStatement(PsiAnnotationTarget statement) {
  }

  /**
   * Pairs inside an empty statement are left unchanged.
   */
  public void visitEmptyStatement(PsiComment statement) {
  }

  /**
   * A right node of role 86 gets one space; role 87 and every other right node get none.
   */
  public void visitSwitchLabelStatement(PsiLabel statement) {
    CompositeElement self = (CompositeElement)statement;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 86) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 87) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A role-74 node is attached to its left neighbour with no space. The node after it and a
   * role-75 node use SPACE_WITHIN_BRACKETS, and all other pairs get none.
   */
  public void visitArrayAccessExpression(PsiUnaryOperation expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 74) {
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
    else if (prevRole == 74 || currRole == 75) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_BRACKETS ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Pairs inside an array initializer keep their whitespace.
   */
  public void visitArrayInitializerExpression(PsiArrayHolder expression) {
  }

  /**
   * Role 63 on either side uses SPACE_AROUND_ASSIGNMENT_OPERATORS; every other pair is joined with
   * no space.
   */
  public void visitAssignmentExpression(PsiBinaryOperation expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 63 || currRole == 63) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  public void visitBinaryExpression(PsiAssignment expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 63 || currRole == 63) {
      boolean spaceAround;
      // The operation sign's token type picks the setting. Types 71, 72, 86, 87 and 81 to 83 all
      // map to SPACE_AROUND_BITWISE_OPERATORS.
      switch (expression.getOperationSign().getTokenType()) {
        case 71:
        case 72:
        case 86:
        case 87:
          spaceAround = settings.SPACE_AROUND_BITWISE_OPERATORS;
          break;
        case 77:
        case 78:
          spaceAround = settings.SPACE_AROUND_ADDITIVE_OPERATORS;
          break;
        case 79:
        case 80:
        case 84:
          spaceAround = settings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS;
          break;
        case 81:
        case 82:
        case 83:
          spaceAround = settings.SPACE_AROUND_BITWISE_OPERATORS;
          break;
        case 85:
        case 88:
          spaceAround = settings.SPACE_AROUND_EQUALITY_OPERATORS;
          break;
        case 89:
        case 90:
          spaceAround = settings.SPACE_AROUND_LOGICAL_OPERATORS;
          break;
        case 93:
        case 94:
        case 95:
          spaceAround = settings.SPACE_AROUND_SHIFT_OPERATORS;
          break;
        default:
          // A token type outside the listed cases ends up here: isDefaultEnabled(false) is called
          // and the method returns before setSpaces, so the pair keeps its whitespace and currNode
          // is unchanged.
          PsiLogger.isDefaultEnabled(false);
          return;
      }
      currNode = helper.setSpaces(self, prevNode, currNode, spaceAround ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Every pair inside a reference expression is joined with no space.
   */
  public void visitReferenceExpression(PsiCompositeRef expression) {
    CompositeElement self = (CompositeElement)expression;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * Pairs inside a literal expression are left unchanged.
   */
  public void visitLiteralExpression(PsiNonCodeElement expression) {
  }

  /**
   * Role 68 on either side gets exactly one space; every other pair gets none.
   */
  public void visitInstanceOfExpression(PsiStatementHolder expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 68 || prevRole == 68) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A right node of role 73 uses SPACE_BEFORE_METHOD_CALL_PARENTHESES; every other pair is joined
   * with no space.
   */
  public void visitMethodCallExpression(PsiLambda expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 73) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_METHOD_CALL_PARENTHESES ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Tests run in order: one space after role 69, the call-parenthesis setting before role 73, then
   * the bracket rules, then SPACE_BEFORE_LEFT_BRACE before role 77, and no space otherwise. For
   * example, prevRole 74 with currRole 75 gives 0 even when SPACE_WITHIN_BRACKETS is true.
   */
  public void visitNewExpression(PsiVariableHolder expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 69) {
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
    else if (currRole == 73) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_METHOD_CALL_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 74 || currRole == 75) {
      if (prevRole == 74 && currRole == 75) {
        currNode = helper.setSpaces(self, prevNode, currNode, 0);
      }
      else {
        currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_BRACKETS ? 1 : 0);
      }
    }
    else if (currRole == 77) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_BEFORE_LEFT_BRACE ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * The node after role 24 and the node before role 25 use SPACE_WITHIN_PARENTHESES; all other
   * pairs get none.
   */
  public void visitParenthesizedExpression(PsiCallExpression expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 24 || currRole == 25) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * A right node of role 63 is spaced by SPACE_WITHIN_PARENTHESES; every other pair gets no space.
   */
  public void visitPostfixExpression(PsiOperatorHolder expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (currRole == 63) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Mirror of visitPostfixExpression: the node after role 63 is spaced by
   * SPACE_WITHIN_PARENTHESES, and everything else is joined.
   */
  public void visitPrefixExpression(TokenHolder expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 63) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_PARENTHESES ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 0);
    }
  }

  /**
   * Every pair is joined with no space.
   */
  public void visitThisExpression(PsiInstanceOf expression) {
    CompositeElement self = (CompositeElement)expression;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * Every pair is joined with no space.
   */
  public void visitSuperExpression(PsiTypedElement expression) {
    CompositeElement self = (CompositeElement)expression;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * Every pair is joined with no space.
   */
  public void visitClassObjectAccessExpression(PsiVariableDeclaration expression) {
    CompositeElement self = (CompositeElement)expression;
    currNode = helper.setSpaces(self, prevNode, currNode, 0);
  }

  /**
   * The first test catches both inner edges, so the SPACE_AFTER_TYPE_CAST test only sees pairs
   * with role 25 on the left and something other than role 25 on the right. Any other pair gets
   * one space rather than none.
   */
  public void visitTypeCast(PsiTypeCast expression) {
    CompositeElement self = (CompositeElement)expression;
    int prevRole = self.getChildRole(prevNode);
    int currRole = self.getChildRole(currNode);
    if (prevRole == 24 || currRole == 25) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_WITHIN_CAST_PARENTHESES ? 1 : 0);
    }
    else if (prevRole == 25) {
      currNode = helper.setSpaces(self, prevNode, currNode, settings.SPACE_AFTER_TYPE_CAST ? 1 : 0);
    }
    else{
      currNode = helper.setSpaces(self, prevNode, currNode, 1);
    }
  }
}
