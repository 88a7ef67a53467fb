/*
 * Frontend implementation of the use-support service: findScopeForUseOperator returns null for
 * every use operator, which its @Nullable contract allows, so no scope is found.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.lang.psi.PhpUseSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpUseSupportServiceFrontendImpl implements PhpUseSupportService {
    @Override
    public @Nullable PhpPsiElement findScopeForUseOperator(@NotNull PhpUse use) {
        return null;
    }
}
