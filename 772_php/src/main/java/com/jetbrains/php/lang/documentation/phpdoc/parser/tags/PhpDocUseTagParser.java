/*
 * Parses the whole tag body as types and returns that result, without calling the base contents
 * parser.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpDocUseTagParser extends PhpDocTagParser {
  @Override
  public boolean parseContents(PhpPsiBuilder builder) {
    return parseTypes(builder);
  }
}
