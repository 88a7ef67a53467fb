package com.jetbrains.php.lang.psi.elements;

import com.intellij.psi.PsiPolyVariantReference;

/**
 * Callable abstracts all referencing syntactic constructs that represent
 * execution of code block (global function calls, method invocations, constructor invocation, closure calls).
 */
public interface PhpCallableFunction extends PsiPolyVariantReference, PhpReference, PhpExpression, ParameterListOwner {
}
