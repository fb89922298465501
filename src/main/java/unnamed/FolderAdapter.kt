/*
 * Backs a list of local folders for an AdapterView. Each row shows the folder cover, loaded
 * through GlideImageLoader with a colour placeholder, along with the folder name and the number of
 * files it holds. Rows are recycled through a ViewHolder kept in the view tag, so inflation and
 * view lookups happen once for each row view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solvimex.effect.R
import com.quaronia.finevideo.mvp.model.bean.LocalFolder

class FolderAdapter(val mContext: Context, private val localFolder: ArrayList<LocalFolder>) : BaseAdapter() {

    /**
     * Null when the list is empty, otherwise the entry at index 0; getCurrentFolder returns the
     * same value.
     */
    val firstFolder: LocalFolder?
        get() = if (localFolder.size > 0) localFolder[0] else null

    /** 当前（第一个）文件夹 */
    fun getCurrentFolder(): LocalFolder? = firstFolder

    override fun getCount(): Int = localFolder.size

    override fun getItem(position: Int): LocalFolder = localFolder[position]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(mContext, R.layout.layout_folder_list_item, null)
            holder.image = view.findViewById(R.id.album_cover)
            holder.title = view.findViewById(R.id.album_name)
            holder.count = view.findViewById(R.id.album_media_count)
            view.tag = holder
        } else {
            // A recycled view carries the holder that was set when this adapter inflated it, so
            // the cast relies on that tag.
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        val folder = getItem(position)
        GlideImageLoader.loadPlaceholder(mContext, folder.cover, holder.image, R.color.color_d9d9)
        holder.title.text = folder.name
        holder.count.text = folder.localFiles.size.toString()
        return view
    }

    inner class ViewHolder {
        lateinit var image: ImageView
        lateinit var title: TextView
        lateinit var count: TextView
    }
}
