/*
 * Stand-in for rastermill's Glide integration: registers a decoder that turns an image stream into a FrameSequenceDrawable (its first
 * frame), so that Glide's `as(FrameSequenceDrawable::class.java)` loads. Declared to Glide in the app's manifest.
 */
package android.support.rastermill

import android.content.Context
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

class RastermillGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(InputStream::class.java, FrameSequenceDrawable::class.java, object : ResourceDecoder<InputStream, FrameSequenceDrawable> {
            override fun handles(source: InputStream, options: Options) = true

            override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<FrameSequenceDrawable>? {
                val bitmap = BitmapFactory.decodeStream(source) ?: return null
                // a plain resource: DrawableResource hands out a copy of its drawable's state, a plain BitmapDrawable
                val drawable = FrameSequenceDrawable(context.resources, bitmap)
                return object : Resource<FrameSequenceDrawable> {
                    override fun getResourceClass() = FrameSequenceDrawable::class.java
                    override fun get() = drawable
                    override fun getSize() = bitmap.allocationByteCount
                    override fun recycle() {}
                }
            }
        })
    }
}
