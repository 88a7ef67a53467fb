package com.jetbrains.php.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.lang.inspections.type.PhpParamsInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.impl.StringLiteralExpressionImpl;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Performs basic checks for function calls with parameters that could inject different languages
 */
@ApiStatus.Internal
public abstract class PhpFunctionParameterLanguageInjectorBase extends PhpInjectorBase {

  /**
   * Calls, attributes and new-expressions are the owners whose argument lists may take an injected
   * language.
   */
  private static final Condition<PsiElement> MAY_HAVE_LANGUAGE_PARAMETER_INJECTION =
    el -> el instanceof FunctionReference || el instanceof PhpAttribute || el instanceof NewExpression;

  @Override
  public @Nullable Language doGetInjectedLanguage(@NotNull PsiElement context) {
    // The search stops at the enclosing statement, so owners outside it are never considered.
    ParameterListOwner parameterListOwner =
      (ParameterListOwner)PhpPsiUtil.getParentByCondition(context, MAY_HAVE_LANGUAGE_PARAMETER_INJECTION, Statement.INSTANCEOF);
    if (parameterListOwner == null) return null;

    List<PsiElement> arguments = Arrays.asList(parameterListOwner.getParameters());

    // context may be the whole argument or one operand of a concatenation inside it. For example,
    // in f('a' . $x) the literal 'a' matches argument 0.
    int argumentIndex = ContainerUtil.indexOf(arguments, (el) -> isPartOfInjectedArgument(context, el));
    if (argumentIndex < 0) return null;

    PhpReference reference = PhpWorkaroundUtil.getFunctionReferenceToResolve(parameterListOwner);

    // The subclass check runs before the resolve below, so non-matching references skip resolving
    // entirely.
    if (reference == null || !canResolveToFunctionWithParameterToInject(reference)) return null;

    // A reference may resolve to several functions. The first one that yields a language wins.
    for (Function f : PhpWorkaroundUtil.resolveTargetFunctions(reference)) {
      // Maps the argument position onto this target's parameters. The result is null when no
      // parameter matches, and that target is then skipped.
      Parameter param = PhpParamsInspection.getMappedParam(arguments, Arrays.asList(f.getParameters()), argumentIndex);
      Language language = param != null ? getLanguageToInject(f, param) : null;
      if (language != null) {
        return language;
      }
    }

    return null;
  }

  /**
   * Checks that resolving given reference could produce expected function with parameters predefined language
   */
  protected abstract boolean canResolveToFunctionWithParameterToInject(@NotNull PhpReference reference);

  /**
   * Returns function or method name for given reference to check resolve and allow for the language injection
   *
   * @param reference to resolve
   * @return expected function/method name which could be resolved from this reference
   */
  protected @Nullable String getNameToCheckResolve(@NotNull PhpReference reference) {
    if (reference instanceof FunctionReference) return reference.getName();
    // A class reference stands for new Foo(...), so it is checked against the constructor.
    if (reference instanceof ClassReference) return "__construct";
    return null;
  }

  /**
   * Determines if function parameter could be used as language injection with a language to inject
   *
   * @param function which parameter will be injected
   * @param param    which represents parameter of interest
   * @return language to inject or NULL if injection is not applicable
   */
  protected abstract Language getLanguageToInject(Function function, Parameter param);

  /**
   * Any operand of a concatenation argument counts, not only the whole argument.
   */
  private static boolean isPartOfInjectedArgument(@NotNull PsiElement context, PsiElement argument) {
    return argument == context ||
           argument instanceof ConcatenationExpression &&
           StringLiteralExpressionImpl.unwrapOperands((ConcatenationExpression)argument).contains(context);
  }
}
