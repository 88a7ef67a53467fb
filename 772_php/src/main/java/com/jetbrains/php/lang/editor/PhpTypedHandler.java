/*
 * Adds PHP-specific typing behaviour to the editor: before a character is inserted it may swallow
 * it or move the caret, and after insertion it may add more text, reindent or open completion.
 * beforeCharTyped records in myOpenTagStringInsideXmlTag whether "<?" is being typed inside an XML
 * tag, and charTyped for the same keystroke reads that flag, so the two calls must run in that
 * order. checkAutoPopup opens completion after "$", "\\", "->", "::", "new " and
 * quote-plus-operator inside version_compare. Several edits commit the document first so that PSI
 * lookups see the text just typed. getVarDocComment builds the "@var" text for a new one-line doc
 * comment and is also public for outside callers.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtilEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.text.CharArrayUtil;
import com.jetbrains.php.codeInsight.regexp.PhpRegexpParserDefinition;
import com.jetbrains.php.completion.smartEnter.PhpSmartKeysConfiguration;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.util.PsiTreeUtil.findElementOfClassAtOffset;
import static com.intellij.psi.util.PsiTreeUtil.getChildOfType;
import static com.intellij.xml.util.BasicHtmlUtil.isSingleHtmlTag;
import static com.jetbrains.php.lang.PhpLangUtil.equalsFunctionNames;
import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_HTML_TAG;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.CAST_OPERATORS;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.PHP_OPENING_TAG;
import static com.jetbrains.php.lang.parser.PhpElementTypes.ARRAY_VALUE;
import static com.jetbrains.php.lang.parser.PhpElementTypes.ASSIGNMENT_EXPRESSION;
import static com.jetbrains.php.lang.parser.PhpElementTypes.BREAK;
import static com.jetbrains.php.lang.parser.PhpElementTypes.CASE;
import static com.jetbrains.php.lang.parser.PhpElementTypes.CASE_DEFAULT;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.findFullPhpTagAtOffset;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getNextSiblingByCondition;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getParentByCondition;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getParentOfClass;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getPrevSiblingIgnoreWhitespace;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.isOfType;
import static com.jetbrains.php.lang.psi.elements.impl.PipeExpressionImpl.isParameterListOfFunctionCallInPipeExpression;

/**
 * Holds one mutable field written on each beforeCharTyped call, so its value is only meaningful
 * for the keystroke currently being handled.
 */
public final class PhpTypedHandler extends TypedHandlerDelegate {

  /**
   * True when the keystroke just seen by beforeCharTyped was a '?' right after '<' inside an XML
   * tag; charTyped then skips completing "<?" to "<?php".
   */
  private boolean myOpenTagStringInsideXmlTag;

  @NlsSafe private static final String VAR_TAG = "@var"; //doc comment type name

  /**
   * Matches the nearest enclosing file or namespace, which getVarDocComment passes as the scope
   * when turning a field type into text.
   */
  private static final Condition<PsiElement> USE_OPERATOR_SCOPES_CONDITION =
    element -> element instanceof PhpFile || element instanceof PhpNamespace;

