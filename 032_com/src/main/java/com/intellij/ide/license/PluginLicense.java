/*
 * Describes a plugin's license through queries that each take a time as a long, such as expiry,
 * days left and formatted dates. Unless overridden, an implementation gives no notice, is
 * available, and is neither trial nor paid. The static factories build one from given values or
 * from a plugin descriptor.
 */
package com.intellij.ide.license;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.Producer;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PluginLicense {
  @NotNull
  PluginId findPluginId(char ch, int count, int minLicenseLength);

  @NlsSafe
  String formatDate(long date);

  String formatLimit(long date);

  @Nullable
  Date getExpirationDate(long date);

  int getDaysLeft(long date);

  boolean isExpired(long date);

  default @Nullable String getNotice(long date) {
    return null;
  }

  /**
   * Returns true for any date, so an implementation without an override never counts as
   * unavailable.
   */
  default boolean isAvailable(long date) {
    return true;
  }

  default boolean isTrial(long date) {
    return false;
  }

  default boolean isPaid(long date) {
    return false;
  }

  /**
   * Forwards all seven arguments, in order, to the constant implementation's constructor.
   */
  static PluginLicense create(String key, PluginId id, String text, Date exp, int daysLeft,
                              boolean trial, Producer<Boolean> expired) {
    return new ConstantPluginLicense(key, id, text, exp, daysLeft, trial, expired);
  }

  static PluginLicense fromDescriptor(IdeaPluginDescriptor descriptor) {
    return new DescriptorPluginLicense(descriptor);
  }
}
