/*
 * Models a Phing docblox element for the IntelliJ XML DOM. It has a required destdir resolved
 * through PhingPathConverter, optional title, template and quiet attributes, and a list of fileset
 * children.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomDocBloxTask extends PhingDomElement {

  
  @Required
  @Attribute("destdir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDestDir();

  
  @Attribute ("title")
  @NotNull
  public abstract GenericAttributeValue<String> getTitle();

  
  @Attribute ("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  
  @Attribute ("template")
  @NotNull
  public abstract GenericAttributeValue<String> getTemplate();

  
  /**
   * The singular names getFileset and addFileset still map the fileset subtag list. Callers must
   * use these names, not the getFileSets form used by the other tasks.
   */
  @SubTagList("fileset")
  @NotNull
  
  public  abstract List<PhingDomFileSet> getFileset();

  
  public abstract PhingDomFileSet addFileset();

}
