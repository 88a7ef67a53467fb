/*
 * Describes a git commit task element for the IntelliJ DOM framework. It holds a required
 * repository path, an optional gitPath, a raw message string and an allFiles flag.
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

public abstract class PhingDomGitCommitTask extends PhingDomElement {

  /**
   * Resolved through PhingPathConverter. Leaving it out can be flagged by the DOM framework.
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

  @Attribute("message")
  @NotNull
  public abstract GenericAttributeValue<String> getMessage();

  /**
   * Parsed as Boolean, so text other than a boolean leaves getValue null.
   */
  @Attribute("allFiles")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAllFiles();
}
