/*
 * Shows a settings screen with an auto-playing four-slide banner, a row of dot indicators and an
 * embedded child settings fragment. onInflateView creates the binding, and onViewCreated builds
 * banner items from three parallel resource lists, configures the pager and registers a page
 * callback that highlights the matching dot. It then adds the dots and attaches the child fragment
 * once. Each resume calls AutoPickupSettings.closeAutoPickupIfSystemEnabled.
 */
package com.xiaomi.aiasst.service.aicall.settings.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import res.Drawables
import res.Ids
import res.Layouts
import res.Strings
import app.cta.ScreenUtil
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment
import aicall.ui.binding.BannerPagerBinding
import adapter.BannerAdapter

class MiAiSettingsFragment : BaseNoTitleFragment() {

    /**
     * Assigned in onInflateView; onViewCreated and the page callback depend on it having run
     * first.
     */
    private lateinit var binding: BannerPagerBinding

    override fun onInflateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(layoutInflater, Layouts.miAiSettingsLayout, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to the screen re-applies the
        // check.
        AutoPickupSettings.closeAutoPickupIfSystemEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three lists are indexed together by imageList's size, so they must stay the same
        // length or the loop throws.
        val imageList = arrayListOf(
            Drawables.bannerFirst,
            Drawables.bannerSecond,
            Drawables.bannerThird,
            Drawables.bannerFourth
        )
        val titleList: Array<String> = arrayOf(
            resources.getString(Strings.bannerFirstTitle),
            resources.getString(Strings.bannerSecondTitle),
            resources.getString(Strings.bannerThirdTitle),
            resources.getString(Strings.bannerFourthTitle)
        )
        val subtitleList: Array<String> = arrayOf(
            resources.getString(Strings.bannerFirstSubtitle),
            resources.getString(Strings.bannerSecondSubtitle),
            resources.getString(Strings.bannerThirdSubtitle),
            resources.getString(Strings.bannerFourthSubtitle)
        )

        val bannerList = ArrayList<BannerMiAiBean>()
        for (i in 0 until imageList.size) {
            // This local binding shadows the fragment's binding field only inside the loop.
            val binding = BannerMiAiBean()
            binding.drawable = imageList[i]
            binding.title = titleList[i]
            binding.subTitle = subtitleList[i]
            bannerList.add(binding)
        }
        val mAdapter = BannerAdapter()

        // Interval, lifecycle, adapter and data are set before create() is called last.
        binding.bannerPager.apply {
            setIndicatorVisibility(8)
            setInterval(2000)
            setLifecycleRegistry(lifecycle)
            setAdapter(mAdapter)

            refreshData(bannerList)
            setAutoPlay(true)
            create()
        }
        binding.bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Example: selecting position 2 with four dots highlights dot 2 and resets dots 0,
                // 1 and 3. Every child of contentLayout is cast to ImageView.
                val count = binding.contentLayout.childCount
                //获取底部点图片
                for (i in 0 until count) {
                    val imageView = binding.contentLayout.getChildAt(i) as ImageView
                    //把当前位置的点设为高亮,其他设为默认
                    if (i == position) {
                        imageView.setImageResource(Drawables.indicatorSelected)
                    } else {
                        imageView.setImageResource(Drawables.indicatorNormal)
                    }
                }
            }
        })
        // Dots are added after the callback is registered; the callback reads childCount each time
        // it fires.
        addPageIndicators(imageList)
        addChildFragment()
    }

    private fun addPageIndicators(datas: ArrayList<Int>) {
        // 将点点点加入到ViewGroup中
        for (data in datas) {
            // Adds one 5dp square dot per banner image, with 3dp margins on each side.
            val indicationImageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                    height = ScreenUtil.dpToPx(context, 5f)
                    width = ScreenUtil.dpToPx(context, 5f)
                    marginStart = ScreenUtil.dpToPx(context, 3f)
                    marginEnd = ScreenUtil.dpToPx(context, 3f)
                    gravity = Gravity.CENTER_HORIZONTAL
            }
            indicationImageView.apply {
                setLayoutParams(layoutParams)
                binding.contentLayout.addView(indicationImageView)
                setImageResource(Drawables.indicatorNormal)
            }
        }
        //默认选中第一个点
        var firstImageView = binding.contentLayout.getChildAt(0) as ImageView
        // The first dot starts highlighted to match the pager's initial page.
        firstImageView.setImageResource(Drawables.indicatorSelected)
    }

    private fun addChildFragment() {
        val fragmentByTag =
            childFragmentManager.findFragmentByTag("MiAiSettingsChildFragment")
        Logger.d("fragmentByTag : $fragmentByTag")
        // The tag lookup keeps a second child fragment from being added when the child fragment
        // manager has already restored one after recreation.
        if (fragmentByTag == null) {
            val fragment = MiAiSettingsChildFragment()
            childFragmentManager.beginTransaction()
                .replace(Ids.childFragmentContainer, fragment, "MiAiSettingsChildFragment")
                .commit()
        }
    }
}
