/*
 * Holds the saved options of a local PHPUnit run: a scope plus a path, class, method or config
 * file, the groups to include or exclude, and a working directory. @Attribute getters are written
 * as XML attributes and their setters are called on load, while @Transient getters are skipped, so
 * paths are stored only through PhpRunUtil. String setters turn empty text into null, the scope is
 * never null, and group sets are copied on set and on clone.
 */
package com.jetbrains.php.run.phpunit;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.php.run.PhpRunUtil;
import com.jetbrains.php.run.PhpRunnerParametersBase;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpUnitLocalRunnerParameters extends PhpRunnerParametersBase implements Cloneable {

  public static enum Scope {
    Directory,
    File,
    Method,
    Class,
    XML,
  }

  private static final Scope DEFAULT_SCOPE = Scope.Class;

  private String myClassName;
  /**
   * Class owning myMethodName in Method scope, kept apart from myClassName, which serves Class
   * scope.
   */
  private String myMethodClassName;
  private String myMethodName;
  @NotNull
  private Scope myScope = DEFAULT_SCOPE;
  private boolean myIsConfigFileUsed = false;
  private String myConfigFileName;
  private boolean myIsGroupsUsed = false;
  @NotNull
  private Set<String> myIncludedGroups = new HashSet<String>();
  @NotNull
  private Set<String> myExcludedGroups = new HashSet<String>();
  private String myPath;
  private String myWorkingDirectory;

  @Attribute("path")
  @Nullable
  public String getSerializedPath() {
    // The stored form of myPath; in-memory code uses setPath and getPath, which bypass this
    // conversion.
    return PhpRunUtil.serializePath(myPath);
  }

  public void setSerializedPath(@Nullable final String path) {
    myPath = PhpRunUtil.deserializePath(path);
  }

  @Transient
  public String getPath() {
    // Null reads back as "", so setPath(null) followed by getPath gives an empty string rather
    // than null.
    return myPath == null ? "" : myPath;
  }

  public void setPath(final String myPath) {
    this.myPath = myPath;
  }

  @Attribute("class")
  public String getClassName() {
    return myClassName;
  }

  public void setClassName(final String className) {
    // nullize maps "" to null, so an empty form field and a missing attribute both end up as null.
    myClassName = StringUtil.nullize(className);
  }

  @Attribute("method")
  public String getMethodName() {
    return myMethodName;
  }

  public void setMethodName(final String methodName) {
    myMethodName = StringUtil.nullize(methodName);
  }

  @Attribute("method_class")
  public String getMethodClassName() {
    return myMethodClassName;
  }

  public void setMethodClassName(final String methodClassName) {
    myMethodClassName = StringUtil.nullize(methodClassName);
  }

  @Attribute("scope")
  public
  @NotNull
  Scope getScope() {
    return myScope;
  }

  public void setScope(final Scope scope) {
    myScope = scope != null ? scope : DEFAULT_SCOPE;
  }

  @Attribute("is_config_by_xml")
  public boolean isConfigFileUsed() {
    return myIsConfigFileUsed;
  }

  public void setConfigFileUsed(final boolean configFileUsed) {
    myIsConfigFileUsed = configFileUsed;
  }

  @Attribute("config_file")
  public String getConfigFileName() {
    return myConfigFileName;
  }

  public void setConfigFileName(final String configFileName) {
    myConfigFileName = StringUtil.nullize(configFileName);
  }

  @Attribute("is_groups_set")
  public boolean getIsGroupsUsed() {
    return myIsGroupsUsed;
  }

  @NotNull
  public Set<String> getIncludedGroups() {
    // Returns the live set rather than a copy, so adding to it changes this object directly.
    return myIncludedGroups;
  }

  public void setIsGroupsUsed(final boolean groupsUsed) {
    myIsGroupsUsed = groupsUsed;
  }

  public void setIncludedGroups(final Set<String> groups) {
    // The copy keeps later changes to the caller's set from leaking in; null gives an empty set,
    // so the getter stays non-null.
    myIncludedGroups = groups != null ? new HashSet<String>(groups) : new HashSet<String>();
  }

  @NotNull
  public Set<String> getExcludedGroups() {
    return myExcludedGroups;
  }

  public void setExcludedGroups(final Set<String> groups) {
    myExcludedGroups = groups != null ? new HashSet<String>(groups) : new HashSet<String>();
  }

  @Attribute("workingDirectory")
  @Nullable
  public String getSerializedWorkingDirectory() {
    return PhpRunUtil.serializePath(myWorkingDirectory);
  }

  public void setSerializedWorkingDirectory(@Nullable String workingDirectory) {
    myWorkingDirectory = PhpRunUtil.deserializePath(workingDirectory);
  }

  @Transient
  public String getWorkingDirectory() {
    // Unlike getPath, this returns null when unset.
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  @Override
  public PhpUnitLocalRunnerParameters clone() {
    PhpUnitLocalRunnerParameters copy = (PhpUnitLocalRunnerParameters)super.clone();
    // Fresh sets give the copy group collections of its own, so editing the clone's groups leaves
    // the original untouched.
    copy.myIncludedGroups = new HashSet<String>(myIncludedGroups);
    copy.myExcludedGroups = new HashSet<String>(myExcludedGroups);
    return copy;
  }

  // Legacy attributes: never written, only read to fill the path.
  @Attribute("directory")
  public String getDirectoryNameFake() {
    return null;
  }

  public void setDirectoryNameFake(String directoryName) {
    // Blank values are ignored, so a missing legacy attribute cannot clear a path set by another;
    // if several are non-empty, the last one applied wins.
    if (StringUtil.isNotEmpty(directoryName)) {
      setPath(directoryName);
    }
  }

  @Attribute("file")
  public String getFileFake() {
    return null;
  }

  public void setFileFake(String fileFake) {
    if (StringUtil.isNotEmpty(fileFake)) {
      setPath(fileFake);
    }
  }

  @Attribute("class_file")
  public String getClassFileFake() {
    return null;
  }

  public void setClassFileFake(String classFileFake) {
    if (StringUtil.isNotEmpty(classFileFake)) {
      setPath(classFileFake);
    }
  }

  @Attribute("method_file")
  public String getMethodFileFake() {
    return null;
  }

  public void setMethodFileFake(String methodFileFake) {
    if (StringUtil.isNotEmpty(methodFileFake)) {
      setPath(methodFileFake);
    }
  }
}
