package com.quaronia.finevideo.mvp.model

/** 城市，含其下的区县 */
data class CityModel(val name: String?, val districtList: List<DistrictModel> = emptyList())
