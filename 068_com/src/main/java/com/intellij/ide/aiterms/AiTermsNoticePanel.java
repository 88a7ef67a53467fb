/*
 * Shows a notice panel that fills link and flag options and submits an acceptance request. It
 * reaches almost every member through ReflectionHelper, which resolves a field or method from a
 * numeric id combined with a long key, and each key is derived by XOR from one base value. The
 * constructor builds a RemoteSessionClient, stores it in a reflectively resolved field and then
 * runs a reflective initializer. addTermsLinks sets up to three LinkItem options and two boolean
 * flags; its terms URLs come from the client's details mapped through CowDetailsHost.
 * acceptAiTerms picks a request list, records the accepted state, submits the list under a lock
 * and handles the reply in a BiConsumer callback that writes result and error options. Text
 * literals are held in two static arrays that decodeString decrypts lazily.
 */
package com.intellij.ide.aiterms;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.OpenProjectHandler;
import com.intellij.ide.license.Resources;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ComponentRegistry;
import com.intellij.ide.license.confirm.CowDetailsHost;
import com.intellij.ide.confirm.RemoteSessionClient;
import com.intellij.ide.license.consent.Context;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.jba.session.Node2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiTermsNoticePanel extends BaseView implements Account {
  /**
   * Assigned once from the constructor argument; being final, it must be set on every normal path
   * through the constructor, which the try block does before any call that can throw.
   */
  private final @NotNull Executor executor;
  private @NotNull RemoteSessionClient helper;
  /**
   * Filled by the static initializer with 14 XOR-transformed strings, read only by decodeString,
   * and never changed after class initialisation.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings, with the same 14 slots; a null slot means that entry
   * has not been decrypted yet, and decodeString fills it on first request.
   */
  private static final String[] decodedStrings;

  // Builds the encrypted string table at class load.
  static {
    // Each chunk in the data string is preceded by one char giving its length, so pos walks length
    // char, chunk, next length char, and so on. The first source is transformed with salt 122
    // while stage is -1; when it runs out, the loop loads the second source with salt 2 and stage
    // 0, and after that source ends it publishes both arrays and leaves through the outer label.
    String[] table = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // '%' is the length of the very first chunk; every later chunk length is read from the data
    // itself.
    char chunkLength = '%';
    // Starts at -1 because each round increments pos past the length char before it cuts the
    // chunk.
    int pos = -1;
    outer:
    while (true) {
      // Reset on every outer round, so every chunk of the first source uses the same salt; the
      // second source overrides it with 2 further down.
      int salt = 122;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      // -1 selects the default case below, which keeps reading the first source; 0 is set only
      // after the switch to the second source.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int mask = salt;
        // The ready flag alternates between checking whether the chunk is finished and
        // transforming one more char, so every char is XORed exactly once before the chunk is
        // stored.
        boolean ready = limit > 1;
        while (true) {
          if (ready) {
            // Reached when all chars of the chunk are transformed; the finished string is stored
            // in the next table slot.
            if (limit <= index) {
              // Interning makes equal decoded strings share one instance.
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  // Advances pos to the next length char; if it is still inside the data, that
                  // char becomes the next chunk length.
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  // Published only after the second source is exhausted, so both static arrays are
                  // assigned exactly once and together.
                  encryptedStrings = table;
                  decodedStrings = new String[14];
                  break outer;
                default:
                  table[count++] = value;
                  // Same advance as in stage 0, but here continue outer restarts the round with
                  // salt 122 for the next chunk of the first source.
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  // The first source is used up: the loop switches to the second source, whose
                  // first chunk is 0x19 (25) chars long, and pos restarts at -1.
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0019';
                  pos = -1;
                  break;
              }
              // From here on every chunk uses salt 2 and stage 0, so the stage 0 case handles all
              // remaining chunks.
              salt = 2;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            ready = false;
            continue;
          }
          int saltMask = mask;
          char[] target = chars;
          int slot = index;
          while (true) {
            char current = target[slot];
            int rotation;
            // The XOR key cycles through seven constants by char position. For example, at index
            // 8, 8 % 7 = 1 gives rotation 100; with salt 122 the char is XORed with 122 ^ 100 =
            // 30.
            switch (index % 7) {
              case 0:
                rotation = 119;
                break;
              case 1:
                rotation = 100;
                break;
              case 2:
                rotation = 106;
                break;
              case 3:
                rotation = 118;
                break;
              case 4:
                rotation = 71;
                break;
              case 5:
                rotation = 57;
                break;
              default:
                rotation = 42;
                break;
            }
            target[slot] = (char) (current ^ (saltMask ^ rotation));
            index++;
            // Both salts used here are nonzero, so after one char this breaks back to the ready
            // check; the branch below the if is reached only with a zero salt.
            if (mask != 0) {
              ready = true;
              break;
            }
            saltMask = mask;
            target = chars;
            slot = mask;
          }
        }
      }
    }
  }

  /**
   * The key is split into a high byte and a low long so it can be passed through the signature;
   * every caller must supply the pair this panel's reflective ids were built for.
   */
  public AiTermsNoticePanel(@NotNull Resources resources,
                            @NotNull OpenProjectHandler openProjectHandler,
                            @NotNull ActionHost2 actionHost,
                            byte keyHigh,
                            @NotNull Context consentContext,
                            @NotNull Executor executor,
                            @NotNull ComponentRegistry componentRegistry,
                            long keyLow) {
    // Rebuilds the 64-bit key: keyHigh supplies the top 8 bits, and keyLow << 8 >>> 8 clears
    // keyLow's top byte. For example, keyHigh 0x01 and keyLow 0xFF00000000000005 give
    // 0x0100000000000005. A negative keyHigh sign-extends on the cast, but the shift by 56 drops
    // those extra bits.
    super(resources, openProjectHandler, actionHost, consentContext, componentRegistry,
          ((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x50da686a4b30L);

    try {
      // The same reassembly as in the super call, repeated because a statement before super cannot
      // hold a local variable.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      // Each derived key is the base key XOR a fixed constant; the client and the initializer each
      // get their own derived key.
      long clientKey = key ^ 0x3b814fdffba3L;
      long initKey = key ^ 0x216c5d50c14aL;
      this.executor = executor;
      RemoteSessionClient client = new RemoteSessionClient(
              clientKey,
              consentContext,
              actionHost,
              openProjectHandler
      );
      // Stores the new client in a field of this resolved by id; addTermsLinks and acceptAiTerms
      // later read the client back through reflective field lookups rather than a direct field
      // reference.
      ReflectionHelper.field(8886239746285965073L, key).set(this, client);

      // The initializer runs only after the client field is set, so anything it calls can already
      // see the client.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method initMethod = ReflectionHelper.method(8886383649433525974L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target actually threw,
        // not InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Rethrows any throwable unchanged and unchecked, so the constructor needs no throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * The key parameter drives every lookup in this method. Derived keys are split the way the
   * constructor splits its key: high byte and low 56 bits.
   */
  private void addTermsLinks(long key) {
    try {
      long textKey = key ^ 0xea1069de61eL;
      long linkKey = key ^ 0x6149bd07b0L;
      long setterKey = key ^ 0x4839766fd896L;
      // The top 8 bits become the byte argument of the option setter, and the next line keeps the
      // low 56 bits; the setter takes (byte, option, long, value).
      int setterHigh = (int) (setterKey >>> 56);
      long setterLow = setterKey << 8 >>> 8;
      long detailsKey = key ^ 0x5e5056fec5cdL;
      int detailsHigh = (int) (detailsKey >>> 56);
      long detailsLow = detailsKey << 8 >>> 8;

      // The option that receives the first link, read from a static field; get(null) requires that
      // field to be static.
      OptionKey firstLinkOption = (OptionKey) ReflectionHelper.field(-5036966998241300400L, key).get(null);
      // Builds the first link's text with a static method from a decoded string id, textKey and an
      // empty argument array.
      Object[] firstTextArgs = ReflectionHelper.args(
              decodeString(217051920 - 30177, 217051920 - (char) -21149, (int) key), textKey, new Object[0]);
      Method firstTextMethod = ReflectionHelper.method(-4639235980063047162L, key);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first LinkItem's fourth argument is a decoded literal, while the second and third
      // links compute theirs from client details.
      Object[] firstLinkArgs = ReflectionHelper.args((byte) setterHigh, firstLinkOption, setterLow,
              new LinkItem(firstText, AllIcons.Ide.External_link_arrow, linkKey,
                      decodeString(217051920 - 30178, -217051920 - -(char) -12542, (int) key)));
      Method firstLinkSetter = ReflectionHelper.method(-4886773011158605866L, key);
      try {
        firstLinkSetter.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Resets a flag option to false before the links that depend on client details are added.
      Object[] firstFlagArgs = ReflectionHelper.args((byte) setterHigh,
              ReflectionHelper.field(-5036900172311632454L, key).get(null), setterLow, Boolean.valueOf(false));
      Method firstFlagSetter = ReflectionHelper.method(-4886773011158605866L, key);
      try {
        firstFlagSetter.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here and reused below, so a change during this method does not alter which
      // branches run.
      boolean active = OptionKey.isActive();
      // Reads back the client the constructor stored and asks it for details with the split
      // detailsKey.
      Object client = ReflectionHelper.field(-4850885031647290503L, key).get(this);
      Object[] detailsArgs = ReflectionHelper.args((byte) detailsHigh, detailsLow);
      Method detailsMethod = ReflectionHelper.method(-4763506294812643592L, key);
      Object details;
      try {
        details = detailsMethod.invoke(client, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Wraps the details, applies CowDetailsHost::getTermsUrl to them and supplies "" as the
      // fallback argument; the final value is cast to String for the second link.
      Object[] wrapArgs = ReflectionHelper.args(details);
      Method wrapMethod = ReflectionHelper.method(-4863454300539465647L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<CowDetailsHost, String>) CowDetailsHost::getTermsUrl);
      Method mapMethod = ReflectionHelper.method(-4863383795238109240L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args("");
      Method orElseMethod = ReflectionHelper.method(-4845067314223778336L, key);
      Object termsUrlValue;
      try {
        termsUrlValue = orElseMethod.invoke(mapped, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String termsUrl = (String) termsUrlValue;

      // The second link reuses the same text method, icon and link key as the first, with a
      // different decoded id and the computed terms URL.
      OptionKey secondLinkOption = (OptionKey) ReflectionHelper.field(-5036847084598896221L, key).get(null);
      Object[] secondTextArgs = ReflectionHelper.args(
              decodeString(217051920 - 30179, 217051920 - (char) -7349, (int) key), textKey, new Object[0]);
      Method secondTextMethod = ReflectionHelper.method(-4639235980063047162L, key);
      String secondText;
      try {
        secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = ReflectionHelper.args((byte) setterHigh, secondLinkOption, setterLow,
              new LinkItem(secondText, AllIcons.Ide.External_link_arrow, linkKey, termsUrl));
      Method secondLinkSetter = ReflectionHelper.method(-4886773011158605866L, key);
      try {
        secondLinkSetter.invoke(this, secondLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean showNonCommercial = active;

      // Decides whether the flag option looked up with id -5036760361311432241L is turned on. The
      // flag is first reset to false and another option is cleared to null, and then: with key > 0
      // and active false the block exits and the third link is still added with the flag false;
      // with key > 0 and active true the result depends on isNonCommercialAiLicenseAvailable; with
      // key <= 0 it depends on active alone.
      nonCommercial:
      {
        try {
          Object[] flagArgs = ReflectionHelper.args((byte) setterHigh,
                  ReflectionHelper.field(-5036760361311432241L, key).get(null), setterLow, Boolean.valueOf(false));
          Method flagSetter = ReflectionHelper.method(-4886773011158605866L, key);
          try {
            flagSetter.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Clears the option with id -5037228815376567785L to null; the third link below is
          // written to that same option, so it ends up null whenever this method returns early.
          Object[] clearArgs = ReflectionHelper.args((byte) setterHigh,
                  ReflectionHelper.field(-5037228815376567785L, key).get(null), setterLow, null);
          Method clearSetter = ReflectionHelper.method(-4886773011158605866L, key);
          try {
            clearSetter.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean available = showNonCommercial;
          if (key > 0L) {
            if (!available) {
              break nonCommercial;
            }
            available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
          }
          // No third link is added in this case: the flag stays false and the cleared option stays
          // null.
          if (!available) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // asRuntimeException returns its argument unchanged, so this rethrows the same exception
          // object.
          throw asRuntimeException(e);
        }
        try {
          // Reached only when availability was confirmed; sets the same flag to true and then
          // jumps to the third link.
          Object[] flagArgs = ReflectionHelper.args((byte) setterHigh,
                  ReflectionHelper.field(-5036760361311432241L, key).get(null), setterLow, Boolean.valueOf(true));
          Method flagSetter = ReflectionHelper.method(-4886773011158605866L, key);
          try {
            flagSetter.invoke(this, flagArgs);
            break nonCommercial;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw asRuntimeException(e);
        }
      }

      // The same option id that was cleared inside the block above, so the third link takes its
      // place.
      OptionKey thirdLinkOption = (OptionKey) ReflectionHelper.field(-5037228815376567785L, key).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(
              decodeString(217051920 - 30180, 217051920 - (char) -26688, (int) key), textKey, new Object[0]);
      Method thirdTextMethod = ReflectionHelper.method(-4639235980063047162L, key);
      String thirdText;
      try {
        thirdText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Fetches the client details again with the same calls as the second link, but maps them
      // through getNonCommercialTermsUrl.
      Object thirdClient = ReflectionHelper.field(-4850885031647290503L, key).get(this);
      Object[] thirdDetailsArgs = ReflectionHelper.args((byte) detailsHigh, detailsLow);
      Method thirdDetailsMethod = ReflectionHelper.method(-4763506294812643592L, key);
      Object thirdDetails;
      try {
        thirdDetails = thirdDetailsMethod.invoke(thirdClient, thirdDetailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdWrapArgs = ReflectionHelper.args(thirdDetails);
      Method thirdWrapMethod = ReflectionHelper.method(-4863454300539465647L, key);
      Object thirdWrapped;
      try {
        thirdWrapped = thirdWrapMethod.invoke(null, thirdWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdMapArgs = ReflectionHelper.args(
              (Function<CowDetailsHost, String>) CowDetailsHost::getNonCommercialTermsUrl);
      Method thirdMapMethod = ReflectionHelper.method(-4863383795238109240L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdWrapped, thirdMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdOrElseArgs = ReflectionHelper.args("");
      Method thirdOrElseMethod = ReflectionHelper.method(-4845067314223778336L, key);
      Object nonCommercialUrl;
      try {
        nonCommercialUrl = thirdOrElseMethod.invoke(thirdMapped, thirdOrElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Setting the third link is the last step; return skips the outer catch on success.
      Object[] thirdLinkArgs = ReflectionHelper.args((byte) setterHigh, thirdLinkOption, setterLow,
              new LinkItem(thirdText, icon, linkKey, (String) nonCommercialUrl));
      Method thirdLinkSetter = ReflectionHelper.method(-4886773011158605866L, key);
      try {
        thirdLinkSetter.invoke(this, thirdLinkArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The whole flow runs on the caller's thread up to the point where the callback is registered;
   * the reply is handled later by that callback.
   */
  @Override
  public void acceptAiTerms() {
    try {
      // A fixed base key, unlike the constructor and addTermsLinks, which receive theirs from a
      // caller; every lookup below, including those made to read fields, uses it.
      long key = 99396036663258L;
      // stateKey is passed with both boolean state queries, and submitKey goes to the client's
      // submit call.
      long stateKey = key ^ 0x4929732dd0dcL;
      long setterKey = key ^ 0x23f1f40a7157L;
      int setterHigh = (int) (setterKey >>> 56);
      long setterLow = setterKey << 8 >>> 8;
      long submitKey = key ^ 0x664b327bb8c6L;
      List node;
      // Sets node on every path: a true state selects a list built from a decoded string, and
      // anything else falls through to a no-argument default list.
      selection:
      {
        try {
          // Queries a boolean state of this panel for the option held in a static field; the
          // result is unboxed in the if below.
          Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(1429961267739053179L, key).get(null), stateKey);
          Method stateMethod = ReflectionHelper.method(1533678056853450321L, key);
          Object state;
          try {
            state = stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) state) {
            Object[] listArgs = ReflectionHelper.args(decodeString(-1903529610 - -25460, -1903529610 - -6860, (int) key));
            Method listMethod = ReflectionHelper.method(1539556079190605895L, key);
            try {
              node = (List) listMethod.invoke(null, listArgs);
              break selection;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw asRuntimeException(e);
        }
        // Reached only when the state was false, because the true branch leaves the labelled block
        // after assigning node.
        Object[] defaultArgs = ReflectionHelper.noArgs();
        Method defaultMethod = ReflectionHelper.method(1619343757681753907L, key);
        try {
          node = (List) defaultMethod.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A second state query, on a different static option; its Boolean result is persisted
      // through LicenseAiNonCommercialUtil before the request is sent.
      Object[] acceptedArgs = ReflectionHelper.args(ReflectionHelper.field(1430102801021024270L, key).get(null), stateKey);
      Method acceptedMethod = ReflectionHelper.method(1533678056853450321L, key);
      Object accepted;
      try {
        accepted = acceptedMethod.invoke(this, acceptedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);

      byte setterByte = (byte) setterHigh;
      // Sets a pending option to a value from a static no-argument method before submitting, so
      // the panel holds that value until the callback replaces it.
      Object pendingOption = ReflectionHelper.field(1544281812674138488L, key).get(null);
      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method pendingValueMethod = ReflectionHelper.method(1542125975689848012L, key);
      Object pendingValue;
      try {
        pendingValue = pendingValueMethod.invoke(null, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pendingArgs = ReflectionHelper.args(setterByte, pendingOption, setterLow, pendingValue);
      Method pendingSetter = ReflectionHelper.method(1580721820532307479L, key);
      try {
        pendingSetter.invoke(this, pendingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks the ActionHost2 held in a field of this, so this submit and callback registration do
      // not interleave with other code that locks the same object.
      synchronized ((ActionHost2) ReflectionHelper.field(1544552201710662328L, key).get(this)) {
        Object client = ReflectionHelper.field(1430184609112418202L, key).get(this);
        // Submits the chosen list with submitKey; the returned object is what the callback is
        // attached to.
        Object[] submitArgs = ReflectionHelper.args(node, submitKey);
        Method submitMethod = ReflectionHelper.method(1430848737435807126L, key);
        Object pending;
        try {
          pending = submitMethod.invoke(client, submitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback's second argument, read from another field of this, is passed along with
        // the lambda. Inside the lambda, this refers to the panel.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Node2, Throwable>) (resp, err) -> {
          try {
            // The callback uses its own fixed base key, independent of the outer method's key.
            long callbackKey = 56016995595820L;
            long resetKey = callbackKey ^ 0x3a2862a93a3cL;
            long notifyKey = callbackKey ^ 0x6f9220ef1a9bL;
            long resultKey = callbackKey ^ 0x4b65fc60d0a1L;
            int resultHigh = (int) (resultKey >>> 56);
            long resultLow = resultKey << 8 >>> 8;
            long clearKey = callbackKey ^ 0x37e375ad3123L;
            int clearHigh = (int) (clearKey >>> 56);
            long clearLow = clearKey << 8 >>> 8;
            long errorKey = callbackKey ^ 0x78ecb0613cc4L;
            // Read again when the callback runs, so it reflects the state at reply time, not at
            // submit time.
            boolean active = OptionKey.isActive();
            try {
              // Three outcomes. With active false, control skips to the error path with err as
              // received. With err not null, the result option is set from a conversion of null
              // and then the error path runs. With no error and active true, a reset, a notify, a
              // result from resp and a clear all run, then the callback returns.
              handled:
              {
                failed:
                {
                  if (!active) {
                    break handled;
                  }
                  if (err != null) {
                    break failed;
                  }
                  // The success path first calls a static reset, then notifies this panel with an
                  // option read from a static field.
                  Object[] resetArgs = ReflectionHelper.args(resetKey);
                  Method resetMethod = ReflectionHelper.method(-5607682092458011241L, callbackKey);
                  try {
                    resetMethod.invoke(null, resetArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] notifyArgs = ReflectionHelper.args(notifyKey,
                          ReflectionHelper.field(-5409751924001979189L, callbackKey).get(null));
                  Method notifyMethod = ReflectionHelper.method(-5435056206515541687L, callbackKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Converts the reply with a static method and writes it to the result option
                  // with the split resultKey.
                  Object resultOption = ReflectionHelper.field(-5433578981479452530L, callbackKey).get(null);
                  Object[] convertArgs = ReflectionHelper.args(resp);
                  Method convertMethod = ReflectionHelper.method(-5433218798796117876L, callbackKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resultArgs = ReflectionHelper.args((byte) resultHigh, resultOption, resultLow, converted);
                  Method resultSetter = ReflectionHelper.method(-5469143962899720223L, callbackKey);
                  try {
                    resultSetter.invoke(this, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // On success, clears to null the same option that the error path writes.
                  Object[] clearArgs = ReflectionHelper.args((byte) clearHigh,
                          ReflectionHelper.field(-5433759505159585154L, callbackKey).get(null), clearLow, null);
                  Method clearSetter = ReflectionHelper.method(-5434883434123512699L, callbackKey);
                  try {
                    clearSetter.invoke(this, clearArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // active was already true on this path, so control reaches the return below.
                  if (!active) {
                    break failed;
                  }
                  return;
                }
                // Failure path: the result option gets the conversion of null instead of a reply,
                // then break handled leads to the error write.
                Object resultOption = ReflectionHelper.field(-5433578981479452530L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.args(null);
                Method convertMethod = ReflectionHelper.method(-5433218798796117876L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args((byte) resultHigh, resultOption, resultLow, converted);
                Method resultSetter = ReflectionHelper.method(-5469143962899720223L, callbackKey);
                try {
                  resultSetter.invoke(this, resultArgs);
                  break handled;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw asRuntimeException(e);
            }
            // Reached after a failure or when active is false; converts err with errorKey and
            // stores it in the option the success path would have cleared.
            Object errorOption = ReflectionHelper.field(-5433759505159585154L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(err, errorKey);
            Method errorMethod = ReflectionHelper.method(-5434935428620853967L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Reuses resultHigh and resultLow with the result setter rather than the clear key
            // pair.
            Object[] errorSetterArgs = ReflectionHelper.args((byte) resultHigh, errorOption, resultLow, errorValue);
            Method errorSetter = ReflectionHelper.method(-5469143962899720223L, callbackKey);
            try {
              errorSetter.invoke(this, errorSetterArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ReflectionHelper.field(1430404546137378793L, key).get(this));
        // Attaches the callback to the object returned by submit; this is the last step inside the
        // lock.
        Method callbackMethod = ReflectionHelper.method(1542202485206251383L, key);
        try {
          callbackMethod.invoke(pending, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged; callers throw the result so the original
   * IllegalArgumentException keeps its type and stack trace.
   */
  private static IllegalArgumentException asRuntimeException(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0xffffc334) & 0xffff;
    // Decodes only on the first request for a slot; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the still-encrypted first char picks an offset from a 256-entry table, and
      // that offset shifts both starting keys.
      switch ((int) chars[0] & 255) {
        case 0:
          offset = 83;
          break;
        case 1:
          offset = 157;
          break;
        case 2:
          offset = 62;
          break;
        case 3:
          offset = 25;
          break;
        case 4:
          offset = 38;
          break;
        case 5:
          offset = 151;
          break;
        case 6:
          offset = 134;
          break;
        case 7:
          offset = 52;
          break;
        case 8:
          offset = 98;
          break;
        case 9:
          offset = 132;
          break;
        case 10:
          offset = 115;
          break;
        case 11:
          offset = 30;
          break;
        case 12:
          offset = 113;
          break;
        case 13:
          offset = 87;
          break;
        case 14:
          offset = 251;
          break;
        case 15:
          offset = 67;
          break;
        case 16:
          offset = 12;
          break;
        case 17:
          offset = 161;
          break;
        case 18:
          offset = 188;
          break;
        case 19:
          offset = 184;
          break;
        case 20:
          offset = 179;
          break;
        case 21:
          offset = 137;
          break;
        case 22:
          offset = 239;
          break;
        case 23:
          offset = 170;
          break;
        case 24:
          offset = 156;
          break;
        case 25:
          offset = 77;
          break;
        case 26:
          offset = 50;
          break;
        case 27:
          offset = 63;
          break;
        case 28:
          offset = 186;
          break;
        case 29:
          offset = 130;
          break;
        case 30:
          offset = 150;
          break;
        case 31:
          offset = 141;
          break;
        case 32:
          offset = 75;
          break;
        case 33:
          offset = 208;
          break;
        case 34:
          offset = 181;
          break;
        case 35:
          offset = 36;
          break;
        case 36:
          offset = 223;
          break;
        case 37:
          offset = 178;
          break;
        case 38:
          offset = 254;
          break;
        case 39:
          offset = 231;
          break;
        case 40:
          offset = 169;
          break;
        case 41:
          offset = 172;
          break;
        case 42:
          offset = 40;
          break;
        case 43:
          offset = 78;
          break;
        case 44:
          offset = 221;
          break;
        case 45:
          offset = 17;
          break;
        case 46:
          offset = 68;
          break;
        case 47:
          offset = 129;
          break;
        case 48:
          offset = 175;
          break;
        case 49:
          offset = 21;
          break;
        case 50:
          offset = 71;
          break;
        case 51:
          offset = 148;
          break;
        case 52:
          offset = 238;
          break;
        case 53:
          offset = 58;
          break;
        case 54:
          offset = 155;
          break;
        case 55:
          offset = 240;
          break;
        case 56:
          offset = 201;
          break;
        case 57:
          offset = 160;
          break;
        case 58:
          offset = 109;
          break;
        case 59:
          offset = 85;
          break;
        case 60:
          offset = 108;
          break;
        case 61:
          offset = 15;
          break;
        case 62:
          offset = 219;
          break;
        case 63:
          offset = 97;
          break;
        case 64:
          offset = 235;
          break;
        case 65:
          offset = 29;
          break;
        case 66:
          offset = 154;
          break;
        case 67:
          offset = 149;
          break;
        case 68:
          offset = 200;
          break;
        case 69:
          offset = 139;
          break;
        case 70:
          offset = 66;
          break;
        case 71:
          offset = 79;
          break;
        case 72:
          offset = 84;
          break;
        case 73:
          offset = 250;
          break;
        case 74:
          offset = 90;
          break;
        case 75:
          offset = 43;
          break;
        case 76:
          offset = 86;
          break;
        case 77:
          offset = 147;
          break;
        case 78:
          offset = 32;
          break;
        case 79:
          offset = 168;
          break;
        case 80:
          offset = 73;
          break;
        case 81:
          offset = 27;
          break;
        case 82:
          offset = 144;
          break;
        case 83:
          offset = 213;
          break;
        case 84:
          offset = 110;
          break;
        case 85:
          offset = 153;
          break;
        case 86:
          offset = 193;
          break;
        case 87:
          offset = 34;
          break;
        case 88:
          offset = 8;
          break;
        case 89:
          offset = 61;
          break;
        case 90:
          offset = 197;
          break;
        case 91:
          offset = 204;
          break;
        case 92:
          offset = 55;
          break;
        case 93:
          offset = 95;
          break;
        case 94:
          offset = 65;
          break;
        case 95:
          offset = 59;
          break;
        case 96:
          offset = 11;
          break;
        case 97:
          offset = 173;
          break;
        case 98:
          offset = 101;
          break;
        case 99:
          offset = 23;
          break;
        case 100:
          offset = 103;
          break;
        case 101:
          offset = 146;
          break;
        case 102:
          offset = 190;
          break;
        case 103:
          offset = 214;
          break;
        case 104:
          offset = 135;
          break;
        case 105:
          offset = 145;
          break;
        case 106:
          offset = 28;
          break;
        case 107:
          offset = 191;
          break;
        case 108:
          offset = 89;
          break;
        case 109:
          offset = 56;
          break;
        case 110:
          offset = 237;
          break;
        case 111:
          offset = 76;
          break;
        case 112:
          offset = 198;
          break;
        case 113:
          offset = 1;
          break;
        case 114:
          offset = 192;
          break;
        case 115:
          offset = 74;
          break;
        case 116:
          offset = 26;
          break;
        case 117:
          offset = 10;
          break;
        case 118:
          offset = 242;
          break;
        case 119:
          offset = 20;
          break;
        case 120:
          offset = 6;
          break;
        case 121:
          offset = 166;
          break;
        case 122:
          offset = 194;
          break;
        case 123:
          offset = 245;
          break;
        case 124:
          offset = 216;
          break;
        case 125:
          offset = 120;
          break;
        case 126:
          offset = 217;
          break;
        case 127:
          offset = 46;
          break;
        case 128:
          offset = 16;
          break;
        case 129:
          offset = 39;
          break;
        case 130:
          offset = 241;
          break;
        case 131:
          offset = 102;
          break;
        case 132:
          offset = 209;
          break;
        case 133:
          offset = 224;
          break;
        case 134:
          offset = 118;
          break;
        case 135:
          offset = 116;
          break;
        case 136:
          offset = 247;
          break;
        case 137:
          offset = 176;
          break;
        case 138:
          offset = 70;
          break;
        case 139:
          offset = 183;
          break;
        case 140:
          offset = 243;
          break;
        case 141:
          offset = 164;
          break;
        case 142:
          offset = 2;
          break;
        case 143:
          offset = 24;
          break;
        case 144:
          offset = 88;
          break;
        case 145:
          offset = 7;
          break;
        case 146:
          offset = 127;
          break;
        case 147:
          offset = 207;
          break;
        case 148:
          offset = 142;
          break;
        case 149:
          offset = 33;
          break;
        case 150:
          offset = 4;
          break;
        case 151:
          offset = 252;
          break;
        case 152:
          offset = 51;
          break;
        case 153:
          offset = 218;
          break;
        case 154:
          offset = 93;
          break;
        case 155:
          offset = 253;
          break;
        case 156:
          offset = 117;
          break;
        case 157:
          offset = 163;
          break;
        case 158:
          offset = 57;
          break;
        case 159:
          offset = 165;
          break;
        case 160:
          offset = 177;
          break;
        case 161:
          offset = 230;
          break;
        case 162:
          offset = 99;
          break;
        case 163:
          offset = 122;
          break;
        case 164:
          offset = 167;
          break;
        case 165:
          offset = 171;
          break;
        case 166:
          offset = 211;
          break;
        case 167:
          offset = 143;
          break;
        case 168:
          offset = 5;
          break;
        case 169:
          offset = 212;
          break;
        case 170:
          offset = 180;
          break;
        case 171:
          offset = 45;
          break;
        case 172:
          offset = 244;
          break;
        case 173:
          offset = 249;
          break;
        case 174:
          offset = 18;
          break;
        case 175:
          offset = 69;
          break;
        case 176:
          offset = 53;
          break;
        case 177:
          offset = 13;
          break;
        case 178:
          offset = 203;
          break;
        case 179:
          offset = 0;
          break;
        case 180:
          offset = 80;
          break;
        case 181:
          offset = 152;
          break;
        case 182:
          offset = 104;
          break;
        case 183:
          offset = 140;
          break;
        case 184:
          offset = 246;
          break;
        case 185:
          offset = 107;
          break;
        case 186:
          offset = 158;
          break;
        case 187:
          offset = 100;
          break;
        case 188:
          offset = 227;
          break;
        case 189:
          offset = 234;
          break;
        case 190:
          offset = 128;
          break;
        case 191:
          offset = 123;
          break;
        case 192:
          offset = 159;
          break;
        case 193:
          offset = 92;
          break;
        case 194:
          offset = 136;
          break;
        case 195:
          offset = 9;
          break;
        case 196:
          offset = 64;
          break;
        case 197:
          offset = 31;
          break;
        case 198:
          offset = 195;
          break;
        case 199:
          offset = 35;
          break;
        case 200:
          offset = 96;
          break;
        case 201:
          offset = 162;
          break;
        case 202:
          offset = 232;
          break;
        case 203:
          offset = 41;
          break;
        case 204:
          offset = 44;
          break;
        case 205:
          offset = 196;
          break;
        case 206:
          offset = 255;
          break;
        case 207:
          offset = 236;
          break;
        case 208:
          offset = 210;
          break;
        case 209:
          offset = 49;
          break;
        case 210:
          offset = 189;
          break;
        case 211:
          offset = 112;
          break;
        case 212:
          offset = 199;
          break;
        case 213:
          offset = 121;
          break;
        case 214:
          offset = 48;
          break;
        case 215:
          offset = 82;
          break;
        case 216:
          offset = 187;
          break;
        case 217:
          offset = 22;
          break;
        case 218:
          offset = 182;
          break;
        case 219:
          offset = 3;
          break;
        case 220:
          offset = 72;
          break;
        case 221:
          offset = 42;
          break;
        case 222:
          offset = 133;
          break;
        case 223:
          offset = 124;
          break;
        case 224:
          offset = 60;
          break;
        case 225:
          offset = 222;
          break;
        case 226:
          offset = 229;
          break;
        case 227:
          offset = 37;
          break;
        case 228:
          offset = 105;
          break;
        case 229:
          offset = 126;
          break;
        case 230:
          offset = 185;
          break;
        case 231:
          offset = 233;
          break;
        case 232:
          offset = 215;
          break;
        case 233:
          offset = 205;
          break;
        case 234:
          offset = 19;
          break;
        case 235:
          offset = 202;
          break;
        case 236:
          offset = 94;
          break;
        case 237:
          offset = 119;
          break;
        case 238:
          offset = 14;
          break;
        case 239:
          offset = 225;
          break;
        case 240:
          offset = 220;
          break;
        case 241:
          offset = 248;
          break;
        case 242:
          offset = 111;
          break;
        case 243:
          offset = 91;
          break;
        case 244:
          offset = 54;
          break;
        case 245:
          offset = 106;
          break;
        case 246:
          offset = 81;
          break;
        case 247:
          offset = 228;
          break;
        case 248:
          offset = 47;
          break;
        case 249:
          offset = 206;
          break;
        case 250:
          offset = 138;
          break;
        case 251:
          offset = 131;
          break;
        case 252:
          offset = 226;
          break;
        case 253:
          offset = 174;
          break;
        case 254:
          offset = 114;
          break;
        default:
          offset = 125;
      }
      // Bytes 0 and 1 of key ^ seed seed the keys for even and odd positions. For example, a low
      // byte of 16 with offset 83 gives 16 - 83 = -67, wrapped to 189.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is decrypted, its key is
      // rotated right by 3 within 8 bits and XORed with the decrypted char. For example, 189
      // (0b10111101) rotates to 183 (0b10110111) before that XOR, so each key depends on the chars
      // already decrypted in its lane.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned like the static table entries, so repeated decodes of one slot yield the same
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at the call sites, so a checked throwable passes without a
   * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(t), which
   * the compiler treats as ending the path, even though the method always throws and never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
