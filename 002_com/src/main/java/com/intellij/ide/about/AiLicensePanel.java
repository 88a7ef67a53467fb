/*
 * Sets up a view's license data and link actions, reaching almost every collaborator through
 * ReflectionHelper, which resolves a Method or Field from a numeric id plus a long key. Each
 * reflective call unwraps InvocationTargetException to its cause and hands any failure to rethrow.
 * The constructor derives keys from its key argument by XOR, obtains an AsyncBrowserHelper from
 * the ViewState argument, then runs a (short, long) method on the new instance. loadLicenses picks
 * a license list from one of two static sources and updates slots on this, then under a lock
 * submits the list to a requester and registers a callback that writes the outcome or error back
 * into slots. initLinks adds link actions labelled through decodeString, which lazily decodes
 * entries of a 16-entry table built once by the static initializer.
 */
package com.intellij.ide.about;

import com.intellij.account.agreement.AgreementStore;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.ActionRequest;
import com.intellij.ide.license.AgreementSettings;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.AsyncBrowserHelper;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.bootstrap.Descriptor;
import com.intellij.ide.bootstrap.ViewState;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent.RemoteService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * All three fields are final and assigned inside the constructor's try block; any failure there
 * propagates out through rethrow, so no instance exists with them unset.
 */
final class AiLicensePanel extends RunnerBase implements SettingsOwner {
  /**
   * Receives the constructor's helper argument unchanged, before any reflective call runs.
   */
  private final @NotNull Executor executor;

  /**
   * Holds the result of invoking a reflectively resolved method on the ViewState argument with
   * result, frame, a salt derived from key, and request.
   */
  private final @NotNull AsyncBrowserHelper licenseService;
  /**
   * Holds the listener argument as passed; the raw Consumer is stored under the Consumer<Boolean>
   * type without a check.
   */
  private final @NotNull Consumer<Boolean> resultConsumer;

