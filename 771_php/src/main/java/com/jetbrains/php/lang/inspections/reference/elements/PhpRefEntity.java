/*
 * Recording side of the PHP reference graph: an incoming reference arrives with its source node,
 * PSI site, context and read/write flags, and an outgoing target is marked from a PHP element.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.intellij.codeInspection.reference.RefElement;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefEntity {
  void addReference(@Nullable RefElement from, @Nullable PsiElement fromPsiElement, @Nullable PsiElement context, boolean forWriting,
                    boolean forReading, @Nullable PhpPsiElement refElement);

  void markOutReference(@NotNull PhpPsiElement phpElement);
}
