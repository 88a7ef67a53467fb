/*
 * Supplies the shared loop for fragment parsers: the builder is wrapped in a PhpPsiBuilder, one
 * root marker is opened, the subclass's parseFragment runs again and again until end of input, and
 * the marker is then closed with the given root type.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for PHP code fragments parsing.
 * The fragment is parsed piece by piece with {@link #parseFragment} until the end of input.
 */
@ApiStatus.Internal
public abstract class PhpElementCodeFragmentParser implements PsiParser {

  protected @NotNull final Project myProject;

  public PhpElementCodeFragmentParser(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType rootMarker, @NotNull PsiBuilder psiBuilder) {
    PhpPsiBuilder phpPsiBuilder = new PhpPsiBuilder(myProject, psiBuilder);
    PsiBuilder.Marker fragmentMarker = phpPsiBuilder.mark();
    // Carries state between calls: each parseFragment call receives the value the previous call
    // returned, starting at false.
    boolean elementParsed = false;

    while (!phpPsiBuilder.eof()) {
      elementParsed = parseFragment(psiBuilder, phpPsiBuilder, elementParsed);
    }

    fragmentMarker.done(rootMarker);

    return phpPsiBuilder.getTreeBuilt();
  }

  /**
   * An implementation must move the builder forward on every call, or the eof loop in parse never
   * ends.
   */
  protected abstract boolean parseFragment(@NotNull PsiBuilder psiBuilder, @NotNull PhpPsiBuilder phpPsiBuilder, boolean elementParsed);
}
