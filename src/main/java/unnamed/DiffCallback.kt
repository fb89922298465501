/*
 * Declares three comparisons between an old and a new item, plus default bodies for them.
 * DiffCallbackDefaults treats two items as the same item, and as having the same contents, when
 * they are equal by ==, and it reports no change payload by returning null. DefaultDiffCallback
 * forwards each check there, and DEFAULT_INSTANCE exposes that singleton.
 */
package unnamed

public interface DiffCallback {
    public object DefaultDiffCallback : DiffCallback {
        override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
            return DiffCallbackDefaults.getChangePayloadDefault(this, oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return DiffCallbackDefaults.areContentsTheSameDefault(this, oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return DiffCallbackDefaults.areItemsTheSameDefault(this, oldItem, newItem)
        }
    }

    public object DiffCallbackDefaults {
        public fun areContentsTheSameDefault(z: DiffCallback, oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }

        public fun getChangePayloadDefault(z: DiffCallback, oldItem: Any, newItem: Any): Any? {
            return null
        }

        /**
         * Example: two distinct objects whose equals returns true count as the same item, so under
         * these defaults the item check and the contents check always give the same answer.
         */
        public fun areItemsTheSameDefault(z: DiffCallback, oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }

    fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean

    fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean

    fun getChangePayload(oldItem: Any, newItem: Any): Any?

    companion object {
        val DEFAULT_INSTANCE: DefaultDiffCallback = DefaultDiffCallback
    }
}
