package com.intellij.ide;

import com.intellij.application.ComponentSetup;

/**
 * The product's name, for messages that name the program. The start registers it with the name
 * it shows the user.
 */
public class IdeInfo implements ComponentSetup {
  private final String productName;

  public IdeInfo(String productName) {
    this.productName = productName;
  }

  public String getProductName() {
    return productName;
  }

  public Class getComponentClass() {
    return IdeInfo.class;
  }

  public Object createComponent() {
    return this;
  }
}
