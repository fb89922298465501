/*
 * Map interface that also hands itself out through getAsMap and carries the MapMarker type.
 */
package unnamed

interface MapView<K, V>: Map<K, V>, MapProvider<K, V>, MapMarker {
    override fun getAsMap(): Map<K, V>
}
