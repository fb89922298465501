/*
 * One bus for the whole process: post pushes any object into a PublishSubject, and toObservable
 * filters it by class. Subscribers get only the events posted after they subscribe.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 基于 RxJava 的事件总线
 */
class EventBus private constructor() {
    /**
     * Serialized so that post may be called from several threads at once.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = instance

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
