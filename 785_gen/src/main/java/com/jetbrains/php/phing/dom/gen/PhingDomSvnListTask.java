/*
 * Binds a property-defining Phing task element to typed attribute getters implemented by the
 * IntelliJ DOM framework. Besides the shared path and credential attributes, it adds an ordering
 * flag and a numeric limit. Names are matched exactly as written, mixing camelCase and lowercase.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSvnListTask extends PhingDomPropertyDefiningTask {

  /**
   * Rebinds the inherited property-name getter to the exact "propertyname" attribute.
   */
  @Attribute("propertyname")
  @NotNull
  @Override
  public abstract GenericAttributeValue<String> getPropertyName();

  @Attribute("forceCompatible")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForceCompatible();

  /**
   * Boolean-typed, so the DOM converts "true" or "false" text, and an absent attribute leaves
   * getValue() null.
   */
  @Attribute("orderDescending")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getOrderDescending();

  /**
   * Integer-typed: limit="10" gives getValue() of 10, and text that is not a number still has its
   * raw form available through getStringValue().
   */
  @Attribute("limit")
  @NotNull
  public abstract GenericAttributeValue<Integer> getLimit();

  /**
   * The converter resolves the text into a PsiFileSystemItem instead of keeping a string.
   */
  @Attribute("workingcopy")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getWorkingCopy();

  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

  @Attribute("svnpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getSvnPath();

  @Attribute("username")
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
