/*
 * Builds a panel that shows license links and loads consent state, with nearly every call made
 * through Method objects that ReflectionHelper resolves from a numeric id and a long key. The
 * constructor null-checks its arguments through checkedKey, splits the derived key into the
 * superclass's three arguments, obtains the RemoteCallHandler and runs an initialisation method on
 * the new instance. showNotice fills link properties from ProviderStub objects. updateState starts
 * an asynchronous load whose completion callback writes the result or the error back into
 * properties. Text comes from decryptString, which lazily decodes entries of the table built in
 * the static block.
 */
package com.intellij.ide.actionRunner;

import com.intellij.account.actions.ActionContext;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.FeatureFlag;
import com.intellij.ide.license.Node2;
import com.intellij.ide.license.activation.ReflectionHelper;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.consent.LicenseService;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.consent.RemoteCallHandler;
import com.intellij.ide.consent2.HelpModel;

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
 * Panel subclass of AbstractAiPanel that also implements ConsentSettings. updateState is its only
 * overriding method; the other methods are private or static, and the string tables are static, so
 * every instance shares them.
 */
final class AiLicenseNotice extends AbstractAiPanel implements ConsentSettings {
  private final @NotNull Executor executor;
  /**
   * Handler returned by the reflective call on the LicenseService argument in the constructor;
   * being final, it is assigned exactly once there.
   */
  private final @NotNull RemoteCallHandler settings;
  /**
   * Holds the raw Consumer passed as accountService, not the HelpModel parameter that happens to
   * be named callback.
   */
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Sixteen interned strings produced by the static block; decryptString reads its encoded input
   * from here by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache for decryptString, the same size as encryptedStrings; a slot stays null until
   * its first decode and is returned as is on every later call.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table read by decryptString.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first part's length is seeded here; each later part's length is the char right after the
    // previous part, which the pre-increment of position then steps over.
    char partLength = '2';
    int position = -1;
    int key = 57;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with key ^ mask, where mask cycles through seven values by index; for
        // index 0 in the first pass that is 57 ^ 84 = 109.
        switch (index % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 29;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Parts are interned and stored in the order they are read, so slot numbers follow that
      // order across both passes; the array holds 16.
      decoded[count++] = new String(chars).intern();
      // If another length char remains, it becomes the next part length and the loop repeats;
      // otherwise the loop either ends after the second pass or switches to the second data set.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Second pass: a fresh data set with its own first length and key; lastPart makes the next
      // exhausted data set end the loop.
      data = "";
      dataLength = ""
        .length();
      partLength = '\u0018';
      position = -1;
      key = 5;
      lastPart = true;
    }
    // decryptedStrings starts with every slot null, so each string is decoded on its first use in
    // decryptString.
    encryptedStrings = decoded;
    decryptedStrings = new String[16];
  }


  /**
   * The first null reference, taken in order from statusCode through dialog, fails with code 0
   * through 7. notice is a primitive, so it is never checked and is only mixed into keys.
   */
  AiLicenseNotice(@NotNull FeatureFlag statusCode,
                  @NotNull Node2 documentUrl,
                  @NotNull Owner authService,
                  @NotNull HelpModel callback,
                  @NotNull long notice, @NotNull Executor executor,
                  @NotNull LicenseService accountList, @NotNull Consumer accountService, @NotNull Context2 dialog) {
    // checkedKey has to run inside the super(...) argument list because no statement may precede
    // the superclass call. It is evaluated three times, repeating the null checks, and each call
    // yields the same value. The first argument takes bits 63–32, the middle one bits 31–8 and the
    // byte bits 7–0; for 0x1122334455667788 that gives 0x11223344, 0x556677 and 0x88.
    super((int) (checkedKey(notice, statusCode, documentUrl, authService, callback, executor, accountList, accountService, dialog) >>> 32),
          statusCode, documentUrl, authService, callback,
          (int) (checkedKey(notice, statusCode, documentUrl, authService, callback, executor, accountList, accountService, dialog) << 32 >>> 40),
          (byte) (int) (checkedKey(notice, statusCode, documentUrl, authService, callback, executor, accountList, accountService, dialog) << 56 >>> 56),
          dialog);
    // Separate keys for the handler call and the initialisation call, each being notice XORed with
    // its own constant.
    long handlerKey = notice ^ 0x798797f9d25dL;
    long initKey = notice ^ 0x15bb9d9905a8L;

    // Any failure below, including the cause unwrapped from InvocationTargetException, leaves
    // through rethrowUnchecked, which rethrows the same object without wrapping, even when it is a
    // checked exception.
    try {
      this.executor = executor;
      // The handler is produced by invoking the resolved method on accountList with the HelpModel,
      // the Owner, handlerKey and the Node2; the result is cast to RemoteCallHandler.
      Object[] handlerArgs = ReflectionHelper.args(callback, authService, handlerKey, documentUrl);
      Method handlerMethod = ReflectionHelper.method(4559447960042301564L, notice);

      RemoteCallHandler handler;
      try {
        handler = (RemoteCallHandler) handlerMethod.invoke(accountList, handlerArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception thrown by the invoked method
        // itself; every reflective call in this class follows the same pattern.
        throw e.getTargetException();
      }

      this.settings = handler;
      this.callback = accountService;
      // Both final fields are assigned before this call, which invokes a method on the new
      // instance with initKey as its only argument.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method initMethod = ReflectionHelper.method(4175035118188508944L, notice);

      try {
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Runs the null checks before the superclass is called and derives its key.
  private static long checkedKey(long notice, FeatureFlag statusCode, Node2 documentUrl, Owner authService, HelpModel callback, Executor executor, LicenseService accountList, Consumer accountService, Context2 dialog) {
    // fail always throws, so the return is reached only when all eight references are non-null.
    if (statusCode == null) {
      fail(0);
    }

    if (documentUrl == null) {
      fail(1);
    }

    if (authService == null) {
      fail(2);
    }

    if (callback == null) {
      fail(3);
    }

    if (executor == null) {
      fail(4);
    }

    if (accountList == null) {
      fail(5);
    }

    if (accountService == null) {
      fail(6);
    }

    if (dialog == null) {
      fail(7);
    }

    // The constructor slices this single value into the superclass's three arguments.
    return notice ^ 0x460702e04d40L;
  }

  /**
   * Writes link properties in a fixed order: a first link with a decoded URL, a flag set to false,
   * a second link whose URL comes from getLinkUrl, a visibility flag set false and possibly true,
   * a third property set to null, then a third link using getAlternateLinkUrl. Each per-call key
   * is the key XORed with its own constant.
   */
  private void showNotice(long key) {
    try {
      long messageKey = key ^ 0x24885ebbea38L;
      // Message and property keys are sliced the same way as in the constructor: top 32 bits, bits
      // 31–8, then the low byte passed as a byte.
      int messageHigh = (int) (messageKey >>> 32);
      int messageMiddle = (int) (messageKey << 32 >>> 40);
      int messageLow = (int) (messageKey << 56 >>> 56);
      long linkKey = key ^ 0x5a2ef127295L;
      long propertyKey = key ^ 0x1fe4cc9de46cL;
      int propertyHigh = (int) (propertyKey >>> 32);
      int propertyMiddle = (int) (propertyKey << 32 >>> 40);
      int propertyLow = (int) (propertyKey << 56 >>> 56);
      long entriesKey = key ^ 0x7864c5009062L;
      // A null marker enables the branch below, which may set the visibility flag or return early.
      // A non-null marker skips that branch and goes on to the third link.
      String marker = BannerOwner.getMarker();
      // Static field read with a null target; it names the property that receives the first link.
      Object firstLinkProperty = ReflectionHelper.field(4298244236117445358L, key).get(null);
      Object[] labelArgs = ReflectionHelper.args(messageHigh, messageMiddle, (byte) messageLow,
                                                 decryptString(-813158280 - 31024, -813158280 + -(char) -20852, (int) key),
                                                 new Object[0]);
      // Invoked statically with the message key parts, a decoded string and an empty varargs
      // array; the same id is reused for all three labels.
      Method messageMethod = ReflectionHelper.method(4169330088495990002L, key);

      String label;
      try {
        label = (String) messageMethod.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first ProviderStub carries the label, the external-link arrow icon and a decoded
      // string as its URL; all three links share linkKey.
      Object[] firstLinkArgs = ReflectionHelper.args(firstLinkProperty,
                                                     new ProviderStub(linkKey, label, AllIcons.Ide.External_link_arrow,
                                                                      decryptString(-813158280 - 31023, 813158280 + 14582, (int) key)),
                                                     propertyHigh, propertyMiddle, (byte) propertyLow);
      // The same setter id serves every property write in this method, each taking the property, a
      // value and the three property key parts.
      Method putMethod = ReflectionHelper.method(4209968271868018950L, key);

      try {
        putMethod.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets a second static property to false before any link that depends on the entries is
      // added.
      Object[] hiddenArgs = ReflectionHelper.args(ReflectionHelper.field(4298146295520476273L, key).get(null), Boolean.valueOf(false),
                                                  propertyHigh, propertyMiddle, (byte) propertyLow);
      Method hiddenMethod = ReflectionHelper.method(4209968271868018950L, key);

      try {
        hiddenMethod.invoke(this, hiddenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Entries come from calling, with entriesKey, a method on the object held in an instance
      // field. A static method then takes the entries, its result is mapped with
      // Context::getLinkUrl, and a last call with an empty-string argument yields the value cast
      // to String.
      Object entriesOwner = ReflectionHelper.field(4245845144185667195L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.args(entriesKey);
      Method entriesMethod = ReflectionHelper.method(4298380786239193634L, key);

      Object entries;
      try {
        entries = entriesMethod.invoke(entriesOwner, entriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstEntryArgs = ReflectionHelper.args(entries);
      Method firstEntryMethod = ReflectionHelper.method(4234484278509035436L, key);

      Object firstEntry;
      try {
        firstEntry = firstEntryMethod.invoke(null, firstEntryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionHelper.args((Function<Context, String>) Context::getLinkUrl);
      Method mapMethod = ReflectionHelper.method(4234412458483637834L, key);

      Object mapped;
      try {
        mapped = mapMethod.invoke(firstEntry, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] defaultArgs = ReflectionHelper.args("");
      Method defaultMethod = ReflectionHelper.method(4215531417323160283L, key);

      Object linkUrl;
      try {
        linkUrl = defaultMethod.invoke(mapped, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String firstUrl = (String) linkUrl;

      // Only IllegalArgumentException is caught here, and passThrough returns it unchanged, so the
      // outer handler still rethrows the same exception.
      try {
        Object secondLinkProperty = ReflectionHelper.field(4298280765914032032L, key).get(null);
        Object[] secondLabelArgs = ReflectionHelper.args(messageHigh, messageMiddle, (byte) messageLow,
                                                         decryptString(-813158280 - 31022, 813158280 + 17199, (int) key),
                                                         new Object[0]);
        Method secondLabelMethod = ReflectionHelper.method(4169330088495990002L, key);

        String secondLabel;
        try {
          secondLabel = (String) secondLabelMethod.invoke(null, secondLabelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The second link reuses linkKey and the icon but takes firstUrl, the value derived from
        // getLinkUrl.
        Object[] secondLinkArgs = ReflectionHelper.args(secondLinkProperty,
                                                        new ProviderStub(linkKey, secondLabel, AllIcons.Ide.External_link_arrow, firstUrl),
                                                        propertyHigh, propertyMiddle, (byte) propertyLow);
        Method secondLinkMethod = ReflectionHelper.method(4209968271868018950L, key);

        try {
          secondLinkMethod.invoke(this, secondLinkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // This flag is forced to false here; only the branch below can turn it back to true.
        Object[] visibleArgs = ReflectionHelper.args(ReflectionHelper.field(4348597002102095158L, key).get(null), Boolean.valueOf(false),
                                                     propertyHigh, propertyMiddle, (byte) propertyLow);
        Method visibleMethod = ReflectionHelper.method(4209968271868018950L, key);

        try {
          visibleMethod.invoke(this, visibleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Writes null to the property that later receives the third link, so it holds no link
        // until the end of the method.
        Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(4348555231130233697L, key).get(null), null,
                                                   propertyHigh, propertyMiddle, (byte) propertyLow);
        Method clearMethod = ReflectionHelper.method(4209968271868018950L, key);

        try {
          clearMethod.invoke(this, clearArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With a null marker, the method ends here unless LicenseAiNonCommercialUtil reports the
        // non-commercial AI license as available. Ending here leaves the third property null and
        // the visibility flag false.
        if (marker == null) {
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }

          // Sets the flag that was written false above to true.
          Object[] shownArgs = ReflectionHelper.args(ReflectionHelper.field(4348597002102095158L, key).get(null), Boolean.valueOf(true),
                                                     propertyHigh, propertyMiddle, (byte) propertyLow);
          Method shownMethod = ReflectionHelper.method(4209968271868018950L, key);

          try {
            shownMethod.invoke(this, shownArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // Reads the same static field that was set to null above, so this link replaces that null
      // value.
      Object thirdLinkProperty = ReflectionHelper.field(4348555231130233697L, key).get(null);
      Object[] thirdLabelArgs = ReflectionHelper.args(messageHigh, messageMiddle, (byte) messageLow,
                                                      decryptString(-813158280 - 31021, -813158280 - 18949, (int) key),
                                                      new Object[0]);
      Method thirdLabelMethod = ReflectionHelper.method(4169330088495990002L, key);

      String thirdLabel;
      try {
        thirdLabel = (String) thirdLabelMethod.invoke(null, thirdLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Icon icon = AllIcons.Ide.External_link_arrow;
      // Repeats the entries lookup from the start instead of reusing the earlier result, and maps
      // with Context::getAlternateLinkUrl this time.
      Object otherEntriesOwner = ReflectionHelper.field(4245845144185667195L, key).get(this);
      Object[] otherEntriesArgs = ReflectionHelper.args(entriesKey);
      Method otherEntriesMethod = ReflectionHelper.method(4298380786239193634L, key);

      Object otherEntries;
      try {
        otherEntries = otherEntriesMethod.invoke(otherEntriesOwner, otherEntriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] otherFirstArgs = ReflectionHelper.args(otherEntries);
      Method otherFirstMethod = ReflectionHelper.method(4234484278509035436L, key);

      Object otherFirst;
      try {
        otherFirst = otherFirstMethod.invoke(null, otherFirstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] otherMapArgs = ReflectionHelper.args((Function<Context, String>) Context::getAlternateLinkUrl);
      Method otherMapMethod = ReflectionHelper.method(4234412458483637834L, key);

      Object otherMapped;
      try {
        otherMapped = otherMapMethod.invoke(otherFirst, otherMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] otherDefaultArgs = ReflectionHelper.args("");
      Method otherDefaultMethod = ReflectionHelper.method(4215531417323160283L, key);

      Object otherUrl;
      try {
        otherUrl = otherDefaultMethod.invoke(otherMapped, otherDefaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Final write, reached when the marker is non-null or when the license check passed.
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdLinkProperty, new ProviderStub(linkKey, thirdLabel, icon, (String) otherUrl),
                                                     propertyHigh, propertyMiddle, (byte) propertyLow);
      Method thirdLinkMethod = ReflectionHelper.method(4209968271868018950L, key);

      try {
        thirdLinkMethod.invoke(this, thirdLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Picks a list, applies a checked flag to a target, resets a state property, then under a lock
   * starts a load whose completion callback records the result. The key is a constant here rather
   * than a parameter, so every derived key is fixed.
   */
  @Override
  public void updateState() {
    try {
      long key = 32579258095419L;
      long enabledKey = key ^ 0x329b50ead997L;
      long stateKey = key ^ 0x447f8ffecb0eL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 40);
      int stateLow = (int) (stateKey << 56 >>> 56);
      long loadKey = key ^ 0x55402b61549bL;
      List list;
      try {
        // The same method on this is asked twice with different static fields. This first answer
        // decides whether a list is fetched with a decoded string.
        Object[] enabledArgs = ReflectionHelper.args(enabledKey, ReflectionHelper.field(1496407647598646035L, key).get(null));
        Method enabledMethod = ReflectionHelper.method(1561053650347763608L, key);

        Object enabled;
        try {
          enabled = enabledMethod.invoke(this, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The result is cast to Boolean and unboxed, so a null return would throw
        // NullPointerException.
        if ((Boolean) enabled) {
          Object[] listArgs = ReflectionHelper.args(decryptString(-1931185380 - -9490, 1931185380 - 22635, (int) key));
          Method listMethod = ReflectionHelper.method(1566387517166453962L, key);

          try {
            list = (List) listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          list = null;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // Covers both a false answer and a null list; either way the list is replaced by the result
      // of a static no-argument call.
      if (list == null) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(1628154626141219749L, key);

        try {
          list = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      List items = list;
      // The second answer from the same checking method is passed as a Boolean to a method on the
      // object held in an instance field.
      Object target = ReflectionHelper.field(1385887805429174307L, key).get(this);
      Object[] checkArgs = ReflectionHelper.args(enabledKey, ReflectionHelper.field(1385712811178234452L, key).get(null));
      Method checkMethod = ReflectionHelper.method(1561053650347763608L, key);

      Object checked;
      try {
        checked = checkMethod.invoke(this, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] applyArgs = ReflectionHelper.args((Boolean) checked);
      Method applyMethod = ReflectionHelper.method(1640100597042270695L, key);

      try {
        applyMethod.invoke(target, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The state property is reset to the value of a static no-argument call before the load
      // starts.
      Object stateProperty = ReflectionHelper.field(1553476250577842354L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.noArgs();
      Method stateValueMethod = ReflectionHelper.method(1551448021006040361L, key);

      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] stateArgs = ReflectionHelper.args(stateProperty, stateValue, stateHigh, stateMiddle, (byte) stateLow);
      Method stateMethod = ReflectionHelper.method(1517313186179116644L, key);

      try {
        stateMethod.invoke(this, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The lock is an Owner read from an instance field. It is held while the load is started and
      // the completion is registered, so two threads using the same lock cannot interleave those
      // two steps.
      synchronized ((Owner) ReflectionHelper.field(1553212123832897817L, key).get(this)) {
        Object loader = ReflectionHelper.field(1385965741373212006L, key).get(this);
        // The load receives the chosen items and loadKey; its return value is what the completion
        // callback is registered on.
        Object[] loadArgs = ReflectionHelper.args(items, loadKey);
        Method loadMethod = ReflectionHelper.method(1385478240689355370L, key);

        Object pending;
        try {
          pending = loadMethod.invoke(loader, loadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The completion receives a context and an error and uses its own constant key; inside the
        // lambda, this is the enclosing panel. With a null marker and no error it refreshes,
        // applies the context, writes null through the reset call, sets a done flag true and
        // returns. With a null marker and an error it first stores the value derived from a null
        // context. Every other case ends with the error write.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ActionContext, Throwable>) (context, error) -> {
          try {
            long resultKey = 134095366365938L;
            long refreshKey = resultKey ^ 0x3058ecf4151cL;
            int refreshHigh = (int) (refreshKey >>> 32);
            int refreshMiddle = (int) (refreshKey << 32 >>> 40);
            int refreshLow = (int) (refreshKey << 56 >>> 56);
            long loadedKey = resultKey ^ 0x12a0cad72ff0L;
            long valueKey = resultKey ^ 0x202b7e487ec7L;
            int valueHigh = (int) (valueKey >>> 32);
            int valueMiddle = (int) (valueKey << 32 >>> 40);
            int valueLow = (int) (valueKey << 56 >>> 56);
            long resetKey = resultKey ^ 0x37709cd0db43L;
            long errorKey = resultKey ^ 0x75057a13e32aL;
            String marker = BannerOwner.getMarker();

            // When marker is non-null, both branches are skipped and only the error write runs,
            // even if error is null.
            if (marker == null) {
              if (error == null) {
                // A static refresh call with the refresh key parts comes first, then a call on the
                // panel with loadedKey and a static field.
                Object[] refreshArgs = ReflectionHelper.args(refreshHigh, refreshMiddle, (byte) refreshLow);
                Method refreshMethod = ReflectionHelper.method(-6416543655384238496L, resultKey);
                try {
                  refreshMethod.invoke(null, refreshArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] loadedArgs = ReflectionHelper.args(loadedKey, ReflectionHelper.field(-6903235159041325598L, resultKey).get(null));
                Method loadedMethod = ReflectionHelper.method(-6895929097843533048L, resultKey);
                try {
                  loadedMethod.invoke(this, loadedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object contextProperty = ReflectionHelper.field(-6897708957720902277L, resultKey).get(null);
                Object[] contextArgs = ReflectionHelper.args(context);
                Method contextMethod = ReflectionHelper.method(-6897494840134750158L, resultKey);
                Object contextValue;
                try {
                  contextValue = contextMethod.invoke(null, contextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] contextSetArgs = ReflectionHelper.args(contextProperty, contextValue, valueHigh, valueMiddle, (byte) valueLow);
                Method contextSetMethod = ReflectionHelper.method(-6861251516262622291L, resultKey);
                try {
                  contextSetMethod.invoke(this, contextSetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Targets the same static property as the error write below, passing resetKey and
                // null, before the done flag is set.
                Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(-6896955891350606856L, resultKey).get(null), resetKey, null);
                Method resetMethod = ReflectionHelper.method(-6895847295622083347L, resultKey);
                try {
                  resetMethod.invoke(this, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // The done flag is set true with the value key parts; the return then keeps the
                // success path from reaching the error write.
                Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.field(-6903582540157338933L, resultKey).get(null),
                                                          Boolean.valueOf(true), valueHigh, valueMiddle, (byte) valueLow);
                Method doneMethod = ReflectionHelper.method(-6861251516262622291L, resultKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                return;
              }

              // On failure the context property is still written, with the value the static method
              // returns for a null context.
              Object contextProperty = ReflectionHelper.field(-6897708957720902277L, resultKey).get(null);
              Object[] emptyContextArgs = ReflectionHelper.args(null);
              Method emptyContextMethod = ReflectionHelper.method(-6897494840134750158L, resultKey);
              Object emptyContext;
              try {
                emptyContext = emptyContextMethod.invoke(null, emptyContextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] emptySetArgs = ReflectionHelper.args(contextProperty, emptyContext, valueHigh, valueMiddle, (byte) valueLow);
              Method emptySetMethod = ReflectionHelper.method(-6861251516262622291L, resultKey);
              try {
                emptySetMethod.invoke(this, emptySetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            // Reached on failure or when marker is non-null; the error property gets a value built
            // by a static method from errorKey and error.
            Object errorProperty = ReflectionHelper.field(-6896955891350606856L, resultKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method errorMethod = ReflectionHelper.method(-6895782769197909220L, resultKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] errorSetArgs = ReflectionHelper.args(errorProperty, errorValue, valueHigh, valueMiddle, (byte) valueLow);
            Method errorSetMethod = ReflectionHelper.method(-6861251516262622291L, resultKey);
            try {
              errorSetMethod.invoke(this, errorSetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, ReflectionHelper.field(1385522656859892142L, key).get(this));
        // The lambda is registered, together with a value read from an instance field of this, by
        // a method invoked on pending.
        Method completionMethod = ReflectionHelper.method(1551052373382633735L, key);

        try {
          completionMethod.invoke(pending, completionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException with a message formatted from decoded strings. Codes
   * 1–7 each select their own first argument, while 0 and any other code fall to the default. With
   * a non-null marker the first argument stays null.
   */
  private static void fail(int code) {
    long key = 84315674444686L;
    String marker = BannerOwner.getMarker();
    String format = decryptString(-1171503660 - -18118, -1171503660 - -(char) -21462, (int) key);
    Object[] formatArgs = new Object[3];
    if (marker == null) {
      switch (code) {
        case 1:
          formatArgs[0] = decryptString(-1171503660 - -18116, -1171503660 - -(char) -30240, (int) key);
          break;
        case 2:
          formatArgs[0] = decryptString(-1171503660 - -18115, -1171503660 - -20268, (int) key);
          break;
        case 3:
          formatArgs[0] = decryptString(-1171503660 - -18114, 1171503660 - 17233, (int) key);
          break;
        case 4:
          formatArgs[0] = decryptString(-1171503660 - -18113, 1171503660 - (char) -21031, (int) key);
          break;
        case 5:
          formatArgs[0] = decryptString(-1171503660 - -18112, 1171503660 - 29156, (int) key);
          break;
        case 6:
          formatArgs[0] = decryptString(-1171503660 - -18111, 1171503660 - 17979, (int) key);
          break;
        case 7:
          formatArgs[0] = decryptString(-1171503660 - -18110, 1171503660 - 32584, (int) key);
          break;
        default:
          formatArgs[0] = decryptString(-1171503660 - -18117, -1171503660 - -(char) -28740, (int) key);
          break;
      }
    }
    // The second and third arguments do not depend on code or marker.
    formatArgs[1] = decryptString(-1171503660 - -18109, 1171503660 - 28893, (int) key);
    formatArgs[2] = decryptString(-1171503660 - -18108, -1171503660 - -26047, (int) key);
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables are rethrown
   * without being declared; the cast is unchecked and erased, so the original object is thrown. It
   * never returns normally, and the throw at call sites only satisfies the compiler's flow
   * analysis.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Identity function: throw passThrough(e) rethrows the same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Picks a slot as id ^ key ^ 0xffff8f11 masked to 16 bits, decodes that slot once and caches it.
   * A later call that lands on the same slot returns the cached string whatever salt and key are.
   * A slot outside 0–15 throws ArrayIndexOutOfBoundsException.
   */
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffff8f11) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects shift from a 256-entry table, whose default
      // covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 76; break;
        case 1: shift = 189; break;
        case 2: shift = 90; break;
        case 3: shift = 62; break;
        case 4: shift = 106; break;
        case 5: shift = 129; break;
        case 6: shift = 98; break;
        case 7: shift = 96; break;
        case 8: shift = 127; break;
        case 9: shift = 201; break;
        case 10: shift = 215; break;
        case 11: shift = 132; break;
        case 12: shift = 223; break;
        case 13: shift = 148; break;
        case 14: shift = 182; break;
        case 15: shift = 5; break;
        case 16: shift = 167; break;
        case 17: shift = 35; break;
        case 18: shift = 177; break;
        case 19: shift = 166; break;
        case 20: shift = 171; break;
        case 21: shift = 83; break;
        case 22: shift = 58; break;
        case 23: shift = 146; break;
        case 24: shift = 226; break;
        case 25: shift = 199; break;
        case 26: shift = 232; break;
        case 27: shift = 48; break;
        case 28: shift = 122; break;
        case 29: shift = 72; break;
        case 30: shift = 9; break;
        case 31: shift = 160; break;
        case 32: shift = 40; break;
        case 33: shift = 2; break;
        case 34: shift = 161; break;
        case 35: shift = 6; break;
        case 36: shift = 185; break;
        case 37: shift = 141; break;
        case 38: shift = 159; break;
        case 39: shift = 188; break;
        case 40: shift = 93; break;
        case 41: shift = 22; break;
        case 42: shift = 75; break;
        case 43: shift = 169; break;
        case 44: shift = 134; break;
        case 45: shift = 100; break;
        case 46: shift = 173; break;
        case 47: shift = 37; break;
        case 48: shift = 89; break;
        case 49: shift = 157; break;
        case 50: shift = 79; break;
        case 51: shift = 87; break;
        case 52: shift = 84; break;
        case 53: shift = 104; break;
        case 54: shift = 202; break;
        case 55: shift = 31; break;
        case 56: shift = 144; break;
        case 57: shift = 147; break;
        case 58: shift = 138; break;
        case 59: shift = 82; break;
        case 60: shift = 0; break;
        case 61: shift = 208; break;
        case 62: shift = 143; break;
        case 63: shift = 154; break;
        case 64: shift = 252; break;
        case 65: shift = 51; break;
        case 66: shift = 253; break;
        case 67: shift = 117; break;
        case 68: shift = 197; break;
        case 69: shift = 180; break;
        case 70: shift = 50; break;
        case 71: shift = 119; break;
        case 72: shift = 137; break;
        case 73: shift = 214; break;
        case 74: shift = 60; break;
        case 75: shift = 14; break;
        case 76: shift = 20; break;
        case 77: shift = 65; break;
        case 78: shift = 186; break;
        case 79: shift = 33; break;
        case 80: shift = 227; break;
        case 81: shift = 66; break;
        case 82: shift = 55; break;
        case 83: shift = 216; break;
        case 84: shift = 168; break;
        case 85: shift = 85; break;
        case 86: shift = 112; break;
        case 87: shift = 49; break;
        case 88: shift = 131; break;
        case 89: shift = 255; break;
        case 90: shift = 16; break;
        case 91: shift = 193; break;
        case 92: shift = 86; break;
        case 93: shift = 125; break;
        case 94: shift = 81; break;
        case 95: shift = 59; break;
        case 96: shift = 153; break;
        case 97: shift = 242; break;
        case 98: shift = 236; break;
        case 99: shift = 78; break;
        case 100: shift = 231; break;
        case 101: shift = 251; break;
        case 102: shift = 18; break;
        case 103: shift = 176; break;
        case 104: shift = 118; break;
        case 105: shift = 149; break;
        case 106: shift = 43; break;
        case 107: shift = 249; break;
        case 108: shift = 237; break;
        case 109: shift = 123; break;
        case 110: shift = 113; break;
        case 111: shift = 190; break;
        case 112: shift = 44; break;
        case 113: shift = 23; break;
        case 114: shift = 234; break;
        case 115: shift = 3; break;
        case 116: shift = 1; break;
        case 117: shift = 246; break;
        case 118: shift = 184; break;
        case 119: shift = 73; break;
        case 120: shift = 230; break;
        case 121: shift = 229; break;
        case 122: shift = 97; break;
        case 123: shift = 244; break;
        case 124: shift = 162; break;
        case 125: shift = 13; break;
        case 126: shift = 183; break;
        case 127: shift = 165; break;
        case 128: shift = 115; break;
        case 129: shift = 218; break;
        case 130: shift = 233; break;
        case 131: shift = 116; break;
        case 132: shift = 151; break;
        case 133: shift = 12; break;
        case 134: shift = 243; break;
        case 135: shift = 239; break;
        case 136: shift = 92; break;
        case 137: shift = 194; break;
        case 138: shift = 107; break;
        case 139: shift = 41; break;
        case 140: shift = 121; break;
        case 141: shift = 32; break;
        case 142: shift = 52; break;
        case 143: shift = 241; break;
        case 144: shift = 206; break;
        case 145: shift = 4; break;
        case 146: shift = 27; break;
        case 147: shift = 163; break;
        case 148: shift = 145; break;
        case 149: shift = 235; break;
        case 150: shift = 53; break;
        case 151: shift = 140; break;
        case 152: shift = 128; break;
        case 153: shift = 109; break;
        case 154: shift = 21; break;
        case 155: shift = 220; break;
        case 156: shift = 7; break;
        case 157: shift = 54; break;
        case 158: shift = 91; break;
        case 159: shift = 61; break;
        case 160: shift = 139; break;
        case 161: shift = 224; break;
        case 162: shift = 46; break;
        case 163: shift = 221; break;
        case 164: shift = 212; break;
        case 165: shift = 24; break;
        case 166: shift = 36; break;
        case 167: shift = 10; break;
        case 168: shift = 39; break;
        case 169: shift = 209; break;
        case 170: shift = 181; break;
        case 171: shift = 111; break;
        case 172: shift = 34; break;
        case 173: shift = 42; break;
        case 174: shift = 187; break;
        case 175: shift = 248; break;
        case 176: shift = 64; break;
        case 177: shift = 120; break;
        case 178: shift = 155; break;
        case 179: shift = 247; break;
        case 180: shift = 219; break;
        case 181: shift = 225; break;
        case 182: shift = 142; break;
        case 183: shift = 126; break;
        case 184: shift = 17; break;
        case 185: shift = 130; break;
        case 186: shift = 26; break;
        case 187: shift = 103; break;
        case 188: shift = 88; break;
        case 189: shift = 222; break;
        case 190: shift = 25; break;
        case 191: shift = 71; break;
        case 192: shift = 210; break;
        case 193: shift = 77; break;
        case 194: shift = 175; break;
        case 195: shift = 67; break;
        case 196: shift = 95; break;
        case 197: shift = 200; break;
        case 198: shift = 198; break;
        case 199: shift = 156; break;
        case 200: shift = 114; break;
        case 201: shift = 179; break;
        case 202: shift = 204; break;
        case 203: shift = 152; break;
        case 204: shift = 211; break;
        case 205: shift = 108; break;
        case 206: shift = 69; break;
        case 207: shift = 63; break;
        case 208: shift = 68; break;
        case 209: shift = 195; break;
        case 210: shift = 47; break;
        case 211: shift = 15; break;
        case 212: shift = 250; break;
        case 213: shift = 30; break;
        case 214: shift = 174; break;
        case 215: shift = 203; break;
        case 216: shift = 172; break;
        case 217: shift = 158; break;
        case 218: shift = 133; break;
        case 219: shift = 29; break;
        case 220: shift = 105; break;
        case 221: shift = 74; break;
        case 222: shift = 164; break;
        case 223: shift = 38; break;
        case 224: shift = 136; break;
        case 225: shift = 217; break;
        case 226: shift = 245; break;
        case 227: shift = 8; break;
        case 228: shift = 99; break;
        case 229: shift = 56; break;
        case 230: shift = 191; break;
        case 231: shift = 110; break;
        case 232: shift = 135; break;
        case 233: shift = 207; break;
        case 234: shift = 70; break;
        case 235: shift = 11; break;
        case 236: shift = 178; break;
        case 237: shift = 238; break;
        case 238: shift = 205; break;
        case 239: shift = 45; break;
        case 240: shift = 80; break;
        case 241: shift = 57; break;
        case 242: shift = 240; break;
        case 243: shift = 254; break;
        case 244: shift = 170; break;
        case 245: shift = 192; break;
        case 246: shift = 124; break;
        case 247: shift = 150; break;
        case 248: shift = 28; break;
        case 249: shift = 101; break;
        case 250: shift = 213; break;
        case 251: shift = 196; break;
        case 252: shift = 19; break;
        case 253: shift = 102; break;
        case 254: shift = 94; break;
        default: shift = 228; break;
      }
      // salt ^ key supplies two starting keys: bits 7–0 for even positions and bits 15–8 for odd
      // ones. Each has shift subtracted and is wrapped into 0–255; a low byte of 10 with shift 76
      // gives -66, which becomes 190.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char is decoded, its key is rotated right by 3 within 8 bits and XORed with
          // the decoded char, so each step depends on the text decoded so far; a key of 0x01
          // rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups of a slot return the same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

}
