package com.quaronia.finevideo.module.mine

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMineBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.CollectFragment
import com.quaronia.finevideo.ui.fragment.CreationFragment
import com.quaronia.finevideo.ui.fragment.DraftFragment
import com.quaronia.finevideo.ui.widget.tablayout.MineTabLayout
import io.reactivex.disposables.CompositeDisposable
import org.litepal.LitePal
import unnamed.AdLoadListener
import unnamed.AdLoader2
import unnamed.AdPosConfig
import unnamed.AnalyticsTracker2
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.Event
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.EventBus
import unnamed.RxTransformer
import unnamed.StringUtils2
import unnamed.UiHelper
import unnamed.UserVipManager

class MineActivity : BaseVBActivity<ActivityMineBinding, MineVM>(), View.OnClickListener {

	private var fragmentAdapter: FragmentPagerAdapter? = null
	private var adManager: AdLoader2? = null
	private val disposables = CompositeDisposable()

	companion object {
		private const val TAB_CREATION = 0
		private const val TAB_DRAFT = 1
		private const val TAB_COLLECT = 2
	}

	override fun observeViewModel() {
		getViewModel().loginLiveData.observe(this) { loginResponse ->
			if (loginResponse != null && getViewModel().isLoggedOut) showLoggedInUser(loginResponse) else showLoggedOutUser()
		}
		loadAd()
	}

	override fun initView() {
		initImmersionBar()

		setupViewPager()

		getBinding().ivMineCustomService.setOnClickListener(this)
		getBinding().ivMineSetting.setOnClickListener(this)
		getBinding().ivMineHead.setOnClickListener(this)
		getBinding().tvMineNickname.setOnClickListener(this)
		getBinding().ivMineVipTag.setOnClickListener(this)
		getBinding().clUpgradeVip.setOnClickListener(this)
		getBinding().llUpgradeVip.setOnClickListener(this)
		getBinding().ivBtnBack.setOnClickListener {
			finish()
		}
		getBinding().tlMine.addTabSelectListener(object : MineTabLayout.TabSelectListener {
			override fun onTabSelected(tab: MineTabLayout.MineTab) {
				getViewModel().page = tab.getIndex()
				val tips = when (tab.getIndex()) {
					TAB_CREATION -> StringDecoder.decode("", "")
					TAB_DRAFT -> StringDecoder.decode("", "")
					TAB_COLLECT -> StringDecoder.decode("", "")
					else -> ""
				}
				trackEvent(tips)
			}

			override fun onTabUnselected(tab: MineTabLayout.MineTab) {}
			override fun onTabReselected(tab: MineTabLayout.MineTab) {}
		})
		val subscription = EventBus.getInstance()
			.toObservable(Event::class.java)
			.compose(RxTransformer())
			.subscribe { event ->
			when (event.code) {
				10002 -> {
					getViewModel().refreshUserInfo()
				}

				20018 -> {
					refreshTabCounts()
				}

				10200 -> {
					val newNickname = event.data?.toString().orEmpty()
					if (StringUtils2.isNotEmpty(newNickname)) {
						getBinding().tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", "") + newNickname)
					} else {
						getBinding().tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", ""))
					}
				}
			}
		}
		disposables.add(subscription)

		if (UserVipManager.isNewUserSubscribed()) {
			getBinding().tvUpgradeVipDetail3.text = if (ChannelConfig.isEligibleChannel()) {
				StringDecoder.decode("", "")
			} else {
				StringDecoder.decode("", "")
			}
			getBinding().clUpgradeVip.visibility =
				if (ChannelConfig.isEligibleChannel()) View.GONE else View.VISIBLE
			getBinding().ivMineVipTag.visibility =
				if (ChannelConfig.isEligibleChannel()) View.GONE else View.VISIBLE
		} else {
			getBinding().clUpgradeVip.visibility = View.GONE
			getBinding().ivMineVipTag.visibility = View.GONE
		}

		getViewModel().loadUserInfo()
		refreshTabCounts()
		UiHelper.checkAndShowAssessment(this)
		AnalyticsTracker2.trackPageShow(StringDecoder.decode("", ""))
	}

	override fun initImmersionBar() {
		ImmersionBar.with(this)
			.flymeOSStatusBarFontColor(R.color.black)
			.statusBarDarkFont(true, 0.2f)
			.transparentStatusBar()
			.keyboardEnable(true)
			.init()
	}

