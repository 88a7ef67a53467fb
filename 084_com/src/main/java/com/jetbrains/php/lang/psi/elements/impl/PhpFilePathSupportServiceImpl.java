/*
 * Exposes file-path handling for PHP PSI elements by forwarding each call unchanged to the
 * matching static method of PhpFilePathUtils. The service holds no state and adds no logic of its
 * own. Nullable arguments and results pass straight through to and from that helper.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.lang.psi.PhpFilePathSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFilePathSupportServiceImpl implements PhpFilePathSupportService {

  @Override
  public PsiReference @NotNull [] getReferences(@NotNull PsiElement element, @Nullable PhpPsiElement argument) {
    return PhpFilePathUtils.getReferences(element, argument);
  }

  @Override
  public @Nullable String evaluate(@Nullable PsiElement argument) {
    return PhpFilePathUtils.evaluate(argument);
  }

  @Override
  public @Nullable PhpPsiElement getStaticElement(@Nullable PhpPsiElement argument) {
    return PhpFilePathUtils.getStaticElement(argument);
  }

  @Override
  public @Nullable String getSingleDynamicPath(@Nullable PhpPsiElement argument) {
    return PhpFilePathUtils.getSingleDynamicPath(argument);
  }

  /**
   * The containing file is required, while the argument may be null. The helper decides the result
   * in both cases.
   */
  @Override
  public @Nullable PsiFile getIncludedFile(@NotNull PsiFile containingFile, @Nullable PhpPsiElement argument) {
    return PhpFilePathUtils.getIncludedFile(containingFile, argument);
  }
}
