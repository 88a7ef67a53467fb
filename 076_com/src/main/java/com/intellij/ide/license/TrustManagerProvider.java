/*
 * Gives the license code the platform's X509 trust manager, a fixed text built once at class load,
 * and CertificateManager's default certificate path.
 */
package com.intellij.ide.license;

import com.intellij.diagnostic.LoadingState;
import com.intellij.util.net.ssl.CertificateManager;
import com.jetbrains.license.trust.TrustManagerSource;

import javax.net.ssl.X509TrustManager;

public final class TrustManagerProvider implements TrustManagerSource {

  private static final String TEXT;

  static {
    // XOR-decodes the stored string in place
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 115;
          break;
        case 1:
          mask = 66;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 36;
          break;
        case 4:
          mask = 77;
          break;
        case 5:
          mask = 29;
          break;
        default:
          mask = 103;
          break;
      }
      chars[index] = (char) (chars[index] ^ (56 ^ mask));
      index++;
    } while (index < chars.length);
    TEXT = new String(chars).intern();
  }

  @Override
  public X509TrustManager getTrustManager(long _cns, byte callVer) {
    long mixedKey = _cns << 8 | (long) callVer << 56 >>> 56;
    try {
      // Until the configuration store has loaded, CertificateManager is not consulted and null is
      // returned, so callers must handle a missing trust manager.
      return LoadingState.CONFIGURATION_STORE_INITIALIZED.isOccurred()
             ? CertificateManager.getInstance().getTrustManager()
             : null;
    } catch (Throwable ex) {
      // A failure while fetching the trust manager also yields null instead of propagating.
      return null;
    }
  }

  @Override
  public String getText(long _cns, byte callVer) {
    long mixedKey = _cns << 8 | (long) callVer << 56 >>> 56;
    // Returns the same interned string each time, built once in the static initializer.
    return TEXT;
  }

  @Override
  public String getCertificatePath() {
    return CertificateManager.DEFAULT_PATH;
  }
}
