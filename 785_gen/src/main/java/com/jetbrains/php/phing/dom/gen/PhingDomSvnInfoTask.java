/*
 * Models a Phing task element that defines a property. The IntelliJ DOM framework implements each
 * abstract getter and binds it to the XML attribute named in its @Attribute annotation. The two
 * path attributes go through PhingPathConverter, which turns their text into file system items.
 * All other attributes stay plain strings.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSvnInfoTask extends PhingDomPropertyDefiningTask {

  /**
   * Overrides the inherited getter only to bind it to the lowercase "propertyname" attribute,
   * since DOM attribute names must match the build file exactly.
   */
  @Attribute("propertyname")
  @NotNull
  @Override
  public abstract GenericAttributeValue<String> getPropertyName();

  @Attribute("element")
  @NotNull
  public abstract GenericAttributeValue<String> getElement();

  @Attribute("subelement")
  @NotNull
  public abstract GenericAttributeValue<String> getSubElement();

  /**
   * getValue() yields the PsiFileSystemItem produced by the converter, while getStringValue()
   * keeps the raw attribute text.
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
