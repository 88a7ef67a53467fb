/*
 * Inserts missing curly braces around the bodies of PHP control statements as a step before
 * formatting, following the PHP brace-force code-style options. process only acts on valid
 * elements in PHP files where at least one force option is set. It then runs a recursive visitor
 * over the PSI inside the range, which writes "{" and "}" straight into the document. The PSI is
 * not reparsed during the walk, so the visitor keeps a running count of inserted characters to map
 * PSI offsets to document offsets. If anything was inserted, it commits the document once at the
 * end and returns the input range extended by that count.
 */
package com.jetbrains.php.lang.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.DoWhile;
import com.jetbrains.php.lang.psi.elements.Else;
import com.jetbrains.php.lang.psi.elements.ElseIf;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.If;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.While;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The preprocessor that enforces curly braces around the following statements if they are not presented:
 * <ul>
 *   <li>if</li>
 *   <li>elseif</li>
 *   <li>else</li>
 *   <li>for</li>
 *   <li>foreach</li>
 *   <li>while</li>
 *   <li>do while</li>
 * </ul>
 */
@ApiStatus.Internal
public final class PhpBraceEnforcementPreprocessor implements PreFormatProcessor {
  @Override
  public @NotNull TextRange process(@NotNull ASTNode element, @NotNull TextRange range) {
    PsiElement psiElement = element.getPsi();
    if (!psiElement.isValid() || psiElement.getContainingFile().getFileType() != PhpFileType.INSTANCE) {
      return range;
    }
    CommonCodeStyleSettings settings = CodeStyle.getLanguageSettings(psiElement.getContainingFile(), PhpLanguage.INSTANCE);
    // When all four options are DO_NOT_FORCE, no statement could be changed, so the range is
    // returned without walking the tree.
    if (!forcesAnyBraces(settings)) {
      return range;
    }
    return new BraceEnforcementVisitor(psiElement, range, settings).processTree();
  }

  /**
   * IF_BRACE_FORCE also governs elseif and else, and FOR_BRACE_FORCE also governs foreach, as the
   * checks in visitElement show.
   */
  private static boolean forcesAnyBraces(@NotNull CommonCodeStyleSettings settings) {
    return settings.IF_BRACE_FORCE != CommonCodeStyleSettings.DO_NOT_FORCE ||
                                            settings.FOR_BRACE_FORCE != CommonCodeStyleSettings.DO_NOT_FORCE ||
                                            settings.WHILE_BRACE_FORCE != CommonCodeStyleSettings.DO_NOT_FORCE ||
                                            settings.DOWHILE_BRACE_FORCE != CommonCodeStyleSettings.DO_NOT_FORCE;
  }

  private static class BraceEnforcementVisitor extends PsiRecursiveElementVisitor {
    private final @NotNull TextRange myRange;
    private final @NotNull PsiElement myElement;
    /**
     * Stays null when the element was invalid at construction or no document is found; processTree
     * then skips the walk.
     */
    private @Nullable Document myDocument;
    private final @NotNull CommonCodeStyleSettings mySettings;
    /**
     * Number of characters inserted so far. PSI offsets still describe the text before the walk,
     * so each insertion position adds this count.
     */
    private int myDelta;
    private Project myProject;

    BraceEnforcementVisitor(@NotNull PsiElement element, @NotNull TextRange range, @NotNull CommonCodeStyleSettings settings) {
      myRange = range;
      myElement = element;
      mySettings = settings;
      if (myElement.isValid()) {
        myProject = myElement.getProject();
        PsiFile file = myElement.getContainingFile();
        PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
        myDocument = manager.getDocument(file);
      }
    }

    /**
     * Two wrapped bodies give myDelta 4 and a result ending four characters later; with no
     * insertion the range comes back unchanged.
     */
    public TextRange processTree() {
      if (myDocument != null && !PhpArrayStylePreprocessor.isReadOnly(myRange, myDocument, myProject)) {
        myElement.accept(this);
        if (myDelta > 0) {
          PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
          // Commit so the PSI reflects the inserted braces before the formatter continues.
          manager.commitDocument(myDocument);
        }
      }
      return myRange.grown(myDelta);
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      // Only statements lying wholly inside the range are changed, but super.visitElement still
      // descends into other elements so nested statements inside the range are reached.
      if (myRange.contains(element.getTextRange())) {
        if ((element instanceof If || element instanceof ElseIf || isElseWithoutIf(element))
            && shouldEnforceBraces(element, mySettings.IF_BRACE_FORCE) ||
            (element instanceof For || element instanceof ForeachStatement) && shouldEnforceBraces(element, mySettings.FOR_BRACE_FORCE) ||
            element instanceof While && shouldEnforceBraces(element, mySettings.WHILE_BRACE_FORCE) ||
            element instanceof DoWhile && shouldEnforceBraces(element, mySettings.DOWHILE_BRACE_FORCE)) {

          // The candidate is visited inside encloseInBraces, so only the other children, such as
          // else or elseif branches, are walked here; visiting it again would repeat insertions at
          // wrong offsets.
          Statement blockCandidate = getBlockCandidate((Statement)element);
          if (blockCandidate != null && canBeEnclosedInBraces(blockCandidate)) {
            encloseInBraces(blockCandidate);
            processChildrenWithout(element, blockCandidate);
            return;
          }
        }
      }
      super.visitElement(element);
    }

