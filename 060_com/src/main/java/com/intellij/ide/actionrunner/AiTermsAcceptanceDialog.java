/*
 * Builds a notification that shows up to three external links and, when run, submits a list of
 * consents and records the AI terms acceptance state. Nearly every field read and method call goes
 * through ReflectionHelper, which resolves a Field or Method from a fixed id plus a long key. Keys
 * travel between methods split into a high int and two chars, and are rebuilt or XORed with
 * constants before use. Display strings come from decode, which lazily decodes the table filled by
 * the static initializer. The constructor must finish its reflected setup before run is called,
 * because run reads fields that setup populates.
 */
package com.intellij.ide.actionrunner;

import com.intellij.consent.client.ConsentResponse;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.licensing.LicenseSession;
import com.intellij.ide.licensing.consent.ConsentHandler;
import com.intellij.ide.dialogs.NamedItem;
import com.intellij.ide.dialogs.RemoteTaskProxy;
import com.intellij.ide.licensing.consent.ServiceLocator;
import com.intellij.ide.licensing.model.ActionContext;
import com.intellij.ide.licensing.reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiTermsAcceptanceDialog extends BaseNotification implements SurveyDismissStep {
  private final @NotNull Executor executor;

  private @NotNull RemoteTaskProxy model;

  /**
   * Holds the entries produced by the static initializer; decode reads an entry from here by
   * index.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled, one slot per entry of encodedStrings; a non-null slot means decode has already
   * produced that string and will return it unchanged.
   */
  private static final String[] stringCache;

  // Decodes the packed string table into encodedStrings.
  static {
    // Capacity fixes how many blocks the loop may emit; a fifteenth block would throw
    // ArrayIndexOutOfBoundsException on the store below.
    String[] decoded = new String[14];
    int decodedCount = 0;
    String dataBase = "";
    int dataLen = dataBase.length();
    int chunkLength = '%';
    // Starts at -1 so the increment at the top of the loop lands on the first character of the
    // data.
    int position = -1;
    int key = 113;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Reads the next block of chunkLength characters; the first block's length comes from the
      // initial value, later lengths from the character just before each block.
      String block = dataBase.substring(position, position + chunkLength);
      char[] sequence = block.toCharArray();
      int counter = 0;
      do {
        int mask;
        // The mask cycles through seven values by a character's position in its block, e.g.
        // counter 9 gives 9 % 7 = 2, mask 121, and with key 113 the character is XORed with 113 ^
        // 121 = 8.
        switch (counter % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 75;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 10;
            break;
        }
        sequence[counter] = (char) (sequence[counter] ^ (key ^ mask));
        counter++;
      } while (counter < sequence.length);
      // Interned so identical decoded text shares one String instance.
      decoded[decodedCount++] = new String(sequence).intern();
      position += chunkLength;
      // If data remains, the character at position gives the next block's length, and the
      // increment at the loop top then skips past that length character.
      if (position < dataLen) {
        chunkLength = dataBase.charAt(position);
        continue;
      }
      // lastBlock is set only after switching to the second source, so the loop runs exactly two
      // sources and stops when the second is exhausted.
      if (lastBlock) {
        break;
      }
      // Resets all cursor state for the second source, which uses its own first length and key.
      dataBase = "";
      dataLen = dataBase.length();
      chunkLength = '\u0018';
      position = -1;
      key = 5;
      lastBlock = true;
    }
    encodedStrings = decoded;
    // Sized to match the table so decode can use the same index in both arrays.
    stringCache = new String[14];
  }

  /**
   * Passes the base-class parts of the key as an int and two chars, stores the executor, creates a
   * RemoteTaskProxy and writes it into a field located by reflection, then calls a reflected
   * instance method with another split key. The three parts come from key XOR a constant: bits 32
   * to 63 as an int, bits 16 to 31 and bits 0 to 15 as chars; e.g. a masked value of
   * 0x000100020003 yields 1, 2 and 3. Any exception, checked or not, reaches the caller unwrapped
   * and undeclared.
   */
  public AiTermsAcceptanceDialog(
    @NotNull LicenseSession credential,
    @NotNull long key,
    @NotNull LicenseContext context,
    @NotNull ServiceLocator pagination,
    @NotNull ActionContext actionContext,
    @NotNull Executor executor,
    @NotNull ConsentHandler consentHandler
  ) {
    super(credential, context, (int) ((key ^ 0x4f4d6628b90dL) >>> 32), pagination, actionContext,
          (char) (int) ((key ^ 0x4f4d6628b90dL) << 32 >>> 48), consentHandler,
          (char) (int) ((key ^ 0x4f4d6628b90dL) << 48 >>> 48));
    try {
      // Each derived key is the incoming key XORed with its own constant, so each use receives a
      // different value from one constructor argument.
      long proxyKey = key ^ 0x43d29bace4c0L;
      long linksKey = key ^ 0x3d94bf4fe55aL;
      int linksKeyHigh = (int) (linksKey >>> 32);
      // Shifting left 32 then unsigned right 48 keeps only bits 16 to 31; the char cast later
      // keeps those 16 bits unchanged.
      int linksKeyMiddle = (int) (linksKey << 32 >>> 48);
      int linksKeyLow = (int) (linksKey << 48 >>> 48);
      this.executor = executor;
      // The proxy is built from the same context objects the base class received, plus a key
      // derived for it alone.
      RemoteTaskProxy proxy = new RemoteTaskProxy(
        actionContext,
        pagination,
        proxyKey,
        context
      );
      // The proxy is stored reflectively into this instance, so it must exist before the reflected
      // method below runs.
      ReflectionHelper.field(-8974804302961431866L, key).set(this, proxy);
      Object[] linksArgs = ReflectionHelper.args(linksKeyHigh, (char) linksKeyMiddle, (char) linksKeyLow);
      Method linksMethod = ReflectionHelper.method(-8974629951303890600L, key);
      try {
        // The reflected call runs on this object with the split key; the order matters because it
        // follows the field store above.
        linksMethod.invoke(this, linksArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception lets callers see the real failure instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // sneakyThrow lets the constructor rethrow any Throwable without declaring it; the throw
      // keyword only satisfies the compiler's flow analysis.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Rebuilds the long key from its three parts and installs three link entries, each made of a
   * property object read from a static field and a CredentialData holding a label, the
   * external-link arrow icon, a derived key and a target. Between links it writes false into two
   * other properties and null into a third, and the third link is skipped when flags are present
   * but the non-commercial AI license is not available. Every property write goes through the same
   * reflected instance method, given a property object, a value and propertyKey.
   */
  private void createLinks(int keyHigh, char keyMiddle, char keyLow) {
    try {
      // Inverse of the split: e.g. parts 0x1234, 0x5678 and 0x9ABC rebuild 0x123456789ABC; the
      // left shift by 32 discards any sign extension from a negative keyHigh.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The four derived keys are reused across all three links, so every label lookup shares
      // messageKey and every CredentialData shares linkKey.
      long messageKey = key ^ 0xcfb79fb3ff9L;
      long linkKey = key ^ 0x26f6f56714b7L;
      long propertyKey = key ^ 0x2c6dedad3ce1L;
      long itemKey = key ^ 0x437d96043015L;

      // Reading with a null receiver means the reflected field is static.
      Object firstLinkProperty = ReflectionHelper.field(7361256300792445474L, key).get(null);
      // The label lookup takes a decoded string, messageKey and an empty extra-argument array, and
      // is invoked statically below; the low 32 bits of key feed decode's index and mask.
      Object[] firstTextArgs = ReflectionHelper.args(decode(399370290 + 9901, -399370290 - 11593, (int) key), messageKey, new Object[0]);
      Method firstTextMethod = ReflectionHelper.method(7183072580519835550L, key);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link's target is a decoded string rather than a value read from an object,
      // unlike the second and third links.
      Object[] firstLinkArgs = ReflectionHelper.args(
        firstLinkProperty,
        new CredentialData(
          firstText,
          AllIcons.Ide.External_link_arrow,
          linkKey,
          decode(399370290 + 9900, 399370290 + (char) -26841, (int) key)
        ),
        propertyKey
      );
      Method firstLinkMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        firstLinkMethod.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Captured once here and tested later; a null result skips both the availability check and
      // the enabling write, so the third link is then still added.
      int[] flags = FlowFlags.get();
      // Writes false into a second property; the same property may be switched back to true
      // further down.
      Object[] firstDisableArgs = ReflectionHelper.args(ReflectionHelper.field(7361154273508363334L, key).get(null), Boolean.valueOf(false), propertyKey);
      Method firstDisableMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        firstDisableMethod.invoke(this, firstDisableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second link's target starts from a field of this instance, queried with itemKey
      // through a reflected method.
      Object source = ReflectionHelper.field(6962417772135276852L, key).get(this);
      Object[] itemArgs = ReflectionHelper.args(itemKey);
      Method itemMethod = ReflectionHelper.method(7049815360257037221L, key);
      Object item;
      try {
        item = itemMethod.invoke(source, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The item is passed to a reflected static method, then the result is mapped through
      // NamedItem::getLinkTarget and queried again with an empty string, which produces the final
      // target string.
      Object[] wrapArgs = ReflectionHelper.args(item);
      Method wrapMethod = ReflectionHelper.method(6967305525338039240L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<NamedItem, String>) NamedItem::getLinkTarget);
      Method mapMethod = ReflectionHelper.method(6967256025741685725L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method fallbackMethod = ReflectionHelper.method(6986119445592836131L, key);
      Object target;
      try {
        target = fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast needs the last reflected call to return a String; any other type throws
      // ClassCastException, which the outer catch rethrows.
      String secondTarget = (String) target;

      // The second link reuses messageKey, linkKey and propertyKey from the first; only the
      // property, label and target differ.
      Object secondLinkProperty = ReflectionHelper.field(7361345299533069791L, key).get(null);
      Object[] secondTextArgs = ReflectionHelper.args(decode(399370290 + 9899, 399370290 + (char) -27418, (int) key), messageKey, new Object[0]);
      Method secondTextMethod = ReflectionHelper.method(7183072580519835550L, key);
      String secondText;
      try {
        secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = ReflectionHelper.args(
        secondLinkProperty,
        new CredentialData(secondText, AllIcons.Ide.External_link_arrow, linkKey, secondTarget),
        propertyKey
      );
      Method secondLinkMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        secondLinkMethod.invoke(this, secondLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Writes false into the property that can later be set to true once the license check
      // passes.
      Object[] secondDisableArgs = ReflectionHelper.args(ReflectionHelper.field(7361312180181204751L, key).get(null), Boolean.valueOf(false), propertyKey);
      Method secondDisableMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        secondDisableMethod.invoke(this, secondDisableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets this property to null first, so it stays null if the method returns early before the
      // third link replaces it.
      Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(7361489675047854668L, key).get(null), null, propertyKey);
      Method clearMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        clearMethod.invoke(this, clearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flags != null) {
        // Returning here leaves the enabling write and the third link undone, so the two
        // properties set above keep false and null.
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // The same property written false above now becomes true, only when flags are present and
        // the license is available.
        Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(7361312180181204751L, key).get(null), Boolean.valueOf(true), propertyKey);
        Method enableMethod = ReflectionHelper.method(6926512775300629081L, key);
        try {
          enableMethod.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The property cleared to null above now receives the third link.
      Object thirdLinkProperty = ReflectionHelper.field(7361489675047854668L, key).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(decode(399370290 + 9898, -399370290 - 27548, (int) key), messageKey, new Object[0]);
      Method thirdTextMethod = ReflectionHelper.method(7183072580519835550L, key);
      String thirdText;
      try {
        thirdText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon linkIcon = AllIcons.Ide.External_link_arrow;
      // Repeats the lookup chain used for the second link, but maps through
      // NamedItem::getAlternateLinkTarget, so both targets come from one item.
      Object thirdSource = ReflectionHelper.field(6962417772135276852L, key).get(this);
      Object[] thirdItemArgs = ReflectionHelper.args(itemKey);
      Method thirdItemMethod = ReflectionHelper.method(7049815360257037221L, key);
      Object thirdItem;
      try {
        thirdItem = thirdItemMethod.invoke(thirdSource, thirdItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdWrapArgs = ReflectionHelper.args(thirdItem);
      Method thirdWrapMethod = ReflectionHelper.method(6967305525338039240L, key);
      Object thirdWrapped;
      try {
        thirdWrapped = thirdWrapMethod.invoke(null, thirdWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdMapArgs = ReflectionHelper.args((Function<NamedItem, String>) NamedItem::getAlternateLinkTarget);
      Method thirdMapMethod = ReflectionHelper.method(6967256025741685725L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdWrapped, thirdMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdFallbackArgs = ReflectionHelper.args("");
      Method thirdFallbackMethod = ReflectionHelper.method(6986119445592836131L, key);
      Object thirdTarget;
      try {
        thirdTarget = thirdFallbackMethod.invoke(thirdMapped, thirdFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Built exactly like the other links apart from its label and target, with the icon captured
      // in linkIcon.
      Object[] thirdLinkArgs = ReflectionHelper.args(
        thirdLinkProperty,
        new CredentialData(thirdText, linkIcon, linkKey, (String) thirdTarget),
        propertyKey
      );
      Method thirdLinkMethod = ReflectionHelper.method(6926512775300629081L, key);
      try {
        thirdLinkMethod.invoke(this, thirdLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Picks a consent list by a reflected Boolean check, stores a second checked flag as the AI
   * non-commercial acceptance state, and writes a property value. It then submits the list and
   * attaches a completion callback, all while holding the lock of a ServiceLocator read from this
   * instance. The callback writes the outcome back through reflected calls once the submission
   * completes.
   */
  @Override
  public void run() {
    try {
      // The key is fixed here instead of passed in, so every call derives the same checkKey,
      // updateKey and submitKey.
      long key = 98497323998976L;
      long checkKey = key ^ 0x2f132aab9579L;
      // Splits checkKey into an int and two chars in the same way as the constructor, for the
      // reflected check method.
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long updateKey = key ^ 0x2139c86141cbL;
      long submitKey = key ^ 0x5a556da93d79L;

      List consents;
      // The check receives its key parts around a static field value; the second check below
      // reuses the same key parts with a different field.
      Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, (char) checkKeyMiddle, ReflectionHelper.field(1946152742453834092L, key).get(null), (char) checkKeyLow);
      Method checkMethod = ReflectionHelper.method(2130929762545552248L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The unboxing requires a non-null Boolean result; null would throw NullPointerException,
      // which is rethrown unchecked.
      if ((Boolean) checked) {
        // On a true check the list comes from a reflected static call given a decoded string.
        Object[] listArgs = ReflectionHelper.args(decode(838979070 + (char) -23053, -838979070 + -(char) -28447, (int) key));
        Method listMethod = ReflectionHelper.method(2127869869194560470L, key);
        try {
          consents = (List) listMethod.invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // On a false check a no-argument static method supplies the list, so later steps always
        // receive some list rather than null from this branch.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyListMethod = ReflectionHelper.method(2207639921161400145L, key);
        try {
          consents = (List) emptyListMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same reflected check method as above with another static field; its Boolean decides the
      // stored acceptance state.
      Object[] aiTermsArgs = ReflectionHelper.args(checkKeyHigh, (char) checkKeyMiddle, ReflectionHelper.field(1946310649025430053L, key).get(null), (char) checkKeyLow);
      Method aiTermsMethod = ReflectionHelper.method(2130929762545552248L, key);
      Object aiTermsAccepted;
      try {
        aiTermsAccepted = aiTermsMethod.invoke(this, aiTermsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored before the submission is made, so the state does not depend on how the submission
      // turns out.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) aiTermsAccepted);

      // The property's new value comes from a no-argument static call, written through a reflected
      // instance method with updateKey.
      Object updateProperty = ReflectionHelper.field(2140468574497368673L, key).get(null);
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(2142767034136304070L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateProperty, value, updateKey);
      Method updateMethod = ReflectionHelper.method(2104843485855334259L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Submission and callback registration happen under this lock, so another thread locking the
      // same ServiceLocator cannot interleave between them.
      synchronized ((ServiceLocator) ReflectionHelper.field(2140748346324753438L, key).get(this)) {
        Object submitter = ReflectionHelper.field(1946443212018528950L, key).get(this);
        // The consent list chosen above is submitted with submitKey; the returned object is the
        // target for registering the callback.
        Object[] submitArgs = ReflectionHelper.args(consents, submitKey);
        Method submitMethod = ReflectionHelper.method(1945924736609016000L, key);
        Object future;
        try {
          future = submitMethod.invoke(submitter, submitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives the response and a Throwable; its keys derive from a fixed
        // constant, because it runs after run has returned.
        Object[] handlerArgs = ReflectionHelper.args((BiConsumer<ConsentResponse, Throwable>) (response, error) -> {
          try {
            long callbackKey = 132756557708542L;
            long resetKey = callbackKey ^ 0xc1b1395d73aL;
            long stateKey = callbackKey ^ 0x463856f69954L;
            long resultKey = callbackKey ^ 0x113115e235L;
            long notifyKey = callbackKey ^ 0x68e8743c5ef6L;
            // Split like checkKey, for the reflected notification call in the success path.
            int notifyKeyHigh = (int) (notifyKey >>> 32);
            int notifyKeyMiddle = (int) (notifyKey << 32 >>> 48);
            int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
            long errorKey = callbackKey ^ 0x8b6290cee24L;
            int errorKeyHigh = (int) (errorKey >>> 32);
            int errorKeyMiddle = (int) (errorKey << 32 >>> 48);
            int errorKeyLow = (int) (errorKey << 48 >>> 48);
            // When the flags are null, both branches below are skipped and only the error write at
            // the end runs, even if error is null.
            int[] callbackFlags = FlowFlags.get();
            if (callbackFlags != null) {
              // A null error is treated as success: reset, state update, conversion of the
              // response, result write and notification run in that order, and then the callback
              // returns.
              if (error == null) {
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                Method resetMethod = ReflectionHelper.method(-5116157318788514159L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The state write takes a static property value and stateKey and is invoked on
                // this instance.
                Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-4738128239568515008L, callbackKey).get(null), stateKey);
                Method stateMethod = ReflectionHelper.method(-4737585061353436020L, callbackKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object responseProperty = ReflectionHelper.field(-4734873123340826209L, callbackKey).get(null);
                // The converted response is stored under the response property with resultKey.
                Object[] convertArgs = ReflectionHelper.args(response);
                Method convertMethod = ReflectionHelper.method(-4734626989147941104L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(responseProperty, converted, resultKey);
                Method resultMethod = ReflectionHelper.method(-4698443157845107571L, callbackKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The notification passes null as its last argument, and its property is the same
                // static field used as the error property below.
                Object[] notifyArgs = ReflectionHelper.args(notifyKeyHigh, (char) notifyKeyMiddle,
                    ReflectionHelper.field(-4736359657920570368L, callbackKey).get(null), (char) notifyKeyLow, null);
                Method notifyMethod = ReflectionHelper.method(-4737503506226068254L, callbackKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps the error write below from running after a successful
                // response.
                return;
              }
              // With flags present and an error set, the response property is first cleared by
              // converting null, and control then falls through to the error write.
              Object responseProperty = ReflectionHelper.field(-4734873123340826209L, callbackKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(null);
              Method convertMethod = ReflectionHelper.method(-4734626989147941104L, callbackKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.args(responseProperty, converted, resultKey);
              Method resultMethod = ReflectionHelper.method(-4698443157845107571L, callbackKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object errorProperty = ReflectionHelper.field(-4736359657920570368L, callbackKey).get(null);
            // The error value is computed by a static reflected call from the Throwable and
            // errorKey's parts.
            Object[] errorArgs = ReflectionHelper.args(errorKeyHigh, (char) errorKeyMiddle, error, (char) errorKeyLow);
            Method errorMethod = ReflectionHelper.method(-4737375157187798545L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Stored with the same resultKey as the response, under the error property instead.
            Object[] errorResultArgs = ReflectionHelper.args(errorProperty, errorValue, resultKey);
            Method errorResultMethod = ReflectionHelper.method(-4698443157845107571L, callbackKey);
            try {
              errorResultMethod.invoke(this, errorResultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            // Exceptions inside the callback are rethrown unchecked to whatever invokes it.
            throw sneakyThrow(undeclared);
          }
        }, ReflectionHelper.field(1946611933683459527L, key).get(this));
        // The callback is registered with a second argument read from a field of this instance, by
        // a reflected method on the submission's result.
        Method handlerMethod = ReflectionHelper.method(2142920403706245625L, key);
        try {
          handlerMethod.invoke(future, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Decodes the string at the index derived from the given keys and caches the result.
   */
  private static String decode(int seed, int modifier1, int hashKey) {
    // Only the low 16 bits survive the mask; e.g. if seed ^ hashKey equals 0x6cf7, index is 0x6cf7
    // ^ 0x6cf5 = 2. The index must fall below 14, or the array reads throw.
    int index = (seed ^ hashKey ^ 0x6cf5) & 0xffff;
    // Checked before decoding, so each entry is decoded once and later calls return the cached
    // String.
    if (stringCache[index] == null) {
      char[] sequence = encodedStrings[index].toCharArray();
      int offset;
      // The first character's low byte picks an offset from the table; that character is then
      // decoded along with the rest.
      switch (sequence[0] & 0xff) {
        case 0:
          offset = 254;
          break;
        case 1:
          offset = 204;
          break;
        case 2:
          offset = 209;
          break;
        case 3:
          offset = 8;
          break;
        case 4:
          offset = 184;
          break;
        case 5:
          offset = 211;
          break;
        case 6:
          offset = 162;
          break;
        case 7:
          offset = 197;
          break;
        case 8:
          offset = 206;
          break;
        case 9:
          offset = 121;
          break;
        case 10:
          offset = 152;
          break;
        case 11:
          offset = 105;
          break;
        case 12:
          offset = 225;
          break;
        case 13:
          offset = 186;
          break;
        case 14:
          offset = 236;
          break;
        case 15:
          offset = 65;
          break;
        case 16:
          offset = 185;
          break;
        case 17:
          offset = 73;
          break;
        case 18:
          offset = 43;
          break;
        case 19:
          offset = 52;
          break;
        case 20:
          offset = 132;
          break;
        case 21:
          offset = 1;
          break;
        case 22:
          offset = 130;
          break;
        case 23:
          offset = 207;
          break;
        case 24:
          offset = 213;
          break;
        case 25:
          offset = 11;
          break;
        case 26:
          offset = 187;
          break;
        case 27:
          offset = 170;
          break;
        case 28:
          offset = 55;
          break;
        case 29:
          offset = 151;
          break;
        case 30:
          offset = 188;
          break;
        case 31:
          offset = 157;
          break;
        case 32:
          offset = 242;
          break;
        case 33:
          offset = 232;
          break;
        case 34:
          offset = 167;
          break;
        case 35:
          offset = 112;
          break;
        case 36:
          offset = 58;
          break;
        case 37:
          offset = 69;
          break;
        case 38:
          offset = 64;
          break;
        case 39:
          offset = 147;
          break;
        case 40:
          offset = 44;
          break;
        case 41:
          offset = 110;
          break;
        case 42:
          offset = 122;
          break;
        case 43:
          offset = 15;
          break;
        case 44:
          offset = 40;
          break;
        case 45:
          offset = 116;
          break;
        case 46:
          offset = 115;
          break;
        case 47:
          offset = 191;
          break;
        case 48:
          offset = 45;
          break;
        case 49:
          offset = 230;
          break;
        case 50:
          offset = 50;
          break;
        case 51:
          offset = 133;
          break;
        case 52:
          offset = 154;
          break;
        case 53:
          offset = 189;
          break;
        case 54:
          offset = 9;
          break;
        case 55:
          offset = 164;
          break;
        case 56:
          offset = 59;
          break;
        case 57:
          offset = 17;
          break;
        case 58:
          offset = 214;
          break;
        case 59:
          offset = 2;
          break;
        case 60:
          offset = 86;
          break;
        case 61:
          offset = 243;
          break;
        case 62:
          offset = 158;
          break;
        case 63:
          offset = 165;
          break;
        case 64:
          offset = 18;
          break;
        case 65:
          offset = 139;
          break;
        case 66:
          offset = 90;
          break;
        case 67:
          offset = 251;
          break;
        case 68:
          offset = 23;
          break;
        case 69:
          offset = 203;
          break;
        case 70:
          offset = 113;
          break;
        case 71:
          offset = 24;
          break;
        case 72:
          offset = 179;
          break;
        case 73:
          offset = 47;
          break;
        case 74:
          offset = 176;
          break;
        case 75:
          offset = 150;
          break;
        case 76:
          offset = 201;
          break;
        case 77:
          offset = 171;
          break;
        case 78:
          offset = 253;
          break;
        case 79:
          offset = 220;
          break;
        case 80:
          offset = 37;
          break;
        case 81:
          offset = 66;
          break;
        case 82:
          offset = 7;
          break;
        case 83:
          offset = 114;
          break;
        case 84:
          offset = 83;
          break;
        case 85:
          offset = 228;
          break;
        case 86:
          offset = 5;
          break;
        case 87:
          offset = 144;
          break;
        case 88:
          offset = 156;
          break;
        case 89:
          offset = 238;
          break;
        case 90:
          offset = 71;
          break;
        case 91:
          offset = 22;
          break;
        case 92:
          offset = 173;
          break;
        case 93:
          offset = 131;
          break;
        case 94:
          offset = 145;
          break;
        case 95:
          offset = 108;
          break;
        case 96:
          offset = 134;
          break;
        case 97:
          offset = 216;
          break;
        case 98:
          offset = 51;
          break;
        case 99:
          offset = 79;
          break;
        case 100:
          offset = 180;
          break;
        case 101:
          offset = 245;
          break;
        case 102:
          offset = 80;
          break;
        case 103:
          offset = 31;
          break;
        case 104:
          offset = 107;
          break;
        case 105:
          offset = 82;
          break;
        case 106:
          offset = 240;
          break;
        case 107:
          offset = 46;
          break;
        case 108:
          offset = 96;
          break;
        case 109:
          offset = 111;
          break;
        case 110:
          offset = 70;
          break;
        case 111:
          offset = 217;
          break;
        case 112:
          offset = 142;
          break;
        case 113:
          offset = 237;
          break;
        case 114:
          offset = 14;
          break;
        case 115:
          offset = 57;
          break;
        case 116:
          offset = 84;
          break;
        case 117:
          offset = 210;
          break;
        case 118:
          offset = 146;
          break;
        case 119:
          offset = 177;
          break;
        case 120:
          offset = 255;
          break;
        case 121:
          offset = 161;
          break;
        case 122:
          offset = 160;
          break;
        case 123:
          offset = 89;
          break;
        case 124:
          offset = 159;
          break;
        case 125:
          offset = 35;
          break;
        case 126:
          offset = 26;
          break;
        case 127:
          offset = 62;
          break;
        case 128:
          offset = 195;
          break;
        case 129:
          offset = 182;
          break;
        case 130:
          offset = 95;
          break;
        case 131:
          offset = 181;
          break;
        case 132:
          offset = 100;
          break;
        case 133:
          offset = 124;
          break;
        case 134:
          offset = 49;
          break;
        case 135:
          offset = 129;
          break;
        case 136:
          offset = 140;
          break;
        case 137:
          offset = 135;
          break;
        case 138:
          offset = 74;
          break;
        case 139:
          offset = 25;
          break;
        case 140:
          offset = 231;
          break;
        case 141:
          offset = 234;
          break;
        case 142:
          offset = 218;
          break;
        case 143:
          offset = 16;
          break;
        case 144:
          offset = 138;
          break;
        case 145:
          offset = 21;
          break;
        case 146:
          offset = 39;
          break;
        case 147:
          offset = 72;
          break;
        case 148:
          offset = 94;
          break;
        case 149:
          offset = 81;
          break;
        case 150:
          offset = 169;
          break;
        case 151:
          offset = 97;
          break;
        case 152:
          offset = 99;
          break;
        case 153:
          offset = 248;
          break;
        case 154:
          offset = 141;
          break;
        case 155:
          offset = 127;
          break;
        case 156:
          offset = 126;
          break;
        case 157:
          offset = 0;
          break;
        case 158:
          offset = 102;
          break;
        case 159:
          offset = 88;
          break;
        case 160:
          offset = 125;
          break;
        case 161:
          offset = 149;
          break;
        case 162:
          offset = 27;
          break;
        case 163:
          offset = 172;
          break;
        case 164:
          offset = 215;
          break;
        case 165:
          offset = 48;
          break;
        case 166:
          offset = 53;
          break;
        case 167:
          offset = 208;
          break;
        case 168:
          offset = 10;
          break;
        case 169:
          offset = 223;
          break;
        case 170:
          offset = 28;
          break;
        case 171:
          offset = 13;
          break;
        case 172:
          offset = 194;
          break;
        case 173:
          offset = 246;
          break;
        case 174:
          offset = 252;
          break;
        case 175:
          offset = 104;
          break;
        case 176:
          offset = 202;
          break;
        case 177:
          offset = 137;
          break;
        case 178:
          offset = 198;
          break;
        case 179:
          offset = 163;
          break;
        case 180:
          offset = 38;
          break;
        case 181:
          offset = 109;
          break;
        case 182:
          offset = 117;
          break;
        case 183:
          offset = 123;
          break;
        case 184:
          offset = 3;
          break;
        case 185:
          offset = 76;
          break;
        case 186:
          offset = 120;
          break;
        case 187:
          offset = 92;
          break;
        case 188:
          offset = 233;
          break;
        case 189:
          offset = 199;
          break;
        case 190:
          offset = 54;
          break;
        case 191:
          offset = 6;
          break;
        case 192:
          offset = 60;
          break;
        case 193:
          offset = 239;
          break;
        case 194:
          offset = 175;
          break;
        case 195:
          offset = 190;
          break;
        case 196:
          offset = 68;
          break;
        case 197:
          offset = 247;
          break;
        case 198:
          offset = 143;
          break;
        case 199:
          offset = 119;
          break;
        case 200:
          offset = 93;
          break;
        case 201:
          offset = 227;
          break;
        case 202:
          offset = 193;
          break;
        case 203:
          offset = 106;
          break;
        case 204:
          offset = 12;
          break;
        case 205:
          offset = 229;
          break;
        case 206:
          offset = 183;
          break;
        case 207:
          offset = 250;
          break;
        case 208:
          offset = 34;
          break;
        case 209:
          offset = 244;
          break;
        case 210:
          offset = 91;
          break;
        case 211:
          offset = 42;
          break;
        case 212:
          offset = 61;
          break;
        case 213:
          offset = 148;
          break;
        case 214:
          offset = 221;
          break;
        case 215:
          offset = 29;
          break;
        case 216:
          offset = 75;
          break;
        case 217:
          offset = 98;
          break;
        case 218:
          offset = 166;
          break;
        case 219:
          offset = 212;
          break;
        case 220:
          offset = 200;
          break;
        case 221:
          offset = 136;
          break;
        case 222:
          offset = 4;
          break;
        case 223:
          offset = 192;
          break;
        case 224:
          offset = 103;
          break;
        case 225:
          offset = 41;
          break;
        case 226:
          offset = 219;
          break;
        case 227:
          offset = 241;
          break;
        case 228:
          offset = 33;
          break;
        case 229:
          offset = 128;
          break;
        case 230:
          offset = 168;
          break;
        case 231:
          offset = 19;
          break;
        case 232:
          offset = 56;
          break;
        case 233:
          offset = 249;
          break;
        case 234:
          offset = 36;
          break;
        case 235:
          offset = 20;
          break;
        case 236:
          offset = 78;
          break;
        case 237:
          offset = 30;
          break;
        case 238:
          offset = 153;
          break;
        case 239:
          offset = 87;
          break;
        case 240:
          offset = 196;
          break;
        case 241:
          offset = 205;
          break;
        case 242:
          offset = 224;
          break;
        case 243:
          offset = 101;
          break;
        case 244:
          offset = 32;
          break;
        case 245:
          offset = 63;
          break;
        case 246:
          offset = 178;
          break;
        case 247:
          offset = 222;
          break;
        case 248:
          offset = 226;
          break;
        case 249:
          offset = 155;
          break;
        case 250:
          offset = 118;
          break;
        case 251:
          offset = 67;
          break;
        case 252:
          offset = 235;
          break;
        case 253:
          offset = 174;
          break;
        case 254:
          offset = 77;
          break;
        default:
          offset = 85;
          break;
      }
      // Both per-position keys come from mixedKey: its low byte drives even positions and its
      // second byte drives odd positions.
      int mixedKey = modifier1 ^ hashKey;
      // The subtraction is wrapped into 0 to 255, e.g. a low byte of 16 with offset 204 gives 16 -
      // 204 = -188, then +256 = 68.
      int evenKey = (mixedKey & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys that advance independently, so changing one
      // character changes every later decoded character at the same parity.
      for (int charIndex = 0; charIndex < sequence.length; charIndex++) {
        if (charIndex % 2 == 0) {
          sequence[charIndex] = (char) (sequence[charIndex] ^ evenKey);
          // The key rotates right by 3 within a byte and then mixes in the decoded character, e.g.
          // 68 rotates to 136, and a decoded 65 gives 136 ^ 65 = 201.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ sequence[charIndex]) & 0xff;
        } else {
          sequence[charIndex] = (char) (sequence[charIndex] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ sequence[charIndex]) & 0xff;
        }
      }
      // Interned and cached in the slot matching encodedStrings, so repeated calls with the same
      // index return the same instance.
      stringCache[index] = new String(sequence).intern();
    }
    return stringCache[index];
  }

  /**
   * The unchecked cast to T lets any Throwable leave a method without a throws clause; the method
   * never returns, and its RuntimeException return type lets callers write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
