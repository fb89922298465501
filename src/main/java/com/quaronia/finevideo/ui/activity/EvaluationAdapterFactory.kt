/*
 * Creates a new VipSubscribeEvaluationAdapter on each call; the caller owns and attaches the
 * instance.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationAdapter

internal fun createEvaluationAdapter(): VipSubscribeEvaluationAdapter {
    val evaluationAdapter = VipSubscribeEvaluationAdapter()
    return evaluationAdapter
}
