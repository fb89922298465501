/*
 * Builds the personal screen: a header with the user's avatar, name and VIP state, and a
 * three-page pager whose tab labels carry counts. initData wires the click listeners, the pager,
 * tab tracking and an event-bus subscription, then asks the view model to auto-login. startObserve
 * watches the view model's login data and starts an ad load. Each login update goes to
 * showLoggedInUser or showLoggedOutUser, and both end in updateVipStatus. The bus subscription and
 * the ad loader are kept in fields and released in onDestroy.
 */
package com.quaronia.finevideo.module.mine

import android.content.Intent
import android.view.View
import com.gyf.immersionbar.ImmersionBar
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
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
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

	/**
	 * Created once by setupViewPager; once it is non-null, later calls return early so fragments
	 * are not added twice.
	 */
	private var fragmentAdapter: FragmentPagerAdapter? = null
	/**
	 * Current ad loader: replaced on each loadAd, set to null on load failure, destroyed in
	 * onDestroy.
	 */
	private var adManager: AdLoader2? = null
	/**
	 * Holds the event-bus subscription so onDestroy can dispose it and stop callbacks into this
	 * screen.
	 */
	private val disposables = CompositeDisposable()

	companion object {
		// Tab indexes follow the order setupViewPager adds fragments: creation 0, draft 1, collect
		// 2.
		private const val TAB_CREATION = 0
		private const val TAB_DRAFT = 1
		private const val TAB_COLLECT = 2
	}

	override fun startObserve() {
		// The logged-in view needs both a non-null response and needLogin() returning true;
		// otherwise the logged-out view is shown, which still draws VIP state from the cached
		// login.
		viewModel.getLoginData().observe(this) { loginResponse ->
			if (loginResponse != null && viewModel.needLogin()) showLoggedInUser(loginResponse) else showLoggedOutUser()
		}
		loadAd()
	}

	override fun initData() {
		initImmersionBar()

		setupViewPager()

		// These views share onClick, which dispatches on the view id.
		binding.ivMineCustomService.setOnClickListener(this)
		binding.ivMineSetting.setOnClickListener(this)
		binding.ivMineHead.setOnClickListener(this)
		binding.tvMineNickname.setOnClickListener(this)
		binding.ivMineVipTag.setOnClickListener(this)
		binding.clUpgradeVip.setOnClickListener(this)
		binding.llUpgradeVip.setOnClickListener(this)
		binding.ivBtnBack.setOnClickListener {
			finish()
		}
		binding.tlMine.addTabSelectListener(object : MineTabLayout.TabSelectListener {
			override fun onTabSelected(tab: MineTabLayout.MineTab) {
				// Recording the index lets setupViewPager open on this page when it sets the
				// pager's current item.
				viewModel.page = tab.getIndex()
				// An unknown index gives an empty suffix, so the click is still tracked with only
				// the shared prefix added by trackEvent.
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
		// Only codes 10002, 20018 and 10200 are handled; any other event code is ignored.
		val subscription = EventBus.getInstance()
			.toObservable(Event::class.java)
			.compose(RxTransformer())
			.subscribe { event ->
			when (event.code) {
				10002 -> {
					viewModel.loadCachedLogin()
				}

				20018 -> {
					// Recounts the tab labels from the local database and the stored login.
					refreshTabCounts()
				}

				10200 -> {
					// Null data becomes an empty string, so the else branch resets the label to
					// the text without a suffix.
					val newNickname = event.data?.toString().orEmpty()
					if (StringUtils2.isNotEmpty(newNickname)) {
						binding.tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", "") + newNickname)
					} else {
						binding.tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", ""))
					}
				}
			}
		}
		disposables.add(subscription)

		// Outside the new-subscriber case, the upgrade card and VIP tag are always hidden. Inside
		// it, both are visible only when the channel is not eligible, and the same check picks one
		// of two detail texts.
		if (UserVipManager.isNewUserSubscribed()) {
			binding.tvUpgradeVipDetail3.text = if (ChannelConfig.isEligibleChannel()) {
				StringDecoder.decode("", "")
			} else {
				StringDecoder.decode("", "")
			}
			binding.clUpgradeVip.visibility =
				if (ChannelConfig.isEligibleChannel()) View.GONE else View.VISIBLE
			binding.ivMineVipTag.visibility =
				if (ChannelConfig.isEligibleChannel()) View.GONE else View.VISIBLE
		} else {
			binding.clUpgradeVip.visibility = View.GONE
			binding.ivMineVipTag.visibility = View.GONE
		}

		viewModel.autoLogin()
		// Counts are computed once here and recomputed whenever event 20018 arrives.
		refreshTabCounts()
		UiHelper.checkAndShowAssessment(this)
		AnalyticsTracker.trackPageShow(StringDecoder.decode("", ""))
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
		// Destroys any earlier loader so repeated calls don't leave one alive.
		adManager?.destroy()
		adManager = AdLoader2(
			this,
			AdRequest(StringDecoder.decode("", ""))
		)
		// The listener is attached before prepare and load so the callbacks below can fire.
		adManager?.setListener(object : AdListener {
			override fun onAdFailed(errorMessage: String?) {
				// After a failure the field is null, so onDestroy has nothing left to release.
				adManager?.destroy()
				adManager = null
			}

			override fun onAdLoaded() {
				// The load finishes later, so the ad is skipped if the activity is already
				// finishing or destroyed.
				if (!isDestroyed && !isFinishing) {
					adManager?.show(this@MineActivity)
				}
			}
		})
		adManager?.prepare()
		adManager?.load()
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.cl_upgrade_vip, R.id.iv_mine_vip_tag -> {
				// VIP users open the VIP center. Others open the purchase page with request code
				// 1009, and the entry is tracked only when trackInfo is non-null.
				if (viewModel.isVip()) {
					val pageIntent = Intent()
					pageIntent.setClass(this, VipCenterActivity::class.java)
					startActivity(pageIntent)
				} else {
					VipActivity.start(
						this,
						null,
						1009,
						sourceFlag = StringDecoder.decode("", "")
					)
					AnalyticsTracker.trackInfo?.let {
						AnalyticsTracker.trackVipEntry(StringDecoder.decode("", ""), StringDecoder.decode("", ""), it)
					}
				}
				trackEvent(StringDecoder.decode("", ""))
			}

			R.id.iv_mine_custom_service -> {
				CommonWebActivity.start(this, "", ApiUrls.webImUrl)
				trackEvent(StringDecoder.decode("", ""))
			}

			com.solvimex.effect.R.id.iv_mine_head,
			R.id.tv_mine_nickname -> {
				// needLogin() returning true opens profile editing. This matches startObserve,
				// where the same result shows the logged-in header. A false result opens login.
				if (viewModel.needLogin()) {
					val pageIntent = Intent()
					pageIntent.setClass(this, PersonalEdActivity::class.java)
					startActivity(pageIntent)
				}else{
					LoginActivity.startWithClose(this)
				}
				trackEvent(StringDecoder.decode("", ""))
			}

			R.id.iv_mine_setting -> {
				val pageIntent = Intent()
				pageIntent.setClass(this, SettingActivityNew::class.java)
				startActivity(pageIntent)
				trackEvent(StringDecoder.decode("", ""))
			}

			// Unlike the card click, this always opens VipActivity with two string extras,
			// whatever the VIP state.
			R.id.ll_upgrade_vip -> {
				val intent = Intent()
				intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				intent.setClass(this, VipActivity::class.java)
				startActivity(intent)
				AnalyticsTracker.trackVipEntry(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// adManager may already be null after a failed load.
		adManager?.destroy()
		disposables.clear()
	}

	private fun showLoggedInUser(loginResponse: LoginResponse) {
		GlideImageLoader.loadEmptyHead(
			this, loginResponse.avatarUrl, binding.ivMineHead, true,
			viewModel.isVip()
		)
		// A non-empty phone is shown in preference to the nickname.
		binding.tvMineNickname.text = if (StringUtils2.isNotEmpty(loginResponse.phone)) {
			loginResponse.phone
		} else {
			loginResponse.nickname
		}
		updateVipStatus(loginResponse)
	}

	private fun updateVipStatus(loginResponse: LoginResponse?) {
		// VIP state comes from the view model, not the argument. A null response can therefore
		// still draw the VIP layout, with vipDay 0 and an empty expiry string.
		val isVipStatusValid = viewModel.isVip()
		if (isVipStatusValid) {
			//会员
			val vipDay: Long = loginResponse?.vipExpireDay ?: 0
			// Any value other than 1 counts as no auto-renewal.
			val autoRenewal: Int = if (loginResponse?.isAutoRenewal == 1) 1 else 0
			binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_vip_tag)
			binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_small)
			binding.clUpgradeVipDetail.visibility = View.GONE
			// Example: with vipExpireDay 5 the days-due tip shows, and the renew button appears
			// only without auto-renewal. With 0 or 30 the expiry date string shows and the button
			// is hidden.
			if (vipDay in 1..29) {
				//临近到期
				binding.tvUpgradeVipTips.text = String.format(getString(R.string.text_vip_days_due), vipDay)
				if (autoRenewal == 0) {
					binding.llUpgradeVip.visibility = View.VISIBLE
					binding.tvUpgradeVip.setText(R.string.text_mine_renew_immediately)
				} else {
					binding.llUpgradeVip.visibility = View.GONE
				}
			} else {
				binding.tvUpgradeVipTips.text = loginResponse?.vipExpireTimeStr ?: ""
				binding.llUpgradeVip.visibility = View.GONE
			}
		} else {
			//非会员
			binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_no_vip_tag)
			binding.llUpgradeVip.visibility = View.VISIBLE
			binding.tvUpgradeVip.setText(R.string.text_mine_no_vip_button)
			var vipContext: String? = loginResponse?.vipContext
			// A null or empty context falls back to the default title resource.
			if (vipContext != null && StringUtils2.isNotEmpty(vipContext)) {
				binding.tvUpgradeVipTips.text = loginResponse?.vipContext
			} else {
				binding.tvUpgradeVipTips.setText(R.string.text_mine_no_vip_title)
			}
			binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_full)
			binding.clUpgradeVipDetail.visibility = View.VISIBLE
		}
	}

	private fun setupViewPager() {
		if (null != fragmentAdapter) return
		fragmentAdapter = FragmentPagerAdapter(supportFragmentManager)
		// A limit of 3 covers every page of the three-page adapter, so no fragment is torn down
		// while switching tabs.
		binding.vpCreation.offscreenPageLimit = 3
		fragmentAdapter?.addFragment(CreationFragment.newInstance(), StringDecoder.decode("", ""))
		fragmentAdapter?.addFragment(DraftFragment.newInstance(), StringDecoder.decode("", ""))
		fragmentAdapter?.addFragment(CollectFragment.newInstance(), StringDecoder.decode("", ""))
		binding.vpCreation.adapter = fragmentAdapter
		// Opens on the page last recorded by the tab listener.
		binding.vpCreation.currentItem = viewModel.page
		binding.tlMine.setupWithViewPager(binding.vpCreation)
		binding.tlMine.setmTabSelectedTextSize(16f)
		binding.tlMine.setIsSelectedBold(true)
	}

	private fun showLoggedOutUser() {
		binding.tvMineNickname.setText(R.string.text_mine_unlogin_tips)
		binding.ivMineHead.setImageResource(R.mipmap.ic_empty_head)
		// The logged-out header still draws VIP state from the cached login, which may be null;
		// updateVipStatus handles null.
		updateVipStatus(viewModel.getCachedLogin())
	}

	private fun refreshTabCounts() {
		val uploadCount = LitePal.count(UploadVideo::class.java)
		val localCreationCount = LitePal.count(LocalCreation::class.java)
		// The creation label sums both tables, e.g. 2 uploads and 3 local creations show 5.
		binding.tlMine.getTab(TAB_CREATION)?.setText(StringDecoder.decode("", "") + (uploadCount + localCreationCount))

		val draftCount = LitePal.count(DraftTemplate::class.java)
		binding.tlMine.getTab(TAB_DRAFT)?.setText(StringDecoder.decode("", "") + draftCount)

		// Falls back to 0 when getLoginResponse returns null.
		val collectCount = UserVipManager.getLoginResponse()?.collectCount ?: 0
		binding.tlMine.getTab(TAB_COLLECT)?.setText(StringDecoder.decode("", "") + collectCount)
	}

	private fun trackEvent(b: String) {
		// Every click event is the shared decoded prefix followed by the passed suffix.
		AnalyticsTracker.trackClick(StringDecoder.decode("", "") + b)
	}
}
