/*
 * Maps one long duration to another. Identity.create returns an instance that gives back its input
 * unchanged.
 */
package unnamed;

public interface LongTransform {
    class Identity {
        public static LongTransform create(){
            return new LongTransform() {
                @Override
                public long transform(long duration) {
                    return duration;
                }
            };
        }
    }
    long transform(long duration);
}
