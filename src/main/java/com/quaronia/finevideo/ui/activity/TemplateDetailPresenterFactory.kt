/*
 * Supplies a new ImageDetailPresenter on every call rather than a shared instance.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter

internal object TemplateDetailPresenterFactory : () -> ImageDetailPresenter {
    override fun invoke(): ImageDetailPresenter {
        return ImageDetailPresenter()
    }
}
