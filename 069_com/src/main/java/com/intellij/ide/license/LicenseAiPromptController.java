/*
 * Drives a consent panel for licensed AI terms. The constructor gets a RemoteCallClient from the
 * LicenseService and then runs a keyed setup call on the new instance. showLicensePrompt fills
 * panel properties in a fixed order with LinkItem values, flags and a cleared entry, building two
 * links from the primary and secondary texts of ConsentItem objects. loadItems chooses an item
 * list, updates loading and state properties, then sends the list through the client and applies
 * the outcome in a completion handler. Nearly every member is reached through ReflectionHelper by
 * a numeric id plus a long key. Each derived key is split into char, short and int parts that
 * travel as extra arguments, and strings come from the lazily decoded table that decrypt manages.
 */
package com.intellij.ide.license;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionGuard;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.licensing.consent.ConsentItem;
import com.intellij.ide.consent2.LicenseService;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.consent2.RemoteCallClient;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.license.remote.CallResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Members are reached through ReflectionHelper by numeric ids.
final class LicenseAiPromptController extends AbstractAiTermsPanel implements ListenerSource {
  /**
   * Executor supplied by the caller; it is the first field assigned in the constructor, ahead of
   * any reflective call that could throw.
   */
  private final @NotNull Executor executor;
  /**
   * Client returned by the reflected LicenseService call; it is assigned before the keyed setup
   * call runs, so that call already sees it set.
   */
  private final @NotNull RemoteCallClient task;
  /**
   * Caller's Boolean consumer; like task, it is stored before the setup call on this instance is
   * invoked.
   */
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Sixteen-entry table of still-masked strings, built once by the static block and read by
   * decrypt through the slot it computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decrypt first decodes it, and the
   * interned result is reused after that.
   */
  private static final String[] decryptedStrings;

  static {
    // Builds the string table from length-prefixed, XOR-masked chunks.
    String[] strings = new String[16];
    // Next free slot in strings; each decoded chunk takes exactly one slot, in the order the
    // chunks appear.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The char is used as its numeric code, so '2' means a first chunk of 50 chars; every later
    // length is read the same way as a char from the data.
    char chunkLength = '2';
    // Starts at -1 because the loop increments offset before each read; the same increment steps
    // over the length char that precedes each chunk after the first.
    int offset = -1;
    // Seed for the first part; the second part switches to 101, so the same seven-step mask cycle
    // yields different XOR values in each part.
    int seed = 44;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by position and is combined with the seed; for
        // example seed 44 at position 0 gives 44 ^ 64 = 108, which is XORed into that char.
        switch (index % 7) {
          case 0: mask = 64; break;
          case 1: mask = 113; break;
          case 2: mask = 42; break;
          case 3: mask = 13; break;
          case 4: mask = 95; break;
          case 5: mask = 93; break;
          default: mask = 25; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just decoded; if data remains, the char at the new offset is the next
      // chunk's length and the loop goes on.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      offset = -1;
      seed = 101;
      secondPart = true;
    }
    encryptedStrings = strings;
    // Sized like the masked table, so each slot that decrypt computes indexes both arrays.
    decryptedStrings = new String[16];
  }

