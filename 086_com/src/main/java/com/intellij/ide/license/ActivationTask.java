/*
 * Runs one license activation pass for an IDE host and then reports the outcome. activate first
 * triggers a host step, then reads the current license state from a Ref. It may ask the host for a
 * new license and builds an error message that depends on the kind of state. Then it applies,
 * resets, notifies and updates the host, and finally stores two values taken from the license.
 * refresh repeats only the opening step and the final store. Almost every field and method is
 * reached through MemberRegistry lookups by a long id plus the call's key, with reflective target
 * exceptions unwrapped and rethrown unchecked.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.PluginDescriptorProvider;
import com.intellij.ide.license.ProductInfo;
import com.intellij.ide.dialogs.LicenseActivationListener;
import com.intellij.license.common.errors.AccessFailure;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.beans.cache.CertificateHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Receives its whole working state through the constructor; the methods below read these fields
 * back through MemberRegistry lookups rather than by name.
 */
class ActivationTask implements LicenseActivationListener {
  final ActivationHost host;
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  /**
   * Table of packed strings filled once by the static initializer; decode indexes into it and
   * never changes it.
   */
  private static final String[] encoded;
  /**
   * Lazy cache with one slot per entry of encoded; a slot stays null until decode first produces
   * that string.
   */
  private static final String[] decoded;

  // Decodes the packed string table
  static {
    // The packed text is a chain of chunks, each followed by one char giving the next chunk's
    // length; exactly three slots are allocated, so the chain must hold at most three chunks.
    String[] values = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is fixed here ('P' is 80); every later length is read from the packed
    // text itself.
    char chunkLength = 'P';
    // Starting at -1 lets the first increment land on 0; every later increment steps over the
    // length char that precedes a chunk.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with the position modulo 7, so position 9 uses case 2 (87), and each
        // char is XORed with 122 ^ mask.
        int mask = switch (index % 7) {
          case 0 -> 5;
          case 1 -> 79;
          case 2 -> 87;
          case 3 -> 106;
          case 4 -> 114;
          case 5 -> 60;
          default -> 85;
        };
        chars[index] = (char)(chars[index] ^ (122 ^ mask));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();
      // After a chunk, offset points at the next length char; the loop ends once that position
      // reaches the end of the packed text.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encoded = values;
    decoded = new String[3];
  }

