/*
 * Gives the frontend a PHP file-path support service that resolves nothing. Whatever the input,
 * including null, path arguments yield no references, no evaluated string, no static element, no
 * dynamic path and no included file.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.lang.psi.PhpFilePathSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFilePathSupportServiceFrontendImpl implements PhpFilePathSupportService {
    @Override
    public PsiReference @NotNull [] getReferences(@NotNull PsiElement argument, @Nullable PhpPsiElement pathElement) {
        // The shared empty array keeps the NotNull contract without allocating.
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public @Nullable String evaluate(@Nullable PsiElement argument) {
        return null;
    }

    @Override
    public @Nullable PhpPsiElement getStaticElement(@Nullable PhpPsiElement argument) {
        return null;
    }

    @Override
    public @Nullable String getSingleDynamicPath(@Nullable PhpPsiElement pathElement) {
        return null;
    }

    @Override
    public @Nullable PsiFile getIncludedFile(@NotNull PsiFile baseFile, @Nullable PhpPsiElement pathElement) {
        return null;
    }
}
