/*
 * Routes every LicenseRegistry call to the registry of the provider whose consent record carries
 * the given ConsentSettings, and falls back to a default BrowserDialogs when none matches. Each
 * routed method XORs its key with a per-method constant, splits it into int, char and short parts,
 * and hands them to lookupStep, directly or through resolveStep. It then forwards the call to the
 * chosen registry with the caller's key unchanged. The back and next texts, the model and
 * getMessage always go straight to the defaults. The only shared state is the providers map on the
 * bridge, which is read again on every call.
 */
package com.intellij.ide.licensing;

import com.intellij.account.model.ActivationRecord;
import com.intellij.ide.licensing.ConsentRecord;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.LicenseRegistry;
import com.intellij.ide.licensing.WizardStep;
import com.intellij.ide.auth.BrowserDialogs;
import com.intellij.ide.auth.NoticeMessage;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The result of a lookup is not cached, so a provider added to or removed from the bridge affects
 * the next call at once.
 */
class ReflectiveWizardStep implements LicenseRegistry {

  /**
   * This is both the fallback registry and the marker resolveStep compares against by identity to
   * tell that no provider matched.
   */
  final BrowserDialogs defaultMessages;
  final ServiceBridge serviceBridge;

  ReflectiveWizardStep(ServiceBridge serviceBridge, BrowserDialogs defaultMessages) {
    this.serviceBridge = serviceBridge;
    this.defaultMessages = defaultMessages;
  }

  @Override
  public WizardStep createStep(ConsentSettings wizardOptions, long key, boolean enabled, boolean extended) {
    long lookupKey = key ^ 0x1d402d750747L;
    // The key is split into its top 32 bits, the next 16 bits and the low 16 bits. For example,
    // 0x0000000100020003 gives keyHigh 1, keyMid 2 and keyLow 3. Here the caller's enabled flag
    // also decides whether lookupStep checks only primary records or all records.
    LicenseRegistry consentWizardHelper = this.lookupStep((int) (lookupKey >>> 32), (char) (lookupKey << 32 >>> 48), (short) (lookupKey << 48 >>> 48), wizardOptions, enabled);
    // XOR with 0L leaves the key as it was, so the delegate receives the caller's original key
    // rather than the lookup key.
    return consentWizardHelper.createStep(wizardOptions, key ^ 0L, enabled, extended);
  }

  @Override
  public boolean isEnabled(long key, ConsentSettings wizardOptions, boolean enabled, boolean extended) {
    long lookupKey = key ^ 0x1ba411f59948L;
    LicenseRegistry consentWizardHelper = this.lookupStep((int) (lookupKey >>> 32), (char) (lookupKey << 32 >>> 48), (short) (lookupKey << 48 >>> 48), wizardOptions, enabled);
    return consentWizardHelper.isEnabled(key ^ 0L, wizardOptions, enabled, extended);
  }

  @Override
  public void applyState(ConsentSettings wizardOptions, boolean active, boolean enabled, long key) {
    long lookupKey = key ^ 0x19af16880fd4L;
    // The active flag, not enabled, selects the record search mode here.
    LicenseRegistry consentWizardHelper = this.lookupStep((int) (lookupKey >>> 32), (char) (lookupKey << 32 >>> 48), (short) (lookupKey << 48 >>> 48), wizardOptions, active);
    consentWizardHelper.applyState(wizardOptions, active, enabled, key ^ 0L);
  }

