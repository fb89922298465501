/*
 * Supplies an animated PointF. It interpolates each coordinate between the keyframe's start and
 * end points at its progress, then adds the fixed point held in value.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.NonNull;

public class PointFKeyframeValue extends KeyframeValueCallback<PointF> {
    /**
     * This one object is reused and overwritten by every getValue call. A caller that keeps a
     * result must copy it first.
     */
    public final PointF result = new PointF();

    public PointFKeyframeValue() {
    }

    public PointFKeyframeValue(@NonNull PointF value) {
        super(value);
    }

    @Override
    public final PointF getValue(KeyframeInfo<PointF> keyframe){
        result.set(MathHelper.lerp(keyframe.getStartValue().x, keyframe.getEndValue().x, keyframe.getProgress()),
                  MathHelper.lerp(keyframe.getStartValue().y, keyframe.getEndValue().y, keyframe.getProgress()));
        PointF staticValue = getStaticValue(keyframe);
        result.offset(staticValue.x, staticValue.y);
        return result;
    }

    public PointF getStaticValue(KeyframeInfo<PointF> keyframe){
        // value comes from the superclass. If no constructor argument or setter provided it, every
        // getValue call fails here.
        if(value == null){
            throw new IllegalArgumentException("You must provide a static value in the constructor " +
                    ", call setValue, or override getValue.");
        } else {
            return value;
        }
    }
}
