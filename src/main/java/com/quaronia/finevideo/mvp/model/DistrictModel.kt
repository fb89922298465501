package com.quaronia.finevideo.mvp.model

/** 区县 */
data class DistrictModel(val name: String?)
