/*
 * Describes the Django call parameters that the Python support looks up, each by positional index
 * and keyword name, such as regex at 0 and name at 3 for url(). MANY_TO_MANY_THROUGH has no
 * supported position, so it can only be matched by keyword.
 */
package com.jetbrains.django;

import com.jetbrains.python.FunctionParameter;

import org.jetbrains.annotations.Nullable;

public enum DjangoFunctionParams implements FunctionParameter {
  URL_REGEX(0, "regex"),
  URL_VIEW(1, "view"),
  URL_NAME(3, "name"),
  INCLUDE_ARG(0, "arg"),
  INCLUDE_INSTANCE_NAMESPACE(1, "namespace"),
  INCLUDE_APP_NAMESPACE(2, "app_name"),
  FOREIGN_KEY_TO(0, "to"),
  MANY_TO_MANY_THROUGH(FunctionParameter.POSITION_NOT_SUPPORTED, "through");

  private final int position;
  @Nullable
  private final String name;

  DjangoFunctionParams(int position, @Nullable String name) {
    assert (position == FunctionParameter.POSITION_NOT_SUPPORTED || position > -1) :
            "Position can't be negative (except #POSITION_NOT_SUPPORTED)";
    this.position = position;
    this.name = name;
  }

  public int getPosition() {
    return position;
  }

  @Nullable
  public String getName() {
    return name;
  }
}
