/*
 * Builds a consent notice panel for AI licensing on top of AbstractConsentPanel. The constructor
 * obtains an AsyncTaskRunner from the ServiceFactory and then runs an initialisation routine on
 * itself. fillSections fills up to three link sections from message texts and ConsentEntry texts.
 * refresh starts an asynchronous run and registers a callback that writes either a converted
 * result or an error description back into the panel. Each call goes through the same steps: pack
 * the arguments, look up a method or field by a numeric id plus a key, invoke it, unwrap
 * InvocationTargetException and rethrow any Throwable unchecked. Literal texts come from
 * decodeString, which decodes entries of a static table on first use and caches them.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.consentservice.model.FetchResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.consent.ConsentSettings;
import com.intellij.ide.auth.AsyncTaskRunner;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.consent.auth.ConsentEntry;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.auth.ServiceFactory;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ide.consent.settings.ConfirmationSettings;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Members are resolved through keyed lookups in ReflectionHelper and invoked reflectively.
final class AiLicenseNotice extends AbstractConsentPanel implements DeferredSurvey {
  /**
   * Assigned once in the constructor before the initialisation routine is invoked, so that routine
   * can already read it.
   */
  private final @NotNull Executor executor;
  /**
   * Not passed in by the caller: the constructor creates it by invoking a ServiceFactory method
   * with the confirmation settings, provider, settings and a derived key.
   */
  private final @NotNull AsyncTaskRunner service;
  /**
   * Stored from the constructor before the initialisation routine runs, so any reflective access
   * to it from there sees the caller's consumer.
   */
  private final @NotNull Consumer<Boolean> onResult;

  /**
   * Filled once by the static initialiser. Entry i is the still-encoded form of the text that
   * decodeString returns for index i.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings, using the same index. A slot stays null until
   * decodeString decodes that entry for the first time, and later calls return the cached interned
   * string.
   */
  private static final String[] decodedStrings;

  static {
    // Holds sixteen slots to match decodedStrings. count grows by one for each chunk decoded,
    // across both passes.
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The length of the first chunk is given here as a char used by its numeric value. Each later
    // chunk's length is read from the character just before it in data.
    char chunkLength = '2';
    // Starts at -1 because the loop increments pos before reading, so the first substring begins
    // at index 0.
    int pos = -1;
    // XORed with every mask value. The second pass uses a different salt, so the same mask
    // sequence gives different results in the two passes.
    int salt = 29;
    // Tells the loop whether data currently holds the second block. It stops only after the second
    // block is used up.
    boolean secondPart = false;
    while (true) {
      pos++;
      // Copies exactly chunkLength characters starting at pos. pos now points just past the length
      // character read at the end of the previous chunk.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by position within the chunk. For example, index
        // 8 gives 8 % 7 = 1 and so takes the second constant, and the cycle restarts for every
        // chunk.
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 68;
            break;
        }
        // Each character is XORed with salt ^ mask. XOR undoes itself, so applying the same salt
        // and mask again would give back the stored character.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interned so that equal decoded chunks share one String instance. The order of chunks in
      // the data decides each string's index.
      strings[count++] = new String(chars).intern();
      // Moves pos past the chunk onto the character that stores the next length. The continue then
      // goes back to the pos++ at the top, which steps over that length character.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Reaching the end of the second block ends decoding. Reaching the end of the first block
      // falls through and switches the loop to the second block.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      // Resets the read state for the second block: a new first-chunk length, pos back to -1 and a
      // new salt.
      chunkLength = '\u0018';
      pos = -1;
      salt = 52;
      secondPart = true;
    }
    // The static fields are assigned only after both passes finish, so decodeString never sees a
    // partly filled table.
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  AiLicenseNotice(
    @NotNull ConsentScope scope,
    @NotNull ConsentSettings settings,
    @NotNull Provider provider,
    @NotNull ConfirmationSettings confirmationSettings,
    long key,
    @NotNull Executor executor,
    @NotNull ServiceFactory serviceFactory,
    @NotNull Consumer<Boolean> onResult,
    @NotNull BannerKind bannerKind
  ) {
    // The superclass receives three parts of key XOR a constant. Call that value x: x >>> 32 keeps
    // the top 32 bits as an int, x << 32 >>> 48 keeps bits 16 to 31 as a char, and x << 48 >>> 48
    // keeps bits 0 to 15 as a short. For x = 0x0000123456789ABC the parts are 0x1234, 0x5678 and
    // 0x9ABC.
    super(scope, (int) ((key ^ 0x402e5d630c6bL) >>> 32), settings, provider,
          (char) (int) ((key ^ 0x402e5d630c6bL) << 32 >>> 48), confirmationSettings, bannerKind,
          (short) (int) ((key ^ 0x402e5d630c6bL) << 48 >>> 48));
    try {
      // The key is XORed with different constants to give separate values for the factory call and
      // for the initialisation call.
      long serviceKey = key ^ 0x2c7452222b99L;
      long initKey = key ^ 0x50ba5d6783bdL;
      this.executor = executor;
      // The argument order here must match the parameter order of the method looked up on the next
      // line, because Method.invoke matches arguments by position.
      Object[] serviceArgs = ReflectionHelper.packArgs(confirmationSettings, serviceKey, provider, settings);
      Method serviceMethod = ReflectionHelper.findMethod(-6541605490031132680L, key);
      try {
        // Invoked with serviceFactory as the receiver. The result is cast to AsyncTaskRunner, so a
        // factory that returns anything else fails here with a ClassCastException.
        this.service = (AsyncTaskRunner) serviceMethod.invoke(serviceFactory, serviceArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception thrown inside the invoked method instead of the reflection
        // wrapper, so callers see the original failure.
        throw e.getTargetException();
      }
      this.onResult = onResult;
      // All three final fields are assigned by this point. The routine invoked on this therefore
      // runs on a fully initialised object, apart from whatever it sets itself.
      Object[] initArgs = ReflectionHelper.packArgs(initKey);
      Method initMethod = ReflectionHelper.findMethod(-6664539330617114053L, key);
      try {
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // Passes on any Throwable, including checked ones, without declaring it. Reflection errors
      // and failures inside the invoked methods leave the constructor unchanged.
      throw rethrow(undeclared);
    }
  }

  /**
   * Writes three sections in a fixed order. First a message link with a decoded detail text, then
   * a link whose details join the primary texts of the entries, then, when allowed, a link whose
   * details join the secondary texts. Each section is set through one setter resolved by a single
   * id, and each flag setter call passes the three parts of setterKey. The third section is
   * cleared before the licence check, so an early return leaves it empty.
   */
  private void fillSections(long key) {
    try {
      // messageKey is split the same way as in the constructor: the top 32 bits as an int, bits 16
      // to 31 as a char and bits 0 to 15 as a short. These parts go with every message lookup
      // below.
      long messageKey = key ^ 0x2cc2b47fa2d9L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      // Passed whole to each LinkItem. The setter, entries and message keys are derived with their
      // own constants.
      long linkKey = key ^ 0x2cefdb3b0edeL;
      long setterKey = key ^ 0x7313351c5c82L;
      int setterHigh = (int) (setterKey >>> 32);
      int setterMid = (int) (setterKey << 32 >>> 48);
      int setterLow = (int) (setterKey << 48 >>> 48);
      long entriesKey = key ^ 0x11d43f608b2L;
      // Read once at the start. The same snapshot decides below whether the licence check runs at
      // all.
      ConsentScope[] scopes = NoticeField.currentScopes();

      // A static field, read with a null receiver, that names the first section.
      NoticeField firstSection = (NoticeField) ReflectionHelper.findField(2865071895617774224L, key).get(null);
      // The message lookup takes the three parts of messageKey, a decoded text and an empty
      // varargs array, so the message is built with no format arguments.
      Object[] firstMessageArgs = ReflectionHelper.packArgs(messageHigh, (char) messageMid,
                                                            decodeString(-1296020160 - -10981, 1296020160 + 15482, (int) key),
                                                            (short) messageLow, new Object[0]);
      Method firstMessageMethod = ReflectionHelper.findMethod(2718019331331361675L, key);
      String firstText;
      try {
        // A static method, so the receiver is null. Its result is cast to String for use as the
        // link text.
        firstText = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The setter receives the setterKey parts, the target section and the new value. Here the
      // value is a LinkItem with the external-link arrow icon and a decoded detail text.
      Object[] firstSetArgs = ReflectionHelper.packArgs(setterHigh, firstSection, (char) setterMid, (short) setterLow,
                                                        new LinkItem(firstText, linkKey, AllIcons.Ide.External_link_arrow,
                                                                     decodeString(-1296020160 - -10980, -1296020160 - -12447, (int) key)));
      Method firstSetMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        firstSetMethod.invoke(this, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter id with a Boolean value sets a flag field to false before the second
      // section is built.
      Object[] firstFlagArgs = ReflectionHelper.packArgs(setterHigh, ReflectionHelper.findField(2323060471946263814L, key).get(null),
                                                         (char) setterMid, (short) setterLow, Boolean.valueOf(false));
      Method firstFlagMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        firstFlagMethod.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Instance field of this panel. The entries are fetched from it with entriesKey each time
      // rather than cached, so the third section below fetches them again.
      Object entriesHolder = ReflectionHelper.findField(2776745063989901199L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.packArgs(entriesKey);
      Method entriesMethod = ReflectionHelper.findMethod(2323102617189959301L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(entriesHolder, entriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.packArgs(entries);
      Method streamMethod = ReflectionHelper.findMethod(2785029828535498409L, key);
      Object stream;
      try {
        // A static method turns the entries into the value that the following map and join calls
        // work on.
        stream = streamMethod.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each ConsentEntry contributes its primaryText. The third section uses secondaryText
      // through the same steps.
      Object[] mapArgs = ReflectionHelper.packArgs((Function<ConsentEntry, String>) ConsentEntry::primaryText);
      Method mapMethod = ReflectionHelper.findMethod(2785101162802831600L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.packArgs("");
      // The joined value is cast to String and becomes the details of the second link.
      Method joinMethod = ReflectionHelper.findMethod(2803367087617978358L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String secondDetails = (String) joined;

      NoticeField secondSection = (NoticeField) ReflectionHelper.findField(2323222832655408139L, key).get(null);
      Object[] secondMessageArgs = ReflectionHelper.packArgs(messageHigh, (char) messageMid,
                                                             decodeString(-1296020160 - -10983, 1296020160 + 16983, (int) key),
                                                             (short) messageLow, new Object[0]);
      Method secondMessageMethod = ReflectionHelper.findMethod(2718019331331361675L, key);
      String secondText;
      try {
        secondText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the first section, the details come from the entries rather than from a decoded
      // literal.
      LinkItem secondItem = new LinkItem(secondText, linkKey, AllIcons.Ide.External_link_arrow, secondDetails);
      Object[] secondSetArgs = ReflectionHelper.packArgs(setterHigh, secondSection, (char) setterMid, (short) setterLow, secondItem);
      Method secondSetMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        secondSetMethod.invoke(this, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This flag field is set to false here and is later set to true only when the licence check
      // below passes.
      Object[] secondFlagArgs = ReflectionHelper.packArgs(setterHigh, ReflectionHelper.findField(2323246441601974801L, key).get(null),
                                                          (char) setterMid, (short) setterLow, Boolean.valueOf(false));
      Method secondFlagMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        secondFlagMethod.invoke(this, secondFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clears the third section to null first. An early return below then leaves no stale item
      // from an earlier fill.
      Object[] clearThirdArgs = ReflectionHelper.packArgs(setterHigh, ReflectionHelper.findField(2322757291977836392L, key).get(null),
                                                          (char) setterMid, (short) setterLow, null);
      Method clearThirdMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        clearThirdMethod.invoke(this, clearThirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When scopes is null the licence check is skipped altogether. The flag stays false and the
      // third section is still filled below.
      if (scopes != null) {
        // Without a non-commercial AI license the third section stays empty
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // Resolves the same field id as the earlier false assignment, so a passed licence check
        // turns that flag on.
        Object[] licenseFlagArgs = ReflectionHelper.packArgs(setterHigh, ReflectionHelper.findField(2323246441601974801L, key).get(null),
                                                             (char) setterMid, (short) setterLow, Boolean.valueOf(true));
        Method licenseFlagMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
        try {
          licenseFlagMethod.invoke(this, licenseFlagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached when scopes is null or the non-commercial AI licence is available.
      NoticeField thirdSection = (NoticeField) ReflectionHelper.findField(2322757291977836392L, key).get(null);
      Object[] thirdMessageArgs = ReflectionHelper.packArgs(messageHigh, (char) messageMid,
                                                            decodeString(-1296020160 - -10982, 1296020160 + 19555, (int) key),
                                                            (short) messageLow, new Object[0]);
      Method thirdMessageMethod = ReflectionHelper.findMethod(2718019331331361675L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The entries are fetched again instead of reusing the earlier value, so they reflect the
      // holder's state at this moment.
      Object thirdEntriesHolder = ReflectionHelper.findField(2776745063989901199L, key).get(this);
      Object[] thirdEntriesArgs = ReflectionHelper.packArgs(entriesKey);
      Method thirdEntriesMethod = ReflectionHelper.findMethod(2323102617189959301L, key);
      Object thirdEntries;
      try {
        thirdEntries = thirdEntriesMethod.invoke(thirdEntriesHolder, thirdEntriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdStreamArgs = ReflectionHelper.packArgs(thirdEntries);
      Method thirdStreamMethod = ReflectionHelper.findMethod(2785029828535498409L, key);
      Object thirdStream;
      try {
        thirdStream = thirdStreamMethod.invoke(null, thirdStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdMapArgs = ReflectionHelper.packArgs((Function<ConsentEntry, String>) ConsentEntry::secondaryText);
      Method thirdMapMethod = ReflectionHelper.findMethod(2785101162802831600L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdStream, thirdMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdJoinArgs = ReflectionHelper.packArgs("");
      Method thirdJoinMethod = ReflectionHelper.findMethod(2803367087617978358L, key);
      Object thirdJoined;
      try {
        thirdJoined = thirdJoinMethod.invoke(thirdMapped, thirdJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final setter call replaces the null set earlier with the filled third link.
      Object[] thirdSetArgs = ReflectionHelper.packArgs(setterHigh, thirdSection, (char) setterMid, (short) setterLow,
                                                        new LinkItem(thirdText, linkKey, icon, (String) thirdJoined));
      Method thirdSetMethod = ReflectionHelper.findMethod(2741352275969816822L, key);
      try {
        thirdSetMethod.invoke(this, thirdSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Recomputes the panel state and starts an asynchronous run. First it picks the item list based
   * on one check, then passes a second check's result to a flag target and sets a state value.
   * Then, while holding the lock of the provider instance, it starts the run and registers the
   * callback on the returned object. The key is a fixed constant here rather than a parameter, so
   * every derived key is the same on every call.
   */
  @Override
  public void refresh() {
    try {
      long key = 40796404502006L;
      long flagKey = key ^ 0x1ca7a04f60b0L;
      long stateKey = key ^ 0x647320eeb549L;
      int stateHigh = (int) (stateKey >>> 32);
      // stateKey is split like the other keys: the top 32 bits as an int, bits 16 to 31 as a char
      // and bits 0 to 15 as a short. The parts are passed to the state setter below.
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long runKey = key ^ 0x321e5322aa2aL;

      List items;
      // The check takes flagKey and a static field chosen by id. The second check below uses the
      // same method with a different static field.
      Object[] checkArgs = ReflectionHelper.packArgs(flagKey, ReflectionHelper.findField(-3893858509293792051L, key).get(null));
      Method checkMethod = ReflectionHelper.findMethod(-3502211835738778340L, key);
      Object enabled;
      try {
        enabled = checkMethod.invoke(this, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is unboxed, so a null from the invoked method would throw a
      // NullPointerException here.
      if ((Boolean) enabled) {
        // When enabled, the list comes from a static method called with a decoded text.
        Object[] listArgs = ReflectionHelper.packArgs(decodeString(-1489872690 - -14620, -1489872690 - -29725, (int) key));
        Method listMethod = ReflectionHelper.findMethod(-3495181989707252909L, key);
        try {
          items = (List) listMethod.invoke(null, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // When disabled, a static method with no arguments supplies the list, so items is set on
        // both branches.
        Object[] emptyListArgs = ReflectionHelper.emptyArgs();
        Method emptyListMethod = ReflectionHelper.findMethod(-3722874267146917447L, key);
        try {
          items = (List) emptyListMethod.invoke(null, emptyListArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Instance field that receives the result of the second check through the method resolved on
      // the next lines.
      Object flagTarget = ReflectionHelper.findField(-3893522354550394762L, key).get(this);
      Object[] secondCheckArgs = ReflectionHelper.packArgs(flagKey, ReflectionHelper.findField(-3893710198491927590L, key).get(null));
      Method secondCheckMethod = ReflectionHelper.findMethod(-3502211835738778340L, key);
      Object secondEnabled;
      try {
        secondEnabled = secondCheckMethod.invoke(this, secondCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value is passed on as the Boolean object the check returned, not as a primitive.
      Object[] flagArgs = ReflectionHelper.packArgs((Boolean) secondEnabled);
      Method flagMethod = ReflectionHelper.findMethod(-3743505263173272841L, key);
      try {
        flagMethod.invoke(flagTarget, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The state setter call follows the same pattern as the section setters: the key parts, a
      // static field that names the target, and a value from a static no-argument method.
      Object stateField = ReflectionHelper.findField(-3512011933810190485L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.emptyArgs();
      Method stateValueMethod = ReflectionHelper.findMethod(-3509505326216233000L, key);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.packArgs(stateHigh, stateField, (char) stateMid, (short) stateLow, stateValue);
      Method stateMethod = ReflectionHelper.findMethod(-3476732462517628611L, key);
      try {
        stateMethod.invoke(this, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Starting the run and registering the callback happen under the monitor of the Provider
      // held in an instance field. Other code synchronizing on that same instance cannot run in
      // between.
      synchronized ((Provider) ReflectionHelper.findField(-3511702096332382652L, key).get(this)) {
        Object runner = ReflectionHelper.findField(-3893437384520654886L, key).get(this);
        // The run receives runKey and the items list chosen above. Its return value is the object
        // on which the callback is registered.
        Object[] runArgs = ReflectionHelper.packArgs(runKey, items);
        Method runMethod = ReflectionHelper.findMethod(-3893404255016588037L, key);
        Object future;
        try {
          future = runMethod.invoke(runner, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback gets the result and the error. scopes is read again when it runs, not taken
        // from refresh.
        Object[] callbackArgs = ReflectionHelper.packArgs((BiConsumer<FetchResult, Throwable>) (result, error) -> {
          try {
            // Fixed key for the callback. Every member lookup inside uses callbackKey rather than
            // refresh's key.
            long callbackKey = 100409419045979L;
            long resetKey = callbackKey ^ 0x38f449a652baL;
            long updateKey = callbackKey ^ 0x619c45d6a991L;
            long valueKey = callbackKey ^ 0x1a3be41d64e4L;
            int valueHigh = (int) (valueKey >>> 32);
            int valueMid = (int) (valueKey << 32 >>> 48);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long clearKey = callbackKey ^ 0x478065f6eefbL;
            long errorKey = callbackKey ^ 0x32d896e61bb8L;
            ConsentScope[] scopes = NoticeField.currentScopes();
            if (scopes != null) {
              // Success path: reset, then update, then store the converted result, then clear one
              // field to null, then set another flag field to true.
              if (error == null) {
                // A static method called with resetKey only. It runs before any panel field is
                // written.
                Object[] resetArgs = ReflectionHelper.packArgs(resetKey);
                Method resetMethod = ReflectionHelper.findMethod(1754444244947519257L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionHelper.packArgs(updateKey, ReflectionHelper.findField(2205082414603857641L, callbackKey).get(null));
                Method updateMethod = ReflectionHelper.findMethod(2226165794685192683L, callbackKey);
                try {
                  updateMethod.invoke(this, updateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The result is converted by a static method before it is stored, and the error
                // path stores the same conversion applied to null.
                Object resultField = ReflectionHelper.findField(2229191140915824326L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.packArgs(result);
                Method convertMethod = ReflectionHelper.findMethod(2228516176846448616L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.packArgs(valueHigh, resultField, (char) valueMid, (short) valueLow, converted);
                Method resultMethod = ReflectionHelper.findMethod(2192501460261044368L, callbackKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clear method receives clearKey, a static field and null. The error path
                // writes its description to a field with the same id.
                Object[] clearArgs = ReflectionHelper.packArgs(clearKey, ReflectionHelper.findField(2226820468752299858L, callbackKey).get(null), null);
                Method clearMethod = ReflectionHelper.findMethod(2205476013566608043L, callbackKey);
                try {
                  clearMethod.invoke(this, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Uses the same setter id as the result and error writes, with true as the value.
                Object[] doneArgs = ReflectionHelper.packArgs(valueHigh, ReflectionHelper.findField(2206750593059012864L, callbackKey).get(null),
                                                              (char) valueMid, (short) valueLow, Boolean.valueOf(true));
                Method doneMethod = ReflectionHelper.findMethod(2192501460261044368L, callbackKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // scopes was already checked non-null in the enclosing branch, so a successful
                // callback always returns here and never writes an error description.
                if (scopes != null) {
                  return;
                }
              }
              // Reached when error is non-null: the result field receives the conversion of null,
              // replacing any earlier value.
              Object resultField = ReflectionHelper.findField(2229191140915824326L, callbackKey).get(null);
              Object[] convertArgs = ReflectionHelper.packArgs(null);
              Method convertMethod = ReflectionHelper.findMethod(2228516176846448616L, callbackKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.packArgs(valueHigh, resultField, (char) valueMid, (short) valueLow, converted);
              Method resultMethod = ReflectionHelper.findMethod(2192501460261044368L, callbackKey);
              try {
                resultMethod.invoke(this, resultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached when the callback failed and scopes is non-null, or when scopes is null
            // whatever the outcome. In that case error may be null when it is passed to the
            // describe method.
            Object errorField = ReflectionHelper.findField(2226820468752299858L, callbackKey).get(null);
            // A static method builds the value stored for the error from errorKey and the
            // Throwable.
            Object[] describeArgs = ReflectionHelper.packArgs(errorKey, error);
            Method describeMethod = ReflectionHelper.findMethod(2226091448065424896L, callbackKey);
            Object described;
            try {
              described = describeMethod.invoke(null, describeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.packArgs(valueHigh, errorField, (char) valueMid, (short) valueLow, described);
            Method errorMethod = ReflectionHelper.findMethod(2192501460261044368L, callbackKey);
            try {
              errorMethod.invoke(this, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            // Exceptions raised inside the callback are rethrown unchecked, and their handling
            // depends on the code that runs the callback.
            throw rethrow(undeclared);
          }
        }, ReflectionHelper.findField(-3894469157305829906L, key).get(this));
        Method callbackMethod = ReflectionHelper.findMethod(-3510529155266866529L, key);
        try {
          // Registers the callback on the object returned by the run, while still holding the
          // provider lock.
          callbackMethod.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Throws e unchanged while the compiler sees only an unchecked exception. T is inferred as
   * RuntimeException at the call sites, and the cast to T is erased, so there is no runtime check.
   * The RuntimeException return type lets callers write throw rethrow(e), which tells the compiler
   * the path ends.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }

  /**
   * Returns the cached text for the slot picked by id and key, decoding it on first request.
   * Decoding XORs even positions with one running byte and odd positions with another. Both bytes
   * start from seed ^ key minus a value taken from a table by the low byte of the entry's first
   * character.
   */
  private static String decodeString(int id, int seed, int key) {
    // The mask keeps the index in 0 to 65535. Callers must pass id and key that XOR with the
    // constant to a value below 16, the size of both arrays.
    int arrayIndex = (id ^ key ^ 23576) & 65535;
    // A slot is decoded only while it is still null, and every later call returns the stored
    // string without decoding again.
    if (decodedStrings[arrayIndex] == null) {
      char[] chars = encodedStrings[arrayIndex].toCharArray();
      int secondary;
      // Only the low 8 bits of the first character pick the table entry. Values from 0 to 254 have
      // their own case, and 255 falls to default.
      switch (chars[0] & 255) {
        case 0:
          secondary = 125;
          break;
        case 1:
          secondary = 86;
          break;
        case 2:
          secondary = 26;
          break;
        case 3:
          secondary = 37;
          break;
        case 4:
          secondary = 229;
          break;
        case 5:
          secondary = 157;
          break;
        case 6:
          secondary = 236;
          break;
        case 7:
          secondary = 47;
          break;
        case 8:
          secondary = 94;
          break;
        case 9:
          secondary = 81;
          break;
        case 10:
          secondary = 202;
          break;
        case 11:
          secondary = 233;
          break;
        case 12:
          secondary = 230;
          break;
        case 13:
          secondary = 217;
          break;
        case 14:
          secondary = 146;
          break;
        case 15:
          secondary = 189;
          break;
        case 16:
          secondary = 165;
          break;
        case 17:
          secondary = 51;
          break;
        case 18:
          secondary = 206;
          break;
        case 19:
          secondary = 248;
          break;
        case 20:
          secondary = 17;
          break;
        case 21:
          secondary = 167;
          break;
        case 22:
          secondary = 117;
          break;
        case 23:
          secondary = 184;
          break;
        case 24:
          secondary = 107;
          break;
        case 25:
          secondary = 232;
          break;
        case 26:
          secondary = 13;
          break;
        case 27:
          secondary = 132;
          break;
        case 28:
          secondary = 8;
          break;
        case 29:
          secondary = 6;
          break;
        case 30:
          secondary = 65;
          break;
        case 31:
          secondary = 14;
          break;
        case 32:
          secondary = 180;
          break;
        case 33:
          secondary = 251;
          break;
        case 34:
          secondary = 89;
          break;
        case 35:
          secondary = 160;
          break;
        case 36:
          secondary = 186;
          break;
        case 37:
          secondary = 104;
          break;
        case 38:
          secondary = 67;
          break;
        case 39:
          secondary = 43;
          break;
        case 40:
          secondary = 196;
          break;
        case 41:
          secondary = 238;
          break;
        case 42:
          secondary = 201;
          break;
        case 43:
          secondary = 159;
          break;
        case 44:
          secondary = 203;
          break;
        case 45:
          secondary = 122;
          break;
        case 46:
          secondary = 116;
          break;
        case 47:
          secondary = 242;
          break;
        case 48:
          secondary = 21;
          break;
        case 49:
          secondary = 154;
          break;
        case 50:
          secondary = 216;
          break;
        case 51:
          secondary = 88;
          break;
        case 52:
          secondary = 114;
          break;
        case 53:
          secondary = 199;
          break;
        case 54:
          secondary = 185;
          break;
        case 55:
          secondary = 44;
          break;
        case 56:
          secondary = 61;
          break;
        case 57:
          secondary = 87;
          break;
        case 58:
          secondary = 48;
          break;
        case 59:
          secondary = 179;
          break;
        case 60:
          secondary = 252;
          break;
        case 61:
          secondary = 188;
          break;
        case 62:
          secondary = 225;
          break;
        case 63:
          secondary = 93;
          break;
        case 64:
          secondary = 3;
          break;
        case 65:
          secondary = 192;
          break;
        case 66:
          secondary = 31;
          break;
        case 67:
          secondary = 149;
          break;
        case 68:
          secondary = 190;
          break;
        case 69:
          secondary = 11;
          break;
        case 70:
          secondary = 141;
          break;
        case 71:
          secondary = 245;
          break;
        case 72:
          secondary = 250;
          break;
        case 73:
          secondary = 214;
          break;
        case 74:
          secondary = 27;
          break;
        case 75:
          secondary = 19;
          break;
        case 76:
          secondary = 34;
          break;
        case 77:
          secondary = 9;
          break;
        case 78:
          secondary = 71;
          break;
        case 79:
          secondary = 131;
          break;
        case 80:
          secondary = 156;
          break;
        case 81:
          secondary = 45;
          break;
        case 82:
          secondary = 197;
          break;
        case 83:
          secondary = 226;
          break;
        case 84:
          secondary = 210;
          break;
        case 85:
          secondary = 109;
          break;
        case 86:
          secondary = 74;
          break;
        case 87:
          secondary = 145;
          break;
        case 88:
          secondary = 133;
          break;
        case 89:
          secondary = 72;
          break;
        case 90:
          secondary = 212;
          break;
        case 91:
          secondary = 15;
          break;
        case 92:
          secondary = 231;
          break;
        case 93:
          secondary = 222;
          break;
        case 94:
          secondary = 144;
          break;
        case 95:
          secondary = 172;
          break;
        case 96:
          secondary = 207;
          break;
        case 97:
          secondary = 227;
          break;
        case 98:
          secondary = 59;
          break;
        case 99:
          secondary = 191;
          break;
        case 100:
          secondary = 140;
          break;
        case 101:
          secondary = 103;
          break;
        case 102:
          secondary = 127;
          break;
        case 103:
          secondary = 57;
          break;
        case 104:
          secondary = 108;
          break;
        case 105:
          secondary = 120;
          break;
        case 106:
          secondary = 7;
          break;
        case 107:
          secondary = 195;
          break;
        case 108:
          secondary = 41;
          break;
        case 109:
          secondary = 155;
          break;
        case 110:
          secondary = 208;
          break;
        case 111:
          secondary = 147;
          break;
        case 112:
          secondary = 58;
          break;
        case 113:
          secondary = 121;
          break;
        case 114:
          secondary = 183;
          break;
        case 115:
          secondary = 33;
          break;
        case 116:
          secondary = 170;
          break;
        case 117:
          secondary = 176;
          break;
        case 118:
          secondary = 5;
          break;
        case 119:
          secondary = 255;
          break;
        case 120:
          secondary = 91;
          break;
        case 121:
          secondary = 163;
          break;
        case 122:
          secondary = 177;
          break;
        case 123:
          secondary = 62;
          break;
        case 124:
          secondary = 247;
          break;
        case 125:
          secondary = 50;
          break;
        case 126:
          secondary = 241;
          break;
        case 127:
          secondary = 224;
          break;
        case 128:
          secondary = 35;
          break;
        case 129:
          secondary = 105;
          break;
        case 130:
          secondary = 22;
          break;
        case 131:
          secondary = 204;
          break;
        case 132:
          secondary = 36;
          break;
        case 133:
          secondary = 175;
          break;
        case 134:
          secondary = 178;
          break;
        case 135:
          secondary = 181;
          break;
        case 136:
          secondary = 83;
          break;
        case 137:
          secondary = 215;
          break;
        case 138:
          secondary = 119;
          break;
        case 139:
          secondary = 118;
          break;
        case 140:
          secondary = 16;
          break;
        case 141:
          secondary = 220;
          break;
        case 142:
          secondary = 82;
          break;
        case 143:
          secondary = 253;
          break;
        case 144:
          secondary = 76;
          break;
        case 145:
          secondary = 0;
          break;
        case 146:
          secondary = 55;
          break;
        case 147:
          secondary = 69;
          break;
        case 148:
          secondary = 96;
          break;
        case 149:
          secondary = 75;
          break;
        case 150:
          secondary = 221;
          break;
        case 151:
          secondary = 18;
          break;
        case 152:
          secondary = 24;
          break;
        case 153:
          secondary = 151;
          break;
        case 154:
          secondary = 97;
          break;
        case 155:
          secondary = 32;
          break;
        case 156:
          secondary = 205;
          break;
        case 157:
          secondary = 211;
          break;
        case 158:
          secondary = 142;
          break;
        case 159:
          secondary = 239;
          break;
        case 160:
          secondary = 219;
          break;
        case 161:
          secondary = 90;
          break;
        case 162:
          secondary = 49;
          break;
        case 163:
          secondary = 1;
          break;
        case 164:
          secondary = 30;
          break;
        case 165:
          secondary = 92;
          break;
        case 166:
          secondary = 20;
          break;
        case 167:
          secondary = 193;
          break;
        case 168:
          secondary = 137;
          break;
        case 169:
          secondary = 60;
          break;
        case 170:
          secondary = 79;
          break;
        case 171:
          secondary = 53;
          break;
        case 172:
          secondary = 80;
          break;
        case 173:
          secondary = 110;
          break;
        case 174:
          secondary = 148;
          break;
        case 175:
          secondary = 135;
          break;
        case 176:
          secondary = 4;
          break;
        case 177:
          secondary = 153;
          break;
        case 178:
          secondary = 249;
          break;
        case 179:
          secondary = 246;
          break;
        case 180:
          secondary = 139;
          break;
        case 181:
          secondary = 10;
          break;
        case 182:
          secondary = 84;
          break;
        case 183:
          secondary = 111;
          break;
        case 184:
          secondary = 164;
          break;
        case 185:
          secondary = 223;
          break;
        case 186:
          secondary = 244;
          break;
        case 187:
          secondary = 115;
          break;
        case 188:
          secondary = 209;
          break;
        case 189:
          secondary = 78;
          break;
        case 190:
          secondary = 182;
          break;
        case 191:
          secondary = 28;
          break;
        case 192:
          secondary = 213;
          break;
        case 193:
          secondary = 237;
          break;
        case 194:
          secondary = 99;
          break;
        case 195:
          secondary = 39;
          break;
        case 196:
          secondary = 235;
          break;
        case 197:
          secondary = 98;
          break;
        case 198:
          secondary = 187;
          break;
        case 199:
          secondary = 85;
          break;
        case 200:
          secondary = 29;
          break;
        case 201:
          secondary = 162;
          break;
        case 202:
          secondary = 46;
          break;
        case 203:
          secondary = 234;
          break;
        case 204:
          secondary = 52;
          break;
        case 205:
          secondary = 158;
          break;
        case 206:
          secondary = 113;
          break;
        case 207:
          secondary = 129;
          break;
        case 208:
          secondary = 56;
          break;
        case 209:
          secondary = 112;
          break;
        case 210:
          secondary = 23;
          break;
        case 211:
          secondary = 123;
          break;
        case 212:
          secondary = 200;
          break;
        case 213:
          secondary = 106;
          break;
        case 214:
          secondary = 64;
          break;
        case 215:
          secondary = 171;
          break;
        case 216:
          secondary = 152;
          break;
        case 217:
          secondary = 240;
          break;
        case 218:
          secondary = 169;
          break;
        case 219:
          secondary = 168;
          break;
        case 220:
          secondary = 25;
          break;
        case 221:
          secondary = 42;
          break;
        case 222:
          secondary = 102;
          break;
        case 223:
          secondary = 128;
          break;
        case 224:
          secondary = 194;
          break;
        case 225:
          secondary = 254;
          break;
        case 226:
          secondary = 173;
          break;
        case 227:
          secondary = 134;
          break;
        case 228:
          secondary = 198;
          break;
        case 229:
          secondary = 143;
          break;
        case 230:
          secondary = 243;
          break;
        case 231:
          secondary = 166;
          break;
        case 232:
          secondary = 66;
          break;
        case 233:
          secondary = 100;
          break;
        case 234:
          secondary = 95;
          break;
        case 235:
          secondary = 101;
          break;
        case 236:
          secondary = 126;
          break;
        case 237:
          secondary = 136;
          break;
        case 238:
          secondary = 124;
          break;
        case 239:
          secondary = 54;
          break;
        case 240:
          secondary = 70;
          break;
        case 241:
          secondary = 138;
          break;
        case 242:
          secondary = 174;
          break;
        case 243:
          secondary = 150;
          break;
        case 244:
          secondary = 38;
          break;
        case 245:
          secondary = 40;
          break;
        case 246:
          secondary = 63;
          break;
        case 247:
          secondary = 73;
          break;
        case 248:
          secondary = 161;
          break;
        case 249:
          secondary = 12;
          break;
        case 250:
          secondary = 228;
          break;
        case 251:
          secondary = 2;
          break;
        case 252:
          secondary = 68;
          break;
        case 253:
          secondary = 77;
          break;
        case 254:
          secondary = 218;
          break;
        default:
          secondary = 130;
          break;
      }

      int baseFold = secondary;
      // The low byte of seed ^ key minus the table value, kept within 0 to 255. For example, a low
      // byte of 10 and a table value of 30 give 10 - 30 = -20, then -20 + 256 = 236.
      int rotateFold1 = (seed ^ key) & 0xFF;
      rotateFold1 -= baseFold;
      if (rotateFold1 < 0) {
        rotateFold1 += 256;
      }

      // The same steps on the second byte: the mask to 16 bits, then >>> 8, isolates bits 8 to 15
      // of seed ^ key.
      int rotateFold2 = ((seed ^ key) & 0xFFFF) >>> 8;
      rotateFold2 -= baseFold;
      if (rotateFold2 < 0) {
        rotateFold2 += 256;
      }

      // Even positions use the first running byte and odd positions the second, so the two streams
      // change independently of each other.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = ((char) (chars[pos] ^ rotateFold1));
          // After each character the running byte is rotated right by 3 within 8 bits and XORed
          // with the character just produced. For a byte of 11, 11 >>> 3 is 1 and 11 << 5 is 352;
          // OR gives 353, and & 0xFF gives 97 before the XOR.
          rotateFold1 = ((rotateFold1 >>> 3 | rotateFold1 << 5) ^ chars[pos]) & 0xFF;
        }
        else {
          chars[pos] = ((char) (chars[pos] ^ rotateFold2));
          rotateFold2 = ((rotateFold2 >>> 3 | rotateFold2 << 5) ^ chars[pos]) & 0xFF;
        }
      }

      // The decoded text is interned and stored, so repeated calls return the same instance.
      decodedStrings[arrayIndex] = new String(chars).intern();
    }

    return decodedStrings[arrayIndex];
  }
}
