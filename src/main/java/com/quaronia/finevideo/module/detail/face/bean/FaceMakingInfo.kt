/*
 * Carries what one face-fusion job needs: template identifiers and type codes, cover images,
 * template info items, the template's width and height, the chosen local faces, output file paths,
 * the export target and a watermark flag. The output paths are var so they can be filled in after
 * creation, while everything else is fixed. clone builds a new instance from all current values
 * but takes its export type and watermark flag from the caller.
 */
package com.quaronia.finevideo.module.detail.face.bean

import androidx.annotation.Keep

import com.quaronia.business.bean.FuseFaceTemplateInfoItem

import unnamed.LocalFace

@Keep
data class FaceMakingInfo(
    val templateName: String,
    val templateId: String,
    val templateType: Int,
    val lockType: Int,
    val videoType: Int,
    val modelId: String,
    val projectId: String,
    val coverImg: String,
    val coverGifImg: String,
    val videoId: String,
    val id: String,
    val templateFaceId: String,
    val templateInfoList: List<FuseFaceTemplateInfoItem>,
    val templateWidthHeightPair: Pair<Int, Int>,
    val localFaceList: List<LocalFace>,
    val isVideo: Boolean,
    var privateOutputFilePath: String = "",
    var publicOutputFilePath: String = "",
    val exportType: FaceMakingExportType = FaceMakingExportType.STORE_TO_DCIM,
    val hasWatermark: Boolean = false,
) {
    /**
     * Gives the same result as copy with exportType and hasWatermark replaced; both lists and the
     * Pair are passed as the same references, not duplicated.
     */
    fun clone(
        modifiedExportType: FaceMakingExportType,
        modifiedHasWatermark: Boolean,
    ): FaceMakingInfo {
        // The output paths are copied with their current values, so a clone taken before they are
        // set carries the empty defaults.
        return FaceMakingInfo(
            templateName = this.templateName,
            templateId = this.templateId,
            templateType = this.templateType,
            lockType = this.lockType,
            videoType = this.videoType,
            modelId = this.modelId,
            projectId = this.projectId,
            coverImg = this.coverImg,
            coverGifImg = this.coverGifImg,
            videoId = this.videoId,
            id = this.id,
            templateFaceId = this.templateFaceId,
            templateInfoList = this.templateInfoList,
            templateWidthHeightPair = this.templateWidthHeightPair,
            localFaceList = this.localFaceList,
            isVideo = this.isVideo,
            privateOutputFilePath = this.privateOutputFilePath,
            publicOutputFilePath = this.publicOutputFilePath,
            exportType = modifiedExportType,
            hasWatermark = modifiedHasWatermark,
        )
    }
}
