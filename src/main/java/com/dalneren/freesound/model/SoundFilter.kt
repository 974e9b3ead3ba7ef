package com.dalneren.freesound.model

/**
 * Represents filters to be applied when searching for sounds.
 *
 * @property tags List of tags to filter sounds by.
 * @property minDuration Minimum duration of the sound in seconds.
 * @property maxDuration Maximum duration of the sound in seconds.
 * @property minRating Minimum average rating of the sound.
 */
data class SoundFilter(
  val tags: List<String> = emptyList(),
  val minDuration: Double = 0.1,
  val maxDuration: Double = 600.0,
  val minRating: Int = 3,
) {
  /**
   * Builder class for creating a [SoundFilter].
   *
   * @property tags Mutable list of tags to filter sounds by.
   * @property minDuration Minimum duration of the sound in seconds.
   * @property maxDuration Maximum duration of the sound in seconds.
   */
  class Builder {
    private val tags = mutableListOf<String>()
    private var minDuration: Double = 0.1
    private var maxDuration: Double = 30.0
    private var minRating: Int = 3

    fun addTags(vararg tags: String) =
      apply {
        this.tags.addAll(tags.toList())
      }

    /**
     * Sets the desired duration for the sound.
     *
     * @param min The minimum duration for the sound in seconds.
     * @param max The maximum duration for the sound in seconds.
     * @return The builder instance for chaining.
     */
    fun setDurationRange(
      min: Double,
      max: Double,
    ): Builder =
      apply {
        minDuration = min
        maxDuration = max
      }

    /**
     * Sets the minimum rating for the filter.
     *
     * @param rating The minimum rating for when filtering.
     * @return The current builder instance.
     */
    fun setMinRating(rating: Int): Builder =
      apply {
        minRating = rating
      }

    /**
     * Builds a [SoundFilter] instance based on the provided filters.
     *
     * @return A [SoundFilter] instance with the specified filters.
     */
    fun build(): SoundFilter =
      SoundFilter(
        tags = tags.toList(),
        minDuration = minDuration,
        maxDuration = maxDuration,
        minRating = minRating,
      )
  }

  fun build(): String {
    val queryBuilder = StringBuilder()

    // Add tag filters
    if (tags.isNotEmpty()) {
      queryBuilder.append(tags.joinToString(" OR ", prefix = "(", postfix = ")") { "tag:$it" })
    }

    // Add duration range
    queryBuilder.append(" duration:[$minDuration TO $maxDuration]")

    // Add rating filter
    queryBuilder.append(" avg_rating:[$minRating TO *]")

    return queryBuilder.toString()
  }
}
