/*
 * Builds on BaseDialog to fill named slots with LinkItem values and flags, and to start a remote
 * call. Almost every step goes through methods and fields that ReflectionCalls resolves from a
 * numeric id plus a key. Each step follows one pattern: build an argument array with
 * ReflectionCalls.args, resolve a Method, invoke it, and rethrow the target of any
 * InvocationTargetException so the real cause surfaces. An outer catch then passes every Throwable
 * through rethrow unchanged. String constants come from a 16-entry table that the static
 * initializer fills and decodeString unpacks and caches on first use. The constructor sets
 * callProxy and listener before its reflective call on this; showLinks and start then write into
 * slots read from static fields.
 */
package com.intellij.ide.codeWithMe.session.link;

import com.intellij.collab.rpc.SessionResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.codeWithMe.ActionContext;
import com.intellij.ide.codeWithMe.ProjectContext;
import com.intellij.ide.codeWithMe.session.CallFactory;
import com.intellij.ide.codeWithMe.session.CallProxy;
import com.intellij.ide.codeWithMe.session.ConnectionContext;
import com.intellij.ide.codeWithMe.session.JoinLink;
import com.intellij.ide.codeWithMe.session.SessionHandler;
import com.intellij.ide.codeWithMe.share.LinkContext;
import com.jetbrains.codeWithMe.model.ReflectionCalls;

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
 * Its three instance fields are assigned once in the constructor; every other value it works with
 * is read reflectively from this object, from static fields or from the results of reflective
 * calls.
 */
final class LinkDialog extends BaseDialog implements RemoteListener {

  /**
   * Stored exactly as passed in and assigned first, before any reflective call runs.
   */
  private final @NotNull Executor executor;
  /**
   * Produced by the factory method invoked in the constructor; the cast throws ClassCastException
   * if that method returns anything other than a CallProxy.
   */
  private final @NotNull CallProxy callProxy;
  /**
   * Assigned after callProxy and before the reflective call on this, so both are set by the time
   * that call runs.
   */
  private final @NotNull Consumer<Boolean> listener;
  /**
   * Filled once by the static initializer; entries stay in stored form and decodeString unpacks a
   * copy on demand.
   */
  private static final String[] encoded;
  /**
   * Per-slot cache for decodeString, the same length as encoded; a null entry means that slot has
   * not been decoded yet.
   */
  private static final String[] decoded;

  // Builds the encoded string table used by decodeString.
  static {
    // Capacity 16 matches decoded; count is the next free index and grows by one per chunk, across
    // both data sources.
    String[] table = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk length is the char '2', which is 50 as an int; after each chunk, the next
    // length is read from the char that follows it in data.
    char chunkLength = '2';
    // Starts at -1 so the increment at the top of the loop reaches index 0; on later passes the
    // same increment steps past the length char read at the end of the previous chunk.
    int position = -1;
    readChunks:
    while (true) {
      // Reset to 28 on every pass of readChunks, so every chunk from the first source uses it; the
      // second source switches to 57 below and never comes back through this line.
      int seed = 28;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // -1 marks a chunk from the first data source and 0 one from the second; the switch below
      // uses it to choose between continuing readChunks and leaving it.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int xorSeed = seed;
        boolean checkEnd;
        // A chunk of length 1 or less starts with checkEnd false, so its first char is XORed
        // before the end test; a longer chunk tests first, finds index 0 in range, and then XORs.
        if (length <= 1) {
          checkEnd = false;
        }
        else {
          checkEnd = true;
        }
        while (true) {
          if (checkEnd) {
            // Once index reaches length, every char has been XORed exactly once; the chunk is
            // interned and appended at count.
            if (length <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                // Second-source chunk: after appending, either read the next length and decode
                // another chunk with seed 57, or leave the whole initializer once position passes
                // dataLength.
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  break readChunks;
                // First-source chunk: after appending, continue readChunks for the next chunk; at
                // the end of data, switch to the second source with chunk length 24 and position
                // reset to -1.
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // Both paths that reach here load the next second-source chunk with seed 57 and
              // stage 0, then break to the loop that re-reads chars from that chunk.
              seed = 57;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          // Char i is XORed with seed ^ mask, where mask depends on i % 7; with seed 28, index 0
          // is XORed with 28 ^ 27 = 7 and index 1 with 28 ^ 126 = 98.
          int mixKey = xorSeed;
          int target = index;
          while (true) {
            char current = chars[target];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 126;
                break;
              case 2:
                mask = 89;
                break;
              case 3:
                mask = 103;
                break;
              case 4:
                mask = 54;
                break;
              case 5:
                mask = 54;
                break;
              default:
                mask = 1;
                break;
            }
            chars[target] = (char) (current ^ (mixKey ^ mask));
            index++;
            // Both seeds used here, 28 and 57, are non-zero, so each pass XORs exactly one char
            // and returns to the end test.
            if (xorSeed != 0) {
              checkEnd = true;
              break;
            }
            mixKey = xorSeed;
            target = xorSeed;
          }
        }
      }
    }
    // encoded is assigned only after the last chunk has been read; decoded starts with 16 null
    // entries that decodeString fills one by one.
    encoded = table;
    decoded = new String[16];
  }

