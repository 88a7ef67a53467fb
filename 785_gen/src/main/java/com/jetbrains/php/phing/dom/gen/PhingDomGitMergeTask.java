/*
 * Describes a git merge task element for the IntelliJ DOM framework. It has string options for
 * remote, message and strategy, Boolean flags, a required repository and an optional gitPath, with
 * both paths resolved through PhingPathConverter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomGitMergeTask extends PhingDomElement {

  /**
   * remote, message, strategy and strategyOption are kept as raw text without conversion.
   */
  @Attribute("remote")
  @NotNull
  public abstract GenericAttributeValue<String> getRemote();

  @Attribute("message")
  @NotNull
  public abstract GenericAttributeValue<String> getMessage();

  @Attribute("strategy")
  @NotNull
  public abstract GenericAttributeValue<String> getStrategy();

  @Attribute("strategyOption")
  @NotNull
  public abstract GenericAttributeValue<String> getStrategyOption();

  /**
   * The four flags down to fastForwardCommit are parsed as Boolean, each null when absent or
   * unparsable.
   */
  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  @Attribute("commit")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCommit();

  @Attribute("nocommit")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoCommit();

  @Attribute("fastForwardCommit")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFastForwardCommit();

  /**
   * Required. Converted into a PsiFileSystemItem, or null when the path cannot be resolved.
   */
  @Required
  @Attribute("repository")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();

  @Attribute("gitPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
