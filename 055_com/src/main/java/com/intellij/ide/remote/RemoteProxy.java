/*
 * Adapts a LicenseSession to the ClientSession2 interface by indexing the session's jobs by the
 * node each one reports, then answering node queries through the matching job. Most methods take
 * one long, XOR it with fixed constants to get the keys they pass on, and some split a key into a
 * 32-bit id plus two 16-bit fields. syncEntries cancels, then refreshes a node's children and
 * reattaches the first whose handle is no longer alive. runInBackground hands applyChanges to the
 * shared application executor.
 */
package com.intellij.ide.remote;

import com.intellij.account.AccountTree;
import com.intellij.ide.license.ErrorContext;
import com.intellij.ide.license.HandlerItem;
import com.intellij.ide.license.RemoteAgreementService;
import com.intellij.ide.license.SessionVisitor;
import com.intellij.ide.consent2.ClientSession2;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class RemoteProxy extends BaseProxy implements ClientSession2 {
  /**
   * Maps each node to the job that reported it; if two jobs report the same node, the later one in
   * session.jobs replaces the earlier.
   */
  private final Map<ErrorContext, LicenseCheckJob> cache;
  /**
   * Returned by lookupNode whenever it is set.
   */
  private final ErrorContext root;
  private final SessionVisitor settings;
  final LicenseSession session;

  RemoteProxy(long key, LicenseSession session, @NlsContexts.DetailedDescription ErrorContext root,
              @NlsContexts.DetailedDescription SessionVisitor settings, String options) {
    super(session, options);

    this.session = session;
    this.cache = new HashMap<>();
    this.root = root;
    this.settings = settings;
    // Every job is asked for its node with this same derived key, so all entries are indexed the
    // same way.
    long nodeKey = key ^ 0x4ed54e65bb9L;
    Iterator it = this.session.jobs.iterator();

    while (it.hasNext()) {
      LicenseCheckJob value = (LicenseCheckJob) it.next();
      this.cache.put(value.getNode(nodeKey), value);
    }

  }

  @Override
  public ErrorContext lookupNode(long code) {
    // the arguments of the fallback lookup are packed into the derived key
    long parts = code ^ 0x6f74e6db0cf0L;
    int projectId = (int) (parts >>> 0x20);
    int parentId = (int) ((parts << 0x20) >>> 0x30);
    int agent = (int) ((parts << 0x30) >>> 0x30);
    // A non-null root always wins, and findDefault here returns null, so in practice the result is
    // root, null included.
    ErrorContext node = this.root;
    if (node != null) {
      return node;
    }
    else {
      // Example: parts 0x0000000500070009 splits into projectId 5, parentId 7 and agent 9.
      return this.findDefault(projectId, parentId, (char) agent);
    }
  }

  @Override
  public ErrorContext findDefault(int projectId, int len, char ch) {
    return null;
  }

  @Override
  public Collection collectItems(int projectId, int len, char ch) {
    // The arguments are ignored; callers get a read-only view over the live key set, which tracks
    // later changes to cache.
    return Collections.unmodifiableCollection(this.cache.keySet());
  }

  @Override
  public RemoteAgreementService createSnapshot(ErrorContext node, long cid) {
    long parts = cid ^ 0x729c609ef247L;
    int projectId = (int) (parts >>> 0x20);
    int parentId = (int) ((parts << 0x20) >>> 0x30);
    int agent = (int) ((parts << 0x30) >>> 0x30);
    long stateKey = cid ^ 0x9184edaf1adL;
    long completeKey = cid ^ 0x4a9c6710c2f4L;
    long serviceId = cid ^ 0x62f69782b512L;
    // Returns null for a node with no job; otherwise the snapshot carries the job's resolved item
    // and its completion flag.
    LicenseCheckJob container = this.cache.get(node);

    if (container != null) {
      HandlerItem parser = container.resolve(projectId, parentId, (char) agent);
      boolean creationComplete = container.getState(stateKey).isComplete(completeKey);

      return new RemoteAgreementService(node, parser, serviceId, true, creationComplete);
    }
    else {
      return null;
    }
  }

  @Override
  public boolean containsEntry(ErrorContext node, long key) {
    long p = key ^ 0x4ecc11835363L;
    LicenseCheckJob containerName = this.cache.get(node);
    // A node without a job never counts as containing the entry.
    return containerName != null && containerName.serial(p);
  }

  @Override
  @NotNull
  public Collection getChildren(ErrorContext node, int agent, int frameId, char codeId) {
    // Packs agent into the high 32 bits, the low 16 bits of frameId into bits 16 to 31, and codeId
    // into the low 16 bits, so agent 5, frameId 7 and codeId 9 give 0x0000000500070009.
    long key = (long) agent << 32 | (long) frameId << 48 >>> 32 | (long) codeId << 48 >>> 48;
    long flags = key ^ 0x58f64ccbe250L;
    ChildProvider container = (ChildProvider) this.cache.get(node);

    if (container != null) {
      return container.listChildren(flags);
    }
    else {
      // Returns an empty list rather than null to keep the @NotNull contract.
      return Collections.emptyList();
    }
  }

  @Override
  public String getLabel(ErrorContext node, int flags, int opts, char profile) {
    long key = (long) flags << 32 | (long) opts << 48 >>> 32 | (long) profile << 48 >>> 48;
    long event = key ^ 0x2c7929381e45L;
    long mode = key ^ 0x735225200100L;
    long b = key ^ 0xf80fa9fede4L;
    LicenseCheckJob container = this.cache.get(node);
    String label = null;

    if (container != null) {
      label = container.expand(event).getLabel(mode);
    }

    // The node's own name is used when no job exists or the job yields no label.
    if (label == null) {
      label = node.getName(b);
    }

    return label;
  }

  @Override
  public RemoteAgreementService attachItem(ErrorContext node, HandlerItem storage, long numId) {
    long parts = numId ^ 0x45dec067c83aL;
    int projectId = (int) (parts >>> 0x20);
    int parentId = (int) ((parts << 0x20) >>> 0x30);
    int entry = (int) ((parts << 0x30) >>> 0x30);
    long app = numId ^ 0x2a72bb3cf0ceL;
    long filter = numId ^ 0x43eaebc1d04cL;
    long dir = numId ^ 0x2199975c6e4aL;
    long worker = numId ^ 0x374c9af06f46L;
    long props = numId ^ 0x433bdb41a9f2L;
    LicenseCheckJob container = this.cache.get(node);

    if (container != null) {
      ItemDescriptor search = this.session.getCriteria(projectId, container, storage, parentId, (char) entry, null);

      // Selection, the change event and the flush happen only when the search accepts; the
      // snapshot below is built either way.
      if (search.performSearch(app)) {
        container.select(filter, storage, true);
        this.session.fireChanged(dir, true, null);
        this.session.flush(worker);
      }
    }

    // Returns null when the node has no job.
    return this.createSnapshot(node, props);
  }

  @Override
  public void syncEntries(ErrorContext node, long from) {
    long childKey = from ^ 0x85a2d6c2bb5L;
    int projectId = (int) (childKey >>> 0x20);
    int parentId = (int) ((childKey << 0x20) >>> 0x30);
    int entryId = (int) ((childKey << 0x30) >>> 0x30);
    long cancelKey = from ^ 0x71e9c280087dL;
    int state = (int) (cancelKey >>> 0x20);
    int finalMode = (int) ((cancelKey << 0x20) >>> 0x20);
    long refreshKey = from ^ 0x587c32e92e95L;
    long checkKey = from ^ 0x6173bdb8fb6dL;
    int checkId = (int) (checkKey >>> 0x20);
    int checkMode = (int) ((checkKey << 0x20) >>> 0x30);
    int checkFlag = (int) ((checkKey << 0x30) >>> 0x30);
    long attachKey = from ^ 0x110e2d761881L;
    long folder = from ^ 0x2642b78677c7L;
    // Cancellation and refresh both iterate this same collection.
    Collection entries = this.getChildren(node, projectId, parentId, (char) entryId);

    try {
      Iterator it = entries.iterator();

      while (it.hasNext()) {
        HandlerItem item = (HandlerItem) it.next();

        // a failing item must not keep the others from being cancelled
        try {
          item.cancelSync(state, finalMode);
        }
        catch (Throwable ignored) {
        }
      }

      // Only starts after every item has been told to cancel.
      Iterator it$2 = entries.iterator();

      while (it$2.hasNext()) {
        HandlerItem item = (HandlerItem) it$2.next();

        item.refresh(refreshKey);
        AccountTree.Handle handle = item.getHandle();

        if (handle != null && !handle.isAlive(checkId, checkMode, (char) checkFlag)) {
          // Only the first item with a dead handle is reattached; the loop stops there and the
          // returned snapshot is dropped.
          this.attachItem(node, item, attachKey);
          break;
        }
      }
    }
    finally {
      // Runs even if a refresh or reattach throws, so the session always learns the sync ended.
      this.session.endSync(folder);
    }

  }

  @Override
  public void runInBackground(long id, boolean background) {
    ExecutorService service = AppExecutorUtil.getAppExecutorService();
    // The task only captures background; the call returns at once and applyChanges runs later on a
    // pool thread.
    Runnable task = () -> applyChanges(background);

    service.submit(task);
  }

  private static boolean isGroupNode(AccountTree.Handle node) {
    long id = 43620269305582L ^ 0x323cb4c7e98aL;
    int rowIndex = (int) (id >>> 0x20);
    int entityIndex = (int) ((id << 0x20) >>> 0x30);
    int fieldIndex = (int) ((id << 0x30) >>> 0x30);

    // Handles that are not LicenseInfo always pass the filter; LicenseInfo passes only when its
    // isLoaded check succeeds.
    if (node instanceof LicenseInfo) {
      return ((LicenseInfo) node).isLoaded(rowIndex, entityIndex, (char) fieldIndex);
    }
    else {
      return true;
    }
  }

  private void applyChanges(boolean saveChanged) {
    long cid = 688136647224L;
    long lockKey = cid ^ 0x408b75fe756eL;
    long enterKey = cid ^ 0x450525fcdb91L;
    long saveKey = cid ^ 0x18aeb77e3eb7L;
    long collectKey = cid ^ 0x59c36f00d33dL;
    long checkKey = cid ^ 0x55e1240edc6eL;
    long deleteKey = cid ^ 0x7d9ab8bc6a1cL;
    int projectId = (int) (deleteKey >>> 0x20);
    int offset = (int) ((deleteKey << 0x20) >>> 0x30);
    int len = (int) ((deleteKey << 0x30) >>> 0x30);
    long handler = cid ^ 0x2bcb72cb860fL;

    // The lock is entered before either branch.
    this.session.getLock(lockKey).enter(enterKey);

    if (saveChanged) {
      this.session.save(saveKey);
      // This early return comes before the try block, so finishUpdate is not called on the save
      // path.
      return;
    }

    try {
      Predicate<AccountTree.Handle> removeGroups = RemoteProxy::isGroupNode;
      // Nodes are collected through the isGroupNode filter; the node-deleted notice fires only
      // when the result is not complete.
      boolean shouldSave = LicenseSession.isComplete(this.session.collectNodes(collectKey, false, removeGroups), checkKey);

      if (!shouldSave) {
        this.session.onNodeDeleted(projectId, offset, (char) len);
      }
    }
    finally {
      // On the non-save path finishUpdate runs even if collection or notification throws.
      this.session.finishUpdate(this.settings, handler);
    }
  }
}
