/*
 * Models a Phing depend selector for the IntelliJ XML DOM. It has a required targetdir resolved
 * through PhingPathConverter, an optional granularity string, and mapper children exposed as a
 * list with an add method. The error, description and refid attributes follow the same pattern as
 * the other selectors, with refid resolved by PhingDomRefIdConverter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomDependSelector extends PhingDomElement {

  
  @Required
  @Attribute("targetdir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getTargetdir();

  
  /**
   * Granularity has no converter, so the DOM accepts any text here and checks nothing about its
   * form.
   */
  @Attribute ("granularity")
  @NotNull
  public abstract GenericAttributeValue<String> getGranularity();

  
  @SubTagList("mapper")
  @NotNull
  
  public  abstract List<PhingDomMapper> getMappers();

  
  public abstract PhingDomMapper addMapper();

  
  @Attribute ("error")
  @NotNull
  public abstract GenericAttributeValue<String> getError();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  
  @Attribute ("refid")
  @Convert(value = PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

}
