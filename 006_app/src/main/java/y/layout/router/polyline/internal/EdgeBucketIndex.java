package y.layout.router.polyline.internal;

import diagram.layout.CapacityEntry;
import diagram.layout.CapacityTable;
import diagram.layout.SlotKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Assigns items to keyed buckets and compares the bucket sizes with the capacities of a table.
 * This class is not thread safe.
 */
class EdgeBucketIndex
{
  private final HashMap buckets;
  private CapacityTable entries;

  EdgeBucketIndex(CapacityTable entries_)
  {
    entries = entries_;
    buckets = new HashMap();
  }

  /**
   * Returns the items of the given bucket.
   */
  ArrayList getBucket(SlotKey mask_)
  {
    // Returns null for a key never added. A bucket emptied by removal stays as an empty list.
    return (ArrayList) buckets.get(mask_);
  }

  /**
   * Returns the keys whose buckets are missing or hold fewer items than their capacity.
   */
  List findUnsatisfied()
  {
    ArrayList mismatches = new ArrayList();
    if (entries != null) {
      Iterator spaceIt = entries.entries();
      while (spaceIt.hasNext()) {
        CapacityEntry space = (CapacityEntry) spaceIt.next();
        ArrayList actual = getBucket(space.getKey());
        // A bucket is satisfied once its size reaches the capacity. A missing bucket is
        // unsatisfied, so each key lands in exactly one of the two lists.
        if (actual != null && space.getCapacity() <= actual.size()) continue;
        mismatches.add(space.getKey());
      }
    }
    return mismatches;
  }

  /**
   * Returns the keys whose buckets hold at least as many items as their capacity.
   */
  List findSatisfied()
  {
    ArrayList matches = new ArrayList();
    if (entries != null) {
      Iterator spaceIt = entries.entries();
      while (spaceIt.hasNext()) {
        CapacityEntry space = (CapacityEntry) spaceIt.next();
        ArrayList actual = getBucket(space.getKey());
        if (actual != null && space.getCapacity() <= actual.size()) {
          matches.add(space.getKey());
        }
      }
    }
    return matches;
  }

  void removeFromBucket(PathRequest danglingNode_, SlotKey bucketId_)
  {
    if (buckets.containsKey(bucketId_)) {
      // Removing an item that is not present changes nothing, and empty buckets are kept.
      getBucket(bucketId_).remove(danglingNode_);
    }
  }

  void addToBucket(PathRequest danglingNode_, SlotKey bucketId_)
  {
    if (!buckets.containsKey(bucketId_)) {
      buckets.put(bucketId_, new ArrayList());
    }
    getBucket(bucketId_).add(danglingNode_);
  }

  boolean hasFreeSlot(SlotKey bucketId_)
  {
    // A key with no bucket always has a free slot.
    if (!buckets.containsKey(bucketId_) || entries == null) {
      return true;
    }

    Iterator spaceIt = entries.entries();
    while (spaceIt.hasNext()) {
      CapacityEntry space = (CapacityEntry) spaceIt.next();
      // Keys are matched by identity here, not by equals as in the map. Example: capacity 2 with 2
      // items gives no free slot, and with no matching entry the slot counts as free.
      while (space.getKey() == bucketId_) {
        return space.getCapacity() > getBucket(bucketId_).size();
      }
    }
    return true;
  }
}
