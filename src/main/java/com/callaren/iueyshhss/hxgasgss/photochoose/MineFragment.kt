/*
 * Builds a screen of tappable entries that each open a camera activity, passing an integer content
 * type and, for some entries, a card-type label as intent extras. initViews looks up each view and
 * binds a click handler to it through HomeMenuItem.bindClick, and every launch runs inside the
 * activity's ctn block. A preference flag "isFirst1" links initViews to onResume so that showAd
 * runs once after each view setup. onActivityResult passes a returned Photo on to PhotoActivity.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.content.Intent
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.selralix.ui.home.base.BaseFragment
import com.ixletra.feature.home.result.ComicCameraActivity
import com.ixletra.feature.home.result.ScanResultActivity as PhotoActivity
import com.callaren.iueyshhss.hxgasgss.filesearch.SettingsActivity
import com.callaren.iueyshhss.hxgasgss.camera.ComicCameraActivity as TranslateActivity
import com.umeng.analytics.MobclickAgent
import common.ads.core.util.ctn
import common.ads.core.util.showAd
import common.util.lib.core.ClickUtil as HomeMenuItem
import app.util.telemetry.PrefsUtil
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initViews() {
        // Re-arms the flag that onResume checks. onResume clears it after calling showAd, so the
        // ad is requested on the first resume after each initViews call and not on later resumes.
        PrefsUtil.put("isFirst1", true)
        val ivMine = requireView().findViewById<ImageView>(R.id.iv_mine)
        HomeMenuItem.bindClick(ivMine, SettingClickHandler())

        val llSfz = requireView().findViewById<LinearLayoutCompat>(R.id.ll_sfz)
        // Entries that share content type 1 differ only by their cardType label. The entries for
        // types 3, 10, 11 and 0 pass no label.
        HomeMenuItem.bindClick(llSfz, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(1, "身份证")
            }
        })
        val llHjsb = requireView().findViewById<LinearLayoutCompat>(R.id.ll_hjsb)
        HomeMenuItem.bindClick(llHjsb, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(3)
            }
        })
        val llJsz = requireView().findViewById<LinearLayoutCompat>(R.id.ll_jsz)
        HomeMenuItem.bindClick(llJsz, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(1, "驾驶证")
            }
        })
        val llHz = requireView().findViewById<LinearLayoutCompat>(R.id.ll_hz)
        HomeMenuItem.bindClick(llHz, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(1, "护照")
            }
        })
        val llYyzz = requireView().findViewById<LinearLayoutCompat>(R.id.ll_yyzz)
        HomeMenuItem.bindClick(llYyzz, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(10)
            }
        })
        val llClsb = requireView().findViewById<LinearLayoutCompat>(R.id.ll_clsb)
        HomeMenuItem.bindClick(llClsb, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(11)
            }
        })
        val llHkb = requireView().findViewById<LinearLayoutCompat>(R.id.ll_hkb)
        HomeMenuItem.bindClick(llHkb, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(1, "户口本")
            }
        })
        val llYhk = requireView().findViewById<LinearLayoutCompat>(R.id.ll_yhk)
        HomeMenuItem.bindClick(llYhk, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(1, "银行卡")
            }
        })
        val tvFy = requireView().findViewById<AppCompatTextView>(R.id.tv_fy)
        // Opens TranslateActivity, which aliases the camera package's ComicCameraActivity. This is
        // not the result package's ComicCameraActivity that openCardDetail launches, and no extras
        // are sent.
        HomeMenuItem.bindClick(tvFy, ServiceClickHandler())
        val tvWdsm = requireView().findViewById<AppCompatTextView>(R.id.tv_wdsm)
        HomeMenuItem.bindClick(tvWdsm, object : HomeMenuItem.OnClick {
            override fun onClick() {
                openCardDetail(0)
            }
        })
    }

    override fun loadData() {
        // No data to load
    }

    private inner class SettingClickHandler : HomeMenuItem.OnClick {
        override fun onClick() {
            // The analytics event is sent outside ctn, so it is logged on every click, whatever
            // ctn does with the launch block.
            MobclickAgent.onEvent(requireActivity(),"cssmw_setting")
            requireActivity().ctn {
                startActivity<SettingsActivity>()
            }
        }
    }

    private inner class ServiceClickHandler : HomeMenuItem.OnClick {
        override fun onClick() {
            requireActivity().ctn {
                startActivity(
                    Intent(
                        requireActivity(),
                        TranslateActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * The label is added only when it is neither null nor empty, so both the default "" and null
     * leave the extra out. For example, openCardDetail(3) sends only contentType=3, while
     * openCardDetail(1, label) sends both extras.
     */
    fun openCardDetail(contentType: Int, cardType: String? = "") {
        requireActivity().ctn {
            val intent = Intent(requireContext(), ComicCameraActivity::class.java)
            intent.putExtra("contentType", contentType)
            if (!cardType.isNullOrEmpty()) {
                intent.putExtra("cardType", cardType)
            }
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理图片选择结果
        if (requestCode == 700 && resultCode == 701) {
            // Cleared on a 700/701 result even when data is null and no activity is started.
            PrefsUtil.put("isFirst",false)
            if (data != null) {
                // The "photos" extra must be present and must be a Photo. The !! throws when the
                // extra is missing, and the cast throws when it is some other Parcelable type.
                val photo = data.getParcelableExtra<Parcelable>("photos")!! as Photo
                startActivity(
                    Intent(requireActivity(),PhotoActivity::class.java)
                        .putExtra("photos",photo)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This uses the "isFirst1" key set in initViews, which is separate from the "isFirst" key
        // cleared in onActivityResult. The ad is placed into the fl_container view of this
        // fragment's layout.
        if(PrefsUtil.getBoolean("isFirst1")){
            PrefsUtil.put("isFirst1",false)
            requireActivity().showAd(requireView().findViewById<FrameLayout>(R.id.fl_container))
        }
    }
}
