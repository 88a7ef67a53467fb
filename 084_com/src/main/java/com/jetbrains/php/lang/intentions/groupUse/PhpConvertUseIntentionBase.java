/*
 * Shared logic for intentions that act on PHP use statements, accepting any PSI element as the
 * caret target. findNearestUse locates the use statement around the caret element.
 * getElementToConvert picks the piece of that statement to convert. getName reads a name from the
 * document between two offsets.
 */
package com.jetbrains.php.lang.intentions.groupUse;

import com.intellij.lang.ASTNode;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpConvertUseIntentionBase extends PsiUpdateModCommandAction<PsiElement> {

  public PhpConvertUseIntentionBase() {
    super(PsiElement.class);
  }


  /**
   * A caret on a comma, semicolon or whitespace checks the preceding sibling first. Otherwise the
   * search walks up to a direct use parent, or through a namespace reference and then a reference
   * to its parent use. It returns null when none matches.
   */
  protected @Nullable PhpUse findNearestUse(@NotNull PsiElement element) {
    if (PhpPsiUtil.isOfType(element, new IElementType[]{PhpTokenTypes.opCOMMA, PhpTokenTypes.opSEMICOLON, TokenType.WHITE_SPACE})) {
      PsiElement use = element.getPrevSibling();
      if (use instanceof PhpUse) {
        return (PhpUse)use;
      }
    }

    PsiElement parent = element.getParent();
    if (parent instanceof PhpUse) {
      return (PhpUse)parent;
    }
    else if (parent instanceof PhpNamespaceReference) {
      parent = parent.getParent();
    }

    if (parent instanceof PhpReference) {
      PsiElement use = parent.getParent();
      if (use instanceof PhpUse) {
        return (PhpUse)use;
      }
    }

    return null;
  }


  /**
   * Inside a reference, a separator token maps to its previous sibling and a namespace backslash
   * to the segment before it, or after it when it comes first; other tokens are returned as is.
   * Outside a reference, the name node of the use's target reference is used, else null.
   */
  protected @Nullable PsiElement getElementToConvert(@NotNull PsiElement element, @NotNull PhpUse use) {
    PsiElement parent = element.getParent();
    if (parent instanceof PhpNamespaceReference || parent instanceof PhpReference) {
      if (PhpPsiUtil.isOfType(element, new IElementType[]{PhpTokenTypes.opCOMMA, PhpTokenTypes.opSEMICOLON})
      ) {
        return element.getPrevSibling();
      }
      else if (PhpPsiUtil.isOfType(element, PhpTokenTypes.NAMESPACE_RESOLUTION)) {
        PsiElement elementToConvert = element.getPrevSibling();
        if (elementToConvert != null) {
          return elementToConvert;
        }
        else {
          return element.getNextSibling();
        }
      }
      return element;
    }

    final PhpReference targetReference = use.getTargetReference();
    if (targetReference != null) {
      final ASTNode nameNode = targetReference.getNameNode();
      if (nameNode != null) {
        return nameNode.getPsi();
      }
    }

    return null;
  }

  /**
   * The name is the document text from the end of element to the end of reference, normalised by
   * PhpLangUtil.toName; if that is empty the element's own text is returned.
   */
  protected @NotNull String getName(@NotNull PsiElement element, @NotNull PhpReference reference, @NotNull Document document) {
    int startOffset = element.getTextRange().getEndOffset();
    int endOffset = reference.getTextRange().getEndOffset();
    String text = document.getText(TextRange.create(startOffset, endOffset));
    String name = PhpLangUtil.toName(text);
    return StringUtil.isNotEmpty(name) ? name : element.getText();
  }
}
