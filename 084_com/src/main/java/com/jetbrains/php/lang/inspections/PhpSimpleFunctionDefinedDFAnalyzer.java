/*
 * Extends reaching-definitions analysis so that a call to one of the configured function names,
 * used as a condition, marks its first argument as defined on the true branch and undefined on the
 * false branch. Method calls are excluded, and subclasses can change which calls qualify and how
 * the argument becomes a name by overriding the protected hooks. Any other condition goes to the
 * parent analyzer.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.dataFlow.reachingDefinition.PhpReachingDefinitionsDFAnalyzer;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpSimpleFunctionDefinedDFAnalyzer extends PhpReachingDefinitionsDFAnalyzer {

  /**
   * Names compared against each call with PhpLangUtil.equalsFunctionNames.
   */
  private final String[] myFunctionNames;

  public PhpSimpleFunctionDefinedDFAnalyzer(String... functionNames) {
    myFunctionNames = functionNames;
  }

  /**
   * Rejects method calls such as $o->f($x), so only plain function calls match.
   */
  protected boolean isSuitableFunctionReference(@NotNull FunctionReference condition) {
    return !(condition instanceof MethodReference);
  }

  protected @Nullable String toString(PsiElement parameter) {
    return PhpCodeInsightUtil.toString(parameter, false);
  }

  protected @Nullable String getParameterStringRepresentation(@NotNull FunctionReference functionReference) {
    return toString(functionReference.getParameter(0));
  }

  @Override
  public @NotNull Result performDFA(@Nullable PsiElement condition, boolean result) {
    // Example: built with "f", the condition f($x) gives a result where the string for $x is
    // defined when true and undefined when false.
    if (condition instanceof FunctionReference functionReference) {
      if (isSuitableFunctionReference(functionReference) && ContainerUtil.exists(myFunctionNames, name -> PhpLangUtil.equalsFunctionNames(name, functionReference.getName()))) {
        String name = getParameterStringRepresentation(functionReference);
        // A null, empty or blank representation produces no result here, and the condition falls
        // through to the parent analysis.
        if (!StringUtil.isEmptyOrSpaces(name)) {
          PhpReachingDefinitionsDFAnalyzer.Result dfaResult = new PhpReachingDefinitionsDFAnalyzer.Result();
          if (result) {
            dfaResult.addDefined(name);
          }
          else {
            dfaResult.addUndefined(name);
          }
          return dfaResult;
        }
      }
    }
    Result superResult = super.performDFA(condition, result);
    return superResult;
  }
}
