/*
 * Factory function that returns a new plan list adapter on each call.
 */
package com.quaronia.finevideo.module.user.vip.ui

internal object PlanAdapterFactory : () -> DialogVipSubscribePlanListAdapter {
    override fun invoke(): DialogVipSubscribePlanListAdapter {
        return DialogVipSubscribePlanListAdapter()
    }
}