    private void processChildrenWithout(@NotNull PsiElement element, @NotNull PsiElement except) {
      PsiElement child = element.getFirstChild();
      while (child != null) {
        if (child != except) {
          child.accept(this);
        }
        child = child.getNextSibling();
      }
    }

    private void encloseInBraces(@NotNull Statement blockToEnclose) {
      assert myDocument != null;
      TextRange range = getTextRangeToEnclose(blockToEnclose);
      int startOffset = range.getStartOffset() + myDelta;
      myDocument.insertString(startOffset, "{");
      int endOffset = range.getEndOffset() + myDelta;
      // The +1 covers the "{" just inserted, which shifted the body right by one. Example: a body
      // at 10..17 with myDelta 0 gets "{" at 10, moving it to 11..18, and "}" at 18.
      myDocument.insertString(endOffset + 1, "}");
      // The opening brace is counted before the body is visited, so nested insertions inside it
      // land one position further right. The closing brace is counted only after, because it lies
      // past everything the nested walk touches.
      myDelta++;
      blockToEnclose.accept(this);
      myDelta++;
    }

    /**
     * When the global keyword token is the preceding sibling of a Global statement, with at most
     * one whitespace between, the range starts at that keyword so the keyword ends up inside the
     * braces too.
     */
    private static TextRange getTextRangeToEnclose(@NotNull Statement blockToEnclose) {
      if (blockToEnclose instanceof Global) {
        PsiElement prev = blockToEnclose.getPrevSibling();
        if (prev instanceof PsiWhiteSpace) {
          prev = prev.getPrevSibling();
        }
        if (prev != null && prev.getNode().getElementType() == PhpTokenTypes.kwGLOBAL) {
          return new TextRange(prev.getTextRange().getStartOffset(), blockToEnclose.getTextRange().getEndOffset());
        }
      }
      return blockToEnclose.getTextRange();
    }

    /**
     * True when the statement ends in a semicolon or a group, or its last child is a statement
     * that does, checked recursively. A statement ending any other way, or with no children, is
     * left unwrapped.
     */
    private static boolean canBeEnclosedInBraces(@NotNull Statement statement) {
      PsiElement last = statement.getLastChild();
      if (last != null) {
        if (PhpPsiUtil.isOfType(last, PhpTokenTypes.opSEMICOLON) || last instanceof GroupStatement) {
          return true;
        }
        if (last instanceof Statement) {
          return canBeEnclosedInBraces((Statement)last);
        }
      }
      return false;
    }

    /**
     * FORCE_BRACES_IF_MULTILINE tests the whole statement's text, condition included, not just its
     * body.
     */
    private static boolean shouldEnforceBraces(@NotNull PsiElement element, int option) {
      return option == CommonCodeStyleSettings.FORCE_BRACES_ALWAYS ||
             option == CommonCodeStyleSettings.FORCE_BRACES_IF_MULTILINE && element.textContains('\n');
    }

    /**
     * With SPECIAL_ELSE_IF_TREATMENT on, an else whose last child is an If is not wrapped. The
     * inner If is reached by the normal walk and handled on its own.
     */
    private boolean isElseWithoutIf(@NotNull PsiElement element) {
      if (element instanceof Else) {
        PsiElement lastChild = element.getLastChild();
        return !(lastChild instanceof If) ||
               !mySettings.SPECIAL_ELSE_IF_TREATMENT;
      }
      return false;
    }

    /**
     * Walks back from the last child, skipping non-statements and else or elseif branches, to find
     * the body. It yields null when no body exists, or when the body is already braced or uses
     * alternative syntax.
     */
    private static @Nullable Statement getBlockCandidate(@NotNull Statement parent) {
      PsiElement body = parent.getLastChild();
      while (body != null && (!(body instanceof Statement) || body instanceof Else || body instanceof ElseIf)) {
        body = body.getPrevSibling();
      }
      return (body != null && !isBraced((Statement)body) && !isAltSyntax((Statement)body)) ? (Statement)body : null;
    }

    /**
     * A statement with no first child also counts as braced and is left alone.
     */
    private static boolean isBraced(@NotNull Statement body) {
      final PsiElement firstChild = body.getFirstChild();
      if (firstChild != null && !PhpPsiUtil.isOfType(firstChild, PhpTokenTypes.chLBRACE)) {
        return false;
      }
      return true;
    }

    /**
     * A GroupStatement with a colon among its earlier siblings is taken as a PHP
     * alternative-syntax body. Such a body has no "{" and must not be wrapped.
     */
    private static boolean isAltSyntax(@NotNull Statement body) {
      if (body instanceof GroupStatement) {
        PsiElement colon = PhpPsiUtil.findPrevSiblingOfAnyType(body, PhpTokenTypes.opCOLON);
        return colon != null;
      }
      return false;
    }
  }
}
