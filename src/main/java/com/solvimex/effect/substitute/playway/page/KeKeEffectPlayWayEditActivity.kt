/*
 * Shows an edit screen where a local image is given an effect chosen from a horizontal list, and
 * the result can be saved. On creation it reads the image file passed in the Intent,
 * Base64-encodes it and hands it to the view model. It then observes the view model's LiveData for
 * loading, toast, result image, type list, save state and selected index. Clicks on a type and on
 * save go back to the view model, and saving is gated behind a storage permission check that shows
 * an explanation dialog the first time.
 */
package com.solvimex.effect.substitute.playway.page

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.solvimex.effect.substitute.R
import com.solvimex.effect.substitute.databinding.KekeeffectActivityPlayWayEditBinding
import com.solvimex.effect.substitute.playway.adapter.KeKeEffectPlayWayEditItemAdapter
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.permission.PermissionPreTipsDialog
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState as CommonPlayWayItemSaveState
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.shipai.ddx.substitute.playway.vm.KeKeEffectPlayWayEditVM
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.DensityUtils2 as DensityUtils
import unnamed.PermissionHelper
import unnamed.ToastHelper as ToastUtils

/**
 * Needs to be launched through start(), which puts the LocalFile and initial type extras that
 * initView reads.
 */
class KeKeEffectPlayWayEditActivity : BaseSubstituteActivity<KekeeffectActivityPlayWayEditBinding>() {

    /**
     * 是否展示过权限提示
     */
    private var hasShownPermissionTips = false
    /**
     * 进度动画
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * 需要申请的权限
     */
    private val permissions = listOf("android.permission.WRITE_EXTERNAL_STORAGE")
    private val permissionRequesterTips = "保存结果需要存储权限, 仅用于将结果保存到媒体库，请知悉"

