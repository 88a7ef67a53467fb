/*
 * Models a Phing filelist element for the IntelliJ XML DOM. It combines a refid resolved by
 * PhingDomRefIdConverter, a required dir, a files attribute kept as raw text, and a listfile path.
 * Both dir and listfile resolve through PhingPathConverter to file-system items.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomFileList extends PhingDomElement {

  
  @Attribute ("refid")
  @Convert(value = PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

  
  @Required
  @Attribute("dir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

  
  @Attribute ("files")
  @NotNull
  public abstract GenericAttributeValue<String> getFiles();

  
  @Attribute("listfile")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getListFile();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

}
