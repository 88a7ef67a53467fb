/*
 * Adapts the PHP parser definition for injected fragments by changing only the lexer, the file
 * node type and the language of the created file; the parser and the token sets come from
 * PhpParserDefinition.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.lexer.PhpWithOptionalOpenTagLexer;
import com.jetbrains.php.lang.psi.PhpFileImpl;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Parser definition for injected PHP fragments. Uses lexer that accepts and ignores <pre>&lt;?php/&lt;?</pre> tokens.
 */
@ApiStatus.Internal
public final class PhpInjectableParserDefinition extends PhpParserDefinition {

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new PhpWithOptionalOpenTagLexer();
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    // The injectable language instance is passed so files made here are told apart from ordinary
    // PHP files.
    return new PhpFileImpl(viewProvider, PhpLanguage.INJECTABLE_INSTANCE);
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    // INJECTED_PHP_FILE is declared in the parent class with the same injectable language.
    return INJECTED_PHP_FILE;
  }
}
