package com.intellij.database.util.common

/**
 * Collects consecutive entries having the same key (given by [keyGetter]) and composes them in groups,
 * and delegates consuming groups to the given [consumer].
 *
 * Entries with a null key are skipped.
 *
 * __**NB!**__ If the entries are not sorted, then a key may be consumed several times,
 * once for each run of consecutive entries having this key.
 *
 * If you want guaranteed single call per key, sort the entries as the first step!
 *
 * The last collected group is consumed on [close].
 */
class ConsecutiveGrouper<K, E>(private val keyGetter: (E) -> K?) : AutoCloseable {
  /**
   * Must be set before the first group completes; otherwise consume throws on this uninitialized
   * property.
   */
  lateinit var consumer: (K, List<E>) -> Unit

  constructor(keyGetter: (E) -> K?, consumer: (K, List<E>) -> Unit) : this(keyGetter) {
    this.consumer = consumer
  }

  /**
   * A null key means no group is open. Null keys are skipped, so null never names a real group.
   */
  private var currentKey: K? = null
  private var currentGroup: ArrayList<E>? = null

  private var consumingTimeNano: Long = 0
  private var countOfGroups = 0
  private var countOfEntries = 0
  private var countOfSkippedEntries = 0
  private var countOfPacks = 0

  /**
   * How many packs of entries were fed
   * by consequent calls of [accept].
   */
  fun getCountOfPacks(): Int = countOfPacks

  /**
   * How many entries were fed (non-skipped!)
   */
  fun getCountOfEntries(): Int = countOfEntries

  /**
   * How many entries were skipped due to the null-result of [keyGetter].
   */
  fun getCountOfSkippedEntries(): Int = countOfSkippedEntries

  /**
   * How many times [consumer] was called so far.
   */
  fun getCountOfGroups(): Int = countOfGroups

  /**
   * How much time was spent for [consumer] consuming so far approximately, in nanoseconds.
   * The method is to be used for stat purposes only.
   */
  fun getConsumingTimeNano(): Long = consumingTimeNano

  /**
   * How much time was spent for [consumer] consuming so far approximately.
   * The method is to be used for stat purposes only.
   */
  val consumingTimeSeconds: Int
    get() = ((consumingTimeNano + 500_000_000) / 1_000_000_000).toInt()

  fun accept(entry: E) {
    // One pack per call, whatever the number of entries, even an empty iterable.
    countOfPacks += 1
    handleOneEntry(entry)
  }

  fun accept(entries: Iterable<E>) {
    countOfPacks += 1
    for (entry in entries) {
      handleOneEntry(entry)
    }
  }

  override fun close() {
    val completedKey = currentKey
    val completedGroup = currentGroup
    // State is cleared before consuming, so a second close does nothing and a throwing consumer
    // cannot get the same group twice.
    currentKey = null
    currentGroup = null
    if (completedKey != null && completedGroup != null) {
      consume(completedKey, completedGroup)
    }
  }

  private fun handleOneEntry(entry: E) {
    val theKey: K? = keyGetter(entry) ?: run {
      countOfSkippedEntries += 1
      // Returns from handleOneEntry, so a skipped entry is never counted in countOfEntries.
      return
    }

    val currentGrp = currentGroup

    if (currentGrp != null && currentKey == theKey) {
      // the same consequent key, add to the current group of entries
      currentGrp.add(entry)
      countOfEntries += 1
      return
    }

    // new key
    val completedKey = currentKey
    val completedGroup = currentGrp

    // replace the current group with a new one
    currentKey = theKey!!
    currentGroup = ArrayList<E>().also { it.add(entry) }
    countOfEntries += 1

    // consume the completed group, if it is filled with something
    if (completedKey != null && completedGroup != null) {
      consume(completedKey, completedGroup)
    }
  }

  private fun consume(key: K, group: List<E>) {
    countOfGroups += 1
    val t1 = System.nanoTime()
    try {
      consumer(key, group)
    }
    finally {
      // Elapsed time is recorded even when the consumer throws; the group was already counted.
      consumingTimeNano += System.nanoTime() - t1
    }
  }
}
