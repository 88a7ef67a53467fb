/*
 * Local PHP_CodeSniffer settings: the sniffer path, the beautifier path, coding standards, the
 * per-file message limit and a timeout. These values are stored as XML by the platform serializer.
 * Getters marked @Attribute are written under the given names, and @Transient getters are skipped.
 * Each path is therefore saved only through its serialized getter, which passes it through
 * serialize, and read back through deserialize. Standards are kept as one semicolon-joined string.
 * The "Custom" entry is added on read and removed on write, so it is never stored.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.tools.quality.QualityToolConfiguration;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpCSConfiguration extends QualityToolConfiguration {

  private String myPhpCodeSnifferPath = "";
  /**
   * Semicolon-separated standard names. setStandards never puts "Custom" in this string.
   */
  private String myStandards = "";
  private int myMaxMessagesPerFile = PhpCSConfigurationManager.DEFAULT_MAX_MESSAGES_PER_FILE;
  /**
   * Milliseconds, 5000 by default. It is saved under the "timeout" attribute.
   */
  private int myTimeoutMs = 5000;
  private String myPhpCodeBeautifierPath = "";

  @Override
  @ApiStatus.Internal
  @Transient
  public String getToolPath() {
    return myPhpCodeSnifferPath;
  }

  @Override
  @ApiStatus.Internal
  public void setToolPath(String path) {
    myPhpCodeSnifferPath = path;
  }

  @ApiStatus.Internal
  @Transient
  public @NlsSafe String getPhpCodeBeautifierPath() {
    return myPhpCodeBeautifierPath;
  }

  public void setPhpCodeBeautifierPath(String path) {
    myPhpCodeBeautifierPath = path;
  }

  /**
   * Sends the sniffer path through serialize for storage. setSerializedToolPath reverses this with
   * deserialize, so the two must stay paired.
   */
  @ApiStatus.Internal
  @Attribute("tool_path")
  public @Nullable String getSerializedToolPath() {
    return serialize(myPhpCodeSnifferPath);
  }

  @ApiStatus.Internal
  public void setSerializedToolPath(@Nullable String path) {
    myPhpCodeSnifferPath = deserialize(path);
  }

  @ApiStatus.Internal
  @Attribute("beautifier_path")
  public @Nullable String getSerializedPhpCodeBeautifierPath() {
    return serialize(myPhpCodeBeautifierPath);
  }

  @ApiStatus.Internal
  public void setSerializedPhpCodeBeautifierPath(@Nullable String path) {
    myPhpCodeBeautifierPath = deserialize(path);
  }

  @ApiStatus.Internal
  @Override
  @Attribute("max_messages_per_file")
  public int getMaxMessagesPerFile() {
    return myMaxMessagesPerFile;
  }

  @ApiStatus.Internal
  public void setMaxMessagesPerFile(int maxMessagesPerFile) {
    myMaxMessagesPerFile = maxMessagesPerFile;
  }

  @ApiStatus.Internal
  @Attribute("standards")
  public String getSerializedStandards() {
    return myStandards;
  }

  @ApiStatus.Internal
  public void setSerializedStandards(String standards) {
    myStandards = standards;
  }

  @ApiStatus.Internal
  @Transient
  public String[] getStandards() {
    // For example, "PSR2;PEAR" gives ["PSR2", "PEAR", "Custom"]. An empty string splits to [""],
    // so the result is ["", "Custom"].
    return ArrayUtil.append(myStandards.split(";"), PhpCSConfigurationManager.CUSTOM_CODING_STANDARD);
  }

  @ApiStatus.Internal
  public void setStandards(String[] standards) {
    // Drops every "Custom" entry before joining. For example, ["PSR2", "Custom", "PEAR"] is stored
    // as "PSR2;PEAR".
    myStandards = Arrays.stream(standards)
      .filter(standard -> !PhpCSConfigurationManager.CUSTOM_CODING_STANDARD.equals(standard))
      .collect(Collectors.joining(";"));
  }

  @Override
  @ApiStatus.Internal
  @Attribute("timeout")
  public int getTimeout() {
    return myTimeoutMs;
  }

  @ApiStatus.Internal
  @Override
  public void setTimeout(int t) {
    myTimeoutMs = t;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull String getId() {
    // Every instance returns the same localized "local" label as its id.
    return PhpBundle.message("local");
  }

  @ApiStatus.Internal
  @Override
  public @Nullable String getInterpreterId() {
    // A local configuration is not bound to any interpreter, so the id is null.
    return null;
  }

  @Override
  @ApiStatus.Internal
  public PhpCSConfiguration clone() {
    PhpCSConfiguration settings = new PhpCSConfiguration();
    clone(settings);
    return settings;
  }

  /**
   * Overwrites the five fields declared in this class on the given target and returns that same
   * object. The no-argument clone uses it with a fresh instance.
   */
  @ApiStatus.Internal
  public PhpCSConfiguration clone(@NotNull PhpCSConfiguration settings) {
    settings.myPhpCodeSnifferPath = myPhpCodeSnifferPath;
    settings.myPhpCodeBeautifierPath = myPhpCodeBeautifierPath;
    settings.myStandards = myStandards;
    settings.myMaxMessagesPerFile = myMaxMessagesPerFile;
    settings.myTimeoutMs = myTimeoutMs;
    return settings;
  }

  @ApiStatus.Internal
  @Override
  public int compareTo(@NotNull QualityToolConfiguration o) {
    // Any other configuration type makes this one sort after it. The system PHP entry sorts first.
    // All others sort by a case-sensitive comparison of their presentable names.
    if (!(o instanceof PhpCSConfiguration)) return 1;

    if (StringUtil.equals(getPresentableName(null), PhpBundle.message("label.system.php"))) return -1;
    if (StringUtil.equals(o.getPresentableName(null), PhpBundle.message("label.system.php"))) return 1;

    return StringUtil.compare(getPresentableName(null), o.getPresentableName(null), false);
  }
}