  /**
   * Only stores the arguments; nothing is validated or read until activate or refresh runs.
   */
  ActivationTask(ActivationHost host, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.host = host;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  @Override
  public void activate(Application app) {
    try {
      // Keys and packed arguments passed on to the reflectively resolved members
      long key = 103864811627234L;
      // Each seed carries three arguments in one long: the top 16 bits as a char, the next 16 as a
      // short and the low 32 as an int, so 0x0001_0002_00000003L would give 1, 2 and 3.
      long activationSeed = key ^ 0x15c4b0e9524fL;
      int activationChar = (int)(activationSeed >>> 48);
      int activationShort = (int)(activationSeed << 16 >>> 48);
      int activationInt = (int)(activationSeed << 32 >>> 32);
      long errorMessageKey = key ^ 0x4aa1a82ba9e2L;
      long messageKey = key ^ 0x562de81848a4L;
      long detailsKey = key ^ 0x58b30a42e26cL;
      long formatKey = key ^ 0x1a6c8a9d602eL;
      long checkKey = key ^ 0x230aeed63f88L;
      long applyKey = key ^ 0x8809b2ab0c9L;
      long resetKey = key ^ 0x7e36f0e2e2fL;
      long installSeed = key ^ 0x5a0a55f1d3b2L;
      int installChar = (int)(installSeed >>> 48);
      int installShort = (int)(installSeed << 16 >>> 48);
      int installInt = (int)(installSeed << 32 >>> 32);
      long notifyKey = key ^ 0x38e79d5c0728L;
      long expireKey = key ^ 0x45a108920ed1L;
      long providerCheckKey = key ^ 0x6dba0d4678fdL;
      long productInfoKey = key ^ 0x334874c9d314L;
      long updateKey = key ^ 0x5b116422ecf5L;
      long firstValueKey = key ^ 0x3eb6794fa192L;
      long secondValueKey = key ^ 0x6b10bcf71262L;
      long storeKey = key ^ 0x341e09b19269L;

      // Opening step shared with refresh: a field of this, then a field of that object, then a
      // method called on it with the single argument false.
      Object owner = MemberRegistry.field(-6840004507961923389L, key).get(this);
      Object ownerPart = MemberRegistry.field(-6847026605486473442L, key).get(owner);
      Object[] args = MemberRegistry.args(false);
      Method method = MemberRegistry.method(-6666335586107486204L, key);
      try {
        method.invoke(ownerPart, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException makes the reflective call fail with the
        // callee's own exception, which the outer catch rethrows unchecked.
        throw e.getTargetException();
      }
      // The state to react to; it may be null, which the notification step below treats as nothing
      // left to report.
      LicenseState error = (LicenseState)((Ref)MemberRegistry.field(-6840099966512557295L, key).get(this)).get();
      // This flag selects the branch of nearly every later step; when it is false, the type checks
      // on the state are skipped.
      boolean flag = Flags.primary();
      String errorMessage = null;

      // Activate again when old tickets may be reused
      retry: {
        // With the flag set, a retry needs this boolean and a TrialLicense or LicenseException
        // state; without it, the boolean alone decides.
        boolean shouldRetry = MemberRegistry.field(-6839867558265779994L, key).getBoolean(this);
        if (flag) {
          if (!shouldRetry) {
            break retry;
          }
          shouldRetry = error instanceof TrialLicense;
        }
        if (flag && !shouldRetry) {
          shouldRetry = error instanceof LicenseException;
        }
        if (!shouldRetry) {
          break retry;
        }
        // If the host call throws one of the two handled exception types, license stays null and
        // failureMessage takes the exception's text; any other throwable ends activate through the
        // outer catch.
        Removable license = null;
        String failureMessage = null;
        try {
          Object activationOwner = MemberRegistry.field(-6840004507961923389L, key).get(this);
          args = MemberRegistry.args((char)activationChar, MemberRegistry.field(-6839977066629474472L, key).get(this), (short)activationShort, activationInt);
          method = MemberRegistry.method(-6846511062533121558L, key);
          try {
            license = (Removable)method.invoke(activationOwner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ActivationException e) {
          args = MemberRegistry.noArgs();
          method = MemberRegistry.method(-6840876752307416896L, key);
          try {
            failureMessage = (String)method.invoke(e, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (ActivationFailure e) {
          failureMessage = e.getMessage();
        }
        ((Ref)MemberRegistry.field(-6840921471806053007L, key).get(this)).set(license);
        if (license != null) {
          break retry;
        }
        // With the flag set, a failed retry builds its message here only for a TrialLicense; other
        // states keep errorMessage null and reach the per-type handling below.
        if (flag && !(error instanceof TrialLicense)) {
          break retry;
        }
        args = MemberRegistry.args(errorMessageKey, error, failureMessage);
        method = MemberRegistry.method(-6846595526456129793L, key);
        try {
          errorMessage = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object result = errorMessage;
      if (flag) {
        // Builds a message only when the retry produced none; a state matching none of the four
        // types, or a null state, leaves errorMessage null.
        if (errorMessage == null) {
          if (error instanceof TrialLicense) {
            args = MemberRegistry.args(errorMessageKey, error, null);
            method = MemberRegistry.method(-6846595526456129793L, key);
            try {
              errorMessage = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (error instanceof ServerLicense) {
            // The ServerLicense and OfflineLicense branches differ only in which table string is
            // looked up for the detail text passed on to the message builder.
            args = MemberRegistry.args(decode(-382462260 - 6664, -382462260 - 21984, (int)key), messageKey, new Object[0]);
            method = MemberRegistry.method(-6672334933273988046L, key);
            Object detail;
            try {
              detail = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberRegistry.args(errorMessageKey, error, detail);
            method = MemberRegistry.method(-6846595526456129793L, key);
            try {
              errorMessage = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (error instanceof OfflineLicense) {
            args = MemberRegistry.args(decode(-382462260 - 6663, 382462260 + 25104, (int)key), messageKey, new Object[0]);
            method = MemberRegistry.method(-6672334933273988046L, key);
            Object detail;
            try {
              detail = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberRegistry.args(errorMessageKey, error, detail);
            method = MemberRegistry.method(-6846595526456129793L, key);
            try {
              errorMessage = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (error instanceof LicenseException) {
            // For a LicenseException, the exception's own message and a details value fetched from
            // it are joined by a separate static formatter instead of the shared builder.
            LicenseException exception = (LicenseException)error;
            String message = exception.getMessage();
            args = MemberRegistry.args(detailsKey);
            method = MemberRegistry.method(-6845630425414366591L, key);
            Object details;
            try {
              details = method.invoke(exception, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberRegistry.args(message, details, formatKey);
            method = MemberRegistry.method(-6840696678738833264L, key);
            try {
              errorMessage = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // With the flag set, the license is read back from the same Ref the retry writes, so it
        // reflects the retry result or whatever the Ref already held when no retry ran.
        result = ((Ref)MemberRegistry.field(-6840921471806053007L, key).get(this)).get();
      }
      Removable license = (Removable)result;

      verify: {
        // If the host check returns false, apply, reset, notifications and the product update are
        // all skipped, and control goes straight to the store step after this block.
        ActivationHost activationHost = (ActivationHost)MemberRegistry.field(-6840004507961923389L, key).get(this);
        if (flag) {
          args = MemberRegistry.args(checkKey);
          method = MemberRegistry.method(-6840797016951734202L, key);
          boolean accepted;
          try {
            accepted = (Boolean)method.invoke(activationHost, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!accepted) {
            break verify;
          }
          // The license is applied to the host before the reset below, and the host field is read
          // again afterwards rather than reusing the earlier reference.
          Object applyTarget = MemberRegistry.field(-6840004507961923389L, key).get(this);
          args = MemberRegistry.args(applyKey, license);
          method = MemberRegistry.method(-6682048116318770604L, key);
          try {
            method.invoke(applyTarget, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          activationHost = (ActivationHost)MemberRegistry.field(-6840004507961923389L, key).get(this);
        }
        // The reset runs in both flag modes, on a component held by the host.
        Object component = MemberRegistry.field(-6846914875872353973L, key).get(activationHost);
        args = MemberRegistry.args(resetKey);
        method = MemberRegistry.method(-6677971349982395198L, key);
        try {
          method.invoke(component, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title is used both for a new error notification and for matching older notifications
        // to expire, so both use the same table string.
        args = MemberRegistry.args(decode(-382462260 - 6662, -382462260 - 27742, (int)key), messageKey, new Object[0]);
        method = MemberRegistry.method(-6672334933273988046L, key);
        String title;
        try {
          title = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        done: {
          notifications: {
            if (flag) {
              // With the flag set, a null license skips both the install call and the notification
              // handling and goes on to the provider and product update step.
              if (license == null) {
                break notifications;
              }
              Object installTarget = MemberRegistry.field(-6840004507961923389L, key).get(this);
              args = MemberRegistry.args((char)installChar, (short)installShort, installInt, license);
              method = MemberRegistry.method(-6863291806552669153L, key);
              try {
                method.invoke(installTarget, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Outcomes of the nested blocks: with the flag set, a message and a state that is not
            // a LicenseException show an error notification and skip expiry; every other path
            // reaches the expiry check, which acts only when the state is null.
            NotificationType type = NotificationType.ERROR;
            notified: {
              LicenseState shownError;
              checked: {
                unshown: {
                  if (errorMessage == null) {
                    break unshown;
                  }
                  shownError = error;
                  if (!flag) {
                    break checked;
                  }
                  if (shownError instanceof LicenseException) {
                    break unshown;
                  }
                  args = MemberRegistry.args(title, notifyKey, errorMessage, type);
                  method = MemberRegistry.method(-6851005143861554040L, key);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break notified;
                }
                shownError = error;
              }
              // No error left: drop earlier error notifications with this title
              if (shownError == null) {
                // The lambda keeps the type and title fixed so the expiring call only has to pass
                // each notification in.
                args = MemberRegistry.args((Predicate<Notification>)notification -> matchesNotification(type, title, notification), expireKey);
                method = MemberRegistry.method(-6684296081348431499L, key);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // With the flag set, handling ends here after notifications and the product update
            // below is not run.
            if (flag) {
              break done;
            }
          }
          ActivationHost current;
          resolved: {
            current = (ActivationHost)MemberRegistry.field(-6840004507961923389L, key).get(this);
            if (!flag) {
              break resolved;
            }
            // When the host's provider is a PluginDescriptorProvider and its check returns true,
            // the product update is skipped.
            if (MemberRegistry.field(-6852800513638226675L, key).get(current) instanceof PluginDescriptorProvider) {
              current = (ActivationHost)MemberRegistry.field(-6840004507961923389L, key).get(this);
              PluginDescriptorProvider provider = (PluginDescriptorProvider)MemberRegistry.field(-6852800513638226675L, key).get(current);
              args = MemberRegistry.args(providerCheckKey);
              method = MemberRegistry.method(-6840565134103698392L, key);
              boolean handled;
              try {
                handled = (Boolean)method.invoke(provider, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handled) {
                break done;
              }
            }
            current = (ActivationHost)MemberRegistry.field(-6840004507961923389L, key).get(this);
          }
          // The same host field the reset used is taken here as the object that receives the
          // update call.
          Flags manager = (Flags)MemberRegistry.field(-6846914875872353973L, key).get(current);
          Object providerOwner = MemberRegistry.field(-6840004507961923389L, key).get(this);
          Object providerValue = MemberRegistry.field(-6852800513638226675L, key).get(providerOwner);
          args = MemberRegistry.args(productInfoKey);
          method = MemberRegistry.method(-6670836330141374445L, key);
          ProductInfo productInfo;
          try {
            productInfo = (ProductInfo)method.invoke(providerValue, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The holder pairs the title with the message only when a message exists; a null holder
          // is passed when there is no error to report.
          CertificateHolder details = errorMessage != null ? new CertificateHolder<>(title, errorMessage) : null;
          args = MemberRegistry.args(app, productInfo, updateKey, details);
          method = MemberRegistry.method(-6670977808487202823L, key);
          try {
            method.invoke(manager, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With the flag set, this return means the store step below runs only when the host check
        // at the top of the verify block rejected.
        if (flag) {
          return;
        }
      }
      // The store needs a license: two values are read from it and passed to the host with the
      // store key between them.
      if (license == null) {
        return;
      }
      Object storeTarget = MemberRegistry.field(-6840004507961923389L, key).get(this);
      args = MemberRegistry.args(firstValueKey);
      method = MemberRegistry.method(-6846243149782776585L, key);
      Object first;
      try {
        first = method.invoke(license, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberRegistry.args(secondValueKey);
      method = MemberRegistry.method(-6846268673265931352L, key);
      Object second;
      try {
        second = method.invoke(license, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberRegistry.args(first, storeKey, second);
      method = MemberRegistry.method(-6861303710349630066L, key);
      try {
        method.invoke(storeTarget, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, checked or not, leaves through sneakyThrow, so the interface method needs
      // no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long firstValueKey = key ^ 0x62c8bc39f17cL;
      long secondValueKey = key ^ 0x376e7981428cL;
      long storeKey = key ^ 0x6860ccc7c287L;
      Object owner = MemberRegistry.field(-1009597565107324883L, key).get(this);
      Object ownerPart = MemberRegistry.field(-1147250315685122064L, key).get(owner);
      Object[] args = MemberRegistry.args(false);
      Method method = MemberRegistry.method(-895592471479533334L, key);
      try {
        method.invoke(ownerPart, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license comes from a Ref field, so refresh sees whatever the last activation wrote
      // there.
      Removable license = (Removable)((Ref)MemberRegistry.field(-1009239162028673633L, key).get(this)).get();
      try {
        Object target = license;
        // For a non-negative key, a null license ends refresh before the store, and the store
        // target becomes the host read from this.
        if (key >= 0L) {
          if (target == null) {
            return;
          }
          target = MemberRegistry.field(-1009597565107324883L, key).get(this);
        }
        args = MemberRegistry.args(firstValueKey);
        method = MemberRegistry.method(-1147540090599680999L, key);
        Object first;
        try {
          first = method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberRegistry.args(secondValueKey);
        method = MemberRegistry.method(-1147443098122503354L, key);
        Object second;
        try {
          second = method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberRegistry.args(first, storeKey, second);
        method = MemberRegistry.method(-1141208552896187040L, key);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (AccessFailure e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Predicate used when expiring notifications: true only for a notification with the same type
   * and a title the comparison method accepts.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 132158574764557L;
      boolean flag = Flags.secondary();
      boolean matches;
      try {
        // The identity comparison is enough here because NotificationType is an enum.
        if (type != notification.getType()) {
          return false;
        }
        // Whichever way the flag points, the value returned equals the comparison result.
        Object[] args = MemberRegistry.args(title, notification.getTitle());
        Method method = MemberRegistry.method(2567091220047044519L, key);
        try {
          matches = (Boolean)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          return matches;
        }
        if (!matches) {
          return false;
        }
        return true;
      } catch (AccessFailure e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument as is; callers throw the result.
   */
  private static Exception unwrap(Exception x) {
    return x;
  }

  // Returns the string for the given id, decoding and caching it on first use
  private static String decode(int id, int seed, int salt) {
    // The slot comes from XORing the id, the salt and a fixed constant, kept to 16 bits; it must
    // land within the table's three entries or the array access throws.
    int index = (id ^ salt ^ 0x5e26) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      // The shift is picked by the low byte of the first encoded char through a 256-entry table,
      // where any value not listed maps to 108.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 173; case 1 -> 60; case 2 -> 64; case 3 -> 84; case 4 -> 24; case 5 -> 188; case 6 -> 62; case 7 -> 232;
        case 8 -> 237; case 9 -> 50; case 10 -> 0; case 11 -> 122; case 12 -> 18; case 13 -> 143; case 14 -> 199; case 15 -> 106;
        case 16 -> 26; case 17 -> 180; case 18 -> 222; case 19 -> 4; case 20 -> 16; case 21 -> 244; case 22 -> 128; case 23 -> 229;
        case 24 -> 65; case 25 -> 68; case 26 -> 197; case 27 -> 147; case 28 -> 61; case 29 -> 7; case 30 -> 92; case 31 -> 207;
        case 32 -> 98; case 33 -> 56; case 34 -> 183; case 35 -> 194; case 36 -> 15; case 37 -> 85; case 38 -> 225; case 39 -> 94;
        case 40 -> 32; case 41 -> 209; case 42 -> 91; case 43 -> 182; case 44 -> 11; case 45 -> 134; case 46 -> 174; case 47 -> 166;
        case 48 -> 137; case 49 -> 177; case 50 -> 233; case 51 -> 79; case 52 -> 129; case 53 -> 133; case 54 -> 115; case 55 -> 37;
        case 56 -> 191; case 57 -> 102; case 58 -> 210; case 59 -> 17; case 60 -> 48; case 61 -> 157; case 62 -> 206; case 63 -> 5;
        case 64 -> 156; case 65 -> 253; case 66 -> 117; case 67 -> 41; case 68 -> 81; case 69 -> 227; case 70 -> 158; case 71 -> 216;
        case 72 -> 70; case 73 -> 192; case 74 -> 87; case 75 -> 69; case 76 -> 159; case 77 -> 89; case 78 -> 118; case 79 -> 22;
        case 80 -> 44; case 81 -> 212; case 82 -> 230; case 83 -> 150; case 84 -> 196; case 85 -> 123; case 86 -> 10; case 87 -> 145;
        case 88 -> 82; case 89 -> 204; case 90 -> 242; case 91 -> 247; case 92 -> 248; case 93 -> 153; case 94 -> 234; case 95 -> 93;
        case 96 -> 2; case 97 -> 90; case 98 -> 189; case 99 -> 151; case 100 -> 111; case 101 -> 152; case 102 -> 171; case 103 -> 49;
        case 104 -> 78; case 105 -> 54; case 106 -> 8; case 107 -> 170; case 108 -> 1; case 109 -> 107; case 110 -> 215; case 111 -> 251;
        case 112 -> 6; case 113 -> 39; case 114 -> 53; case 115 -> 135; case 116 -> 208; case 117 -> 169; case 118 -> 35; case 119 -> 252;
        case 120 -> 59; case 121 -> 249; case 122 -> 121; case 123 -> 63; case 124 -> 114; case 125 -> 218; case 126 -> 239; case 127 -> 250;
        case 128 -> 163; case 129 -> 127; case 130 -> 160; case 131 -> 228; case 132 -> 161; case 133 -> 67; case 134 -> 83; case 135 -> 255;
        case 136 -> 42; case 137 -> 144; case 138 -> 167; case 139 -> 66; case 140 -> 226; case 141 -> 146; case 142 -> 30; case 143 -> 119;
        case 144 -> 179; case 145 -> 51; case 146 -> 195; case 147 -> 40; case 148 -> 31; case 149 -> 13; case 150 -> 45; case 151 -> 97;
        case 152 -> 19; case 153 -> 29; case 154 -> 186; case 155 -> 175; case 156 -> 72; case 157 -> 74; case 158 -> 201; case 159 -> 95;
        case 160 -> 25; case 161 -> 224; case 162 -> 217; case 163 -> 96; case 164 -> 43; case 165 -> 203; case 166 -> 99; case 167 -> 223;
        case 168 -> 138; case 169 -> 126; case 170 -> 245; case 171 -> 125; case 172 -> 139; case 173 -> 75; case 174 -> 136; case 175 -> 46;
        case 176 -> 120; case 177 -> 254; case 178 -> 155; case 179 -> 105; case 180 -> 140; case 181 -> 36; case 182 -> 246; case 183 -> 9;
        case 184 -> 231; case 185 -> 112; case 186 -> 58; case 187 -> 213; case 188 -> 185; case 189 -> 116; case 190 -> 76; case 191 -> 187;
        case 192 -> 149; case 193 -> 80; case 194 -> 205; case 195 -> 172; case 196 -> 238; case 197 -> 88; case 198 -> 103; case 199 -> 34;
        case 200 -> 243; case 201 -> 28; case 202 -> 14; case 203 -> 142; case 204 -> 12; case 205 -> 162; case 206 -> 104; case 207 -> 190;
        case 208 -> 86; case 209 -> 219; case 210 -> 221; case 211 -> 240; case 212 -> 164; case 213 -> 181; case 214 -> 55; case 215 -> 200;
        case 216 -> 214; case 217 -> 38; case 218 -> 178; case 219 -> 23; case 220 -> 193; case 221 -> 20; case 222 -> 100; case 223 -> 110;
        case 224 -> 27; case 225 -> 168; case 226 -> 109; case 227 -> 47; case 228 -> 132; case 229 -> 148; case 230 -> 73; case 231 -> 236;
        case 232 -> 198; case 233 -> 33; case 234 -> 21; case 235 -> 101; case 236 -> 124; case 237 -> 131; case 238 -> 184; case 239 -> 211;
        case 240 -> 3; case 241 -> 71; case 242 -> 235; case 243 -> 154; case 244 -> 241; case 245 -> 52; case 246 -> 113; case 247 -> 220;
        case 248 -> 176; case 249 -> 57; case 250 -> 130; case 251 -> 165; case 252 -> 202; case 253 -> 77; case 254 -> 141;
        default -> 108;
      };
      int mixed;
      // The even-position key is the low byte of seed ^ salt minus the shift, wrapped into 0..255:
      // a low byte of 20 with shift 60 gives -40, then 216.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key does the same with the second byte of seed ^ salt.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so key 1 becomes 32 before the
      // mix. Each char depends on all earlier chars of the same parity, so decoding must run front
      // to back.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached in the slot, so later calls resolving to the same slot skip the
      // decoding and return this string.
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
