/*
 * Offers the global name "request" as a completion in Chameleon templates. It looks at the
 * Chameleon token just before the caret and adds the suggestion only where that token is part of
 * an unqualified reference, or is itself a substitution or attribute-start token. Files whose view
 * provider is not a ChameleonFileViewProvider get nothing.
 */
package com.jetbrains.pyramid.templates.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PlatformIcons;
import com.jetbrains.pyramid.templates.ChameleonLanguage;
import com.jetbrains.pyramid.templates.file.ChameleonFileViewProvider;
import com.jetbrains.pyramid.templates.lexer.ChameleonTokenTypes;
import com.jetbrains.pyramid.templates.psi.ChameleonReferenceExpression;

/**
 * Adds completion for variables available on global contexts.
 */
public class ChameleonGlobalsCompletionContributor extends CompletionContributor {
  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    PsiFile originalFile = parameters.getOriginalFile();
    FileViewProvider viewProvider = originalFile.getViewProvider();
    if (viewProvider instanceof ChameleonFileViewProvider) {
      // Offset minus one selects the token the user just typed, not the one following the caret.
      PsiElement element = viewProvider.findElementAt(parameters.getOffset() - 1, ChameleonLanguage.class);
      if (element == null)
        return;

      ASTNode node = element.getNode();

      final ChameleonReferenceExpression ref =
        PsiTreeUtil.getParentOfType(element, ChameleonReferenceExpression.class);

      // True when the token before the caret is the fragment opener itself, meaning no name has
      // been typed after it yet.
      boolean inFragment =
        node != null && (node.getElementType() == ChameleonTokenTypes.SUBSTITUTION_EXPR
                         || node.getElementType() == ChameleonTokenTypes.ATTR_START_DELIM);

      // Example: an unqualified name such as "req" gets the suggestion, while a qualified one such
      // as "a.re" is skipped unless the caret sits right after a fragment opener.
      if ((ref == null || ref.isQualified()) && !inFragment)
        return;

      result.addElement(LookupElementBuilder.create("request").withIcon(PlatformIcons.VARIABLE_ICON));
    }
  }

}
