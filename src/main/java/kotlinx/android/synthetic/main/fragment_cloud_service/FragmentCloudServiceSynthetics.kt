// The views of layout fragment_cloud_service that CloudSaveFragment names directly (the
// kotlinx.android.synthetic import it was written with): each looks its view up by id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_cloud_service

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.btw.shenmou.R

/**
 * Each property calls requireView(), so reading one before the fragment's view exists, or after it
 * is destroyed, throws IllegalStateException. Every read repeats the findViewById search, and an
 * id the view lacks fails on access instead of giving null.
 */
val Fragment.llContainerCommonAndSub: CheckLinearLayoutContainer
    get() = requireView().findViewById(R.id.llContainerCommonAndSub)

val Fragment.llContainerUpgrade: CheckLinearLayoutContainer
    get() = requireView().findViewById(R.id.llContainerUpgrade)

val Fragment.tab_group: FrameLayout
    get() = requireView().findViewById(R.id.tab_group)

val Fragment.rv_tier_desc: RecyclerView
    get() = requireView().findViewById(R.id.rv_tier_desc)

val Fragment.product_desc: TextView
    get() = requireView().findViewById(R.id.product_desc)

/**
 * findViewById infers its type from the property, so a view of another class under this id fails
 * with ClassCastException when read.
 */
val Fragment.iv_background: ConstraintLayout
    get() = requireView().findViewById(R.id.iv_background)

val Fragment.vip_title: TextView
    get() = requireView().findViewById(R.id.vip_title)

val Fragment.vip_title1: TextView
    get() = requireView().findViewById(R.id.vip_title1)

val Fragment.vip_content: TextView
    get() = requireView().findViewById(R.id.vip_content)

val Fragment.vip_content1: TextView
    get() = requireView().findViewById(R.id.vip_content1)

val Fragment.vip_more_line: AppCompatImageView
    get() = requireView().findViewById(R.id.vip_more_line)
