/*
 * Declares PHP PSI elements that own a scope and always expose its non-null control-flow graph.
 */
package com.jetbrains.php.codeInsight;

import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;

public interface PhpScopeHolder extends PhpPsiElement {
    @NotNull
    PhpControlFlow getControlFlow();
}