  // Members are resolved reflectively from encoded identifiers derived from the key.
  AiLicensePanel(
    @NotNull AgreementSettings controller, 
    @NotNull ActionRequest request,
    @NotNull ApplicationTarget frame, 
    @NotNull RemoteService result, 
    @NotNull Executor helper, 
    @NotNull long key,
    @NotNull ViewState durationOverride,
    @NotNull Consumer listener, 
    @NotNull ComponentContext fileNamesMode
  ) {
    // The superclass gets its own key, derived by XOR with a fixed constant; XOR is reversible, so
    // key and the derived value each determine the other.
    super(controller, request, frame, key ^ 0x23b8bc98d408L, result, fileNamesMode);
    long serviceSalt = key ^ 0x3e37c73611a4L;
    long initKey = key ^ 0x68347db6faf0L;
    // A key is split into its top 16 bits and its low 48 bits, e.g. 0x0001000000000005 gives high
    // 1 and low 5; initLinks shows the reverse step on such a pair.
    int initHigh = (int) (initKey >>> 48);
    long initLow = initKey << 16 >>> 16;

    // Every reflective call in this class follows one pattern: build the argument array, resolve
    // the Method from an id and key, invoke, and replace InvocationTargetException with its cause
    // so the real exception surfaces instead of the reflection wrapper.
    try {
      executor = helper;
      Object[] args = ReflectionHelper.args(result, frame, serviceSalt, request);
      Method method = ReflectionHelper.method(-649513914745739159L, key);
      AsyncBrowserHelper service;
      try {
        // The ViewState argument is the receiver of this call, not this instance; the cast fails
        // with ClassCastException if the result is not an AsyncBrowserHelper.
        service = (AsyncBrowserHelper) method.invoke(durationOverride, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both remaining final fields are assigned before the reflective call on this, so whatever
      // that call runs already sees them set.
      licenseService = service;
      resultConsumer = listener;
      // The high part is narrowed to short to match a (short, long) parameter pair; a value of
      // 0x8000 or more becomes negative but its 16 bits are kept.
      args = ReflectionHelper.args((short) initHigh, initLow);
      method = ReflectionHelper.method(-1132326923017576418L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow is declared to return RuntimeException so that throw here satisfies the compiler,
      // while rethrow itself throws the original Throwable unchanged, checked or not.
      throw rethrow(thrown);
    }
  }

  @Override
  public void loadLicenses() {
    try {
      // A fixed constant, so every key derived below is the same on every call.
      long key = 84991203045650L;
      long checkSalt = key ^ 0x273f4b3033a5L;
      long putKey = key ^ 0x742e1dbabe04L;
      int putHigh = (int) (putKey >>> 48);
      long putLow = putKey << 16 >>> 16;
      long requestKey = key ^ 0x15e46c8787dL;
      int requestHigh = (int) (requestKey >>> 48);
      long requestLow = requestKey << 16 >>> 16;
      List licenses;
      // The labelled block exits with licenses assigned by one of two routes: break select after
      // the first static source, or falling through to the second source at the end.
      select: {
        try {
          Object[] args = ReflectionHelper.args(checkSalt, ReflectionHelper.field(8281498812120813120L, key).get(null));
          Method method = ReflectionHelper.method(8323053379141305560L, key);
          Object enabled;
          try {
            // The check method is invoked on this with a salt and a static field value; its result
            // is unboxed, so a null would fail with NullPointerException and reach rethrow.
            enabled = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) enabled) {
            // When the check is true, the only argument is a string from decodeString, and the
            // static method's result is cast to a raw List.
            args = ReflectionHelper.args(decodeString(-1904840310 - -(char) -23261, 1904840310 - (char) -4195, (int) key));
            method = ReflectionHelper.method(8330043199003585445L, key);
            try {
              licenses = (List) method.invoke(null, args);
              break select;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          // unwrapIllegal returns its argument, so the same IllegalArgumentException continues to
          // the outer catch and through rethrow.
          throw unwrapIllegal(e);
        }
        // Fallback source, reached only when the check returned false: a static method with no
        // arguments.
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(8120538644994688242L, key);
        try {
          licenses = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The same check method as above runs again, this time against another static field, and its
      // Boolean result is passed to a method on the object read from an instance field.
      Object toggle = ReflectionHelper.field(8435962223663877190L, key).get(this);
      Object[] args = ReflectionHelper.args(checkSalt, ReflectionHelper.field(8435873347779907616L, key).get(null));
      Method method = ReflectionHelper.method(8323053379141305560L, key);
      Object checked;
      try {
        checked = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Boolean) checked);
      method = ReflectionHelper.method(8135834347488634955L, key);
      try {
        method.invoke(toggle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A slot update: a method on this receiving the short high part, a static field value, a
      // value, and the low part; here the value comes from a no-argument static method.
      short putId = (short) putHigh;
      Object slot = ReflectionHelper.field(8333401063907038554L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(8335982380545257902L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(putId, slot, value, putLow);
      method = ReflectionHelper.method(8297795529219934505L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The lock is the object in an ApplicationTarget instance field, so a null there fails with
      // NullPointerException; it covers fetching the pending result and registering the callback,
      // and whether the callback also runs inside it depends on the pending object.
      synchronized ((ApplicationTarget) ReflectionHelper.field(8333691165748607529L, key).get(this)) {
        Object requester = ReflectionHelper.field(8436218900193869302L, key).get(this);
        // The requester receives the chosen license list together with the split request key pair.
        args = ReflectionHelper.args(licenses, (short) requestHigh, requestLow);
        method = ReflectionHelper.method(8436116085334308951L, key);
        Object pending;
        try {
          pending = method.invoke(requester, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Callback with the stored agreement and an error. Three paths: a non-null
        // ProjectContext.service() result goes straight to the error update; a null result with no
        // error runs the success updates and returns; a null result with an error writes the store
        // slot from null and then runs the error update.
        args = ReflectionHelper.args((BiConsumer<AgreementStore, Throwable>) (store, error) -> {
          try {
            // A separate fixed constant keys every lookup inside the callback, independent of the
            // outer key.
            long callbackKey = 109404881986398L;
            long resetKey = callbackKey ^ 0x31ec77393831L;
            int resetHigh = (int) (resetKey >>> 48);
            long resetLow = resetKey << 16 >>> 16;
            long clearKey = callbackKey ^ 0x6057c9fc6a8bL;
            int clearHigh = (int) (clearKey >>> 48);
            long clearLow = clearKey << 16 >>> 16;
            long storeKey = callbackKey ^ 0x5ae25ced6c48L;
            int storeHigh = (int) (storeKey >>> 48);
            long storeLow = storeKey << 16 >>> 16;
            long updateSalt = callbackKey ^ 0x4d09c7b73ba5L;
            long errorSalt = callbackKey ^ 0x161a7860cb35L;
            // Read once per callback invocation; the value, not its contents, chooses the path.
            AgreementSettings[] callbackContexts = ProjectContext.service();
            report: {
              try {
                // Leaving the block here skips both the success updates and the null-store write,
                // so only the error update at the end runs, possibly with a null error.
                if (callbackContexts != null) {
                  break report;
                }
                if (error == null) {
                  // Success path: a static call with the reset pair, then a call on this with the
                  // clear pair and a static field value.
                  Object[] callArgs = ReflectionHelper.args((short) resetHigh, resetLow);
                  Method callMethod = ReflectionHelper.method(-6386233584623732395L, callbackKey);
                  try {
                    callMethod.invoke(null, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callArgs = ReflectionHelper.args((short) clearHigh,
                      ReflectionHelper.field(-6800801513083699736L, callbackKey).get(null), clearLow);
                  callMethod = ReflectionHelper.method(-6781999531689413377L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The agreement store goes through a static conversion method, and the result is
                  // written to the store slot.
                  short storeId = (short) storeHigh;
                  Object storeSlot = ReflectionHelper.field(-6779572402694306026L, callbackKey).get(null);
                  callArgs = ReflectionHelper.args(store);
                  callMethod = ReflectionHelper.method(-6779100381202831830L, callbackKey);
                  Object stored;
                  try {
                    stored = callMethod.invoke(null, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callArgs = ReflectionHelper.args(storeId, storeSlot, stored, storeLow);
                  callMethod = ReflectionHelper.method(-6815177836460156059L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A further call on this receives a static field value, null, and updateSalt;
                  // the same static field is the slot used by the error update below.
                  callArgs = ReflectionHelper.args(ReflectionHelper.field(-6780752054966673890L, callbackKey).get(null), null,
                      updateSalt);
                  callMethod = ReflectionHelper.method(-6781901560630134297L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The success path ends by writing Boolean.TRUE to another slot, using the same
                  // store key pair.
                  callArgs = ReflectionHelper.args((short) storeHigh,
                      ReflectionHelper.field(-6801987083414850976L, callbackKey).get(null), Boolean.valueOf(true), storeLow);
                  callMethod = ReflectionHelper.method(-6815177836460156059L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Always true here, since the non-null case left at the earlier break, so the
                  // success path never reaches the error update.
                  if (callbackContexts == null) {
                    return;
                  }
                }
              } catch (IllegalArgumentException e) {
                throw unwrapIllegal(e);
              }
              // Reached only when ProjectContext.service() returned null and error is non-null:
              // null passes through the same conversion as store above, and the result goes to the
              // same slot.
              try {
                short storeId = (short) storeHigh;
                Object storeSlot = ReflectionHelper.field(-6779572402694306026L, callbackKey).get(null);
                Object[] callArgs = ReflectionHelper.args(null);
                Method callMethod = ReflectionHelper.method(-6779100381202831830L, callbackKey);
                Object stored;
                try {
                  stored = callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = ReflectionHelper.args(storeId, storeSlot, stored, storeLow);
                callMethod = ReflectionHelper.method(-6815177836460156059L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw unwrapIllegal(e);
              }
            }
            // Shared tail: the error, converted with errorSalt by a static method, is written to
            // the error slot.
            short storeId = (short) storeHigh;
            Object errorSlot = ReflectionHelper.field(-6780752054966673890L, callbackKey).get(null);
            Object[] callArgs = ReflectionHelper.args(errorSalt, error);
            Method callMethod = ReflectionHelper.method(-6782123156679036933L, callbackKey);
            Object errorValue;
            try {
              errorValue = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = ReflectionHelper.args(storeId, errorSlot, errorValue, storeLow);
            callMethod = ReflectionHelper.method(-6815177836460156059L, callbackKey);
            try {
              callMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // A failure anywhere in the callback is rethrown to whichever code invoked the
            // callback.
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(8436366954839785646L, key).get(this));
        // Registration happens last: the callback and an instance field value are passed to a
        // method on the pending object.
        method = ReflectionHelper.method(8336106944319718586L, key);
        try {
          method.invoke(pending, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, letting each catch block rethrow the very same exception.
   */
  private static IllegalArgumentException unwrapIllegal(final IllegalArgumentException lhs) {
    return lhs;
  }

  /**
   * Adds three link actions through slot updates on this, gated by a non-commercial license check
   * and the ProjectContext result.
   */
  private void initLinks(short shortId1, long longId1) {
    try {
      // Rebuilds the 64-bit key from the pair: the short is shifted into the top 16 bits, and
      // sign-extension bits shift out, so high 0x8000 as short -32768 still gives 0x8000 in the
      // top bits; the low part keeps 48 bits.
      long key = (long) shortId1 << 48 | longId1 << 16 >>> 16;
      long messageSalt = key ^ 0x625f46e10318L;
      long linkSalt = key ^ 0x641c9b3bd13aL;
      long putKey = key ^ 0x70bbbcd1c1adL;
      int putHigh = (int) (putKey >>> 48);
      long putLow = putKey << 16 >>> 16;
      long lookupSalt = key ^ 0x26a4ca1377ceL;
      short firstId = (short) putHigh;
      // The first link goes into a slot named by this static field; its label comes from a static
      // lookup given a decoded string, messageSalt and an empty argument array.
      Object firstSlot = ReflectionHelper.field(955904039306544380L, key).get(null);

      // A cast (char) of a negative int wraps into 0..65535, e.g. (char) -26596 is 38940;
      // decodeString then keeps only 16 bits of its index.
      Object[] args = ReflectionHelper.args(decodeString(790352100 + (char) -26596, 790352100 + 17091, (int) key), messageSalt,
          new Object[0]);
      Method method = ReflectionHelper.method(1098379221792158940L, key);
      String firstText;
      try {
        firstText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first link action carries the looked-up label, the external link arrow icon, linkSalt,
      // and a second decoded string as its target.
      args = ReflectionHelper.args(firstId, firstSlot,
          new LinkAction(firstText, AllIcons.Ide.External_link_arrow, linkSalt,
              decodeString(790352100 + (char) -26595, 790352100 + 24557, (int) key)), putLow);
      method = ReflectionHelper.method(904860155174319744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here and consulted later by the nonCommercial block.
      AgreementSettings[] contexts = ProjectContext.service();
      // A slot update with Boolean.FALSE on a static field different from the link slot.
      args = ReflectionHelper.args((short) putHigh, ReflectionHelper.field(956117579627016681L, key).get(null),
          Boolean.valueOf(false), putLow);
      method = ReflectionHelper.method(904860155174319744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // URL pipeline: the instance field object looks up a descriptor with lookupSalt, a static
      // method wraps it, Descriptor::getUrl is applied, and a final call receives an empty string
      // as its argument.
      Object source = ReflectionHelper.field(868688280624481664L, key).get(this);
      args = ReflectionHelper.args(lookupSalt);
      method = ReflectionHelper.method(956076324385105252L, key);
      Object descriptor;
      try {
        descriptor = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(descriptor);
      method = ReflectionHelper.method(874171805866310999L, key);
      Object optional;
      try {
        optional = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((Function<Descriptor, String>) Descriptor::getUrl);
      method = ReflectionHelper.method(873792956449181480L, key);
      Object mapped;
      try {
        mapped = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(892111097528701643L, key);
      Object url;
      try {
        url = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The pipeline's result must be a String, or this cast fails with ClassCastException.
      String secondUrl = (String) url;
      short secondId = (short) putHigh;
      Object secondSlot = ReflectionHelper.field(773350741464117571L, key).get(null);
      args = ReflectionHelper.args(decodeString(790352100 + (char) -26594, 790352100 + (char) -29216, (int) key), messageSalt,
          new Object[0]);
      method = ReflectionHelper.method(1098379221792158940L, key);
      String secondText;
      try {
        secondText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(secondId, secondSlot,
          new LinkAction(secondText, AllIcons.Ide.External_link_arrow, linkSalt, secondUrl), putLow);
      method = ReflectionHelper.method(904860155174319744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This flag slot is written false here; the nonCommercial block may overwrite the same slot
      // with true.
      args = ReflectionHelper.args((short) putHigh, ReflectionHelper.field(773276121007402889L, key).get(null),
          Boolean.valueOf(false), putLow);
      method = ReflectionHelper.method(904860155174319744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The third link's slot is written null first. A non-null context skips straight to the
      // third link, keeping the flag false. Otherwise, with no non-commercial license available,
      // the method returns, leaving that slot null. With one available, the flag becomes true
      // before the third link.
      nonCommercial: {
        try {
          args = ReflectionHelper.args((short) putHigh, ReflectionHelper.field(773431802666672260L, key).get(null), null,
              putLow);
          method = ReflectionHelper.method(904860155174319744L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (contexts != null) {
            break nonCommercial;
          }
          // Early return: the third link is never created, and the slot written null just before
          // stays null.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw unwrapIllegal(e);
        }
        try {
          // Same static field and key as the false write above, so this flips that flag to true.
          args = ReflectionHelper.args((short) putHigh, ReflectionHelper.field(773276121007402889L, key).get(null),
              Boolean.valueOf(true), putLow);
          method = ReflectionHelper.method(904860155174319744L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrapIllegal(e);
        }
      }

      // The third link reuses the slot cleared at the start of the nonCommercial block, replacing
      // the null with a link action.
      short thirdId = (short) putHigh;
      Object thirdSlot = ReflectionHelper.field(773431802666672260L, key).get(null);
      args = ReflectionHelper.args(decodeString(790352100 + (char) -26593, 790352100 + (char) -27982, (int) key), messageSalt,
          new Object[0]);
      method = ReflectionHelper.method(1098379221792158940L, key);
      String thirdText;
      try {
        thirdText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;

      // The source field is read again and the lookup repeated instead of reusing the earlier
      // descriptor, so the result reflects the field's current value.
      source = ReflectionHelper.field(868688280624481664L, key).get(this);
      args = ReflectionHelper.args(lookupSalt);
      method = ReflectionHelper.method(956076324385105252L, key);
      try {
        descriptor = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(descriptor);
      method = ReflectionHelper.method(874171805866310999L, key);
      try {
        optional = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same pipeline as the second link, but mapping through getAlternativeUrl.
      args = ReflectionHelper.args((Function<Descriptor, String>) Descriptor::getAlternativeUrl);
      method = ReflectionHelper.method(873792956449181480L, key);
      try {
        mapped = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(892111097528701643L, key);
      try {
        url = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(thirdId, thirdSlot, new LinkAction(thirdText, icon, linkSalt, (String) url), putLow);
      method = ReflectionHelper.method(904860155174319744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T { throw (T) thrown; }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(final int id, final int salt, final int key) {
    // The index must land in 0..15, the table length; any other value fails with
    // ArrayIndexOutOfBoundsException before the cache is touched.
    final int index = (id ^ key ^ 0x67BB) & 0xFFFF;
    if (AiLicensePanel.decodedStrings[index] == null) {
      final char[] charArray = AiLicensePanel.encodedStrings[index].toCharArray();
      int seed;
      // The seed is chosen from the low byte of the still-encoded first character; cases cover 0
      // to 254, and default covers only 255, since the byte is masked with 0xFF.
      switch (charArray[0] & 0xFF) {
        case 0: seed = 97; break;
        case 1: seed = 34; break;
        case 2: seed = 99; break;
        case 3: seed = 206; break;
        case 4: seed = 70; break;
        case 5: seed = 147; break;
        case 6: seed = 89; break;
        case 7: seed = 49; break;
        case 8: seed = 200; break;
        case 9: seed = 17; break;
        case 10: seed = 250; break;
        case 11: seed = 152; break;
        case 12: seed = 190; break;
        case 13: seed = 85; break;
        case 14: seed = 42; break;
        case 15: seed = 28; break;
        case 16: seed = 136; break;
        case 17: seed = 234; break;
        case 18: seed = 203; break;
        case 19: seed = 151; break;
        case 20: seed = 111; break;
        case 21: seed = 219; break;
        case 22: seed = 6; break;
        case 23: seed = 135; break;
        case 24: seed = 91; break;
        case 25: seed = 207; break;
        case 26: seed = 77; break;
        case 27: seed = 175; break;
        case 28: seed = 148; break;
        case 29: seed = 174; break;
        case 30: seed = 166; break;
        case 31: seed = 205; break;
        case 32: seed = 131; break;
        case 33: seed = 116; break;
        case 34: seed = 132; break;
        case 35: seed = 179; break;
        case 36: seed = 214; break;
        case 37: seed = 249; break;
        case 38: seed = 134; break;
        case 39: seed = 185; break;
        case 40: seed = 199; break;
        case 41: seed = 216; break;
        case 42: seed = 64; break;
        case 43: seed = 121; break;
        case 44: seed = 228; break;
        case 45: seed = 8; break;
        case 46: seed = 31; break;
        case 47: seed = 240; break;
        case 48: seed = 60; break;
        case 49: seed = 201; break;
        case 50: seed = 171; break;
        case 51: seed = 119; break;
        case 52: seed = 101; break;
        case 53: seed = 130; break;
        case 54: seed = 213; break;
        case 55: seed = 160; break;
        case 56: seed = 140; break;
        case 57: seed = 154; break;
        case 58: seed = 162; break;
        case 59: seed = 29; break;
        case 60: seed = 92; break;
        case 61: seed = 71; break;
        case 62: seed = 11; break;
        case 63: seed = 13; break;
        case 64: seed = 251; break;
        case 65: seed = 38; break;
        case 66: seed = 176; break;
        case 67: seed = 127; break;
        case 68: seed = 115; break;
        case 69: seed = 182; break;
        case 70: seed = 150; break;
        case 71: seed = 41; break;
        case 72: seed = 139; break;
        case 73: seed = 76; break;
        case 74: seed = 231; break;
        case 75: seed = 155; break;
        case 76: seed = 59; break;
        case 77: seed = 53; break;
        case 78: seed = 245; break;
        case 79: seed = 40; break;
        case 80: seed = 18; break;
        case 81: seed = 142; break;
        case 82: seed = 157; break;
        case 83: seed = 146; break;
        case 84: seed = 222; break;
        case 85: seed = 254; break;
        case 86: seed = 248; break;
        case 87: seed = 165; break;
        case 88: seed = 10; break;
        case 89: seed = 67; break;
        case 90: seed = 108; break;
        case 91: seed = 95; break;
        case 92: seed = 173; break;
        case 93: seed = 243; break;
        case 94: seed = 156; break;
        case 95: seed = 120; break;
        case 96: seed = 233; break;
        case 97: seed = 167; break;
        case 98: seed = 223; break;
        case 99: seed = 221; break;
        case 100: seed = 56; break;
        case 101: seed = 183; break;
        case 102: seed = 215; break;
        case 103: seed = 153; break;
        case 104: seed = 129; break;
        case 105: seed = 242; break;
        case 106: seed = 204; break;
        case 107: seed = 58; break;
        case 108: seed = 26; break;
        case 109: seed = 81; break;
        case 110: seed = 7; break;
        case 111: seed = 80; break;
        case 112: seed = 79; break;
        case 113: seed = 73; break;
        case 114: seed = 32; break;
        case 115: seed = 65; break;
        case 116: seed = 84; break;
        case 117: seed = 39; break;
        case 118: seed = 189; break;
        case 119: seed = 72; break;
        case 120: seed = 237; break;
        case 121: seed = 0; break;
        case 122: seed = 68; break;
        case 123: seed = 48; break;
        case 124: seed = 184; break;
        case 125: seed = 104; break;
        case 126: seed = 177; break;
        case 127: seed = 19; break;
        case 128: seed = 246; break;
        case 129: seed = 202; break;
        case 130: seed = 145; break;
        case 131: seed = 194; break;
        case 132: seed = 52; break;
        case 133: seed = 94; break;
        case 134: seed = 172; break;
        case 135: seed = 102; break;
        case 136: seed = 24; break;
        case 137: seed = 252; break;
        case 138: seed = 195; break;
        case 139: seed = 4; break;
        case 140: seed = 125; break;
        case 141: seed = 226; break;
        case 142: seed = 220; break;
        case 143: seed = 238; break;
        case 144: seed = 15; break;
        case 145: seed = 100; break;
        case 146: seed = 74; break;
        case 147: seed = 69; break;
        case 148: seed = 196; break;
        case 149: seed = 197; break;
        case 150: seed = 33; break;
        case 151: seed = 107; break;
        case 152: seed = 188; break;
        case 153: seed = 168; break;
        case 154: seed = 225; break;
        case 155: seed = 109; break;
        case 156: seed = 36; break;
        case 157: seed = 187; break;
        case 158: seed = 54; break;
        case 159: seed = 217; break;
        case 160: seed = 211; break;
        case 161: seed = 133; break;
        case 162: seed = 35; break;
        case 163: seed = 164; break;
        case 164: seed = 66; break;
        case 165: seed = 117; break;
        case 166: seed = 137; break;
        case 167: seed = 75; break;
        case 168: seed = 235; break;
        case 169: seed = 55; break;
        case 170: seed = 128; break;
        case 171: seed = 16; break;
        case 172: seed = 113; break;
        case 173: seed = 209; break;
        case 174: seed = 218; break;
        case 175: seed = 144; break;
        case 176: seed = 3; break;
        case 177: seed = 208; break;
        case 178: seed = 51; break;
        case 179: seed = 159; break;
        case 180: seed = 141; break;
        case 181: seed = 90; break;
        case 182: seed = 5; break;
        case 183: seed = 149; break;
        case 184: seed = 229; break;
        case 185: seed = 9; break;
        case 186: seed = 96; break;
        case 187: seed = 191; break;
        case 188: seed = 82; break;
        case 189: seed = 143; break;
        case 190: seed = 62; break;
        case 191: seed = 186; break;
        case 192: seed = 138; break;
        case 193: seed = 236; break;
        case 194: seed = 21; break;
        case 195: seed = 22; break;
        case 196: seed = 163; break;
        case 197: seed = 169; break;
        case 198: seed = 23; break;
        case 199: seed = 37; break;
        case 200: seed = 247; break;
        case 201: seed = 198; break;
        case 202: seed = 88; break;
        case 203: seed = 255; break;
        case 204: seed = 170; break;
        case 205: seed = 123; break;
        case 206: seed = 193; break;
        case 207: seed = 241; break;
        case 208: seed = 232; break;
        case 209: seed = 1; break;
        case 210: seed = 122; break;
        case 211: seed = 161; break;
        case 212: seed = 210; break;
        case 213: seed = 178; break;
        case 214: seed = 27; break;
        case 215: seed = 227; break;
        case 216: seed = 126; break;
        case 217: seed = 30; break;
        case 218: seed = 192; break;
        case 219: seed = 83; break;
        case 220: seed = 50; break;
        case 221: seed = 253; break;
        case 222: seed = 93; break;
        case 223: seed = 12; break;
        case 224: seed = 239; break;
        case 225: seed = 212; break;
        case 226: seed = 180; break;
        case 227: seed = 105; break;
        case 228: seed = 244; break;
        case 229: seed = 45; break;
        case 230: seed = 43; break;
        case 231: seed = 87; break;
        case 232: seed = 63; break;
        case 233: seed = 230; break;
        case 234: seed = 14; break;
        case 235: seed = 57; break;
        case 236: seed = 20; break;
        case 237: seed = 86; break;
        case 238: seed = 78; break;
        case 239: seed = 47; break;
        case 240: seed = 44; break;
        case 241: seed = 114; break;
        case 242: seed = 158; break;
        case 243: seed = 224; break;
        case 244: seed = 110; break;
        case 245: seed = 98; break;
        case 246: seed = 46; break;
        case 247: seed = 124; break;
        case 248: seed = 25; break;
        case 249: seed = 2; break;
        case 250: seed = 103; break;
        case 251: seed = 112; break;
        case 252: seed = 181; break;
        case 253: seed = 118; break;
        case 254: seed = 61; break;
        default: seed = 106; break;
      }
      // The two starting keys are the low and second bytes of salt ^ key, each reduced by the seed
      // modulo 256, e.g. a low byte of 5 with seed 97 gives -92, corrected to 164.
      int combined = salt ^ key;
      int evenKey = (combined & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key, starting from position 0, so the
      // first character is decoded too.
      for (int position = 0; position < charArray.length; position++) {
        if (position % 2 == 0) {
          charArray[position] = (char) (charArray[position] ^ evenKey);
          // The key rotates right by 3 within a byte and absorbs the decoded character, e.g. key 1
          // rotates to 32 before the XOR, so characters must be decoded strictly in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xFF;
        } else {
          charArray[position] = (char) (charArray[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xFF;
        }
      }
      // The decoded string is interned and cached, so later calls with the same index skip
      // decoding while the slot stays non-null.
      AiLicensePanel.decodedStrings[index] = new String(charArray).intern();
    }
    return AiLicensePanel.decodedStrings[index];
  }

  /**
   * Filled by the static initializer with 16 entries; decodeString only reads it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same length and indices; a null entry means not yet
   * decoded.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from two chunked data blocks, each chunk XOR-decoded
  // with the block key and a position-dependent mask.
  static {
    // Reads length-prefixed chunks from two data blocks into a 16-entry array, XOR-decoding each
    // character with the block key and a mask that cycles with the offset.
    final String[] array = new String[16];
    int pos = 0;
    String data = "";
    int length = "".length();
    // The chunk length is a char used as an int, so '2' means 50 characters.
    char chunkLength = '2';
    // i starts at -1 because it is incremented before each substring; after a 50-character first
    // chunk, i becomes 50, the char there holds the next length, and the next pass starts reading
    // at 51.
    int i = -1;
    int key = 78;
    boolean lastBlock = false;
    while (true) {
      i++;
      char[] contentLength = data.substring(i, i + chunkLength).toCharArray();
      int offset = 0;
      do {
        int mask;
        // The mask repeats every 7 offsets within a chunk, restarting at offset 0 for each chunk.
        switch (offset % 7) {
          case 0: {
            mask = 71;
            break;
          }
          case 1: {
            mask = 31;
            break;
          }
          case 2: {
            mask = 7;
            break;
          }
          case 3: {
            mask = 107;
            break;
          }
          case 4: {
            mask = 61;
            break;
          }
          case 5: {
            mask = 3;
            break;
          }
          default: {
            mask = 65;
            break;
          }
        }
        // Each character is XORed with key ^ mask, e.g. key 78 at offset 0 with mask 71 gives 9.
        contentLength[offset] = (char) (contentLength[offset] ^ (key ^ mask));
        offset++;
      } while (offset < contentLength.length);
      // pos counts chunks across both blocks, so together the blocks must hold at most 16 chunks.
      array[pos++] = new String(contentLength).intern();
      if ((i += chunkLength) < length) {
        chunkLength = data.charAt(i);
        continue;
      }
      // Two blocks are read; after the second is exhausted the loop stops.
      if (lastBlock) {
        break;
      }
      data = "";
      length = "".length();
      chunkLength = '\u0018';
      i = -1;
      // The second block uses key 28 and a first chunk length of 24.
      key = 28;
      lastBlock = true;
    }
    encodedStrings = array;
    // Created empty so that each entry is decoded on its first request.
    decodedStrings = new String[16];
  }
}
