/*
 * Runs one license activation pass as a LicenseTask and feeds its outcome back to the owning
 * LicenseService. activate reads a stored result value and the service through ReflectionHelper
 * field handles, and may call an activation method on the service. It then builds an error message
 * from the subtype of the stored value, applies or installs the new plugin, posts or expires
 * notifications, and hands state and message to a display step. It can finish by updating the
 * service with two values read from the plugin; itemSelection repeats the first progress call and
 * this closing update. Most reflective calls take a key derived from one base number, bundle keys
 * come from a cached string-table decoder that the static initializer fills, and checked
 * exceptions leave unwrapped through rethrowUnchecked.
 */
package com.intellij.ide.model;

import com.intellij.ide.licensing.LicenseRegistry;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.ide.licensing.tasks.LicenseTask;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.intellij.shared.core.errors.ValidationException;
import com.jetbrains.shared.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the owning service and the values captured at creation; activate and itemSelection reach
 * this object's state through ReflectionHelper.field handles applied to this rather than by field
 * name.
 */
class LicenseActivator implements LicenseTask {
  final Ref val$errorRef;
  /**
   * The only boolean field; activate reads a boolean from this object through a field handle's
   * getBoolean before deciding whether to call the activation method.
   */
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  /**
   * The only LicenseService-typed field, so the handle whose result activate casts to
   * LicenseService reads this one; activate fetches it again before most service calls instead of
   * keeping one reference.
   */
  final LicenseService this$0;

