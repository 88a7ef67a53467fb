package com.intellij.database.util.common

/**
 * Accumulates consecutive entries to batches and pass full batches to [consumer].
 * A batch is flushed when:
 * * [weightLimit] was reached by its weight
 * * [close] is called
 */
class WeightedBatcher<E>(val weightLimit: Int, private val consumer: (List<E>) -> Unit) : AutoCloseable {
  private var currentBatch: ArrayList<E>? = null
  private var currentWeight: Long = 0

  var totalWeight: Long = 0
    private set
  var countOfEntries: Int = 0
    private set
  var countOfBatches: Int = 0
    private set
  var consumingTimeNano: Long = 0
    private set

  init {
    require(weightLimit >= 1) { "The weight limit must be a positive number but got $weightLimit" }
  }

  /**
   * How many seconds (rounded) this batcher spent in consuming batches.
   */
  val consumingTimeSeconds: Int get() = ((consumingTimeNano + 500_000_000L) / 1_000_000_000L).toInt()

  fun accept(entry: E, weight: Int = 1) {
    require(weight >= 0) { "The entry weight must not be negative but got $weight" }

    val batch = currentBatch ?: ArrayList<E>().also { currentBatch = it }
    batch.add(entry)
    currentWeight += weight
    countOfEntries++
    totalWeight += weight
    // Zero-weight entries never trigger a flush by themselves; they wait for a heavier entry or
    // close.
    if (currentWeight >= weightLimit) flush()
  }

  override fun close() {
    flush()
  }

  private fun flush() {
    val batch = currentBatch ?: return
    // Cleared before the consumer runs, so a throwing consumer never receives this batch again,
    // and the batch still counts.
    currentBatch = null
    currentWeight = 0
    countOfBatches++
    val t1 = System.nanoTime()
    try {
      consumer(batch)
    }
    finally {
      // Time is recorded even when the consumer throws.
      consumingTimeNano += System.nanoTime() - t1
    }
  }
}
