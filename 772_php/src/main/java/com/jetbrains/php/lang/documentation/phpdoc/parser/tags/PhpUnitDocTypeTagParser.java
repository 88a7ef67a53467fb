/*
 * Parses the tag body only as types, with no base contents parsing afterwards.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpUnitDocTypeTagParser extends PhpDocTagParser {
  @Override
  public boolean parseContents(PhpPsiBuilder builder) {
    return parseTypes(builder);
  }
}
