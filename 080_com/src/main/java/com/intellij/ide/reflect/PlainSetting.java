/*
 * Exception type carrying only a name, handed to ReflectionException's constructor.
 */
package com.intellij.ide.reflect;

public class PlainSetting extends ReflectionException {

  public PlainSetting(String name){
    super(name);
  }

}