	/**
	 * 加载广告
	 */
	private fun loadAd() {
		adManager?.destroy()
		adManager = AdLoader2(
			this,
			AdPosConfig(StringDecoder.decode("", ""))
		)
		adManager?.setAdListener(object : AdLoadListener {
			override fun onAdFailed(errorMessage: String?) {
				adManager?.destroy()
				adManager = null
			}

			override fun onAdLoaded() {
				if (!isDestroyed && !isFinishing) {
					adManager?.show(this@MineActivity)
				}
			}
		})
		adManager?.init()
		adManager?.load()
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.cl_upgrade_vip, R.id.iv_mine_vip_tag -> {
				if (getViewModel().isLoginStateValid) {
					val vipi = Intent()
					vipi.setClass(this, VipCenterActivity::class.java)
					startActivity(vipi)
				} else {
					VipActivity.start(
						this,
						null,
						1009,
						pageKey = StringDecoder.decode("", "")
					)
					AnalyticsTracker2.getTrackInfo()?.let {
						AnalyticsTracker2.trackVipEntry(StringDecoder.decode("", ""), StringDecoder.decode("", ""), it)
					}
				}
				trackEvent(StringDecoder.decode("", ""))
			}

			R.id.iv_mine_custom_service -> {
				CommonWebActivity.start(this, ApiUrls.getWebImUrl())
				trackEvent(StringDecoder.decode("", ""))
			}

			com.solvimex.effect.R.id.iv_mine_head,
			R.id.tv_mine_nickname -> {
				if (getViewModel().isLoggedOut) {
					val vipi = Intent()
					vipi.setClass(this, PersonalEdActivity::class.java)
					startActivity(vipi)
				}else{
					LoginActivity.start(this)
				}
				trackEvent(StringDecoder.decode("", ""))
			}

			R.id.iv_mine_setting -> {
				val vipi = Intent()
				vipi.setClass(this, SettingActivityNew::class.java)
				startActivity(vipi)
				trackEvent(StringDecoder.decode("", ""))
			}

			R.id.ll_upgrade_vip -> {
				val intent = Intent()
				intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				intent.setClass(this, VipActivity::class.java)
				startActivity(intent)
				AnalyticsTracker2.trackVipEntry(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		adManager?.destroy()
		disposables.clear()
	}

	private fun showLoggedInUser(loginResponse: LoginResponse) {
		GlideImageLoader.loadEmptyHead(
			this, loginResponse.avatarUrl, getBinding().ivMineHead, true,
			getViewModel().isLoginStateValid
		)
		getBinding().tvMineNickname.text = if (StringUtils2.isNotEmpty(loginResponse.phone)) {
			loginResponse.phone
		} else {
			loginResponse.nickname
		}
		updateVipStatus(loginResponse)
	}

	private fun updateVipStatus(loginResponse: LoginResponse?) {
		val isVipStatusValid = getViewModel().isLoginStateValid
		if (isVipStatusValid) {
			//会员
			val vipDay: Long = loginResponse?.vipExpireDay ?: 0
			val autoRenewal: Int = if (loginResponse?.isAutoRenewal == 1) 1 else 0
			getBinding().ivMineVipTag.setImageResource(R.mipmap.btn_mine_vip_tag)
			getBinding().clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_small)
			getBinding().clUpgradeVipDetail.visibility = View.GONE
			if (vipDay in 1..29) {
				//临近到期
				getBinding().tvUpgradeVipTips.text = String.format(getString(R.string.text_vip_days_due), vipDay)
				if (autoRenewal == 0) {
					getBinding().llUpgradeVip.visibility = View.VISIBLE
					getBinding().tvUpgradeVip.setText(R.string.text_mine_renew_immediately)
				} else {
					getBinding().llUpgradeVip.visibility = View.GONE
				}
			} else {
				getBinding().tvUpgradeVipTips.text = loginResponse?.vipExpireTimeStr ?: ""
				getBinding().llUpgradeVip.visibility = View.GONE
			}
		} else {
			//非会员
			getBinding().ivMineVipTag.setImageResource(R.mipmap.btn_mine_no_vip_tag)
			getBinding().llUpgradeVip.visibility = View.VISIBLE
			getBinding().tvUpgradeVip.setText(R.string.text_mine_no_vip_button)
			var vipContext: String? = loginResponse?.vipContext
			if (vipContext != null && StringUtils2.isNotEmpty(vipContext)) {
				getBinding().tvUpgradeVipTips.text = loginResponse?.vipContext
			} else {
				getBinding().tvUpgradeVipTips.setText(R.string.text_mine_no_vip_title)
			}
			getBinding().clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_full)
			getBinding().clUpgradeVipDetail.visibility = View.VISIBLE
		}
	}

	private fun setupViewPager() {
		if (null != fragmentAdapter) return
		fragmentAdapter = FragmentPagerAdapter(supportFragmentManager)
		getBinding().vpCreation.offscreenPageLimit = 3
		fragmentAdapter?.r2YV(CreationFragment.newInstance(), StringDecoder.decode("", ""))
		fragmentAdapter?.r2YV(DraftFragment.newInstance(), StringDecoder.decode("", ""))
		fragmentAdapter?.r2YV(CollectFragment.newInstance(), StringDecoder.decode("", ""))
		getBinding().vpCreation.adapter = fragmentAdapter
		getBinding().vpCreation.currentItem = getViewModel().page
		getBinding().tlMine.setupWithViewPager(getBinding().vpCreation)
		getBinding().tlMine.setmTabSelectedTextSize(16f)
		getBinding().tlMine.setIsSelectedBold(true)
	}

	private fun showLoggedOutUser() {
		getBinding().tvMineNickname.setText(R.string.text_mine_unlogin_tips)
		getBinding().ivMineHead.setImageResource(R.mipmap.ic_empty_head)
		updateVipStatus(getViewModel().getCachedLogin())
	}

	private fun refreshTabCounts() {
		val uploadCount = LitePal.count(UploadVideo::class.java)
		val localCreationCount = LitePal.count(LocalCreation::class.java)
		getBinding().tlMine.getTab(TAB_CREATION)?.setText(StringDecoder.decode("", "") + (uploadCount + localCreationCount))

		val draftCount = LitePal.count(DraftTemplate::class.java)
		getBinding().tlMine.getTab(TAB_DRAFT)?.setText(StringDecoder.decode("", "") + draftCount)

		val collectCount = UserVipManager.getLoginResponse()?.collectCount ?: 0
		getBinding().tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", "") + collectCount)
	}

	private fun trackEvent(b: String) {
		AnalyticsTracker2.trackClick(StringDecoder.decode("", "") + b)
	}
}
