/*
 * Base parser for one PhpDoc tag. parse marks the tag, takes its name and lets the overridable
 * parseContents hook read structured parts. It then sweeps the rest into a value node. Each static
 * helper tries one construct and rolls back its marker on a mismatch, so a failed try consumes
 * nothing.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.lang.PsiBuilder;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

public class PhpDocTagParser implements PhpDocElementTypes {

  public void parse(PhpPsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    builder.match(DOC_TAG_NAME);
    parseContents(builder);
    parseValue(builder);
    tag.done(phpDocTag);
  }

  protected boolean parseContents(PhpPsiBuilder builder) {
    return true;
  }

  /**
   * Returns false only when no type starts here. Example: Foo\Bar[]|int gives two phpDocType
   * nodes, Foo\Bar[] and int. A pipe followed by no type ends the loop with the pipe already
   * consumed.
   */
  protected static boolean parseTypes(PhpPsiBuilder builder) {
    boolean atLeastOneTypeParsed = false;

    while (builder.compare(DOC_IDENTIFIER) || builder.compare(DOC_NAMESPACE)) {
      final PsiBuilder.Marker type = builder.mark();
      builder.compareAndEat(DOC_IDENTIFIER);
      while (builder.compareAndEat(DOC_NAMESPACE)) {
        builder.match(DOC_IDENTIFIER);
      }

      // An opening bracket is kept only when it is directly closed; otherwise the lexer goes back
      // to before it.
      PsiBuilder.Marker array = builder.mark();
      if (builder.compareAndEat(DOC_LBRACKET)) {
        if (builder.compareAndEat(DOC_RBRACKET)) {
          array.drop();
        } else {
          array.rollbackTo();
        }
      } else {
        array.rollbackTo();
      }

      // include a closed parenthesized suffix in the type, otherwise leave it
      if (builder.compare(DOC_LPAREN)) {
        // The scan stops at a closing paren, a leading asterisk, comment end, a variable or end of
        // input. The suffix is kept only when a ) is found.
        final PsiBuilder.Marker paren = builder.mark();
        builder.advanceLexer();
        while (!builder.compare(DOC_RPAREN)
            && !builder.compare(DOC_LEADING_ASTERISK)
            && !builder.compare(DOC_COMMENT_END)
            && !builder.compare(DOC_VARIABLE)
            && !builder.eof()) {
          builder.advanceLexer();
        }
        if (builder.compare(DOC_RPAREN)) {
          builder.advanceLexer();
          paren.drop();
        } else {
          paren.rollbackTo();
        }
      }

      atLeastOneTypeParsed = true;
      type.done(phpDocType);
      if (!builder.compareAndEat(DOC_PIPE)) {
        return atLeastOneTypeParsed;
      }
    }
    return atLeastOneTypeParsed;
  }

  protected static boolean parseVar(PhpPsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    builder.compareAndEat(DOC_AMPERSAND);
    if (builder.compareAndEat(DOC_VARIABLE)) {
      tag.done(phpDocVariable);
      return true;
    }
    tag.rollbackTo();
    return false;
  }

  /**
   * An identifier counts only when no namespace separator or pipe follows, because either of those
   * would make it the start of a type.
   */
  protected static boolean parseId(PhpPsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    if (builder.compareAndEat(DOC_IDENTIFIER) && !builder.compare(DOC_NAMESPACE) && !builder.compare(DOC_PIPE)) {
      tag.done(phpDocVariable);
      return true;
    }
    tag.rollbackTo();
    return false;
  }

  protected static boolean parseProperty(PhpPsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    if ((builder.compareAndEat(DOC_VARIABLE) || builder.compareAndEat(DOC_IDENTIFIER)) &&
        !builder.compare(DOC_NAMESPACE) && !builder.compare(DOC_PIPE)
        ) {

      tag.done(phpDocProperty);
      return true;
    }
    tag.rollbackTo();
    return false;
  }

  /**
   * Everything up to DOC_TAG_VALUE_END or end of input becomes the value, whatever parseContents
   * consumed.
   */
  protected static void parseValue(PhpPsiBuilder builder) {
    PsiBuilder.Marker value = builder.mark();
    while (!builder.compare(DOC_TAG_VALUE_END) && !builder.eof()) {
      builder.advanceLexer();
    }
    value.done(phpDocTagValue);
  }
}
