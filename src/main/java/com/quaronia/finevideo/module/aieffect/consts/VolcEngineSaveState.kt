/*
 * Three save outcomes; the edit page treats only FAILED as a failure.
 */
package com.quaronia.finevideo.module.aieffect.consts

/**
 * AI 特效结果图的保存状态
 */
enum class VolcEngineSaveState {
    FAILED,
    SUCCESS,
    SAVED,
}
