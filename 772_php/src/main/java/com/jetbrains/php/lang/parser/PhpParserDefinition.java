/*
 * Tells the platform how to lex PHP, which token sets are whitespace, comments and strings, how
 * PSI elements and files are made, and which parser to use. The parser is chosen on each
 * createParser call: when the plugin with id org.jetbrains.plugins.php.base is installed, a
 * minimal parser puts all input into one PHP_OUTER_TYPE node; otherwise PhpPsiParser builds the
 * full tree.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.lexer.PhpLexer;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFileImpl;
import com.jetbrains.php.lang.psi.stubs.PhpFileElementType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Parser definition that uses {@link PhpPsiParser}.
 * When the base PHP plugin is installed, a parser that wraps the whole input into a single outer element is used instead.
 */
@ApiStatus.Internal
public class PhpParserDefinition implements ParserDefinition {
  public final static IFileElementType FILE_ELEMENT_TYPE = new IFileElementType("php.FILE", PhpLanguage.INSTANCE);
  /**
   * Root type for injected PHP, returned by the injectable subclass's getFileNodeType.
   */
  public final static IFileElementType INJECTED_PHP_FILE = new IFileElementType("php.FILE.INJECTED", PhpLanguage.INJECTABLE_INSTANCE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new PhpLexer(false);
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    // The plugin lookup runs each time a parser is requested, so the choice follows whether that
    // plugin is present at that moment.
    return isDumb() ? new PhpPsiParserDumb() : new PhpPsiParser(project);
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return PhpFileElementType.FILE;
  }

  @Override
  public @NotNull TokenSet getWhitespaceTokens() {
    return PhpElementTypes.WHITESPACE_TOKENS;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return PhpElementTypes.tsCOMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return PhpTokenTypes.tsSTRINGS;
  }

  @Override
  public @NotNull SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY lets the platform put any two tokens next to each other without adding a space.
    return SpaceRequirements.MAY;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return PhpPsiElementCreator.create(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider fileViewProvider) {
    return new PhpFileImpl(fileViewProvider);
  }

  private static boolean isDumb() {
    return PluginManagerCore.getPlugin(PluginId.getId("org.jetbrains.plugins.php.base")) != null;
  }

  /**
   * Builds no PHP structure: it eats every token and closes one PHP_OUTER_TYPE marker over them,
   * so the parsed content is a single node.
   */
  private static class PhpPsiParserDumb implements PsiParser {

    @Override
    public @NotNull ASTNode parse(@NotNull IElementType root, PsiBuilder builder) {
      PsiBuilder.Marker phpBlock = builder.mark();

      // Advancing to eof before done makes the marker cover the whole input.
      while (!builder.eof()) {
        builder.advanceLexer();
      }

      phpBlock.done(PhpElementTypes.PHP_OUTER_TYPE);

      return builder.getTreeBuilt();
    }
  }
}
