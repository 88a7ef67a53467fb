/*
 * Declares hooks through which an application-level service can add editor support for PHP. Every
 * default here turns its feature off, returning null, false or the type's plain string form.
 * Callers reach the implementation through getInstance, so an implementation overriding a default
 * changes what every caller of that method gets.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpEditorSupportService {

  @Nullable
  default Lexer getBaseLexer(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    return null;
  }

  default boolean isInsideXmlTag(@NotNull PsiFile file, int offset) {
    return false;
  }

  default boolean shouldInsertArrowForTypedObject(@NotNull Editor editor, @NotNull Project project, @NotNull PsiFile file, int offset) {
    return false;
  }

  default boolean isDocVariableResolutionAvailable() {
    return false;
  }

  /**
   * By default the project, scope and declaration are ignored, and the type is shown exactly as
   * PhpType.toString renders it.
   */
  default @NotNull String getTypePresentation(@NotNull Project project,
                                              @NotNull PhpType phpType,
                                              @Nullable PhpPsiElement scope, PhpTypeDeclaration typeDeclaration) {
    return phpType.toString();
  }

  static @NotNull PhpEditorSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpEditorSupportService.class);
  }
}
