/*
 * Builds outgoing debugger commands as a command name followed by an ordered list of name/value
 * options, and writes them to a Writer. The addParameter overloads all put entries into one list.
 * serialize then writes the name and each option in insertion order through writeOption, which
 * quotes values that contain spaces or NUL characters. No terminator is written here.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.debug.connection.OutputMessage;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class DbgpOutputMessage implements OutputMessage {
  @ApiStatus.Internal
  public static final String PROXYINIT_REQUEST = "proxyinit";
  @ApiStatus.Internal
  public static final String PROXYSTOP_REQUEST = "proxystop";

  /**
   * Each option carries its own leading space, e.g. option p with value 9000 becomes " -p 9000".
   */
  private static final String PARAMETER_FORMAT = " -{0} {1}";

  @ApiStatus.Internal
  protected static final String PARAMETER_PORT = "p";
  @ApiStatus.Internal
  protected static final String PARAMETER_IDE_KEY = "k";
  @ApiStatus.Internal
  protected static final String PARAMETER_MULTIPLE_SESSIONS = "m";

  @ApiStatus.Internal
  protected final String myName;

  /**
   * Kept as a list, so duplicate names are all written, in the order they were added.
   */
  @ApiStatus.Internal
  protected final List<Pair<String, String>> myParameters;


  @ApiStatus.Internal
  public DbgpOutputMessage(final @NotNull String name) {
    myParameters = new ArrayList<>();
    myName = name;
  }

  @ApiStatus.Internal
  public void serialize(final Writer out) throws IOException {
    out.write(myName);

    for (final Pair<String, String> parameter : myParameters) {
      writeOption(out, parameter.getFirst(), parameter.getSecond());
    }
  }

  @ApiStatus.Internal
  protected static void writeOption(final @NotNull Writer out, final @NotNull String optionName, final @NotNull String optionValue) throws IOException {
    out.write(MessageFormat.format(PARAMETER_FORMAT, optionName, encodeValue(optionValue)));
  }

  private static @NotNull String encodeValue(final @NotNull String optionValue) {
    // Only values with a space or NUL are quoted, e.g. a b becomes "a b". Backslashes are doubled
    // first so that the backslashes added for \0 and for escaped quotes are not doubled again.
    if (optionValue.contains(" ") || optionValue.contains("\0")) {
      return StringUtil.QUOTER.apply(StringUtil.escapeQuotes(StringUtil.escapeBackSlashes(optionValue).replace("\0", "\\0")));
    }
    return optionValue;
  }

  @ApiStatus.Internal
  public DbgpOutputMessage addParameter(@NonNls final @NotNull String name, final int value) {
    return addParameter(name, String.valueOf(value));
  }

  @ApiStatus.Internal
  public DbgpOutputMessage addParameter(@NonNls final @NotNull String name, final boolean value) {
    // true is sent as 1 and false as 0, through the int overload.
    return addParameter(name, value ? 1 : 0);
  }

  @ApiStatus.Internal
  public DbgpOutputMessage addParameter(@NonNls final @NotNull String name, final @NonNls @NotNull String value) {
    myParameters.add(Pair.create(name, value));
    return this;
  }

  @Override
  public String toString() {
    // Unlike serialize, this appends option values raw, without the encodeValue quoting.
    return myName + StringUtil.join(myParameters, parameter -> parameter.first + " " + parameter.second, " ");
  }
}
