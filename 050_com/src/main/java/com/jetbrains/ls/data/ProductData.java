/*
 * Holds one product entry of a license: a code, two dates, an extended flag and a map of string
 * properties, all reachable through getters and setters. The full constructor stores its arguments
 * as given, with no copying. It then resets ProductDataProperties' shared cached value when e.j()
 * returns null; LicenseData's constructor later tests that same value for null.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.U.e;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProductData {
  String code;
  Date fallbackDate;
  Date paidUpTo;
  Boolean extended;
  Map<String, String> properties;

  public ProductData() {
  }

  public ProductData(String code, Date fallbackDate, Date paidUpTo, Boolean extended, Map<String, String> properties) {
    this.code = code;
    this.fallbackDate = fallbackDate;
    this.paidUpTo = paidUpTo;
    this.extended = extended;
    this.properties = properties;
    if (e.j() == null) {
      // Writes the same shared slot that getCachedValue returns.
      ProductDataProperties.setCachedValue("");
    }
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Nullable
  public Date getFallbackDate() {
    return fallbackDate;
  }

  public void setFallbackDate(Date fallbackDate) {
    this.fallbackDate = fallbackDate;
  }

  @Nullable
  public Date getPaidUpTo() {
    return paidUpTo;
  }

  public void setPaidUpTo(Date paidUpTo) {
    this.paidUpTo = paidUpTo;
  }

  @Nullable
  public Boolean getExtended() {
    return extended;
  }

  public void setExtended(Boolean extended) {
    this.extended = extended;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }
}
