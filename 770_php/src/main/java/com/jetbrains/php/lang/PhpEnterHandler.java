/*
 * Replaces the plain Enter key in PHP files with PHP-aware edits, before the editor inserts its
 * own newline. preprocessEnter commits the document and takes the PSI leaf just before the caret.
 * It then tries these handlers in a fixed order: heredoc opener, PHPDoc comment, C-style block
 * comment, PHP opening tag after HTML, and string splitting during formatting. The first handler
 * that edits the document makes it return Stop. Otherwise it returns Continue and the default
 * newline happens. Edits are inserted at the caret, and lines are re-indented through
 * CodeStyleManager; CommentInserter tracks the line each generated comment line lands on.
 */
package com.jetbrains.php.lang;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.ide.DataManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.codeStyle.CodeFormatterFacade;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing PhpTokenTypes lets token constants such as DOC_COMMENT_START and C_STYLE_COMMENT be
 * used unqualified.
 */
public class PhpEnterHandler implements EnterHandlerDelegate, PhpTokenTypes {
    public PhpEnterHandler() {
    }

    private static final String END_OF_COMMENT = "*/";

    /**
     * Returns the offset that adjustLineIndent reports for the re-indented line, or -1 when
     * lineNumber is outside 0..lineCount-1, so callers may pass lineNumber + 1 or + 2 without
     * checking the document length.
     */
    private static int indentLine(@NotNull Project project, @NotNull Document document, int lineNumber) {
        if (lineNumber >= 0 && lineNumber < document.getLineCount()) {
            CodeStyleManager mng = CodeStyleManager.getInstance(project);
            return mng.adjustLineIndent(document, document.getLineStartOffset(lineNumber));
        } else {
            return -1;
        }
    }

    private static int indentLineAndMoveCaret(@NotNull Project project, @NotNull Editor editor, @NotNull Document document, int lineNumber) {
        int offset = indentLine(project, document, lineNumber);
        // The caret is moved only when the line existed and was re-indented.
        if (offset != -1) {
            editor.getCaretModel().moveToOffset(offset);
        }

        return offset;
    }

    /**
     * Returning Stop means a handler has already done the whole edit; Continue hands Enter to the
     * next delegate or the default handler.
     */
    public EnterHandlerDelegate.Result preprocessEnter(PsiFile file, Editor editor, Ref<Integer> caretOffsetRef, Ref<Integer> caretAdvance, DataContext dataContext, EditorActionHandler originalHandler) {
        if (!(file instanceof PhpFile)) {
            return Result.Continue;
        } else {
            Project project = (Project) PlatformDataKeys.PROJECT.getData(dataContext);
            if (project != null && !editor.isViewer() && editor.getDocument().isWritable()) {
                // The PSI must match the current text before findElementAt is used, or the
                // handlers would inspect stale tokens.
                PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
                int caret = editor.getCaretModel().getOffset();
                // At offset 0 there is no character before the caret, and caret - 1 would be
                // negative.
                if (caret == 0) {
                    return Result.Continue;
                } else {
                    Document document = editor.getDocument();
                    int lineNumber = document.getLineNumber(caret);
                    // The leaf ending at the caret is the token just typed, which decides which
                    // handler applies.
                    PsiElement elementAt = file.findElementAt(caret - 1);
                    if (handleHEREDOC(file, editor, project, caret, document, lineNumber, elementAt)) {
                        return Result.Stop;
                    } else if (handlePHPDOC(file, editor, project, caret, document, lineNumber, elementAt)) {
                        return Result.Stop;
                    } else if (handleComment(file, editor, project, caret, document, lineNumber, elementAt)) {
                        return Result.Stop;
                    } else {
                        return handlePhpStartTag(editor, project, caret, document, lineNumber, elementAt) ? Result.Stop : (handleInsideString(editor, project, dataContext, document, lineNumber, elementAt) ? Result.Stop : Result.Continue);
                    }
                }
            } else {
                return Result.Continue;
            }
        }
    }

    /**
     * Matches the whole text from line start to caret when it ends in <<<, optional whitespace, an
     * optional quote, a word and an optional quote; group 1 is the label, e.g. "$s = <<<EOT" gives
     * EOT and "<<<'NOW'" gives NOW. Any text after the label makes matches() fail.
     */
    static final Pattern HEREDOC = Pattern.compile(".*<<<\\s*['\"]?(\\w+)['\"]?");

