/*
 * Completes Django Meta option names for a bare name typed on its own line in a class body. It
 * offers them only when that class passes DjangoMeta.isMetaClass and the class enclosing it passes
 * DjangoModel.isDjangoModelDescendant. The names come from the DEFAULT_NAMES assignment in
 * django.db.models.options, found by DjangoPsiUtil.findFileInRoots. If that file is not a Python
 * file, or the assignment yields null or an empty list, META_ATTRIBUTE_NAMES is offered instead.
 */
package com.jetbrains.django.completion;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.model.DjangoMeta;
import com.jetbrains.django.model.DjangoModel;
import com.jetbrains.django.util.DjangoPsiUtil;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyExpressionStatement;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStatementList;
import com.jetbrains.python.psi.impl.PyPsiUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoMetaAttributesCompletionContributor extends CompletionContributor {
  /**
   * Offered only when DEFAULT_NAMES cannot be read from django.db.models.options.
   */
  private final static List<String> META_ATTRIBUTE_NAMES =
    Lists.newArrayList("verbose_name", "verbose_name_plural", "db_table", "ordering", "unique_together",
                 "permissions", "get_latest_by", "order_with_respect_to", "app_label", "db_tablespace", "abstract", "managed",
                 "proxy", "auto_created");

  public DjangoMetaAttributesCompletionContributor() {
    // The parent chain (reference expression, expression statement, statement list, class) matches
    // a lone name written directly in a class body, such as `orde|` inside `class Meta:`.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParents(PyReferenceExpression.class, PyExpressionStatement.class,
                                                          PyStatementList.class, PyClass.class), new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                    ProcessingContext processingContext,
                                    @NotNull CompletionResultSet completionResultSet) {
        if (!DjangoFacet.isPresent(completionParameters.getPosition())) return;

        // The nearest class around the caret is the inner Meta class, and the class enclosing it
        // must be a model for any names to be offered.
        PyClass innerClass = PsiTreeUtil.getParentOfType(completionParameters.getPosition(), PyClass.class);
        if (DjangoMeta.isMetaClass(innerClass)) {
          PyClass outerClass = PsiTreeUtil.getParentOfType(innerClass, PyClass.class);
          if (DjangoModel.isDjangoModelDescendant(outerClass)) {
            for (String name : getMetaAttributeNames(completionParameters.getPosition())) {
              completionResultSet.addElement(LookupElementBuilder.create(name));
            }
          }
        }
      }
    });
  }

  /**
   * Reads the names at each completion instead of caching them, so they follow the Django sources
   * that DjangoPsiUtil.findFileInRoots resolves for the caret's position.
   */
  private static List<String> getMetaAttributeNames(PsiElement position) {
    final PsiFile psiFile = DjangoPsiUtil.findFileInRoots("django.db.models.options", position);
    if (psiFile instanceof PyFile) {
      List<PyExpression> expressions = PyPsiUtils.getAttributeValuesFromFile((PyFile)psiFile, "DEFAULT_NAMES");
      // A missing assignment (null) and an empty one are both treated as unreadable and fall back
      // to the built-in list.
      if (expressions != null && !expressions.isEmpty()) {
        return PyPsiUtils.getStringValues(expressions.toArray(new PyExpression[expressions.size()]));
      }
    }
    return META_ATTRIBUTE_NAMES;
  }
}
