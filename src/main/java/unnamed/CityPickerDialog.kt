/*
 * Builds a province, city and district picker out of three NumberPickers shown in an AlertDialog.
 * The region list is parsed lazily from the raw JSON on the first show and then kept. Changing the
 * province refills the city and district columns from that province's first city, and changing the
 * city refills the districts. On OK the current picker indices are read back into model objects
 * and passed to onPicked.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.CityModel
import com.quaronia.finevideo.mvp.model.DistrictModel
import com.quaronia.finevideo.mvp.model.ProvinceModel

/**
 * 省 / 市 / 区三级选择框，地区数据取自 res/raw/city_data.json；确定时回调选中项（没有区县时区县为 null）
 */
class CityPickerDialog(
    private val context: Context,
    private val onPicked: (ProvinceModel, CityModel, DistrictModel?) -> Unit
) {

    /**
     * Parsed on first access and kept for the dialog's life; Gson needs the TypeToken to know the
     * List's element type.
     */
    private val provinces: List<ProvinceModel> by lazy {
        context.resources.openRawResource(R.raw.city_data).bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<List<ProvinceModel>>() {}.type)
        }
    }

    fun show() {
        val provincePicker = NumberPicker(context)
        val cityPicker = NumberPicker(context)
        val districtPicker = NumberPicker(context)
        fillPicker(provincePicker, provinces.map { it.name })
        // Needs at least one province in the data, since the first columns are filled from
        // provinces[0].
        fillPicker(cityPicker, provinces[0].cityList.map { it.name })
        // A province with no cities gives an empty list here, which fillPicker shows as one blank
        // entry.
        fillPicker(districtPicker, provinces[0].cityList.firstOrNull()?.districtList.orEmpty().map { it.name })
        provincePicker.setOnValueChangedListener { _, _, index ->
            fillPicker(cityPicker, provinces[index].cityList.map { it.name })
            // The district column follows the first city, because fillPicker has just reset the
            // city picker to 0.
            fillPicker(districtPicker, provinces[index].cityList.firstOrNull()?.districtList.orEmpty().map { it.name })
        }
        cityPicker.setOnValueChangedListener { _, _, index ->
            val city = provinces[provincePicker.value].cityList[index]
            fillPicker(districtPicker, city.districtList.map { it.name })
        }
        val content = LinearLayout(context)
        // Width 0 with weight 1 splits the row into three equal columns; each picker gets its own
        // copy of the params.
        val weight = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        content.addView(provincePicker, weight)
        content.addView(cityPicker, LinearLayout.LayoutParams(weight))
        content.addView(districtPicker, LinearLayout.LayoutParams(weight))
        AlertDialog.Builder(context)
            .setView(content)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val province = provinces[provincePicker.value]
                // When the province has no cities, the city picker shows a blank entry at 0 and
                // getOrNull gives null, so the dialog closes without calling onPicked.
                val city = province.cityList.getOrNull(cityPicker.value) ?: return@setPositiveButton
                // The district is null when the city has none and the district picker shows only
                // its blank entry.
                onPicked(province, city, city.districtList.getOrNull(districtPicker.value))
            }
            .show()
    }

    private fun fillPicker(picker: NumberPicker, names: List<String?>) {
        // Clearing first means the new range is never paired with the old, shorter array of
        // labels.
        picker.displayedValues = null
        picker.minValue = 0
        // 5 names give the range 0..4; an empty list still gets 0..0.
        picker.maxValue = maxOf(names.size - 1, 0)
        // Empty lists show one blank entry so that index 0 has a label; null names show as blank.
        picker.displayedValues = if (names.isEmpty()) arrayOf("") else names.map { it.orEmpty() }.toTypedArray()
        picker.value = 0
        picker.wrapSelectorWheel = false
    }
}
