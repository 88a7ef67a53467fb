package com.intellij.ide.reflect;

import com.intellij.account.config.ConfigProvider;
import com.intellij.ide.paid.ActionListener2;
import com.intellij.ide.paid.ActionSession;
import com.intellij.ide.paid.Handler;
import com.intellij.ide.paid.LicenseState;
import com.intellij.ide.consent2.ExitCode;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Passes its superclass either null or the reset-button text, depending on checkLicense, and
 * implements TipsSource, whose methods take either a whole long key or a key split into an int, a
 * byte and an int.
 */
public class PaidPluginActivator extends AbstractNodeCache implements TipsSource {

  /**
   * Copied unchanged from the constructor argument of the same name.
   */
  private final @NlsSafe String pluginName;
  /**
   * The ActionSession the constructor received as pluginDescriptor, kept as given; the field
   * called pluginDescriptor below holds a different value.
   */
  private final ActionSession descriptor;
  /**
   * Settings object from the constructor, declared non-null; getSettings returns a value read
   * through Dispatch.field and cast to ExitCode.
   */
  private final @NotNull ExitCode state;
  /**
   * Listener from the constructor, stored as given and final.
   */
  private final ActionListener2 listener;
  /**
   * Not the constructor argument of this name: it is the ActionSession returned by a second
   * reflective call made on the object that a first reflective call on the owner returned.
   */
  private final ActionSession pluginDescriptor;
  /**
   * A HashMap, so putting an ActionSession equal to an existing key replaces that key's
   * FeatureCheck instead of adding a second entry.
   */
  private final Map<ActionSession, FeatureCheck> descriptorToPlugin = new HashMap<>();
  /**
   * Result of the first static Boolean call in the constructor, made with the reset-button text
   * and enabledKey; final, so it never changes after construction.
   */
  private final boolean initialEnabled;
  /**
   * Result of the second static Boolean call in the constructor, made with the reset-button text
   * and approvedKey; final like initialEnabled.
   */
  private final boolean userApproved;
  /**
   * Not final and starts false; no method in this class assigns it directly.
   */
  private boolean pending;
  /**
   * Package-private copy of the owner handed to the constructor, the same object the superclass
   * receives.
   */
  final ProxyOwner proxyOwner;
  /**
   * Set once by the static initializer to the array of decoded chunks; decrypt reads from it but
   * never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as the chunk table, 14 slots; each slot starts null and is filled by the first
   * decrypt call that maps to it.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table used by decrypt().
  static {
    // Holds at most 14 chunks; count is the next free slot, and the chunks of both tables go into
    // this one array.
    String[] decoded = new String[14];
    int count = 0;
    // packed holds the chunk data; each chunk after the first is preceded by one char whose value
    // is that chunk's length.
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this char literal, 41, not from packed; offset starts at
    // -1 so the increment at the loop top makes the first substring start at 0. Example: the first
    // chunk is chars 0 to 40, the char at 41 gives the next length, and the next chunk starts at
    // 42.
    char chunkLength = ')';
    int offset = -1;
    nextChunk:
    while (true) {
      // XOR base for the chunks of the first table; the switch to the second table replaces it
      // with 95.
      int seed = 109;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 while the first table is decoded, so its chunks take the default branch below; the
      // switch to the second table sets it to 0.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pass;
        // pass 1 means check whether the chunk is finished, pass 0 means decode the char at
        // position. A chunk of one char starts at pass 0, so that char is decoded before the first
        // end check; longer chunks check first and then alternate.
        if (charCount <= 1) {
          pass = 0;
        } else {
          pass = 1;
        }
        while (true) {
          if (pass != 0) {
            if (limit <= position) {
              // Interned once every char is decoded, so equal decoded chunks share one String
              // instance.
              String value = new String(buffer).intern();
              // Both branches store the chunk and move offset past it. While data remains, the
              // next length char is read; once packed is used up, mode 0 publishes the array and
              // allocates the cache, and the default branch instead reloads packed, its length,
              // the next chunk length and offset for the second table.
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // The array is published only after the last chunk of the second table, so
                  // decrypt sees a filled table.
                  encryptedStrings = decoded;
                  // Cache slots start null; decrypt fills them lazily.
                  decryptedStrings = new String[14];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u001a';
                  offset = -1;
                  break;
              }
              // Second table: new seed, and mode 0 makes its finished chunks take case 0.
              seed = 95;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pass = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char current = target[index];
            int salt;
            // The salt repeats every 7 positions, so position 8 uses the same salt as position 1.
            switch (position % 7) {
              case 0:
                salt = 87;
                break;
              case 1:
                salt = 55;
                break;
              case 2:
                salt = 83;
                break;
              case 3:
                salt = 39;
                break;
              case 4:
                salt = 53;
                break;
              case 5:
                salt = 9;
                break;
              default:
                salt = 89;
                break;
            }
            // XOR with seed ^ salt. Example: with seed 109 and position 8, salt is 55 and 109 ^ 55
            // = 90, so that char is XORed with 90. XOR undoes itself, so the same step turns an
            // encoded char back.
            target[index] = (char) (current ^ (xorSeed ^ salt));
            position++;
            // mask holds the seed, 109 or 95, so it is nonzero and this branch returns to the end
            // check after each char.
            if (mask != 0) {
              pass = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Each reflective call here uses key XOR its own constant, and Dispatch.method also takes key,
   * so the same key has to be passed consistently for the resolved members to match.
   */
  public PaidPluginActivator(final ProxyOwner owner,
                             String pluginName,
                             @NotNull ActionSession pluginDescriptor,
                             long key,
                             @NotNull @NlsContexts.DetailedDescription ExitCode settings,
                             @NlsContexts.DetailedDescription ActionListener2 listener,
                             String paidPluginResetButtonText) {
    // key ^ 0xfbe4a4e8b7a is split into the parts checkLicense reassembles: everything from bit 32
    // up as an int, bits 24 to 31 as a byte, bits 0 to 23 as an int. When checkLicense returns
    // true the superclass gets null, otherwise the reset-button text.
    super(owner, checkLicense((int) ((key ^ 0xfbe4a4e8b7aL) >>> 32), paidPluginResetButtonText,
                              (byte) ((key ^ 0xfbe4a4e8b7aL) << 32 >>> 56),
                              (int) ((key ^ 0xfbe4a4e8b7aL) << 40 >>> 40)) ? null : paidPluginResetButtonText);
    this.proxyOwner = owner;
    // Derived keys are computed once up front and passed as trailing arguments to the calls that
    // use them.
    long enabledKey = key ^ 0x5134a6d1693bL;
    long approvedKey = key ^ 0x38793fae14c5L;
    long ownerKey = key ^ 0xc3c88ac8ab6L;
    long descriptorKey = key ^ 0x3ba158201076L;
    long providerKey = key ^ 0x15dc7d9372f6L;
    // Used as the do-while condition below, so the loop repeats only while it is true; otherwise
    // the loop also ends through the return when hasNext is false.
    boolean looping = Flow.primary();
    try {
      Object[] enabledArgs = Dispatch.args(paidPluginResetButtonText, enabledKey);
      Method enabledMethod = Dispatch.method(-8455286598343937329L, key);
      boolean enabled;
      try {
        // Static call, so the receiver is null; a null Boolean result would fail when unboxed. The
        // InvocationTargetException catch hands the callee's own exception to the outer catch, and
        // the same pattern follows at every reflective call.
        enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.initialEnabled = enabled;
      // Second flag, same shape as the first: the reset-button text plus its own derived key.
      Object[] approvedArgs = Dispatch.args(paidPluginResetButtonText, approvedKey);
      Method approvedMethod = Dispatch.method(-8455349245372019053L, key);
      boolean approved;
      try {
        approved = (Boolean) approvedMethod.invoke(null, approvedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.userApproved = approved;
      this.pluginName = pluginName;
      this.descriptor = pluginDescriptor;
      this.state = settings;
      this.listener = listener;
      // Two chained calls: the first on owner with ownerKey returns an intermediate object, the
      // second on that object with descriptorKey returns the ActionSession kept in
      // pluginDescriptor.
      Object[] ownerArgs = Dispatch.args(ownerKey);
      Method ownerMethod = Dispatch.method(-8455138277350942302L, key);
      Object ownerConfig;
      try {
        ownerConfig = ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptorArgs = Dispatch.args(descriptorKey);
      Method descriptorMethod = Dispatch.method(-8440608229500011632L, key);
      ActionSession ownerDescriptor;
      try {
        ownerDescriptor = (ActionSession) descriptorMethod.invoke(ownerConfig, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pluginDescriptor = ownerDescriptor;
      // Reads a field of owner; the resolved iterator method is then invoked on its value, which
      // must yield an Iterator or the cast fails.
      Object providers = Dispatch.field(-8431970251115877723L, key).get(owner);
      Object[] iteratorArgs = Dispatch.noArgs();
      Method iteratorMethod = Dispatch.method(-8499692941893519807L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(providers, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks hasNext, takes next as a FeatureCheck, gets its ActionSession with
      // providerKey and puts the pair into a map read from this; an empty iterator makes the
      // constructor return before any put.
      do {
        Object[] hasNextArgs = Dispatch.noArgs();
        Method hasNextMethod = Dispatch.method(-8496430719191315070L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = Dispatch.noArgs();
        Method nextMethod = Dispatch.method(-8496196529830212954L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Any element that is not a FeatureCheck throws ClassCastException, which leaves the
        // constructor through sneakyThrow.
        FeatureCheck provider = (FeatureCheck) next;
        Object[] settingsArgs = Dispatch.args(providerKey);
        Method settingsMethod = Dispatch.method(-8432715854237708160L, key);
        ActionSession d;
        try {
          d = (ActionSession) settingsMethod.invoke(provider, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Arguments are (d, provider), so the ActionSession is the key and the FeatureCheck the
        // value.
        Object map = Dispatch.field(-8455190784375548697L, key).get(this);
        Object[] putArgs = Dispatch.args(d, provider);
        Method putMethod = Dispatch.method(-8501297953372309591L, key);
        try {
          putMethod.invoke(map, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (looping);
    } catch (Throwable thrown) {
      // Every Throwable, checked or not, leaves the constructor as is, so callers see the callee's
      // own exception type.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the result of up to two static Boolean checks on the given name, after rebuilding the
   * long key from its three parts.
   */
  private static boolean checkLicense(int keyHigh, String pluginName, byte keyMid, int keyLow) {
    try {
      // Rebuilds the split key. Example: high 0x1234, mid 0x56 and low 0x789ABC give
      // 0x123400000000 | 0x56000000 | 0x789ABC = 0x123456789ABC. A negative byte works too,
      // because << 56 >>> 32 drops its sign bits and keeps only bits 24 to 31.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long bundledKey = key ^ 0x5e8aec9fe241L;
      long protectedKey = key ^ 0x37c775e09fbfL;
      // When false, the first check's result is returned as is. When true, the second check runs
      // only if the first returned false, so the result is first OR second.
      boolean checked = Flow.primary();
      IllegalArgumentException e;
      IllegalArgumentException e1;
      failed: {
        boolean result;
        try {
          Object[] args = Dispatch.args(pluginName, bundledKey);
          Method method = Dispatch.method(131385168309533109L, key);
          try {
            result = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          if (!checked) {
            return result;
          }
          if (result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException e2) {
          try {
            throw unwrapException(e2);
          } catch (IllegalArgumentException e3) {
            e = e3;
            break failed;
          }
        }
        try {
          try {
            Object[] args = Dispatch.args(pluginName, protectedKey);
            Method method = Dispatch.method(131342258870240745L, key);
            try {
              result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (!checked) {
              return result;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            break failed;
          }
          if (result) {
            result = true;
            return result;
          }
          // Reached only with checked true after both checks returned false.
          return false;
        } catch (IllegalArgumentException e2) {
          e1 = e2;
          throw unwrapException(e1);
        }
      }
      try {
        throw unwrapException(e);
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw unwrapException(e1);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Static Boolean call whose arguments are a decrypted string and the given name.
   */
  private static boolean isBundledPlugin(String pluginName, long key) {
    try {
      // (int) key keeps the low 32 bits of key, which decrypt uses as its mask; id and seed are
      // constant expressions.
      Object[] args = Dispatch.args(decrypt(484303650 + 16951, -484303650 - 20904, (int) key), pluginName);
      Method method = Dispatch.method(-2023783741458205242L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as isBundledPlugin, with its own id, seed and resolved method.
   */
  private static boolean isProtectedPlugin(String pluginName, long key) {
    try {
      // Casting a negative int to char wraps it modulo 65536 before it is used in the arithmetic,
      // so both arguments are still constants.
      Object[] args = Dispatch.args(decrypt(-2053080480 - -(char) -8634, 2053080480 - (char) -20879, (int) key), pluginName);
      Method method = Dispatch.method(-7055880415687260104L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds a FeatureCheck, its Handler and a NodeLoader, then returns a Boolean state from the
   * loader; with key > 0 and Flow.secondary() false it also requires the Handler to be a
   * RemoteAssetCache.
   */
  private boolean checkEnabledState(long key) {
    try {
      // Keys for calls that take split arguments are pre-split into an int, a byte and a 24-bit
      // int in the same way as the constructor's split.
      long checkKey = key ^ 0x2ccdf0e0a2cbL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long handlerKey = key ^ 0x50aa0e35a18L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long ownerKey = key ^ 0x6bd6f383aab1L;
      long loaderKey = key ^ 0x33a9466e7121L;
      int loaderHigh = (int) (loaderKey >>> 32);
      int loaderMid = (int) (loaderKey << 32 >>> 56);
      int loaderLow = (int) (loaderKey << 40 >>> 40);
      long stateKey = key ^ 0x491588c8bddaL;
      // 1 when Flow.secondary() is true; with key > 0 this value being 0 turns on the null checks
      // and the RemoteAssetCache test below.
      int inverted = Flow.secondary() ? 1 : 0;
      Object lookupTarget = Dispatch.field(2176809480841432324L, key).get(this);
      // The FeatureCheck comes from the object in a field of this, called with the split checkKey.
      Object[] args = Dispatch.args(checkHigh, (byte) checkMid, checkLow);
      Method method = Dispatch.method(2184991269442183579L, key);
      FeatureCheck check;
      int flag;
      try {
        check = (FeatureCheck) method.invoke(lookupTarget, args);
        flag = inverted;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeatureCheck current;
      int handlerArg;
      try {
        current = check;
        handlerArg = flag;
        // With key > 0 and inverted 0 a null FeatureCheck returns false at once. With key > 0 the
        // handler call gets handlerHigh as its first argument; with key <= 0 it gets inverted, 0
        // or 1, instead.
        if (key > 0L) {
          if (handlerArg == 0) {
            if (current == null) {
              return false;
            }
            current = check;
          }
          handlerArg = handlerHigh;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] handlerArgs = Dispatch.args(handlerArg, (byte) handlerMid, handlerLow);
      Method handlerMethod = Dispatch.method(2180228622272796992L, key);
      FeatureCheck receiver = current;
      Handler handler;
      try {
        handler = (Handler) handlerMethod.invoke(receiver, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeLoader loader;
      loaded: {
        fallback: {
          InvocationTargetException e;
          IllegalArgumentException e1;
          invokeFailed: {
            Object config;
            cast: {
              try {
                config = handler;
                // key < 0 skips both the null check and the no-arg call, so the Handler itself is
                // cast to ConfigProvider below. Otherwise, with inverted 0, a null Handler goes
                // straight to the loader held in a static field.
                if (key < 0L) {
                  break cast;
                }
                if (flag == 0) {
                  if (config == null) {
                    break fallback;
                  }
                  config = handler;
                }
              } catch (IllegalArgumentException e2) {
                throw unwrapException(e2);
              }
              try {
                Object[] configArgs = Dispatch.noArgs();
                // The no-arg call on the Handler yields the object then treated as the
                // ConfigProvider.
                Method configMethod = Dispatch.method(2192430694729037739L, key);
                Object configOwner = config;
                try {
                  config = configMethod.invoke(configOwner, configArgs);
                } catch (InvocationTargetException e2) {
                  e = e2;
                  break invokeFailed;
                }
              } catch (IllegalArgumentException e2) {
                e1 = e2;
                throw unwrapException(e1);
              }
            }
            try {
              ConfigProvider provider;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                provider = (ConfigProvider) config;
              } catch (InvocationTargetException e3) {
                e = e3;
                break invokeFailed;
              }
              // A non-null provider gets a loader built from the FeatureCheck's owner info, the
              // split loaderKey and the Handler; a null provider falls through to the static
              // loader.
              if (provider != null) {
                Object loaderSource = Dispatch.field(2176809480841432324L, key).get(this);
                Object[] ownerArgs = Dispatch.args(ownerKey);
                Method ownerMethod = Dispatch.method(2181902260196148778L, key);
                Object ownerInfo;
                try {
                  ownerInfo = ownerMethod.invoke(check, ownerArgs);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
                Object[] loaderArgs = Dispatch.args(ownerInfo, loaderHigh, (byte) loaderMid, handler, loaderLow);
                Method loaderMethod = Dispatch.method(2173848698117455515L, key);
                try {
                  loader = (NodeLoader) loaderMethod.invoke(loaderSource, loaderArgs);
                  break loaded;
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              }
              break fallback;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
              throw unwrapException(e1);
            }
          }
          try {
            throw e.getTargetException();
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrapException(e1);
        }
        // Static field, read with a null receiver.
        loader = (NodeLoader) Dispatch.field(2193143181747712648L, key).get(null);
      }
      NodeLoader currentLoader = loader;
      boolean result;
      int flagValue;
      IllegalArgumentException e;
      decided: {
        inspect: {
          IllegalArgumentException e1;
          try {
            Object[] stateArgs = Dispatch.args(stateKey);
            Method stateMethod = Dispatch.method(2192054047443747447L, key);
            try {
              // The loader's Boolean answer is the base result of the method.
              result = (Boolean) stateMethod.invoke(currentLoader, stateArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            flagValue = flag;
            // key <= 0, or inverted 1, returns the loader's answer as is. With key > 0 and
            // inverted 0, false returns false and true becomes whether the Handler is a
            // RemoteAssetCache; for example, loader true and a plain Handler give false.
            if (key <= 0L) {
              break decided;
            }
            if (flagValue != 0) {
              break inspect;
            }
            if (!result) {
              result = false;
              return result;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw unwrapException(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw unwrapException(e1);
            }
          }
          try {
            result = handler instanceof RemoteAssetCache;
            break inspect;
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrapException(e1);
        }
        try {
          flagValue = flag;
        } catch (IllegalArgumentException e1) {
          e = e1;
          throw unwrapException(e);
        }
      }
      // From either path, flag 0 or 1, the value returned here equals result.
      try {
        if (flagValue != 0) {
          return result;
        }
        if (!result) {
          result = false;
          return result;
        }
        return true;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean confirmDisablePaidPlugin(long key) {
    try {
      long checkKey = key ^ 0x58d0fe479a4cL;
      long messageKey = key ^ 0x922666efea4L;
      boolean inverted = Flow.secondary();
      boolean confirmed;
      skipped: {
        IllegalArgumentException e;
        try {
          Object[] args = Dispatch.args(checkKey);
          Method method = Dispatch.method(-8901950699355133037L, key);
          try {
            confirmed = (Boolean) method.invoke(this, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // When Flow.secondary() is true the check's result is returned directly, with no dialog
          // and no field write.
          if (inverted) {
            return confirmed;
          }
          if (!confirmed) {
            break skipped;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw unwrapException(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          // Title, message, yes text and no text all come from the same resolved static method,
          // each called with messageKey, a different decrypted string and an empty argument array.
          Object[] titleArgs = Dispatch.args(messageKey, decrypt(-407365560 - -10856, -407365560 - -7722, (int) key), new Object[0]);
          Method titleMethod = Dispatch.method(-8923556083720161117L, key);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] messageArgs = Dispatch.args(messageKey, decrypt(-407365560 - -10857, 407365560 - 25969, (int) key), new Object[0]);
          Method messageMethod = Dispatch.method(-8923556083720161117L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // Built from the two strings above; the button texts are set on the builder before it is
          // shown.
          MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
          Object[] yesArgs = Dispatch.args(messageKey, decrypt(-407365560 - -10862, 407365560 - 13899, (int) key), new Object[0]);
          Method yesMethod = Dispatch.method(-8923556083720161117L, key);
          String yesText;
          try {
            yesText = (String) yesMethod.invoke(null, yesArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
          Object[] noArgs = Dispatch.args(messageKey, decrypt(-407365560 - -10863, -407365560 - -6202, (int) key), new Object[0]);
          Method noMethod = Dispatch.method(-8923556083720161117L, key);
          String noText;
          try {
            noText = (String) noMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // guessWindowAndAsk shows the dialog modally, choosing a parent window itself, and
          // returns true when the yes button is chosen.
          boolean answer = withYes.noText(noText).guessWindowAndAsk();
          // Same field the no-dialog path writes, so afterwards it holds the user's answer, or
          // false when no dialog was shown.
          Dispatch.field(-8901905117759586880L, key).setBoolean(this, answer);
          return answer;
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw unwrapException(e);
      }
      // No dialog: the field is cleared and true is returned, so callers go on as if the user had
      // agreed.
      Dispatch.field(-8901905117759586880L, key).setBoolean(this, false);
      confirmed = true;
      return confirmed;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void resetPaidStatus(long key) {
    try {
      long notifyKey = key ^ 0x6568612f9e58L;
      try {
        // The static call runs only when this boolean field is true; otherwise the method does
        // nothing.
        if (Dispatch.field(-2008577529339355754L, key).getBoolean(this)) {
          Object[] args = Dispatch.args(notifyKey);
          Method method = Dispatch.method(-2005212122302325507L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isEnabledOnStartup(long key) {
    try {
      // One static Boolean call with a derived key; a null result would fail on unboxing.
      Object[] args = Dispatch.args(key ^ 0x67400b40bd92L);
      Method method = Dispatch.method(6055809220381167097L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ActionSession getPluginDescriptor(long key) {
    try {
      long fallbackKey = key ^ 0x2003d038f8f4L;
      boolean inverted = Flow.secondary();
      // The stored value is returned when non-null, or even when null if Flow.secondary() is true;
      // otherwise a method on this is called with fallbackKey and its result is returned without
      // being stored.
      ActionSession stored = (ActionSession) Dispatch.field(7768827220477360252L, key).get(this);
      boolean skip = inverted;
      ActionSession result;
      try {
        result = stored;
        if (skip) {
          return result;
        }
        if (result != null) {
          return stored;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] args = Dispatch.args(fallbackKey);
      Method method = Dispatch.method(7772224688945958021L, key);
      try {
        result = (ActionSession) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ExitCode getSettings(long key) {
    try {
      try {
        // A field of this cast to ExitCode; a value of another type throws ClassCastException.
        return (ExitCode) Dispatch.field(-4508451206626248268L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ActionSession getOwnerDescriptor(long key) {
    try {
      // Plain reflective field read cast to ActionSession, with no fallback when it is null.
      return (ActionSession) Dispatch.field(-7843920604733043153L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Collection getEnabledPlugins(long key) {
    try {
      // Two steps: a no-arg call on a field's value, then a static call that turns that result
      // into the returned Collection.
      Object source = Dispatch.field(6015186808191143220L, key).get(this);
      Object[] args = Dispatch.noArgs();
      Method method = Dispatch.method(6014215219869886979L, key);
      Object values;
      try {
        values = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extractArgs = Dispatch.args(values);
      Method extractMethod = Dispatch.method(5992403713369441162L, key);
      try {
        return (Collection) extractMethod.invoke(null, extractArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public LicenseState createPluginInfo(ActionSession descriptor, int keyHigh, byte keyMid, int keyLow) {
    try {
      // Same reassembly as in checkLicense, so the three parts must come from one split key.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long descriptorKey = key ^ 0x30628d115335L;
      long createKey = key ^ 0x417bf96bc001L;
      long handlerKey = key ^ 0x684572d48433L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long ownerKey = key ^ 0x78602e1f4d69L;
      long paidKey = key ^ 0x326cabb9943fL;
      long stateKey = key ^ 0x37c4f744b877L;
      boolean inverted = Flow.secondary();
      Object found;
      resolved: {
        lookup: {
          IllegalArgumentException e;
          try {
            // With Flow.secondary() true the descriptor itself is cast to FeatureCheck below,
            // skipping the main-descriptor check and the lookup.
            found = descriptor;
            if (inverted) {
              break resolved;
            }
            Object[] args = Dispatch.args(descriptorKey);
            Method method = Dispatch.method(-4603403063702804668L, key);
            ActionSession mainDescriptor;
            try {
              mainDescriptor = (ActionSession) method.invoke(this, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // equals is called on the argument, so a null descriptor throws NullPointerException
            // here.
            if (!found.equals(mainDescriptor)) {
              break lookup;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            // Main descriptor: the LicenseState comes straight from a method on a field's value,
            // called with createKey.
            Object owner = Dispatch.field(-4602966893979610321L, key).get(this);
            Object[] args = Dispatch.args(createKey);
            Method method = Dispatch.method(-4603208990968048875L, key);
            try {
              return (LicenseState) method.invoke(owner, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        // Other descriptors are looked up by a method on a field of this; a null result means the
        // descriptor is not mapped.
        Object plugins = Dispatch.field(-4603121372520718768L, key).get(this);
        Object[] args = Dispatch.args(descriptor);
        Method method = Dispatch.method(-4603642568710866035L, key);
        try {
          found = method.invoke(plugins, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      FeatureCheck plugin = (FeatureCheck) found;
      try {
        // A null plugin gives null, not an exception.
        if (plugin != null) {
          Object[] handlerArgs = Dispatch.args(handlerHigh, (byte) handlerMid, handlerLow);
          Method handlerMethod = Dispatch.method(-4581613075148159125L, key);
          Handler handler;
          try {
            handler = (Handler) handlerMethod.invoke(plugin, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ownerArgs = Dispatch.args(ownerKey);
          Method ownerMethod = Dispatch.method(-4583242023638268679L, key);
          Object ownerInfo;
          try {
            ownerInfo = ownerMethod.invoke(plugin, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] paidArgs = Dispatch.args(paidKey);
          Method paidMethod = Dispatch.method(-4577039373149791651L, key);
          boolean paid;
          try {
            paid = (Boolean) paidMethod.invoke(ownerInfo, paidArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Combines the descriptor, the plugin's Handler, a fixed true, the paid flag read from
          // the plugin's owner info and stateKey.
          return new LicenseState(descriptor, handler, true, paid, stateKey);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPaidPlugin(ActionSession pluginDescriptor, int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long descriptorKey = key ^ 0x7325acd0d253L;
      long paidKey = key ^ 0x24318f009551L;
      boolean inverted = Flow.secondary();
      Object found;
      resolved: {
        lookup: {
          IllegalArgumentException e;
          try {
            found = pluginDescriptor;
            if (inverted) {
              break resolved;
            }
            Object[] args = Dispatch.args(descriptorKey);
            Method method = Dispatch.method(4718415657497863714L, key);
            ActionSession mainDescriptor;
            try {
              mainDescriptor = (ActionSession) method.invoke(this, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // As in createPluginInfo, equals on the argument requires a non-null descriptor.
            if (!found.equals(mainDescriptor)) {
              break lookup;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            // The main descriptor is never paid here.
            return false;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        // Lookup of the descriptor's FeatureCheck through a method on a field of this.
        Object plugins = Dispatch.field(4717572042527170358L, key).get(this);
        Object[] args = Dispatch.args(pluginDescriptor);
        Method method = Dispatch.method(4718312527331506923L, key);
        try {
          found = method.invoke(plugins, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      FeatureCheck plugin = (FeatureCheck) found;
      InvocationTargetException e;
      IllegalArgumentException e1;
      invokeFailed: {
        Object value;
        boolean paid;
        converted: {
          try {
            value = plugin;
            // keyMid is the byte part of the split key. When it is not negative and
            // Flow.secondary() is false, a missing plugin gives false; a found plugin is asked for
            // its Boolean paid flag with paidKey.
            if (keyMid < 0) {
              break converted;
            }
            if (!inverted) {
              if (value == null) {
                paid = false;
                return paid;
              }
              value = plugin;
            }
          } catch (IllegalArgumentException e2) {
            throw unwrapException(e2);
          }
          try {
            Object[] args = Dispatch.args(paidKey);
            Method method = Dispatch.method(4688599947607905746L, key);
            Object receiver = value;
            try {
              value = method.invoke(receiver, args);
            } catch (InvocationTargetException e2) {
              e = e2;
              break invokeFailed;
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
            throw unwrapException(e1);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            paid = (Boolean) value;
          } catch (InvocationTargetException e2) {
            e = e2;
            break invokeFailed;
          }
          // Both branches return the paid flag unchanged.
          if (inverted) {
            return paid;
          }
          if (!paid) {
            paid = false;
            return paid;
          }
          return true;
        } catch (IllegalArgumentException e2) {
          e1 = e2;
          throw unwrapException(e1);
        }
      }
      try {
        throw e.getTargetException();
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw unwrapException(e1);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @NotNull Collection findPlugins(long key, ActionSession descriptorToFind) {
    try {
      long descriptorKey = key ^ 0x4b5bd03789c8L;
      long pluginsKey = key ^ 0x2a0a42a70f4aL;
      int pluginsHigh = (int) (pluginsKey >>> 32);
      int pluginsMid = (int) (pluginsKey << 32 >>> 56);
      int pluginsLow = (int) (pluginsKey << 40 >>> 40);
      // 1 when Flow.primary() is true; 0 treats descriptorToFind itself as the Debugger and skips
      // both the main check and the lookup.
      int primary = Flow.primary() ? 1 : 0;
      Debugger handler;
      found: {
        Object value;
        fromMap: {
          lookup: {
            IllegalArgumentException e;
            try {
              value = descriptorToFind;
              if (primary == 0) {
                break fromMap;
              }
              Object[] args = Dispatch.args(descriptorKey);
              Method method = Dispatch.method(1936572531320978873L, key);
              ActionSession mainDescriptor;
              try {
                mainDescriptor = (ActionSession) method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // The main descriptor takes its Debugger from a field of an object held in a field
              // of this.
              if (!value.equals(mainDescriptor)) {
                break lookup;
              }
            } catch (IllegalArgumentException e1) {
              try {
                throw unwrapException(e1);
              } catch (IllegalArgumentException e2) {
                e = e2;
                throw unwrapException(e);
              }
            }
            try {
              Object owner = Dispatch.field(1937536051720522194L, key).get(this);
              handler = (Debugger) Dispatch.field(1944676318410909016L, key).get(owner);
              break found;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw unwrapException(e);
          }
          // Other descriptors are looked up by the mapping method; the result may be null.
          Object plugins = Dispatch.field(1937417250030093485L, key).get(this);
          Object[] args = Dispatch.args(descriptorToFind);
          Method method = Dispatch.method(1937084679781474672L, key);
          try {
            value = method.invoke(plugins, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        handler = (Debugger) value;
      }
      Debugger current = handler;
      Collection collection;
      collected: {
        Debugger target;
        int queryArg;
        fromKey: {
          query: {
            try {
              target = current;
              queryArg = primary;
              // key < 0 queries with primary, 0 or 1, as the first argument. With key >= 0 the
              // query gets pluginsHigh when primary is 0 or the Debugger is non-null; primary 1
              // with a null Debugger returns the static no-arg call's List instead.
              if (key < 0L) {
                break fromKey;
              }
              if (queryArg == 0) {
                break query;
              }
              if (target != null) {
                target = current;
                break query;
              }
            } catch (IllegalArgumentException e) {
              throw unwrapException(e);
            }
            Object[] emptyArgs = Dispatch.noArgs();
            Method emptyMethod = Dispatch.method(1915445134228027748L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break collected;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          queryArg = pluginsHigh;
        }
        // The query is made on the Debugger with the split pluginsKey; a null receiver here fails
        // with NullPointerException.
        Object[] queryArgs = Dispatch.args(queryArg, (byte) pluginsMid, pluginsLow);
        Method queryMethod = Dispatch.method(1920237993189794642L, key);
        Debugger receiver = target;
        try {
          collection = (Collection) queryMethod.invoke(receiver, queryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public LicenseState resolveInfo(ActionSession descriptor, long key, Handler ls) {
    try {
      long descriptorKey = key ^ 0x2582710f7309L;
      long resolvedKey = key ^ 0x56d29385bc4eL;
      long idKey = key ^ 0x7b296e9960eL;
      int idHigh = (int) (idKey >>> 32);
      int idMid = (int) (idKey << 32 >>> 56);
      int idLow = (int) (idKey << 40 >>> 40);
      long buildKey = key ^ 0x74bc87f3e627L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 56);
      int buildLow = (int) (buildKey << 40 >>> 40);
      long resetKey = key ^ 0x69f710ea641L;
      long ownerKey = key ^ 0x1379ddaa54a6L;
      long loaderKey = key ^ 0x4b0668478f36L;
      int loaderHigh = (int) (loaderKey >>> 32);
      int loaderMid = (int) (loaderKey << 32 >>> 56);
      int loaderLow = (int) (loaderKey << 40 >>> 40);
      long initKey = key ^ 0x72be89a3ef29L;
      long finishedKey = key ^ 0x31baa6e143cdL;
      long updateKey = key ^ 0x306483e23929L;
      long applyKey = key ^ 0x48c27cdb471dL;
      long completeKey = key ^ 0x189b2a08f6b4L;
      long infoKey = key ^ 0x15e0fc1e203cL;
      int infoHigh = (int) (infoKey >>> 32);
      int infoMid = (int) (infoKey << 32 >>> 56);
      int infoLow = (int) (infoKey << 40 >>> 40);
      Object[] args = Dispatch.args(descriptorKey);
      Method method = Dispatch.method(-2296421649180620936L, key);
      ActionSession mainDescriptor;
      try {
        mainDescriptor = (ActionSession) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the argument, so descriptor must be non-null.
      boolean isMain = descriptor.equals(mainDescriptor);
      // active mirrors Flow.primary() and gates most of the optional steps below.
      boolean primary = Flow.primary();
      Object plugins = Dispatch.field(-2296140502116139412L, key).get(this);
      Object[] lookupArgs = Dispatch.args(descriptor);
      Method lookupMethod = Dispatch.method(-2296687816408491087L, key);
      Object found;
      try {
        found = lookupMethod.invoke(plugins, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeatureCheck plugin = (FeatureCheck) found;
      boolean active = primary;
      Debugger handler;
      selected: {
        fromPlugin: {
          try {
            try {
              // The Debugger comes from a field of the owner field only when the descriptor is
              // unmapped and is the main one; otherwise the mapped FeatureCheck, possibly null, is
              // used.
              if (plugin != null || !isMain) {
                break fromPlugin;
              }
            } catch (IllegalArgumentException e) {
              throw unwrapException(e);
            }
            Object owner = Dispatch.field(-2296013239308750061L, key).get(this);
            handler = (Debugger) Dispatch.field(-2288516804977893479L, key).get(owner);
            break selected;
          } catch (IllegalArgumentException e) {
            throw unwrapException(e);
          }
        }
        handler = plugin;
      }
      Debugger current = handler;
      Object result;
      InvocationTargetException e;
      done: {
        delegate: {
          finish: {
            boolean custom;
            chooseLoader: {
              IllegalArgumentException e1;
              IllegalArgumentException e2;
              fifthFailure: {
                IllegalArgumentException e3;
                fourthFailure: {
                  IllegalArgumentException e4;
                  thirdFailure: {
                    IllegalArgumentException e5;
                    secondFailure: {
                      IllegalArgumentException e6;
                      firstFailure: {
                        try {
                          // With key >= 0 a null Debugger skips all loading and goes straight to
                          // the final info call on this.
                          if (key >= 0L && current == null) {
                            break finish;
                          }
                          // True when the session is an ActionSession2; this picks the loader
                          // below on paths that do not overwrite it.
                          custom = ls instanceof ActionSession2;
                          // key <= 0 or active false goes directly to loader choice. With key > 0
                          // and active true, a non-custom session sets custom to isMain first; a
                          // custom session runs the three checks below instead and never reaches
                          // loader choice.
                          if (key <= 0L || !active || key <= 0L) {
                            break chooseLoader;
                          }
                        } catch (IllegalArgumentException e7) {
                          try {
                            throw unwrapException(e7);
                          } catch (IllegalArgumentException e8) {
                            e6 = e8;
                            break firstFailure;
                          }
                        }
                        IllegalArgumentException e7;
                        buildCheck: {
                          try {
                            try {
                              if (!custom) {
                                break buildCheck;
                              }
                            } catch (IllegalArgumentException e8) {
                              e6 = e8;
                              break firstFailure;
                            }
                            result = this;
                            if (!active) {
                              break delegate;
                            }
                          } catch (IllegalArgumentException e8) {
                            e5 = e8;
                            break secondFailure;
                          }
                          try {
                            try {
                              // Reads the owner-field object from this; a false Boolean from its
                              // resolvedKey call skips loading.
                              Object proxy = Dispatch.field(-2296013239308750061L, key).get(result);
                              Object[] resolvedArgs = Dispatch.args(resolvedKey);
                              Method resolvedMethod = Dispatch.method(-2270404266599809565L, key);
                              boolean resolved;
                              try {
                                resolved = (Boolean) resolvedMethod.invoke(proxy, resolvedArgs);
                              } catch (InvocationTargetException e8) {
                                throw e8.getTargetException();
                              }
                              if (!resolved) {
                                break finish;
                              }
                            } catch (IllegalArgumentException e8) {
                              e4 = e8;
                              break thirdFailure;
                            }
                            result = this;
                            if (!active) {
                              break delegate;
                            }
                          } catch (IllegalArgumentException e8) {
                            e3 = e8;
                            break fourthFailure;
                          }
                          try {
                            try {
                              Object proxy = Dispatch.field(-2296013239308750061L, key).get(result);
                              // The descriptor's id, from the split idKey, must be registered with
                              // the owner-field object, or loading is skipped.
                              Object[] idArgs = Dispatch.args(idHigh, (byte) idMid, idLow);
                              Method idMethod = Dispatch.method(-2271306636049381739L, key);
                              Object pluginId;
                              try {
                                pluginId = idMethod.invoke(descriptor, idArgs);
                              } catch (InvocationTargetException e8) {
                                throw e8.getTargetException();
                              }
                              Object[] registeredArgs = Dispatch.args(pluginId);
                              Method registeredMethod = Dispatch.method(-2292169315440791982L, key);
                              boolean registered;
                              try {
                                registered = (Boolean) registeredMethod.invoke(proxy, registeredArgs);
                              } catch (InvocationTargetException e8) {
                                throw e8.getTargetException();
                              }
                              if (!registered) {
                                break finish;
                              }
                            } catch (IllegalArgumentException e8) {
                              e1 = e8;
                              break fifthFailure;
                            }
                            result = this;
                            if (key <= 0L) {
                              break done;
                            }
                            if (!active) {
                              break delegate;
                            }
                          } catch (IllegalArgumentException e8) {
                            e2 = e8;
                            throw unwrapException(e2);
                          }
                          Object proxy = Dispatch.field(-2296013239308750061L, key).get(result);
                          // Build time of the running application, converted from epoch
                          // milliseconds to a Date for the applicability check.
                          Date date = new Date(ApplicationInfoImpl.getShadowInstance()
                                                 .getBuildTime().toInstant().toEpochMilli());
                          Debugger buildTarget = current;
                          try {
                            Object[] buildArgs = Dispatch.args(buildHigh, (byte) buildMid, buildTarget, buildLow, date);
                            Method buildMethod = Dispatch.method(-2287932864527433669L, key);
                            boolean applicable;
                            try {
                              // Arguments are the split buildKey, the Debugger and the build date;
                              // false skips loading.
                              applicable = (Boolean) buildMethod.invoke(proxy, buildArgs);
                            } catch (InvocationTargetException e8) {
                              throw e8.getTargetException();
                            }
                            if (!applicable) {
                              break finish;
                            }
                            Object resetOwner = Dispatch.field(-2296013239308750061L, key).get(this);
                            Object[] resetArgs = Dispatch.args(resetKey);
                            Method resetMethod = Dispatch.method(-2286137000155166608L, key);
                            try {
                              // All three checks passed: the reset call runs and loading is
                              // skipped, since active is true on this path.
                              resetMethod.invoke(resetOwner, resetArgs);
                            } catch (InvocationTargetException e8) {
                              throw e8.getTargetException();
                            }
                            if (active) {
                              break finish;
                            }
                          } catch (IllegalArgumentException e8) {
                            try {
                              throw unwrapException(e8);
                            } catch (IllegalArgumentException e9) {
                              e7 = e9;
                              throw unwrapException(e7);
                            }
                          }
                        }
                        try {
                          custom = isMain;
                          break chooseLoader;
                        } catch (IllegalArgumentException e8) {
                          e7 = e8;
                        }
                        throw unwrapException(e7);
                      }
                      try {
                        throw unwrapException(e6);
                      } catch (IllegalArgumentException e7) {
                        e5 = e7;
                      }
                    }
                    try {
                      throw unwrapException(e5);
                    } catch (IllegalArgumentException e6) {
                      e4 = e6;
                    }
                  }
                  try {
                    throw unwrapException(e4);
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                  }
                }
                try {
                  throw unwrapException(e3);
                } catch (IllegalArgumentException e4) {
                  e1 = e4;
                }
              }
              try {
                throw unwrapException(e1);
              } catch (IllegalArgumentException e3) {
                e2 = e3;
              }
              throw unwrapException(e2);
            }
            NodeLoader loader;
            loaderReady: {
              try {
                // custom true: the loader comes from the owner-field object, built from the
                // Debugger's owner info, the split loaderKey and ls. custom false: it comes from a
                // call taking the FeatureCheck, ls, null and initKey.
                if (custom) {
                  Object proxy = Dispatch.field(-2296013239308750061L, key).get(this);
                  Object[] ownerArgs = Dispatch.args(ownerKey);
                  Method ownerMethod = Dispatch.method(-2283091757581928387L, key);
                  Object ownerInfo;
                  try {
                    ownerInfo = ownerMethod.invoke(current, ownerArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  Object[] loaderArgs = Dispatch.args(ownerInfo, loaderHigh, (byte) loaderMid, ls, loaderLow);
                  Method loaderMethod = Dispatch.method(-2288823184594206580L, key);
                  try {
                    loader = (NodeLoader) loaderMethod.invoke(proxy, loaderArgs);
                    break loaderReady;
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                }
              } catch (IllegalArgumentException e1) {
                throw unwrapException(e1);
              }
              Object proxy = Dispatch.field(-2296013239308750061L, key).get(this);
              Object[] initArgs = Dispatch.args(plugin, ls, null, initKey);
              Method initMethod = Dispatch.method(-2285661286520164247L, key);
              try {
                loader = (NodeLoader) initMethod.invoke(proxy, initArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            NodeLoader activeLoader = loader;
            Object[] finishedArgs = Dispatch.args(finishedKey);
            Method finishedMethod = Dispatch.method(-2270723345563616160L, key);
            boolean loaderFinished;
            try {
              // Only a finished loader triggers the follow-up steps: the node update, apply on the
              // Debugger, a completion call and a reset, each skipped by the rules below.
              loaderFinished = (Boolean) finishedMethod.invoke(activeLoader, finishedArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (loaderFinished) {
              Object[] providerArgs = Dispatch.noArgs();
              Method providerMethod = Dispatch.method(-2271383528822978116L, key);
              ConfigProvider provider;
              try {
                // The session's ConfigProvider, used only by the node update.
                provider = (ConfigProvider) providerMethod.invoke(ls, providerArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              updated: {
                applied: {
                  stored: {
                    IllegalArgumentException e2;
                    IllegalArgumentException e3;
                    secondError: {
                      IllegalArgumentException e4;
                      firstError: {
                        try {
                          boolean check = active;
                          // key >= 0 with active false runs only the reset. key >= 0, active true:
                          // a non-main descriptor runs apply, complete and reset; the main one
                          // adds the node update first when key > 0, the loader is the static one
                          // and the provider is non-null. key < 0 runs apply, complete and reset
                          // with active false, and complete and reset with active true.
                          if (key >= 0L) {
                            if (!check) {
                              break updated;
                            }
                            check = isMain;
                          }
                          if (!check) {
                            break stored;
                          }
                        } catch (IllegalArgumentException e5) {
                          try {
                            throw unwrapException(e5);
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break firstError;
                          }
                        }
                        try {
                          try {
                            if (key < 0L) {
                              break applied;
                            }
                            // Identity comparison with the loader in a static field, not equals.
                            if (activeLoader != (NodeLoader) Dispatch.field(-2274987437432903298L, key).get(null)) {
                              break stored;
                            }
                          } catch (IllegalArgumentException e5) {
                            e4 = e5;
                            break firstError;
                          }
                          if (key <= 0L) {
                            break applied;
                          }
                          if (provider == null) {
                            break stored;
                          }
                        } catch (IllegalArgumentException e5) {
                          e2 = e5;
                          break secondError;
                        }
                        try {
                          Object proxy = Dispatch.field(-2296013239308750061L, key).get(this);
                          Object node = Dispatch.field(-2272937432593917657L, key).get(proxy);
                          Object[] idArgs = Dispatch.args(idHigh, (byte) idMid, idLow);
                          Method idMethod = Dispatch.method(-2271306636049381739L, key);
                          Object pluginId;
                          try {
                            pluginId = idMethod.invoke(descriptor, idArgs);
                          } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                          }
                          // The update receives updateKey, the plugin id, the provider and the
                          // current time.
                          Object[] updateArgs = Dispatch.args(updateKey, pluginId, provider, new Date());
                          Method updateMethod = Dispatch.method(-2274343134908183996L, key);
                          try {
                            updateMethod.invoke(node, updateArgs);
                            break stored;
                          } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                          }
                        } catch (IllegalArgumentException e5) {
                          e3 = e5;
                          throw unwrapException(e3);
                        }
                      }
                      try {
                        throw unwrapException(e4);
                      } catch (IllegalArgumentException e5) {
                        e2 = e5;
                      }
                    }
                    try {
                      throw unwrapException(e2);
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                    throw unwrapException(e3);
                  }
                  // Apply on the Debugger with the session, true and applyKey.
                  Object[] applyArgs = Dispatch.args(ls, true, applyKey);
                  Method applyMethod = Dispatch.method(-2277096036504205966L, key);
                  try {
                    applyMethod.invoke(current, applyArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                }
                Object proxy = Dispatch.field(-2296013239308750061L, key).get(this);
                // Completion call on the owner-field object with true, null and completeKey.
                Object[] completeArgs = Dispatch.args(true, null, completeKey);
                Method completeMethod = Dispatch.method(-2273130722536545986L, key);
                try {
                  completeMethod.invoke(proxy, completeArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
              Object proxy = Dispatch.field(-2296013239308750061L, key).get(this);
              Object[] resetArgs = Dispatch.args(resetKey);
              Method resetMethod = Dispatch.method(-2286137000155166608L, key);
              try {
                // The reset ends the follow-up on every path into this block.
                resetMethod.invoke(proxy, resetArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          }
          result = this;
        }
        // The LicenseState comes from a method on this with the descriptor and the split infoKey;
        // with key >= 0 a null Debugger comes straight here.
        Object[] infoArgs = Dispatch.args(descriptor, infoHigh, (byte) infoMid, infoLow);
        Method infoMethod = Dispatch.method(-2292550762034669516L, key);
        Object receiver = result;
        try {
          result = infoMethod.invoke(receiver, infoArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (LicenseState) result;
      } catch (InvocationTargetException e1) {
        e = e1;
      }
      throw e.getTargetException();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getPluginName(ActionSession pluginDescriptor) {
    try {
      long key = 14962055397195L;
      long descriptorKey = key ^ 0x215726d9adb5L;
      long ownerKey = key ^ 0x695585d7b3e9L;
      long nameKey = key ^ 0x3d459f5eb266L;
      long fallbackKey = key ^ 0x51674f46d744L;
      boolean inverted = Flow.secondary();
      String name = null;
      boolean skip = inverted;
      named: {
        Object found;
        fromMap: {
          lookup: {
            try {
              found = pluginDescriptor;
              if (skip) {
                break fromMap;
              }
              Object[] args = Dispatch.args(descriptorKey);
              Method method = Dispatch.method(4511899256629778884L, key);
              ActionSession mainDescriptor;
              try {
                mainDescriptor = (ActionSession) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The main descriptor's name is read from a field of this without the lookup.
              if (!found.equals(mainDescriptor)) {
                break lookup;
              }
            } catch (IllegalArgumentException e) {
              throw unwrapException(e);
            }
            name = (String) Dispatch.field(4509068192992733003L, key).get(this);
            break named;
          }
          Object plugins = Dispatch.field(4512180996441645264L, key).get(this);
          Object[] args = Dispatch.args(pluginDescriptor);
          Method method = Dispatch.method(4511624190601184525L, key);
          try {
            found = method.invoke(plugins, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        FeatureCheck flag = (FeatureCheck) found;
        FeatureCheck current;
        try {
          current = flag;
          // With Flow.secondary() false an unmapped descriptor leaves name null, which sends it to
          // the fallback below.
          if (!skip) {
            if (current == null) {
              break named;
            }
            current = flag;
          }
        } catch (IllegalArgumentException e) {
          throw unwrapException(e);
        }
        Object[] ownerArgs = Dispatch.args(ownerKey);
        Method ownerMethod = Dispatch.method(4532060057276185209L, key);
        FeatureCheck receiver = current;
        Object ownerInfo;
        try {
          ownerInfo = ownerMethod.invoke(receiver, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = Dispatch.args(nameKey);
        Method nameMethod = Dispatch.method(4539594398305944295L, key);
        try {
          name = (String) nameMethod.invoke(ownerInfo, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        if (skip) {
          return result;
        }
        // A non-null name is returned; otherwise the name comes from a method on the descriptor
        // called with fallbackKey.
        if (result != null) {
          return name;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] args = Dispatch.args(fallbackKey);
      Method method = Dispatch.method(4525717439088427966L, key);
      try {
        result = (String) method.invoke(pluginDescriptor, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void updateState(int keyHigh, byte keyMid, int keyLow, ActionSession pluginDescriptor) {
    try {
      // Same reassembly as in checkLicense; the three parts are also tested separately below.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long descriptorKey = key ^ 0xf7680c3c2b8L;
      long pluginsKey = key ^ 0x442d50f44b70L;
      long resetKey = key ^ 0x532027ae525dL;
      int resetHigh = (int) (resetKey >>> 32);
      int resetMid = (int) (resetKey << 32 >>> 56);
      int resetLow = (int) (resetKey << 40 >>> 40);
      long applyKey = key ^ 0x4ae4a7417bf7L;
      long freeKey = key ^ 0x70c0634936f1L;
      long paidKey = key ^ 0x2af4f1ccb1b1L;
      long initKey = key ^ 0x2c6b80c217f0L;
      long notifyKey = key ^ 0x62f7ecdd2be4L;
      boolean primary = Flow.primary();
      Object[] args = Dispatch.args(descriptorKey);
      Method method = Dispatch.method(5877288058673313481L, key);
      ActionSession mainDescriptor;
      try {
        mainDescriptor = (ActionSession) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals on the argument, so pluginDescriptor must be non-null.
      boolean isMain = pluginDescriptor.equals(mainDescriptor);
      boolean active = primary;
      Throwable e;
      rethrown: {
        Throwable e1;
        failed: {
          boolean proceed;
          finished: {
            cleanedUp: {
              iterated: {
                try {
                  // Handlers come from a method on this called with pluginsKey and the descriptor.
                  Object[] pluginsArgs = Dispatch.args(pluginsKey, pluginDescriptor);
                  Method pluginsMethod = Dispatch.method(5877346357203516492L, key);
                  Collection plugins;
                  try {
                    plugins = (Collection) pluginsMethod.invoke(this, pluginsArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  Collection pluginList = plugins;
                  Object[] iteratorArgs = Dispatch.noArgs();
                  Method iteratorMethod = Dispatch.method(5891839814158830838L, key);
                  Object iterator;
                  try {
                    iterator = (Iterator) iteratorMethod.invoke(pluginList, iteratorArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  // First pass: each Handler gets a reset call with the split resetKey; a
                  // Throwable from one reset is swallowed, so the pass goes on to the next
                  // element.
                  while (true) {
                    Object iteratorRef = iterator;
                    Object[] hasNextArgs = Dispatch.noArgs();
                    Method hasNextMethod = Dispatch.method(5849312892204570296L, key);
                    boolean hasNext;
                    try {
                      hasNext = (Boolean) hasNextMethod.invoke(iteratorRef, hasNextArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    Object element = null;
                    int state;
                    if (hasNext) {
                      Object cursor = iterator;
                      Object[] nextArgs = Dispatch.noArgs();
                      Method nextMethod = Dispatch.method(5849331586142933404L, key);
                      try {
                        element = nextMethod.invoke(cursor, nextArgs);
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                      state = 0;
                    } else {
                      state = 1;
                    }
                    while (true) {
                      boolean more = false;
                      int phase;
                      advanced: {
                        if (state == 0) {
                          Handler handler = (Handler) element;
                          resetFailed: {
                            try {
                              Object[] resetArgs = Dispatch.args(resetHigh, (byte) resetMid, resetLow);
                              Method resetMethod = Dispatch.method(5878216491978511089L, key);
                              try {
                                resetMethod.invoke(handler, resetArgs);
                              } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                              }
                            } catch (Throwable e2) {
                              break resetFailed;
                            }
                            // keyHigh < 0, or active false, ends the first pass after this element
                            // and moves on to the second-pass steps.
                            more = active;
                            if (keyHigh < 0) {
                              phase = 1;
                              break advanced;
                            }
                            if (!more) {
                              phase = 0;
                              break advanced;
                            }
                          }
                          if (!active) {
                            state = 1;
                            continue;
                          }
                          break;
                        }
                        // A fresh iterator from the same collection starts the second pass; with
                        // keyHigh > 0 it replaces iterator.
                        Object[] restartArgs = Dispatch.noArgs();
                        Method restartMethod = Dispatch.method(5891839814158830838L, key);
                        try {
                          element = (Iterator) restartMethod.invoke(pluginList, restartArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                        if (keyHigh <= 0) {
                          state = 0;
                          continue;
                        }
                        iterator = element;
                        phase = 0;
                      }
                      // Second pass: phase 0 asks hasNext, phase 1 handles the next Handler. When
                      // hasNext is false the pass ends and the cleanup call runs.
                      while (true) {
                        if (phase != 0) {
                          if (more) {
                            Object cursor = iterator;
                            Object[] nextArgs = Dispatch.noArgs();
                            Method nextMethod = Dispatch.method(5849331586142933404L, key);
                            Object next;
                            try {
                              next = nextMethod.invoke(cursor, nextArgs);
                            } catch (InvocationTargetException e2) {
                              throw e2.getTargetException();
                            }
                            Handler handler = (Handler) next;
                            Object[] applyArgs = Dispatch.args(applyKey);
                            Method applyMethod = Dispatch.method(5897052219296389098L, key);
                            try {
                              // Each Handler gets its apply call with applyKey before its
                              // ConfigProvider is read.
                              applyMethod.invoke(handler, applyArgs);
                            } catch (InvocationTargetException e2) {
                              throw e2.getTargetException();
                            }
                            Object[] providerArgs = Dispatch.noArgs();
                            Method providerMethod = Dispatch.method(5893881786862794765L, key);
                            ConfigProvider provider;
                            try {
                              provider = (ConfigProvider) providerMethod.invoke(handler, providerArgs);
                            } catch (InvocationTargetException e3) {
                              throw e3.getTargetException();
                            }
                            Throwable e3;
                            failure: {
                              skipped: {
                                Throwable e4;
                                wrapped: {
                                  InvocationTargetException e5;
                                  unwrapped: {
                                    Object config;
                                    converted: {
                                      checkPaid: {
                                        hasProvider: {
                                          Throwable e6;
                                          try {
                                            proceed = active;
                                            // keyMid <= 0 or active false ends the pass after the
                                            // first Handler and skips the cleanup call.
                                            if (keyMid <= 0) {
                                              break finished;
                                            }
                                            if (!proceed) {
                                              break cleanedUp;
                                            }
                                            try {
                                              config = provider;
                                              if (keyMid >= 0) {
                                                if (active) {
                                                  if (config != null) {
                                                    break hasProvider;
                                                  }
                                                  break skipped;
                                                }
                                                break checkPaid;
                                              }
                                              break converted;
                                            } catch (Throwable e7) {
                                              e6 = e7;
                                            }
                                          } catch (Throwable e7) {
                                            try {
                                              throw unwrapException(e7);
                                            } catch (Throwable e8) {
                                              e6 = e8;
                                            }
                                          }
                                          throw unwrapException(e6);
                                        }
                                        config = provider;
                                      }
                                      try {
                                        Object[] freeArgs = Dispatch.args(freeKey);
                                        Method freeMethod = Dispatch.method(5906016950356423919L, key);
                                        Object configOwner = config;
                                        try {
                                          // The provider's Boolean with freeKey; true moves on to
                                          // the next Handler, as does a null provider.
                                          config = freeMethod.invoke(configOwner, freeArgs);
                                        } catch (InvocationTargetException e6) {
                                          e5 = e6;
                                          break unwrapped;
                                        }
                                      } catch (Throwable e6) {
                                        e4 = e6;
                                        break wrapped;
                                      }
                                    }
                                    try {
                                      boolean free;
                                      try {
                                        if (false) {
                                          throw (InvocationTargetException) null;
                                        }
                                        free = (Boolean) config;
                                      } catch (InvocationTargetException e6) {
                                        e5 = e6;
                                        break unwrapped;
                                      }
                                      if (!free) {
                                        try {
                                          // A provider reporting false triggers this call on this
                                          // with the descriptor, paidKey and the Handler; with
                                          // active true the pass then ends, so this call happens
                                          // at most once per pass.
                                          Object[] paidArgs = Dispatch.args(pluginDescriptor, paidKey, handler);
                                          Method paidMethod = Dispatch.method(5877453567053341804L, key);
                                          try {
                                            paidMethod.invoke(this, paidArgs);
                                          } catch (InvocationTargetException e6) {
                                            throw e6.getTargetException();
                                          }
                                          if (active) {
                                            break;
                                          }
                                        } catch (Throwable e6) {
                                          e3 = e6;
                                          break failure;
                                        }
                                      }
                                      break skipped;
                                    } catch (Throwable e6) {
                                      e4 = e6;
                                      break wrapped;
                                    }
                                  }
                                  try {
                                    throw e5.getTargetException();
                                  } catch (Throwable e6) {
                                    e4 = e6;
                                  }
                                }
                                try {
                                  throw unwrapException(e4);
                                } catch (Throwable e5) {
                                  e3 = e5;
                                  break failure;
                                }
                              }
                              try {
                                if (!active) {
                                  break;
                                }
                                phase = 0;
                                continue;
                              } catch (Throwable e4) {
                                e3 = e4;
                              }
                            }
                            throw unwrapException(e3);
                          }
                          break;
                        }
                        Object cursor = iterator;
                        Object[] hasNextAgainArgs = Dispatch.noArgs();
                        Method hasNextAgainMethod = Dispatch.method(5849312892204570296L, key);
                        try {
                          more = (Boolean) hasNextAgainMethod.invoke(cursor, hasNextAgainArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                        phase = 1;
                      }
                      break iterated;
                    }
                  }
                } catch (Throwable e2) {
                  // On any Throwable from the passes, the cleanup call runs, then the notify call
                  // if keyHigh >= 0 and the descriptor is the main one, and the original Throwable
                  // is rethrown.
                  try {
                    Object initOwner = Dispatch.field(5878260652721881762L, key).get(this);
                    Object[] initArgs = Dispatch.args(initKey);
                    Method initMethod = Dispatch.method(5906233924464638401L, key);
                    try {
                      initMethod.invoke(initOwner, initArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    if (keyHigh >= 0 && isMain) {
                      Object[] notifyArgs = Dispatch.args(notifyKey);
                      Method notifyMethod = Dispatch.method(5877208154150693185L, key);
                      try {
                        notifyMethod.invoke(null, notifyArgs);
                      } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                      }
                    }
                  } catch (Throwable e3) {
                    throw unwrapException(e3);
                  }
                  throw e2;
                }
              }
              // Normal end of the passes: the cleanup call on a field's value with initKey.
              Object initOwner = Dispatch.field(5878260652721881762L, key).get(this);
              Object[] initArgs = Dispatch.args(initKey);
              Method initMethod = Dispatch.method(5906233924464638401L, key);
              try {
                initMethod.invoke(initOwner, initArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            try {
              proceed = active;
            } catch (Throwable e2) {
              e1 = e2;
              break failed;
            }
          }
          try {
            // keyHigh > 0 notifies only when active and isMain are both true; keyHigh <= 0
            // notifies whenever active is true.
            if (keyHigh > 0) {
              if (!proceed) {
                return;
              }
              try {
                proceed = isMain;
              } catch (Throwable e2) {
                e = e2;
                break rethrown;
              }
            }
            try {
              if (proceed) {
                Object[] notifyArgs = Dispatch.args(notifyKey);
                Method notifyMethod = Dispatch.method(5877208154150693185L, key);
                try {
                  notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
              return;
            } catch (Throwable e2) {
              e = e2;
              break rethrown;
            }
          } catch (Throwable e2) {
            e1 = e2;
          }
        }
        try {
          throw unwrapException(e1);
        } catch (Throwable e2) {
          e = e2;
        }
      }
      throw unwrapException(e);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes one static call, disables through PluginManagerCore the plugin whose id a static field
   * holds, then hands saveSettings to a method on the Application.
   */
  private static void resetPluginDescriptor(long key) {
    try {
      Object[] args = Dispatch.args(key ^ 0x75294e0d795cL);
      Method method = Dispatch.method(8824302846289798986L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PluginManagerCore.disablePlugin((PluginId) Dispatch.field(8796610804408713991L, key).get(null));
      Application application = ApplicationManager.getApplication();
      // ModalityState.any() lets the save run even while a modal dialog is open.
      Object[] invokeArgs = Dispatch.args((Runnable) () -> saveSettings(application), ModalityState.any());
      Method invokeMethod = Dispatch.method(8848407705058543432L, key);
      try {
        invokeMethod.invoke(application, invokeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setEnabled(long key, boolean enabled) {
    try {
      long pluginKey = key ^ 0x136359355cb6L;
      int pluginHigh = (int) (pluginKey >>> 32);
      int pluginMid = (int) (pluginKey << 32 >>> 56);
      int pluginLow = (int) (pluginKey << 40 >>> 40);
      long handlerKey = key ^ 0x3aa40936a465L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long ownerKey = key ^ 0x54785a5654ccL;
      long loaderKey = key ^ 0xc07efbb8f5cL;
      int loaderHigh = (int) (loaderKey >>> 32);
      int loaderMid = (int) (loaderKey << 32 >>> 56);
      int loaderLow = (int) (loaderKey << 40 >>> 40);
      long finishedKey = key ^ 0x76bb211d43a7L;
      int inverted = Flow.secondary() ? 1 : 0;
      schedule: {
        boolean wasEnabled;
        decided: {
          forced: {
            IllegalArgumentException e;
            IllegalArgumentException e1;
            readFailed: {
              try {
                // With Flow.secondary() false, either of two boolean fields being true forces
                // needRestart to start true, and both false skip straight to the startup step;
                // with it true, the first field's value is used.
                wasEnabled = Dispatch.field(-2284927305120722693L, key).getBoolean(this);
                if (inverted != 0) {
                  break decided;
                }
                if (wasEnabled) {
                  break forced;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw unwrapException(e2);
                } catch (IllegalArgumentException e3) {
                  e = e3;
                  break readFailed;
                }
              }
              try {
                try {
                  wasEnabled = Dispatch.field(-2284949022531222011L, key).getBoolean(this);
                  if (inverted != 0) {
                    break decided;
                  }
                } catch (IllegalArgumentException e2) {
                  e = e2;
                  break readFailed;
                }
                if (wasEnabled) {
                  break forced;
                }
                break schedule;
              } catch (IllegalArgumentException e2) {
                e1 = e2;
                throw unwrapException(e1);
              }
            }
            try {
              throw unwrapException(e);
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw unwrapException(e1);
          }
          wasEnabled = true;
        }
        // Default kept when no FeatureCheck is found; otherwise replaced by the loader's answer
        // below.
        boolean needRestart = wasEnabled;
        Object owner = Dispatch.field(-2285388665006558343L, key).get(this);
        Object[] args = Dispatch.args(pluginHigh, (byte) pluginMid, pluginLow);
        Method method = Dispatch.method(-2292443995214995482L, key);
        FeatureCheck plugin;
        try {
          plugin = (FeatureCheck) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checked: {
          FeatureCheck current;
          int handlerArg;
          try {
            current = plugin;
            handlerArg = inverted;
            // Same handler and loader resolution as in checkEnabledState, so a null FeatureCheck
            // with key > 0 and inverted 0 keeps the default.
            if (key > 0L) {
              if (handlerArg == 0) {
                if (current == null) {
                  break checked;
                }
                current = plugin;
              }
              handlerArg = handlerHigh;
            }
          } catch (IllegalArgumentException e) {
            throw unwrapException(e);
          }
          Object[] handlerArgs = Dispatch.args(handlerArg, (byte) handlerMid, handlerLow);
          Method handlerMethod = Dispatch.method(-2288807383178123459L, key);
          FeatureCheck receiver = current;
          Handler handler;
          try {
            handler = (Handler) handlerMethod.invoke(receiver, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          NodeLoader loader;
          loaded: {
            fallback: {
              InvocationTargetException e;
              IllegalArgumentException e1;
              invokeFailed: {
                Object config;
                cast: {
                  try {
                    config = handler;
                    if (key < 0L) {
                      break cast;
                    }
                    if (inverted == 0) {
                      if (config == null) {
                        break fallback;
                      }
                      config = handler;
                    }
                  } catch (IllegalArgumentException e2) {
                    throw unwrapException(e2);
                  }
                  try {
                    Object[] configArgs = Dispatch.noArgs();
                    Method configMethod = Dispatch.method(-2301291342591342122L, key);
                    Object configOwner = config;
                    try {
                      config = configMethod.invoke(configOwner, configArgs);
                    } catch (InvocationTargetException e2) {
                      e = e2;
                      break invokeFailed;
                    }
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw unwrapException(e1);
                  }
                }
                try {
                  ConfigProvider provider;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    provider = (ConfigProvider) config;
                  } catch (InvocationTargetException e3) {
                    e = e3;
                    break invokeFailed;
                  }
                  if (provider != null) {
                    Object loaderSource = Dispatch.field(-2285388665006558343L, key).get(this);
                    Object[] ownerArgs = Dispatch.args(ownerKey);
                    Method ownerMethod = Dispatch.method(-2289355673302402985L, key);
                    Object ownerInfo;
                    try {
                      ownerInfo = ownerMethod.invoke(plugin, ownerArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] loaderArgs = Dispatch.args(ownerInfo, loaderHigh, (byte) loaderMid, handler, loaderLow);
                    Method loaderMethod = Dispatch.method(-2281582898263260954L, key);
                    try {
                      loader = (NodeLoader) loaderMethod.invoke(loaderSource, loaderArgs);
                      break loaded;
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  break fallback;
                } catch (IllegalArgumentException e2) {
                  e1 = e2;
                  throw unwrapException(e1);
                }
              }
              try {
                throw e.getTargetException();
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
              throw unwrapException(e1);
            }
            loader = (NodeLoader) Dispatch.field(-2300596466001801995L, key).get(null);
          }
          NodeLoader currentLoader = loader;
          boolean finished;
          try {
            Object[] finishedArgs = Dispatch.args(finishedKey);
            Method finishedMethod = Dispatch.method(-2299507466926130166L, key);
            try {
              finished = (Boolean) finishedMethod.invoke(currentLoader, finishedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With inverted 0 the loader's flag is negated, so needRestart is true when the loader
            // reports not finished.
            if (inverted == 0) {
              finished = !finished;
            }
          } catch (IllegalArgumentException e) {
            throw unwrapException(e);
          }
          needRestart = finished;
        }
        try {
          // key < 0 returns here. Otherwise a true needRestart hands publishEnabledState to a
          // method on the Application and returns, skipping the startup and executor steps.
          if (key < 0L) {
            return;
          }
          if (needRestart) {
            Application application = ApplicationManager.getApplication();
            Object[] invokeArgs = Dispatch.args((Runnable) this::publishEnabledState);
            Method invokeMethod = Dispatch.method(-2280455538772399240L, key);
            try {
              invokeMethod.invoke(application, invokeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
        } catch (IllegalArgumentException e) {
          throw unwrapException(e);
        }
      }
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      completed: {
        IllegalArgumentException e;
        IllegalArgumentException e1;
        startFailed: {
          try {
            // With key >= 0, inverted 1 returns here; otherwise enabled decides whether to look at
            // the startup deferred. With key < 0 the deferred is never completed.
            int shouldComplete = inverted;
            if (key >= 0L) {
              if (shouldComplete != 0) {
                return;
              }
              shouldComplete = enabled ? 1 : 0;
            }
            if (shouldComplete == 0) {
              break completed;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw unwrapException(e2);
            } catch (IllegalArgumentException e3) {
              e = e3;
              break startFailed;
            }
          }
          CompletableDeferred deferred;
          ready: {
            try {
              try {
                deferred = isInitialStart;
                if (key < 0L || inverted != 0) {
                  break ready;
                }
              } catch (IllegalArgumentException e2) {
                e = e2;
                break startFailed;
              }
              // A null deferred skips completion and goes straight to queueing applyPluginState.
              if (deferred == null) {
                break completed;
              }
            } catch (IllegalArgumentException e2) {
              e1 = e2;
              throw unwrapException(e1);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException e2;
          try {
            boolean done = deferred.isCompleted();
            if (inverted != 0 || done) {
              break completed;
            }
          } catch (IllegalArgumentException e3) {
            try {
              throw unwrapException(e3);
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              throw unwrapException(e2);
            }
          }
          try {
            // Completes the startup deferred with false; the isCompleted check above keeps this
            // from running on an already completed one.
            isInitialStart.complete(false);
            break completed;
          } catch (IllegalArgumentException e3) {
            e2 = e3;
          }
          throw unwrapException(e2);
        }
        try {
          throw unwrapException(e);
        } catch (IllegalArgumentException e2) {
          e1 = e2;
        }
        throw unwrapException(e1);
      }
      // applyPluginState(enabled) is handed to a method on the application's executor service.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = Dispatch.args((Runnable) () -> applyPluginState(enabled));
      Method method = Dispatch.method(-2238416099798042114L, key);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Refreshes the plugin set and then restarts, updates or enables plugins depending on what
   * changed, ending with a finish call on the owner's field.
   */
  private void applyPluginState(boolean enabled) {
    try {
      // Fixed key, so every derived key and resolved member in this method is fixed.
      long key = 101771225746229L;
      long managerKey = key ^ 0x60801f734502L;
      long resetKey = key ^ 0x22ab0e6a8f41L;
      long sourcesKey = key ^ 0x4e909ac5a375L;
      long disableKey = key ^ 0x508986e960L;
      int disableHigh = (int) (disableKey >>> 32);
      int disableMid = (int) (disableKey << 32 >>> 56);
      int disableLow = (int) (disableKey << 40 >>> 40);
      long pluginKey = key ^ 0x1a36322f61eL;
      int pluginHigh = (int) (pluginKey >>> 32);
      int pluginMid = (int) (pluginKey << 32 >>> 56);
      int pluginLow = (int) (pluginKey << 40 >>> 40);
      long filterKey = key ^ 0x4d5a97e35c76L;
      long descriptorKey = key ^ 0x38416feac797L;
      long dynamicKey = key ^ 0x5400ffd65834L;
      long startupKey = key ^ 0x6e330a0c9248L;
      long idKey = key ^ 0x682d64f6f0bL;
      long sharedKey = key ^ 0xf45e1a8eb7eL;
      int sharedHigh = (int) (sharedKey >>> 32);
      int sharedMid = (int) (sharedKey << 32 >>> 56);
      int sharedLow = (int) (sharedKey << 40 >>> 40);
      long restartKey = key ^ 0x68ebeef749cbL;
      long scheduleKey = key ^ 0x611ba3b6b8f9L;
      long updateKey = key ^ 0x21cd0c7825e5L;
      long handlerKey = key ^ 0x286433210ecdL;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long enableKey = key ^ 0x79c14e7117c5L;
      int enableHigh = (int) (enableKey >>> 32);
      int enableMid = (int) (enableKey << 32 >>> 56);
      int enableLow = (int) (enableKey << 40 >>> 40);
      long notifyKey = key ^ 0x40430bf7a59cL;
      long finishKey = key ^ 0x506230dd7b66L;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 56);
      int finishLow = (int) (finishKey << 40 >>> 40);
      boolean inverted = Flow.secondary();
      ProxyOwner owner = (ProxyOwner) Dispatch.field(5395516717168581073L, key).get(this);
      finished: {
        Throwable e;
        failed: {
          prepared: {
            // Preparation runs only when Flow.secondary() is false. An exception from the manager
            // or reset call comes before the try below, so it skips the final finish call.
            if (!inverted) {
              Object[] managerArgs = Dispatch.args(managerKey);
              Method managerMethod = Dispatch.method(5370572644128521615L, key);
              ProxyOwner ownerRef = owner;
              Object manager;
              try {
                manager = managerMethod.invoke(ownerRef, managerArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] resetArgs = Dispatch.args(resetKey);
              Method resetMethod = Dispatch.method(5370817045794904889L, key);
              try {
                resetMethod.invoke(manager, resetArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              try {
                IllegalArgumentException e1;
                startupFailed: {
                  // Enabling: when the sources check returns false, a disable call is made on the
                  // owner field and the method jumps to the finish call, skipping the rest.
                  if (enabled) {
                    try {
                      Object[] sourcesArgs = Dispatch.args(sourcesKey);
                      Method sourcesMethod = Dispatch.method(5399155929249731358L, key);
                      boolean fromSources;
                      try {
                        fromSources = (Boolean) sourcesMethod.invoke(null, sourcesArgs);
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                      if (!fromSources) {
                        try {
                          Object disableOwner = Dispatch.field(5395516717168581073L, key).get(this);
                          Object[] disableArgs = Dispatch.args(disableHigh, (byte) disableMid, disableLow);
                          Method disableMethod = Dispatch.method(5379828162422369879L, key);
                          try {
                            disableMethod.invoke(disableOwner, disableArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          if (!inverted) {
                            break finished;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          break startupFailed;
                        }
                      }
                    } catch (IllegalArgumentException e2) {
                      try {
                        throw unwrapException(e2);
                      } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break startupFailed;
                      }
                    }
                  }
                  try {
                    // Re-read after preparation so the later calls use the field's current value.
                    owner = (ProxyOwner) Dispatch.field(5395516717168581073L, key).get(this);
                    break prepared;
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                  }
                }
                throw unwrapException(e1);
              } catch (Throwable e1) {
                e = e1;
                break failed;
              }
            }
          }
          try {
            Object[] pluginArgs = Dispatch.args(pluginHigh, (byte) pluginMid, pluginLow);
            Method pluginMethod = Dispatch.method(5370411255128143182L, key);
            ProxyOwner ownerRef = owner;
            FeatureCheck plugin;
            try {
              plugin = (FeatureCheck) pluginMethod.invoke(ownerRef, pluginArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            FeatureCheck current = plugin;
            Object filterOwner = Dispatch.field(5395516717168581073L, key).get(this);
            // The filter gets false, isDynamicPlugin as predicate and filterKey.
            Object[] filterArgs = Dispatch.args(false, (Predicate<ConfigProvider>) PaidPluginActivator::isDynamicPlugin, filterKey);
            Method filterMethod = Dispatch.method(5383598601216003068L, key);
            Collection plugins;
            try {
              plugins = (Collection) filterMethod.invoke(filterOwner, filterArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // Copied into an ArrayList so remove below does not act on the collection the filter
            // returned.
            ArrayList remaining = new ArrayList<>(plugins);
            boolean changed = false;
            boolean removed;
            containsChecked: {
              notContained: {
                IllegalArgumentException e1;
                try {
                  // contained is whether the plugin is in the filtered list; a null plugin counts
                  // as not contained.
                  if (current == null) {
                    break notContained;
                  }
                  try {
                    Object[] containsArgs = Dispatch.args(current);
                    Method containsMethod = Dispatch.method(5399242890560919598L, key);
                    try {
                      removed = (Boolean) containsMethod.invoke(remaining, containsArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    if (!inverted) {
                      if (!removed) {
                        break notContained;
                      }
                      removed = true;
                    }
                    break containsChecked;
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw unwrapException(e2);
                  } catch (IllegalArgumentException e3) {
                    e1 = e3;
                  }
                }
                throw unwrapException(e1);
              }
              removed = false;
            }
            boolean contained = removed;
            boolean result;
            resolved: {
              disabled: {
                checked: {
                  IllegalArgumentException e1;
                  checkFailed: {
                    fallback: {
                      FeatureCheck candidate;
                      candidateReady: {
                        hasCandidate: {
                          IllegalArgumentException e2;
                          candidateFailed: {
                            IllegalArgumentException e3;
                            try {
                              // A plugin that is not contained is checked with its descriptor's
                              // Boolean: true skips straight to the shared check. Otherwise,
                              // including when the plugin is contained or null, a static Boolean
                              // with startupKey and false decides.
                              result = contained;
                              if (inverted) {
                                break checked;
                              }
                              try {
                                if (!result) {
                                  try {
                                    candidate = current;
                                    if (inverted) {
                                      break candidateReady;
                                    }
                                    if (candidate != null) {
                                      break hasCandidate;
                                    }
                                  } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break candidateFailed;
                                  }
                                }
                                break fallback;
                              } catch (IllegalArgumentException e4) {
                                e3 = e4;
                              }
                            } catch (IllegalArgumentException e4) {
                              try {
                                throw unwrapException(e4);
                              } catch (IllegalArgumentException e5) {
                                e3 = e5;
                              }
                            }
                            try {
                              throw unwrapException(e3);
                            } catch (IllegalArgumentException e4) {
                              e2 = e4;
                            }
                          }
                          throw unwrapException(e2);
                        }
                        candidate = current;
                      }
                      try {
                        Object[] descriptorArgs = Dispatch.args(descriptorKey);
                        Method descriptorMethod = Dispatch.method(5375975830408367623L, key);
                        FeatureCheck candidateRef = candidate;
                        Object candidateDescriptor;
                        try {
                          candidateDescriptor = descriptorMethod.invoke(candidateRef, descriptorArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                        Object[] dynamicArgs = Dispatch.args(dynamicKey);
                        Method dynamicMethod = Dispatch.method(5396817752028291763L, key);
                        try {
                          result = (Boolean) dynamicMethod.invoke(candidateDescriptor, dynamicArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                        if (inverted) {
                          break resolved;
                        }
                        try {
                          if (result) {
                            break disabled;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          break checkFailed;
                        }
                      } catch (IllegalArgumentException e2) {
                        try {
                          throw unwrapException(e2);
                        } catch (IllegalArgumentException e3) {
                          e1 = e3;
                          break checkFailed;
                        }
                      }
                    }
                    try {
                      Object[] startupArgs = Dispatch.args(startupKey, false);
                      Method startupMethod = Dispatch.method(5397166330650473341L, key);
                      try {
                        result = (Boolean) startupMethod.invoke(null, startupArgs);
                        break checked;
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                    } catch (IllegalArgumentException e2) {
                      e1 = e2;
                    }
                  }
                  throw unwrapException(e1);
                }
                try {
                  if (inverted) {
                    break resolved;
                  }
                  // A false result skips to the shared check; a true one marks changed and, if
                  // contained, removes the plugin from the list and disables it by id.
                  if (!result) {
                    break disabled;
                  }
                } catch (IllegalArgumentException e1) {
                  throw unwrapException(e1);
                }
                changed = true;
                IllegalArgumentException e1;
                try {
                  result = contained;
                  if (inverted) {
                    break resolved;
                  }
                  try {
                    if (result) {
                      Object[] removeArgs = Dispatch.args(current);
                      Method removeMethod = Dispatch.method(5398766490940500047L, key);
                      try {
                        removeMethod.invoke(remaining, removeArgs);
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                      Object[] descriptorArgs = Dispatch.args(descriptorKey);
                      Method descriptorMethod = Dispatch.method(5375975830408367623L, key);
                      Object currentDescriptor;
                      try {
                        currentDescriptor = descriptorMethod.invoke(current, descriptorArgs);
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                      Object[] idArgs = Dispatch.args(idKey);
                      Method idMethod = Dispatch.method(5375953320037499507L, key);
                      PluginId id;
                      try {
                        id = (PluginId) idMethod.invoke(currentDescriptor, idArgs);
                      } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                      }
                      PluginManagerCore.disablePlugin(id);
                    }
                    break disabled;
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw unwrapException(e2);
                  } catch (IllegalArgumentException e3) {
                    e1 = e3;
                  }
                }
                throw unwrapException(e1);
              }
              // The remaining list goes to a call on the owner field; its no-arg Boolean answer
              // being false also marks changed.
              Object sharedOwner = Dispatch.field(5395516717168581073L, key).get(this);
              Object[] sharedArgs = Dispatch.args(sharedHigh, (byte) sharedMid, sharedLow, remaining);
              Method sharedMethod = Dispatch.method(5374288175356798404L, key);
              Object shared;
              try {
                shared = sharedMethod.invoke(sharedOwner, sharedArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] emptyArgs = Dispatch.noArgs();
              Method emptyMethod = Dispatch.method(5402412153129632273L, key);
              try {
                result = (Boolean) emptyMethod.invoke(shared, emptyArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            try {
              if (!inverted) {
                if (!result) {
                  changed = true;
                }
                result = changed;
              }
            } catch (IllegalArgumentException e1) {
              throw unwrapException(e1);
            }
            restartDecided: {
              IllegalArgumentException e1;
              restartFailed: {
                keepChanged: {
                  IllegalArgumentException e2;
                  thirdFailure: {
                    IllegalArgumentException e3;
                    secondFailure: {
                      IllegalArgumentException e4;
                      try {
                        if (inverted) {
                          break restartDecided;
                        }
                        try {
                          // Changed and contained: a static restart call runs, notifyRestart is
                          // scheduled through the owner field, and the method jumps to the finish
                          // call.
                          if (result) {
                            try {
                              result = contained;
                              if (!inverted) {
                                try {
                                  if (result) {
                                    try {
                                      Object[] restartArgs = Dispatch.args(restartKey);
                                      Method restartMethod = Dispatch.method(5395634982396385245L, key);
                                      try {
                                        restartMethod.invoke(null, restartArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      Object scheduleOwner = Dispatch.field(5395516717168581073L, key)
                                        .get(this);
                                      Object[] scheduleArgs = Dispatch.args((Runnable) PaidPluginActivator::notifyRestart, scheduleKey);
                                      Method scheduleMethod = Dispatch.method(5371632168751622161L, key);
                                      try {
                                        scheduleMethod.invoke(scheduleOwner, scheduleArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      if (!inverted) {
                                        break finished;
                                      }
                                    } catch (IllegalArgumentException e5) {
                                      e1 = e5;
                                      break restartFailed;
                                    }
                                  }
                                  break keepChanged;
                                } catch (IllegalArgumentException e5) {
                                  e2 = e5;
                                  break thirdFailure;
                                }
                              }
                              break restartDecided;
                            } catch (IllegalArgumentException e5) {
                              e3 = e5;
                              break secondFailure;
                            }
                          }
                          break keepChanged;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        try {
                          throw unwrapException(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                        }
                      }
                      try {
                        throw unwrapException(e4);
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                      }
                    }
                    try {
                      throw unwrapException(e3);
                    } catch (IllegalArgumentException e4) {
                      e2 = e4;
                    }
                  }
                  try {
                    throw unwrapException(e2);
                  } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    break restartFailed;
                  }
                }
                try {
                  result = changed;
                  break restartDecided;
                } catch (IllegalArgumentException e2) {
                  e1 = e2;
                }
              }
              throw unwrapException(e1);
            }
            try {
              // Changed but not contained: an update call on the owner field, then the finish
              // call.
              if (result) {
                Object updateOwner = Dispatch.field(5395516717168581073L, key).get(this);
                Object[] updateArgs = Dispatch.args(updateKey);
                Method updateMethod = Dispatch.method(5402581301641235730L, key);
                try {
                  updateMethod.invoke(updateOwner, updateArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (!inverted) {
                  break finished;
                }
              }
            } catch (IllegalArgumentException e1) {
              throw unwrapException(e1);
            }
            // Nothing changed: if the owner's Handler and its ConfigProvider are both non-null, an
            // enable call, loadPaidPlugins and a static notify call run, in that order.
            Object handlerOwner = Dispatch.field(5395516717168581073L, key).get(this);
            Object handlers = Dispatch.field(5404279794150700379L, key).get(handlerOwner);
            Object[] handlerArgs = Dispatch.args(handlerHigh, (byte) handlerMid, handlerLow);
            Method handlerMethod = Dispatch.method(5374086350275857813L, key);
            Handler handler;
            try {
              handler = (Handler) handlerMethod.invoke(handlers, handlerArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            IllegalArgumentException e1;
            enableFailed: {
              IllegalArgumentException e2;
              try {
                if (inverted) {
                  return;
                }
                try {
                  if (handler != null) {
                    try {
                      Object[] providerArgs = Dispatch.noArgs();
                      Method providerMethod = Dispatch.method(5384116538896737150L, key);
                      ConfigProvider provider;
                      try {
                        provider = (ConfigProvider) providerMethod.invoke(handler, providerArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      if (provider != null) {
                        Object enableOwner = Dispatch.field(5395516717168581073L, key).get(this);
                        Object[] enableArgs = Dispatch.args(enableHigh, (byte) enableMid, enableLow);
                        Method enableMethod = Dispatch.method(5402901945840401870L, key);
                        try {
                          enableMethod.invoke(enableOwner, enableArgs);
                        } catch (InvocationTargetException e4) {
                          throw e4.getTargetException();
                        }
                        DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                        Object[] notifyArgs = Dispatch.args(notifyKey);
                        Method notifyMethod = Dispatch.method(5396755759280336771L, key);
                        try {
                          notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e4) {
                          throw e4.getTargetException();
                        }
                      }
                    } catch (IllegalArgumentException e3) {
                      e1 = e3;
                      break enableFailed;
                    }
                  }
                  break finished;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw unwrapException(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                }
              }
              try {
                throw unwrapException(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
              }
            }
            throw unwrapException(e1);
          } catch (Throwable e1) {
            e = e1;
          }
        }
        // Failure path: the same finish call as the normal path runs, then the caught Throwable is
        // rethrown.
        Object finishOwner = Dispatch.field(5395516717168581073L, key).get(this);
        Object[] finishArgs = Dispatch.args(finishHigh, (byte) finishMid, finishLow, Dispatch.field(5398714244302694426L, key).get(this));
        Method finishMethod = Dispatch.method(5403285618301493671L, key);
        try {
          finishMethod.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      // Normal path's finish call, made with the split finishKey and a field value of this.
      Object finishOwner = Dispatch.field(5395516717168581073L, key).get(this);
      Object[] finishArgs = Dispatch.args(finishHigh, (byte) finishMid, finishLow, Dispatch.field(5398714244302694426L, key).get(this));
      Method finishMethod = Dispatch.method(5403285618301493671L, key);
      try {
        finishMethod.invoke(finishOwner, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void notifyRestart() {
    try {
      long key = 19446144757488L;
      // One static call with a key derived from a fixed constant.
      Object[] args = Dispatch.args(key ^ 0xd63d6b90059L);
      Method method = Dispatch.method(-1215851065615054266L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Predicate for the filter in applyPluginState.
   */
  private static boolean isDynamicPlugin(ConfigProvider pluginDescriptor) {
    try {
      long key = 93121303782745L;
      long loadableKey = key ^ 0x4516c1f16a36L;
      boolean primary = Flow.primary();
      boolean result;
      accepted: {
        try {
          result = pluginDescriptor instanceof AssetDescriptor;
          // With Flow.primary() false the instanceof result is returned as is. With it true, a
          // descriptor that is not an AssetDescriptor is accepted, and an AssetDescriptor is
          // accepted only when its Boolean call with loadableKey returns true.
          if (!primary) {
            return result;
          }
          if (!result) {
            break accepted;
          }
        } catch (IllegalArgumentException e1) {
          throw unwrapException(e1);
        }
        AssetDescriptor asset = (AssetDescriptor) pluginDescriptor;
        try {
          Object[] args = Dispatch.args(loadableKey);
          Method method = Dispatch.method(-6571600784032664664L, key);
          try {
            result = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (!primary) {
            return result;
          }
          if (!result) {
            return false;
          }
        } catch (IllegalArgumentException e1) {
          throw unwrapException(e1);
        }
      }
      result = true;
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void publishEnabledState() {
    try {
      long key = 94687816182775L;
      long publishKey = key ^ 0x221f03cb0949L;
      // Passes a boolean field of this and publishKey to a method on another field's value.
      Object target = Dispatch.field(-1575499766284650221L, key).get(this);
      Object[] args = Dispatch.args(Dispatch.field(-1576221759658095505L, key).getBoolean(this), publishKey);
      Method method = Dispatch.method(-1574307196245225194L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void saveSettings(Application app) {
    try {
      long key = 133161665561679L;
      // Three true flags and the int 7 are passed unchanged to a method on the Application.
      Object[] args = Dispatch.args(true, true, true, 7);
      Method method = Dispatch.method(428307946549795014L, key);
      try {
        method.invoke(app, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument, so each throw unwrapException(e) rethrows the same exception object, and
   * the nested re-catches end with that same exception.
   */
  private static Throwable unwrapException(Throwable error) { return error; }

  /**
   * Returns a cached string, decoding it on first use; seed and mask set the starting XOR keys, so
   * a slot decodes correctly only with the seed and mask its call site passes.
   */
  private static String decrypt(int id, int seed, int mask) {
    // Only the low 16 bits are kept. Example: id ^ mask = 0x0000C71F gives 0xFFFF0001 after the
    // constant, and & 0xFFFF makes index 1. The index must fall within the 14 slots.
    int index = (id ^ mask ^ 0xFFFFC71E) & 0xFFFF;
    // A filled slot is returned without looking at seed or mask again, so the first decode for a
    // slot fixes its value.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key;
      // The first char's low byte picks a key from a fixed table with explicit cases for 0 to 254;
      // 255 takes the default.
      switch (chars[0] & 0xFF) {
        case 0: key = 79; break;
        case 1: key = 152; break;
        case 2: key = 176; break;
        case 3: key = 147; break;
        case 4: key = 46; break;
        case 5: key = 228; break;
        case 6: key = 99; break;
        case 7: key = 61; break;
        case 8: key = 220; break;
        case 9: key = 82; break;
        case 10: key = 58; break;
        case 11: key = 57; break;
        case 12: key = 171; break;
        case 13: key = 141; break;
        case 14: key = 109; break;
        case 15: key = 219; break;
        case 16: key = 210; break;
        case 17: key = 136; break;
        case 18: key = 217; break;
        case 19: key = 62; break;
        case 20: key = 65; break;
        case 21: key = 244; break;
        case 22: key = 60; break;
        case 23: key = 212; break;
        case 24: key = 234; break;
        case 25: key = 128; break;
        case 26: key = 66; break;
        case 27: key = 181; break;
        case 28: key = 145; break;
        case 29: key = 215; break;
        case 30: key = 178; break;
        case 31: key = 2; break;
        case 32: key = 182; break;
        case 33: key = 211; break;
        case 34: key = 252; break;
        case 35: key = 107; break;
        case 36: key = 239; break;
        case 37: key = 203; break;
        case 38: key = 41; break;
        case 39: key = 235; break;
        case 40: key = 174; break;
        case 41: key = 249; break;
        case 42: key = 59; break;
        case 43: key = 118; break;
        case 44: key = 63; break;
        case 45: key = 25; break;
        case 46: key = 163; break;
        case 47: key = 159; break;
        case 48: key = 192; break;
        case 49: key = 177; break;
        case 50: key = 1; break;
        case 51: key = 83; break;
        case 52: key = 255; break;
        case 53: key = 37; break;
        case 54: key = 115; break;
        case 55: key = 144; break;
        case 56: key = 222; break;
        case 57: key = 103; break;
        case 58: key = 110; break;
        case 59: key = 14; break;
        case 60: key = 188; break;
        case 61: key = 241; break;
        case 62: key = 44; break;
        case 63: key = 113; break;
        case 64: key = 143; break;
        case 65: key = 199; break;
        case 66: key = 214; break;
        case 67: key = 156; break;
        case 68: key = 27; break;
        case 69: key = 111; break;
        case 70: key = 16; break;
        case 71: key = 149; break;
        case 72: key = 130; break;
        case 73: key = 114; break;
        case 74: key = 36; break;
        case 75: key = 56; break;
        case 76: key = 173; break;
        case 77: key = 51; break;
        case 78: key = 168; break;
        case 79: key = 254; break;
        case 80: key = 75; break;
        case 81: key = 101; break;
        case 82: key = 85; break;
        case 83: key = 49; break;
        case 84: key = 98; break;
        case 85: key = 216; break;
        case 86: key = 43; break;
        case 87: key = 126; break;
        case 88: key = 96; break;
        case 89: key = 122; break;
        case 90: key = 120; break;
        case 91: key = 68; break;
        case 92: key = 77; break;
        case 93: key = 158; break;
        case 94: key = 207; break;
        case 95: key = 142; break;
        case 96: key = 245; break;
        case 97: key = 253; break;
        case 98: key = 189; break;
        case 99: key = 29; break;
        case 100: key = 47; break;
        case 101: key = 33; break;
        case 102: key = 209; break;
        case 103: key = 55; break;
        case 104: key = 21; break;
        case 105: key = 138; break;
        case 106: key = 64; break;
        case 107: key = 196; break;
        case 108: key = 221; break;
        case 109: key = 17; break;
        case 110: key = 108; break;
        case 111: key = 12; break;
        case 112: key = 242; break;
        case 113: key = 73; break;
        case 114: key = 187; break;
        case 115: key = 78; break;
        case 116: key = 165; break;
        case 117: key = 100; break;
        case 118: key = 31; break;
        case 119: key = 4; break;
        case 120: key = 201; break;
        case 121: key = 251; break;
        case 122: key = 7; break;
        case 123: key = 13; break;
        case 124: key = 194; break;
        case 125: key = 200; break;
        case 126: key = 191; break;
        case 127: key = 224; break;
        case 128: key = 186; break;
        case 129: key = 197; break;
        case 130: key = 170; break;
        case 131: key = 89; break;
        case 132: key = 179; break;
        case 133: key = 72; break;
        case 134: key = 48; break;
        case 135: key = 175; break;
        case 136: key = 105; break;
        case 137: key = 8; break;
        case 138: key = 248; break;
        case 139: key = 150; break;
        case 140: key = 238; break;
        case 141: key = 30; break;
        case 142: key = 162; break;
        case 143: key = 246; break;
        case 144: key = 119; break;
        case 145: key = 52; break;
        case 146: key = 172; break;
        case 147: key = 35; break;
        case 148: key = 193; break;
        case 149: key = 132; break;
        case 150: key = 137; break;
        case 151: key = 124; break;
        case 152: key = 71; break;
        case 153: key = 169; break;
        case 154: key = 20; break;
        case 155: key = 38; break;
        case 156: key = 226; break;
        case 157: key = 88; break;
        case 158: key = 42; break;
        case 159: key = 76; break;
        case 160: key = 232; break;
        case 161: key = 40; break;
        case 162: key = 208; break;
        case 163: key = 19; break;
        case 164: key = 139; break;
        case 165: key = 24; break;
        case 166: key = 229; break;
        case 167: key = 23; break;
        case 168: key = 67; break;
        case 169: key = 93; break;
        case 170: key = 54; break;
        case 171: key = 202; break;
        case 172: key = 198; break;
        case 173: key = 18; break;
        case 174: key = 112; break;
        case 175: key = 10; break;
        case 176: key = 185; break;
        case 177: key = 69; break;
        case 178: key = 250; break;
        case 179: key = 153; break;
        case 180: key = 146; break;
        case 181: key = 81; break;
        case 182: key = 167; break;
        case 183: key = 45; break;
        case 184: key = 116; break;
        case 185: key = 70; break;
        case 186: key = 225; break;
        case 187: key = 206; break;
        case 188: key = 195; break;
        case 189: key = 3; break;
        case 190: key = 247; break;
        case 191: key = 134; break;
        case 192: key = 166; break;
        case 193: key = 11; break;
        case 194: key = 190; break;
        case 195: key = 92; break;
        case 196: key = 26; break;
        case 197: key = 161; break;
        case 198: key = 123; break;
        case 199: key = 34; break;
        case 200: key = 205; break;
        case 201: key = 5; break;
        case 202: key = 102; break;
        case 203: key = 53; break;
        case 204: key = 84; break;
        case 205: key = 95; break;
        case 206: key = 90; break;
        case 207: key = 227; break;
        case 208: key = 160; break;
        case 209: key = 121; break;
        case 210: key = 183; break;
        case 211: key = 236; break;
        case 212: key = 148; break;
        case 213: key = 243; break;
        case 214: key = 240; break;
        case 215: key = 9; break;
        case 216: key = 135; break;
        case 217: key = 151; break;
        case 218: key = 237; break;
        case 219: key = 106; break;
        case 220: key = 94; break;
        case 221: key = 32; break;
        case 222: key = 218; break;
        case 223: key = 164; break;
        case 224: key = 154; break;
        case 225: key = 74; break;
        case 226: key = 0; break;
        case 227: key = 155; break;
        case 228: key = 50; break;
        case 229: key = 131; break;
        case 230: key = 233; break;
        case 231: key = 39; break;
        case 232: key = 117; break;
        case 233: key = 80; break;
        case 234: key = 231; break;
        case 235: key = 133; break;
        case 236: key = 127; break;
        case 237: key = 28; break;
        case 238: key = 184; break;
        case 239: key = 157; break;
        case 240: key = 204; break;
        case 241: key = 180; break;
        case 242: key = 104; break;
        case 243: key = 6; break;
        case 244: key = 129; break;
        case 245: key = 91; break;
        case 246: key = 15; break;
        case 247: key = 86; break;
        case 248: key = 125; break;
        case 249: key = 223; break;
        case 250: key = 230; break;
        case 251: key = 213; break;
        case 252: key = 87; break;
        case 253: key = 22; break;
        case 254: key = 97; break;
        default: key = 140;
      }
      int mixed;
      // Low byte of seed ^ mask minus the table key, wrapped into 0 to 255. Example: low byte 0x10
      // with key 79 gives 16 - 79 = -63, plus 256 = 193.
      int even = ((mixed = seed ^ mask) & 0xFF) - key;
      if (even < 0) {
        even += 256;
      }
      // Bits 8 to 15 of seed ^ mask, handled like even; 0x1234 gives 0x12, that is 18, before the
      // key is subtracted.
      int odd = ((mixed & 0xFFFF) >>> 8) - key;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
      // on the earlier chars of the same parity; for example key 0x01 rotates to 0x20.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Stored interned, so later calls return the same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
    // Throwable, checked or not, propagates; call sites write throw sneakyThrow(x), and the
    // RuntimeException return value is never produced.
    throw (T) thrown;
  }

}
