/*
 * Drives a dialog step that shows three external links and then runs an asynchronous request whose
 * outcome is written back into the step's properties. The constructor splits its long key into the
 * char, short and int parts the base class expects, builds a delegate through a factory method
 * called by reflection, and then runs a further reflective call on this object with a derived key.
 * Every member access goes through qz lookups keyed by a long id plus the caller's key. String
 * literals come from a 16-slot table that is unpacked once in the static initializer and decoded
 * lazily, one slot at a time, by decodeString. n() chooses a link list, updates a toggle and
 * status, and then, while holding the lock of the shared hF state object, sends the request and
 * registers a callback that stores either the result or the error.
 */
package com.intellij.ide.h.h.h;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.h.W.qz;
import com.intellij.ide.dialogs.h4;
import com.intellij.ide.dialogs.hF;
import com.intellij.ide.dialogs.hf;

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
 * Package-private and final, so the only instances are the ones this package creates through the
 * constructor below.
 */
final class hB extends hU implements E {
  
  /**
   * Executor passed in by the caller; it is assigned once in the constructor and then stays fixed.
   */
  @NotNull
  private final Executor executor;
  
  /**
   * Object created inside the constructor by reflectively invoking a factory method on
   * factoryFromBg; if that call throws, construction fails and this field is never set.
   */
  @NotNull
  private final hf delegate;
  
  /**
   * Completion callback supplied by the caller, stored unchanged in the constructor.
   */
  @NotNull
  private final Consumer<Boolean> onComplete;
  
  /**
   * Packed table of 16 strings, filled in order by the static initializer; decodeString reads a
   * slot only the first time that slot is requested.
   */
  private static final String[] encodedStrings;
  
  /**
   * Lazily filled cache that runs parallel to encodedStrings; a null slot means the string at that
   * index has not been decoded yet.
   */
  private static final String[] decodedStrings;
  
