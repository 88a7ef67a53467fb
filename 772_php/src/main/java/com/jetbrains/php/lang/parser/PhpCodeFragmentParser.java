/*
 * Parses a whole code fragment as one PHP program: the platform builder is wrapped in a
 * PhpPsiBuilder, Program.parse fills a single marker, and that marker is closed with the caller's
 * root type before the tree is returned.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.parsing.Program;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * PHP code fragment parser. Parses the whole fragment as a program under the given root element.
 */
@ApiStatus.Internal
public class PhpCodeFragmentParser implements PsiParser {
  private final Project myProject;

  public PhpCodeFragmentParser(Project project) {
    myProject = project;
  }

  @Override
  @SuppressWarnings("Duplicates")
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PhpPsiBuilder psiBuilder = new PhpPsiBuilder(myProject, builder);
    PsiBuilder.Marker phpMarker = psiBuilder.mark();

    Program.parse(psiBuilder);

    // Closing the marker opened before Program.parse makes the root node span all it produced, and
    // this has to happen before getTreeBuilt.
    phpMarker.done(root);

    return psiBuilder.getTreeBuilt();
  }
}
