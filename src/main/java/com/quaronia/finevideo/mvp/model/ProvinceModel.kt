package com.quaronia.finevideo.mvp.model

/** 省份，含其下的城市 */
data class ProvinceModel(val name: String?, val cityList: List<CityModel> = emptyList())
