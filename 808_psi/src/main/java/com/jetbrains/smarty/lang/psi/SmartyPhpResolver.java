/*
 * Extension point for resolving Smarty references to PHP symbols, looked up as an application
 * service. Callers pass a collection that implementations add matches to. When no service is
 * registered, getInstance returns NOOP, which adds nothing and reports no element as a PHP
 * reference.
 */
package com.jetbrains.smarty.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface SmartyPhpResolver {
    @NotNull
    static SmartyPhpResolver getInstance() {
        SmartyPhpResolver resolver = ApplicationManager.getApplication().getService(SmartyPhpResolver.class);
        // Falling back to NOOP means callers never need a null check.
        return resolver == null ? NOOP : resolver;
    }

    /**
     * Adds extra targets for the text to the caller-owned collection instead of returning them.
     */
    void resolveAdditional(@NotNull String text, @NotNull SmartyReference context,
                           @NotNull Collection<PsiNameIdentifierOwner> out);

    boolean isPhpReference(@NotNull PsiElement element);

    SmartyPhpResolver NOOP = new SmartyPhpResolver() {
        @Override
        public void resolveAdditional(@NotNull String text, @NotNull SmartyReference context,
                                      @NotNull Collection<PsiNameIdentifierOwner> out) {
        }

        @Override
        public boolean isPhpReference(@NotNull PsiElement element) {
            return false;
        }
    };
}
