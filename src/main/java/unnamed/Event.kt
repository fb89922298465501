/*
 * Holds an integer code and optional data, which defaults to null; code can be reassigned later,
 * data cannot.
 */
package unnamed

class Event<T> {
    var code:Int
    val data:T?

    constructor(code:Int,data:T?=null){
        this.code=code
        this.data=data
    }
}
