/*
 * Suggests expression prefix types such as "python:" and "string:" at the start of a Chameleon
 * expression. It takes the Chameleon token before the caret. When that token lies in an
 * unqualified reference, it looks instead at the token just before that reference. This lets
 * suggestions appear both right after a fragment opener and while the first name after it is still
 * being typed.
 */
package com.jetbrains.pyramid.templates.completion;

import com.google.common.collect.Sets;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.pyramid.templates.ChameleonLanguage;
import com.jetbrains.pyramid.templates.file.ChameleonFileViewProvider;
import com.jetbrains.pyramid.templates.lexer.ChameleonTokenTypes;
import com.jetbrains.pyramid.templates.psi.ChameleonReferenceExpression;

import java.util.Set;

/**
 * adds completion for prefix types of template expressions
 */
public class ChameleonPrefixTypesCompletionContributor extends CompletionContributor {
  public static final Set<String> PREFIX_TYPES;
  private static final int defaultPriority = 1;

  static {
    PREFIX_TYPES = Sets.newHashSet();
    PREFIX_TYPES.add("exists");
    PREFIX_TYPES.add("import");
    PREFIX_TYPES.add("load");
    PREFIX_TYPES.add("not");
    PREFIX_TYPES.add("python");
    PREFIX_TYPES.add("string");
    PREFIX_TYPES.add("structure");
  }

  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    PsiFile originalFile = parameters.getOriginalFile();
    FileViewProvider viewProvider = originalFile.getViewProvider();
    if (viewProvider instanceof ChameleonFileViewProvider) {
      PsiElement element = viewProvider.findElementAt(parameters.getOffset() - 1, ChameleonLanguage.class);
      if (element == null)
        return;

      ASTNode node = element.getNode();

      final ChameleonReferenceExpression ref =
        PsiTreeUtil.getParentOfType(element, ChameleonReferenceExpression.class);
      // Example: while typing "pyt" directly after an opener, the reference's previous sibling is
      // the opener, so inFragment becomes true. A qualified reference keeps its own token and gets
      // no suggestions.
      if (ref != null && !ref.isQualified()) {
        PsiElement prevSibling = ref.getPrevSibling();
        if (prevSibling != null)
          node = prevSibling.getNode();
      }

      boolean inFragment =
        node != null && (node.getElementType() == ChameleonTokenTypes.SUBSTITUTION_EXPR
                         || node.getElementType() == ChameleonTokenTypes.ATTR_START_DELIM);

      if (inFragment) {
        for (String data : PREFIX_TYPES) {
          // The colon is appended, so accepting "python" inserts "python:".
          LookupElement baseElement = LookupElementBuilder.create(data + ":");

          result.addElement(PrioritizedLookupElement.withPriority(baseElement, defaultPriority));

        }
      }
    }
  }


}
