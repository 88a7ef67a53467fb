/*
 * Describes a git checkout task element for the IntelliJ DOM framework, one abstract getter per
 * attribute. Its only required attribute is repository. Like the other git task elements,
 * repository and gitPath are resolved to file-system items through PhingPathConverter, and the
 * flags are parsed as Boolean.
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

/**
 * Checkout branch or paths to the work tree
 */
public abstract class PhingDomGitCheckoutTask extends PhingDomElement {

  /**
   * Not marked required here, unlike the branch task's branchname, so leaving it out is not
   * flagged.
   */
  @Attribute("branchname")
  @NotNull
  public abstract GenericAttributeValue<String> getBranchname();

  @Attribute("startpoint")
  @NotNull
  public abstract GenericAttributeValue<String> getStartPoint();

  /**
   * Each Boolean flag has a null value when the attribute is absent or its text does not parse.
   */
  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  @Attribute("track")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrack();

  @Attribute("notrack")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoTrack();

  @Attribute("create")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCreate();

  @Attribute("forcecreate")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForceCreate();

  @Attribute("merge")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getMerge();

  /**
   * Required, and converted from path text into a PsiFileSystemItem. A path that cannot be
   * resolved gives a null value but keeps its string.
   */
  @Required
  @Attribute("repository")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();

  /**
   * Optional, and converted the same way as repository.
   */
  @Attribute("gitPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
