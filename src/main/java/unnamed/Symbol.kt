package unnamed

/** A unique marker object with a name, compared by identity. */
class Symbol(@JvmField val symbol: String)
