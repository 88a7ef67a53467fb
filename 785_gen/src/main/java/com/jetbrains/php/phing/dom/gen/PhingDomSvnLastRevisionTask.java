/*
 * Binds the attributes of a property-defining Phing task element to typed getters that the
 * IntelliJ DOM framework implements. The element is read through the XML attribute names given in
 * the @Attribute annotations. Two of them are Boolean, and the path attributes are resolved by
 * PhingPathConverter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSvnLastRevisionTask extends PhingDomPropertyDefiningTask {

  /**
   * Rebinds the inherited getter to the "propertyname" attribute of this element.
   */
  @Attribute("propertyname")
  @NotNull
  @Override
  public abstract GenericAttributeValue<String> getPropertyName();

  /**
   * Unlike the lowercase names elsewhere, this name is camelCase; matching is exact, so
   * "forcecompatible" in a build file would not bind here.
   */
  @Attribute("forceCompatible")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForceCompatible();

  /**
   * The Boolean type makes the DOM parse the text, so "true" gives Boolean.TRUE and an absent
   * attribute gives null.
   */
  @Attribute("lastChanged")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getLastChanged();

  @Attribute("workingcopy")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getWorkingCopy();

  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

  /**
   * Converted like workingcopy, so both paths resolve to file system items rather than strings.
   */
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