  LicenseAiPromptController(@NotNull ActionGuard guard, @NotNull ActionContext context, @NotNull ConsentContext consentContext, @NotNull ClientSession clientSession, @NotNull Executor executor, @NotNull LicenseService licenseService, @NotNull Consumer<Boolean> callback, long key, @NotNull LicenseSettings settings) {
    // The superclass, the service call and the setup call each get the caller's key XORed with a
    // different fixed constant, so one input key yields a separate key for each use.
    super(guard, context, consentContext, clientSession, key ^ 0x34e7af0cce5aL, settings);
    long serviceKey = key ^ 0x5a99d392252dL;
    // Splits the 64-bit key: bits 48–63 become a char, bits 32–47 a short and bits 0–31 an int;
    // for example 0x0001_0002_0000_0003L gives 1, 2 and 3.
    int serviceChar = (int) (serviceKey >>> 48);
    int serviceShort = (int) (serviceKey << 16 >>> 48);
    int serviceInt = (int) (serviceKey << 32 >>> 32);
    long promptKey = key ^ 0x2542ddc2d32aL;
    try {
      this.executor = executor;
      // The split key parts travel interleaved with the session and both contexts as one argument
      // array for the reflected LicenseService member.
      Object[] arguments = ReflectionHelper.args((char) serviceChar, clientSession, (short) serviceShort, serviceInt, consentContext, context);
      Method method = ReflectionHelper.method(8192037723658073255L, key);
      RemoteCallClient client;
      try {
        client = (RemoteCallClient) method.invoke(licenseService, arguments);
      } catch (InvocationTargetException e) {
        // Reflection wraps anything the target throws in InvocationTargetException; rethrowing the
        // target exception shows callers the real failure. The same pattern follows every
        // reflective call below.
        throw e.getTargetException();
      }
      // task and callback are final and must be set exactly once, before the next call runs a
      // member on this partly built object.
      task = client;
      this.callback = callback;
      // Runs a member of this instance with promptKey as its only argument, after all three fields
      // are set.
      arguments = ReflectionHelper.args(promptKey);
      method = ReflectionHelper.method(8582347528043202688L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor unchanged through sneakyThrow, so
      // callers see no extra wrapper.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Every property update below goes through the same reflected member id with a static property
   * object, valueKey and the new value; the order of updates decides what the panel holds if the
   * method returns early.
   */
  private void showLicensePrompt(long key) {
    try {
      // The text parts feed each string lookup, the link parts feed each LinkItem, the items parts
      // feed the consent-item lookup, and valueKey travels with every property update.
      long textKey = key ^ 0x56d337365893L;
      int textChar = (int) (textKey >>> 48);
      int textShort = (int) (textKey << 16 >>> 48);
      int textInt = (int) (textKey << 32 >>> 32);
      long linkKey = key ^ 0x3c3d5d0d4dd6L;
      int linkChar = (int) (linkKey >>> 48);
      int linkShort = (int) (linkKey << 16 >>> 48);
      int linkInt = (int) (linkKey << 32 >>> 32);
      long valueKey = key ^ 0x5510ddc9a9c3L;
      long itemsKey = key ^ 0x3603240c9d3aL;
      int itemsChar = (int) (itemsKey >>> 48);
      int itemsShort = (int) (itemsKey << 16 >>> 48);
      int itemsInt = (int) (itemsKey << 32 >>> 32);
      Object[] arguments;
      Method method;

      // Static property object read by id; it receives the first link built below.
      Object property = ReflectionHelper.field(-6643412133309986245L, key).get(null);
      // The lookup takes the split text key around a decrypted string and an empty varargs array,
      // and returns the String used as the link's text.
      arguments = ReflectionHelper.args((char) textChar, (short) textShort, decrypt(-1503635040 - -26168, 1503635040 - 29575, (int) key), textInt, new Object[0]);
      method = ReflectionHelper.method(-6793874230703037214L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The LinkItem gets the looked-up text, the external-link arrow icon and a second decrypted
      // string, with the split link key spread across its char, short and int parameters.
      arguments = ReflectionHelper.args(property, valueKey,
          new LinkItem((char) linkChar, text, AllIcons.Ide.External_link_arrow, (short) linkShort,
              decrypt(-1503635040 - -26169, -1503635040 - -13067, (int) key), linkInt));
      method = ReflectionHelper.method(-6772267766951247238L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets a separate static property to false as part of the fixed setup; nothing later in this
      // method changes it.
      arguments = ReflectionHelper.args(ReflectionHelper.field(-6615155235630136844L, key).get(null), valueKey, Boolean.valueOf(false));
      method = ReflectionHelper.method(-6772267766951247238L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here and used by both checks below, so both decisions see the same result.
      ActionGuard[] guards = GuardRegistry.guards();

      // Consent items come from a member of an instance field, called with the split items key.
      Object itemsHolder = ReflectionHelper.field(-6735183546266175347L, key).get(this);
      arguments = ReflectionHelper.args((char) itemsChar, (short) itemsShort, itemsInt);
      method = ReflectionHelper.method(-6615128078212210900L, key);
      Object consentItems;
      try {
        consentItems = method.invoke(itemsHolder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The items pass through three reflected calls: a static one taking the items, one taking
      // ConsentItem::primaryText and one taking a String argument; the last result is cast to
      // String for the terms link.
      arguments = ReflectionHelper.args(consentItems);
      method = ReflectionHelper.method(-6725718886813774252L, key);
      Object itemStream;
      try {
        itemStream = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((Function<ConsentItem, String>) ConsentItem::primaryText);
      method = ReflectionHelper.method(-6725639139167133822L, key);
      Object primaryTexts;
      try {
        primaryTexts = method.invoke(itemStream, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args("");
      method = ReflectionHelper.method(-6707950404440251285L, key);
      Object joinedPrimary;
      try {
        joinedPrimary = method.invoke(primaryTexts, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryText = (String) joinedPrimary;

      // An IllegalArgumentException from this block goes through unwrap and is rethrown as it is;
      // any other Throwable reaches the outer catch.
      try {
        Object termsProperty = ReflectionHelper.field(-6615038556705670917L, key).get(null);
        arguments = ReflectionHelper.args((char) textChar, (short) textShort, decrypt(-1503635040 - -26170, -1503635040 - -24559, (int) key), textInt, new Object[0]);
        method = ReflectionHelper.method(-6793874230703037214L, key);
        String termsTitle;
        try {
          termsTitle = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The terms link takes primaryText as its fifth argument, in the position where the first
        // link took a decrypted string.
        arguments = ReflectionHelper.args(termsProperty, valueKey,
            new LinkItem((char) linkChar, termsTitle, AllIcons.Ide.External_link_arrow, (short) linkShort, primaryText, linkInt));
        method = ReflectionHelper.method(-6772267766951247238L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // This flag starts false here and is switched to true at the enable step below only when
        // guards is null.
        arguments = ReflectionHelper.args(ReflectionHelper.field(-6614973975093761320L, key).get(null), valueKey, Boolean.valueOf(false));
        method = ReflectionHelper.method(-6772267766951247238L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The details property is cleared to null here; the details link built at the end of the
        // method replaces it.
        arguments = ReflectionHelper.args(ReflectionHelper.field(-6614928805138816936L, key).get(null), valueKey, null);
        method = ReflectionHelper.method(-6772267766951247238L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With no guards and no non-commercial AI license, the method stops here, so the flag
        // stays false and the details property stays null.
        if (guards == null && !LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }

      // Reached when guards is non-null, or when it is null and the non-commercial license is
      // available; only the second case flips the flag to true.
      if (guards == null) {
        try {
          arguments = ReflectionHelper.args(ReflectionHelper.field(-6614973975093761320L, key).get(null), valueKey, Boolean.valueOf(true));
          method = ReflectionHelper.method(-6772267766951247238L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
      }

      // The details link mirrors the terms link, but it takes the secondaryText of the consent
      // items, which are fetched again from the field rather than reused.
      Object detailsProperty = ReflectionHelper.field(-6614928805138816936L, key).get(null);
      arguments = ReflectionHelper.args((char) textChar, (short) textShort, decrypt(-1503635040 - -26171, 1503635040 - 25723, (int) key), textInt, new Object[0]);
      method = ReflectionHelper.method(-6793874230703037214L, key);
      String detailsTitle;
      try {
        detailsTitle = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char detailsChar = (char) linkChar;
      Icon detailsIcon = AllIcons.Ide.External_link_arrow;
      Object detailsHolder = ReflectionHelper.field(-6735183546266175347L, key).get(this);
      arguments = ReflectionHelper.args((char) itemsChar, (short) itemsShort, itemsInt);
      method = ReflectionHelper.method(-6615128078212210900L, key);
      Object detailItems;
      try {
        detailItems = method.invoke(detailsHolder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(detailItems);
      method = ReflectionHelper.method(-6725718886813774252L, key);
      Object detailStream;
      try {
        detailStream = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((Function<ConsentItem, String>) ConsentItem::secondaryText);
      method = ReflectionHelper.method(-6725639139167133822L, key);
      Object secondaryTexts;
      try {
        secondaryTexts = method.invoke(detailStream, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args("");
      method = ReflectionHelper.method(-6707950404440251285L, key);
      Object joinedSecondary;
      try {
        joinedSecondary = method.invoke(secondaryTexts, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This last update replaces the null stored on the details property earlier.
      arguments = ReflectionHelper.args(detailsProperty, valueKey,
          new LinkItem(detailsChar, detailsTitle, detailsIcon, (short) linkShort, (String) joinedSecondary, linkInt));
      method = ReflectionHelper.method(-6772267766951247238L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void loadItems() {
    try {
      long key = 28747613393903L;
      long flagKey = key ^ 0x5b76fe91a693L;
      long stateKey = key ^ 0x6c4528e1da1eL;
      long requestKey = key ^ 0x1e7d020ce2daL;
      Object[] arguments;
      Method method;
      List items;
      // Labeled block: break collect leaves with items already set by the enabled branch and skips
      // the fallback call.
      collect: {
        try {
          arguments = ReflectionHelper.args(ReflectionHelper.field(-2887082198599781847L, key).get(null), flagKey);
          method = ReflectionHelper.method(-3351606484690788530L, key);
          Object enabled;
          try {
            enabled = method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The check returns a boxed Boolean; a null result would fail on unboxing here and
          // surface through the outer catch.
          if ((Boolean) enabled) {
            // When the check passes, items come from a static member given one decrypted string;
            // otherwise they come from a no-argument static member.
            arguments = ReflectionHelper.args(decrypt(1397337270 - (char) -8011, -1397337270 - -(char) -19838, (int) key));
            method = ReflectionHelper.method(-3357550581664194389L, key);
            try {
              items = (List) method.invoke(null, arguments);
              break collect;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-3293105945638501415L, key);
        try {
          items = (List) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The loading-state object receives a Boolean from the same check member used above, this
      // time for a different static property.
      Object loadingState = ReflectionHelper.field(-2887276237274199907L, key).get(this);
      arguments = ReflectionHelper.args(ReflectionHelper.field(-2886845421714581243L, key).get(null), flagKey);
      method = ReflectionHelper.method(-3351606484690788530L, key);
      Object flag;
      try {
        flag = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((Boolean) flag);
      method = ReflectionHelper.method(-3308627705541104893L, key);
      try {
        method.invoke(loadingState, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The state property gets a fresh value from a no-argument static member, through a setter
      // id that differs from the one used in the completion handler.
      Object stateProperty = ReflectionHelper.field(-3360845327884974745L, key).get(null);
      arguments = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-3363450148740005091L, key);
      Object stateValue;
      try {
        stateValue = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(stateProperty, stateKey, stateValue);
      method = ReflectionHelper.method(-3325579514361974361L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Holding the ConsentContext's monitor makes sending the request and attaching its handler
      // one step for any code that locks the same object.
      synchronized ((ConsentContext) ReflectionHelper.field(-3361115330329457840L, key).get(this)) {
        Object client = ReflectionHelper.field(-2887197062358704051L, key).get(this);
        // The client call takes the chosen items and requestKey and returns the object the
        // completion handler is attached to.
        arguments = ReflectionHelper.args(items, requestKey);
        method = ReflectionHelper.method(-2887134299679916649L, key);
        Object pending;
        try {
          pending = method.invoke(client, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args((BiConsumer<CallResult, Throwable>) (result, error) -> {
          try {
            // The handler uses a fixed key of its own, apart from the key in loadItems, and
            // derives its track, listener, value, icon and error keys from it.
            long completionKey = 23816599835115L;
            long trackKey = completionKey ^ 0x791a92d88225L;
            long listenerKey = completionKey ^ 0x78c75cefc7b8L;
            long valueKey = completionKey ^ 0x63c94050181aL;
            long iconKey = completionKey ^ 0xfaff1c2770dL;
            int iconChar = (int) (iconKey >>> 48);
            int iconShort = (int) (iconKey << 16 >>> 48);
            int iconInt = (int) (iconKey << 32 >>> 32);
            long errorKey = completionKey ^ 0x1310e6d9e298L;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            Object[] completionArgs;
            Method completionMethod;
            // guards is read again when the call completes, not carried over from the earlier
            // reads.
            ActionGuard[] guards = GuardRegistry.guards();
            if (guards == null) {
              // Success with no guards: runs a static member with trackKey, calls a member with
              // listenerKey and a static field, stores the converted result, updates the icon
              // property with a null argument, sets a flag true, then returns.
              if (error == null) {
                completionArgs = ReflectionHelper.args(trackKey);
                completionMethod = ReflectionHelper.method(1578932509251717563L, completionKey);
                try {
                  completionMethod.invoke(null, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                completionArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(1380989404620638766L, completionKey).get(null));
                completionMethod = ReflectionHelper.method(1392922738768962472L, completionKey);
                try {
                  completionMethod.invoke(this, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultProperty = ReflectionHelper.field(1396097706016065379L, completionKey).get(null);
                completionArgs = ReflectionHelper.args(result);
                completionMethod = ReflectionHelper.method(1395286448373701384L, completionKey);
                Object resultValue;
                try {
                  resultValue = completionMethod.invoke(null, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                completionArgs = ReflectionHelper.args(resultProperty, valueKey, resultValue);
                completionMethod = ReflectionHelper.method(1431340394361303971L, completionKey);
                try {
                  completionMethod.invoke(this, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                completionArgs = ReflectionHelper.args(ReflectionHelper.field(1393636019991633560L, completionKey).get(null), (char) iconChar,
                    (short) iconShort, null, iconInt);
                completionMethod = ReflectionHelper.method(1381241811026606741L, completionKey);
                try {
                  completionMethod.invoke(this, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                completionArgs = ReflectionHelper.args(ReflectionHelper.field(1382503870502810145L, completionKey).get(null), valueKey,
                    Boolean.valueOf(true));
                completionMethod = ReflectionHelper.method(1431340394361303971L, completionKey);
                try {
                  completionMethod.invoke(this, completionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // guards was already found null above, so the success path always returns here and
                // skips the error update.
                if (guards == null) {
                  return;
                }
              }
              // Failure with no guards: the result property is reset to a value converted from
              // null, then control falls through to the error update.
              Object resultProperty = ReflectionHelper.field(1396097706016065379L, completionKey).get(null);
              completionArgs = ReflectionHelper.args(null);
              completionMethod = ReflectionHelper.method(1395286448373701384L, completionKey);
              Object emptyValue;
              try {
                emptyValue = completionMethod.invoke(null, completionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              completionArgs = ReflectionHelper.args(resultProperty, valueKey, emptyValue);
              completionMethod = ReflectionHelper.method(1431340394361303971L, completionKey);
              try {
                completionMethod.invoke(this, completionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached when guards is non-null, whatever the outcome, or after a failure with no
            // guards; the stored value is derived from error, which is null when the call
            // succeeded.
            Object errorProperty = ReflectionHelper.field(1393636019991633560L, completionKey).get(null);
            completionArgs = ReflectionHelper.args(error, (char) errorChar, (short) errorShort, errorInt);
            completionMethod = ReflectionHelper.method(1392968900242644934L, completionKey);
            Object errorValue;
            try {
              errorValue = completionMethod.invoke(null, completionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            completionArgs = ReflectionHelper.args(errorProperty, valueKey, errorValue);
            completionMethod = ReflectionHelper.method(1431340394361303971L, completionKey);
            try {
              completionMethod.invoke(this, completionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(-2887605494753580815L, key).get(this));
        method = ReflectionHelper.method(-3363905265683915270L, key);
        try {
          method.invoke(pending, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so callers can write throw unwrap(e) and rethrow the very same
   * exception.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  private static String decrypt(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0x1fea choose the slot; salt and key then form the
    // starting XOR state. Once a slot is cached, later calls return the cached value whatever salt
    // they pass.
    int slot = (id ^ key ^ 0x1fea) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first masked char selects a shift from a fixed 0–255 table; the
      // default branch covers the one remaining value, 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 133; break;
        case 1: shift = 195; break;
        case 2: shift = 175; break;
        case 3: shift = 60; break;
        case 4: shift = 159; break;
        case 5: shift = 43; break;
        case 6: shift = 57; break;
        case 7: shift = 90; break;
        case 8: shift = 37; break;
        case 9: shift = 92; break;
        case 10: shift = 64; break;
        case 11: shift = 166; break;
        case 12: shift = 190; break;
        case 13: shift = 0; break;
        case 14: shift = 27; break;
        case 15: shift = 42; break;
        case 16: shift = 179; break;
        case 17: shift = 117; break;
        case 18: shift = 122; break;
        case 19: shift = 28; break;
        case 20: shift = 29; break;
        case 21: shift = 154; break;
        case 22: shift = 80; break;
        case 23: shift = 51; break;
        case 24: shift = 70; break;
        case 25: shift = 11; break;
        case 26: shift = 18; break;
        case 27: shift = 188; break;
        case 28: shift = 226; break;
        case 29: shift = 205; break;
        case 30: shift = 108; break;
        case 31: shift = 24; break;
        case 32: shift = 193; break;
        case 33: shift = 74; break;
        case 34: shift = 8; break;
        case 35: shift = 121; break;
        case 36: shift = 87; break;
        case 37: shift = 250; break;
        case 38: shift = 164; break;
        case 39: shift = 66; break;
        case 40: shift = 69; break;
        case 41: shift = 101; break;
        case 42: shift = 139; break;
        case 43: shift = 141; break;
        case 44: shift = 200; break;
        case 45: shift = 151; break;
        case 46: shift = 32; break;
        case 47: shift = 252; break;
        case 48: shift = 14; break;
        case 49: shift = 126; break;
        case 50: shift = 158; break;
        case 51: shift = 107; break;
        case 52: shift = 235; break;
        case 53: shift = 157; break;
        case 54: shift = 99; break;
        case 55: shift = 211; break;
        case 56: shift = 189; break;
        case 57: shift = 216; break;
        case 58: shift = 94; break;
        case 59: shift = 7; break;
        case 60: shift = 220; break;
        case 61: shift = 54; break;
        case 62: shift = 199; break;
        case 63: shift = 156; break;
        case 64: shift = 253; break;
        case 65: shift = 5; break;
        case 66: shift = 180; break;
        case 67: shift = 145; break;
        case 68: shift = 138; break;
        case 69: shift = 173; break;
        case 70: shift = 72; break;
        case 71: shift = 185; break;
        case 72: shift = 184; break;
        case 73: shift = 245; break;
        case 74: shift = 89; break;
        case 75: shift = 125; break;
        case 76: shift = 221; break;
        case 77: shift = 177; break;
        case 78: shift = 232; break;
        case 79: shift = 234; break;
        case 80: shift = 83; break;
        case 81: shift = 116; break;
        case 82: shift = 170; break;
        case 83: shift = 127; break;
        case 84: shift = 137; break;
        case 85: shift = 230; break;
        case 86: shift = 198; break;
        case 87: shift = 135; break;
        case 88: shift = 150; break;
        case 89: shift = 148; break;
        case 90: shift = 224; break;
        case 91: shift = 120; break;
        case 92: shift = 23; break;
        case 93: shift = 113; break;
        case 94: shift = 217; break;
        case 95: shift = 201; break;
        case 96: shift = 36; break;
        case 97: shift = 52; break;
        case 98: shift = 165; break;
        case 99: shift = 214; break;
        case 100: shift = 239; break;
        case 101: shift = 75; break;
        case 102: shift = 183; break;
        case 103: shift = 153; break;
        case 104: shift = 152; break;
        case 105: shift = 84; break;
        case 106: shift = 112; break;
        case 107: shift = 209; break;
        case 108: shift = 215; break;
        case 109: shift = 20; break;
        case 110: shift = 118; break;
        case 111: shift = 203; break;
        case 112: shift = 44; break;
        case 113: shift = 106; break;
        case 114: shift = 76; break;
        case 115: shift = 81; break;
        case 116: shift = 68; break;
        case 117: shift = 39; break;
        case 118: shift = 163; break;
        case 119: shift = 196; break;
        case 120: shift = 47; break;
        case 121: shift = 109; break;
        case 122: shift = 17; break;
        case 123: shift = 2; break;
        case 124: shift = 115; break;
        case 125: shift = 254; break;
        case 126: shift = 251; break;
        case 127: shift = 240; break;
        case 128: shift = 144; break;
        case 129: shift = 149; break;
        case 130: shift = 167; break;
        case 131: shift = 219; break;
        case 132: shift = 6; break;
        case 133: shift = 229; break;
        case 134: shift = 63; break;
        case 135: shift = 241; break;
        case 136: shift = 95; break;
        case 137: shift = 25; break;
        case 138: shift = 102; break;
        case 139: shift = 249; break;
        case 140: shift = 82; break;
        case 141: shift = 111; break;
        case 142: shift = 210; break;
        case 143: shift = 41; break;
        case 144: shift = 161; break;
        case 145: shift = 10; break;
        case 146: shift = 62; break;
        case 147: shift = 9; break;
        case 148: shift = 213; break;
        case 149: shift = 206; break;
        case 150: shift = 132; break;
        case 151: shift = 119; break;
        case 152: shift = 30; break;
        case 153: shift = 55; break;
        case 154: shift = 105; break;
        case 155: shift = 3; break;
        case 156: shift = 110; break;
        case 157: shift = 223; break;
        case 158: shift = 79; break;
        case 159: shift = 194; break;
        case 160: shift = 129; break;
        case 161: shift = 231; break;
        case 162: shift = 147; break;
        case 163: shift = 13; break;
        case 164: shift = 12; break;
        case 165: shift = 26; break;
        case 166: shift = 50; break;
        case 167: shift = 155; break;
        case 168: shift = 176; break;
        case 169: shift = 61; break;
        case 170: shift = 208; break;
        case 171: shift = 40; break;
        case 172: shift = 103; break;
        case 173: shift = 212; break;
        case 174: shift = 78; break;
        case 175: shift = 202; break;
        case 176: shift = 35; break;
        case 177: shift = 227; break;
        case 178: shift = 162; break;
        case 179: shift = 73; break;
        case 180: shift = 58; break;
        case 181: shift = 171; break;
        case 182: shift = 182; break;
        case 183: shift = 178; break;
        case 184: shift = 237; break;
        case 185: shift = 123; break;
        case 186: shift = 233; break;
        case 187: shift = 238; break;
        case 188: shift = 197; break;
        case 189: shift = 191; break;
        case 190: shift = 67; break;
        case 191: shift = 174; break;
        case 192: shift = 38; break;
        case 193: shift = 128; break;
        case 194: shift = 93; break;
        case 195: shift = 124; break;
        case 196: shift = 246; break;
        case 197: shift = 204; break;
        case 198: shift = 172; break;
        case 199: shift = 59; break;
        case 200: shift = 187; break;
        case 201: shift = 77; break;
        case 202: shift = 255; break;
        case 203: shift = 130; break;
        case 204: shift = 19; break;
        case 205: shift = 143; break;
        case 206: shift = 169; break;
        case 207: shift = 46; break;
        case 208: shift = 33; break;
        case 209: shift = 65; break;
        case 210: shift = 98; break;
        case 211: shift = 1; break;
        case 212: shift = 16; break;
        case 213: shift = 228; break;
        case 214: shift = 34; break;
        case 215: shift = 248; break;
        case 216: shift = 146; break;
        case 217: shift = 225; break;
        case 218: shift = 218; break;
        case 219: shift = 49; break;
        case 220: shift = 96; break;
        case 221: shift = 207; break;
        case 222: shift = 136; break;
        case 223: shift = 31; break;
        case 224: shift = 85; break;
        case 225: shift = 140; break;
        case 226: shift = 134; break;
        case 227: shift = 181; break;
        case 228: shift = 22; break;
        case 229: shift = 97; break;
        case 230: shift = 53; break;
        case 231: shift = 247; break;
        case 232: shift = 86; break;
        case 233: shift = 88; break;
        case 234: shift = 244; break;
        case 235: shift = 104; break;
        case 236: shift = 15; break;
        case 237: shift = 21; break;
        case 238: shift = 45; break;
        case 239: shift = 4; break;
        case 240: shift = 131; break;
        case 241: shift = 168; break;
        case 242: shift = 242; break;
        case 243: shift = 142; break;
        case 244: shift = 91; break;
        case 245: shift = 100; break;
        case 246: shift = 192; break;
        case 247: shift = 236; break;
        case 248: shift = 114; break;
        case 249: shift = 222; break;
        case 250: shift = 186; break;
        case 251: shift = 56; break;
        case 252: shift = 160; break;
        case 253: shift = 71; break;
        case 254: shift = 48; break;
        default: shift = 243; break;
      }
      // Two running keys come from salt ^ key: the low byte minus shift for even positions and the
      // next byte minus shift for odd positions, each wrapped into 0–255. For example, mixed
      // 0x1234 with shift 43 gives 52 - 43 = 9 and 18 - 43 + 256 = 231.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          // After each char, the key rotates right by 3 within one byte and takes in the decoded
          // char, so each output depends on all earlier chars of the same parity; for example key
          // 9 rotates to 33 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The interned result is cached so later calls for this slot skip decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The cast to T is erased at runtime, so a checked Throwable escapes without a throws clause;
   * the RuntimeException return type lets callers write throw sneakyThrow(t), though the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
