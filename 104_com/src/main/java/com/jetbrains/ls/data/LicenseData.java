/*
 * Holds one license's fields as a mutable bean: identity, licensee and assignee, restriction,
 * concurrency flag, covered products, metadata, hash, grace period and three boolean flags. The
 * full constructor reads the shared value from ProductDataProperties before it assigns any field.
 * Whatever earlier ProductData constructors stored there decides whether it calls F.K. The
 * auto-prolongation flag lives in two fields that the constructor and setter write together. clone
 * gives a shallow copy, so copies share the products list.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.h.F;

import java.util.List;

public class LicenseData implements Cloneable {
  /**
   * License id
   */
  String licenseId;

  /**
   * Name of the licensee
   */
  String licenseeName;

  /**
   * Type of the licensee
   */
  String licenseeType;

  /**
   * Assignee name
   */
  String assigneeName;

  /**
   * Email of the assignee
   */
  String assigneeEmail;

  /**
   * License restriction text, if any
   */
  String licenseRestriction;

  /**
   * Whether concurrent use should be checked
   */
  Boolean checkConcurrentUse;

  /**
   * Products covered by this license
   */
  List<ProductData> products;

  /**
   * License metadata
   */
  String metadata;

  /**
   * Hash of the license
   */
  String hash;

  /**
   * How many days of grace period should the license have
   */
  int gracePeriodDays;

  /**
   * Mirror of isAutoProlongated; the constructor and setAutoProlongated write both, but no getter
   * reads this field.
   */
  @Deprecated
  Boolean autoProlongated;

  Boolean isAutoProlongated;

  Boolean isTrial;

  Boolean isAiAllowed;

  /**
   * Leaves every reference field null and gracePeriodDays 0; unlike the full constructor it
   * neither reads the shared value nor calls F.K.
   */
  public LicenseData() { }

  /**
   * Stores each argument as given, with no copying or checks. The parameter order differs from the
   * field order: isAutoProlongated comes before products, and hash comes before metadata.
   */
  public LicenseData(
    String licenseId,
    String licenseeName,
    String licenseeType,
    String assigneeName,
    String assigneeEmail,
    String licenseRestriction,
    Boolean checkConcurrentUse,
    Boolean isAutoProlongated,
    List<ProductData> products,
    String hash,
    int gracePeriodDays,
    String metadata,
    Boolean isTrial,
    Boolean isAIAllowed)
  {
    // Read before any field is assigned; the field starts as an empty string and ProductData only
    // stores a non-null marker, so null appears only after setSharedValue(null).
    String sharedValue = ProductDataProperties.getSharedValue();
    this.licenseId = licenseId;
    this.licenseeName = licenseeName;
    this.licenseeType = licenseeType;
    this.assigneeName = assigneeName;
    this.assigneeEmail = assigneeEmail;

    this.licenseRestriction = licenseRestriction;
    this.checkConcurrentUse = checkConcurrentUse;
    this.isAutoProlongated = isAutoProlongated;
    // Keeps the deprecated mirror equal to isAutoProlongated from the start.
    this.autoProlongated = isAutoProlongated;
    this.products = products;
    this.metadata = metadata;
    this.hash = hash;
    this.gracePeriodDays = gracePeriodDays;
    this.isTrial = isTrial;
    this.isAiAllowed = isAIAllowed;
    // Fallback when the shared value has been cleared
    if (sharedValue == null) {
      F.K(new F[1]);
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

  /**
   * Returns the stored list itself, so a caller's changes alter this license's products.
   */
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
   * Reads isAutoProlongated; the deprecated field matches it as long as both are written only
   * through the constructor or setAutoProlongated.
   */
  public Boolean getAutoProlongated() {
    return isAutoProlongated;
  }

  /**
   * Writes both flags so they stay equal.
   */
  public void setAutoProlongated(Boolean isAutoProlongated) {
    this.isAutoProlongated = isAutoProlongated;
    autoProlongated = isAutoProlongated;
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
   * Detail message for the AssertionError thrown by clone, set once by the static initializer
   * below.
   */
  private static final String CLONE_FAILURE_MESSAGE;

  static {
    // Decodes the message text by XOR with a position-dependent mask
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      // Picks one of seven masks by index modulo 7, so the pattern repeats every seven chars; for
      // example, index 9 gives 9 % 7 = 2 and mask 13.
      switch (index % 7) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 13;
          break;
        case 3:
          mask = 117;
          break;
        case 4:
          mask = 102;
          break;
        case 5:
          mask = 36;
          break;
        default:
          mask = 17;
          break;
      }
      // XOR with (4 ^ mask) is its own inverse, so applying the same step twice restores a char;
      // at index 0 the applied value is 4 ^ 12 = 8.
      chars[index] = (char) (chars[index] ^ (4 ^ mask));
      index++;
    } while (index < chars.length);
    // Interned so equal text shares one String instance.
    CLONE_FAILURE_MESSAGE = new String(chars).intern();
  }

  @Override
  public LicenseData clone() {
    try {
      // Object.clone copies fields one by one, so the products list and the ProductData objects in
      // it are shared, not duplicated.
      return (LicenseData)super.clone();
    } catch (CloneNotSupportedException e) {
      // LicenseData implements Cloneable, so super.clone does not throw here; the catch only
      // satisfies the checked exception.
      throw new AssertionError(CLONE_FAILURE_MESSAGE, e);
    }
  }
}
