package unnamed;

import android.os.SystemClock;

import com.google.android.exoplayer2.Xaq;

/**
 *  Xaq.DYd 시간 공급자 구현 모음.
 */
public final class ExoTimeSuppliers  {

    static {
        // Xaq.DYd 클래스 초기화
        Xaq.DYd defaultSupplier = Xaq.DYd.BGq;
    }

    /**
     *  생성 시점부터 지난 시간에 배율을 곱해 기준 시간에 더함.
     */
    public static Xaq.DYd createScaledTime(long baseTime, float scaleFactor) {
        // The start is captured once, here. With scale 2, 3000 ms later the supplier returns
        // baseTime + 6000.
        long log = SystemClock.elapsedRealtime();
        return () -> baseTime + (long) ((SystemClock.elapsedRealtime() - log) * scaleFactor);
    }

    public static Xaq.DYd createFixedTime(long millis) {
        // Never advances.
        return () -> millis;
    }
}