    private val viewModel: KeKeEffectPlayWayEditVM by lazy { viewModelOf(KeKeEffectPlayWayEditVM::class.java) }
    private var typeAdapter: KeKeEffectPlayWayEditItemAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        // 初始化状态栏
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f) // 状态栏字体不使用深色, 指定一个透明度
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()

        setupProgressAnimator()
        vb.btnBack.setOnClickListener { onBackClick(it) }
        // Observers use this activity as lifecycle owner, so each callback runs only while the
        // screen is active.
        viewModel.loadingLiveData().observe(this) { onLoadingChanged(it) }
        viewModel.toastLiveData().observe(this) { onToastMessage(it) }
        viewModel.imageLiveData().observe(this) { onImageChanged(it) }
        viewModel.typeListLiveData().observe(this) { onTypeListLoaded(it) }
        viewModel.saveStateLiveData().observe(this) { onSaveStateChanged(it) }
        viewModel.selectedIndexLiveData().observe(this) { onSelectedIndexChanged(it) }
        vb.btnSave.setOnClickListener { onSaveClick(it) }


        // The cast fails if the extra is missing, so the Intent must carry a LocalFile.
        val localFile = intent.getSerializableExtra(LOCAL_FILE_KEY) as LocalFile
        val file = FileUtils.getFileByPath(localFile.path)
        // Reads the whole file into memory and encodes it without line breaks, the same NO_WRAP
        // flag that onImageChanged uses to decode results; this is done before initWithIntent is
        // called.
        viewModel.setOriginImgBase64(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        viewModel.initWithIntent(intent)
    }


    private fun startSaving() {
        ToastUtils.show("正在保存中", this)
        viewModel.saveResult()
    }

    /**
     * 设置进度条动画
     */
    private fun setupProgressAnimator(){
        // Animates progress from 0 to 9900, so the hundredths scale lets onProgressUpdate show
        // whole percents that stop at 99% rather than 100%.
        progressAnimator = ObjectAnimator.ofInt(vb.progressBar, "progress", *intArrayOf(0, 100*99))
        progressAnimator?.apply {
            addUpdateListener { onProgressUpdate(it) }
            duration = 5000L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }


    private fun onProgressUpdate(animation: ValueAnimator) {
        // The cast binds before the division, so an animated value of 4950 shows as 49%.
        val value = animation.animatedValue as Int / 100
        vb.tvProgress.text = "$value%"
    }

    private fun onBackClick(view:View){

        this.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    private fun onSaveClick(view:View){
        save()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    /**
     * Checks run in order: an ongoing conversion blocks saving, then an already-saved result, and
     * only then is permission handled.
     */
    private fun save(){
        if(viewModel.isConverting()){
            ToastUtils.show("正在转换中", this)
            return
        }
        if(viewModel.needSave().not()){
            ToastUtils.show("已保存过, 不需要重复保存~", this)
            return
        }
        // Uses a coroutine because the permission path can suspend inside checkPermission.
        lifecycleScope.launch {
            when{
                PermissionHelper.hasPermissions(permissions) -> startSaving()
                // The first save without permission shows the explanation dialog, and its callback
                // starts the system request; a denial leaves the screen unchanged.
                hasShownPermissionTips.not() -> {
                    PermissionPreTipsDialog.show(
                        this@KeKeEffectPlayWayEditActivity, permissionRequesterTips) {
                        requestPermission(
                            afterGrantedTask = { startSaving() },
                            afterDeniedTask = {}
                        )
                    }
                    hasShownPermissionTips = true
                }
                else -> {
                    requestPermission(
                        afterGrantedTask = { startSaving() },
                        afterDeniedTask = {}
                    )
                }
            }
        }

    }

    private fun setLoading(isLoading:Boolean) {
        if (isLoading) {
            vb.loadingContainer.visibility = View.VISIBLE
            // Each start replays the animation from 0; cancelling leaves the percent text at its
            // last value while the container is hidden.
            progressAnimator?.start()
        } else {
            progressAnimator?.cancel()
            vb.loadingContainer.visibility = View.GONE
        }
    }

    /**
     * Runs on every type list emission, building a fresh adapter with the given list each time.
     */
    private fun setupTypeList(typeList:List<KeKeEffectPlayWayItemType>)  {
        vb.rvTypes.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(object: RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Adds 10dp of space after every item in the horizontal list.
                    outRect.right = DensityUtils.dp2px(10, context)
                }
            })
            typeAdapter = KeKeEffectPlayWayEditItemAdapter().apply {
                bindToRecyclerView(vb.rvTypes)
                setOnItemClickListener { _, _, position ->
                    onTypeItemClick(this, position)
                }
                setNewData(typeList.toMutableList())
            }
        }
    }

    private fun onTypeItemClick(
        adapter:KeKeEffectPlayWayEditItemAdapter,
        position:Int){
        adapter.getItem(position)?.let {
            // Tapping the type that is already current does nothing, so the effect is not
            // requested again.
            if(viewModel.isCurrentType(it)){
                return
            }
            viewModel.selectType(it)
        }
        adapter.setSelectedPosition(position)
    }

    /**
     * 申请权限
     *
     * @param tipTxt 提醒文案
     * @param afterGrantedTask 权限申请成功后要执行的任务
     * @param afterDeniedTask 权限申请失败后要执行的任务
     */
    private fun requestPermission(
        tipTxt: String = permissionRequesterTips,
        afterGrantedTask: () -> Unit,
        afterDeniedTask: () -> Unit,) {

        lifecycleScope.launch {
            if(checkPermission(tipTxt).not()){
                afterDeniedTask()
                return@launch
            }
            afterGrantedTask()
        }
    }

    /**
     * 检查权限, 未获得时发起申请
     * @return 已获得权限为true, 否则为false
     */
    private suspend fun checkPermission(tipTxt:String): Boolean{
        // Returns at once when the permission is already held, without showing any request.
        if(PermissionHelper.hasPermissions(permissions)){
            return true
        }
        // Suspends until PermissionHelper calls its grant or deny callback, which resumes with
        // true or false.
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                this,
                permissions,
                tipTxt,
                { continuation.resume(true) },
                { continuation.resume(false) },
                true)
        }
    }


    private fun onLoadingChanged(isLoading:Boolean){
        setLoading(isLoading)
    }

    private fun onToastMessage(message:String){
        ToastUtils.show(message, this)
    }

    private fun onImageChanged(image:String){

        // The image string is Base64 without line breaks; the decoded bytes are loaded by Glide as
        // a bitmap into the result view.
        Glide.with(this).asBitmap().load(Base64.decode(image, Base64.NO_WRAP)).into(vb.ivResult)
    }

    private fun onTypeListLoaded(typeList:List<KeKeEffectPlayWayItemType>){
        setupTypeList(typeList)
    }

    private fun onSaveStateChanged(saveState:CommonPlayWayItemSaveState?){
        // Only SUCCESS, FAILED and SAVED produce a message; null and any other state are ignored.
        when (saveState) {
            CommonPlayWayItemSaveState.SUCCESS -> {
                ToastUtils.show("保存完成! 请前往相册查看", this)
            }
            CommonPlayWayItemSaveState.FAILED -> {
                ToastUtils.show("保存失败", this)
            }
            CommonPlayWayItemSaveState.SAVED -> {
                ToastUtils.show("已保存过, 不需要重复保存~", this)
            }
            else -> {

            }
        }
    }
    private fun onSelectedIndexChanged(selectedIndex:Int){
        when {
            // A negative index means there is no selection, so the adapter is left as it is.
            selectedIndex >= 0 -> {
                typeAdapter?.setSelectedPosition(selectedIndex)
            }
            else -> {}
        }
    }

    companion object {
        const val LOCAL_FILE_KEY = "key_local_file"
        const val INIT_TYPE_KEY = "key_init_type"

        /**
         * Packs the file and the initial type as Intent extras under the two keys above and starts
         * the screen from the given context.
         */
        fun start(
            context: Context,
            localFile: LocalFile,
            initType:KeKeEffectPlayWayItemType){

            Intent(context, KeKeEffectPlayWayEditActivity::class.java)
                .apply {
                    putExtra(LOCAL_FILE_KEY, localFile)
                    putExtra(INIT_TYPE_KEY, initType)
                }
                .run {
                    context.startActivity(this)
                }
        }
    }
}
