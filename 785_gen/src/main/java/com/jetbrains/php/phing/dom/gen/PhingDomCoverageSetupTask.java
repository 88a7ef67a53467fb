/*
 * Models a Phing coverage-setup element for the IntelliJ XML DOM, with a required database path
 * resolved through PhingPathConverter. The classpath can be given both as a plain classpath
 * attribute string and as classpath child tags modelled by PhingDomPath, each with its own getter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomCoverageSetupTask extends PhingDomElement   {

  
  @SubTag("fileset")
  @NotNull
  
  public abstract PhingDomFileSet getFileSet();

  
  @Attribute("database")
  @Required
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDatabase();

  
  @Attribute ("classpath")
  @NotNull
  public abstract GenericAttributeValue<String> getClasspath();

  
  @SubTagList("classpath")
  @NotNull
  
  public  abstract List<PhingDomPath> getClasspaths();

  
  public abstract PhingDomPath addClasspath();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  
  @SubTagList("filelist")
  @NotNull
  
  public  abstract List<PhingDomFileList> getFileLists();

  
  public abstract PhingDomFileList addFileList();

}
