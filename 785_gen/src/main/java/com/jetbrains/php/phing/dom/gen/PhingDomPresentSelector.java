/*
 * Models a selector element. targetdir is required and resolved as a path, nested mapper tags are
 * listed in XML order, and refid is resolved by PhingDomRefIdConverter to another element of the
 * model.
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

public abstract class PhingDomPresentSelector extends PhingDomElement {
  @Attribute("targetdir")
  @Convert(PhingPathConverter.class)
  @Required
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getTargetdir();

  @SubTagList("mapper")
  @NotNull
  public abstract List<PhingDomMapper> getMappers();

  public abstract PhingDomMapper addMapper();

  /**
   * present and error are read as raw strings; no converter or enum restricts their values.
   */
  @Attribute("present")
  @NotNull
  public abstract GenericAttributeValue<String> getPresent();

  @Attribute("error")
  @NotNull
  public abstract GenericAttributeValue<String> getError();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * getValue() is null when the reference does not resolve, while getRawText() still holds the id.
   */
  @Attribute("refid")
  @Convert(PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();
}
