/*
 * A plain dialog showing a loading layout that neither back nor an outside tap can close, so the
 * caller has to dismiss it.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import com.quaronia.finevideo.R

/**
 * 宝宝预测中的加载弹窗（不可取消）
 */
class BabyPredictLoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_baby_predict_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