  // Unpacks the encoded string table; each part is xored with its part key and a position mask.
  static {
    String[] table = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The length of the first part is held in a char and used as a number; each following part's
    // length is read from the single character that comes right after the previous part.
    char partLength = '2';
    int position = -1;
    int partKey = 9;
    boolean lastPart = false;
    // Each pass unpacks one part. When the current data block runs out, the loop switches once to
    // a second block that has its own key and starting length, and after that block it stops.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      // The first character is always processed, even for a single-character part.
      do {
        int mask;
        // The mask cycles with period 7 over a part's character positions, so positions 0, 7, 14
        // and so on all use 34. It is combined with partKey before the XOR, which means the same
        // position gets a different mask in each block.
        switch (index % 7) {
        case 0:
          mask = 34;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 97;
          break;
        case 3:
          mask = 84;
          break;
        case 4:
          mask = 25;
          break;
        case 5:
          mask = 39;
          break;
        default:
          mask = 88;
        }
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // position first moves past the part just read. If data remains, the character at that spot
      // is the next part's length, and the continue lets the loop's position++ step over it.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // lastPart is set only when the second block is loaded, so the first time a block runs out
      // the code reloads, and the second time it exits.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0019';
      position = -1;
      partKey = 4;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[16];
  }
  
  hB(@NotNull final com.intellij.ide.h.C project, @NotNull final com.intellij.ide.h.r componentHost, @NotNull final hF state, @NotNull final com.intellij.ide.background.S configStore, @NotNull final Executor executor, @NotNull final long key, @NotNull final com.intellij.ide.h.h.hv factoryFromBg, @NotNull final Consumer<Boolean> consumer, @NotNull final com.intellij.ide.dialogs.X actionContext) {
    // The key is XORed with one constant and cut into three fields: the top 16 bits as a char, the
    // next 16 as a short, and the low 32 bits as an int. For example, 0x0001000200000003 yields
    // char 1, short 2 and int 3.
    super((char) (int) ((key ^ 0x5cb38bcf1ca8L) >>> 48), project, componentHost, state, (short) (int) ((key ^ 0x5cb38bcf1ca8L) << 16 >>> 48), configStore, (int) ((key ^ 0x5cb38bcf1ca8L) << 32 >>> 32), actionContext);
    // Each derived key is the caller's key XORed with its own constant, so a single constructor
    // argument supplies different keys to the factory call and to the links call.
    long factoryKey = key ^ 0x63a7f08f1cf1L;
    long linksKey = key ^ 0x570422616f3eL;
    try {
      this.executor = executor;
      // qz.a packs the arguments into the Object[] that Method.invoke needs. Their order must
      // match the parameters of the factory method that qz.d resolves on the next line.
      Object[] createArgs = qz.a(configStore, state, factoryKey, componentHost);
      Method createMethod = qz.d(-6367553717299278225L, key);
      hf created;
      try {
        created = (hf) createMethod.invoke(factoryFromBg, createArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the factory's own exception reach the outer
        // catch, instead of the reflection wrapper.
        throw e.getTargetException();
      }
      // delegate and onComplete are assigned before the links call, so that call already sees a
      // fully set up object.
      this.delegate = created;
      this.onComplete = consumer;
      // This last reflective call receives only linksKey and runs on this object. It runs after
      // the fields are set, so the method it reaches can read them.
      Object[] linksArgs = qz.a(linksKey);
      Method linksMethod = qz.d(-6839639265927896626L, key);
      try {
        linksMethod.invoke(this, linksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow passes any Throwable, checked ones included, out of the constructor unchanged and
      // without declaring them.
      throw rethrow(t);
    }
  }
  
  /**
   * Adds three link entries to the step's properties, each one a Z built from a message text,
   * linkKey, the external-link arrow icon and a target string. Between the first and second link
   * it sets one property to false, and between the second and third it sets one to false, then
   * null, and possibly true. The derived keys are XORed from the argument in the same way as in
   * the constructor.
   */
  private void addLinks(long key) {
    try {
      long messageKey = key ^ 0x6a3242f4206eL;
      long linkKey = key ^ 0x79faf0ad11a0L;
      long propertyKey = key ^ 0x4b04e43d6359L;
      long listKey = key ^ 0x14d9ff5dca40L;
      // When N.h() returns null, the guarded branch further down runs the non-commercial license
      // check, and that check can return before the third link is added. When it returns non-null,
      // the check is skipped and the third link is always added.
      com.intellij.ide.h.C[] flowGuard = N.h();
      // The property that receives the first link is read from a static member, which is why the
      // value is fetched with get(null).
      Object licenseProperty = qz.c(-3902445391434896019L, key).get(null);
      // The message key is produced by decodeString from an id and a seed, both offset from the
      // same base, and from the low 32 bits of key. The text itself comes from a static message
      // method called with that key, messageKey and an empty argument array.
      Object[] licenseMessageArgs = qz.a(decodeString(1138736160 - 14628, 1138736160 - 15011, (int) key), messageKey, new Object[0]);
      Method licenseMessageMethod = qz.d(-3770314821230502664L, key);
      String licenseText;
      try {
        licenseText = (String) licenseMessageMethod.invoke(null, licenseMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the second and third links, whose targets are built from list items, the first link
      // takes its target string straight from decodeString.
      Object[] licenseArgs = qz.a(licenseProperty, new Z(licenseText, linkKey, AllIcons.Ide.External_link_arrow, decodeString(1138736160 - 14627, -1138736160 - 12050, (int) key)), propertyKey);
      Method licenseMethod = qz.d(-4026652358537921870L, key);
      try {
        licenseMethod.invoke(this, licenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter, resolved from the same id as for the first link, is called here with a
      // different static property and Boolean false.
      Object[] hiddenArgs = qz.a(qz.c(-3591541583563749341L, key).get(null), Boolean.valueOf(false), propertyKey);
      Method hiddenMethod = qz.d(-4026652358537921870L, key);
      try {
        hiddenMethod.invoke(this, hiddenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads an instance member of this object, then asks it for a list of items using listKey.
      // The result feeds the stream pipeline that builds the second link's target.
      Object holder = qz.c(-3990877177231388279L, key).get(this);
      Object[] itemsArgs = qz.a(listKey);
      Method itemsMethod = qz.d(-3591584666950723411L, key);
      Object items;
      try {
        items = itemsMethod.invoke(holder, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The static call on the next lines turns the item collection into a stream, which is then
      // mapped by h4::F and joined into one string.
      Object[] streamArgs = qz.a(items);
      Method streamMethod = qz.d(-3984777317907717291L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // h4::F selects the text that each item adds to the second link's target, while the third
      // link uses h4::h on the same items.
      Object[] mapArgs = qz.a((Function<h4, String>) h4::F);
      Method mapMethod = qz.d(-3984570487125999600L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joiner is invoked on the mapped stream with this single argument, and its result is
      // cast to String a few lines below.
      Object[] joinArgs = qz.a("");
      Method joinMethod = qz.d(-3966896433876916137L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String joinedText = (String) joined;
      // Only IllegalArgumentException is caught around this block, and wrap returns the same
      // exception, so the exception that leaves here is the original one.
      try {
        Object secondProperty = qz.c(-3591360954006991117L, key).get(null);
        Object[] secondMessageArgs = qz.a(decodeString(1138736160 - 14626, -1138736160 - -14078, (int) key), messageKey, new Object[0]);
        Method secondMessageMethod = qz.d(-3770314821230502664L, key);
        String secondText;
        try {
          secondText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second link is built the same way as the first, except that its target is the text
        // joined from the item list.
        Object[] secondArgs = qz.a(secondProperty, new Z(secondText, linkKey, AllIcons.Ide.External_link_arrow, joinedText), propertyKey);
        Method secondMethod = qz.d(-4026652358537921870L, key);
        try {
          secondMethod.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This property is first set to false and, further down, may be switched to true when the
        // license check passes. Because both writes go to the same property, false is the value
        // whenever the check fails.
        Object[] disabledArgs = qz.a(qz.c(-3591446552754135648L, key).get(null), Boolean.valueOf(false), propertyKey);
        Method disabledMethod = qz.d(-4026652358537921870L, key);
        try {
          disabledMethod.invoke(this, disabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // null is passed as the value here, so this property is cleared before the third link is
        // later stored in it.
        Object[] clearedArgs = qz.a(qz.c(-3591202850543784415L, key).get(null), null, propertyKey);
        Method clearedMethod = qz.d(-4026652358537921870L, key);
        try {
          clearedMethod.invoke(this, clearedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowGuard == null) {
          // When N.h() returned null and no non-commercial AI license is available, the method
          // returns here, so the property set above stays false and the third link is never added.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
          // Reached only after the license check passes, and it overwrites the false written a few
          // lines earlier.
          Object[] enabledArgs = qz.a(qz.c(-3591446552754135648L, key).get(null), Boolean.valueOf(true), propertyKey);
          Method enabledMethod = qz.d(-4026652358537921870L, key);
          try {
            enabledMethod.invoke(this, enabledArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // The third link goes into the same property that was just cleared with null, so once this
      // method finishes that property holds the third link.
      Object thirdProperty = qz.c(-3591202850543784415L, key).get(null);
      Object[] thirdMessageArgs = qz.a(decodeString(1138736160 - 14625, -1138736160 - -14126, (int) key), messageKey, new Object[0]);
      Method thirdMessageMethod = qz.d(-3770314821230502664L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Reads the list holder again rather than reusing the earlier list, so the third link's
      // target reflects whatever the holder returns at this point.
      Object thirdHolder = qz.c(-3990877177231388279L, key).get(this);
      Object[] thirdItemsArgs = qz.a(listKey);
      Method thirdItemsMethod = qz.d(-3591584666950723411L, key);
      Object thirdItems;
      try {
        thirdItems = thirdItemsMethod.invoke(thirdHolder, thirdItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdStreamArgs = qz.a(thirdItems);
      Method thirdStreamMethod = qz.d(-3984777317907717291L, key);
      Object thirdStream;
      try {
        thirdStream = thirdStreamMethod.invoke(null, thirdStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // h4::h gives each item's part of the third link's target, in place of the h4::F used for
      // the second link.
      Object[] thirdMapArgs = qz.a((Function<h4, String>) h4::h);
      Method thirdMapMethod = qz.d(-3984570487125999600L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdStream, thirdMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdJoinArgs = qz.a("");
      Method thirdJoinMethod = qz.d(-3966896433876916137L, key);
      Object thirdJoined;
      try {
        thirdJoined = thirdJoinMethod.invoke(thirdMapped, thirdJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third Z uses the message text, the icon captured a few lines earlier and the joined
      // string, and the same setter stores it into the property cleared above.
      Object[] thirdArgs = qz.a(thirdProperty, new Z(thirdText, linkKey, icon, (String) thirdJoined), propertyKey);
      Method thirdMethod = qz.d(-4026652358537921870L, key);
      try {
        thirdMethod.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  /**
   * Works with a fixed local key instead of a parameter. It picks the link list from a flag, sets
   * a toggle and a status value, and then, holding the hF state object's lock, sends the request
   * and registers the result callback.
   */
  @Override
  public void n() {
    try {
      long key = 16151131647622L;
      long flagKey = key ^ 0x24f3bbb92becL;
      long propertyKey = key ^ 0x27dddd9447f7L;
      long requestKey = key ^ 0x1ba42f60453eL;
      // requestKey is cut into char, short and int parts in the same way as the constructor's key,
      // and these three parts are passed along with the request.
      int requestHigh = (int) (requestKey >>> 48);
      int requestMiddle = (int) (requestKey << 16 >>> 48);
      int requestLow = (int) (requestKey << 32 >>> 32);
      List links;
      // The flag is read by calling a method on this object with flagKey and a static value; the
      // Boolean that comes back decides which list the request uses.
      Object[] enabledArgs = qz.a(flagKey, qz.c(-1547501952465982323L, key).get(null));
      Method enabledMethod = qz.d(-1435092954194072864L, key);
      Object enabled;
      try {
        enabled = enabledMethod.invoke(this, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the flag is true, the list comes from a static method called with a key from
      // decodeString. When it is false, a no-argument static method supplies it.
      if ((Boolean) enabled) {
        Object[] namedArgs = qz.a(decodeString(2054653320 - (char) -8398, 2054653320 - (char) -18664, (int) key));
        Method namedMethod = qz.d(-1437061480530119832L, key);
        try {
          links = (List) namedMethod.invoke(null, namedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] emptyArgs = qz.d();
        Method emptyMethod = qz.d(-1214411269186610735L, key);
        try {
          links = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The toggle is an instance member of this object. Its state is set from a second flag that
      // is read the same way as the first but with a different static value.
      Object toggle = qz.c(-1547180852956710929L, key).get(this);
      Object[] visibleArgs = qz.a(flagKey, qz.c(-1547282540188862194L, key).get(null));
      Method visibleMethod = qz.d(-1435092954194072864L, key);
      Object visible;
      try {
        visible = visibleMethod.invoke(this, visibleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] toggleArgs = qz.a((Boolean) visible);
      Method toggleMethod = qz.d(-1189974906643221398L, key);
      try {
        toggleMethod.invoke(toggle, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status property is set to whatever a no-argument static method returns at this moment,
      // before the request is sent.
      Object statusProperty = qz.c(-1426813003136444182L, key).get(null);
      Object[] statusValueArgs = qz.d();
      Method statusValueMethod = qz.d(-1424398529434254141L, key);
      Object statusValue;
      try {
        statusValue = statusValueMethod.invoke(null, statusValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = qz.a(statusProperty, statusValue, propertyKey);
      Method statusMethod = qz.d(-1391583857828782564L, key);
      try {
        statusMethod.invoke(this, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks the hF state object held by this step, so building the request and registering its
      // callback cannot interleave with other code that locks the same object.
      synchronized ((hF) qz.c(-1426547603918424793L, key).get(this)) {
        Object requester = qz.c(-1547117826815408068L, key).get(this);
        // The links list is passed to the requester together with the three parts of requestKey,
        // in the order char, short, int.
        Object[] requestArgs = qz.a(links, (char) requestHigh, (short) requestMiddle, requestLow);
        Method requestMethod = qz.d(-1546991642275659897L, key);
        Object request;
        try {
          request = requestMethod.invoke(requester, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives either a result or an error. Its second registration argument is
        // an instance member of this object, read at registration time, and it is passed along
        // with the callback.
        Object[] callbackArgs = qz.a((BiConsumer<com.intellij.h.h.z, Throwable>) (result, error) -> {
          try {
            // The callback has its own fixed key, since it can run after n() has returned; all the
            // reflective lookups inside it use this key.
            long callbackKey = 93308139077134L;
            long resetKey = callbackKey ^ 0x3b13e0294745L;
            long stateKey = callbackKey ^ 0x55d9af87432bL;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMiddle = (int) (stateKey << 16 >>> 48);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long valueKey = callbackKey ^ 0x7db15999577fL;
            long messageKey = callbackKey ^ 0x7c9433778eL;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 48);
            int messageLow = (int) (messageKey << 32 >>> 32);
            long errorKey = callbackKey ^ 0x6474d9dcec37L;
            // The path through the callback depends on N.h(). When it returns null and there is no
            // error, the result is stored and the callback returns. When it returns null and there
            // is an error, the result is cleared and the error is stored. When it returns
            // non-null, only the error branch runs, even if the error is null.
            com.intellij.ide.h.C[] callbackGuard = N.h();
            if (callbackGuard == null) {
              if (error == null) {
                // The success path starts with a static reset call, and only then are the state,
                // the result, a message with null and the done flag written.
                Object[] resetArgs = qz.a(resetKey);
                Method resetMethod = qz.d(-428941157937977309L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The new state value is passed together with the char, short and int parts of
                // stateKey, in the same order as the request's key parts.
                Object[] stateArgs = qz.a(qz.c(-229943286097390193L, callbackKey).get(null), (char) stateHigh, (short) stateMiddle, stateLow);
                Method stateMethod = qz.d(-238139748644635322L, callbackKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultProperty = qz.c(-235687676317415326L, callbackKey).get(null);
                // The raw result is converted by a static method, and the converted value, not the
                // raw result, is what gets stored in the result property.
                Object[] resultValueArgs = qz.a(result);
                Method resultValueMethod = qz.d(-236339884531755296L, callbackKey);
                Object resultValue;
                try {
                  resultValue = resultValueMethod.invoke(null, resultValueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = qz.a(resultProperty, resultValue, valueKey);
                Method resultMethod = qz.d(-272393327771414892L, callbackKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A method on this object is called with the parts of messageKey around a static
                // value and a trailing null, which passes null as that method's last argument.
                Object[] messageArgs = qz.a((char) messageHigh, qz.c(-238029867711067569L, callbackKey).get(null), (short) messageMiddle, messageLow, null);
                Method messageMethod = qz.d(-230108339022778854L, callbackKey);
                try {
                  messageMethod.invoke(this, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The done flag is set to true last, so at that point the state, result and
                // message have already been written.
                Object[] doneArgs = qz.a(qz.c(-231116704465512510L, callbackKey).get(null), Boolean.valueOf(true), valueKey);
                Method doneMethod = qz.d(-272393327771414892L, callbackKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // callbackGuard is still null here, so this return always ends the success path
                // and keeps it away from the clearing and error code below.
                if (callbackGuard == null) {
                  return;
                }
              }
              // On this path the result property is overwritten with the converted form of null,
              // so it no longer holds a value left over from an earlier call.
              Object clearedProperty = qz.c(-235687676317415326L, callbackKey).get(null);
              Object[] clearedValueArgs = qz.a(null);
              Method clearedValueMethod = qz.d(-236339884531755296L, callbackKey);
              Object clearedValue;
              try {
                clearedValue = clearedValueMethod.invoke(null, clearedValueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearedArgs = qz.a(clearedProperty, clearedValue, valueKey);
              Method clearedMethod = qz.d(-272393327771414892L, callbackKey);
              try {
                clearedMethod.invoke(this, clearedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object errorProperty = qz.c(-238029867711067569L, callbackKey).get(null);
            // The error value is built from errorKey and the Throwable. On the non-null-guard path
            // this runs even when error is null, and in that case null is what gets converted.
            Object[] errorValueArgs = qz.a(errorKey, error);
            Method errorValueMethod = qz.d(-238203387030158456L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorValueMethod.invoke(null, errorValueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = qz.a(errorProperty, errorValue, valueKey);
            Method errorMethod = qz.d(-272393327771414892L, callbackKey);
            try {
              errorMethod.invoke(this, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, qz.c(-1548073643840701668L, key).get(this));
        // The callback is registered on the request object while the lock is still held, so the
        // registration happens in the same locked section as the request creation.
        Method callbackMethod = qz.d(-1425381867329314502L, key);
        try {
          callbackMethod.invoke(request, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      // Any failure in n(), including a checked exception from a reflective call, reaches the
      // caller unchanged through rethrow.
      throw rethrow(t);
    }
  }
  
  /**
   * Returns its argument unchanged, so throw wrap(e) throws the same exception instance that was
   * caught.
   */
  private static IllegalArgumentException wrap(IllegalArgumentException exception) {
    return exception;
  }
  
  /**
   * Relies on generic type erasure: the cast to T is unchecked, so any Throwable, including a
   * checked one, is thrown without being declared. The RuntimeException return type lets callers
   * write throw rethrow(t), which tells the compiler the call never completes normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
  
  /**
   * Decodes table slot (id ^ key ^ 0x48d4) & 0xffff on first use and caches the result, so later
   * calls for that slot return the cached string and ignore seed. Any index of 16 or more is
   * outside both arrays and throws ArrayIndexOutOfBoundsException.
   */
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits are kept. For example, if id ^ key ^ 0x48d4 is 0x00010003, the index is
    // 3.
    int index = (id^key^0x48d4 )&0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int tableValue, offset;
      // The low byte of the stored string's first character selects an offset from this 256-entry
      // table; the default covers 255. Because + binds more tightly than &, the expression
      // evaluates as (0 + chars[0]) & 0xff.
      switch ('\0'+ chars[0]&0xff) {
      case 0:
        tableValue='\26';
        break;
      case 1:
        tableValue='e';
        break;
      case 2:
        tableValue='P';
        break;
      case 3:
        tableValue='p';
        break;
      case 4:
        tableValue='\u009e';
        break;
      case 5:
        tableValue='^';
        break;
      case 6:
        tableValue='\u00de';
        break;
      case 7:
        tableValue='m';
        break;
      case 8:
        tableValue='\17';
        break;
      case 9:
        tableValue='\20';
        break;
      case 10:
        tableValue='\t';
        break;
      case 11:
        tableValue='\u00b6';
        break;
      case 12:
        tableValue='8';
        break;
      case 13:
        tableValue='\4';
        break;
      case 14:
        tableValue='\u0086';
        break;
      case 15:
        tableValue='\u00c7';
        break;
      case 16:
        tableValue='\u00c0';
        break;
      case 17:
        tableValue='\u00f6';
        break;
      case 18:
        tableValue=',';
        break;
      case 19:
        tableValue='\u00c9';
        break;
      case 20:
        tableValue='\u00ea';
        break;
      case 21:
        tableValue='7';
        break;
      case 22:
        tableValue='&';
        break;
      case 23:
        tableValue='\u00ab';
        break;
      case 24:
        tableValue='\u00fe';
        break;
      case 25:
        tableValue='\u00e7';
        break;
      case 26:
        tableValue='g';
        break;
      case 27:
        tableValue='\u009a';
        break;
      case 28:
        tableValue='\u00d8';
        break;
      case 29:
        tableValue='\34';
        break;
      case 30:
        tableValue='\u00fd';
        break;
      case 31:
        tableValue='\u0098';
        break;
      case 32:
        tableValue='\u00da';
        break;
      case 33:
        tableValue='M';
        break;
      case 34:
        tableValue='T';
        break;
      case 35:
        tableValue='\u00d2';
        break;
      case 36:
        tableValue='\u00a5';
        break;
      case 37:
        tableValue='9';
        break;
      case 38:
        tableValue='\u00c4';
        break;
      case 39:
        tableValue='\u00fc';
        break;
      case 40:
        tableValue='\u00ae';
        break;
      case 41:
        tableValue='/';
        break;
      case 42:
        tableValue='I';
        break;
      case 43:
        tableValue='\u00ad';
        break;
      case 44:
        tableValue='\27';
        break;
      case 45:
        tableValue='\u0081';
        break;
      case 46:
        tableValue='\u00f1';
        break;
      case 47:
        tableValue='\u00b3';
        break;
      case 48:
        tableValue='\36';
        break;
      case 49:
        tableValue='\u00bc';
        break;
      case 50:
        tableValue='\u00d5';
        break;
      case 51:
        tableValue='v';
        break;
      case 52:
        tableValue='\u00e3';
        break;
      case 53:
        tableValue='\u00ef';
        break;
      case 54:
        tableValue='\u00b1';
        break;
      case 55:
        tableValue='z';
        break;
      case 56:
        tableValue='\3';
        break;
      case 57:
        tableValue='\u0085';
        break;
      case 58:
        tableValue='.';
        break;
      case 59:
        tableValue='\1';
        break;
      case 60:
        tableValue='\u0096';
        break;
      case 61:
        tableValue='\5';
        break;
      case 62:
        tableValue='\u00a4';
        break;
      case 63:
        tableValue=')';
        break;
      case 64:
        tableValue='H';
        break;
      case 65:
        tableValue='<';
        break;
      case 66:
        tableValue='~';
        break;
      case 67:
        tableValue='\u00a7';
        break;
      case 68:
        tableValue='+';
        break;
      case 69:
        tableValue='E';
        break;
      case 70:
        tableValue='D';
        break;
      case 71:
        tableValue='V';
        break;
      case 72:
        tableValue='\u0093';
        break;
      case 73:
        tableValue='\u0083';
        break;
      case 74:
        tableValue='\u00f4';
        break;
      case 75:
        tableValue='\u0092';
        break;
      case 76:
        tableValue='\u00db';
        break;
      case 77:
        tableValue='(';
        break;
      case 78:
        tableValue='F';
        break;
      case 79:
        tableValue='o';
        break;
      case 80:
        tableValue='\u008b';
        break;
      case 81:
        tableValue='\7';
        break;
      case 82:
        tableValue='y';
        break;
      case 83:
        tableValue='\6';
        break;
      case 84:
        tableValue='\u00e2';
        break;
      case 85:
        tableValue='\u00ec';
        break;
      case 86:
        tableValue='\u00e9';
        break;
      case 87:
        tableValue='\u00bf';
        break;
      case 88:
        tableValue='\u0087';
        break;
      case 89:
        tableValue='\u00d9';
        break;
      case 90:
        tableValue='\"';
        break;
      case 91:
        tableValue='\n';
        break;
      case 92:
        tableValue='\u00f2';
        break;
      case 93:
        tableValue='\u00df';
        break;
      case 94:
        tableValue='\u00fb';
        break;
      case 95:
        tableValue='\u00f3';
        break;
      case 96:
        tableValue='\u00f8';
        break;
      case 97:
        tableValue='\35';
        break;
      case 98:
        tableValue=';';
        break;
      case 99:
        tableValue='\f';
        break;
      case 100:
        tableValue='}';
        break;
      case 101:
        tableValue='3';
        break;
      case 102:
        tableValue='\u00d0';
        break;
      case 103:
        tableValue='`';
        break;
      case 104:
        tableValue='\u00ac';
        break;
      case 105:
        tableValue=':';
        break;
      case 106:
        tableValue='k';
        break;
      case 107:
        tableValue='{';
        break;
      case 108:
        tableValue='\13';
        break;
      case 109:
        tableValue='\u00d6';
        break;
      case 110:
        tableValue='t';
        break;
      case 111:
        tableValue='\u00bb';
        break;
      case 112:
        tableValue='\30';
        break;
      case 113:
        tableValue='5';
        break;
      case 114:
        tableValue='\177';
        break;
      case 115:
        tableValue='\u00dc';
        break;
      case 116:
        tableValue='u';
        break;
      case 117:
        tableValue='a';
        break;
      case 118:
        tableValue='\2';
        break;
      case 119:
        tableValue='\u00ff';
        break;
      case 120:
        tableValue='\u00a9';
        break;
      case 121:
        tableValue='\u009b';
        break;
      case 122:
        tableValue='\u0084';
        break;
      case 123:
        tableValue='\u00dd';
        break;
      case 124:
        tableValue='!';
        break;
      case 125:
        tableValue='\u00b2';
        break;
      case 126:
        tableValue='\u00e0';
        break;
      case 127:
        tableValue='\23';
        break;
      case 128:
        tableValue='\u00c8';
        break;
      case 129:
        tableValue='K';
        break;
      case 130:
        tableValue='\u00cd';
        break;
      case 131:
        tableValue='\\';
        break;
      case 132:
        tableValue='f';
        break;
      case 133:
        tableValue='\u0094';
        break;
      case 134:
        tableValue='i';
        break;
      case 135:
        tableValue='@';
        break;
      case 136:
        tableValue='\u00c5';
        break;
      case 137:
        tableValue='\16';
        break;
      case 138:
        tableValue='\u00d7';
        break;
      case 139:
        tableValue='\32';
        break;
      case 140:
        tableValue='#';
        break;
      case 141:
        tableValue='\u00ee';
        break;
      case 142:
        tableValue='\u00f5';
        break;
      case 143:
        tableValue='\u00ce';
        break;
      case 144:
        tableValue='\u00eb';
        break;
      case 145:
        tableValue='R';
        break;
      case 146:
        tableValue='\u00fa';
        break;
      case 147:
        tableValue='\25';
        break;
      case 148:
        tableValue='\u0097';
        break;
      case 149:
        tableValue=' ';
        break;
      case 150:
        tableValue='\u00cb';
        break;
      case 151:
        tableValue='\u008a';
        break;
      case 152:
        tableValue='q';
        break;
      case 153:
        tableValue='\u008e';
        break;
      case 154:
        tableValue='-';
        break;
      case 155:
        tableValue='\u00d3';
        break;
      case 156:
        tableValue='%';
        break;
      case 157:
        tableValue='\u00c3';
        break;
      case 158:
        tableValue='\u0099';
        break;
      case 159:
        tableValue='\u008f';
        break;
      case 160:
        tableValue='\u009d';
        break;
      case 161:
        tableValue='\u00b4';
        break;
      case 162:
        tableValue='\33';
        break;
      case 163:
        tableValue='A';
        break;
      case 164:
        tableValue='d';
        break;
      case 165:
        tableValue='C';
        break;
      case 166:
        tableValue='$';
        break;
      case 167:
        tableValue='|';
        break;
      case 168:
        tableValue='>';
        break;
      case 169:
        tableValue='\0';
        break;
      case 170:
        tableValue='\u00ba';
        break;
      case 171:
        tableValue='\u009f';
        break;
      case 172:
        tableValue='\u00a1';
        break;
      case 173:
        tableValue='\u00f0';
        break;
      case 174:
        tableValue='\u0082';
        break;
      case 175:
        tableValue='\u00cc';
        break;
      case 176:
        tableValue='\u00c1';
        break;
      case 177:
        tableValue='\r';
        break;
      case 178:
        tableValue='Y';
        break;
      case 179:
        tableValue='=';
        break;
      case 180:
        tableValue='4';
        break;
      case 181:
        tableValue='\u0089';
        break;
      case 182:
        tableValue='\u00b8';
        break;
      case 183:
        tableValue='\37';
        break;
      case 184:
        tableValue='\u00e6';
        break;
      case 185:
        tableValue='\u00f9';
        break;
      case 186:
        tableValue='c';
        break;
      case 187:
        tableValue='J';
        break;
      case 188:
        tableValue='s';
        break;
      case 189:
        tableValue='\u0091';
        break;
      case 190:
        tableValue='\u00d4';
        break;
      case 191:
        tableValue='b';
        break;
      case 192:
        tableValue='\22';
        break;
      case 193:
        tableValue='N';
        break;
      case 194:
        tableValue='L';
        break;
      case 195:
        tableValue='\u00e8';
        break;
      case 196:
        tableValue='O';
        break;
      case 197:
        tableValue='\u00e4';
        break;
      case 198:
        tableValue='\b';
        break;
      case 199:
        tableValue='Q';
        break;
      case 200:
        tableValue='w';
        break;
      case 201:
        tableValue='\u00f7';
        break;
      case 202:
        tableValue='\u00b0';
        break;
      case 203:
        tableValue='S';
        break;
      case 204:
        tableValue='\u00e5';
        break;
      case 205:
        tableValue='\u00c6';
        break;
      case 206:
        tableValue='2';
        break;
      case 207:
        tableValue='W';
        break;
      case 208:
        tableValue='\u0095';
        break;
      case 209:
        tableValue='\u0090';
        break;
      case 210:
        tableValue='\u00d1';
        break;
      case 211:
        tableValue='\u00b7';
        break;
      case 212:
        tableValue='l';
        break;
      case 213:
        tableValue='6';
        break;
      case 214:
        tableValue='\u00a0';
        break;
      case 215:
        tableValue='*';
        break;
      case 216:
        tableValue='\24';
        break;
      case 217:
        tableValue='Z';
        break;
      case 218:
        tableValue='\u00c2';
        break;
      case 219:
        tableValue='\'';
        break;
      case 220:
        tableValue='\u00a6';
        break;
      case 221:
        tableValue='j';
        break;
      case 222:
        tableValue='0';
        break;
      case 223:
        tableValue='\u00ed';
        break;
      case 224:
        tableValue='\u00bd';
        break;
      case 225:
        tableValue='?';
        break;
      case 226:
        tableValue='h';
        break;
      case 227:
        tableValue='\u00a2';
        break;
      case 228:
        tableValue='\u00ca';
        break;
      case 229:
        tableValue=']';
        break;
      case 230:
        tableValue='\u008c';
        break;
      case 231:
        tableValue='\u00e1';
        break;
      case 232:
        tableValue='G';
        break;
      case 233:
        tableValue='x';
        break;
      case 234:
        tableValue='\u0088';
        break;
      case 235:
        tableValue='[';
        break;
      case 236:
        tableValue='1';
        break;
      case 237:
        tableValue='r';
        break;
      case 238:
        tableValue='U';
        break;
      case 239:
        tableValue='\u009c';
        break;
      case 240:
        tableValue='\u00af';
        break;
      case 241:
        tableValue='\u00b9';
        break;
      case 242:
        tableValue='\u00a8';
        break;
      case 243:
        tableValue='\21';
        break;
      case 244:
        tableValue='\u00aa';
        break;
      case 245:
        tableValue='\u00be';
        break;
      case 246:
        tableValue='_';
        break;
      case 247:
        tableValue='\u00cf';
        break;
      case 248:
        tableValue='X';
        break;
      case 249:
        tableValue='\u008d';
        break;
      case 250:
        tableValue='\31';
        break;
      case 251:
        tableValue='\u00b5';
        break;
      case 252:
        tableValue='n';
        break;
      case 253:
        tableValue='\u00a3';
        break;
      case 254:
        tableValue='B';
        break;
      default:
        tableValue='\u0080';
      }
      // The offset shifts both starting keys. Since it is taken from the first stored character,
      // different slots usually start with different keys even when seed and key are the same.
      offset=tableValue;
      int mixed = seed^key;
      // The even key comes from the low byte of seed ^ key minus the offset, and the odd key from
      // the next byte; each is wrapped into 0..255. For example, with mixed = 0x1234 and offset
      // 0x40, the even key is 0x34 - 0x40 = -12, which becomes 244, and the odd key is 0x12 - 0x40
      // = -46, which becomes 210.
      int evenKey = (mixed&0xff) -offset;
      if (evenKey <0) {
        evenKey+=256;
      }
      int oddKey = ((mixed&0xffff)>>> 8)-offset;
      if (oddKey <0) {
        oddKey+=256;
      }
      // Even and odd positions use separate keys, and each key changes after every character it is
      // applied to, so the same input character can decode differently depending on where it sits.
      for(int position=0; position< chars.length; ++position) {
        if (position%2 ==0) {
          chars[position]^=(char)evenKey;
          // The key is rotated right by 3 within a byte and then XORed with the character just
          // decoded. For example, a key of 0xF4 rotates to 0x9E, and 0x9E XOR that character,
          // masked to 8 bits, becomes the next even key.
          evenKey=((evenKey>>>3|evenKey<< 5)^ chars[position])&0xff;
        }
        else {
          chars[position]^=(char)oddKey;
          oddKey=((oddKey>>>3|oddKey<< 5)^ chars[position])&0xff;
        }
      }
      // The decoded string is interned and cached. There is no lock here, so two threads may both
      // decode the same empty slot, and either result may be the one left in the cache.
      decodedStrings[index]=(new String(chars)).intern();
    }
    return decodedStrings[index];
  }
}
