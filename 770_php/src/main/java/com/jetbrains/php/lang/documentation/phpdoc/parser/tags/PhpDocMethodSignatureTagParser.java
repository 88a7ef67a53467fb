/*
 * Parses a method-signature doc tag into its own tree: an @ and a label, optional return types,
 * one or two method names with parameter lists, then free-text description. It tries each reading
 * under a speculative marker and rolls back when the next token does not fit. Every remaining
 * token goes into the description node, and the root marker wraps everything.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;
import com.jetbrains.php.lang.parser.parsing.classes.ClassReference;
import com.jetbrains.php.lang.parser.parsing.functions.ParameterList;

import org.jetbrains.annotations.NotNull;

public class PhpDocMethodSignatureTagParser extends PhpDocTagParser implements PsiParser, PhpTokenTypes {

  @NotNull
  public ASTNode parse(final IElementType root, final PsiBuilder builder) {
    final PhpPsiBuilder psiBuilder = new PhpPsiBuilder(builder);
    final PsiBuilder.Marker rootMarker = psiBuilder.mark();
    psiBuilder.match(opSILENCE, "@ expected");
    psiBuilder.match(IDENTIFIER, "method label expected");

    // Reads return types separated by |. Each alternative is a class reference with an optional []
    // suffix, or the array keyword. If no identifier follows the types, they are rolled back so
    // the same tokens can be read again as the method name.
    PsiBuilder.Marker mM = builder.mark();
    do {
      PsiBuilder.Marker mT = psiBuilder.mark();
      if (ClassReference.parse(psiBuilder) == PhpElementTypes.EMPTY_INPUT) {
        psiBuilder.compareAndEat(kwARRAY);
      } else {
        PsiBuilder.Marker mParen = psiBuilder.mark();
        if (psiBuilder.compareAndEat(chLBRACKET)) {
          if (psiBuilder.compareAndEat(chRBRACKET)) {
            mParen.drop();
          } else {
            mParen.rollbackTo();
          }
        } else {
          mParen.rollbackTo();
        }
      }
      mT.done(phpDocMethodType);
    } while (psiBuilder.compareAndEat(opBIT_OR));
    if (!psiBuilder.compare(IDENTIFIER)) {
      mM.rollbackTo();
    } else {
      mM.drop();
    }

    // An identifier with empty parentheses sets firstCompletion, meaning a second name may follow.
    // For foo() bar($x), only bar($x) is marked phpDocMethod. For foo() alone, mM2 marks foo() as
    // phpDocMethod.
    PsiBuilder.Marker mM2 = builder.mark();
    PsiBuilder.Marker mF2 = builder.mark();
    boolean firstCompletion = false;
    if (psiBuilder.compareAndEat(IDENTIFIER)) {
      if (psiBuilder.compare(chLPAREN)) {
        psiBuilder.match(chLPAREN);
        if (psiBuilder.compare(chRPAREN)) {
          firstCompletion = true;
          psiBuilder.match(chRPAREN);
          mF2.drop();
        } else {
          ParameterList.parse(psiBuilder);
          psiBuilder.match(chRPAREN);
          mF2.done(phpDocMethod);
        }
      } else {
        mF2.done(phpDocMethod);
      }
    } else {
      mF2.rollbackTo();
    }

    if (firstCompletion) {
      PsiBuilder.Marker mF3 = builder.mark();
      if (psiBuilder.compareAndEat(IDENTIFIER)) {
        if (psiBuilder.compare(chLPAREN)) {
          psiBuilder.match(chLPAREN);
          ParameterList.parse(psiBuilder);
          psiBuilder.match(chRPAREN);
          mF3.done(phpDocMethod);
          mM2.drop();
        } else {
          mF3.rollbackTo();
          mM2.done(phpDocMethod);
        }
      } else {
        mF3.rollbackTo();
        mM2.done(phpDocMethod);
      }
    } else {
      mM2.drop();
    }

    // Consumes everything left, so the description node always runs to end of input.
    PsiBuilder.Marker mDoc = builder.mark();
    while (!builder.eof()) {
      builder.advanceLexer();
    }
    mDoc.done(DOC_METHOD_DESCRIPTION);
    rootMarker.done(root);
    final ASTNode treeBuilt = psiBuilder.getTreeBuilt();
    return treeBuilt;
  }
}
