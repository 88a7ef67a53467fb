package com.jetbrains.php.run.filters;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class VarDumpFileFilter extends PhpFilter {
  private static final Logger LOG = Logger.getInstance(VarDumpFileFilter.class);

  private static final String LINE_NUM_PATTERN = "\\d+";

  // <a href='file://D:/projects/index.php#L3' class='xdebug-var-dump' dir='ltr'><font color='#8d1fbe'>string</font>(<i>10</i>)
  // D:/projects/index.php
  // 3
  private static final Pattern PATTERN =
    Pattern.compile("(" + URLUtil.FILE_URL_PATTERN + ")#L(" + LINE_NUM_PATTERN + ")");
  private static final Pattern[] PATTERNS = new Pattern[]{PATTERN};

  public VarDumpFileFilter(@NotNull Project project, @NotNull PhpPathMapper pathMapper) {
    super(project, pathMapper);
  }

  @Override
  public @Nullable MyResult applyFilter(@NotNull String line) {
    return apply(line);
  }

  public static @Nullable MyResult apply(@NotNull String line) {
    return applyPatterns(line, PATTERNS);
  }

  private static MyResult applyPatterns(@NotNull String line, Pattern... patterns) {
    for (Pattern pattern : patterns) {
      try {
        // The bombed sequence throws ProcessCanceledException once matching runs past 1000
        // milliseconds, and the outer catch turns that into a warning and no result.
        Matcher matcher = pattern.matcher(StringUtil.newBombedCharSequence(line, 1000));
        if (matcher.find()) {
          // Reading group 3 as the line number relies on the file URL pattern bringing one
          // capturing group of its own; for the sample link above this yields
          // D:/projects/index.php and 3.
          String fileName = StringUtil.substringAfter(matcher.group(1), "file://");
          String lineNumberString = matcher.group(3);
          if (fileName == null || lineNumberString == null) {
            return null;
          }
          try {
            int lineNumber = Integer.parseInt(lineNumberString);
            return new MyResult(fileName, lineNumber, matcher.start(1), matcher.end(3));
          }
          catch (NumberFormatException e) {
            // Digits too many for an int fail here and give no result.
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
