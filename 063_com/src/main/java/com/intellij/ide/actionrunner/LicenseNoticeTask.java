/*
 * Builds the content of a license notice panel and, when run, loads a list of assets and handles
 * the result. Almost every field read and method call goes through ReflectionHelper, which takes a
 * 64-bit id and a key. Each method starts from one base key and XORs it with fixed constants to
 * get the keys it passes on to those calls. Text comes from a 16-slot table that the static
 * initializer unmasks and decrypt decodes on first use, caching each result. Checked exceptions
 * from reflective calls are unwrapped and rethrown unchecked through rethrow, so callers of the
 * constructor and of doRun see only the underlying failure.
 */
package com.intellij.ide.actionrunner;

import com.intellij.account.assets.Asset;
import com.intellij.icons.AllIcons;
import com.intellij.ide.common.ActionContext;
import com.intellij.ide.common.ConsentFilter;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.dialogs.ActionKeyHolder;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.AsyncBrowserHelper;
import com.intellij.ide.dialogs.DialogOwner;
import com.intellij.ide.dialogs.Provider;
import com.intellij.ide.common.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * A task that is also a PluginGroupPanel; its links and flags are set through the reflective
 * setter calls in fillLinks and in the completion handler of doRun.
 */
final class LicenseNoticeTask extends BaseTask implements PluginGroupPanel {
  private final @NotNull Executor executor;
  /**
   * Helper produced in the constructor by invoking a method on the supplied Provider with the
   * browser context, registry, a derived key and the action context.
   */
  private final @NotNull AsyncBrowserHelper service;
  /**
   * Consumer supplied by the creator as the finished parameter; it is stored here and held for the
   * life of the task.
   */
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Table of 16 masked chunks that the static initializer builds; decrypt reads one entry per slot
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings: a slot stays null until decrypt decodes the
   * matching entry, and later calls return the stored interned string.
   */
  private static final String[] decodedStrings;

