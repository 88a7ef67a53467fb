/*
 * Parses @return types. A leading object word gets an extra type pass, so @return object Foo
 * yields two types, object and Foo.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.jetbrains.php.lang.parser.PhpPsiBuilder;

public class PhpDocReturnTagParser extends PhpDocTagParser {

  @Override
  public boolean parseContents(PhpPsiBuilder builder) {
    if (builder.compare(DOC_IDENTIFIER) && builder.getTokenText().toLowerCase().equals("object")) {
      // special case - @return object <classname>
      parseTypes(builder);
    }
    return parseTypes(builder);
  }
}
