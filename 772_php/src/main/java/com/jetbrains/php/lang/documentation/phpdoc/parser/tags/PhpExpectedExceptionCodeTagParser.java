/*
 * Parses the tag body as a constant reference when it can, and otherwise falls back to the base
 * contents parser. tryParseConstantReference takes an optional namespace reference and an
 * identifier, optionally followed by DOC_STATIC and a second identifier. It marks the match as
 * phpDocRef.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.lang.PsiBuilder;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;
import com.jetbrains.php.lang.parser.parsing.Namespace;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpExpectedExceptionCodeTagParser extends PhpDocTagParser {
  @Override
  public boolean parseContents(PhpPsiBuilder builder) {
    if (tryParseConstantReference(builder)) {
      return true;
    }
    return super.parseContents(builder);
  }

  private static boolean tryParseConstantReference(PhpPsiBuilder builder) {
    PsiBuilder.Marker mark = builder.mark();

    Namespace.parseReference(builder);

    if (!builder.compareAndEat(DOC_IDENTIFIER)) {
      mark.rollbackTo();
      return false;
    }

    if (!builder.compareAndEat(DOC_STATIC)) {
      mark.done(phpDocRef);
      return true;
    }

    // A DOC_STATIC with no identifier after it rolls back the whole attempt, including the
    // namespace part.
    if (!builder.compareAndEat(DOC_IDENTIFIER)) {
      mark.rollbackTo();
      return false;
    }

    mark.done(phpDocRef);
    return true;
  }
}