  /**
   * Takes its key as three parts (c, c0 and c1) spread among the other arguments; packKey joins
   * them into the base key from which every other key in the constructor is derived.
   */
  LicenseNoticeTask(
    @NotNull ConsentFilter consentFilter,
    @NotNull ActionContext actionContext,
    @NotNull ActionRegistry density,
    @NotNull BrowserContext browserService,
    @NotNull Executor executor,
    char c,
    int c0,
    @NotNull Provider owner,
    char c1,
    @NotNull Consumer<Boolean> finished,
    @NotNull ActionKeyHolder keyHolder
  ) {
    // The key is packed inline here because the super call must come first, before any local can
    // be declared; the parent receives the packed key XORed with a fixed constant.
    super(consentFilter, actionContext, packKey(c, c0, c1) ^ 0xc9d11632796L, density, browserService, keyHolder);
    // Base key, recomputed now that locals are allowed; k2 and k3 are fixed XORs of it, so they
    // change whenever any of c, c0 or c1 changes.
    long k1 = packKey(c, c0, c1);
    long k2 = k1 ^ 0x23559f3475cfL;
    long k3 = k1 ^ 0x2e7024af9bc8L;
    try {
      this.executor = executor;
      // The result is cast to AsyncBrowserHelper, so a provider method that returns another type
      // fails here with ClassCastException, which the catch below rethrows.
      this.service = (AsyncBrowserHelper) ReflectionHelper.method(8903840471681365655L, k1)
        .invoke(owner, ReflectionHelper.args(browserService, density, k2, actionContext));
      this.callback = finished;
      // Runs a further setup method on this instance with the derived key k3 once all three final
      // fields are assigned, so that method can already read them.
      ReflectionHelper.method(9017632111480890383L, k1).invoke(this, ReflectionHelper.args(k3));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Packs the three constructor key parts into one 48-bit key.
  private static long packKey(char high, int middle, char low) {
    // Places high in bits 48 to 63, the 32 bits of middle in bits 16 to 47, and low in bits 0 to
    // 15. For example, high 1, middle 2 and low 3 give 0x0001000000020003. The lambda in doRun
    // splits a key back into these three parts with the reverse shifts.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Fills the panel's properties in a fixed order through one reflective setter: a first link, a
   * false flag, a second link, another false flag and a null entry, and at the end possibly a true
   * flag and a third link. Each setter call receives a key object read from a static field, the
   * derived key k3 and the value.
   */
  private void fillLinks(long k) {
    try {
      // Four keys derived from k: k1 goes to the text lookup call, k2 into each Link, k3 into each
      // setter call and k4 into the holder lookup.
      long k1 = k ^ 0x5c63ff13b423L;
      long k2 = k ^ 0x29710cc7b70cL;
      long k3 = k ^ 0x3ddafda190fbL;
      long k4 = k ^ 0x3231db5221c8L;
      Object linkKey = ReflectionHelper.field(-2229021034030900773L, k).get(null);
      // Gets the first link's target by calling a static method with k1, a string decoded from the
      // table and an empty argument array.
      var link = (String) ReflectionHelper.method(-2059711695946713285L, k).invoke(
          null,
          ReflectionHelper.args(
            k1,
            LicenseNoticeTask.decrypt(-1865388240 - -9845, 1865388240 - 29189, (int) k),
            new Object[0]
          )
      );
      // Sets the first property to a Link that carries an external-link arrow icon and a label
      // decoded from the table.
      ReflectionHelper.method(-2244308781217152094L, k).invoke(
        this,
        ReflectionHelper.args(
          linkKey,
          k3,
          new Link(link, AllIcons.Ide.External_link_arrow, LicenseNoticeTask.decrypt(-1865388240 - -9844, 1865388240 - 31556, (int) k), k2)
        )
      );
      // The null check on this array in the loop below decides whether the license availability
      // check runs at all.
      int[] arry = ArrayHelper.flags();
      ReflectionHelper.method(-2244308781217152094L, k).invoke(
        this,
        ReflectionHelper.args(
          ReflectionHelper.field(-2229096622854039340L, k).get(null),
          k3,
          Boolean.valueOf(false)
        )
      );
      // Reads an instance field, passes it with k4 to a lookup method, hands the result to a
      // static method, and maps that result through DialogOwner::primaryTarget; the chain ends in
      // a call that takes an empty string, which becomes the second link's label.
      Object holder = ReflectionHelper.field(-2280281851242290826L, k).get(this);

      var serviceObj = ReflectionHelper.method(-1806150798206293731L, k).invoke(holder, ReflectionHelper.args(k4));
      var owner = ReflectionHelper.method(-2273114997744902947L, k).invoke(null, ReflectionHelper.args(serviceObj));
      var mapper = ReflectionHelper.args((Function<DialogOwner, String>) DialogOwner::primaryTarget);
      var serviceObj2 = ReflectionHelper.method(-2273143189353486525L, k).invoke(owner, mapper);
      var text = (String) ReflectionHelper.method(-2290913339117995624L, k).invoke(serviceObj2, ReflectionHelper.args(""));
      Object secondLinkKey = ReflectionHelper.field(-1806172673984233483L, k).get(null);

      // The second link's target is resolved in the same way as the first, but with a different
      // table entry.
      var link1 = (String) ReflectionHelper.method(-2059711695946713285L, k).invoke(
        null,
        ReflectionHelper.args(
          k1,
          LicenseNoticeTask.decrypt(-1865388240 - -9847, -1865388240 - -19359, (int) k),
          new Object[0]
        )
      );
      ReflectionHelper.method(-2244308781217152094L, k).invoke(
        this,
        ReflectionHelper.args(secondLinkKey, k3, new Link(link1, AllIcons.Ide.External_link_arrow, text, k2))
      );
      // After the second link, this flag property is cleared to false and the following property
      // is cleared to null; the block below may then set them to true and to a third link.
      ReflectionHelper.method(-2244308781217152094L, k).invoke(this,
                                                               ReflectionHelper.args(ReflectionHelper.field(-1805982522934249979L, k).get(null),
                                                                                     k3,
                                                                                     Boolean.valueOf(false)));
      ReflectionHelper.method(-2244308781217152094L, k).invoke(this,
                                                               ReflectionHelper.args(ReflectionHelper.field(-1806035031712963384L, k).get(null),
                                                                                     k3,
                                                                                     null));
      // A loop that runs once and exits by break or return. If the flags array is null, it breaks
      // straight to the third link. If a non-commercial AI license is available, it sets the flag
      // to true and then goes on to the third link. Otherwise the method returns, so the flag
      // stays false and the entry stays null.
      do {
        try {
          if (arry == null) break;
          if (LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            ReflectionHelper.method(-2244308781217152094L, k)
              .invoke(this,
                      ReflectionHelper.args(ReflectionHelper.field(-1805982522934249979L, k).get(null), k3, Boolean.valueOf(true)));
            break;
          } else {
            return;
          }
        } catch (IllegalArgumentException e) {
          // passThrough returns its argument unchanged, so this rethrows the same
          // IllegalArgumentException. The outer catch then sends it through rethrow.
          throw passThrough(e);
        }
      }
      while (true);

      // Adds the third link. It uses the same lookup chain as the second link's label, but maps
      // through DialogOwner::secondaryTarget, and it reads a different table entry for its target.
      ReflectionHelper.method(-2244308781217152094L, k).invoke(
        this,
        ReflectionHelper.args(
          ReflectionHelper.field(-1806035031712963384L, k).get(null),
          k3,
          new Link(
            (String)
              ReflectionHelper.method(-2059711695946713285L, k)
                .invoke(null, ReflectionHelper.args(k1, LicenseNoticeTask.decrypt(-1865388240 - -9846, 1865388240 - 22686, (int) k), new Object[0])),
            AllIcons.Ide.External_link_arrow,
            (String) ReflectionHelper.method(-2290913339117995624L, k)
              .invoke(
                ReflectionHelper.method(-2273143189353486525L, k)
                  .invoke(
                    ReflectionHelper.method(-2273114997744902947L, k)
                      .invoke(null, ReflectionHelper.args(ReflectionHelper.method(-1806150798206293731L, k)
                        .invoke(ReflectionHelper.field(-2280281851242290826L, k).get(this), ReflectionHelper.args(k4)))),
                    ReflectionHelper.args((Function<DialogOwner, String>) DialogOwner::secondaryTarget)
                  ),
                ReflectionHelper.args("")
              ),
            k2
          )
        )
      );
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Chooses an asset list and records a license flag on the shared context, then sets one more
   * property. While holding the registry lock, it starts a load on a controller and attaches a
   * completion handler that updates the panel from the asset or from the error.
   */
  @Override
  public void doRun() {
    try {
      // Fixed base key for this method; k1, k2 and k3 are fixed XORs of it.
      long k = 133846757569361L;
      long k1 = k ^ 0x249264713bb6L;
      long k2 = k ^ 0x285fcd010145L;
      long k3 = k ^ 0x74ede0f3e66eL;
      List assets;
      // A boolean check on this task, given a static key object and k1, chooses the source. If it
      // is true, the assets come from a static method given a decoded table string. If it is
      // false, they come from a static method with no arguments.
      if (((Boolean)
        ReflectionHelper.method(8197154753137247525L, k).invoke(this, ReflectionHelper.args(ReflectionHelper.field(8119635998304078186L, k).get(null), k1))).booleanValue()) {
        assets = (List) ReflectionHelper.method(8203622778984251639L, k).invoke(null, ReflectionHelper.args(LicenseNoticeTask.decrypt(-1603248240 - 23409, 1603248240 + 9838, (int) k)));
      } else {
        assets = (List) ReflectionHelper.method(8282688362427881159L, k).invoke(null, ReflectionHelper.emptyArgs());
      }

      // Writes a second boolean result of the same check method, with a different static key
      // object, into an object held in an instance field.
      Object context = ReflectionHelper.field(8597472844135991760L, k).get(this);
      Boolean hasLicense = (Boolean) ReflectionHelper.method(8197154753137247525L, k)
        .invoke(this, ReflectionHelper.args(ReflectionHelper.field(8597875213189785531L, k).get(null), k1));
      ReflectionHelper.method(8262798657388151598L, k).invoke(context, ReflectionHelper.args(hasLicense));

      // Sets a property on this task to the result of a static method that takes no arguments.
      ReflectionHelper.method(8170805745309422108L, k).invoke(
        this,
        ReflectionHelper.args(
          ReflectionHelper.field(8207193079452836188L, k).get(null),
          k2,
          ReflectionHelper.method(8208968443603345828L, k).invoke(null, ReflectionHelper.emptyArgs())
        )
      );

      // The lock object is the ActionRegistry stored in an instance field. The load is started and
      // its handler attached while the lock is held, so other code that locks the same registry
      // cannot run between the two steps.
      ActionRegistry lock = (ActionRegistry) ReflectionHelper.field(8206924363288441032L, k).get(this);
      synchronized (lock) {
        Object controller = ReflectionHelper.field(8597403046775826785L, k).get(this);
        // Calls a controller method with the asset list and k3, then registers the lambda on its
        // result. The second argument passed with the lambda is read from an instance field.
        ReflectionHelper.method(8209091530113666534L, k)
          .invoke(
            ReflectionHelper.method(8597634838746084152L, k).invoke(controller, ReflectionHelper.args(assets, k3)),
            ReflectionHelper.args(
              (BiConsumer<Asset, Throwable>) (asset, ex) -> {
                // The lambda uses its own fixed base key because it runs after doRun has returned
                // and does not share doRun's keys.
                try {
                  long k4 = 133616752253433L;
                  long k5 = k4 ^ 0x370e65520fd2L;
                  long k6 = k4 ^ 0x393544361259L;
                  long k7 = k4 ^ 0x28627e7cabedL;
                  long k8 = k4 ^ 0xca22f9f4d4L;
                  long k9 = k4 ^ 0x401adb166a57L;
                  // Splits k9 into the char, int and char parts that packKey would have joined:
                  // bits 48 to 63, 16 to 47 and 0 to 15.
                  char c = (char) (k9 >>> 48);
                  int c0 = (int) ((k9 << 16) >>> 32);
                  char c1 = (char) ((k9 << 48) >>> 48);
                  int[] arr = ArrayHelper.flags();
                  // A single pass, as in fillLinks. A null flags array skips both branches and
                  // goes straight to the final setter, even when ex is null.
                  do {
                    try {
                      if (arr == null) break;
                      // Success path: runs a static call with k5 and a call on this with a static
                      // key. It then sets a property to a static transform of the asset, makes a
                      // further call with k8 and null, and sets a flag property to true. The
                      // return skips the error setter below.
                      if (ex == null) {
                        ReflectionHelper.method(-2451287063865248356L, k4).invoke(null, ReflectionHelper.args(k5));
                        ReflectionHelper.method(-2646408915479835938L, k4)
                          .invoke(
                            this,
                            ReflectionHelper.args(ReflectionHelper.field(-2650292715794006015L, k4).get(null), k6)
                          );
                        ReflectionHelper.method(-2608559771395147596L, k4)
                          .invoke(
                            this,
                            ReflectionHelper.args(
                              ReflectionHelper.field(-2644230206911869964L, k4).get(null),
                              k7,
                              ReflectionHelper.method(-2644574664172458632L, k4).invoke(null, ReflectionHelper.args(asset))
                            )
                          );
                        ReflectionHelper.method(-2646281613768602589L, k4)
                          .invoke(this, ReflectionHelper.args(k8, ReflectionHelper.field(-2647385336239974598L, k4).get(null), null));
                        ReflectionHelper.method(-2608559771395147596L, k4)
                          .invoke(
                            this, ReflectionHelper.args(ReflectionHelper.field(-2648958493680587736L, k4).get(null), k7, Boolean.valueOf(true))
                          );
                        return;
                      }
                      // Failure path: the same property is set to the transform applied to null in
                      // place of an asset, and then the loop exits to the error handling that
                      // follows.
                      ReflectionHelper.method(-2608559771395147596L, k4)
                        .invoke(
                          this,
                          ReflectionHelper.args(
                            ReflectionHelper.field(-2644230206911869964L, k4).get(null),
                            k7,
                            ReflectionHelper.method(-2644574664172458632L, k4).invoke(null, ReflectionHelper.args(null))
                          )
                        );
                      break;
                    } catch (IllegalArgumentException e) {
                      throw passThrough(e);
                    }
                  } while (true);

                  // Sets a property from a static call that receives the three key parts and ex.
                  // This line runs after the failure path, or when the flags array is null, and in
                  // that case ex may be null.
                  ReflectionHelper.method(-2608559771395147596L, k4)
                    .invoke(
                      this,
                      ReflectionHelper.args(
                        ReflectionHelper.field(-2647385336239974598L, k4).get(null),
                        k7,
                        ReflectionHelper.method(-2646167004363540102L, k4).invoke(null, ReflectionHelper.args(c, c0, c1, ex))
                      )
                    );
                } catch (InvocationTargetException e) {
                  // Errors raised inside the handler are unwrapped and rethrown in the same way as
                  // in doRun.
                  throw rethrow(e.getTargetException());
                } catch (Throwable e) {
                  throw rethrow(e);
                }
              },
              ReflectionHelper.field(8597534079009988306L, k).get(this)
            )
          );
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns its argument so a call site can write "throw passThrough(e)"; the exception goes on
   * unchanged.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes the string table entry selected by the given keys and caches it.
  private static String decrypt(int n, int n2, int n3) {
    int n6 = ((n ^ n3 ^ 0x774A) & 0xFFFF);
    if (decodedStrings[n6] == null) {
      char[] cArray = encodedStrings[n6].toCharArray();
      int n7;
      // The low byte of the entry's encoded first character selects the seed n7 from this 256-way
      // table. Byte 255 has no case and takes the default.
      switch (cArray[0] & 0xFF) {
        case 0: {
          n7 = 11;
          break;
        }
        case 1: {
          n7 = 214;
          break;
        }
        case 2: {
          n7 = 137;
          break;
        }
        case 3: {
          n7 = 175;
          break;
        }
        case 4: {
          n7 = 205;
          break;
        }
        case 5: {
          n7 = 192;
          break;
        }
        case 6: {
          // n2 is XORed with n3 first; its low byte minus n7 gives the key for even positions, and
          // its next byte minus n7 gives the key for odd positions, each kept in 0 to 255. For
          // example, a byte of 16 and a seed of 32 give 16 - 32 = -16, which becomes 240.
          n7 = 128;
          break;
        }
        case 7: {
          n7 = 217;
          break;
        }
        case 8: {
          n7 = 66;
          break;
        }
        case 9: {
          n7 = 232;
          break;
        }
        case 10: {
          n7 = 6;
          break;
        }
        case 11: {
          n7 = 68;
          break;
        }
        case 12: {
          n7 = 170;
          break;
        }
        case 13: {
          n7 = 242;
          break;
        }
        case 14: {
          n7 = 36;
          break;
        }
        case 15: {
          n7 = 167;
          break;
        }
        case 16: {
          n7 = 225;
          break;
        }
        case 17: {
          n7 = 174;
          break;
        }
        case 18: {
          n7 = 187;
          break;
        }
        case 19: {
          n7 = 95;
          break;
        }
        case 20: {
          n7 = 79;
          break;
        }
        case 21: {
          n7 = 235;
          break;
        }
        case 22: {
          n7 = 73;
          break;
        }
        case 23: {
          n7 = 189;
          break;
        }
        case 24: {
          n7 = 236;
          break;
        }
        case 25: {
          n7 = 159;
          break;
        }
        case 26: {
          n7 = 163;
          break;
        }
        case 27: {
          n7 = 76;
          break;
        }
        case 28: {
          n7 = 40;
          break;
        }
        case 29: {
          n7 = 144;
          break;
        }
        case 30: {
          n7 = 15;
          break;
        }
        case 31: {
          n7 = 249;
          break;
        }
        case 32: {
          n7 = 43;
          break;
        }
        case 33: {
          n7 = 140;
          break;
        }
        case 34: {
          n7 = 199;
          break;
        }
        case 35: {
          n7 = 178;
          break;
        }
        case 36: {
          n7 = 109;
          break;
        }
        case 37: {
          n7 = 129;
          break;
        }
        case 38: {
          n7 = 143;
          break;
        }
        case 39: {
          n7 = 176;
          break;
        }
        case 40: {
          n7 = 182;
          break;
        }
        case 41: {
          n7 = 92;
          break;
        }
        case 42: {
          n7 = 72;
          break;
        }
        case 43: {
          n7 = 4;
          break;
        }
        case 44: {
          n7 = 165;
          break;
        }
        case 45: {
          n7 = 124;
          break;
        }
        case 46: {
          n7 = 5;
          break;
        }
        case 47: {
          n7 = 54;
          break;
        }
        case 48: {
          n7 = 209;
          break;
        }
        case 49: {
          n7 = 44;
          break;
        }
        case 50: {
          n7 = 234;
          break;
        }
        case 51: {
          n7 = 50;
          break;
        }
        case 52: {
          n7 = 241;
          break;
        }
        case 53: {
          n7 = 183;
          break;
        }
        case 54: {
          n7 = 246;
          break;
        }
        case 55: {
          n7 = 151;
          break;
        }
        case 56: {
          n7 = 42;
          break;
        }
        case 57: {
          n7 = 202;
          break;
        }
        case 58: {
          n7 = 204;
          break;
        }
        case 59: {
          n7 = 181;
          break;
        }
        case 60: {
          n7 = 210;
          break;
        }
        case 61: {
          n7 = 119;
          break;
        }
        case 62: {
          n7 = 224;
          break;
        }
        case 63: {
          n7 = 184;
          break;
        }
        case 64: {
          n7 = 138;
          break;
        }
        case 65: {
          n7 = 100;
          break;
        }
        case 66: {
          n7 = 230;
          break;
        }
        case 67: {
          n7 = 2;
          break;
        }
        case 68: {
          n7 = 148;
          break;
        }
        case 69: {
          n7 = 172;
          break;
        }
        case 70: {
          n7 = 86;
          break;
        }
        case 71: {
          n7 = 142;
          break;
        }
        case 72: {
          n7 = 21;
          break;
        }
        case 73: {
          n7 = 211;
          break;
        }
        case 74: {
          n7 = 13;
          break;
        }
        case 75: {
          n7 = 83;
          break;
        }
        case 76: {
          n7 = 240;
          break;
        }
        case 77: {
          n7 = 220;
          break;
        }
        case 78: {
          n7 = 115;
          break;
        }
        case 79: {
          n7 = 62;
          break;
        }
        case 80: {
          n7 = 186;
          break;
        }
        case 81: {
          n7 = 233;
          break;
        }
        case 82: {
          n7 = 188;
          break;
        }
        case 83: {
          n7 = 118;
          break;
        }
        case 84: {
          n7 = 212;
          break;
        }
        case 85: {
          n7 = 243;
          break;
        }
        case 86: {
          n7 = 91;
          break;
        }
        case 87: {
          n7 = 89;
          break;
        }
        case 88: {
          n7 = 132;
          break;
        }
        case 89: {
          n7 = 185;
          break;
        }
        case 90: {
          n7 = 136;
          break;
        }
        case 91: {
          n7 = 58;
          break;
        }
        case 92: {
          n7 = 61;
          break;
        }
        case 93: {
          n7 = 41;
          break;
        }
        case 94: {
          n7 = 168;
          break;
        }
        case 95: {
          n7 = 30;
          break;
        }
        case 96: {
          n7 = 101;
          break;
        }
        case 97: {
          n7 = 130;
          break;
        }
        case 98: {
          n7 = 228;
          break;
        }
        case 99: {
          n7 = 35;
          break;
        }
        case 100: {
          n7 = 166;
          break;
        }
        case 101: {
          n7 = 53;
          break;
        }
        case 102: {
          n7 = 155;
          break;
        }
        case 103: {
          n7 = 74;
          break;
        }
        case 104: {
          n7 = 227;
          break;
        }
        case 105: {
          n7 = 253;
          break;
        }
        case 106: {
          n7 = 171;
          break;
        }
        case 107: {
          n7 = 141;
          break;
        }
        case 108: {
          n7 = 134;
          break;
        }
        case 109: {
          n7 = 106;
          break;
        }
        case 110: {
          n7 = 63;
          break;
        }
        case 111: {
          n7 = 85;
          break;
        }
        case 112: {
          n7 = 198;
          break;
        }
        case 113: {
          n7 = 78;
          break;
        }
        case 114: {
          n7 = 254;
          break;
        }
        case 115: {
          n7 = 252;
          break;
        }
        case 116: {
          n7 = 139;
          break;
        }
        case 117: {
          n7 = 149;
          break;
        }
        case 118: {
          n7 = 0;
          break;
        }
        case 119: {
          n7 = 51;
          break;
        }
        case 120: {
          n7 = 19;
          break;
        }
        case 121: {
          n7 = 201;
          break;
        }
        case 122: {
          n7 = 208;
          break;
        }
        case 123: {
          n7 = 7;
          break;
        }
        case 124: {
          n7 = 10;
          break;
        }
        case 125: {
          n7 = 99;
          break;
        }
        case 126: {
          n7 = 82;
          break;
        }
        case 127: {
          n7 = 57;
          break;
        }
        case 128: {
          n7 = 191;
          break;
        }
        case 129: {
          n7 = 1;
          break;
        }
        case 130: {
          n7 = 88;
          break;
        }
        case 131: {
          n7 = 80;
          break;
        }
        case 132: {
          n7 = 65;
          break;
        }
        case 133: {
          n7 = 45;
          break;
        }
        case 134: {
          n7 = 145;
          break;
        }
        case 135: {
          n7 = 251;
          break;
        }
        case 136: {
          n7 = 146;
          break;
        }
        case 137: {
          n7 = 102;
          break;
        }
        case 138: {
          n7 = 122;
          break;
        }
        case 139: {
          n7 = 107;
          break;
        }
        case 140: {
          n7 = 64;
          break;
        }
        case 141: {
          n7 = 60;
          break;
        }
        case 142: {
          n7 = 219;
          break;
        }
        case 143: {
          n7 = 20;
          break;
        }
        case 144: {
          n7 = 31;
          break;
        }
        case 145: {
          n7 = 77;
          break;
        }
        case 146: {
          n7 = 116;
          break;
        }
        case 147: {
          n7 = 173;
          break;
        }
        case 148: {
          n7 = 14;
          break;
        }
        case 149: {
          n7 = 98;
          break;
        }
        case 150: {
          n7 = 203;
          break;
        }
        case 151: {
          n7 = 248;
          break;
        }
        case 152: {
          n7 = 12;
          break;
        }
        case 153: {
          n7 = 180;
          break;
        }
        case 154: {
          n7 = 179;
          break;
        }
        case 155: {
          n7 = 238;
          break;
        }
        case 156: {
          n7 = 71;
          break;
        }
        case 157: {
          n7 = 97;
          break;
        }
        case 158: {
          n7 = 18;
          break;
        }
        case 159: {
          n7 = 67;
          break;
        }
        case 160: {
          n7 = 84;
          break;
        }
        case 161: {
          n7 = 104;
          break;
        }
        case 162: {
          n7 = 244;
          break;
        }
        case 163: {
          n7 = 195;
          break;
        }
        case 164: {
          n7 = 52;
          break;
        }
        case 165: {
          n7 = 113;
          break;
        }
        case 166: {
          n7 = 22;
          break;
        }
        case 167: {
          n7 = 27;
          break;
        }
        case 168: {
          n7 = 239;
          break;
        }
        case 169: {
          n7 = 33;
          break;
        }
        case 170: {
          n7 = 133;
          break;
        }
        case 171: {
          n7 = 47;
          break;
        }
        case 172: {
          n7 = 250;
          break;
        }
        case 173: {
          n7 = 94;
          break;
        }
        case 174: {
          n7 = 160;
          break;
        }
        case 175: {
          n7 = 87;
          break;
        }
        case 176: {
          n7 = 34;
          break;
        }
        case 177: {
          n7 = 194;
          break;
        }
        case 178: {
          n7 = 216;
          break;
        }
        case 179: {
          n7 = 157;
          break;
        }
        case 180: {
          n7 = 112;
          break;
        }
        case 181: {
          n7 = 16;
          break;
        }
        case 182: {
          n7 = 93;
          break;
        }
        case 183: {
          n7 = 48;
          break;
        }
        case 184: {
          n7 = 29;
          break;
        }
        case 185: {
          n7 = 28;
          break;
        }
        case 186: {
          n7 = 59;
          break;
        }
        case 187: {
          n7 = 126;
          break;
        }
        case 188: {
          n7 = 23;
          break;
        }
        case 189: {
          n7 = 39;
          break;
        }
        case 190: {
          n7 = 32;
          break;
        }
        case 191: {
          n7 = 162;
          break;
        }
        case 192: {
          n7 = 55;
          break;
        }
        case 193: {
          n7 = 245;
          break;
        }
        case 194: {
          n7 = 103;
          break;
        }
        case 195: {
          n7 = 231;
          break;
        }
        case 196: {
          n7 = 193;
          break;
        }
        case 197: {
          n7 = 200;
          break;
        }
        case 198: {
          n7 = 26;
          break;
        }
        case 199: {
          n7 = 114;
          break;
        }
        case 200: {
          n7 = 37;
          break;
        }
        case 201: {
          n7 = 8;
          break;
        }
        case 202: {
          n7 = 135;
          break;
        }
        case 203: {
          n7 = 111;
          break;
        }
        case 204: {
          n7 = 158;
          break;
        }
        case 205: {
          n7 = 153;
          break;
        }
        case 206: {
          n7 = 38;
          break;
        }
        case 207: {
          n7 = 25;
          break;
        }
        case 208: {
          n7 = 221;
          break;
        }
        case 209: {
          n7 = 226;
          break;
        }
        case 210: {
          n7 = 169;
          break;
        }
        case 211: {
          n7 = 3;
          break;
        }
        case 212: {
          n7 = 56;
          break;
        }
        case 213: {
          n7 = 206;
          break;
        }
        case 214: {
          n7 = 69;
          break;
        }
        case 215: {
          n7 = 229;
          break;
        }
        case 216: {
          n7 = 120;
          break;
        }
        case 217: {
          n7 = 90;
          break;
        }
        case 218: {
          n7 = 156;
          break;
        }
        case 219: {
          n7 = 24;
          break;
        }
        case 220: {
          n7 = 161;
          break;
        }
        case 221: {
          n7 = 117;
          break;
        }
        case 222: {
          n7 = 121;
          break;
        }
        case 223: {
          n7 = 46;
          break;
        }
        case 224: {
          n7 = 215;
          break;
        }
        case 225: {
          n7 = 9;
          break;
        }
        case 226: {
          n7 = 177;
          break;
        }
        case 227: {
          n7 = 222;
          break;
        }
        case 228: {
          n7 = 154;
          break;
        }
        case 229: {
          n7 = 110;
          break;
        }
        case 230: {
          n7 = 164;
          break;
        }
        case 231: {
          n7 = 150;
          break;
        }
        case 232: {
          n7 = 196;
          break;
        }
        case 233: {
          n7 = 213;
          break;
        }
        case 234: {
          n7 = 152;
          break;
        }
        case 235: {
          n7 = 123;
          break;
        }
        case 236: {
          n7 = 49;
          break;
        }
        case 237: {
          n7 = 108;
          break;
        }
        case 238: {
          n7 = 207;
          break;
        }
        case 239: {
          n7 = 70;
          break;
        }
        case 240: {
          n7 = 247;
          break;
        }
        case 241: {
          n7 = 75;
          break;
        }
        case 242: {
          n7 = 131;
          break;
        }
        case 243: {
          n7 = 105;
          break;
        }
        case 244: {
          n7 = 223;
          break;
        }
        case 245: {
          n7 = 218;
          break;
        }
        case 246: {
          n7 = 147;
          break;
        }
        case 247: {
          n7 = 127;
          break;
        }
        case 248: {
          n7 = 190;
          break;
        }
        case 249: {
          n7 = 17;
          break;
        }
        case 250: {
          n7 = 96;
          break;
        }
        case 251: {
          n7 = 237;
          break;
        }
        case 252: {
          n7 = 197;
          break;
        }
        case 253: {
          n7 = 81;
          break;
        }
        case 254: {
          n7 = 255;
          break;
        }
        default: {
          n7 = 125;
        }
      }
      int n8;
      if ((n8 = ((n2 ^= n3) & 0xFF) - n7) < 0) {
        n8 += 256;
      }
      int n4;
      if ((n4 = ((n2 & 0xFFFF) >>> 8) - n7) < 0) {
        n4 += 256;
      }
      int n5 = 0;
      // Even and odd positions use separate running keys. After each character is XORed, its key
      // is rotated left by 5 within 8 bits and XORed with the decoded character. For example, 0x81
      // rotates to 0x30 before that XOR.
      while (n5 < cArray.length) {
        if ((n5 & 1) == 0) {
          cArray[n5] = (char)(cArray[n5] ^ n8);
          n8 = (n8 << 5 | n8 >>> 3) ^ cArray[n5];
          n8 &= 0xFF;
        } else {
          cArray[n5] = (char)(cArray[n5] ^ n4);
          n4 = (n4 << 5 | n4 >>> 3) ^ cArray[n5];
          n4 &= 0xFF;
        }
        ++n5;
      }
      // Storing the interned result means each slot is decoded only once; later calls return the
      // cached instance.
      decodedStrings[n6] = new String(cArray).intern();
    }
    return decodedStrings[n6];
  }

  // Unpacks the length-prefixed string table in two passes with different keys.
  static {
    // The table has 16 slots and count runs on across both passes, so the second pass fills the
    // slots after the first pass's entries.
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int length = "".length();
    // The first chunk's length comes from this initial char. After that, each chunk is preceded in
    // data by one char that gives its length.
    char chunkLength = '2';
    int position = -1;
    while (true) {
      // position starts at -1 and moves past the length char before each substring. It then moves
      // past the chunk, and if data remains, the char there is the next chunk's length.
      position++;
      // Chunks from this pass are unmasked with key 126 and those from the second pass with key 9.
      strings[count++] = unmaskChunk(data.substring(position, position + chunkLength), 126);
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    // Second pass: a new data string with its own starting length of 24, appended to the same
    // table.
    data = "";
    length = "".length();
    chunkLength = '\u0018';
    position = -1;
    while (true) {
      position++;
      strings[count++] = unmaskChunk(data.substring(position, position + chunkLength), 9);
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    // Both tables are assigned only after both passes finish; decrypt reads them.
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  /**
   * XORs each char with key ^ mask, where mask cycles through seven fixed values by index % 7. For
   * example, with key 126, position 0 is XORed with 126 ^ 65 = 63. The body runs before the length
   * check, so the chunk must have at least one char.
   */
  private static String unmaskChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0: {
          mask = 65;
          break;
        }
        case 1: {
          mask = 110;
          break;
        }
        case 2: {
          mask = 23;
          break;
        }
        case 3: {
          mask = 26;
          break;
        }
        case 4: {
          mask = 51;
          break;
        }
        case 5: {
          mask = 48;
          break;
        }
        default: {
          mask = 87;
        }
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Throws x as the inferred type T. At these call sites T is inferred as RuntimeException, so
   * checked exceptions pass through without being declared. The method never returns; its return
   * type only lets callers write "throw rethrow(e)" so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T)x;
  }
}
