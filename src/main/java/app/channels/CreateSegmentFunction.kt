package app.channels

/** Creates the segment with the given [id] that follows [prev] and belongs to the same channel. */
private fun <E> createSegment(id: Long, prev: ChannelSegment<E>): ChannelSegment<E> =
    ChannelSegment(id, prev, prev.channel!!, 0)

/** Function reference to [createSegment]. */
@Suppress("ObjectPropertyName")
@JvmField
internal val CreateSegmentFunction: (Long, ChannelSegment<Any?>) -> ChannelSegment<Any?> = ::createSegment
