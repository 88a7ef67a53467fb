/*
 * Leaf PSI element for PhpDoc tokens whose references depend on the token type. Identifier,
 * variable and URL tokens get references from the registered providers, and all other tokens keep
 * the default LeafPsiElement result.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpDocTokenImpl extends LeafPsiElement implements PhpDocToken {

  /**
   * Adding a token type here makes its tokens take references from the registered providers.
   */
  private final static TokenSet PHP_DOC_TOKENS = TokenSet.create(PhpDocTokenTypes.DOC_IDENTIFIER, PhpDocTokenTypes.DOC_VARIABLE, PhpDocTokenTypes.DOC_URL);

  /**
   * Type and text go unchanged to the leaf constructor, so the token's text is exactly the given
   * sequence.
   */
  public PhpDocTokenImpl(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    if (PHP_DOC_TOKENS.contains(this.getElementType())) {
      // identifiers, variables and URLs take their references from the registered providers
      return ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }
    return super.getReferences();
  }
}