  //before symbol typed
  @Override
  public @NotNull Result beforeCharTyped(final char c,
                                        final @NotNull Project project,
                                        final @NotNull Editor editor,
                                        final @NotNull PsiFile file,
                                        final @NotNull FileType fileType) {

    // The caret offset is read before insertion, so offset - 1 is the last character already in
    // the document.
    final CaretModel caret = editor.getCaretModel();
    final int offset = caret.getOffset();

    // calc if <? is typed inside XML tag
    myOpenTagStringInsideXmlTag =
      c == '?' && offset > 0 &&
      editor.getDocument().getCharsSequence().charAt(offset - 1) == '<' &&
      PhpEditorSupportService.getInstance().isInsideXmlTag(file, offset);

    // STOP stops all further handling, so the typed 'p' or 'h' is dropped when a full PHP open tag
    // is already found at the caret.
    if (redundantCharAfterOpenTag(editor, c, file)) {
      return Result.STOP;
    }

    if (c == '>' && offset > 0) {
      PsiElement element = file.findElementAt(offset - 1);

      // A '>' typed where the preceding character already belongs to an arrow token is dropped
      // rather than doubled, e.g. after charTyped auto-inserted "->" from '-'.
      if (isOfType(element, PhpTokenTypes.ARROW)) {
        return Result.STOP;
      }
      // The same duplicate-dropping applies to a "=>" that already sits inside a hash array
      // element, such as one created by the '=' case in charTyped.
      if (isOfType(element, PhpTokenTypes.opHASH_ARRAY) &&
          isOfType(element.getParent(), PhpElementTypes.HASH_ARRAY_ELEMENT)) {
        return Result.STOP;
      }
    }

    if (c == ')') {
      // move caret to preserve ')' for unclosed cast expr
      PsiElement element = file.findElementAt(offset);

      // Fires only when the caret sits right before the last character of a cast token; for
      // "(int)" starting at offset 10 the token ends at 15, so the caret must be at 14, and it
      // moves to 15 instead of inserting a second ')'.
      if (element != null && CAST_OPERATORS.contains(element.getNode().getElementType()) &&
          element.getTextRange().getEndOffset() - 1 == offset) {
        caret.moveToOffset(offset + 1);
        return Result.STOP;
      }
    }

    if (c == ';') {
      // This may move the caret, so the ';' is then inserted by the default handling at the new
      // position.
      tryToMoveSemicolon(file, editor);
    }

    return super.beforeCharTyped(c, project, editor, file, fileType);
  }

  private static void tryToMoveSemicolon(@NotNull PsiFile file, @NotNull Editor editor) {

    // Does nothing unless the smart-keys option for auto-inserting a semicolon after a function
    // call is on.
    if (!PhpSmartKeysConfiguration.getInstance().isAutoInsertSemicolonAfterFunctionCall()) {
      return;
    }

    int caretOffset = editor.getCaretModel().getOffset();

    // Lexer tokens from the caret to the end of the line may only be ')' or whitespace; any other
    // token aborts, and the end offset of the last ')' seen is recorded.
    HighlighterIterator it = editor.getHighlighter().createIterator(caretOffset);
    int afterLastParenOffset = -1;

    while (!it.atEnd() && !isAtLineEnd(it)) {
      if (it.getTokenType() == PhpTokenTypes.chRPAREN) {
        afterLastParenOffset = it.getEnd();
      }
      else if (it.getTokenType() != PhpTokenTypes.WHITE_SPACE) {
        return;
      }
      it.advance();
    }

    // afterLastParenOffset stays -1 when no ')' follows the caret, so this also requires at least
    // one closing parenthesis.
    if (afterLastParenOffset >= 0 && afterLastParenOffset >= caretOffset) {

      PsiElement element = file.findElementAt(caretOffset);
      Statement statement = getParentOfClass(element, Statement.class);
      FunctionReference functionCall =
        (FunctionReference)getParentByCondition(element, FunctionReference.INSTANCEOF, Statement.INSTANCEOF);
      Function anonymousFunction = (Function)getParentByCondition(element, Function.INSTANCEOF, Statement.INSTANCEOF);

      // Only a plain STATEMENT that contains a function call qualifies; when the caret is inside
      // an anonymous function, the ';' is left where it was typed.
      if (!isOfType(statement, PhpElementTypes.STATEMENT) || functionCall == null || anonymousFunction != null) {
        return;
      }

      // An error element as the statement's last leaf marks a missing terminator; the caret jumps
      // to the statement end if that equals the offset after the last ')' or the start of the
      // token where scanning stopped, e.g. typing ';' in "foo(bar(|))" puts it after "))".
      if (PsiTreeUtil.getDeepestLast(statement) instanceof PsiErrorElement) {
        int endOffset = statement.getTextRange().getEndOffset();

        if (endOffset == afterLastParenOffset || endOffset == it.getStart()) {
          editor.getCaretModel().moveToOffset(endOffset);
        }
      }
    }
  }

