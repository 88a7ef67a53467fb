/*
 * Defines how a component reports license state: activation and expiry flags, a license Asset
 * whose setter may throw AssetException, and nullable license and settings.
 */
package com.app.vfs.core;

import com.app.license.model.Asset;
import org.jetbrains.annotations.Nullable;

public interface LicenseHolder {
    boolean isActivated();
    boolean isExpired();
    void setLicense(Asset license) throws AssetException;
    @Nullable Asset getLicense();
    @Nullable CustomPlugin getSettings();
}
