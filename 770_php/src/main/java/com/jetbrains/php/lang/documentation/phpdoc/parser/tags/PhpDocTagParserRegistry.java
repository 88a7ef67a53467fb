/*
 * Static lookup from tag name to parser, shared by all callers. parse picks a parser by the
 * current token's text and falls back to the default parser for unregistered names.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.util.containers.HashMap;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import java.util.Map;

public class PhpDocTagParserRegistry {

  private static PhpDocTagParser defaultParser;

  private static final Map<String, PhpDocTagParser> parsers = new HashMap<>();

  private PhpDocTagParserRegistry() {
  }

  /**
   * A null name sets the fallback. Registering a name again replaces its parser.
   */
  public static void register(String name, PhpDocTagParser parser) {
    if (name == null) {
      defaultParser = parser;
    } else {
      parsers.put(name, parser);
    }
  }

  public static void parse(PhpPsiBuilder builder) {
    final PhpDocTagParser tagParser = parsers.get(builder.getTokenText());
    if (tagParser != null) {
      tagParser.parse(builder);
    } else {
      defaultParser.parse(builder);
    }
  }
}
