package unnamed

/** Holds one value, which may be null. */
class Box(@JvmField val value: Any?)
