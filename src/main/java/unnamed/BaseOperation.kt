package unnamed

/** Base of DefaultOperation. */
open class BaseOperation
