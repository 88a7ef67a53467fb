/*
 * Stores the class FQN and method name a method breakpoint targets, and derives a normalized FQN
 * and a display string from them. getFunctionFqn trims stray backslashes and a leading separator.
 * getStackFrameFunctionFqn caches that result, and the setters and loadState clear the cache so
 * the next call recomputes it. getState returns this object itself as the persisted state.
 */
package com.jetbrains.php.debug.common;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpMethodBreakpointProperties extends XBreakpointProperties<PhpMethodBreakpointProperties> {
  private static final String CLASS_FQN_AND_METHOD_SEPARATOR = "::";

  private String myClassName;
  private String myMethodName;

  /**
   * Null means the FQN has not been computed since the last change to either name.
   */
  private @Nullable String myCachedFqn = null;

  @ApiStatus.Internal
  public PhpMethodBreakpointProperties() {
  }

  @NotNull
  private static String removeExtraFromClassName(@Nullable String classFqn) {
    if (classFqn == null) return "";
    // Removes at most one trailing and one leading backslash: "\App\User\" becomes "App\User". A
    // null input becomes an empty string.
    return StringUtil.trimStart(StringUtil.trimEnd(classFqn, "\\"), "\\");
  }

  @NotNull
  private static String removeExtraFromMethodName(@Nullable String methodName) {
    if (methodName == null) return "";
    // Removes at most one leading backslash, then at most one leading "::": "\strlen" becomes
    // "strlen" and "::save" becomes "save".
    return StringUtil.trimStart(StringUtil.trimStart(methodName, "\\"), "::");
  }

  public PhpMethodBreakpointProperties(@Nullable String classFqn, @NotNull String name) {
    myClassName = classFqn;
    myMethodName = name;
  }

  @ApiStatus.Internal
  public String getMethodName() {
    return myMethodName;
  }

  @ApiStatus.Internal
  public String getClassName() {
    return myClassName;
  }

  @ApiStatus.Internal
  public @NotNull String getFunctionFqn() {
    // remove extra slashes and single colons
    String methodRightName = removeExtraFromMethodName(myMethodName);
    String classRightName = removeExtraFromClassName(myClassName);
    // An empty method name gives "" even when a class is set. Example: ("\App\User", "save") gives
    // "App\User::save", and ("", "\strlen") gives "strlen".
    if (methodRightName.isEmpty()) return "";

    if (classRightName.isEmpty()) return methodRightName;

    return classRightName + CLASS_FQN_AND_METHOD_SEPARATOR + methodRightName;
  }

  @ApiStatus.Internal
  public @NotNull String getStackFrameFunctionFqn() {
    // Computed on first call and cleared by the setters and loadState.
    if (myCachedFqn == null) {
      myCachedFqn = getFunctionFqn();
    }
    return myCachedFqn;
  }

  @ApiStatus.Internal
  public void setMethodName(String methodName) {
    myMethodName = methodName;
    myCachedFqn = null;
  }

  @ApiStatus.Internal
  public void setClassName(String className) {
    myClassName = className;
    myCachedFqn = null;
  }

  @ApiStatus.Internal
  @Override
  public @Nullable PhpMethodBreakpointProperties getState() {
    return this;
  }

  @ApiStatus.Internal
  public @NotNull @NlsSafe String getDisplayName() {
    // Uses the raw names without trimming, so ("", "\strlen") displays as "\strlen".
    if (myClassName == null || myClassName.isEmpty()) {
      return myMethodName == null ? "" : myMethodName;
    }
    else return myClassName + CLASS_FQN_AND_METHOD_SEPARATOR + myMethodName;
  }

  @ApiStatus.Internal
  @Override
  public void loadState(@NotNull PhpMethodBreakpointProperties state) {
    // Copies only the two names and clears the cached FQN.
    myClassName = state.myClassName;
    myMethodName = state.myMethodName;
    myCachedFqn = null;
  }
}