  @Override
  public void reset(ConsentSettings wizardOptions, long key) {
    // These methods do not pass a flag to choose the search mode; resolveStep tries both modes in
    // turn.
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x350394196241L);
    consentWizardHelper.reset(wizardOptions, key ^ 0L);
  }

  @Override
  public void bind(ConsentSettings wizardOptions, AccessError error, long key) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x32081ea504b8L);
    consentWizardHelper.bind(wizardOptions, error, key ^ 0L);
  }

  @Override
  public List collectItems(ConsentSettings wizardOptions, ActivationRecord licenseEntity, long key) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x2dca3ca24b75L);
    return consentWizardHelper.collectItems(wizardOptions, licenseEntity, key ^ 0L);
  }

  @Override
  public String getTitle(long key, ConsentSettings wizardOptions, boolean accepted) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x47b7876429b7L);
    return consentWizardHelper.getTitle(key ^ 0L, wizardOptions, accepted);
  }

  @Override
  public String getDescription(int keyHigh, ConsentSettings wizardOptions, char keyMid, short keyLow, boolean accepted) {
    // The three parts are joined back into one long, the reverse of the split used elsewhere. The
    // short is masked to 16 bits, so a negative keyLow does not spread sign bits into the upper
    // part.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long lookupKey = key ^ 0x78c58f0c5b14L;
    long delegateKey = key ^ 0L;
    LicenseRegistry consentWizardHelper = this.lookupStep((int) (lookupKey >>> 32), (char) (lookupKey << 32 >>> 48), (short) (lookupKey << 48 >>> 48), wizardOptions, accepted);
    return consentWizardHelper.getDescription((int) (delegateKey >>> 32), wizardOptions, (char) (delegateKey << 32 >>> 48), (short) (delegateKey << 48 >>> 48), accepted);
  }

  @Override
  public String getHelpText(ConsentSettings wizardOptions, long key, boolean enabled) {
    long lookupKey = key ^ 0x1590cf69e05aL;
    LicenseRegistry consentWizardHelper = this.lookupStep((int) (lookupKey >>> 32), (char) (lookupKey << 32 >>> 48), (short) (lookupKey << 48 >>> 48), wizardOptions, enabled);
    return consentWizardHelper.getHelpText(wizardOptions, key ^ 0L, enabled);
  }

  @Override
  public String getBackText(long key, ConsentSettings wizardOptions, boolean enabled) {
    // Button texts never depend on the provider lookup; they always come from the default
    // messages.
    return this.defaultMessages.getBackText(key ^ 0L, wizardOptions, enabled);
  }

  @Override
  public String getNextText(long key, ConsentSettings wizardOptions, boolean enabled) {
    return this.defaultMessages.getNextText(key ^ 0L, wizardOptions, enabled);
  }

  @Override
  public NoticeMessage getModel(long key) {
    return this.defaultMessages.getModel(key ^ 0L);
  }

  @NotNull
  @Override
  public String getHint(@Nullable ConsentSettings wizardOptions, long key) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x4e8e3b5ff1c1L);
    return consentWizardHelper.getHint(wizardOptions, key ^ 0L);
  }

  @NotNull
  @Override
  public String getLabel(@Nullable long key, @Nullable ConsentSettings wizardOptions) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x3f24788cad6cL);
    return consentWizardHelper.getLabel(key ^ 0L, wizardOptions);
  }

  @NotNull
  @Override
  public String getTooltip(@Nullable long key, @Nullable ConsentSettings wizardOptions) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x50911fba161fL);
    return consentWizardHelper.getTooltip(key ^ 0L, wizardOptions);
  }

  @NotNull
  @Override
  public String resolveText(@Nullable long key, @Nullable ConsentSettings wizardOptions, @NotNull String helpText) {
    LicenseRegistry consentWizardHelper = this.resolveStep(wizardOptions, key ^ 0x77dbdb83d000L);
    return consentWizardHelper.resolveText(key ^ 0L, wizardOptions, helpText);
  }

  @NotNull
  @Override
  public String getMessage(long key, String s) {
    return this.defaultMessages.getMessage(key ^ 0L, s);
  }

  // Looks up by primary record first; if only the default messages match, searches all records.
  private LicenseRegistry resolveStep(ConsentSettings wizardOptions, long key) {
    // Both lookups use the same three key parts, so only the search mode differs between them.
    long lookupKey = key ^ 0x78ae7776e87fL;
    int keyHigh = (int) (lookupKey >>> 32);
    char keyMid = (char) (lookupKey << 32 >>> 48);
    short keyLow = (short) (lookupKey << 48 >>> 48);
    LicenseRegistry consentWizardHelper = this.lookupStep(keyHigh, keyMid, keyLow, wizardOptions, false);
    // The comparison is by identity. A provider whose registry is the default messages object
    // itself would also cause the second, wider search.
    if (consentWizardHelper != this.defaultMessages) {
      return consentWizardHelper;
    }
    // When wizardOptions is null, both searches return the defaults without reading any provider.
    return this.lookupStep(keyHigh, keyMid, keyLow, wizardOptions, true);
  }

  // Returns the registry of the first provider whose record settings equal the given ones,
  // or the default messages when there is none.
  private LicenseRegistry lookupStep(int keyHigh, char keyMid, short keyLow, ConsentSettings wizardOptions, boolean matchAllRecords) {
    // The key is rebuilt from its parts so that each per-call constant can be applied to the full
    // 64-bit value.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Null settings can match no record, so the defaults are returned before the map is read.
    if (wizardOptions == null) {
      return this.defaultMessages;
    }
    // The providers are visited in the map's own iteration order, and the first match wins, so
    // that order decides between providers that share equal settings.
    Iterator providerIterator = this.serviceBridge.providers.values().iterator();
    while (providerIterator.hasNext()) {
      ProviderEntry provider = (ProviderEntry) providerIterator.next();
      if (matchAllRecords) {
        // In this mode every record of a provider is checked, and the scan ends at the first
        // record whose settings are equal.
        for (Object item : provider.getRecords(key ^ 0x22081a88daa6L)) {
          ConsentRecord consentRecord = (ConsentRecord) item;
          // equals is called on the caller's settings, so a record whose settings are null simply
          // fails to match.
          if (wizardOptions.equals(consentRecord.getSettings(key ^ 0x79b582fd4ff5L))) {
            return provider.getRegistry(key ^ 0x3a9159a8e80bL);
          }
        }
      } else if (wizardOptions.equals(provider.getPrimaryRecord(key ^ 0x48d0920bcba2L).getSettings(key ^ 0x79b582fd4ff5L))) {
        return provider.getRegistry(key ^ 0x3a9159a8e80bL);
      }
    }
    // Reached when no provider matched in the selected mode, including when the map is empty.
    return this.defaultMessages;
  }
}
