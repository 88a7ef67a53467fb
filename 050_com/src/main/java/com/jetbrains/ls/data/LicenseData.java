/*
 * Models one license as a mutable bean whose fields are read and written through plain getters and
 * setters. The full constructor stores each argument, writes the auto-prolongation flag into both
 * the deprecated and the current field, and reads the static value shared through
 * ProductDataProperties. When that value is null, it calls e.j. clone gives a field-by-field copy,
 * and a private XOR helper builds the clone error message once, when the class is initialized.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.U.e;

import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone() in clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class LicenseData implements Cloneable {
  String licenseId;
  String licenseeName;
  String licenseeType;

  String assigneeName;
  String assigneeEmail;
  String licenseRestriction;
  /**
   * Boxed Boolean fields can hold null in addition to true and false, while the primitive
   * gracePeriodDays defaults to 0.
   */
  Boolean checkConcurrentUse;

  List<ProductData> products;

  String metadata;
  String hash;

  int gracePeriodDays;

  /**
   * The constructor and setAutoProlongated keep this deprecated field equal to isAutoProlongated,
   * but getAutoProlongated reads only isAutoProlongated.
   */
  @Deprecated
  Boolean autoProlongated;
  Boolean isAutoProlongated;
  Boolean isTrial;
  Boolean isAiAllowed;


  public LicenseData() {
  }

  public LicenseData(String licenseId, String licenseeName, String licenseeType, String assigneeName, String assigneeEmail, String licenseRestriction, Boolean checkConcurrentUse, Boolean isAutoProlongated, List<ProductData> products, String hash, int gracePeriodDays, String metadata, Boolean isTrial, Boolean isAIAllowed) {
    this.licenseId = licenseId;
    this.licenseeName = licenseeName;
    this.licenseeType = licenseeType;
    this.assigneeName = assigneeName;
    this.assigneeEmail = assigneeEmail;
    this.licenseRestriction = licenseRestriction;
    this.checkConcurrentUse = checkConcurrentUse;
    // The shared value is read once, before the fields are assigned, and tested only at the end,
    // so every field is set even when the value is null.
    String cachedValue = ProductDataProperties.getCachedValue();
    this.isAutoProlongated = isAutoProlongated;
    this.autoProlongated = isAutoProlongated;
    this.products = products;
    this.metadata = metadata;
    this.hash = hash;
    this.gracePeriodDays = gracePeriodDays;
    this.isTrial = isTrial;
    this.isAiAllowed = isAIAllowed;
    // the shared cached value is expected to be set by ProductDataProperties
    if (cachedValue == null) {
      // The array passed here is new and has four slots, all null.
      e.j(new String[4]);
    }
  }

  public String getLicenseId() {
    return licenseId;
  }

  public void setLicenseId(String licenseId) {
    this.licenseId = licenseId;
  }

  public String getLicenseeName() {
    return licenseeName;
  }

  public void setLicenseeName(String licenseeName) {
    this.licenseeName = licenseeName;
  }

  public String getLicenseeType() {
    return licenseeType;
  }

  public void setLicenseeType(String licenseeType) {
    this.licenseeType = licenseeType;
  }

  public String getAssigneeName() {
    return assigneeName;
  }

  public void setAssigneeName(String assigneeName) {
    this.assigneeName = assigneeName;
  }

  public String getAssigneeEmail() {
    return assigneeEmail;
  }

  public void setAssigneeEmail(String assigneeEmail) {
    this.assigneeEmail = assigneeEmail;
  }

  public String getLicenseRestriction() {
    return licenseRestriction;
  }

  public void setLicenseRestriction(String licenseRestriction) {
    this.licenseRestriction = licenseRestriction;
  }

  public Boolean getCheckConcurrentUse() {
    return checkConcurrentUse;
  }

  public void setCheckConcurrentUse(Boolean checkConcurrentUse) {
    this.checkConcurrentUse = checkConcurrentUse;
  }

  public List<ProductData> getProducts() {
    return products;
  }

  public void setProducts(List<ProductData> products) {
    this.products = products;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public int getGracePeriodDays() {
    return gracePeriodDays;
  }

  public void setGracePeriodDays(int gracePeriodDays) {
    this.gracePeriodDays = gracePeriodDays;
  }

  /**
   * Returns the current field only; the deprecated autoProlongated field is never read by any
   * shown method.
   */
  public Boolean getAutoProlongated() {
    return isAutoProlongated;
  }

  /**
   * Writes both fields so that old and new readers see the same value.
   */
  public void setAutoProlongated(Boolean autoProlongated) {
    isAutoProlongated = autoProlongated;
    this.autoProlongated = autoProlongated;
  }

  public Boolean getTrial() {
    return isTrial;
  }

  public void setTrial(Boolean trial) {
    isTrial = trial;
  }

  public Boolean getAiAllowed() {
    return isAiAllowed;
  }

  public void setAiAllowed(Boolean aiAllowed) {
    isAiAllowed = aiAllowed;
  }

  /**
   * Computed once during class initialization by the XOR helper below.
   */
  private static final String cloneErrorMessage = decode("");
  @Override
  public LicenseData clone() {
    try {
      // Object.clone copies the fields shallowly, so the copy shares the same products list and
      // ProductData objects with the original.
      return (LicenseData)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Not reached while the class implements Cloneable; wrapping the exception in AssertionError
      // avoids a checked throws clause on clone().
      throw new AssertionError(cloneErrorMessage, e);
    }
  }

  // XORs each char with the key 55 and a seven-entry rotating mask
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask depends on the position modulo 7. For example, at i = 8 we get 8 % 7 = 1, so the
      // mask is 31, and the char is XORed with 55 ^ 31 = 40.
      switch (i % 7) {
        case 0:
          mask = 120;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 74;
          break;
        case 3:
          mask = 50;
          break;
        case 4:
          mask = 41;
          break;
        case 5:
          mask = 107;
          break;
        default:
          mask = 89;
          break;
      }
      // XOR is its own inverse, so running decode on its own output returns the original text.
      chars[i] = (char) (chars[i] ^ (55 ^ mask));
    }
    // intern() returns the canonical pooled instance of the resulting string.
    return new String(chars).intern();
  }

}
