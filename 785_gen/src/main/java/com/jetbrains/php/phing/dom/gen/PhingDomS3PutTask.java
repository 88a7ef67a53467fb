/*
 * Describes a task element with credential, bucket, content and object attributes, all plain
 * strings except the Boolean fileNameOnly, plus nested filesets. No attribute carries @Required,
 * so none is demanded by validation.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomS3PutTask extends PhingDomElement {

  @Attribute("key")
  @NotNull
  public abstract GenericAttributeValue<String> getKey();

  @Attribute("secret")
  @NotNull
  public abstract GenericAttributeValue<String> getSecret();

  @Attribute("bucket")
  @NotNull
  public abstract GenericAttributeValue<String> getBucket();

  @Attribute("content")
  @NotNull
  public abstract GenericAttributeValue<String> getContent();

  /**
   * source is a plain string, not converted through PhingPathConverter as the path attributes of
   * other elements in this package are.
   */
  @Attribute("source")
  @NotNull
  public abstract GenericAttributeValue<String> getSource();

  @Attribute("object")
  @NotNull
  public abstract GenericAttributeValue<String> getObject();

  @Attribute("contentType")
  @NotNull
  public abstract GenericAttributeValue<String> getContentType();

  @Attribute("fileNameOnly")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFileNameOnly();

  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();
  /**
   * Appends a new fileset child, which then shows up last in getFileSets().
   */
  public abstract PhingDomFileSet addFileSet();

}