    private static boolean handleHEREDOC(PsiFile file, Editor editor, Project project, int caret, Document document, int lineNumber, PsiElement elementAt) {
        String fragment = document.getText().substring(document.getLineStartOffset(lineNumber), caret);
        Matcher matcher = HEREDOC.matcher(fragment);
        if (matcher.matches()) {
            // If the enclosing string literal already contains a HEREDOC_END token, the heredoc is
            // closed and Enter gets no special treatment.
            if (elementAt != null) {
                PsiElement parent = elementAt.getParent();
                if (parent instanceof StringLiteralExpression) {
                    ASTNode parentNode = parent.getNode();
                    if (parentNode != null && parentNode.findChildByType(PhpTokenTypes.HEREDOC_END) != null) {
                        return false;
                    }
                }
            }

            // For label EOT this inserts a blank line, "EOT;" and a newline, leaving the caret at
            // the start of the line after "EOT;". Moving up two lines puts it on the blank line
            // inside the heredoc.
            EditorModificationUtil.insertStringAtCaret(editor, "\n\n" + matcher.group(1) + ";\n");
            editor.getCaretModel().moveCaretRelatively(0, -2, false, false, true);
            return true;
        } else {
            return false;
        }
    }

    private static boolean handlePHPDOC(PsiFile file, Editor editor, Project project, int caret, Document document, int lineNumber, PsiElement elementAt) {
        PhpDocComment docComment = (PhpDocComment) PsiTreeUtil.findElementOfClassAtOffset(file, caret - 1, PhpDocComment.class, false);
        CommentInserter commentInserter = new CommentInserter(project, document, editor, lineNumber);
        if (docComment != null) {
            // A doc comment found at caret - 1 implies a leaf exists at that offset.
            assert elementAt != null;

            ASTNode nodeAt = elementAt.getNode();
            if (PhpTokenTypes.DOC_COMMENT_END.equals(nodeAt.getElementType()) && elementAt.getTextRange().getEndOffset() == caret) {
                return false;
            }

            // Only leaves that are direct children of the comment qualify; a caret inside a tag
            // skips tag generation but can still reach the continuation-line logic below.
            if (docComment == elementAt.getParent()) {
                boolean atStartOfComment;
                if (DOC_COMMENT_START == nodeAt.getElementType()) {
                    atStartOfComment = true;
                } else {
                    PsiElement prev = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(elementAt);
                    if (prev != null && DOC_COMMENT_START == prev.getNode().getElementType()) {
                        atStartOfComment = true;
                    } else {
                        atStartOfComment = false;
                    }
                }

                if (atStartOfComment) {
                    PsiElement next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(elementAt);
                    IElementType nextType = next != null ? next.getNode().getElementType() : null;
                    if (next == null || (DOC_COMMENT_END != nextType && DOC_LEADING_ASTERISK != nextType && phpDocTag != nextType)) {
                        EditorModificationUtil.insertStringAtCaret(editor, "\n */");
                        indentLine(project, document, lineNumber + 1);
                        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
                        docComment = (PhpDocComment) PsiTreeUtil.findElementOfClassAtOffset(file, caret - 1, PhpDocComment.class, false);
                        editor.getCaretModel().moveToOffset(caret);
                    }
                }

                // Tags are generated only for a comment that ends in DOC_COMMENT_END and has no
                // ignored children.
                if (atStartOfComment && !isInCompleteDocComment(elementAt)) {
                    PhpPsiElement target = docComment != null ? docComment.getNextPsiSibling() : null;
                    PsiElement parent = docComment != null ? docComment.getParent() : null;
                    // Inside a namespace whose body is a group statement, the documented
                    // declaration is the first child of that group, not the group itself.
                    if (target != null && parent != null
                            && parent.getNode().getElementType() == PhpElementTypes.NAMESPACE
                            && target.getNode().getElementType() == PhpElementTypes.GROUP_STATEMENT) {
                        target = target.getFirstPsiChild();
                    }
                    // The check is a plain substring test on the comment text, so any existing
                    // "@static" text suppresses the tag; the same holds for @abstract and @throws
                    // below.
                    if (target instanceof Method && ((Method) target).isStatic() && !docComment.getText().contains("@static")) {
                        commentInserter.insertLine("@static");
                    }
                    if (target instanceof Method && ((Method) target).isAbstract() && !docComment.getText().contains("@abstract")) {
                        commentInserter.insertLine("@abstract");
                    }
                    if (target instanceof PhpNamedElement) {
                        final PhpType exceptions = new PhpType();
                        // Collects the expression of every throw statement in the target's subtree
                        // into one PhpType; the visitor does not descend into a throw's own
                        // children.
                        target.accept(new PhpRecursiveElementVisitor() {
                            public void visitPhpElement(PhpPsiElement element) {
                                if (element.getNode().getElementType() == PhpElementTypes.THROW) {
                                    PhpExpression expression = PsiTreeUtil.getChildOfType(element, PhpExpression.class);
                                    exceptions.add(expression);
                                } else {
                                    super.visitPhpElement(element);
                                }
                            }
                        });
                        if (!exceptions.isUndefined() && !docComment.getText().contains("@throws")) {
                            String namespaceName = ((PhpNamedElement) target).getNamespaceName();
                            // All collected exception types go on a single @throws line, made
                            // global and then written relative to the target's namespace.
                            commentInserter.insertLine("@throws " + exceptions.global(project).toStringRelativized(namespaceName));
                        }
                    }
                    if (target instanceof Function) {
                        Function function = (Function)target;
                        String namespaceName = ((PhpNamedElement)target).getNamespaceName();
                        boolean tagsAdded = false;
                        List<PhpDocParamTag> paramTags = docComment.getParamTags();
                        Parameter[] parameters = function.getParameters();
                        int count = parameters.length;
                        int index = 0;

                        // For each parameter, scans the existing @param tags for one with the same
                        // name; if none matches, it inserts "@param <type> $name". After the last
                        // parameter it adds @return unless a return tag exists or the function is
                        // __construct or __destruct. For f($a, $b) whose comment already has
                        // "@param int $a", only the $b line is inserted.
                        label88:
                        while(true) {
                            if (index >= count) {
                                String functionName = function.getName();
                                if (docComment.getReturnTag() == null && !"__construct".equals(functionName) && !"__destruct".equals(functionName)) {
                                    commentInserter.insertLine("@return " + function.getType().global(project).toStringRelativized(namespaceName));
                                    tagsAdded = true;
                                }

                                // When no tag was added, control leaves the loop and falls through
                                // to the continuation-line insert below, so Enter still produces a
                                // new "* " line.
                                if (tagsAdded) {
                                    return true;
                                }
                                break;
                            }

                            Parameter parameter = parameters[index];
                            Iterator paramTagIterator = paramTags.iterator();

                            while(true) {
                                PhpDocParamTag paramTag;
                                do {
                                    if (!paramTagIterator.hasNext()) {
                                        commentInserter.insertLine("@param " + parameter.getType().global(project).toStringRelativized(namespaceName) + " $" + parameter.getName());
                                        tagsAdded = true;
                                        ++index;
                                        continue label88;
                                    }

                                    paramTag = (PhpDocParamTag)paramTagIterator.next();
                                } while(!paramTag.getName().equals(parameter.getName()));

                                ++index;
                                continue label88;
                            }
                        }
                    } else if (insertVariableDocComment(docComment, target, project, commentInserter)) {
                        return true;
                    }
                }
            }

            CharSequence charSequence = editor.getDocument().getCharsSequence();
            // The text between the caret and the line end decides whether a continuation line is
            // needed.
            String restString = charSequence.subSequence(caret, document.getLineEndOffset(lineNumber)).toString();
            if (!restString.startsWith("*") && !restString.startsWith("/")) {
                commentInserter.insertLine("", restString.startsWith(" ") ? "*" : "* ");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the element's parent is a PhpDocComment whose last child is
     * DOC_COMMENT_END and none of whose children lacks an AST node or is DOC_IGNORED.
     */
    private static boolean isInCompleteDocComment(PsiElement element) {
        PsiElement parent = element.getParent();
        if (parent == null) {
            return false;
        } else if (!(parent instanceof PhpDocComment)) {
            return false;
        } else {
            PsiElement lastElement = parent.getLastChild();
            if (lastElement == null) {
                return false;
            } else {
                ASTNode lastNode = lastElement.getNode();
                if (lastNode != null && lastNode.getElementType() == PhpTokenTypes.DOC_COMMENT_END) {
                    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
                        ASTNode childNode = child.getNode();
                        if (childNode == null || childNode.getElementType() == DOC_IGNORED) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private static boolean insertVariableDocComment(PhpDocComment docComment, PsiElement target, Project project, CommentInserter commentInserter) {
        if (docComment.getVarTag() == null && target != null) {
            ASTNode targetNode = target.getNode();
            if (targetNode != null && targetNode.getElementType() == PhpElementTypes.CLASS_FIELDS) {
                String varComment = PhpCodeUtil.getVarDocComment(target, project);
                if (varComment == null) {
                    return false;
                }

                commentInserter.insertLine(varComment);
                return true;
            }
        }

        return false;
    }

    private static boolean handleComment(PsiFile file, Editor editor, Project project, int caret, Document document, int lineNumber, PsiElement comment) {
        if (comment == null) {
            return false;
        }
        ASTNode commentNode = comment.getNode();
        if (commentNode == null || commentNode.getElementType() != C_STYLE_COMMENT) {
            return false;
        }
        // A caret at or before the comment start means Enter is typed in front of the comment.
        if (comment.getTextRange().getStartOffset() >= caret) {
            return false;
        }
        if (comment.getText().endsWith(END_OF_COMMENT) && comment.getTextRange().getEndOffset() <= caret) {
            // caret is after comment's end
            return false;
        }
        // The previous sibling supplies the comment's indentation, so a comment with no previous
        // sibling is left to the default handler.
        PsiElement prevElement = comment.getPrevSibling();
        if (prevElement == null) {
            return false;
        }
        // Keeps only the whitespace on the comment's own line. For preceding text "\n\n    " the
        // last newline is at index 1, leaving "    ". One trailing newline is dropped before that
        // search.
        String whitespace = "";
        if (prevElement instanceof PsiWhiteSpace) {
            whitespace = prevElement.getText();
            if (whitespace.endsWith("\n")) {
                whitespace = whitespace.substring(0, whitespace.length() - 1);
            }

            int lastLfPos = whitespace.lastIndexOf('\n');
            if (lastLfPos > -1) {
                whitespace = whitespace.substring(lastLfPos + 1, whitespace.length());
            }
        }
        CommentInserter commentInserter = new CommentInserter(project, document, editor, lineNumber);
        // The caret offset is made relative to the comment text so that isAsteriskNeeded can
        // inspect what precedes the caret.
        boolean addAsterisk = isAsteriskNeeded(comment.getText(), caret - comment.getTextOffset());
        if (comment.getText().endsWith(END_OF_COMMENT) && comment.getTextOffset() + comment.getText().lastIndexOf("/*") < caret) {
            commentInserter.insertLine(whitespace, "", false, addAsterisk ? "* " : "");
        } else {
            commentInserter.insertLine(whitespace, "\n" + whitespace + " " + END_OF_COMMENT, false, addAsterisk ? "* " : "");
            editor.getCaretModel().moveCaretRelatively(addAsterisk ? 0 : -END_OF_COMMENT.length(), -1, false, false, true);
        }
        return true;
    }

    private static boolean isAsteriskNeeded(String commentText, int caretPos) {
        if (caretPos < 0){
            return false;
        }
        String beforeCaret = commentText.substring(0, caretPos);
        int eolPos = beforeCaret.lastIndexOf('\n');
        if (eolPos < 0) {
            if (beforeCaret.endsWith("/*")) {
                return true;
            }
            return false;
        }
        String lineBeforeCaret = beforeCaret.substring(eolPos, beforeCaret.length()).trim();
        if (lineBeforeCaret.startsWith("*")) {
            return true;
        }
        return false;
    }

    /**
     * Each insert happens at the caret and adds exactly one line, so currLine, which starts at the
     * caret's line, always names the line just inserted and can be re-indented.
     */
    private static class CommentInserter {

        private int currLine;

        private Document document;

        private Editor editor;

        private Project project;

        CommentInserter(Project project, Document document, Editor editor, int startLine) {
            this.project = project;
            this.document = document;
            this.editor = editor;
            currLine = startLine;
        }

        public void insertLine(String whitespaceBefore, String newCommentLine, boolean doIndent, String prefix) {
            EditorModificationUtil.insertStringAtCaret(editor, "\n" + whitespaceBefore + " " + prefix + newCommentLine);
            currLine++;
            if (doIndent) {
                indentLine(project, document, currLine);
            }
        }

        public void insertLine(String whitespaceBefore, String newCommentLine, boolean doIndent) {
            insertLine(whitespaceBefore, newCommentLine, doIndent, "* ");
        }

        /**
         * Used for generated tags: no leading whitespace, "* " prefix, and the line is re-indented
         * by the code style.
         */
        public void insertLine(String newCommentLine) {
            insertLine("", newCommentLine, true);
        }

        public void insertLine(String newCommentLine, String prefix) {
            insertLine("", newCommentLine, true, prefix);
        }
    }

    /**
     * Handles Enter right after an opening tag that follows HTML, by opening a PHP block and
     * adding a "?>" two lines below.
     */
    private static boolean handlePhpStartTag(Editor editor, Project project, int caret, Document document, int lineNumber, PsiElement elementAt) {
        if (elementAt != null) {
            ASTNode node = elementAt.getNode();
            // Try to find out if I hit Enter immediately after <? characters
            if (node != null && node.getElementType() == PHP_OPENING_TAG) {
                PsiElement prevElement = elementAt.getPrevSibling();
                if (prevElement != null && prevElement.getNode().getElementType() == PhpElementTypes.HTML) {
                    // I'm at the template space, so we handle it
                    // Hold on! We might be inside already valid construction like <?php <h2>Me</h2><?php ?>
                    if (hasClosingTag(elementAt)) {
                        return false;
                    }
                    // A caret at or before the tag's start means Enter is not after the tag.
                    if (elementAt.getTextOffset() >= caret) return false;
                    // OK, we are writing some troubled piece of code
                    EditorModificationUtil.insertStringAtCaret(editor, "\n\n?>");
                    int offset;
                    offset = indentLine(project, document, lineNumber);
                    indentLine(project, document, lineNumber + 1);
                    indentLine(project, document, lineNumber + 2);

                    editor.getCaretModel().moveToOffset(offset);
                    editor.getCaretModel().moveCaretRelatively(0, 1, false, false, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks up from the element through its parents. It returns true at the first element whose
     * last child is a closing tag, with one trailing HTML node skipped. It returns false when it
     * reaches null or meets an element whose next sibling is a parse error.
     */
    private static boolean hasClosingTag(PsiElement element) {
        if (element == null) {
            return false;
        }
        if (element.getNextSibling() instanceof PsiErrorElement) {
            return false;
        }
        PsiElement lastChild = element.getLastChild();
        if (lastChild != null) {
            ASTNode lastNode = lastChild.getNode();
            // the last child may be trailing HTML, skip it
            if (lastNode != null && lastNode.getElementType() == PhpElementTypes.HTML) {
                lastNode = lastNode.getTreePrev();
            }
            if (lastNode != null && lastNode.getElementType() == PHP_CLOSING_TAG) {
                return true;
            }
        }
        return hasClosingTag(element.getParent());
    }

    /**
     * Acts only while formatting wraps a long line, which is signalled through the data context.
     * It splits the literal at the caret as "abc".\n"def" by closing the quote, adding a
     * concatenation dot, breaking the line and reopening the quote, and then re-indents the new
     * line.
     */
    private static boolean handleInsideString(Editor editor, Project project, DataContext dataContext, Document document, int lineNumber, PsiElement elementAt) {
        if (elementAt != null) {
            ASTNode node = elementAt.getNode();
            // Handle string literal splitting
            if (node != null && node.getElementType() == STRING_LITERAL) {
                Boolean isFormatting = DataManager.getInstance().loadFromDataContext(dataContext, CodeFormatterFacade.WRAP_LONG_LINE_DURING_FORMATTING_IN_PROGRESS_KEY);
                if (isFormatting != null && isFormatting.equals(Boolean.TRUE)) {
                    EditorModificationUtil.insertStringAtCaret(editor, "\".\n\"");
                    indentLine(project, document, lineNumber + 1);
                    return true;
                }
            }
        }
        return false;
    }
}
