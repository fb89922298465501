package unnamed

/** Marker of the map views (MapView). */
interface MapMarker