  /**
   * A token ends the line only if it is whitespace containing a line break; plain spaces between
   * parentheses do not stop the scan.
   */
  private static boolean isAtLineEnd(@NotNull HighlighterIterator it) {
    if (it.getTokenType() == PhpTokenTypes.WHITE_SPACE) {
      CharSequence tokenText = it.getDocument().getImmutableCharSequence().subSequence(it.getStart(), it.getEnd());
      return CharArrayUtil.containLineBreaks(tokenText);
    }

    return false;
  }

  @Override
  public @NotNull Result checkAutoPopup(char c, final @NotNull Project project, final @NotNull Editor editor, final @NotNull PsiFile psiFile) {
    // Outside PHP files, only a backslash typed in a PHP regexp file is handled here.
    if (!(psiFile instanceof PhpFile) &&
        !(c == '\\' && psiFile.getFileElementType() == PhpRegexpParserDefinition.PHP_REGEXP_FILE_TYPE)) return Result.CONTINUE;
    // The typed character is not yet in the document, so text at offset - 1 is the character just
    // before it.
    CharSequence text = editor.getDocument().getCharsSequence();
    int offset = editor.getCaretModel().getOffset();

    if (c == '$' || c == '\\') {
      PhpEditorUtil.showCompletion(editor);
    }
    else if (c == '>') { // typed "->" or "?->"
      // Either the previous character is '-' (forming "->"), or the previous two are already "->",
      // so a '>' typed after an existing arrow also opens completion.
      if (offset >= 1 && text.charAt(offset - 1) == '-' ||
          offset >= 2 && text.charAt(offset - 2) == '-' && text.charAt(offset - 1) == '>') {
        PhpEditorUtil.showCompletion(editor);
      }
    }
    else if (c == ':') { // typed "::"
      if (offset >= 1 && text.charAt(offset - 1) == ':') {
        PhpEditorUtil.showCompletion(editor);
      }
    }
    else if (c == ' ') {
      // offset > 3 guarantees that offset - 4 is a valid index; "new" must not be preceded by an
      // identifier-start character, so "renew " does not trigger completion.
      if (offset > 3 && "new".contentEquals(text.subSequence(offset - 3, offset))) {
        if (!Character.isJavaIdentifierStart(text.charAt(offset - 4))) {
          PhpEditorUtil.showCompletion(editor);
        }
      }
    }
    else if (c == '(') {
      // Returns early, so the version_compare check below never runs for '('.
      return Result.CONTINUE;
    }
    else if (c == '.') { // typed inside the argument list of a call in a pipe expression
      if (isParameterListOfFunctionCallInPipeExpression(psiFile.findElementAt(offset))) {
        PhpEditorUtil.showCompletion(editor);
      }
    }

    // DEFAULT is returned only when a popup was scheduled; every other path ends in CONTINUE.
    if (scheduleCompletionForVersionCompareOperatorStart(c, project, editor, psiFile)) {
      return Result.DEFAULT;
    }

    return Result.CONTINUE;
  }

