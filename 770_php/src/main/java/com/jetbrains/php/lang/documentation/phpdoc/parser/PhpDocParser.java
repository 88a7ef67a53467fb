/*
 * Entry point for parsing a PhpDoc comment into a tree. The constructor fills the shared
 * tag-parser registry. parse wraps the platform builder, opens a root marker, hands the body to
 * PhpDocParsing and closes the marker as the root type.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocParamTagParser;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocPropertyTagParser;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocReturnTagParser;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocTagParser;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocTagParserRegistry;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocVarTagParser;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.NotNull;

public class PhpDocParser implements PsiParser {

  public PhpDocParser() {
    PhpDocTagParserRegistry.register(null, new PhpDocTagParser());
    PhpDocTagParserRegistry.register("@return", new PhpDocReturnTagParser());
    PhpDocTagParserRegistry.register("@var", new PhpDocVarTagParser());
    PhpDocTagParserRegistry.register("@param", new PhpDocParamTagParser());
    PhpDocTagParserRegistry.register("@name", new PhpDocParamTagParser());
    PhpDocTagParserRegistry.register("@property", new PhpDocPropertyTagParser());
    PhpDocTagParserRegistry.register("@property-read", new PhpDocPropertyTagParser());
    PhpDocTagParserRegistry.register("@property-write", new PhpDocPropertyTagParser());
    PhpDocTagParserRegistry.register("@global", new PhpDocParamTagParser());
  }

  @NotNull
  public ASTNode parse(final IElementType root, final PsiBuilder builder) {
    final PhpPsiBuilder psiBuilder = new PhpPsiBuilder(builder);
    final PsiBuilder.Marker m = psiBuilder.mark();
    PhpDocParsing.parse(psiBuilder);
    // The root marker is closed only after all content is parsed, so the whole token stream lands
    // under one root node before getTreeBuilt is called.
    m.done(root);
    final ASTNode treeBuilt = psiBuilder.getTreeBuilt();
    return treeBuilt;
  }
}