  /**
   * Hands BaseDialog a key-derived value, builds callProxy through a factory method resolved by
   * id, stores the listener, and finally invokes a method on this with a derived key.
   */
  LinkDialog(@NotNull ProjectContext projectContext,
             @NotNull ActionContext actionContext,
             @NotNull ConnectionContext connectionContext,
             @NotNull LinkContext linkContext,
             @NotNull Executor executor,
             @NotNull CallFactory callFactory,
             @NotNull long key,
             @NotNull Consumer<Boolean> listener,
             @NotNull SessionHandler handler) {
    // The superclass receives key XORed with its own constant, not key itself.
    super(key ^ 0x38adcb1ba25cL, projectContext, actionContext, connectionContext, linkContext, handler);
    try {
      // Each reflective call gets its own key, key ^ constant, so a different key changes all
      // derived keys together.
      long proxyKey = key ^ 0x1afd6c91e035L;
      long listenKey = key ^ 0x17041ff2dee9L;
      this.executor = executor;
      // Argument order is proxyKey, linkContext, connectionContext, actionContext; the resolved
      // method is invoked with callFactory as its receiver.
      Object[] proxyArgs = ReflectionCalls.args(proxyKey, linkContext, connectionContext, actionContext);
      Method createProxy = ReflectionCalls.method(6173829659715368376L, key);
      CallProxy proxy;
      try {
        proxy = (CallProxy) createProxy.invoke(callFactory, proxyArgs);
      }
      catch (InvocationTargetException e) {
        // Replaces the reflection wrapper with the exception thrown inside the factory method, so
        // the caller sees the original cause.
        throw e.getTargetException();
      }
      callProxy = proxy;
      this.listener = listener;
      Object[] listenArgs = ReflectionCalls.args(listenKey);
      Method listen = ReflectionCalls.method(6068194505968736130L, key);
      try {
        // Invoked on this with listenKey as the only argument; returning here ends the constructor
        // normally.
        listen.invoke(this, listenArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves unwrapped through rethrow; because that call always
      // throws, the final fields are definitely assigned on every normal exit.
      throw rethrow(thrown);
    }
  }

  /**
   * Writes five slots through one method id invoked on this with (slot, value, putKey): a first
   * item, a flag set to false, a second item built with JoinLink::href, a second flag set to
   * false, and a last slot first cleared to null. Then, depending on a check, it may set the
   * second flag to true and fill the last slot with an item built with JoinLink::title.
   */
  private void showLinks(long key) {
    try {
      // messageKey goes to every label lookup, itemKey to every LinkItem, putKey to every slot
      // write, linksKey to both fetches of the links, and checkKey to the flag check.
      long messageKey = key ^ 0x497e97450b7L;
      long itemKey = key ^ 0x417db9eb5aacL;
      long putKey = key ^ 0x572c26066df2L;
      long linksKey = key ^ 0x33abac1e694aL;
      long checkKey = key ^ 0x52161cf4d2e2L;
      // Static field read with a null receiver; its value names the slot that the first item is
      // written to.
      Object titleSlot = ReflectionCalls.field(-8443958139156391753L, key).get(null);
      // The label comes from a static method called with a decoded string, messageKey and an empty
      // Object[]; decodeString's index here is -2130542850 + 41724 = -2130501126, since (char)
      // -23812 is 41724.
      Object[] titleMessageArgs = ReflectionCalls.args(decodeString(-2130542850 - -(char) -23812,
        -2130542850 - -(char) -25662, (int) key), messageKey, new Object[0]);
      Method titleMessage = ReflectionCalls.method(-8623788522401438906L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The item carries itemKey, the label, the external-link arrow icon and a second decoded
      // string as its last argument.
      Object[] putTitleArgs = ReflectionCalls.args(titleSlot,
        new LinkItem(itemKey, title, AllIcons.Ide.External_link_arrow,
                     decodeString(-2130542850 - -(char) -23811, -2130542850 - -(char) -11854, (int) key)), putKey);
      Method putTitle = ReflectionCalls.method(-8428833956486135302L, key);
      try {
        putTitle.invoke(this, putTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same method id as the item write, now storing false into a second slot.
      Object[] hideTitleArgs = ReflectionCalls.args(ReflectionCalls.field(-8443738757462474571L,
        key).get(null), Boolean.valueOf(false), putKey);
      Method hideTitle = ReflectionCalls.method(-8428833956486135302L, key);
      try {
        hideTitle.invoke(this, hideTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once and reused below; when key is non-negative, a null value here skips the step
      // that sets the flag to true.
      String guard = FlowGuard.value();
      // Instance field read from this; getLinks is invoked on it with linksKey, and its result
      // goes through three more calls before the cast to String.
      Object linkSource = ReflectionCalls.field(-8410771067466689848L, key).get(this);
      Object[] linksArgs = ReflectionCalls.args(linksKey);
      Method getLinks = ReflectionCalls.method(-8443761155046206339L, key);
      Object links;
      try {
        links = getLinks.invoke(linkSource, linksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCalls.args(links);
      Method toStream = ReflectionCalls.method(-8403321250473345410L, key);
      Object linkStream;
      try {
        linkStream = toStream.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The chain receives JoinLink::href as a Function and, in its last call, an empty string;
      // the result becomes the second item's last argument.
      Object[] hrefArgs = ReflectionCalls.args((Function<JoinLink, String>) JoinLink::href);
      Method mapHrefs = ReflectionCalls.method(-8403421013475054758L, key);
      Object hrefs;
      try {
        hrefs = mapHrefs.invoke(linkStream, hrefArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinHrefArgs = ReflectionCalls.args("");
      Method joinHrefs = ReflectionCalls.method(-8492174280530844945L, key);
      Object joinedHrefs;
      try {
        joinedHrefs = joinHrefs.invoke(hrefs, joinHrefArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String hrefText = (String) joinedHrefs;
      Object linkSlot = ReflectionCalls.field(-8440171611595184242L, key).get(null);
      Object[] linkMessageArgs = ReflectionCalls.args(decodeString(-2130542850 - -(char) -23814,
        2130542850 - (char) -32474, (int) key), messageKey, new Object[0]);
      Method linkMessage = ReflectionCalls.method(-8623788522401438906L, key);
      String linkLabel;
      try {
        linkLabel = (String) linkMessage.invoke(null, linkMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second item reuses itemKey and the same icon; only the label and the last argument
      // differ from the first item.
      Object[] putLinkArgs = ReflectionCalls.args(linkSlot, new LinkItem(itemKey, linkLabel, AllIcons.Ide.External_link_arrow, hrefText),
        putKey);
      Method putLink = ReflectionCalls.method(-8428833956486135302L, key);
      try {
        putLink.invoke(this, putLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag is written as false first, so it ends up true only when the check below passes.
      Object[] hideExtraArgs = ReflectionCalls.args(ReflectionCalls.field(-8440252823343517922L,
        key).get(null), Boolean.valueOf(false), putKey);
      Method hideExtra = ReflectionCalls.method(-8428833956486135302L, key);
      try {
        hideExtra.invoke(this, hideExtraArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clears the last slot before the check, so an early return below leaves that slot null
      // rather than holding a stale item.
      Object[] clearLastArgs = ReflectionCalls.args(ReflectionCalls.field(-8440031275654013125L,
        key).get(null), null, putKey);
      Method clearLast = ReflectionCalls.method(-8428833956486135302L, key);
      String guardValue;
      try {
        clearLast.invoke(this, clearLastArgs);
        guardValue = guard;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With key >= 0, a null guard breaks straight to the last item with the flag left false;
      // otherwise a static check with checkKey decides. A false result returns from showLinks with
      // the last slot still null, and a true result sets the flag.
      showExtra:
      {
        try {
          Object enabled = guardValue;
          if (key >= 0L) {
            if (enabled == null) {
              break showExtra;
            }
            Object[] checkArgs = ReflectionCalls.args(checkKey);
            Method check = ReflectionCalls.method(-8394717877226953327L, key);
            try {
              enabled = check.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean enabledValue = (Boolean) enabled;
          if (!enabledValue) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          // unwrap returns its argument, so the same IllegalArgumentException continues to the
          // outer catch.
          throw unwrap(e);
        }
        try {
          Object[] showExtraArgs = ReflectionCalls.args(ReflectionCalls.field(-8440252823343517922L,
            key).get(null), Boolean.valueOf(true), putKey);
          Method showExtraMethod = ReflectionCalls.method(-8428833956486135302L, key);
          try {
            showExtraMethod.invoke(this, showExtraArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
      }
      // The slot cleared above; writing it here replaces that null.
      Object lastSlot = ReflectionCalls.field(-8440031275654013125L, key).get(null);
      Object[] lastMessageArgs = ReflectionCalls.args(decodeString(-2130542850 - -(char) -23813,
        -2130542850 - -(char) -1881, (int) key), messageKey, new Object[0]);
      Method lastMessage = ReflectionCalls.method(-8623788522401438906L, key);
      String lastLabel;
      try {
        lastLabel = (String) lastMessage.invoke(null, lastMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The same field and method ids as the href chain, so the links are fetched a second time
      // rather than reused; this chain maps with JoinLink::title.
      Object titleSource = ReflectionCalls.field(-8410771067466689848L, key).get(this);
      Object[] titleLinksArgs = ReflectionCalls.args(linksKey);
      Method getTitleLinks = ReflectionCalls.method(-8443761155046206339L, key);
      Object titleLinks;
      try {
        titleLinks = getTitleLinks.invoke(titleSource, titleLinksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleStreamArgs = ReflectionCalls.args(titleLinks);
      Method toTitleStream = ReflectionCalls.method(-8403321250473345410L, key);
      Object titleStream;
      try {
        titleStream = toTitleStream.invoke(null, titleStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleMapArgs = ReflectionCalls.args((Function<JoinLink, String>) JoinLink::title);
      Method mapTitles = ReflectionCalls.method(-8403421013475054758L, key);
      Object titles;
      try {
        titles = mapTitles.invoke(titleStream, titleMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinTitleArgs = ReflectionCalls.args("");
      Method joinTitles = ReflectionCalls.method(-8492174280530844945L, key);
      Object joinedTitles;
      try {
        joinedTitles = joinTitles.invoke(titles, joinTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Last item: the third label, the same icon, and the title chain's result as its last
      // argument; returning here is the normal end.
      Object[] putLastArgs = ReflectionCalls.args(lastSlot, new LinkItem(itemKey, lastLabel, icon, (String) joinedTitles), putKey);
      Method putLast = ReflectionCalls.method(-8428833956486135302L, key);
      try {
        putLast.invoke(this, putLastArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Checked and unchecked throwables from any step leave showLinks unchanged.
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses a client list, passes a flag to an object read from an instance field, writes a state
   * value into a slot, then, while holding a lock, issues a call on a session field and registers
   * a callback on what it returns.
   */
  @Override
  public void start() {
    try {
      // A fixed base key instead of a parameter, so checkKey, setKey and callKey are constants
      // too.
      long key = 60911062937479L;
      long checkKey = key ^ 0x595b3e6f3934L;
      long setKey = key ^ 0x8ffaebe0b43L;
      long callKey = key ^ 0x6efab91e1e7fL;
      List list;
      // list comes from a static method fed a decoded string when the check on this returns true,
      // and from a no-arg static method otherwise; break chooseClients skips the fallback.
      chooseClients:
      {
        try {
          Object[] enabledArgs = ReflectionCalls.args(ReflectionCalls.field(-1413972478212430332L,
            key).get(null), checkKey);
          Method isEnabled = ReflectionCalls.method(-1312758512011395901L, key);
          Object enabled;
          try {
            enabled = isEnabled.invoke(this, enabledArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only true takes the decoded-string path; false drops out of the try to the no-arg
          // fallback.
          if ((Boolean) enabled) {
            Object[] loadArgs = ReflectionCalls.args(decodeString(163313220 - (char) -20747,
              -163313220 - -32063, (int) key));
            Method loadClients = ReflectionCalls.method(-1314223640015193072L, key);
            try {
              list = (List) loadClients.invoke(null, loadArgs);
              break chooseClients;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        Object[] emptyArgs = ReflectionCalls.noArgs();
        Method emptyList = ReflectionCalls.method(-1286699901783473602L, key);
        try {
          list = (List) emptyList.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List clients = list;
      // Uses the same check method id as above, with another static field; its Boolean result is
      // passed to a method invoked on clientsView.
      Object clientsView = ReflectionCalls.field(-1409694779428105198L, key).get(this);
      Object[] flagArgs = ReflectionCalls.args(ReflectionCalls.field(-1409788221337417297L,
        key).get(null), checkKey);
      Method isFlagSet = ReflectionCalls.method(-1312758512011395901L, key);
      Object flag;
      try {
        flag = isFlagSet.invoke(this, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ReflectionCalls.args((Boolean) flag);
      Method setFlag = ReflectionCalls.method(-1228522225658246897L, key);
      try {
        setFlag.invoke(clientsView, setArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static slot and a static no-arg getter; the value is written on this with setKey through
      // a method id that showLinks does not use.
      Object stateSlot = ReflectionCalls.field(-1303648891886675662L, key).get(null);
      Object[] stateArgs = ReflectionCalls.noArgs();
      Method getState = ReflectionCalls.method(-1297213380110792191L, key);
      Object state;
      try {
        state = getState.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStateArgs = ReflectionCalls.args(stateSlot, state, setKey);
      Method putState = ReflectionCalls.method(-1317412845920671925L, key);
      try {
        putState.invoke(this, putStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lock is an instance field cast to ConnectionContext; it covers both issuing the call
      // and registering the callback, so no other block synchronized on that object runs between
      // the two.
      synchronized ((ConnectionContext) ReflectionCalls.field(-1299376912111782791L, key)
        .get(this)) {
        Object session = ReflectionCalls.field(-1410184471966560591L, key).get(this);
        // clients is the list chosen above, passed together with callKey.
        Object[] callArgs = ReflectionCalls.args(callKey, clients);
        Method call = ReflectionCalls.method(-1410073968842660995L, key);
        Object future;
        try {
          future = call.invoke(session, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A callback taking a SessionResult and a Throwable, registered together with a value read
        // from an instance field; it has its own fixed key and derived keys.
        Object[] completeArgs = ReflectionCalls.args((BiConsumer<SessionResult, Throwable>) (result, error) -> {
          try {
            long lambdaKey = 82529790459729L;
            long statusKey = lambdaKey ^ 0x4fe05de35b9dL;
            long putKey = lambdaKey ^ 0x74952e2d1b95L;
            long clearKey = lambdaKey ^ 0x1e61e5e8788bL;
            long errorKey = lambdaKey ^ 0x25a455ce821aL;
            // Read each time the callback runs, not captured when start ran.
            String guard = FlowGuard.value();
            // Three outcomes. With a guard and no error, it writes status, result, a cleared slot
            // and a done flag. With a guard and an error, it writes a description of null into the
            // result slot and then the error. With no guard, it goes straight to the error write.
            if (guard != null) {
              if (error == null) {
                Object[] statusArgs = ReflectionCalls.args(statusKey,
                  ReflectionCalls.field(-203401460100425424L, lambdaKey).get(null));
                Method setStatus = ReflectionCalls.method(-204064033178732989L, lambdaKey);
                try {
                  setStatus.invoke(this, statusArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultSlot = ReflectionCalls.field(-198441680052925980L, lambdaKey).get(null);
                Object[] describeArgs = ReflectionCalls.args(result);
                Method describe = ReflectionCalls.method(-206719632836775119L, lambdaKey);
                Object description;
                try {
                  description = describe.invoke(null, describeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putResultArgs = ReflectionCalls.args(resultSlot, description, putKey);
                Method putResult = ReflectionCalls.method(-188615079538739299L, lambdaKey);
                try {
                  putResult.invoke(this, putResultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] clearArgs = ReflectionCalls.args(ReflectionCalls.field(-205006988429291850L,
                  lambdaKey).get(null), clearKey, null);
                Method clear = ReflectionCalls.method(-203873027465999576L, lambdaKey);
                try {
                  clear.invoke(this, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] doneArgs = ReflectionCalls.args(ReflectionCalls.field(-203199099448926095L,
                  lambdaKey).get(null), Boolean.valueOf(true), putKey);
                Method markDone = ReflectionCalls.method(-188615079538739299L, lambdaKey);
                try {
                  markDone.invoke(this, doneArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // guard is non-null on this branch, so the success path always returns here and
                // never reaches the error write.
                if (guard != null) {
                  return;
                }
              }
              Object resultSlot = ReflectionCalls.field(-198441680052925980L, lambdaKey).get(null);
              // describe is given null rather than result on this path.
              Object[] describeArgs = ReflectionCalls.args(null);
              Method describe = ReflectionCalls.method(-206719632836775119L, lambdaKey);
              Object description;
              try {
                description = describe.invoke(null, describeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] putResultArgs = ReflectionCalls.args(resultSlot, description, putKey);
              Method putResult = ReflectionCalls.method(-188615079538739299L, lambdaKey);
              try {
                putResult.invoke(this, putResultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached with error possibly null when guard is null; the error slot is the same
            // static field that the success path clears.
            Object errorSlot = ReflectionCalls.field(-205006988429291850L, lambdaKey).get(null);
            Object[] errorArgs = ReflectionCalls.args(error, errorKey);
            Method describeError = ReflectionCalls.method(-203828070936420813L, lambdaKey);
            Object errorDescription;
            try {
              errorDescription = describeError.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = ReflectionCalls.args(errorSlot, errorDescription, putKey);
            Method putError = ReflectionCalls.method(-188615079538739299L, lambdaKey);
            try {
              putError.invoke(this, putErrorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // Throwables raised by any step of the callback are rethrown unchanged.
            throw rethrow(thrown);
          }
        }, ReflectionCalls.field(-1410042262705532020L, key).get(this));
        Method whenComplete = ReflectionCalls.method(-1297092306112164184L, key);
        try {
          whenComplete.invoke(future, completeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument as is, so throw unwrap(e) rethrows the same IllegalArgumentException.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // slot is the low 16 bits of index ^ key ^ 0xffffa8cc; both tables hold 16 entries, so a
    // caller's constants and key must combine to a value below 16, or the array access throws.
    int slot = (index ^ key ^ 0xffffa8cc) & 0xffff;
    // The cache is keyed by slot alone: the first call for a slot decides the stored string, and
    // later calls return it whatever seed or key they pass.
    if (decoded[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int shift;
      // The low byte of the first stored char picks base from a 256-way lookup; cases cover 0 to
      // 254, so default catches exactly 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 121; break;
        case 1: shift = 231; break;
        case 2: shift = 136; break;
        case 3: shift = 247; break;
        case 4: shift = 46; break;
        case 5: shift = 20; break;
        case 6: shift = 89; break;
        case 7: shift = 38; break;
        case 8: shift = 86; break;
        case 9: shift = 33; break;
        case 10: shift = 97; break;
        case 11: shift = 210; break;
        case 12: shift = 188; break;
        case 13: shift = 216; break;
        case 14: shift = 235; break;
        case 15: shift = 218; break;
        case 16: shift = 29; break;
        case 17: shift = 191; break;
        case 18: shift = 80; break;
        case 19: shift = 44; break;
        case 20: shift = 102; break;
        case 21: shift = 36; break;
        case 22: shift = 193; break;
        case 23: shift = 123; break;
        case 24: shift = 62; break;
        case 25: shift = 6; break;
        case 26: shift = 217; break;
        case 27: shift = 90; break;
        case 28: shift = 138; break;
        case 29: shift = 131; break;
        case 30: shift = 133; break;
        case 31: shift = 245; break;
        case 32: shift = 9; break;
        case 33: shift = 183; break;
        case 34: shift = 73; break;
        case 35: shift = 79; break;
        case 36: shift = 48; break;
        case 37: shift = 153; break;
        case 38: shift = 200; break;
        case 39: shift = 39; break;
        case 40: shift = 204; break;
        case 41: shift = 254; break;
        case 42: shift = 7; break;
        case 43: shift = 242; break;
        case 44: shift = 142; break;
        case 45: shift = 0; break;
        case 46: shift = 169; break;
        case 47: shift = 50; break;
        case 48: shift = 244; break;
        case 49: shift = 167; break;
        case 50: shift = 219; break;
        case 51: shift = 248; break;
        case 52: shift = 207; break;
        case 53: shift = 63; break;
        case 54: shift = 49; break;
        case 55: shift = 71; break;
        case 56: shift = 115; break;
        case 57: shift = 24; break;
        case 58: shift = 111; break;
        case 59: shift = 137; break;
        case 60: shift = 134; break;
        case 61: shift = 110; break;
        case 62: shift = 43; break;
        case 63: shift = 199; break;
        case 64: shift = 94; break;
        case 65: shift = 171; break;
        case 66: shift = 120; break;
        case 67: shift = 227; break;
        case 68: shift = 209; break;
        case 69: shift = 174; break;
        case 70: shift = 68; break;
        case 71: shift = 125; break;
        case 72: shift = 64; break;
        case 73: shift = 37; break;
        case 74: shift = 205; break;
        case 75: shift = 16; break;
        case 76: shift = 141; break;
        case 77: shift = 78; break;
        case 78: shift = 76; break;
        case 79: shift = 206; break;
        case 80: shift = 72; break;
        case 81: shift = 87; break;
        case 82: shift = 69; break;
        case 83: shift = 229; break;
        case 84: shift = 232; break;
        case 85: shift = 129; break;
        case 86: shift = 26; break;
        case 87: shift = 99; break;
        case 88: shift = 91; break;
        case 89: shift = 162; break;
        case 90: shift = 202; break;
        case 91: shift = 230; break;
        case 92: shift = 143; break;
        case 93: shift = 246; break;
        case 94: shift = 151; break;
        case 95: shift = 56; break;
        case 96: shift = 214; break;
        case 97: shift = 213; break;
        case 98: shift = 221; break;
        case 99: shift = 236; break;
        case 100: shift = 77; break;
        case 101: shift = 22; break;
        case 102: shift = 189; break;
        case 103: shift = 53; break;
        case 104: shift = 113; break;
        case 105: shift = 117; break;
        case 106: shift = 60; break;
        case 107: shift = 239; break;
        case 108: shift = 127; break;
        case 109: shift = 215; break;
        case 110: shift = 40; break;
        case 111: shift = 32; break;
        case 112: shift = 155; break;
        case 113: shift = 108; break;
        case 114: shift = 146; break;
        case 115: shift = 149; break;
        case 116: shift = 164; break;
        case 117: shift = 67; break;
        case 118: shift = 252; break;
        case 119: shift = 179; break;
        case 120: shift = 14; break;
        case 121: shift = 5; break;
        case 122: shift = 224; break;
        case 123: shift = 41; break;
        case 124: shift = 166; break;
        case 125: shift = 10; break;
        case 126: shift = 112; break;
        case 127: shift = 81; break;
        case 128: shift = 130; break;
        case 129: shift = 190; break;
        case 130: shift = 57; break;
        case 131: shift = 19; break;
        case 132: shift = 196; break;
        case 133: shift = 82; break;
        case 134: shift = 192; break;
        case 135: shift = 92; break;
        case 136: shift = 21; break;
        case 137: shift = 173; break;
        case 138: shift = 107; break;
        case 139: shift = 109; break;
        case 140: shift = 30; break;
        case 141: shift = 170; break;
        case 142: shift = 176; break;
        case 143: shift = 198; break;
        case 144: shift = 226; break;
        case 145: shift = 45; break;
        case 146: shift = 70; break;
        case 147: shift = 212; break;
        case 148: shift = 147; break;
        case 149: shift = 95; break;
        case 150: shift = 255; break;
        case 151: shift = 148; break;
        case 152: shift = 35; break;
        case 153: shift = 240; break;
        case 154: shift = 220; break;
        case 155: shift = 211; break;
        case 156: shift = 4; break;
        case 157: shift = 159; break;
        case 158: shift = 228; break;
        case 159: shift = 157; break;
        case 160: shift = 104; break;
        case 161: shift = 177; break;
        case 162: shift = 128; break;
        case 163: shift = 122; break;
        case 164: shift = 154; break;
        case 165: shift = 12; break;
        case 166: shift = 175; break;
        case 167: shift = 34; break;
        case 168: shift = 2; break;
        case 169: shift = 225; break;
        case 170: shift = 84; break;
        case 171: shift = 8; break;
        case 172: shift = 249; break;
        case 173: shift = 150; break;
        case 174: shift = 172; break;
        case 175: shift = 223; break;
        case 176: shift = 59; break;
        case 177: shift = 85; break;
        case 178: shift = 238; break;
        case 179: shift = 27; break;
        case 180: shift = 208; break;
        case 181: shift = 47; break;
        case 182: shift = 65; break;
        case 183: shift = 3; break;
        case 184: shift = 96; break;
        case 185: shift = 126; break;
        case 186: shift = 15; break;
        case 187: shift = 101; break;
        case 188: shift = 145; break;
        case 189: shift = 124; break;
        case 190: shift = 160; break;
        case 191: shift = 186; break;
        case 192: shift = 253; break;
        case 193: shift = 88; break;
        case 194: shift = 100; break;
        case 195: shift = 18; break;
        case 196: shift = 243; break;
        case 197: shift = 13; break;
        case 198: shift = 187; break;
        case 199: shift = 165; break;
        case 200: shift = 195; break;
        case 201: shift = 194; break;
        case 202: shift = 234; break;
        case 203: shift = 28; break;
        case 204: shift = 83; break;
        case 205: shift = 185; break;
        case 206: shift = 119; break;
        case 207: shift = 203; break;
        case 208: shift = 156; break;
        case 209: shift = 144; break;
        case 210: shift = 135; break;
        case 211: shift = 197; break;
        case 212: shift = 25; break;
        case 213: shift = 103; break;
        case 214: shift = 42; break;
        case 215: shift = 140; break;
        case 216: shift = 184; break;
        case 217: shift = 161; break;
        case 218: shift = 168; break;
        case 219: shift = 61; break;
        case 220: shift = 180; break;
        case 221: shift = 222; break;
        case 222: shift = 58; break;
        case 223: shift = 250; break;
        case 224: shift = 93; break;
        case 225: shift = 23; break;
        case 226: shift = 1; break;
        case 227: shift = 241; break;
        case 228: shift = 178; break;
        case 229: shift = 114; break;
        case 230: shift = 116; break;
        case 231: shift = 237; break;
        case 232: shift = 98; break;
        case 233: shift = 118; break;
        case 234: shift = 233; break;
        case 235: shift = 17; break;
        case 236: shift = 106; break;
        case 237: shift = 31; break;
        case 238: shift = 75; break;
        case 239: shift = 52; break;
        case 240: shift = 51; break;
        case 241: shift = 201; break;
        case 242: shift = 74; break;
        case 243: shift = 152; break;
        case 244: shift = 55; break;
        case 245: shift = 181; break;
        case 246: shift = 105; break;
        case 247: shift = 139; break;
        case 248: shift = 66; break;
        case 249: shift = 158; break;
        case 250: shift = 132; break;
        case 251: shift = 163; break;
        case 252: shift = 182; break;
        case 253: shift = 54; break;
        case 254: shift = 11; break;
        default: shift = 251; break;
      }
      int base = shift;
      int mixed;
      // low and high start as the two low bytes of seed ^ key, each minus base mod 256; with (seed
      // ^ key) & 0xffff = 0x1234 and base 0x40, low = 0x34 - 0x40 + 256 = 0xF4 and high = 0x12 -
      // 0x40 + 256 = 0xD2.
      int low = ((mixed = seed ^ key) & 0xff) - base;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - base;
      if (high < 0) {
        high += 256;
      }
      // Even indexes use low and odd use high; after each char the value used is rotated right by
      // 3 within 8 bits (0xF4 becomes 0x9E) and XORed with the char just produced, so each output
      // char depends on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded strings share one instance.
      decoded[slot] = new String(chars).intern();
    }
    return decoded[slot];
  }

  /**
   * The generic cast is erased, so the throwable leaves as is, without wrapping, even when it is
   * checked; the RuntimeException return type only lets callers write throw rethrow(e), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }
}
