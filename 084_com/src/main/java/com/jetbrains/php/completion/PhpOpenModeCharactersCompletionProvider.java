/*
 * Offers the mode strings of PHP's file-opening functions, such as `r+` or `x`, each with a
 * localized description, inside string arguments at known parameter positions. The two overrides
 * supply the suggestion list and the function-to-position map that the base class works from.
 */
package com.jetbrains.php.completion;

import com.intellij.openapi.util.Pair;
import com.jetbrains.php.PhpBundle;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpOpenModeCharactersCompletionProvider extends PhpFunctionStringArgumentWithDescriptionCompletionProviderBase {

  /**
   * Keys are fully qualified names with a leading backslash, and methods are written as
   * Class.method. Values are zero-based parameter positions, so `fopen($file, 'r')` maps to 1 and
   * `SplFileInfo::openFile('r')` maps to 0. Map.of rejects duplicate keys when the class loads.
   */
  private static final Map<String, Integer> FILE_OPEN_FUNCTIONS_MODE_INDICES = Map.of(
    "\\fopen", 1,
    "\\popen", 1,
    "\\SplFileInfo.openFile", 0,
    "\\GuzzleHttp\\Psr7\\Utils.tryFopen", 1
  );

  @Override
  protected @NotNull List<Pair<String, @Nls String>> getLookupElementsWithDescriptions() {
    return List.of(
      Pair.create("r", PhpBundle.message("reading.only.start.at.the.beginning.of.the.file")),
      Pair.create("r+", PhpBundle.message("reading.and.writing.start.at.the.beginning.of.the.file")),
      Pair.create("w", PhpBundle.message("writing.only.start.at.the.beginning.of.the.file.and.truncate.the.file.to.zero.length.creates.files.if.not.exists")),
      Pair.create("w+", PhpBundle.message("reading.and.writing.start.at.the.beginning.of.the.file.and.truncate.the.file.to.zero.length.creates.files.if.not.exists")),
      Pair.create("a", PhpBundle.message("writing.only.start.at.the.the.end.of.the.file.creates.files.if.not.exists")),
      Pair.create("a+", PhpBundle.message("reading.and.writing.start.at.the.the.end.of.the.file.creates.files.if.not.exists")),
      Pair.create("x", PhpBundle.message("writing.only.creates.files.if.not.exists.fails.otherwise")),
      Pair.create("x+", PhpBundle.message("reading.and.writing.creates.files.if.not.exists.fails.otherwise")),
      Pair.create("c", PhpBundle.message("writing.only.starts.at.the.beginning.of.the.file.creates.files.if.not.exists")),
      Pair.create("c+", PhpBundle.message("reading.and.writing.starts.at.the.beginning.of.the.file.creates.files.if.not.exists")),
      Pair.create("e", PhpBundle.message("set.close.on.exec.flag.on.the.opened.file.descriptor.only.available.in.php.compiled.on.posix.1.2008.conform.systems"))
    );
  }

  @Override
  protected @NotNull Map<String, Integer> getFunctionFqnsWithParameterIndices() {
    // The same immutable map is returned on every call, so callers cannot change it.
    return FILE_OPEN_FUNCTIONS_MODE_INDICES;
  }
}
