/*
 * Parses a variable tag body where the variable may come before its types or after them, as in `$x
 * int` or `int $x`. parseVar wraps an optional ampersand, an optional "..." text token, the
 * variable and an optional DOC_UNLIMITED token into one phpDocVariable node.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class PhpDocVarTagParser extends PhpDocTagParser {
  @Override
  public boolean parseContents(final PhpPsiBuilder builder) {
    return parse(builder);
  }

  protected boolean parse(PhpPsiBuilder builder) {
    if (parseVar(builder)) {
      parseVariableTypes(builder);
      return true;
    }
    else {
      // Types followed by a variable are tried under a marker, so types with no variable after
      // them can be undone.
      PsiBuilder.Marker start = builder.mark();
      if (parseVariableTypes(builder) && parseVar(builder)) {
        start.drop();
        return true;
      }
      else {
        start.rollbackTo();
        // Types are parsed again without a variable and stay in the tree, but the method still
        // returns false.
        if (parseVariableTypes(builder)) {
          //some data after types
        }
      }
    }
    return false;
  }

  protected boolean parseVariableTypes(final PhpPsiBuilder builder) {
    return parseTypes(builder);
  }

  public static boolean parseVar(final PhpPsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();

    builder.compareAndEat(DOC_AMPERSAND);
    if (builder.compare(DOC_TEXT) && "...".equals(builder.getTokenText())) {
      builder.advanceLexer();
    }

    if (builder.compareAndEat(DOC_VARIABLE)) {
      if (builder.compare(DOC_UNLIMITED)) {
        builder.advanceLexer();
      }
      tag.done(phpDocVariable);
      return true;
    }
    // The rollback also gives back an ampersand or "..." that was eaten before a missing variable.
    tag.rollbackTo();
    return false;
  }

  @Override
  public IElementType getElementType() {
    return phpDocParam;
  }
}
