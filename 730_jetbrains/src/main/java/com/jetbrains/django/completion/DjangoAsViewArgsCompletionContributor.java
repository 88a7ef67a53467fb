/*
 * Completes attribute names of a view class inside the arguments of a `SomeView.as_view(...)`
 * call. Two patterns share addViewArgCompletions: a bare name typed in the argument list gets
 * `name=` suggestions, and a position inside a keyword argument gets bare names, because the `=`
 * is already there. addViewArgCompletions checks for the Django facet, an enclosing call whose
 * callee is named as_view, and a qualifier whose type is a template response class, then adds each
 * attribute of that class as a lookup.
 */
package com.jetbrains.django.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.util.DjangoPsiUtil;
import com.jetbrains.python.codeInsight.completion.PySuperClassAttributesCompletionContributor;
import com.jetbrains.python.psi.PyArgumentList;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyKeywordArgument;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoAsViewArgsCompletionContributor extends CompletionContributor {
  /**
   * Matches a leaf inside a reference expression that sits directly in a call's argument list,
   * such as the caret in `View.as_view(templ|)`.
   */
  private static final PsiElementPattern.Capture<PsiElement> AS_VIEW_CALL_PATTERN = PlatformPatterns.psiElement().withParent(
    PlatformPatterns.psiElement(PyReferenceExpression.class).withParent(PlatformPatterns.psiElement(PyArgumentList.class).withParent(PyCallExpression.class)));

  /**
   * Matches a leaf directly under a keyword argument, such as the keyword name in
   * `View.as_view(templ|=x)`.
   */
  private static final PsiElementPattern.Capture<PsiElement> AS_VIEW_KEYWORD_ARG_PATTERN = PlatformPatterns.psiElement().withParent(
    PlatformPatterns.psiElement(PyKeywordArgument.class).withParent(PlatformPatterns.psiElement(PyArgumentList.class).withParent(PyCallExpression.class)));

  public DjangoAsViewArgsCompletionContributor() {
    // Both patterns accept any call; whether the call is as_view is decided only inside
    // addViewArgCompletions.
    extend(CompletionType.BASIC, AS_VIEW_CALL_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                    ProcessingContext processingContext,
                                    @NotNull CompletionResultSet completionResultSet) {
        addViewArgCompletions(completionParameters, completionResultSet, false);
      }
    });
    extend(CompletionType.BASIC, AS_VIEW_KEYWORD_ARG_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                    ProcessingContext processingContext,
                                    @NotNull CompletionResultSet completionResultSet) {
        addViewArgCompletions(completionParameters, completionResultSet, true);
      }
    });
  }

  /**
   * keywordArg is true when the caret is already inside a keyword argument, so no `=` is appended.
   */
  private static void addViewArgCompletions(CompletionParameters completionParameters, CompletionResultSet completionResultSet, boolean keywordArg) {
    if (!DjangoFacet.isPresent(completionParameters.getPosition())) return;

    // The nearest enclosing call is used, so in `as_view(x=f(|))` the call found is f, its callee
    // is not as_view, and nothing is offered.
    PyCallExpression callExpression = PsiTreeUtil.getParentOfType(completionParameters.getPosition(), PyCallExpression.class);
    if (callExpression == null || !(callExpression.getCallee() instanceof PyReferenceExpression)) return;

    PyReferenceExpression callee = (PyReferenceExpression)callExpression.getCallee();
    if (callee != null && "as_view".equals(callee.getName())) {
      PyExpression qualifier = callee.getQualifier();
      if (qualifier != null) {
        TypeEvalContext context = TypeEvalContext.userInitiated(callExpression.getContainingFile());
        PyType qualifierType = context.getType(qualifier);

        // Only a class type can supply attributes; any other or unknown qualifier type ends with
        // no suggestions.
        if (qualifierType instanceof PyClassType) {
          PyClass qualifierClass = ((PyClassType)qualifierType).getPyClass();

          if (DjangoPsiUtil.isTemplateResponseClass(qualifierClass)) {
            List<PyTargetExpression> fields = PySuperClassAttributesCompletionContributor.getSuperClassAttributes(qualifierClass);
            for (PyTargetExpression field : fields) {
              String fieldName = field.getName();
              if (fieldName != null) {
                if (!keywordArg) {
                  // Outside a keyword argument, "template_name" is offered as "template_name=", so
                  // picking it also starts the keyword.
                  fieldName = fieldName + "=";
                }
                completionResultSet.addElement(LookupElementBuilder.create(fieldName));
              }
            }
          }
        }
      }
    }
  }
}
