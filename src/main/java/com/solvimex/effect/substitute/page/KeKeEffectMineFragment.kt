/*
 * Shows the "mine" page as a set of buttons that only forward taps. Feedback, about and settings
 * go to whatever MinePageDelegate.Callback currently holds, the account button goes to
 * AccountManager, and the agreement and privacy buttons go to ActivityNavigator. The page loads no
 * data of its own.
 */
package com.solvimex.effect.substitute.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvimex.effect.substitute.databinding.KekeeffectFragmentMineBinding
import com.quaronia.substitute.base.BaseSubstituteFragment
import unnamed.AccountManager
import unnamed.ActivityNavigator
import unnamed.MinePageDelegate

class KeKeEffectMineFragment : BaseSubstituteFragment<KekeeffectFragmentMineBinding>() {

    override fun initView() {
        getBinding().feedback.setOnClickListener {
            // Callback.get() may return null, and in that case taps on feedback, about and
            // settings do nothing.
            MinePageDelegate.Callback.get()?.onFeedbackClick()
        }
        getBinding().about.setOnClickListener {
            MinePageDelegate.Callback.get()?.onAboutClick()
        }
        getBinding().setting.setOnClickListener {
            MinePageDelegate.Callback.get()?.onSettingClick()
        }
        getBinding().account.setOnClickListener {
            AccountManager.openAccount(requireActivity())
        }
        getBinding().userAgreement.setOnClickListener {
            ActivityNavigator.openUserAgreement(requireContext())
        }

        getBinding().privacyPolicy.setOnClickListener {
            ActivityNavigator.openPrivacyPolicy(requireContext())
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): KekeeffectFragmentMineBinding {
        return KekeeffectFragmentMineBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

}
