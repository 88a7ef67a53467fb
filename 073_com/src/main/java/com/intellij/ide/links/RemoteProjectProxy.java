/*
 * Manages a remote project item's link properties and its session connection, reaching most fields
 * and methods through ReflectionBridge lookups keyed by numeric ids plus a long key. The
 * constructor derives keys from the caller's key, creates a SessionConnector, stores it on the
 * instance and then invokes a method resolved by id. initialize fills link and flag properties
 * from message lookups and from an item descriptor's primary and secondary URLs. connect() picks
 * an item list based on a consent check, reports a second consent check and sets a state property.
 * While holding a listener object's lock, it then starts the connector and attaches a callback
 * that records either the resulting handle or the error. Strings passed to these calls come from
 * decodeString, which decodes entries of a table unpacked once by the static initializer and
 * caches each result.
 */
package com.intellij.ide.links;

import com.intellij.collab.consent.ConsentHandle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.collab.ProjectContext;
import com.intellij.ide.collab.Session;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.ItemDescriptor;
import com.intellij.ide.connection.SessionConnector;
import com.intellij.ide.connection.SessionListener;
import com.intellij.ide.consent.ConsentContext;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved reflectively through ReflectionBridge by encoded ids.
public final class RemoteProjectProxy extends AbstractRemoteComponent implements ConsentModel {
  private final @NotNull Executor executor;
  private @NotNull SessionConnector sessionHandler;
  /**
   * Filled by the static initializer with one interned entry per unpacked chunk; decodeString
   * reads entries by slot and works on a char copy, so the table itself is never changed after
   * class initialization.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same length as the table; a slot stays null until decodeString first resolves
   * it, after which the stored result is returned without decoding again.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Fourteen slots, matching the size of the decodedStrings cache created at the end, so any
    // slot index valid for one array is valid for the other.
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is this char's code value; each later length is read from the packed
    // text itself, at the position just past the previous chunk.
    char chunkLength = '%';
    // Starts at -1 because the loop increments it before each substring: the first chunk begins at
    // index 0, and each later chunk begins one past its length char.
    int position = -1;
    int mask = 38;
    boolean lastSegment = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period seven by index within the chunk, so indices 0, 7 and 14
        // share salt 5, indices 1 and 8 share salt 19, and so on.
        switch (index % 7) {
          case 0: salt = 5; break;
          case 1: salt = 19; break;
          case 2: salt = 9; break;
          case 3: salt = 97; break;
          case 4: salt = 82; break;
          case 5: salt = 86; break;
          default: salt = 4; break;
        }
        // Each char is XORed with mask ^ salt; for index 0 of the first segment that is 38 ^ 5 =
        // 35.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Advance past the chunk just decoded; if text remains, the char found there gives the next
      // chunk's length and the continue skips over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The end of the second segment stops the loop; the end of the first one falls through to
      // switch segments.
      if (lastSegment) {
        break;
      }
      // Second segment: position goes back to -1, the first chunk length is taken from a new char,
      // and mask becomes 47 instead of 38, so the same salt cycle yields different XOR values.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0019';
      position = -1;
      mask = 47;
      lastSegment = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[14];
  }

  /**
   * Derives keys from the caller's key by XOR with fixed constants, builds a SessionConnector from
   * one of them, stores it on this instance and then invokes a method resolved through
   * ReflectionBridge. Any failure, checked or not, leaves through sneakyThrow without a throws
   * clause.
   */
  public RemoteProjectProxy(@NotNull ProjectContext context,
                            @NotNull Session session,
                            @NotNull SessionListener listener,
                            @NotNull ConsentContext consentContext,
                            @NotNull long key,
                            @NotNull Executor executor,
                            @NotNull ActionHandlerBase actionHandler) {
    // The superclass receives its own derived key rather than the raw one, so each consumer of the
    // key sees a different value.
    super(context, session, key ^ 0x6c43be98f27bL, listener, consentContext, actionHandler);
    try {
      long connectorKey = key ^ 0x441e5ce548a1L;
      // The 64-bit value is split three ways: bits 32 to 63, bits 24 to 31 and bits 0 to 23. For
      // example 0x0000123456789ABC gives 0x1234, 0x56 and 0x789ABC.
      int connectorKeyHigh = (int) (connectorKey >>> 32);
      int connectorKeyByte = (int) (connectorKey << 32 >>> 56);
      int connectorKeyLow = (int) (connectorKey << 40 >>> 40);
      long initKey = key ^ 0x46b26320faL;
      this.executor = executor;
      // The connector takes the three parts split above, with the byte part narrowed to a byte,
      // alongside the consent context, listener and session.
      SessionConnector sessionHandler = new SessionConnector(connectorKeyHigh, consentContext, listener,
                                                             (byte) connectorKeyByte, session, connectorKeyLow);
      // The connector is written through a field that ReflectionBridge resolves from the id and
      // the raw key. This happens before the reflective call below.
      ReflectionBridge.field(-4529241970552155574L, key).set(this, sessionHandler);
      // The call's arguments are built from initKey alone; the target method is resolved by id and
      // invoked on this instance.
      Object[] initArgs = ReflectionBridge.args(initKey);
      Method init = ReflectionBridge.method(-4529641649797187567L, key);
      try {
        init.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Every Throwable, including checked ones from reflection, is routed through sneakyThrow, so
      // the constructor needs no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets a fixed link action, a property forced to false and a primary link built from the
   * descriptor's primary URL, then consent-dependent flags and finally a secondary link from the
   * secondary URL. Every property write uses the same setter id with the three parts of
   * propertyKey. An early return on a false flag skips the secondary link.
   */
  private void initialize(long key) {
    try {
      // Each derived key is the input key XORed with its own constant; the message and property
      // keys are then split into high, byte and low parts the same way as in the constructor.
      long messageKey = key ^ 0x2857997cefa7L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyByte = (int) (messageKey << 32 >>> 56);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long actionKey = key ^ 0x3e09a000055dL;
      long propertyKey = key ^ 0x3510ef86ce8aL;
      int propertyKeyHigh = (int) (propertyKey >>> 32);
      int propertyKeyByte = (int) (propertyKey << 32 >>> 56);
      int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
      long descriptorKey = key ^ 0x49eec420cbc5L;
      long flagKey = key ^ 0x48100cd7d2b9L;
      // Read with get(null), so the field is static; its value names the property that the first
      // link action is stored under.
      Object linkProperty = ReflectionBridge.field(-2170949420214880832L, key).get(null);
      // The label comes from a static lookup given the three message key parts, a string from
      // decodeString and an empty varargs array.
      Object[] labelArgs = ReflectionBridge.args(messageKeyHigh, (byte) messageKeyByte, messageKeyLow,
        decodeString(1520805210 + 27501, 1520805210 + 31512, (int) key), new Object[0]);
      Method messageLookup = ReflectionBridge.method(-2066780333766271410L, key);
      String label;
      try {
        label = (String) messageLookup.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first action's target is a string from decodeString, not a descriptor URL; it shares
      // the icon and actionKey with the later actions.
      Object[] linkArgs = ReflectionBridge.args(propertyKeyHigh, linkProperty,
        new OpenUrlAction(label, actionKey, AllIcons.Ide.External_link_arrow,
                          decodeString(1520805210 + 27500, -1520805210 - 24478, (int) key)),
        (byte) propertyKeyByte, propertyKeyLow);
      Method linkSetter = ReflectionBridge.method(-2304429588907930149L, key);
      try {
        linkSetter.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here; below it only decides whether the flag getter is consulted.
      ProjectContext[] contexts = ActionRegistry.getContexts();
      // Writes false to another static-keyed property through the same setter used for the link.
      Object[] hiddenArgs = ReflectionBridge.args(propertyKeyHigh,
        ReflectionBridge.field(-2170754092774474653L, key).get(null), Boolean.valueOf(false),
        (byte) propertyKeyByte, propertyKeyLow);
      Method hiddenSetter = ReflectionBridge.method(-2304429588907930149L, key);
      try {
        hiddenSetter.invoke(this, hiddenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The descriptor comes from an object held in an instance field, called with descriptorKey;
      // the same lookup is repeated later for the secondary URL.
      Object descriptorSource = ReflectionBridge.field(-2286174280518724822L, key).get(this);
      Object[] descriptorArgs = ReflectionBridge.args(descriptorKey);
      Method descriptorGetter = ReflectionBridge.method(-2174493347875936259L, key);
      Object descriptor;
      try {
        descriptor = descriptorGetter.invoke(descriptorSource, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The descriptor is wrapped by a static call, mapped through getPrimaryUrl and then resolved
      // against a fallback argument, so the URL is built in three reflective steps.
      Object[] wrapArgs = ReflectionBridge.args(descriptor);
      Method wrapDescriptor = ReflectionBridge.method(-2278137840439222710L, key);
      Object wrapped;
      try {
        wrapped = wrapDescriptor.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<ItemDescriptor, String>) ItemDescriptor::getPrimaryUrl);
      Method mapDescriptor = ReflectionBridge.method(-2278221976804862710L, key);
      Object mapped;
      try {
        mapped = mapDescriptor.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args("");
      Method resolveOrDefault = ReflectionBridge.method(-2222898245926795602L, key);
      Object primary;
      try {
        primary = resolveOrDefault.invoke(mapped, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast is needed because the reflective resolve call returns Object.
      String primaryUrl = (String) primary;
      // Breaking out of this block skips only the enable step and continues with the secondary
      // link; returning inside it ends initialize with no secondary link.
      consentCheck:
      {
        try {
          Object primaryProperty = ReflectionBridge.field(-2170827170701694351L, key).get(null);
          Object[] primaryLabelArgs = ReflectionBridge.args(messageKeyHigh, (byte) messageKeyByte, messageKeyLow,
            decodeString(1520805210 + 27499, -1520805210 + -(char) -25033, (int) key), new Object[0]);
          Method primaryLabelLookup = ReflectionBridge.method(-2066780333766271410L, key);
          String primaryLabel;
          try {
            primaryLabel = (String) primaryLabelLookup.invoke(null, primaryLabelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Primary link action: same icon and actionKey as the first action, but with the URL
          // taken from the descriptor.
          Object[] primaryArgs = ReflectionBridge.args(propertyKeyHigh, primaryProperty,
            new OpenUrlAction(primaryLabel, actionKey, AllIcons.Ide.External_link_arrow, primaryUrl),
            (byte) propertyKeyByte, propertyKeyLow);
          Method primarySetter = ReflectionBridge.method(-2304429588907930149L, key);
          try {
            primarySetter.invoke(this, primaryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Sets the consent-controlled property to false; the enable step below writes true to
          // the same field id when the flag allows it.
          Object[] disableArgs = ReflectionBridge.args(propertyKeyHigh,
            ReflectionBridge.field(-2171208404245802015L, key).get(null), Boolean.valueOf(false),
            (byte) propertyKeyByte, propertyKeyLow);
          Method disableSetter = ReflectionBridge.method(-2304429588907930149L, key);
          try {
            disableSetter.invoke(this, disableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Clears another property to null; its field id is the one later used for the secondary
          // link, so a completed initialize overwrites this null.
          Object[] resetArgs = ReflectionBridge.args(propertyKeyHigh,
            ReflectionBridge.field(-2171234843396089395L, key).get(null), null,
            (byte) propertyKeyByte, propertyKeyLow);
          Method resetSetter = ReflectionBridge.method(-2304429588907930149L, key);
          try {
            resetSetter.invoke(this, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The contexts array is held as the flag at first; with a positive key and non-null
          // contexts it is replaced by the Boolean the flag getter returns.
          Object flag = contexts;
          if (key > 0L) {
            if (flag == null) {
              // With a positive key and no contexts, the enable step is skipped but the secondary
              // link is still added.
              break consentCheck;
            }
            Object[] flagArgs = ReflectionBridge.args(flagKey);
            Method flagGetter = ReflectionBridge.method(-2270929326447645171L, key);
            try {
              flag = flagGetter.invoke(null, flagArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean enabled = (Boolean) flag;
          // A false flag returns from initialize, leaving the property disabled and the property
          // for the secondary link null.
          if (!enabled) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          // wrapException returns its argument unchanged, so this rethrows the same
          // IllegalArgumentException.
          throw wrapException(e);
        }
        try {
          // Reached only when the flag was true: the property set to false above is switched to
          // true, then control leaves the block.
          Object[] enableArgs = ReflectionBridge.args(propertyKeyHigh,
            ReflectionBridge.field(-2171208404245802015L, key).get(null), Boolean.valueOf(true),
            (byte) propertyKeyByte, propertyKeyLow);
          Method enableSetter = ReflectionBridge.method(-2304429588907930149L, key);
          try {
            enableSetter.invoke(this, enableArgs);
            break consentCheck;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          throw wrapException(e);
        }
      }
      // Secondary link: built like the primary one but mapped through getSecondaryUrl, and written
      // to the property that was cleared to null earlier.
      Object secondaryProperty = ReflectionBridge.field(-2171234843396089395L, key).get(null);
      Object[] secondaryLabelArgs = ReflectionBridge.args(messageKeyHigh, (byte) messageKeyByte, messageKeyLow,
        decodeString(1520805210 + 27498, -1520805210 + -(char) -22413, (int) key), new Object[0]);
      Method secondaryLabelLookup = ReflectionBridge.method(-2066780333766271410L, key);
      String secondaryLabel;
      try {
        secondaryLabel = (String) secondaryLabelLookup.invoke(null, secondaryLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The descriptor is fetched again through the same field and getter instead of reusing the
      // earlier result.
      Object secondarySource = ReflectionBridge.field(-2286174280518724822L, key).get(this);
      Object[] secondaryDescriptorArgs = ReflectionBridge.args(descriptorKey);
      Method secondaryDescriptorGetter = ReflectionBridge.method(-2174493347875936259L, key);
      Object secondaryDescriptor;
      try {
        secondaryDescriptor = secondaryDescriptorGetter.invoke(secondarySource, secondaryDescriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryWrapArgs = ReflectionBridge.args(secondaryDescriptor);
      Method secondaryWrap = ReflectionBridge.method(-2278137840439222710L, key);
      Object secondaryWrapped;
      try {
        secondaryWrapped = secondaryWrap.invoke(null, secondaryWrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryMapArgs = ReflectionBridge.args((Function<ItemDescriptor, String>) ItemDescriptor::getSecondaryUrl);
      Method secondaryMap = ReflectionBridge.method(-2278221976804862710L, key);
      Object secondaryMapped;
      try {
        secondaryMapped = secondaryMap.invoke(secondaryWrapped, secondaryMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryFallbackArgs = ReflectionBridge.args("");
      Method secondaryResolve = ReflectionBridge.method(-2222898245926795602L, key);
      Object secondary;
      try {
        secondary = secondaryResolve.invoke(secondaryMapped, secondaryFallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryArgs = ReflectionBridge.args(propertyKeyHigh, secondaryProperty,
        new OpenUrlAction(secondaryLabel, actionKey, icon, (String) secondary),
        (byte) propertyKeyByte, propertyKeyLow);
      Method secondarySetter = ReflectionBridge.method(-2304429588907930149L, key);
      try {
        secondarySetter.invoke(this, secondaryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // As in the constructor, all failures leave unwrapped and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Selects the item list by consent, reports a second consent check and sets a state property. It
   * then asks the connector to connect with the items and registers a completion callback. The
   * connect call and the callback registration both happen while holding the lock of a listener
   * object read from this instance.
   */
  @Override
  public void connect() {
    try {
      // Fixed key for this method; every derived key and every ReflectionBridge lookup below is
      // based on it.
      long key = 59272663783234L;
      long consentKey = key ^ 0x111d3d5bcd9L;
      long reportKey = key ^ 0x65fc1c5a1efL;
      long stateKey = key ^ 0x58e034cefbfdL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyByte = (int) (stateKey << 32 >>> 56);
      int stateKeyLow = (int) (stateKey << 40 >>> 40);
      long connectKey = key ^ 0xcb607a85519L;
      // Assigned on exactly one of the two paths through the selection block.
      List items;
      selection:
      {
        try {
          // The first consent check is made against one static field. If it passes, items come
          // from a loader given a decoded string, and break selection skips the default loader.
          Object[] consentArgs = ReflectionBridge.args(consentKey,
            ReflectionBridge.field(-3123101929643996908L, key).get(null));
          Method consentCheck = ReflectionBridge.method(-3094755919900859703L, key);
          Object consented;
          try {
            consented = consentCheck.invoke(this, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) consented) {
            Object[] listArgs = ReflectionBridge.args(decodeString(-2115076590 - 22622, -2115076590 - 14720,
                                                                   (int) key));
            Method listLoader = ReflectionBridge.method(-3096331167764688962L, key);
            try {
              items = (List) listLoader.invoke(null, listArgs);
              break selection;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw wrapException(e);
        }
        // Without that consent, items come from a loader that takes no arguments.
        Object[] defaultArgs = ReflectionBridge.noArgs();
        Method defaultLoader = ReflectionBridge.method(-2962961897793760972L, key);
        try {
          items = (List) defaultLoader.invoke(null, defaultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A second consent check against a different static field; its answer is only reported and
      // does not affect which items were chosen.
      Object[] consentArgs = ReflectionBridge.args(consentKey,
        ReflectionBridge.field(-3122898323051239786L, key).get(null));
      Method consentCheck = ReflectionBridge.method(-3094755919900859703L, key);
      Object consented;
      try {
        consented = consentCheck.invoke(this, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionBridge.args(reportKey, (Boolean) consented);
      Method report = ReflectionBridge.method(-3091244136118967967L, key);
      try {
        report.invoke(null, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The state property receives a new value from a static factory before the connect call.
      Object stateProperty = ReflectionBridge.field(-3085599157040287844L, key).get(null);
      Object[] stateValueArgs = ReflectionBridge.noArgs();
      Method stateValueFactory = ReflectionBridge.method(-3082076139536223588L, key);
      Object stateValue;
      try {
        stateValue = stateValueFactory.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionBridge.args(stateKeyHigh, stateProperty, stateValue, (byte) stateKeyByte,
                                                 stateKeyLow);
      Method stateSetter = ReflectionBridge.method(-3066273431479224148L, key);
      try {
        stateSetter.invoke(this, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locking on the listener object orders the connect call and the callback registration
      // against other code that synchronizes on the same object.
      synchronized ((SessionListener) ReflectionBridge.field(-3084247307982199203L, key).get(this)) {
        Object connector = ReflectionBridge.field(-3122811094656497721L, key).get(this);
        // The connector is read from an instance field and invoked with connectKey and the
        // selected items; the object it returns receives the callback below.
        Object[] connectArgs = ReflectionBridge.args(connectKey, items);
        Method connectMethod = ReflectionBridge.method(-3122295960674537767L, key);
        Object pending;
        try {
          pending = connectMethod.invoke(connector, connectArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On completion the callback gets a handle or an error. With contexts present and no error
        // it notifies, updates status, stores the converted handle and clears the error property.
        // With an error it stores the converter's result for null as the handle, then writes the
        // error. With no contexts it only writes the error property.
        Object[] callbackArgs = ReflectionBridge.args((BiConsumer<ConsentHandle, Throwable>) (handle, error) -> {
          try {
            // The callback has its own fixed key, independent of the outer method's key.
            long callbackKey = 104198463075897L;
            long notifyKey = callbackKey ^ 0x748a2d0640baL;
            int notifyKeyHigh = (int) (notifyKey >>> 32);
            int notifyKeyByte = (int) (notifyKey << 32 >>> 56);
            int notifyKeyLow = (int) (notifyKey << 40 >>> 40);
            long statusKey = callbackKey ^ 0xe3784cc3feaL;
            int statusKeyHigh = (int) (statusKey >>> 32);
            int statusKeyByte = (int) (statusKey << 32 >>> 56);
            int statusKeyLow = (int) (statusKey << 40 >>> 40);
            long propertyKey = callbackKey ^ 0x33ccd2bf9a86L;
            int propertyKeyHigh = (int) (propertyKey >>> 32);
            int propertyKeyByte = (int) (propertyKey << 32 >>> 56);
            int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
            long clearKey = callbackKey ^ 0x3395041e3f2dL;
            long errorKey = callbackKey ^ 0x678b0fceed58L;
            // Read when the callback runs, not when it is registered.
            ProjectContext[] contexts = ActionRegistry.getContexts();
            reportError:
            {
              clearHandle:
              {
                try {
                  if (contexts == null) {
                    // No contexts: jump straight to the error write at the end, skipping both
                    // handle writes.
                    break reportError;
                  }
                  if (error != null) {
                    // An error skips the success steps and goes to the path that stores the
                    // converter's result for null as the handle.
                    break clearHandle;
                  }
                }
                catch (IllegalArgumentException e) {
                  throw wrapException(e);
                }
                try {
                  // The notification and the status update both run before the handle is stored.
                  Object[] notifyArgs = ReflectionBridge.args(notifyKeyHigh, (byte) notifyKeyByte, notifyKeyLow);
                  Method notifier = ReflectionBridge.method(-5345617514804117675L, callbackKey);
                  try {
                    notifier.invoke(null, notifyArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, (byte) statusKeyByte, statusKeyLow,
                    ReflectionBridge.field(-5456831897359524632L, callbackKey).get(null));
                  Method statusUpdater = ReflectionBridge.method(-5457465195411127314L, callbackKey);
                  try {
                    statusUpdater.invoke(this, statusArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The handle is converted by a static method before being stored under the
                  // handle property.
                  Object handleProperty = ReflectionBridge.field(-5451936348473717017L, callbackKey).get(null);
                  Object[] handleArgs = ReflectionBridge.args(handle);
                  Method handleConverter = ReflectionBridge.method(-5455680458986242708L, callbackKey);
                  Object handleValue;
                  try {
                    handleValue = handleConverter.invoke(null, handleArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] handleSetterArgs = ReflectionBridge.args(propertyKeyHigh, handleProperty, handleValue,
                                                                    (byte) propertyKeyByte, propertyKeyLow);
                  Method handleSetter = ReflectionBridge.method(-5473839870490764841L, callbackKey);
                  try {
                    handleSetter.invoke(this, handleSetterArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Clears the property that the error path writes, using the same field id, so a
                  // successful completion overwrites any earlier error value with null.
                  Object[] clearArgs = ReflectionBridge.args(clearKey,
                    ReflectionBridge.field(-5453977112505689118L, callbackKey).get(null), null);
                  Method clearer = ReflectionBridge.method(-5457361217662404489L, callbackKey);
                  try {
                    clearer.invoke(this, clearArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // contexts was checked non-null on entry, so the success path returns here after
                  // clearing.
                  if (contexts == null) {
                    break clearHandle;
                  }
                  return;
                }
                catch (IllegalArgumentException e) {
                  throw wrapException(e);
                }
              }
              try {
                // Error path: the handle property receives the converter's result for a null
                // handle, then control moves on to the error write.
                Object handleProperty = ReflectionBridge.field(-5451936348473717017L, callbackKey).get(null);
                Object[] handleArgs = ReflectionBridge.args(null);
                Method handleConverter = ReflectionBridge.method(-5455680458986242708L, callbackKey);
                Object handleValue;
                try {
                  handleValue = handleConverter.invoke(null, handleArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] handleSetterArgs = ReflectionBridge.args(propertyKeyHigh, handleProperty, handleValue,
                                                                  (byte) propertyKeyByte, propertyKeyLow);
                Method handleSetter = ReflectionBridge.method(-5473839870490764841L, callbackKey);
                try {
                  handleSetter.invoke(this, handleSetterArgs);
                  break reportError;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                throw wrapException(e);
              }
            }
            // The error is converted with errorKey and written through the same setter as the
            // handle. On the no-contexts path the error argument may be null.
            Object errorProperty = ReflectionBridge.field(-5453977112505689118L, callbackKey).get(null);
            Object[] errorArgs = ReflectionBridge.args(error, errorKey);
            Method errorConverter = ReflectionBridge.method(-5457294543768809011L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorConverter.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorSetterArgs = ReflectionBridge.args(propertyKeyHigh, errorProperty, errorValue,
                                                             (byte) propertyKeyByte, propertyKeyLow);
            Method errorSetter = ReflectionBridge.method(-5473839870490764841L, callbackKey);
            try {
              errorSetter.invoke(this, errorSetterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // A BiConsumer cannot throw checked exceptions, so sneakyThrow lets reflective
            // failures escape the lambda anyway.
            throw sneakyThrow(thrown);
          }
        }, ReflectionBridge.field(-3122699411110931584L, key).get(this));
        // The completion method receives the callback together with a value read from an instance
        // field, and it is invoked on the object the connect call returned.
        Method whenComplete = ReflectionBridge.method(-3081922278324102550L, key);
        try {
          whenComplete.invoke(pending, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the exception unchanged; callers throw the result, so the original
   * IllegalArgumentException propagates as-is.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes the string at the given table slot and caches it.
  private static String decodeString(int block, int shift, int seed) {
    // The slot is the low 16 bits of block ^ seed ^ 0xfffff2f2, and it must land in 0 to 13, the
    // table's range, or the array access throws.
    int cacheIndex = (block ^ seed ^ 0xfffff2f2) & 0xFFFF;
    // A cached result skips decoding entirely.
    if (decodedStrings[cacheIndex] != null) return decodedStrings[cacheIndex];

    // toCharArray gives a copy, so the in-place XOR below leaves encodedStrings untouched.
    char[] charArray = encodedStrings[cacheIndex].toCharArray();

    int key;
    // The low byte of the first encoded char, read before any decoding, selects a value from a
    // 256-entry substitution table; the default branch covers only 255.
    switch (charArray[0] & 0xFF) {
      case 0: key = 43; break;
      case 1: key = 106; break;
      case 2: key = 163; break;
      case 3: key = 176; break;
      case 4: key = 41; break;
      case 5: key = 54; break;
      case 6: key = 197; break;
      case 7: key = 39; break;
      case 8: key = 65; break;
      case 9: key = 196; break;
      case 10: key = 178; break;
      case 11: key = 1; break;
      case 12: key = 62; break;
      case 13: key = 32; break;
      case 14: key = 221; break;
      case 15: key = 60; break;
      case 16: key = 201; break;
      case 17: key = 243; break;
      case 18: key = 160; break;
      case 19: key = 229; break;
      case 20: key = 122; break;
      case 21: key = 180; break;
      case 22: key = 191; break;
      case 23: key = 181; break;
      case 24: key = 47; break;
      case 25: key = 81; break;
      case 26: key = 167; break;
      case 27: key = 20; break;
      case 28: key = 95; break;
      case 29: key = 244; break;
      case 30: key = 92; break;
      case 31: key = 187; break;
      case 32: key = 17; break;
      case 33: key = 101; break;
      case 34: key = 155; break;
      case 35: key = 7; break;
      case 36: key = 98; break;
      case 37: key = 245; break;
      case 38: key = 87; break;
      case 39: key = 170; break;
      case 40: key = 240; break;
      case 41: key = 86; break;
      case 42: key = 153; break;
      case 43: key = 70; break;
      case 44: key = 236; break;
      case 45: key = 49; break;
      case 46: key = 184; break;
      case 47: key = 131; break;
      case 48: key = 102; break;
      case 49: key = 29; break;
      case 50: key = 223; break;
      case 51: key = 94; break;
      case 52: key = 147; break;
      case 53: key = 88; break;
      case 54: key = 234; break;
      case 55: key = 4; break;
      case 56: key = 253; break;
      case 57: key = 195; break;
      case 58: key = 34; break;
      case 59: key = 205; break;
      case 60: key = 248; break;
      case 61: key = 14; break;
      case 62: key = 5; break;
      case 63: key = 6; break;
      case 64: key = 165; break;
      case 65: key = 133; break;
      case 66: key = 235; break;
      case 67: key = 16; break;
      case 68: key = 242; break;
      case 69: key = 211; break;
      case 70: key = 58; break;
      case 71: key = 252; break;
      case 72: key = 188; break;
      case 73: key = 12; break;
      case 74: key = 158; break;
      case 75: key = 255; break;
      case 76: key = 249; break;
      case 77: key = 35; break;
      case 78: key = 104; break;
      case 79: key = 96; break;
      case 80: key = 108; break;
      case 81: key = 74; break;
      case 82: key = 38; break;
      case 83: key = 66; break;
      case 84: key = 76; break;
      case 85: key = 159; break;
      case 86: key = 189; break;
      case 87: key = 18; break;
      case 88: key = 83; break;
      case 89: key = 232; break;
      case 90: key = 241; break;
      case 91: key = 132; break;
      case 92: key = 193; break;
      case 93: key = 247; break;
      case 94: key = 237; break;
      case 95: key = 99; break;
      case 96: key = 168; break;
      case 97: key = 61; break;
      case 98: key = 140; break;
      case 99: key = 130; break;
      case 100: key = 15; break;
      case 101: key = 90; break;
      case 102: key = 143; break;
      case 103: key = 77; break;
      case 104: key = 109; break;
      case 105: key = 134; break;
      case 106: key = 148; break;
      case 107: key = 114; break;
      case 108: key = 254; break;
      case 109: key = 228; break;
      case 110: key = 214; break;
      case 111: key = 169; break;
      case 112: key = 68; break;
      case 113: key = 103; break;
      case 114: key = 112; break;
      case 115: key = 171; break;
      case 116: key = 224; break;
      case 117: key = 84; break;
      case 118: key = 107; break;
      case 119: key = 150; break;
      case 120: key = 89; break;
      case 121: key = 63; break;
      case 122: key = 220; break;
      case 123: key = 138; break;
      case 124: key = 56; break;
      case 125: key = 125; break;
      case 126: key = 154; break;
      case 127: key = 209; break;
      case 128: key = 124; break;
      case 129: key = 48; break;
      case 130: key = 207; break;
      case 131: key = 11; break;
      case 132: key = 179; break;
      case 133: key = 80; break;
      case 134: key = 226; break;
      case 135: key = 115; break;
      case 136: key = 161; break;
      case 137: key = 100; break;
      case 138: key = 117; break;
      case 139: key = 13; break;
      case 140: key = 210; break;
      case 141: key = 200; break;
      case 142: key = 213; break;
      case 143: key = 42; break;
      case 144: key = 231; break;
      case 145: key = 44; break;
      case 146: key = 110; break;
      case 147: key = 113; break;
      case 148: key = 25; break;
      case 149: key = 82; break;
      case 150: key = 192; break;
      case 151: key = 239; break;
      case 152: key = 64; break;
      case 153: key = 141; break;
      case 154: key = 194; break;
      case 155: key = 146; break;
      case 156: key = 24; break;
      case 157: key = 139; break;
      case 158: key = 166; break;
      case 159: key = 78; break;
      case 160: key = 10; break;
      case 161: key = 202; break;
      case 162: key = 203; break;
      case 163: key = 233; break;
      case 164: key = 251; break;
      case 165: key = 126; break;
      case 166: key = 21; break;
      case 167: key = 151; break;
      case 168: key = 250; break;
      case 169: key = 46; break;
      case 170: key = 177; break;
      case 171: key = 199; break;
      case 172: key = 144; break;
      case 173: key = 45; break;
      case 174: key = 135; break;
      case 175: key = 152; break;
      case 176: key = 225; break;
      case 177: key = 75; break;
      case 178: key = 172; break;
      case 179: key = 127; break;
      case 180: key = 198; break;
      case 181: key = 52; break;
      case 182: key = 19; break;
      case 183: key = 136; break;
      case 184: key = 31; break;
      case 185: key = 216; break;
      case 186: key = 72; break;
      case 187: key = 118; break;
      case 188: key = 185; break;
      case 189: key = 142; break;
      case 190: key = 111; break;
      case 191: key = 105; break;
      case 192: key = 157; break;
      case 193: key = 206; break;
      case 194: key = 3; break;
      case 195: key = 59; break;
      case 196: key = 190; break;
      case 197: key = 79; break;
      case 198: key = 149; break;
      case 199: key = 227; break;
      case 200: key = 204; break;
      case 201: key = 182; break;
      case 202: key = 212; break;
      case 203: key = 116; break;
      case 204: key = 67; break;
      case 205: key = 246; break;
      case 206: key = 222; break;
      case 207: key = 51; break;
      case 208: key = 128; break;
      case 209: key = 37; break;
      case 210: key = 120; break;
      case 211: key = 36; break;
      case 212: key = 218; break;
      case 213: key = 23; break;
      case 214: key = 238; break;
      case 215: key = 230; break;
      case 216: key = 93; break;
      case 217: key = 208; break;
      case 218: key = 164; break;
      case 219: key = 156; break;
      case 220: key = 183; break;
      case 221: key = 53; break;
      case 222: key = 123; break;
      case 223: key = 40; break;
      case 224: key = 57; break;
      case 225: key = 50; break;
      case 226: key = 97; break;
      case 227: key = 22; break;
      case 228: key = 85; break;
      case 229: key = 175; break;
      case 230: key = 129; break;
      case 231: key = 27; break;
      case 232: key = 137; break;
      case 233: key = 219; break;
      case 234: key = 73; break;
      case 235: key = 2; break;
      case 236: key = 30; break;
      case 237: key = 33; break;
      case 238: key = 0; break;
      case 239: key = 8; break;
      case 240: key = 173; break;
      case 241: key = 9; break;
      case 242: key = 28; break;
      case 243: key = 217; break;
      case 244: key = 162; break;
      case 245: key = 69; break;
      case 246: key = 215; break;
      case 247: key = 174; break;
      case 248: key = 55; break;
      case 249: key = 91; break;
      case 250: key = 186; break;
      case 251: key = 145; break;
      case 252: key = 26; break;
      case 253: key = 119; break;
      case 254: key = 71; break;
      default: key = 121; break;
    }
    // Both running keys come from mixed = shift ^ seed: addKey from its low byte and rotrKey from
    // its second byte, each minus the table value modulo 256. A byte of 16 with a table value of
    // 40 gives -24, which becomes 232.
    int mixed = shift ^ seed;
    int addKey = (mixed & 0xFF) - key;
    if (addKey < 0) {
      addKey += 256;
    }
    int rotrKey = ((mixed & 0xFFFF) >>> 8) - key;
    if (rotrKey < 0) {
      rotrKey += 256;
    }
    // Even indices use addKey and odd ones rotrKey. After each char its key is rotated right by 3
    // within 8 bits and XORed with the decoded char, so each output depends on all earlier chars
    // of the same parity. Key 0x16 rotates to 0xC2 before that XOR.
    for (int strIndex = 0; strIndex < charArray.length; strIndex++) {
      if ((strIndex % 2) == 0) {
        charArray[strIndex] = (char) (charArray[strIndex] ^ addKey);
        addKey = ((addKey >>> 3 | addKey << 5) ^ charArray[strIndex]) & 0xFF;
      } else {
        charArray[strIndex] = (char) (charArray[strIndex] ^ rotrKey);
        rotrKey = ((rotrKey >>> 3 | rotrKey << 5) ^ charArray[strIndex]) & 0xFF;
      }
    }
    // The interned result is cached, so later calls for the same slot return it without decoding.
    decodedStrings[cacheIndex] = new String(charArray).intern();
    return decodedStrings[cacheIndex];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the throwable is thrown exactly as given. The
    // RuntimeException return type never returns, and it lets callers write throw sneakyThrow(...)
    // so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
