/*
 * Models the attributes and child tags of a Phing append element for the IntelliJ XML DOM, which
 * implements each abstract getter at runtime by reading the XML attribute or subtag named in its
 * annotation. The file and destFile attributes pass through PhingPathConverter, so their values
 * resolve to file-system items. The filelist, fileset and filterchain children are each exposed as
 * a list, paired with an add method that creates a new child tag.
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

/**
 * The DOM framework calls these getters reflectively, so the IDE's unused-declaration check would
 * otherwise flag them.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomAppendTask extends PhingDomElement   {

  
  @Attribute("file")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  
  @Required
  @Attribute("destFile")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDestFile();

  
  @SubTagList("filelist")
  @NotNull
  
  public  abstract List<PhingDomFileList> getFileLists();

  
  public abstract PhingDomFileList addFileList();

  
  @SubTagList("fileset")
  @NotNull
  
  public  abstract List<PhingDomFileSet> getFileSets();

  
  public abstract PhingDomFileSet addFileSet();

  
  @SubTagList("filterchain")
  @NotNull
  
  public  abstract List<PhingDomFilterChain> getFilterChains();

  
  public abstract PhingDomFilterChain addFilterChain();

  
  @Attribute ("text")
  @NotNull
  public abstract GenericAttributeValue<String> getText();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

}
