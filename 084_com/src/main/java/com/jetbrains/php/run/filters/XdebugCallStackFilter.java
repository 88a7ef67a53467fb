/*
 * Finds a PHP file location, a path then a colon and line number, in console lines from Xdebug
 * call stacks, and returns the path, the line and the clickable range. Ordinary lines are tried
 * against two full-line patterns in turn, the first match winning. Lines over the size limit are
 * cut to their tail and tried only against a looser pattern tied to the line end. A timed
 * character sequence bounds each match, and a timeout gives null.
 */
package com.jetbrains.php.run.filters;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class XdebugCallStackFilter extends PhpFilter {
  private static final Logger LOG = Logger.getInstance(XdebugCallStackFilter.class);

  /**
   * Longer lines are cut to this many trailing characters before matching.
   */
  protected static final int MAX_LINE_SIZE = 1000;

  private static final String LINE_NUM_PATTERN = "(?:\\d+)";
  // PHP   17. /var/www/sites/xdebug3/index.php:6
  // 1     /var/www/sites/xdebug3/foo2.php:5: strvar =
  // 2 PHP  17. /var/www/sites/xdebug3/index.php:6
  private static final Pattern SHORT_PATTERN =
    Pattern.compile("\\s" +
                    "(((?:\\p{Alpha}:)?(?:/|\\\\)[^:]*[^.:<>/\\?\\\\]+(?:\\.[^:<>/\\?\\\\]+)?)" +
                    "[:]" +
                    "(" + LINE_NUM_PATTERN + "))" +
                    "\\s?$");
  // [inactive code:1]     0.1     2110976     1. {main}() /var/www/html/2/test2.php:0
  // [active code:1]       2.3     2112984     2. myFun() /var/www/html/2/test2.php:12
  private static final Pattern PATTERN_1 = Pattern.compile(
    "^\\s*(?:0|(?:[1-9][\\d]*))[.]\\d*\\s*\\d*\\s*(?:[^/\\w]|(?:\\w[^:]))*" +
    "(((?:\\p{Alpha}:)?(?:/|\\\\)[^:]*[^.:<>/\\?\\\\]+(?:\\.[^:<>/\\?\\\\]+)?)" +
    "[:]" +
    "(" + LINE_NUM_PATTERN + "))" +
    "\\s?$"
  );
  //PHP   1 {main}() /var/www/sites/xdebug3/foo2.php:5
  //PHP   17. /var/www/sites/xdebug3/index.php:6
  private static final Pattern PATTERN_2 = Pattern.compile(
    "^PHP" +
    "\\s\\s\\s(?:[^\\s]+)\\s(?:[^\\s]+)\\s" +
    "(((?:\\p{Alpha}:)?(?:/|\\\\)[^:]*[^.:<>/\\?\\\\]+(?:\\.[^:<>/\\?\\\\]+)?)" +
    "[:]" +
    "(" + LINE_NUM_PATTERN + "))"
  );
  private static final Pattern[] PATTERNS = new Pattern[]{PATTERN_1, PATTERN_2};

  public XdebugCallStackFilter(@NotNull Project project, @NotNull PhpPathMapper pathMapper) {
    super(project, pathMapper);
  }

  @Override
  public @Nullable MyResult applyFilter(@NotNull String line) {
    return apply(line);
  }

  public static @Nullable MyResult apply(@NotNull String line) {
    if (line.length() > MAX_LINE_SIZE) {
      // Keeping the tail suits a pattern anchored to the line end; the offsets in the result then
      // count from the start of that tail, not of the full line.
      return applyPatterns(line.substring(line.length() - MAX_LINE_SIZE), SHORT_PATTERN);
    }
    return applyPatterns(line, PATTERNS);
  }

  private static MyResult applyPatterns(@NotNull String line, Pattern... patterns) {
    for (Pattern pattern : patterns) {
      try {
        Matcher matcher = pattern.matcher(StringUtil.newBombedCharSequence(line, 1000));
        if (matcher.find()) {
          // Group 2 is the bare path and group 3 the digits, both inside group 1, which joins them
          // with the colon.
          String fileName = matcher.group(2);
          String lineNumberString = matcher.group(3);
          if (fileName == null || lineNumberString == null) {
            return null;
          }
          try {
            int lineNumber = Integer.parseInt(lineNumberString);
            // The range covers path and number, e.g. /var/www/sites/xdebug3/foo2.php:5, leaving
            // the stack columns before it plain.
            return new MyResult(fileName, lineNumber, matcher.start(2), matcher.end(3));
          }
          catch (NumberFormatException e) {
            return null;
          }
        }
      }
      catch (ProcessCanceledException e) {
        LOG.warn("Matching took too long for line: " + line);
        return null;
      }
    }
    return null;
  }
}
