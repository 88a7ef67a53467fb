/*
 * Decides whether a path names a coding standard file by its extension.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpCSCustomRulesetAnalyzer {

  /**
   * Case-insensitive, so "ruleset.xml", "RULESET.XML" and "phpcs.xml.dist" all match.
   */
  public static boolean isCodingStandardFile(final @NotNull String path) {
    final String extension = FileUtilRt.getExtension(path);
    return StringUtil.equalsIgnoreCase(extension, "xml") ||
           StringUtil.equalsIgnoreCase(extension, "dist");
  }
}
