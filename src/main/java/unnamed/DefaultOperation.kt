/*
 * Concrete subclass of BaseOperation that adds no members of its own.
 */
package unnamed

class DefaultOperation : BaseOperation()
