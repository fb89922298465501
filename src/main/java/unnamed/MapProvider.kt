package unnamed

/** Something that can hand out the map behind it. */
interface MapProvider<K, V> {
    fun getAsMap(): Map<K, V>
}