  /**
   * Stores the owning service and the caller's values as given; the two Ref holders are shared
   * objects, so values set into them later are visible to the code that created this task.
   */
  LicenseActivator(LicenseService service, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.this$0 = service;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the whole activation pass for the given application. When the fetched flag is false, the
   * closing update of the service is reached only if the check step answers false and a plugin
   * exists; every other outcome stops after installing, after the registry reports the case
   * handled, or after the display step.
   */
  @Override
  public void activate(Application application) {
    // Every throwable, including checked ones unwrapped from reflective calls, is caught at the
    // bottom and rethrown without wrapping, so callers see the original exception type.
    try {
      // Base number for every derived key below and for each ReflectionHelper lookup; changing it
      // changes what each handle and key resolves to.
      long key = 13527130231601L;
      long activationKey = key ^ 0x674d5b7f39c3L;
      long messageKey = key ^ 0x55b93e000e28L;
      long bundleKey = key ^ 0x1f9a3e8add95L;
      long detailsKey = key ^ 0x45272c1d2cb4L;
      // Splits a 64-bit key into a char (bits 48 to 63), an int (bits 16 to 47) and a short (bits
      // 0 to 15), the layout that itemSelection reassembles; for 0x0001_00000002_0003 the parts
      // are 1, 2 and 3. The check, reset, details and expire calls receive keys in this three-part
      // form.
      int detailsKeyHigh = (int) (detailsKey >>> 48);
      int detailsKeyMiddle = (int) (detailsKey << 16 >>> 32);
      int detailsKeyLow = (int) (detailsKey << 48 >>> 48);
      long formatKey = key ^ 0x44bdd0a7c554L;
      long checkKey = key ^ 0x2545886dbeb7L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long applyKey = key ^ 0x37fcf9eb5ad2L;
      long resetKey = key ^ 0x636f20004e47L;
      int resetKeyHigh = (int) (resetKey >>> 48);
      int resetKeyMiddle = (int) (resetKey << 16 >>> 32);
      int resetKeyLow = (int) (resetKey << 48 >>> 48);
      long installKey = key ^ 0x7bdcf3583ba8L;
      long notifyKey = key ^ 0x3d8393e36e37L;
      long expireKey = key ^ 0x34cf862142f1L;
      int expireKeyHigh = (int) (expireKey >>> 48);
      int expireKeyMiddle = (int) (expireKey << 16 >>> 32);
      int expireKeyLow = (int) (expireKey << 48 >>> 48);
      long registryKey = key ^ 0x1a3ecc4202a8L;
      long stateKey = key ^ 0x5495aa992949L;
      long showKey = key ^ 0x2d272739525cL;
      long firstValueKey = key ^ 0x7342ec42f3b3L;
      long secondValueKey = key ^ 0x67ee1b74f786L;
      long updateKey = key ^ 0x7b007819d485L;
      // Read once, and every later branch tests this same value, so both its true and false paths
      // run through most of the method with different steps skipped.
      boolean flag = FeatureFlags.isEnabled();
      // Fetches the service object from this and a further object from it, then invokes a method
      // on that object with the single argument false before any license value is examined.
      Object service = ReflectionHelper.field(-3404249207667257750L, key).get(this);
      Object progress = ReflectionHelper.field(-3375767145149707261L, key).get(service);
      Object[] methodParams = ReflectionHelper.args(false);
      Method method = ReflectionHelper.method(-3265384033485152645L, key);
      try {
        method.invoke(progress, methodParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stored result whose subtype (TicketError, OfflineLicense, PaidLicense or
      // LicenseStateListener) picks the message built below; a null here matches none of the
      // instanceof tests and leaves message null.
      ProductInfo m = (ProductInfo) ((Ref) ReflectionHelper.field(-3404210364442427017L, key).get(this)).get();
      String message = null;
      // Read with getBoolean; the activation attempt below runs only when it is true. For example,
      // with it true, flag false and a PaidLicense stored, the block is skipped and the
      // PaidLicense branch further down supplies the message.
      boolean allowReuse = ReflectionHelper.field(-3404683188210684491L, key).getBoolean(this);
      if (allowReuse && (flag || m instanceof TicketError || m instanceof OfflineLicense)) {
        // Both stay null unless the activation call returns a plugin or one of the two caught
        // exceptions supplies text.
        BundledPlugin newPlugin = null;
        String errorMessage = null;
        try {
          Object activator = ReflectionHelper.field(-3404249207667257750L, key).get(this);
          // Argument array for the activation call: activationKey followed by one more value read
          // from this object.
          Object[] activationParams = ReflectionHelper.args(activationKey,
                                                            ReflectionHelper.field(-3404612005124884769L, key).get(this));
          Method activateMethod = ReflectionHelper.method(-3374106242174786353L, key);
          try {
            newPlugin = (BundledPlugin) activateMethod.invoke(activator, activationParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (LicenseException le) {
          Object[] noParams = ReflectionHelper.noArgs();
          Method describe = ReflectionHelper.method(-3404560799967558703L, key);
          try {
            errorMessage = (String) describe.invoke(le, noParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ActivationException ae) {
          errorMessage = ae.getMessage();
        }
        ((Ref) ReflectionHelper.field(-3404468647149057858L, key).get(this)).set(newPlugin);
        // A failed attempt yields a message here only under flag or a TicketError; an
        // OfflineLicense failure leaves message null, so the chain below builds its text instead.
        if (newPlugin == null && (flag || m instanceof TicketError)) {
          Object[] messageParams = ReflectionHelper.args(m, errorMessage, messageKey);
          // Invoked with a null target, so it resolves to a static method; it takes the stored
          // value, the error text (possibly null) and messageKey.
          Method format = ReflectionHelper.method(-3373458488220223993L, key);
          try {
            message = (String) format.invoke(null, messageParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Fallback message chain, tried only when flag is false and nothing was built above. The
      // first matching subtype wins, so a value that matches two tests takes the earlier branch.
      // This also runs after a successful activation, because success leaves message null.
      if (!flag && message == null) {
        if (m instanceof TicketError) {
          // Same formatter as above, but with a null error text since no activation failure is
          // being reported.
          Object[] messageParams = ReflectionHelper.args(m, null, messageKey);
          Method format = ReflectionHelper.method(-3373458488220223993L, key);
          try {
            message = (String) format.invoke(null, messageParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (m instanceof PaidLicense) {
          // Decodes a string-table entry and asks a static bundle method for its text, passing
          // bundleKey and an empty argument array; that text becomes the reason given to the
          // formatter.
          Object[] bundleParams = ReflectionHelper.args(decodeString(-2016774090 - -31816, 2016774090 - 25731, (int) key),
                                                        bundleKey, new Object[0]);
          Method bundleMessage = ReflectionHelper.method(-3263880361273006409L, key);
          Object reason;
          try {
            reason = bundleMessage.invoke(null, bundleParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] messageParams = ReflectionHelper.args(m, reason, messageKey);
          Method format = ReflectionHelper.method(-3373458488220223993L, key);
          try {
            message = (String) format.invoke(null, messageParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (m instanceof LicenseStateListener) {
          // Same two-step lookup as the PaidLicense branch but with another string-table id, so
          // only the reason text differs.
          Object[] bundleParams = ReflectionHelper.args(decodeString(-2016774090 - -31817, 2016774090 - 16703, (int) key),
                                                        bundleKey, new Object[0]);
          Method bundleMessage = ReflectionHelper.method(-3263880361273006409L, key);
          Object reason;
          try {
            reason = bundleMessage.invoke(null, bundleParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] messageParams = ReflectionHelper.args(m, reason, messageKey);
          Method format = ReflectionHelper.method(-3373458488220223993L, key);
          try {
            message = (String) format.invoke(null, messageParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (m instanceof OfflineLicense) {
          // Offline licenses build their text from the license's own message plus a details value
          // from a reflective method on the license that takes the three-part key.
          OfflineLicense offlineLicense = (OfflineLicense) m;
          String baseMsg = offlineLicense.getMessage();
          Object[] detailsParams = ReflectionHelper.args((char) detailsKeyHigh, detailsKeyMiddle, (short) detailsKeyLow);
          Method details = ReflectionHelper.method(-3373790443918565335L, key);
          Object detailsValue;
          try {
            detailsValue = details.invoke(offlineLicense, detailsParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatParams = ReflectionHelper.args(baseMsg, formatKey, detailsValue);
          // A different static formatter from the other branches, combining the base message,
          // formatKey and the details value.
          Method format = ReflectionHelper.method(-3403842974266364412L, key);
          try {
            message = (String) format.invoke(null, formatParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // When flag is false this reads the same Ref the activation step writes. It holds the new
      // plugin, null after a failed attempt, or its earlier value when no attempt ran.
      Object result = flag ? message : ((Ref) ReflectionHelper.field(-3404468647149057858L, key).get(this)).get();
      BundledPlugin plugin = (BundledPlugin) result;
      LicenseService owner = (LicenseService) ReflectionHelper.field(-3404249207667257750L, key).get(this);
      // With flag false, a reflective check on the service decides whether the apply, reset,
      // install and notification steps run; when it answers false, control jumps straight to the
      // closing update.
      boolean proceed = flag;
      if (!flag) {
        Object[] checkParams = ReflectionHelper.args((char) checkKeyHigh, checkKeyMiddle, (short) checkKeyLow);
        Method check = ReflectionHelper.method(-3403771370593904232L, key);
        try {
          proceed = (Boolean) check.invoke(owner, checkParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (proceed) {
          Object target = ReflectionHelper.field(-3404249207667257750L, key).get(this);
          // The plugin passed here may be null when activation produced nothing.
          Object[] applyParams = ReflectionHelper.args(plugin, applyKey);
          Method apply = ReflectionHelper.method(-3271923959712102886L, key);
          try {
            apply.invoke(target, applyParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The service is fetched again after apply, and the later steps use this fresh
          // reference.
          owner = (LicenseService) ReflectionHelper.field(-3404249207667257750L, key).get(this);
        }
      }
      if (proceed) {
        // Resets an object held by the service, using the three-part resetKey, before the
        // notification title is looked up.
        Object flags = ReflectionHelper.field(-3375057664038742369L, key).get(owner);
        Object[] resetParams = ReflectionHelper.args((char) resetKeyHigh, resetKeyMiddle, (short) resetKeyLow);
        Method reset = ReflectionHelper.method(-3278488513414852893L, key);
        try {
          reset.invoke(flags, resetParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Notification title text, taken from the bundle with a third string-table id; it is
        // reused for the notification, the expiry match and the title/message pair.
        Object[] titleParams = ReflectionHelper.args(decodeString(-2016774090 - -31814, -2016774090 - -31177, (int) key),
                                                     bundleKey, new Object[0]);
        Method bundleMessage = ReflectionHelper.method(-3263880361273006409L, key);
        String title;
        try {
          title = (String) bundleMessage.invoke(null, titleParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Entered when a plugin exists, or under flag. When flag is false this block ends the pass
        // after installing and notifying, so the registry and display steps run only for a null
        // plugin.
        if (flag || plugin != null) {
          if (!flag) {
            Object target = ReflectionHelper.field(-3404249207667257750L, key).get(this);
            Object[] installParams = ReflectionHelper.args(plugin, installKey);
            Method install = ReflectionHelper.method(-3381164525500825146L, key);
            // Install step, run only when flag is false; by the enclosing test the plugin is
            // non-null here.
            try {
              install.invoke(target, installParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          // An error notification goes out only for a built message whose stored value is not an
          // OfflineLicense. With a PaidLicense stored and a plugin present, the PaidLicense text
          // is shown as an error; with an OfflineLicense stored, nothing is shown here.
          if (message != null && !flag && !(m instanceof OfflineLicense)) {
            Object[] notifyParams = ReflectionHelper.args(title, message, notifyKey, type);
            Method notify = ReflectionHelper.method(-3369606198664913920L, key);
            try {
              notify.invoke(null, notifyParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (m == null) {
            // Expires earlier error notifications that carry the same title
            Object[] expireParams = ReflectionHelper.args(
              (Predicate<Notification>) notification -> matchesNotification(type, title, notification),
              (char) expireKeyHigh, expireKeyMiddle, (short) expireKeyLow);
            // Static method taking the match predicate and the three-part expireKey; the predicate
            // delegates to matchesNotification with the fixed ERROR type and the title.
            Method expire = ReflectionHelper.method(-3247173489369057551L, key);
            try {
              expire.invoke(null, expireParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Without flag the pass ends here once a plugin has been installed, so the registry,
          // display and update steps are skipped.
          if (!flag) {
            return;
          }
        }
        LicenseService registryOwner = (LicenseService) ReflectionHelper.field(-3404249207667257750L, key).get(this);
        if (!flag) {
          // Only a LicenseRegistry held by the service is consulted; when it reports true for
          // registryKey, the pass stops before the display step.
          if (ReflectionHelper.field(-3371410565956619917L, key).get(registryOwner) instanceof LicenseRegistry) {
            // The service is fetched again before the registry is cast and queried.
            registryOwner = (LicenseService) ReflectionHelper.field(-3404249207667257750L, key).get(this);
            LicenseRegistry registry = (LicenseRegistry) ReflectionHelper.field(-3371410565956619917L, key).get(registryOwner);
            Object[] registryParams = ReflectionHelper.args(registryKey);
            Method isHandled = ReflectionHelper.method(-3403684193535683858L, key);
            boolean handled;
            try {
              handled = (Boolean) isHandled.invoke(registry, registryParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              return;
            }
          }
          registryOwner = (LicenseService) ReflectionHelper.field(-3404249207667257750L, key).get(this);
        }
        // Display step: fetches an object held by the service, reads the license state from the
        // registry holder, and hands both, with the application, to a show method.
        FeatureFlags featureFlags = (FeatureFlags) ReflectionHelper.field(-3375057664038742369L, key).get(registryOwner);
        Object currentOwner = ReflectionHelper.field(-3404249207667257750L, key).get(this);
        Object registryHolder = ReflectionHelper.field(-3371410565956619917L, key).get(currentOwner);
        Object[] stateParams = ReflectionHelper.args(stateKey);
        Method getState = ReflectionHelper.method(-3260859577503037901L, key);
        LicenseState state;
        try {
          state = (LicenseState) getState.invoke(registryHolder, stateParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Title and message travel together only when a message exists; otherwise the show method
        // receives null for this argument.
        ValuePair notificationContent = message != null ? new ValuePair<>(title, message) : null;
        Object[] showParams = ReflectionHelper.args(application, showKey, state, notificationContent);
        Method show = ReflectionHelper.method(-3262668056502655193L, key);
        try {
          show.invoke(featureFlags, showParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without flag the pass ends after showing, so in that path the closing update is reached
        // only when the check step answered false.
        if (!flag) {
          return;
        }
      }
      // Nothing to update without a plugin, for example when activation failed and the Ref was set
      // to null.
      if (plugin == null) {
        return;
      }
      // Closing update: reads two values from the plugin through reflective getters and passes
      // them, with updateKey, to a method on the service; itemSelection performs the same three
      // calls.
      Object target = ReflectionHelper.field(-3404249207667257750L, key).get(this);
      Object[] firstParams = ReflectionHelper.args(firstValueKey);
      Method firstValue = ReflectionHelper.method(-3373236257461715788L, key);
      Object first;
      try {
        first = firstValue.invoke(plugin, firstParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondParams = ReflectionHelper.args(secondValueKey);
      Method secondValue = ReflectionHelper.method(-3373719061236887590L, key);
      Object second;
      try {
        second = secondValue.invoke(plugin, secondParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateParams = ReflectionHelper.args(first, second, updateKey);
      Method update = ReflectionHelper.method(-3380949231911168914L, key);
      try {
        update.invoke(target, updateParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts, then repeats the first progress call and the
   * closing update of activate.
   */
  @Override
  public void itemSelection(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // Reassembles the key from the char, int and short parts, and the shifts mask out sign
      // extension: parts 1, 2 and 3 give back 0x0001_00000002_0003, and a short of -1 contributes
      // 0xFFFF to the low bits only.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long firstValueKey = key ^ 0x6f7473d44a3L;
      long secondValueKey = key ^ 0x125bb00b4096L;
      long updateKey = key ^ 0xeb5d3666395L;
      // Same first step as activate: the object held by the service is invoked with false before
      // the plugin is read.
      Object service = ReflectionHelper.field(7480998863120710010L, key).get(this);
      Object progress = ReflectionHelper.field(7365259093580544787L, key).get(service);
      Object[] methodParams = ReflectionHelper.args(false);
      Method method = ReflectionHelper.method(7331705368908474731L, key);
      try {
        method.invoke(progress, methodParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The plugin comes from the Ref that activate fills; if it is null, the method returns
      // without updating.
      BundledPlugin plugin = (BundledPlugin) ((Ref) ReflectionHelper.field(7480637827186065326L, key).get(this)).get();
      try {
        Object target = plugin;
        // A char is never below '\0', so this branch runs on every call: a null plugin returns
        // here, and otherwise the update targets the object fetched from this instead of the
        // plugin.
        if (keyHigh >= '\0') {
          if (target == null) {
            return;
          }
          target = ReflectionHelper.field(7480998863120710010L, key).get(this);
        }
        Object[] firstParams = ReflectionHelper.args(firstValueKey);
        Method firstValue = ReflectionHelper.method(7367799703678290852L, key);
        Object first;
        try {
          first = firstValue.invoke(plugin, firstParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondParams = ReflectionHelper.args(secondValueKey);
        Method secondValue = ReflectionHelper.method(7367416023688771786L, key);
        Object second;
        try {
          second = secondValue.invoke(plugin, secondParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Passes the two plugin values and updateKey to the method resolved for the target.
        Object[] updateParams = ReflectionHelper.args(first, second, updateKey);
        Method update = ReflectionHelper.method(7351001743879152510L, key);
        try {
          update.invoke(target, updateParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (ValidationException e) {
        throw unwrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Tells whether a notification has the expected type and a title that a static reflective
   * comparison accepts against content. A type mismatch returns false before the comparison runs,
   * and under both flag values the final result equals the comparison result.
   */
  private static boolean matchesNotification(NotificationType expectedType, String content, Notification notification) {
    try {
      long key = 50903567912409L;
      boolean flag = FeatureFlags.isEnabled();
      boolean z;
      try {
        if (expectedType != notification.getType()) {
          return false;
        }
        // Compares the expected title with the notification's title through a static method
        // resolved by id, with no key among its arguments.
        Object[] methodParams = ReflectionHelper.args(content, notification.getTitle());
        Method method = ReflectionHelper.method(5509154925520708356L, key);
        try {
          z = (Boolean) method.invoke(null, methodParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          return z;
        }
      }
      catch (ValidationException e) {
        throw unwrapException(e);
      }
      if (!z) {
        return false;
      }
      return true;
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Returns its argument unchanged; callers throw its result, so the given exception itself
   * propagates.
   */
  private static Exception unwrapException(Exception e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int id, int mask, int key) {
    // Table slot comes from id XOR key XOR a fixed constant, kept to 16 bits; only slots 0 to 2
    // exist, so each id and key pair must combine into that range.
    int index = (id ^ key ^ 0x274f) & 0xffff;
    // A decoded entry is cached in decodedStrings and returned directly on later calls for the
    // same slot.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded character selects a seed; bytes 0 to 254 have their own
      // case and byte 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 154;
          break;
        case 1:
          seed = 208;
          break;
        case 2:
          seed = 53;
          break;
        case 3:
          seed = 205;
          break;
        case 4:
          seed = 255;
          break;
        case 5:
          seed = 250;
          break;
        case 6:
          seed = 144;
          break;
        case 7:
          seed = 167;
          break;
        case 8:
          seed = 37;
          break;
        case 9:
          seed = 224;
          break;
        case 10:
          seed = 212;
          break;
        case 11:
          seed = 34;
          break;
        case 12:
          seed = 100;
          break;
        case 13:
          seed = 150;
          break;
        case 14:
          seed = 233;
          break;
        case 15:
          seed = 106;
          break;
        case 16:
          seed = 16;
          break;
        case 17:
          seed = 19;
          break;
        case 18:
          seed = 79;
          break;
        case 19:
          seed = 117;
          break;
        case 20:
          seed = 89;
          break;
        case 21:
          seed = 103;
          break;
        case 22:
          seed = 185;
          break;
        case 23:
          seed = 141;
          break;
        case 24:
          seed = 77;
          break;
        case 25:
          seed = 197;
          break;
        case 26:
          seed = 113;
          break;
        case 27:
          seed = 237;
          break;
        case 28:
          seed = 52;
          break;
        case 29:
          seed = 193;
          break;
        case 30:
          seed = 152;
          break;
        case 31:
          seed = 17;
          break;
        case 32:
          seed = 244;
          break;
        case 33:
          seed = 156;
          break;
        case 34:
          seed = 84;
          break;
        case 35:
          seed = 209;
          break;
        case 36:
          seed = 95;
          break;
        case 37:
          seed = 171;
          break;
        case 38:
          seed = 99;
          break;
        case 39:
          seed = 74;
          break;
        case 40:
          seed = 30;
          break;
        case 41:
          seed = 81;
          break;
        case 42:
          seed = 251;
          break;
        case 43:
          seed = 91;
          break;
        case 44:
          seed = 192;
          break;
        case 45:
          seed = 180;
          break;
        case 46:
          seed = 195;
          break;
        case 47:
          seed = 121;
          break;
        case 48:
          seed = 109;
          break;
        case 49:
          seed = 229;
          break;
        case 50:
          seed = 11;
          break;
        case 51:
          seed = 226;
          break;
        case 52:
          seed = 160;
          break;
        case 53:
          seed = 184;
          break;
        case 54:
          seed = 48;
          break;
        case 55:
          seed = 85;
          break;
        case 56:
          seed = 223;
          break;
        case 57:
          seed = 182;
          break;
        case 58:
          seed = 219;
          break;
        case 59:
          seed = 67;
          break;
        case 60:
          seed = 87;
          break;
        case 61:
          seed = 98;
          break;
        case 62:
          seed = 96;
          break;
        case 63:
          seed = 138;
          break;
        case 64:
          seed = 62;
          break;
        case 65:
          seed = 31;
          break;
        case 66:
          seed = 111;
          break;
        case 67:
          seed = 126;
          break;
        case 68:
          seed = 228;
          break;
        case 69:
          seed = 71;
          break;
        case 70:
          seed = 108;
          break;
        case 71:
          seed = 249;
          break;
        case 72:
          seed = 33;
          break;
        case 73:
          seed = 2;
          break;
        case 74:
          seed = 97;
          break;
        case 75:
          seed = 232;
          break;
        case 76:
          seed = 42;
          break;
        case 77:
          seed = 203;
          break;
        case 78:
          seed = 29;
          break;
        case 79:
          seed = 231;
          break;
        case 80:
          seed = 174;
          break;
        case 81:
          seed = 73;
          break;
        case 82:
          seed = 5;
          break;
        case 83:
          seed = 147;
          break;
        case 84:
          seed = 178;
          break;
        case 85:
          seed = 151;
          break;
        case 86:
          seed = 43;
          break;
        case 87:
          seed = 122;
          break;
        case 88:
          seed = 45;
          break;
        case 89:
          seed = 181;
          break;
        case 90:
          seed = 136;
          break;
        case 91:
          seed = 168;
          break;
        case 92:
          seed = 4;
          break;
        case 93:
          seed = 72;
          break;
        case 94:
          seed = 21;
          break;
        case 95:
          seed = 57;
          break;
        case 96:
          seed = 14;
          break;
        case 97:
          seed = 143;
          break;
        case 98:
          seed = 101;
          break;
        case 99:
          seed = 36;
          break;
        case 100:
          seed = 194;
          break;
        case 101:
          seed = 26;
          break;
        case 102:
          seed = 110;
          break;
        case 103:
          seed = 124;
          break;
        case 104:
          seed = 218;
          break;
        case 105:
          seed = 196;
          break;
        case 106:
          seed = 80;
          break;
        case 107:
          seed = 65;
          break;
        case 108:
          seed = 35;
          break;
        case 109:
          seed = 164;
          break;
        case 110:
          seed = 169;
          break;
        case 111:
          seed = 204;
          break;
        case 112:
          seed = 247;
          break;
        case 113:
          seed = 15;
          break;
        case 114:
          seed = 242;
          break;
        case 115:
          seed = 49;
          break;
        case 116:
          seed = 222;
          break;
        case 117:
          seed = 227;
          break;
        case 118:
          seed = 188;
          break;
        case 119:
          seed = 69;
          break;
        case 120:
          seed = 90;
          break;
        case 121:
          seed = 131;
          break;
        case 122:
          seed = 82;
          break;
        case 123:
          seed = 135;
          break;
        case 124:
          seed = 191;
          break;
        case 125:
          seed = 175;
          break;
        case 126:
          seed = 246;
          break;
        case 127:
          seed = 159;
          break;
        case 128:
          seed = 127;
          break;
        case 129:
          seed = 63;
          break;
        case 130:
          seed = 201;
          break;
        case 131:
          seed = 172;
          break;
        case 132:
          seed = 190;
          break;
        case 133:
          seed = 134;
          break;
        case 134:
          seed = 230;
          break;
        case 135:
          seed = 132;
          break;
        case 136:
          seed = 163;
          break;
        case 137:
          seed = 94;
          break;
        case 138:
          seed = 114;
          break;
        case 139:
          seed = 155;
          break;
        case 140:
          seed = 146;
          break;
        case 141:
          seed = 116;
          break;
        case 142:
          seed = 39;
          break;
        case 143:
          seed = 1;
          break;
        case 144:
          seed = 83;
          break;
        case 145:
          seed = 214;
          break;
        case 146:
          seed = 59;
          break;
        case 147:
          seed = 240;
          break;
        case 148:
          seed = 58;
          break;
        case 149:
          seed = 128;
          break;
        case 150:
          seed = 46;
          break;
        case 151:
          seed = 213;
          break;
        case 152:
          seed = 38;
          break;
        case 153:
          seed = 137;
          break;
        case 154:
          seed = 157;
          break;
        case 155:
          seed = 25;
          break;
        case 156:
          seed = 92;
          break;
        case 157:
          seed = 248;
          break;
        case 158:
          seed = 206;
          break;
        case 159:
          seed = 177;
          break;
        case 160:
          seed = 225;
          break;
        case 161:
          seed = 86;
          break;
        case 162:
          seed = 41;
          break;
        case 163:
          seed = 158;
          break;
        case 164:
          seed = 22;
          break;
        case 165:
          seed = 104;
          break;
        case 166:
          seed = 236;
          break;
        case 167:
          seed = 64;
          break;
        case 168:
          seed = 27;
          break;
        case 169:
          seed = 216;
          break;
        case 170:
          seed = 123;
          break;
        case 171:
          seed = 145;
          break;
        case 172:
          seed = 220;
          break;
        case 173:
          seed = 56;
          break;
        case 174:
          seed = 252;
          break;
        case 175:
          seed = 24;
          break;
        case 176:
          seed = 243;
          break;
        case 177:
          seed = 221;
          break;
        case 178:
          seed = 199;
          break;
        case 179:
          seed = 176;
          break;
        case 180:
          seed = 50;
          break;
        case 181:
          seed = 210;
          break;
        case 182:
          seed = 179;
          break;
        case 183:
          seed = 40;
          break;
        case 184:
          seed = 115;
          break;
        case 185:
          seed = 9;
          break;
        case 186:
          seed = 129;
          break;
        case 187:
          seed = 54;
          break;
        case 188:
          seed = 12;
          break;
        case 189:
          seed = 125;
          break;
        case 190:
          seed = 142;
          break;
        case 191:
          seed = 78;
          break;
        case 192:
          seed = 44;
          break;
        case 193:
          seed = 253;
          break;
        case 194:
          seed = 186;
          break;
        case 195:
          seed = 61;
          break;
        case 196:
          seed = 241;
          break;
        case 197:
          seed = 148;
          break;
        case 198:
          seed = 23;
          break;
        case 199:
          seed = 119;
          break;
        case 200:
          seed = 207;
          break;
        case 201:
          seed = 139;
          break;
        case 202:
          seed = 133;
          break;
        case 203:
          seed = 130;
          break;
        case 204:
          seed = 118;
          break;
        case 205:
          seed = 166;
          break;
        case 206:
          seed = 51;
          break;
        case 207:
          seed = 60;
          break;
        case 208:
          seed = 217;
          break;
        case 209:
          seed = 3;
          break;
        case 210:
          seed = 215;
          break;
        case 211:
          seed = 32;
          break;
        case 212:
          seed = 200;
          break;
        case 213:
          seed = 88;
          break;
        case 214:
          seed = 187;
          break;
        case 215:
          seed = 105;
          break;
        case 216:
          seed = 75;
          break;
        case 217:
          seed = 6;
          break;
        case 218:
          seed = 238;
          break;
        case 219:
          seed = 161;
          break;
        case 220:
          seed = 8;
          break;
        case 221:
          seed = 189;
          break;
        case 222:
          seed = 254;
          break;
        case 223:
          seed = 162;
          break;
        case 224:
          seed = 149;
          break;
        case 225:
          seed = 0;
          break;
        case 226:
          seed = 28;
          break;
        case 227:
          seed = 198;
          break;
        case 228:
          seed = 20;
          break;
        case 229:
          seed = 211;
          break;
        case 230:
          seed = 120;
          break;
        case 231:
          seed = 13;
          break;
        case 232:
          seed = 18;
          break;
        case 233:
          seed = 93;
          break;
        case 234:
          seed = 173;
          break;
        case 235:
          seed = 183;
          break;
        case 236:
          seed = 10;
          break;
        case 237:
          seed = 102;
          break;
        case 238:
          seed = 68;
          break;
        case 239:
          seed = 235;
          break;
        case 240:
          seed = 7;
          break;
        case 241:
          seed = 107;
          break;
        case 242:
          seed = 202;
          break;
        case 243:
          seed = 112;
          break;
        case 244:
          seed = 234;
          break;
        case 245:
          seed = 170;
          break;
        case 246:
          seed = 153;
          break;
        case 247:
          seed = 47;
          break;
        case 248:
          seed = 70;
          break;
        case 249:
          seed = 165;
          break;
        case 250:
          seed = 66;
          break;
        case 251:
          seed = 239;
          break;
        case 252:
          seed = 140;
          break;
        case 253:
          seed = 76;
          break;
        case 254:
          seed = 245;
          break;
        default:
          seed = 55;
          break;
      }
      // Low stream key: the low byte of mask XOR key minus the seed, wrapped into 0 to 255. For a
      // low byte of 16 and a seed of 20, 16 - 20 = -4 becomes 252.
      int lowKey = (mask ^ key) & 0xff;
      lowKey -= seed;
      if (lowKey < 0) {
        lowKey += 256;
      }
      // High stream key: bits 8 to 15 of mask XOR key, reduced by the same seed with the same
      // wrap.
      int highKey = ((mask ^ key) & 0xffff) >>> 8;
      highKey -= seed;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even positions use the low key and odd positions the high key. After each character, its
      // key becomes the decoded character XOR the key rotated right by three bits, cut to eight
      // bits; for key 1 the rotation gives 32, since 1 >>> 3 is 0 and 1 << 5 is 32. The first
      // character is decoded too, even though it chose the seed.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lowKey);
          lowKey = (chars[i] ^ (lowKey >>> 3 | lowKey << 5)) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ highKey);
          highKey = (chars[i] ^ (highKey >>> 3 | highKey << 5)) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance; the cache slot is written only
      // after the whole entry is decoded.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Unpacks the encoded string table
  static {
    // Sized for three entries, matching decodedStrings.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment length is the character 'P', that is 80; each later length is the
    // character right after the previous segment, and the pre-increment of position skips over
    // that length character.
    int segmentLength = 'P';
    int position = -1;
    while (true) {
      ++position;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with 119 XOR one of seven masks chosen by its position modulo 7;
        // position 0 uses 119 ^ 66 = 53, and position 7 uses it again.
        switch (index % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 39;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 18;
            break;
        }
        chars[index] = (char) (chars[index] ^ (119 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Stops once the next position reaches the packed length; otherwise the character there
      // gives the next segment's length.
      if ((position += segmentLength) >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(position);
    }
    // decodeString reads this table by slot and fills the matching slot of the cache created next.
    encodedStrings = strings;
    decodedStrings = new String[3];
  }

  /**
   * Throws any Throwable without declaring it: T is inferred as an unchecked type at the call
   * sites, so the compiler accepts checked exceptions. The erased cast lets the original object be
   * thrown, and the RuntimeException return type lets callers write throw rethrowUnchecked(x) to
   * end the flow.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded entries filled by the static initializer; decodedStrings holds the decoded, interned
   * forms at the same slots, null until first use.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
}
