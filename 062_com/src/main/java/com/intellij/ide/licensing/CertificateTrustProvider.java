package com.intellij.ide.licensing;

import com.intellij.diagnostic.LoadingState;
import com.intellij.util.net.ssl.CertificateManager;
import com.jetbrains.codec.ssl.TrustManagerSource;

import javax.net.ssl.X509TrustManager;

public final class CertificateTrustProvider implements TrustManagerSource {
  private final static String lookupName;

  static {
    char __temp[] = "".toCharArray();
    int __i = 0;
    // Each character is XOR-ed with 62 and a key that repeats every seven positions.
    do {
      __temp[__i] ^= (62 ^ switch (__i % 7) {
        case 0 -> 102;
        case 1 -> 22;
        case 2 -> 34;
        case 3 -> 111;
        case 4 -> 12;
        case 5 -> 125;
        default -> 116;
      });
      __i++;
    } while (__i < __temp.length);
    lookupName = new String(__temp).intern();
  }

  @Override
  public String getDefaultPath() {
    return CertificateManager.DEFAULT_PATH;
  }

  @Override
  public String getLookupName(long key) {
    return lookupName;
  }

  @Override
  public X509TrustManager getTrustManager(long key) {
    try {
      if (!LoadingState.CONFIGURATION_STORE_INITIALIZED.isOccurred()) {
        return null;
      }
      return CertificateManager.getInstance().getTrustManager();
    } catch (Throwable ex) {
      return null;
    }
  }
}
