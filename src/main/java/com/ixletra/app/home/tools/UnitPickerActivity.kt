/*
 * Lets the user pick one unit from a fixed list and hands it back to the calling activity as a
 * result. The caller passes an integer under the "unitType" extra. initView reads it, and a when
 * block picks one of eight hardcoded UnitBean lists, loads it into a UnitAdapter shown in a
 * vertical RecyclerView, and installs a click listener. Tapping row n puts element n of that same
 * list into a result Intent under "UnitBean", sets RESULT_OK and finishes. The lists are never
 * changed after construction, so row positions stay aligned with list indices.
 */
package com.ixletra.app.home.tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.converter.data.model.bean.UnitBean
import lib.ui.core.core.StatusBarUtil
import com.lf.scan.fengyue.R
import com.ixletra.app.home.base.BaseActivity
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Its only mutable state is unitType and the adapter, and both are set once in initView.
 */
class UnitPickerActivity : BaseActivity() {

    /**
     * Each entry pairs an index equal to its position in the list, a display name and a short
     * symbol. This list is shown for unitType 4, so tapping position 3 returns the entry with
     * symbol "MB".
     */
    private val dataUnits: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "比特（BIT）", "BIT"),
        UnitBean(1, "字节（BYTE）", "B"),
        UnitBean(2, "千字节（KB）", "KB"),
        UnitBean(3, "兆字节（MB）", "MB"),
        UnitBean(4, "千兆字节（GB）", "GB"),
        UnitBean(5, "太字节（TB）", "TB"),
        UnitBean(6, "拍字节（PB）", "PB")
    )
    /**
     * Shown for unitType 6, with indices 0 to 26. Symbols are not unique: "li" is the symbol of
     * both index 17 and index 22, so a receiver that must tell them apart has to use the index or
     * the name.
     */
    private val lengthUnits = arrayListOf(
        UnitBean(0, "米", "m"),
        UnitBean(1, "千米", "km"),
        UnitBean(2, "分米", "dm"),
        UnitBean(3, "厘米", "cm"),
        UnitBean(4, "毫米", "mm"),
        UnitBean(5, "丝", "s"),
        UnitBean(6, "微米", "μm"),
        UnitBean(7, "纳米", "nm"),
        UnitBean(8, "皮米", "pm"),
        UnitBean(9, "英寸", "in"),
        UnitBean(10, "英尺", "ft"),
        UnitBean(11, "码", "yd"),
        UnitBean(12, "英里", "mi"),
        UnitBean(13, "海里", "nmi"),
        UnitBean(14, "英寻", "fm"),
        UnitBean(15, "弗隆", "fur"),
        UnitBean(16, "公里", "gongli"),
        UnitBean(17, "里", "li"),
        UnitBean(18, "丈", "zhang"),
        UnitBean(19, "尺", "chi"),
        UnitBean(20, "寸", "cun"),
        UnitBean(21, "分", "fen"),
        UnitBean(22, "厘", "li"),
        UnitBean(23, "毫", "hao"),
        UnitBean(24, "光年", "ly"),
        UnitBean(25, "天文单位", "au"),
        UnitBean(26, "月球距离", "ld")
    )
    /**
     * Shown for unitType 7, with 19 entries indexed 0 to 18 in list order.
     */
    private val areaUnits = arrayListOf(
        UnitBean(0, "平方米", "m²"),
        UnitBean(1, "平方千米", "km²"),
        UnitBean(2, "公顷", "ha"),
        UnitBean(3, "公亩", "are"),
        UnitBean(4, "平方分米", "dm²"),
        UnitBean(5, "平方厘米", "cm²"),
        UnitBean(6, "平方毫米", "mm²"),
        UnitBean(7, "平方微米", "μm²"),
        UnitBean(8, "平方英寸", "in²"),
        UnitBean(9, "平方竿", "rd²"),
        UnitBean(10, "英亩", "acre"),
        UnitBean(11, "平方英里", "mile²"),
        UnitBean(12, "平方码", "yd²"),
        UnitBean(13, "平方英尺", "ft²"),
        UnitBean(14, "顷", "qing"),
        UnitBean(15, "亩", "mu"),
        UnitBean(16, "平方尺", "chi²"),
        UnitBean(17, "平方寸", "cun²"),
        UnitBean(18, "平方公里", "gongli²")
    )
    /**
     * Shown for unitType 8, with indices 0 to 16 following list order.
     */
    private val volumeUnits = arrayListOf(
        UnitBean(0, "立方米", "m³"),
        UnitBean(1, "立方分米", "dm³"),
        UnitBean(2, "立方厘米", "cm³"),
        UnitBean(3, "立方毫米", "mm³"),
        UnitBean(4, "公石", "hl"),
        UnitBean(5, "升", "l"),
        UnitBean(6, "分升", "dl"),
        UnitBean(7, "厘升", "cl"),
        UnitBean(8, "毫升", "ml"),
        UnitBean(9, "立方英尺", "ft³"),
        UnitBean(10, "立方英寸", "in³"),
        UnitBean(11, "立方码", "yd³"),
        UnitBean(12, "亩英尺", "af³"),
        UnitBean(13, "英制加仑", "uk gal"),
        UnitBean(14, "美制加仑", "us gal"),
        UnitBean(15, "英制液体盎司", "uk oz"),
        UnitBean(16, "美制液体盎司", "us oz")
    )
    /**
     * Shown for unitType 9, with five entries indexed 0 to 4.
     */
    private val temperatureUnits = arrayListOf(
        UnitBean(0, "摄氏度", "°C"),
        UnitBean(1, "华氏度", "°F"),
        UnitBean(2, "开尔文", "K"),
        UnitBean(3, "兰氏度", "°R"),
        UnitBean(4, "列氏度", "°Re")
    )

    /**
     * Shown for unitType 10, with indices 0 to 9.
     */
    private val speedUnits = arrayListOf(
        UnitBean(0, "米/秒", "m/s"),
        UnitBean(1, "千米/小时", "km/h"),
        UnitBean(2, "千米/分", "km/min"),
        UnitBean(3, "千米/秒", "km/s"),
        UnitBean(4, "光速", "c"),
        UnitBean(5, "马赫", "Ma"),
        UnitBean(6, "海里/小时", "kn"),
        UnitBean(7, "英里/小时", "mph"),
        UnitBean(8, "英尺/秒", "fps"),
        UnitBean(9, "英寸/秒", "ips")
    )

    /**
     * Shown for unitType 11. Index order is not size order: "ms" sits at index 6, after "yr" at
     * index 5.
     */
    private val timeUnits = arrayListOf(
        UnitBean(0, "秒", "s"),
        UnitBean(1, "分", "min"),
        UnitBean(2, "小时", "h"),
        UnitBean(3, "天", "day"),
        UnitBean(4, "周", "wk"),
        UnitBean(5, "年", "yr"),
        UnitBean(6, "毫秒", "ms"),
        UnitBean(7, "微秒", "μs"),
        UnitBean(8, "皮秒", "ps")
    )

    /**
     * Shown for unitType 12. The symbol "cwt" appears at both index 13 and index 14, so only the
     * index or name distinguishes them.
     */
    private val massUnits = arrayListOf(
        UnitBean(0, "千克", "kg"),
        UnitBean(1, "吨", "t"),
        UnitBean(2, "克", "g"),
        UnitBean(3, "毫克", "mg"),
        UnitBean(4, "微克", "μg"),
        UnitBean(5, "公担", "q"),
        UnitBean(6, "克拉", "ct"),
        UnitBean(7, "磅", "lb"),
        UnitBean(8, "盎司", "oz"),
        UnitBean(9, "格令", "gr"),
        UnitBean(10, "长吨", "l.t"),
        UnitBean(11, "短吨", "sh.t"),
        UnitBean(12, "打兰", "dr"),
        UnitBean(13, "英担", "cwt"),
        UnitBean(14, "美担", "cwt"),
        UnitBean(15, "英石", "uk.st"),
        UnitBean(16, "斤", "jin"),
        UnitBean(17, "两", "liang"),
        UnitBean(18, "钱", "qian"),
        UnitBean(19, "担", "dan")
    )

    /**
     * This layout must contain rl_top, tv_title, iv_back and rcv_unit, because initView looks each
     * one up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_unit_picker
    }

    /**
     * Copy of the "unitType" extra, and it stays 0 when the caller omits it.
     */
    private var unitType = 0

    /**
     * Nullable because it is created in initView rather than at construction, so every use goes
     * through a safe call.
     */
    private var unitAdapter: UnitAdapter? = null


    /**
     * Nothing to load here, since all lists are built as fields and bound in initView.
     */
    override fun initData() {

    }

    /**
     * Sets up the header first, then binds the list and tap handler that match unitType.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.applyTopPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "选择单位"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishes without calling setResult, so the caller gets no RESULT_OK and no
                // "UnitBean" extra.
                finish()
            }
        })
        // This is read before the when below. A missing extra gives 0, and 0, 5 or any value
        // outside 4 and 6 to 12 matches no branch. In that case the adapter gets no list and no
        // listener, the screen shows no rows, and leaving returns RESULT_CANCELED.
        unitType = intent.getIntExtra("unitType", 0)
        findViewById<RecyclerView>(R.id.rcv_unit).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter is attached to the RecyclerView before any list is set, and the matching
        // branch fills it afterward through setList.
        unitAdapter = UnitAdapter()
        findViewById<RecyclerView>(R.id.rcv_unit).setAdapter(unitAdapter)
        // unitType picks the unit list shown; the tapped unit is returned as the result
        when (unitType) {
            // Each branch repeats the same pattern: set one list, then index that same list in the
            // tap handler.
            4 -> {
                unitAdapter?.setList(dataUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // The position indexes the list passed to setList just above, so tapping
                        // row 2 returns dataUnits[2], the "KB" entry. This putExtra call compiles
                        // only if UnitBean is Parcelable or Serializable, and the caller reads it
                        // back under the same key.
                        intent.putExtra("UnitBean", dataUnits[position])
                        // setResult must run before finish so that the result is delivered to the
                        // caller.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            6 -> {
                unitAdapter?.setList(lengthUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // For example, row 9 returns the lengthUnits entry with symbol "in".
                        intent.putExtra("UnitBean", lengthUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            7 -> {
                unitAdapter?.setList(areaUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // The handler must read areaUnits and not another list, or the returned
                        // unit would not match the tapped row.
                        intent.putExtra("UnitBean", areaUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            8 -> {
                unitAdapter?.setList(volumeUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // Here row 5 returns the volumeUnits entry with symbol "l".
                        intent.putExtra("UnitBean", volumeUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            9 -> {
                unitAdapter?.setList(temperatureUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // Positions 0 to 4 map one-to-one onto temperatureUnits.
                        intent.putExtra("UnitBean", temperatureUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            10 -> {
                unitAdapter?.setList(speedUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // Row 4 returns the speedUnits entry with symbol "c".
                        intent.putExtra("UnitBean", speedUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            11 -> {
                unitAdapter?.setList(timeUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // Row 6 returns the "ms" entry, whose index is also 6.
                        intent.putExtra("UnitBean", timeUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

            12 -> {
                unitAdapter?.setList(massUnits)
                unitAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent()
                        // The last branch, for unitType 12. Row 19 returns the "dan" entry, the
                        // final element of massUnits.
                        intent.putExtra("UnitBean", massUnits[position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                })
            }

        }

    }
}
