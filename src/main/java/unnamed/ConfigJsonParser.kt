/*
 * Turns configuration JSON into bean objects and orders the resulting lists. Most loaders pass
 * their string argument to FileUtil.readFileContent and parse the returned text with Moshi, Gson
 * or JSONObject, returning null when that text is empty. parseConfigJsonNew instead takes JSON
 * text directly and maps the ConfigJsonNew shape onto a ConfigJson. The comparators order layers
 * by zIndex and order assets or materials by group, then uiIndex, and the sort helpers apply them
 * in place.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.GsonBuilder
import com.quaronia.finevideo.mvp.model.bean.ConfigJson
import com.quaronia.finevideo.mvp.model.bean.ConfigJsonNew
import com.quaronia.finevideo.mvp.model.bean.ExtraJson
import com.quaronia.finevideo.mvp.model.bean.ImageConfigJson
import com.quaronia.finevideo.mvp.model.bean.ImageUIJson
import com.quaronia.finevideo.mvp.model.bean.Material
import com.quaronia.finevideo.mvp.model.bean.TextUIJson
import com.quaronia.finevideo.mvp.model.bean.UIJson
import com.squareup.moshi.Moshi
import java.util.Collections
import org.json.JSONObject

object ConfigJsonParser {

    /**
     * Parses the object under node as ExtraJson. An empty file, a missing node or any parse
     * exception falls through to null, with a toast on the UI thread only in test mode. A node
     * that parses to null returns null without the toast.
     */
    fun loadExtraJson(activity: Activity, json: String, node: String): ExtraJson? {
        val text = FileUtil.readFileContent(json)
        if (!TextUtils.isEmpty(text)) {
            try {
                val jsonObject = JSONObject(text)
                if (jsonObject.has(node)) {
                    val moshi = Moshi.Builder().build()
                    val extraAdapter = moshi.adapter(ExtraJson::class.java)
                    Logger2.d(StringDecoder.decode("", "") + jsonObject.getString(node))
                    return extraAdapter.fromJson(jsonObject.getString(node))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (ChannelConfig.isTestModeEnabled()) {
            activity.runOnUiThread { showToast() }
        }
        return null
    }

    private fun showToast() {
        ToastUtils.showShort(StringDecoder.decode("", ""))
    }

    fun parseConfigJson(json: String): ConfigJson? {
        // The argument is replaced by the text FileUtil.readFileContent returns, so the later
        // lines parse that content.
        var json = json
        json = FileUtil.readFileContent(json)
        if (TextUtils.isEmpty(json)) {
            return null
        }

        Logger2.d(StringDecoder.decode("", "") + json)
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(ConfigJson::class.java)
        // A malformed document is caught and logged and yields null.
        return try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike parseConfigJson, the argument here is already JSON text. An exception or a null parse
     * result returns null. Otherwise fps and snap are copied, plus one Assets for each non-null
     * asset that has a ui object.
     */
    fun parseConfigJsonNew(json: String): ConfigJson? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        Logger2.d(StringDecoder.decode("", "") + json)
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(ConfigJsonNew::class.java)
        val configJsonNew: ConfigJsonNew?
        configJsonNew = try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        if (configJsonNew == null) {
            return null
        }
        val configJson = ConfigJson()
        configJson.fps = configJsonNew.fps
        configJson.snap = configJsonNew.snap

        //assets
        val assetsList: MutableList<ConfigJson.Assets> = ArrayList()
        if (configJsonNew.assets != null) {
            for (assetsBean in configJsonNew.assets) {
                // Size is taken from the first ui_group entry, once, inside the loop. An empty or
                // null assets list therefore leaves size unset even when ui_group has entries.
                if (configJson.size == null && configJsonNew.ui_group != null && configJsonNew.ui_group.size > 0) {
                    configJson.size = configJsonNew.ui_group[0].size
                }
                if (assetsBean == null || assetsBean.ui == null) {
                    continue
                }
                val asset = ConfigJson.Assets()
                asset.duration = assetsBean.ui.duration
                asset.assetIndex = assetsBean.ui.index
                asset.group = assetsBean.ui.group
                asset.link = assetsBean.ui.link
                asset.uiIndex = assetsBean.ui.index
                asset.uiFile = assetsBean.ui.f
                asset.key = assetsBean.key
                asset.name = assetsBean.name
                // A ui type of 2 is stored as 4, and every other type is kept, so type 1 stays 1
                // and type 2 becomes 4.
                asset.type =
                    if (assetsBean.ui.type == 2) 4 else assetsBean.ui.type
                asset.ui = assetsBean.ui

                assetsBean.ui.editSize

                assetsList.add(asset)
            }
        }
        // The assets field is always set; it is empty when the source has none or when every entry
        // was skipped.
        configJson.assets = assetsList

        return configJson
    }


    /**
     * 加载UI
     */
    fun loadUiJson(type: Int, json: String, node: String): UIJson? {
        // Type 4 parses the node as TextUIJson, and types 1 and 3 parse it as ImageUIJson. Any
        // other type, or a missing node, returns null. Nothing here catches errors, so malformed
        // JSON, or a node that parses to null, throws to the caller.
        val json = FileUtil.readFileContent(json)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val jsonObject = JSONObject(json)
        var uiJson: UIJson? = null
        if (jsonObject.has(node)) {
            val moshi = Moshi.Builder().build()
            if (type == 4) {
                val textAdapter = moshi.adapter(TextUIJson::class.java)
                uiJson = textAdapter.fromJson(jsonObject.getString(node))!!
            } else if (type == 1 || type == 3) {
                val imageAdapter = moshi.adapter(ImageUIJson::class.java)
                uiJson = imageAdapter.fromJson(jsonObject.getString(node))!!
                Logger2.d(StringDecoder.decode("", "") + jsonObject.getString(node))
            }
        }
        return uiJson
    }

    fun loadImageConfigJson(json: String): ImageConfigJson? {
        val json = FileUtil.readFileContent(json)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        Logger2.d(StringDecoder.decode("", "") + json)
        // Lenient Gson accepts some non-standard JSON. Parse errors are not caught here and reach
        // the caller.
        val gson = GsonBuilder().setLenient().create()
        return gson.fromJson(json, ImageConfigJson::class.java)
    }

    /**
     * 比较zIndex的升序比较器
     */
    fun compareLayersByZIndex(
        o1: ImageConfigJson.LayersBean?,
        o2: ImageConfigJson.LayersBean?
    ): Int {
        // A null on either side compares as equal to the other element.
        if (o1 == null || o2 == null) {
            return 0
        }
        if (o1.zIndex < o2.zIndex) {
            return -1
        } else if (o1.zIndex > o2.zIndex) {
            return 1
        }
        return 0
    }

    /**
     * Collections.sort is stable, so layers with equal zIndex keep their relative order.
     */
    fun sortLayers(sortList: List<ImageConfigJson.LayersBean>) {
        Collections.sort(sortList) { o1: ImageConfigJson.LayersBean, o2: ImageConfigJson.LayersBean ->
            compareLayersByZIndex(o1, o2)
        }
    }

    /**
     * 比较资源描述的升序比较器
     */
    fun compareAssets(o1: ConfigJson.Assets?, o2: ConfigJson.Assets?): Int {
        if (o1 == null || o2 == null) {
            return 0
        }
        // Orders by group, then by uiIndex. For example, group 1 with uiIndex 5 sorts before group
        // 2 with uiIndex 0, and within group 1, uiIndex 2 comes before uiIndex 3.
        if (o1.group < o2.group || o1.group == o2.group && o1.uiIndex < o2.uiIndex) {
            return -1
        } else if (o1.group > o2.group || o1.group == o2.group && o1.uiIndex > o2.uiIndex) {
            return 1
        }
        return 0
    }

    fun sortAssets(sortList: List<ConfigJson.Assets>) {
        Collections.sort(sortList) { o1: ConfigJson.Assets?, o2: ConfigJson.Assets? ->
            compareAssets(o1, o2)
        }
    }

    fun compareMaterials(o1: Material?, o2: Material?): Int {
        if (o1 == null || o2 == null) {
            return 0
        }
        if (o1.group < o2.group || o1.group == o2.group && o1.uiIndex < o2.uiIndex) {
            return -1
        } else if (o1.group > o2.group || o1.group == o2.group && o1.uiIndex > o2.uiIndex) {
            return 1
        }
        return 0
    }

    fun sortMaterials(materialList: List<Material?>) {
        Collections.sort(materialList) { o1: Material?, o2: Material? ->
            compareMaterials(
                o1,
                o2
            )
        }
    }

    fun areLinksEqual(link1: List<Int>?, link2: List<Int>?): Boolean {
        // Returns true only for two non-null lists of equal, non-zero size whose elements match
        // position by position. [1, 2] and [1, 2] match, [1, 2] and [2, 1] do not, and two empty
        // lists give false.
        if (link1 != null && link2 != null && link1.size > 0 && link1.size == link2.size) {
            var index = 0
            return link1.all {
                // The index walks link2 in step with all's pass over link1 and stops at the first
                // mismatch.
                link2[index++] == it
            }
        }
        return false
    }
}
