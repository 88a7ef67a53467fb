/*
 * Declares the attributes of a property-defining Phing task element for the IntelliJ DOM
 * framework, which implements every abstract getter. It carries a Boolean flag and an Integer
 * limit, plus path attributes resolved by PhingPathConverter and plain string attributes.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSvnLogTask extends PhingDomPropertyDefiningTask {

  @Attribute("propertyname")
  @NotNull
  @Override
  public abstract GenericAttributeValue<String> getPropertyName();

  /**
   * The camelCase spelling must be kept; renaming it to lowercase would stop existing build files
   * from binding.
   */
  @Attribute("forceCompatible")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForceCompatible();

  /**
   * Integer-typed, so limit="5" yields 5 from getValue(), while an absent attribute yields null.
   */
  @Attribute("limit")
  @NotNull
  public abstract GenericAttributeValue<Integer> getLimit();

  @Attribute("workingcopy")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getWorkingCopy();

  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

  /**
   * Resolved by the same path converter as workingcopy.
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