  private static boolean scheduleCompletionForVersionCompareOperatorStart(
    final char c,
    final Project project,
    final Editor editor,
    final PsiFile file
  ) {
    // These four characters can start a comparison operator string, and the popup is considered
    // only when one is typed right after an opening quote of a string literal.
    if (c == '!' || c == '<' || c == '>' || c == '=') {
      int offset = editor.getCaretModel().getOffset();

      // The test is offset > 1, so a quote at offset 0 is ignored even though offset 1 would index
      // it.
      if (offset > 1) {
        final char openQuote = editor.getDocument().getCharsSequence().charAt(offset - 1);

        if (openQuote == '"' || openQuote == '\'') {
          final var leaf = file.findElementAt(offset - 1);
          final var stringLiteral = leaf != null ? leaf.getParent() : null;

          if (stringLiteral instanceof StringLiteralExpression) {
            // The condition runs later on the file passed to it, using the offset captured here,
            // so the check happens after the character has been inserted.
            AutoPopupController.getInstance(project).scheduleAutoPopup(editor, f -> isOperatorArgumentOfVersionCompareCall(offset, f));

            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * True only when the leaf before the offset belongs to a string literal that is the third
   * argument (index 2) of a call named version_compare, e.g. version_compare($a, $b, '<').
   */
  private static boolean isOperatorArgumentOfVersionCompareCall(final int offset, final PsiFile f) {
    final var   leaf = f.findElementAt(offset - 1);
    final var   stringLiteral = leaf != null ? leaf.getParent() : null;

    return stringLiteral instanceof StringLiteralExpression && stringLiteral.getParent() instanceof ParameterList &&
    stringLiteral.getParent().getParent() instanceof final FunctionReference functionCall &&
    equalsFunctionNames(functionCall.getName(), "version_compare") && functionCall.getParameter(2) == stringLiteral;
  }

  private TypedHandlerDelegate.Result tryToAddOneLineDocComment(final Editor editor,
                                                                int offset,
                                                                final PsiFile file,
                                                                final Project project) {

    if (offset > 4 && "/** ".equals(editor.getDocument().getCharsSequence().subSequence(offset - 4, offset).toString())) { // user typed comment start in format /**
      //check for " */"
      //get doc comment currently being editing, (if cursor is just inside  docbeing edited or at the end)
      PhpDocComment comment = findElementOfClassAtOffset(file, offset, PhpDocComment.class, false);
      // A doc comment already closed without errors gets nothing inserted, and STOP ends handling
      // for this space.
      if (comment != null && isCompleteDocComment(comment)) {
        return TypedHandlerDelegate.Result.STOP; // we are inside a complete comment ... nothing to do
      }

      PsiComment cStyleComment = findElementOfClassAtOffset(file, offset, PsiComment.class, false);
      if (cStyleComment == null || cStyleComment.getTokenType() != PhpTokenTypes.C_STYLE_COMMENT) { // we are not in c-style comment
        // add " */"
        EditorModificationUtilEx.insertStringAtCaret(editor, " */");
        editor.getCaretModel().moveCaretRelatively(-3, 0, false, false, false);
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      }

      offset = editor.getCaretModel().getOffset();
      comment = findElementOfClassAtOffset(file, offset, PhpDocComment.class, false);

      // The element right after the doc comment decides what the "@var" line describes.
      PhpPsiElement target = comment != null ? comment.getNextPsiSibling() : null;
      String typeTag = VAR_TAG;

      if (target != null) {
        String varDoc = getVarDocComment(target, project, typeTag);

        if (varDoc != null) {
          EditorModificationUtilEx.insertStringAtCaret(editor, varDoc);

          // "@var".length() + 1 is 5, which puts the caret right after "@var " and between the two
          // spaces getVarDocComment adds before a name.
          int additionalOffset = typeTag.length() + 1;

          // A multi-variable foreach text starts with "\n* @var ", which is 8 characters, so the
          // caret lands after the first "@var " on the new line.
          if (target instanceof ForeachStatement && varDoc.startsWith("\n")) additionalOffset = 8;

          if (target instanceof Statement) {
            editor.getCaretModel().moveToOffset(offset + additionalOffset);
          }
          else {
            // For field declarations no name follows the type, so a trailing space is typed and
            // the caret, already moved by the insertion, stays after it.
            EditorModificationUtilEx.insertStringAtCaret(editor, " ");
          }

          if (target instanceof ForeachStatement) {
            PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
            psiDocumentManager.commitDocument(editor.getDocument());
            // The inserted foreach lines are reformatted from the comment start up to the foreach,
            // and only when that range is non-empty.
            if (offset < target.getTextOffset()) {
              CodeStyleManager.getInstance(project).reformatRange(file, offset, target.getTextOffset());
            }
          }
        }
      }
    }

    return Result.CONTINUE;
  }

  /**
   * Returns null when the target has no node, is not a statement or field group, or a needed
   * variable or reference is missing; the tag and name are joined with two spaces so a type can be
   * typed between them.
   */
  public static @Nullable String getVarDocComment(final PsiElement target, final Project project, @NotNull final String typeTag) {

    if (target != null && target.getNode() != null) {
      PhpEditorSupportService service = PhpEditorSupportService.getInstance();
      boolean resolveNames = service.isDocVariableResolutionAvailable();
      StringBuilder commentBuf = new StringBuilder();

      commentBuf.append(typeTag);

      // For class fields and constants only the first Field child is used, and the result is the
      // tag followed by the field type, with no name.
      if (isOfType(target, PhpElementTypes.CLASS_FIELDS, PhpElementTypes.CLASS_CONSTANTS)) {
        Field field = getChildOfType(target, Field.class);

        if (field == null) {
          return null;
        }

        PhpType type = globalPreserving$This(field.getType(), field);
        PhpTypeDeclaration typeDeclaration = field.getTypeDeclaration();
        // The type is rendered relative to the nearest enclosing file or namespace and the field's
        // declared type; an empty rendering leaves just the tag.
        PhpPsiElement scopeForUseOperator = getParentByCondition(field, false, USE_OPERATOR_SCOPES_CONDITION);
        String fieldType = service.getTypePresentation(project, type, scopeForUseOperator, typeDeclaration);

        if (!fieldType.isEmpty()) {
          commentBuf.append(' ').append(fieldType);
        }
      }
      else {
        Statement expr;

        // A group statement is described by its first child statement, and an empty group yields
        // null.
        if (target instanceof GroupStatement) {
          expr = getChildOfType(target, Statement.class);

          if (expr == null) {
            return null;
          }
        }
        else if (target instanceof Statement) {
          expr = (Statement)target;
        }
        else {
          return null;
        }

        if (expr instanceof ForeachStatement) {
          // Declared foreach variables are collected only when name resolution is available;
          // otherwise the list is empty and the bare tag is returned.
          List<PsiElement> declarations = resolveNames ?
            PhpPsiUtil.getChildren(expr,
                                       element -> element instanceof Variable && (((Variable)element).isDeclaration())) : List.of();

          if (!declarations.isEmpty()) {

            if (declarations.size() == 1) { // Single declaration

              PsiElement variable = declarations.get(0);
              PsiReference ref;

              if (variable == null || (ref = variable.getReference()) == null) {
                return null;
              }

              commentBuf.append("  ").append(ref.getCanonicalText());
            }
            else {
              boolean isFirst = true;

              // With several declarations each gets its own "* " line; for two the result is "\n*
              // @var  " plus the first name, then "\n* @var  " plus the second.
              commentBuf.insert(0, "\n* ");
              for (PsiElement variable : declarations) {
                if (!isFirst) {
                  commentBuf.append("\n* ");
                  commentBuf.append(typeTag);
                }

                PsiReference ref;

                if (variable != null && (ref = variable.getReference()) != null) {
                  commentBuf.append("  ").append(ref.getCanonicalText());
                  isFirst = false;
                }
                else {
                  // One unresolvable variable discards the whole text instead of leaving a partial
                  // list.
                  return null;
                }
              }
            }
          }
        }
        else if (resolveNames) {
          // Outside foreach, only a statement whose first child is an assignment gets a name,
          // taken from the assigned variable's reference.
          PsiElement assignment = expr.getFirstPsiChild(); // single variable

          if (assignment == null || !isOfType(assignment, PhpElementTypes.ASSIGNMENT_EXPRESSION)) {
            return null;
          }

          PsiElement variable = ((AssignmentExpression)assignment).getVariable();
          PsiReference ref;

          if (variable == null || (ref = variable.getReference()) == null) {
            return null;
          }

          commentBuf.append("  ").append(ref.getCanonicalText());
        }
        else {
          return null;
        }
      }

      return commentBuf.toString();
    }

    return null;
  }

  private static boolean redundantCharAfterOpenTag(@NotNull final Editor editor, final char c, final @Nullable PsiFile file) {
    // The file may be null when it comes from the data context; the check depends only on the
    // typed letter and whether a full open tag is found at the caret.
    if ((c == 'p' || c == 'h') && findFullPhpTagAtOffset(file, editor.getCaretModel().getOffset()) != null) {
      return true;
    }

    return false;
  }

  @Override
  public boolean isImmediatePaintingEnabled(final @NotNull Editor editor, final char c, final @NotNull DataContext context) {
    // A character that beforeCharTyped will drop is not painted ahead of processing, so it never
    // flickers on screen.
    return !redundantCharAfterOpenTag(editor, c, context.getData(CommonDataKeys.PSI_FILE));
  }

  // typed a symbol
  @Override
  public @NotNull Result charTyped(final char c, final @NotNull Project project, final @NotNull Editor editor, final @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();

    // complete "<?" to "<?php" unless it was typed inside an XML tag
    if (!myOpenTagStringInsideXmlTag &&
        editor.getCaretModel().getCaretCount() == 1 &&
        c == '?' &&
        offset > 1 &&
        '<' == editor.getDocument().getCharsSequence().charAt(offset - 2)) {
      if (PhpSmartKeysConfiguration.getInstance().isAutoInsertFullPhpOpenTag()) {
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        PsiElement prevElement = file.findElementAt(offset - 1);
        // "php" is added only if the freshly committed PSI sees an opening tag whose text is
        // exactly "<?", so a tag already longer than that is left alone.
        if (isOfType(prevElement, PHP_OPENING_TAG) && prevElement.getText().equals("<?")) {
          EditorModificationUtilEx.insertStringAtCaret(editor, "php");
          PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        }
      }
    }

    // The open-tag completion above also runs in non-PHP files; the cases below only in PHP files.
    if (!(file instanceof PhpFile)) return Result.CONTINUE;

    switch (c) {
      case '{':
        // probably a group statement
        return Result.DEFAULT;

      case ':':
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        // The element at the caret, which follows the colon, is checked for a case or default
        // label so that the label line can be reindented.
        PsiElement currElement = file.findElementAt(offset);

        if (currElement != null) {
          currElement = currElement.getParent();
          IElementType parentType = PsiUtilCore.getElementType(currElement);

          if (currElement != null && (parentType == CASE || parentType == CASE_DEFAULT)) {
            CodeStyleManager.getInstance(project).adjustLineIndent(file, currElement.getTextOffset());
          }
        }
        return Result.CONTINUE;

      case '>':
        insertClosingHtmlTagInPhpDoc(project, editor, file);
        return Result.CONTINUE;

      case ';':
        autoIndentBreak(project, editor, file, offset);
        return Result.CONTINUE;

      case '@':
        // Extra spaces are stripped only inside a doc comment; the closing-tag check below runs
        // for '@' in any case.
        if (isInDocComment(project, editor, file, offset)) {
          stripExtraSpaces(editor, offset);
        }
        insertClosingHtmlTagInPhpDoc(project, editor, file);
        return Result.CONTINUE;

      case '=':
        // This sibling check runs before the commit, and the assignment check after it confirms
        // the '=' is really inside an array value before it becomes "=>".
        PsiElement possibleArrayValue = getPrevSiblingIgnoreWhitespace(file.findElementAt(offset - 1), true);
        if (isOfType(possibleArrayValue, ARRAY_VALUE)) {
          PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());

          PsiElement typedEquals = file.findElementAt(offset - 1);
          if (typedEquals != null && isOfType(typedEquals.getParent(), ASSIGNMENT_EXPRESSION)) {
            if (isOfType(typedEquals.getParent().getParent(), ARRAY_VALUE)) {
              // turn the typed '=' into '=>' inside an array
              EditorModificationUtilEx.insertStringAtCaret(editor, ">");
            }
          }
        }
        break;

      case '-':
        if (PhpSmartKeysConfiguration.getInstance().isAutoInsertArrow()) {
          // The arrow is added after "$this-" or when the support service says the text before '-'
          // is an object, and completion then opens for the member name.
          if (isThisKeyword(editor, offset) ||
              PhpEditorSupportService.getInstance().shouldInsertArrowForTypedObject(editor, project, file, offset)) {
            EditorModificationUtilEx.insertStringAtCaret(editor, ">");
            PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
            PhpEditorUtil.showCompletion(editor);
          }
        }
        break;

      case ' ':
        // The space handler decides the result here, so a STOP from it also ends handling in
        // charTyped.
        return tryToAddOneLineDocComment(editor, offset, file, project);
    }

    return Result.CONTINUE;
  }

  private static boolean isThisKeyword(final @NotNull Editor editor, final int offset) {
    // This is done to improve code usability: user can just input "$this-",
    // but not missed inserting arrow ("$this-abc" case can still occur, but it's not typical).
    return offset > 6 && "$this-".equals(editor.getDocument().getCharsSequence().subSequence(offset - 6, offset).toString());
  }

  private static void insertClosingHtmlTagInPhpDoc(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    if (!PhpSmartKeysConfiguration.getInstance().isInsertClosingHtmlTagInPhpDoc()) {
      return;
    }
    final PsiDocumentManager psiDocManager = PsiDocumentManager.getInstance(project);
    final Document document = editor.getDocument();
    psiDocManager.commitDocument(document);
    final int offset = editor.getCaretModel().getOffset();
    // The caret must have text after it; at the document end nothing is inserted.
    if (document.getText().length() <= offset) {
      return;
    }

    final PsiElement element = file.findElementAt(offset - 1);
    // Only an opening tag ending at the caret counts, e.g. typing '>' in "<b" gives "<b>" and then
    // "</b>" is inserted at the caret.
    if (isOfType(element, DOC_HTML_TAG) && !isClosingHtmlTag(element)) {
      final String tagName = getTagName(element);
      if (tagName == null) {
        return;
      }
      final PsiElement nextHtmlTagWithSameName =
        getNextSiblingByCondition(element, given -> tagName.equals(getTagName(given)));
      if (isClosingHtmlTag(nextHtmlTagWithSameName) || isSingleHtmlTag(tagName, false)) {
        return;
      }
      final String closingTag = "</" + tagName + ">";
      document.insertString(offset, closingTag);
    }
  }

  private static @Nullable String getTagName(@NotNull final PsiElement tag) {
    if (!isOfType(tag, DOC_HTML_TAG)) {
      return null;
    }
    // The name is the text between "<" or "</" and the first '>', so "</b>" gives "b"; a tag text
    // without '>' gives null.
    final String prefix = StringUtil.substringBefore(tag.getText(), ">");// substr before '>'
    if (prefix == null) {
      return null;
    }
    return isClosingHtmlTag(tag) ? StringUtil.substringAfter(prefix, "</") : StringUtil.substringAfter(prefix, "<");
  }

  private static boolean isClosingHtmlTag(final @Nullable PsiElement element) {
    return isOfType(element, DOC_HTML_TAG) && element.getText().startsWith("</");
  }

  private static void autoIndentBreak(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, final int offset) {
    // Only applies when the style setting keeps break unindented relative to case.
    final boolean indentBreak = CodeStyle.getLanguageSettings(file, PhpLanguage.INSTANCE).INDENT_BREAK_FROM_CASE;

    if (!indentBreak) {
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      PsiElement currElement = file.findElementAt(offset - 1);

      if (currElement != null) {
        currElement = currElement.getParent();

        if (isOfType(currElement, BREAK)) {
          PsiElement parent = currElement.getParent();
          // A break inside braces after a case has a group statement as its parent, so one level
          // is skipped before checking for CASE; a break under a default label is not reindented.
          if (parent instanceof GroupStatement) parent = parent.getParent();

          if (isOfType(parent, PhpElementTypes.CASE)) {
            CodeStyleManager.getInstance(project).adjustLineIndent(file, currElement.getTextOffset());
          }
        }
      }
    }
  }

  private static void stripExtraSpaces(Editor editor, int atOffset) {
    Document document = editor.getDocument();
    int line = document.getLineNumber(atOffset);
    int lineStart = document.getLineStartOffset(line);
    int lineEnd = document.getLineEndOffset(line);
    // The line contains the '@' just typed, so it is never empty; its last character is removed
    // before the test.
    String original = document.getText(new TextRange(lineStart, lineEnd));
    String replacement = original.substring(0,original.length()-1);

    // Only a line made of whitespace and a single star gets rewritten, e.g. "   *     @" becomes "
    // * @", keeping the indent before the star.
    if ("*".equals(replacement.trim()) ) {
      int starPos = replacement.indexOf('*');
      replacement = replacement.substring(0,starPos+1) + " @";
      document.replaceString(lineStart, lineEnd, replacement);
    }
  }

  private static boolean isInDocComment(final Project project, final Editor editor, final PsiFile file, final int offset) {
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    // Commits first so the '@' just typed is part of the PSI, and the element at the caret must
    // sit directly in a doc comment.
    PsiElement currElement = file.findElementAt(offset);
    if (currElement != null) {
      PsiElement parent = currElement.getParent();
      return parent instanceof PhpDocComment;
    }
    return false;
  }

  private static boolean isCompleteDocComment(PsiElement docComment) {
    PsiElement child = docComment.getFirstChild();
    while (child != null) {
      ASTNode childNode = child.getNode();
      if (childNode == null) return false;
      IElementType elementType = childNode.getElementType();
      // An error element or ignored doc text before the end token means the comment is not
      // complete.
      if (child instanceof PsiErrorElement || elementType == PhpDocTokenTypes.DOC_IGNORED) {
        return false;
      }
      if (elementType == PhpDocTokenTypes.DOC_COMMENT_END) {
        return true;
      }
      child = child.getNextSibling();
    }
    // Running out of children without meeting an error also counts as complete.
    return true;
  }

  /**
   * Builds a new type from each type string of the given one, replacing self and polymorphic class
   * signatures through getGlobalPreservingPolymorphicType.
   */
  public static @NotNull PhpType globalPreserving$This(final @NotNull PhpType type, final @NotNull PsiElement context) {
    final PhpType global = new PhpType();
    for (String s : type.getTypes()) global.add(getGlobalPreservingPolymorphicType(s, context));
    return global;
  }

  /**
   * Rewriting happens only when the context is a method: a self signature becomes "self", a
   * polymorphic one "static" for static methods and "$this" otherwise; any other context returns
   * the string unchanged.
   */
  private static @Nullable String getGlobalPreservingPolymorphicType(final String type, final @NotNull PsiElement context) {
      if (context instanceof Method) {
          if (PhpTypeSignatureKey.SELF_CLASS.isSigned(type)) return "self";

          return PhpTypeSignatureKey.POLYMORPHIC_CLASS.isSigned(type) ? ((Method)context).isStatic() ? "static" : "$this" : type;
      }

      return type;
  }
}
